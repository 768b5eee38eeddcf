/**
 * Needs both reader SDK modules and Java SE, and exports the reader packages but not the test
 * package.
 */
module MlogicLeitorBiometrico {

    requires nbiobspjni;
    requires CIDBio;
    requires java.se;

    exports br.com.pi.leitor;
    exports br.com.pi.leitor.cidbio;

}
