/*
 * Checks the NBio reader singleton: with no nbio.sensor property getInstancia gives null, and once
 * a finger picture is set, a capture gives Base64 text that repeats for the same picture, changes
 * for another and is empty for a file that is no image.
 */
package br.com.pi.leitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LeitorBiometricoTest {

    @AfterEach
    void desligar() {
        System.clearProperty("nbio.sensor");
    }

    @Test
    void efetuaLeituraDaDigital() throws Exception {
        // Runs before the property is set, so OpenDevice fails and nothing is cached; the instance
        // is static, so an earlier open in the same JVM would make this fail.
        assertNull(LeitorBiometrico.getInstancia());

        System.setProperty("nbio.sensor", Dedos.nitido(5).toString());
        LeitorBiometrico leitor = LeitorBiometrico.getInstancia();
        String digital = leitor.efetuarLeitura();
        assertFalse(digital.isEmpty());
        // decode throws IllegalArgumentException on text that is not Base64, which fails the test.
        Base64.getDecoder().decode(digital);
        assertEquals(digital, leitor.efetuarLeitura());

        System.setProperty("nbio.sensor", Dedos.nitido(7).toString());
        assertNotEquals(digital, leitor.efetuarLeitura());

        System.setProperty("nbio.sensor", Dedos.semImagem().toString());
        assertEquals("", leitor.efetuarLeitura());
    }
}
