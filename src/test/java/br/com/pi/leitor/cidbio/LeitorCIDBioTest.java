package br.com.pi.leitor.cidbio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pi.leitor.Dedos;

import CIDBio.RetCode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LeitorCIDBioTest {

    private final LeitorCIDBio leitor = new LeitorCIDBio();

    @AfterEach
    void desligar() {
        leitor.deletarTodosOsTemplates();
        leitor.finalizarDispositivo();
        System.clearProperty("cidbio.sensor");
    }

    /** Lays the finger on the reader and starts it, waiting at most 300 ms for a finger. */
    private void ligar(Path dedo) {
        trocarDedo(dedo);
        assertTrue(leitor.inicializarDispositivos("300"));
    }

    private void trocarDedo(Path dedo) {
        System.setProperty("cidbio.sensor", dedo.toString());
    }

    @Test
    void iniciaConfereEFinalizaOLeitor() throws Exception {
        ligar(Dedos.nitido(5));
        assertTrue(leitor.estaConectado());
        leitor.finalizarDispositivo();
        assertFalse(leitor.estaConectado());

        ligar(Dedos.nitido(5));
        assertTrue(leitor.estaConectado());
        assertTrue(leitor.inicializarDispositivos("300"));
        assertTrue(leitor.estaConectado());

        PrintStream saida = System.out;
        ByteArrayOutputStream bip = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bip));
        try {
            leitor.capturarStringDigital();
        } finally {
            System.setOut(saida);
        }
        assertEquals("\u0007", bip.toString());

        trocarDedo(Path.of("sem-dedo.png"));
        long inicio = System.nanoTime();
        assertEquals("", leitor.capturarStringDigital());
        long espera = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - inicio);
        assertTrue(espera >= 300 && espera < 4000, "esperou " + espera + " ms");
    }

    @Test
    void semLeitorRegistraOErro() {
        Logger logger = Logger.getLogger(LeitorCIDBio.class.getName());
        List<String> registros = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord registro) {
                registros.add(registro.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            assertFalse(leitor.inicializarDispositivos("300"));
        } finally {
            logger.removeHandler(handler);
        }
        assertFalse(leitor.estaConectado());
        assertEquals(List.of("Erro ao inicializar o leitor biométrico. Erro: Dispositivo não encontrado."), registros);
    }

    @Test
    void inicializarLeitorDaOStatusParaATela() throws Exception {
        assertArrayEquals(new Object[]{false, " Dispositivo não encontrado"}, leitor.inicializarLeitor());
        trocarDedo(Dedos.nitido(5));
        assertArrayEquals(new Object[]{true, "Operação realizada com sucesso"}, leitor.inicializarLeitor());
        assertArrayEquals(new Object[]{true, "Biblioteca já inicializada"}, leitor.inicializarLeitor());
    }

    @Test
    void capturaImagemETemplate() throws Exception {
        Path dedo = Dedos.nitido(5);
        ligar(dedo);
        Object[] captura = leitor.CaptureImageAndTemplate(false);
        BufferedImage imagem = (BufferedImage) ((ImageIcon) captura[0]).getImage();
        BufferedImage esperada = ImageIO.read(dedo.toFile());
        assertEquals(260, imagem.getWidth());
        assertEquals(300, imagem.getHeight());
        for (int x = 0; x < 260; x++) {
            for (int y = 0; y < 300; y++) {
                assertEquals(esperada.getRGB(x, y), imagem.getRGB(x, y), "pixel " + x + "," + y);
            }
        }
        assertEquals(leitor.capturarStringDigital(), captura[1]);

        ImageIcon reduzida = (ImageIcon) leitor.CaptureImageAndTemplate(true)[0];
        assertEquals(88, reduzida.getIconWidth());
        assertEquals(88, reduzida.getIconHeight());

        trocarDedo(Dedos.fraco());
        assertNull(leitor.CaptureImageAndTemplate(false));
        assertTrue(leitor.imagemComBoaQualidade(90));
        assertFalse(leitor.imagemComBoaQualidade(89));

        trocarDedo(Path.of("sem-dedo.png"));
        assertNull(leitor.CaptureImageAndTemplate(false));
    }

    @Test
    void capturaATemplateComoTexto() throws Exception {
        ligar(Dedos.nitido(5));
        String digital = leitor.capturarStringDigital();
        assertFalse(digital.isEmpty());
        assertEquals(digital, leitor.capturarStringDigital());

        trocarDedo(Dedos.nitido(7));
        assertNotEquals(digital, leitor.capturarStringDigital());

        trocarDedo(Dedos.semImagem());
        assertEquals("", leitor.capturarStringDigital());
    }

    @Test
    void salvaTemplateNoDispositivo() throws Exception {
        ligar(Dedos.nitido(5));
        assertTrue(leitor.salvarTemplateNoDispositivo(1));
        assertEquals(leitor.capturarStringDigital(), leitor.getTemplatePorDigital(1).getTemplate());
        assertNull(leitor.getTemplatePorDigital(2));
    }

    @Test
    void identificaNoDispositivo() throws Exception {
        Path outro = Dedos.nitido(7);
        ligar(Dedos.nitido(5));
        leitor.salvarTemplateNoDispositivo(1);
        assertTrue(leitor.digitalEncontradaPeloDispositivo());

        trocarDedo(outro);
        assertFalse(leitor.digitalEncontradaPeloDispositivo());

        leitor.salvarTemplateNoDispositivo(2);
        leitor.deletarTodosOsTemplates();
        assertFalse(leitor.digitalEncontradaPeloDispositivo());
    }

    @Test
    void comparaComATemplateDoBanco() throws Exception {
        ligar(Dedos.nitido(5));
        String doBanco = leitor.capturarStringDigital();
        assertTrue(leitor.digitalEncontradaPeloBanco(doBanco, leitor.capturarStringDigital()));

        trocarDedo(Dedos.nitido(7));
        assertFalse(leitor.digitalEncontradaPeloBanco(doBanco, leitor.capturarStringDigital()));
        assertFalse(leitor.digitalEncontradaPeloBanco(null, doBanco));
        assertFalse(leitor.digitalEncontradaPeloBanco("", doBanco));
    }

    @Test
    void cancelaACaptura() throws Exception {
        trocarDedo(Path.of("sem-dedo.png"));
        leitor.inicializarDispositivos("10000");
        CompletableFuture<Object[]> captura = CompletableFuture.supplyAsync(() -> leitor.CaptureImageAndTemplate(false));
        Thread.sleep(300);
        leitor.cancelarCaptura();
        assertNull(captura.get(2, TimeUnit.SECONDS));
    }

    @Test
    void mensagemDeCadaCodigo() {
        assertEquals(25, RetCode.values().length);
        assertEquals("Operação realizada com sucesso.", GerenciadorDeRespostas.obterResposta(RetCode.SUCCESS));
        assertEquals("Dispositivo não encontrado.", GerenciadorDeRespostas.obterResposta(RetCode.ERROR_NO_DEVICE));
        assertEquals("Captura foi cancelada.", GerenciadorDeRespostas.obterResposta(RetCode.ERROR_CAPTURE_CANCELED));
        assertEquals("Digital não foi detectada.", GerenciadorDeRespostas.obterResposta(RetCode.ERROR_NO_FINGER));
        assertEquals(25, Arrays.stream(RetCode.values()).map(GerenciadorDeRespostas::obterResposta).distinct().count());
    }
}
