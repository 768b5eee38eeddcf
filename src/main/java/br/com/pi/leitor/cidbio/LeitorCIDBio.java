/*
 * Wraps the CIDBio fingerprint library around one shared CIDBio_2 object. The static Init and
 * Terminate calls start and stop the library, and the shared static retCode records whether the
 * last start counted as connected. The capture, save, match and identify methods all go through
 * that same object, so the library must be started first. Captured image bytes become a 260 by 300
 * grayscale ImageIcon, which can be shrunk to 88 by 88, and they are returned together with the
 * template data.
 */
package br.com.pi.leitor.cidbio;

import CIDBio.CIDBio_2;
import CIDBio.ConfigParam;
import CIDBio.IdentifyResult;
import CIDBio.ImageAndTemplate;
import CIDBio.MatchResult;
import CIDBio.RetCode;
import CIDBio.Template;

import br.com.pi.util.Log;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Objects;

import javax.swing.ImageIcon;

public class LeitorCIDBio {

    /**
     * Created when the class loads, and used by every LeitorCIDBio instance.
     */
    private static final CIDBio_2 idbio = new CIDBio_2();
    /**
     * Holds the result of the latest Init call, cleared by finalizarDispositivo, and it is shared
     * by all instances.
     */
    private static RetCode retCode;

    /**
     * SUCCESS and WARNING_ALREADY_INIT both count as a working start. Any other code is logged and
     * gives false.
     */
    public boolean inicializarDispositivos(String timeout) {
        boolean resultado = false;
        try {
            retCode = CIDBio_2.Init();
            if (retCode != RetCode.SUCCESS && retCode != RetCode.WARNING_ALREADY_INIT) {
                Log.erro(LeitorCIDBio.class, "Erro ao inicializar o leitor biométrico. Erro: " + GerenciadorDeRespostas.obterResposta(retCode));
                resultado = false;
            } else {
                resultado = true;
            }
        } catch (Exception ex) {
            // If Init throws, the assignment to retCode never happens, so it keeps its earlier
            // value while the method returns false.
            Log.erro(LeitorCIDBio.class, ex, ">>>inicializarDispositivos()");
        }

        // Parameters are sent even when Init failed or threw, and the timeout string is passed
        // through to DETECT_TIMEOUT unchanged.
        configurarParametros(timeout);
        return resultado;
    }

    /**
     * SUCCESS or WARNING_ALREADY_INIT from the latest Init counts; after finalizarDispositivo it
     * gives false.
     */
    public Boolean estaConectado() {
        return retCode == RetCode.SUCCESS || retCode == RetCode.WARNING_ALREADY_INIT;
    }

    public void finalizarDispositivo() {
        try {
            RetCode retTerminate = CIDBio_2.Terminate();
            // Cleared before the Terminate result is checked, so estaConectado turns false even
            // when Terminate fails. It is left as it was only if Terminate throws.
            retCode = null;
            if (retTerminate != RetCode.SUCCESS) {
                Log.erro(LeitorCIDBio.class, "Erro ao finalizar o leitor biométrico. Erro: " + GerenciadorDeRespostas.obterResposta(retTerminate));
            }

        } catch (Exception ex) {
            Log.erro(LeitorCIDBio.class, ex, ">>>finalizarDispositivo()");
        }
    }

    /**
     * On success, slot 0 holds the ImageIcon and slot 1 holds the data from
     * Template.getTemplate(). The method returns null when the quality is under 90 or the capture
     * code is not SUCCESS.
     */
    public Object[] CaptureImageAndTemplate(boolean redimensionar) {
        Object[] objects = new Object[2];
        ImageAndTemplate captureImageAndTemplate = idbio.CaptureImageAndTemplate();

        if (imagemComBoaQualidade(captureImageAndTemplate.getQuality())
                && captureImageAndTemplate.getRetCode().equals(RetCode.SUCCESS)) {

            // The raw buffer is read as 260 pixels wide and 300 tall.
            ImageIcon imageIcon = renderImage(captureImageAndTemplate.getImageBuffer(), 260, 300, redimensionar);

            objects[0] = imageIcon;
            objects[1] = captureImageAndTemplate.getTemplate().getTemplate();
            return objects;

        } else {
            return null;
        }

    }

    public boolean imagemComBoaQualidade(int qualidade) {
        // The limit is inclusive: a quality of 90 passes and 89 fails.
        return qualidade >= 90;
    }

    private ImageIcon renderImage(byte[] imageBuf, int largura, int altura, boolean redimensionar) {
        BufferedImage img = imageBufferToBitmap(imageBuf, largura, altura);
        ImageIcon imageIcon = new ImageIcon(img);

        if (redimensionar) {
            imageIcon = redimensionarTamanhoImageIcon(imageIcon);
        }

        return imageIcon;
    }

