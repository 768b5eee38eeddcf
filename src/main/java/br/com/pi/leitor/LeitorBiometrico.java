package br.com.pi.leitor;

import br.com.pi.util.Log;

import com.nitgen.SDK.BSP.NBioBSPJNI;

/**
 * Generic reader over the NBio (FingerTech) device. There is one instance, and it keeps the device
 * open once it has been opened.
 */
public class LeitorBiometrico {

    private static LeitorBiometrico instancia;

    private final NBioBSPJNI bsp;

    private LeitorBiometrico(NBioBSPJNI bsp) {
        this.bsp = bsp;
    }

    /**
     * Opens the device the first time. Returns null, and logs the error, when it cannot be opened.
     */
    public static synchronized LeitorBiometrico getInstancia() {
        if (instancia == null) {
            NBioBSPJNI bsp = new NBioBSPJNI();
            bsp.OpenDevice();
            if (bsp.IsErrorOccured()) {
                Log.erro(LeitorBiometrico.class, "Erro ao abrir o leitor biométrico.");
                bsp.dispose();
                return null;
            }
            instancia = new LeitorBiometrico(bsp);
        }
        return instancia;
    }

    /**
     * Captures a finger and returns the text form of its record, or an empty string when the
     * capture fails.
     */
    public String efetuarLeitura() {
        NBioBSPJNI.FIR_HANDLE firHandle = bsp.new FIR_HANDLE();
        bsp.Capture(firHandle);
        if (bsp.IsErrorOccured()) {
            return "";
        }
        NBioBSPJNI.FIR_TEXTENCODE textEncode = bsp.new FIR_TEXTENCODE();
        bsp.GetTextFIRFromHandle(firHandle, textEncode);
        return textEncode.TextFIR;
    }
}
