/*
 * Starts TestaLeitorBiometrico as a separate JVM, types menu choices into its standard input and
 * checks the console text, once with a sharp finger picture named by nbio.sensor and once with no
 * sensor property at all.
 */
package br.com.pi.leitor.teste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pi.leitor.Dedos;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Runs the console program as a process of its own, since it ends in System.exit.
 */
class TestaLeitorBiometricoTest {

    private String executar(String sensor, String entrada) throws Exception {
        // The child reuses this JVM's java binary and module path, and UTF-8 makes accented text
        // such as "Versão" compare as written.
        List<String> comando = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-p", System.getProperty("jdk.module.path"), "-Dfile.encoding=UTF-8"));
        // A null sensor leaves nbio.sensor unset, which is how the child finds no reader.
        if (sensor != null) {
            comando.add("-Dnbio.sensor=" + sensor);
        }
        comando.addAll(List.of("-m", "MlogicLeitorBiometrico/" + TestaLeitorBiometrico.class.getName()));
        Process processo = new ProcessBuilder(comando).redirectErrorStream(true).start();
        // Closing the stream after writing ends the child's input, so it sees only the given
        // choices.
        try (OutputStream teclado = processo.getOutputStream()) {
            teclado.write(entrada.getBytes(StandardCharsets.UTF_8));
        }
        // stderr is merged into this stream, and reading all of it before waitFor keeps the child
        // from blocking on a full pipe.
        String saida = new String(processo.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, processo.waitFor());
        return saida;
    }

    @Test
    void leADigitalPelasDuasOpcoes() throws Exception {
        String saida = executar(Dedos.nitido(5).toString(), "1\n2\n9\n0\n");

        assertTrue(saida.contains("Versão: "));
        assertTrue(saida.contains("Dispositivo carregado com SUCESSO!!!\nCarregando leitor biométrico..."));
        Matcher digital = Pattern.compile("Digital: (\\S+)\n").matcher(saida);
        assertTrue(digital.find());
        // The same digital must also appear after "Digital:" with no space, so both options read
        // the one finger.
        assertTrue(saida.contains("Digital:" + digital.group(1) + "\n"));
        // With limit -1 the split keeps trailing empty pieces, so pieces minus one is the number
        // of "(0) Sair" texts, here four.
        assertEquals(4, saida.split("\\(0\\) Sair", -1).length - 1);
    }

    @Test
    void semLeitorAvisaQueNaoCarregou() throws Exception {
        String saida = executar(null, "1\n2\n0\n");

        assertTrue(saida.contains("Versão: "));
        assertTrue(saida.contains("Não foi possível carregar as informações do dispositivo."));
        assertFalse(saida.contains("Digital:"));
    }
}
