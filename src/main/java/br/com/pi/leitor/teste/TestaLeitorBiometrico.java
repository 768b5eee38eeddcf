/*
 * A console menu for trying fingerprint readers by hand. Option 1 drives the NBioBSPJNI SDK
 * directly: it lists devices, opens one, captures one finger, prints the text-encoded FIR and
 * closes the device. Option 2 reads through the LeitorBiometrico singleton. The loop repeats until
 * 0 is entered, and then the JVM exits.
 */
package br.com.pi.leitor.teste;

import br.com.pi.leitor.LeitorBiometrico;

import com.nitgen.SDK.BSP.NBioBSPJNI;

import java.util.Scanner;

public class TestaLeitorBiometrico {

    public static void main(String[] args) {

        Scanner sc = new Scanner(System.in);
        boolean continua = true;
        while (continua) {

            System.out.println("\n(0) Sair");
            System.out.println("(1) Testa leitor biométrico FingerTech");
            System.out.println("(2) Testa leitor biométrico ");

            // nextInt throws InputMismatchException on non-numeric input, which ends the program.
            // Numbers other than 0, 1 and 2 just show the menu again.
            switch (sc.nextInt()) {
                case 0:
                    continua = false;
                    break;
                case 1:
                    efetuarLeituraFingerTech();
                    break;
                case 2:
                    efetuarLeitura();
                    break;
                default:
                    break;
            }
        }

        System.exit(0);

    }

    private static void efetuarLeitura() {

        LeitorBiometrico leitor = LeitorBiometrico.getInstancia();

        // A null instance skips the read without any message.
        if (leitor != null) {

            System.out.println("Digital:" + leitor.efetuarLeitura());
        }

    }

    private static void efetuarLeituraFingerTech() {
        NBioBSPJNI bsp = null;

        try {
            bsp = new NBioBSPJNI();

            NBioBSPJNI.DEVICE_ENUM_INFO deviceEnumInfo = bsp.new DEVICE_ENUM_INFO();
            // Fills deviceEnumInfo, and a DeviceCount of 0 means no reader is attached.
            bsp.EnumerateDevice(deviceEnumInfo);

            System.out.println("Versão: " + bsp.GetVersion());

            if (deviceEnumInfo.DeviceCount != 0) {
                bsp.OpenDevice();
                // The SDK reports failures through IsErrorOccured after each call rather than
                // through exceptions, so every step is checked this way.
                if (!bsp.IsErrorOccured()) {
                    System.out.println("Dispositivo carregado com SUCESSO!!!\nCarregando leitor biométrico...");
                    NBioBSPJNI.FIR_HANDLE firHandle = bsp.new FIR_HANDLE();
                    System.out.println("Insira a digital para efetuar a leitura");
                    bsp.Capture(firHandle);

                    if (!bsp.IsErrorOccured()) {
                        NBioBSPJNI.FIR_TEXTENCODE textEncode = bsp.new FIR_TEXTENCODE();
                        bsp.GetTextFIRFromHandle(firHandle, textEncode);
                        System.out.println("Digital: " + textEncode.TextFIR);
                    }
                    // Reached only after a successful OpenDevice, and it runs whether or not the
                    // capture worked.
                    bsp.CloseDevice();
                }
            } else {
                System.out.println("Não foi possível carregar as informações do dispositivo.");
            }

        } catch (Exception ex) {
            System.out.println("Erro: " + ex);
        } finally {
            // The finally block disposes of the SDK object on every path once it has been
            // constructed, including after an exception.
            if (bsp != null) {
                bsp.dispose();
            }
        }
    }
}
