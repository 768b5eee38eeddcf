package br.com.pi.leitor;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Draws the 260x300 finger pictures that the tests lay on the readers' stand-ins.
 */
public class Dedos {

    /** A sharp finger of black and white checks; another largura gives another finger. */
    public static Path nitido(int largura) throws IOException {
        return desenhar(largura, 0, 255);
    }

    /** A faint finger of two close greys, far below quality 90. */
    public static Path fraco() throws IOException {
        return desenhar(5, 120, 140);
    }

    /** A file on the sensor that is no picture. */
    public static Path semImagem() throws IOException {
        return Files.writeString(arquivo(), "sem imagem");
    }

    private static Path arquivo() throws IOException {
        Path arquivo = Files.createTempFile("dedo", ".png");
        arquivo.toFile().deleteOnExit();
        return arquivo;
    }

    private static Path desenhar(int largura, int escuro, int claro) throws IOException {
        BufferedImage imagem = new BufferedImage(260, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 260; x++) {
            for (int y = 0; y < 300; y++) {
                int cinza = (x / largura + y / 13) % 2 == 0 ? escuro : claro;
                imagem.setRGB(x, y, cinza << 16 | cinza << 8 | cinza);
            }
        }
        Path arquivo = arquivo();
        ImageIO.write(imagem, "png", arquivo.toFile());
        return arquivo;
    }
}
