package br.com.pi.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the project's errors through java.util.logging at SEVERE, under the name of the class that
 * reports them.
 */
public class Log {

    public static void erro(Class<?> classe, String mensagem) {
        Logger.getLogger(classe.getName()).log(Level.SEVERE, mensagem);
    }

    public static void erro(Class<?> classe, Exception ex, String mensagem) {
        Logger.getLogger(classe.getName()).log(Level.SEVERE, mensagem, ex);
    }
}