    /**
     * Each byte is one gray level, stored row by row, so pixel (x, y) sits at x + largura * y. For
     * example, (5, 2) at width 260 is index 525. A buffer shorter than largura * altura throws
     * ArrayIndexOutOfBoundsException.
     */
    private BufferedImage imageBufferToBitmap(byte[] imageBuf, int largura, int altura) {
        BufferedImage img = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_ARGB);

        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                //retorna de 0 a 255 para cada cor: red, green, blue (RGB)
                Color rgb = new Color(unsignedToBytes(imageBuf[x + img.getWidth() * y]),
                        unsignedToBytes(imageBuf[x + img.getWidth() * y]),
                        unsignedToBytes(imageBuf[x + img.getWidth() * y]));
                // Red, green and blue all get the same value, which gives gray. The three-argument
                // Color is fully opaque, with alpha 255.
                img.setRGB(x, y, rgb.getRGB());
            }
        }
        return img;
    }

    public static int unsignedToBytes(byte b) {
        // Masks away the sign, so byte -1 becomes 255 and -128 becomes 128.
        return b & 0xFF;
    }

    private ImageIcon redimensionarTamanhoImageIcon(ImageIcon imageIcon) {
        Image image = imageIcon.getImage();
        // 88 by 88 does not keep the 260 by 300 aspect ratio, so the image is squeezed. The same
        // icon object is changed and returned.
        Image newimg = image.getScaledInstance(88, 88, java.awt.Image.SCALE_SMOOTH); // scale it the smooth way  
        imageIcon.setImage(newimg);
        return imageIcon;
    }

    /**
     * Captures a new finger, then stores its template under id. The capture's own RetCode is not
     * consulted, and only SaveTemplate's result decides the return.
     */
    public boolean salvarTemplateNoDispositivo(long id) {
        ImageAndTemplate captureImageAndTemplate = idbio.CaptureImageAndTemplate();
        RetCode saveTemplate = idbio.SaveTemplate(id, captureImageAndTemplate.getTemplate());
        return saveTemplate.equals(RetCode.SUCCESS);
    }

    public Template getTemplatePorDigital(long id) {
        return idbio.GetTemplate(id);
    }

    public boolean digitalEncontradaPeloBanco(String digitalDoBanco, String digitalRecebida) {
        // A missing or empty stored template gives false without calling the library.
        // digitalRecebida is not checked here.
        if (Objects.isNull(digitalDoBanco) || digitalDoBanco.isEmpty()) {
            return false;
        }
        MatchResult matchTemplates = idbio.MatchTemplates(digitalDoBanco, digitalRecebida);
        return matchTemplates.getRetCode().equals(RetCode.SUCCESS);
    }

    public boolean digitalEncontradaPeloDispositivo() {
        // Captures a finger and searches the templates held on the device. The result is true only
        // on SUCCESS.
        IdentifyResult captureAndIdentify = idbio.CaptureAndIdentify();
        return captureAndIdentify.getRetCode().equals(RetCode.SUCCESS);
    }

    public void deletarTodosOsTemplates() {
        idbio.DeleteAllTemplates();
    }

    public String capturarStringDigital() {
        ImageAndTemplate captureImageAndTemplate = idbio.CaptureImageAndTemplate();
        if (captureImageAndTemplate.getRetCode().equals(RetCode.SUCCESS)) {
            return captureImageAndTemplate.getTemplateString();
        } else {
            // An empty string marks a failed capture, so callers must test for it rather than for
            // null.
            return "";
        }
    }

    private void configurarParametros(String timeout) {
        idbio.SetParameter(ConfigParam.DETECT_TIMEOUT, timeout);
        // Always switches the buzzer on, using the value "1".
        idbio.SetParameter(ConfigParam.BUZZER_ON, "1");
    }

    /**
     * Returns [Boolean, String]. Codes other than the three handled leave both slots null. This
     * call does not set retCode, so estaConectado does not see its result.
     */
    public Object[] inicializarLeitor() {
        Object[] objects = new Object[2];

        RetCode ret = CIDBio_2.Init();
        switch (ret) {
            case SUCCESS:
                objects[0] = true;
                objects[1] = "Operação realizada com sucesso";
                return objects;
            case WARNING_ALREADY_INIT:
                objects[0] = true;
                objects[1] = "Biblioteca já inicializada";
                return objects;
            case ERROR_NO_DEVICE:
                objects[0] = false;
                objects[1] = " Dispositivo não encontrado";
                return objects;
        }

        return objects;
    }

    public void cancelarCaptura() {
        idbio.CancelCapture();
    }

}
