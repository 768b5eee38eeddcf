/*
 * Opens TestatLeitorBiometricoCid in a window with or without a finger picture named by
 * cidbio.sensor, then checks its status label, whether the capture button is enabled, that it sits
 * centred on screen, and that a click shows the 260x300 capture while a faint finger leaves the
 * earlier icon.
 */
package br.com.pi.leitor.teste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pi.leitor.Dedos;
import br.com.pi.leitor.cidbio.LeitorCIDBio;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Opens the dialog in a real window (Xvfb in CI).
 */
class TestatLeitorBiometricoCidTest {

    private TestatLeitorBiometricoCid dialogo;

    @AfterEach
    void fechar() throws Exception {
        // The initialised flag in CIDBio_2 is static, so a new LeitorCIDBio can end the reader the
        // dialog started; otherwise the next test would begin already initialised.
        SwingUtilities.invokeAndWait(dialogo::dispose);
        new LeitorCIDBio().finalizarDispositivo();
        System.clearProperty("cidbio.sensor");
    }

    private void abrir() throws Exception {
        // invokeAndWait makes the constructor, and the status it sets, finish on the event thread
        // before any lookup.
        SwingUtilities.invokeAndWait(() -> {
            dialogo = new TestatLeitorBiometricoCid(new JFrame(), false);
            dialogo.setVisible(true);
        });
    }

    private <T extends Component> T achar(Class<T> tipo, Predicate<T> condicao) {
        // Only the direct children of the content pane's first component are searched; the first
        // match wins and orElseThrow fails the test when none matches.
        Container painel = (Container) dialogo.getContentPane().getComponent(0);
        return Arrays.stream(painel.getComponents()).filter(tipo::isInstance).map(tipo::cast)
                .filter(condicao).findFirst().orElseThrow();
    }

    @Test
    void comLeitorMostraADigitalCapturada() throws Exception {
        System.setProperty("cidbio.sensor", Dedos.nitido(5).toString());
        abrir();
        JButton capturar = achar(JButton.class, b -> "CAPTURAR DIGITAL".equals(b.getText()));
        JButton digital = achar(JButton.class, b -> "Leitor Biométrico".equals(b.getToolTipText()));

        // The predicate accepts any label, so the status must be the first label in the panel.
        assertEquals("Operação realizada com sucesso", achar(JLabel.class, l -> true).getText());
        assertTrue(capturar.isEnabled());
        Point centro = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        // A delta of 1 allows for the rounding when the size is odd.
        assertEquals(centro.x, dialogo.getX() + dialogo.getWidth() / 2, 1);
        assertEquals(centro.y, dialogo.getY() + dialogo.getHeight() / 2, 1);
        assertNull(digital.getIcon());

        // The icon is read right after invokeAndWait returns, so the capture must finish inside
        // the click.
        SwingUtilities.invokeAndWait(capturar::doClick);
        Icon imagem = digital.getIcon();
        assertEquals(260, imagem.getIconWidth());
        assertEquals(300, imagem.getIconHeight());

        System.setProperty("cidbio.sensor", Dedos.fraco().toString());
        SwingUtilities.invokeAndWait(capturar::doClick);
        // A faint finger makes CaptureImageAndTemplate return null, and the dialog must keep the
        // very same icon object.
        assertSame(imagem, digital.getIcon());
    }

    @Test
    void semLeitorDesabilitaACaptura() throws Exception {
        abrir();
        // With no sensor property Init finds no device, and the label shows that message with a
        // leading space.
        assertEquals(" Dispositivo não encontrado", achar(JLabel.class, l -> true).getText());
        assertFalse(achar(JButton.class, b -> "CAPTURAR DIGITAL".equals(b.getText())).isEnabled());
    }
}
