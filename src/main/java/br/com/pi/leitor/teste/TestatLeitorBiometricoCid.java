/*
 * A Swing dialog for trying the CIDBio reader. The constructor builds the layout and then starts
 * the library through LeitorCIDBio. The capture button is enabled only if that start succeeded,
 * and the label shows the start message. Each click on the capture button fetches a full-size
 * grayscale image and shows it as the icon of the large button; a failed or low-quality capture
 * leaves the previous image in place. main applies Nimbus if it is installed, then shows the modal
 * dialog on the event dispatch thread and exits the JVM when the window closes.
 */
package br.com.pi.leitor.teste;

import br.com.pi.leitor.cidbio.LeitorCIDBio;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class TestatLeitorBiometricoCid extends javax.swing.JDialog {

    /**
     * The reader's connection state is static, so it is shared with any other LeitorCIDBio in the
     * same JVM.
     */
    LeitorCIDBio leitorCIDBio = new LeitorCIDBio();

    /**
     * It has no listener and serves only as the surface that shows the captured image.
     */
    private JButton botaoLeitorBiometrico;
    private JButton btnCapturarDigital;
    private JLabel captureLog;
    private JPanel panelEsquerda;

    public TestatLeitorBiometricoCid(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(null);
        // Must follow initComponents, because it uses btnCapturarDigital and captureLog, which are
        // null before then.
        inicializarLeitor();
        captureLog.setHorizontalAlignment(SwingConstants.CENTER);

    }

    /**
     * CIDBio_2.Init() runs once, and the button and the label both show its result. If Init
     * returns a code other than the three handled, slot 0 is null, and unboxing it in setEnabled
     * throws NullPointerException.
     */
    private void inicializarLeitor() {
        Object[] resultado = leitorCIDBio.inicializarLeitor();
        btnCapturarDigital.setEnabled((Boolean) resultado[0]);
        captureLog.setText((String) resultado[1]);
    }


    private void initComponents() {

        panelEsquerda = new JPanel();
        botaoLeitorBiometrico = new JButton();
        captureLog = new JLabel();
        btnCapturarDigital = new JButton();

        // Closing only disposes of the dialog. Ending the JVM is done by the listener that main
        // adds.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        panelEsquerda.setBackground(new java.awt.Color(255, 255, 255));
        panelEsquerda.setForeground(new java.awt.Color(60, 63, 65));

        botaoLeitorBiometrico.setBackground(new java.awt.Color(65, 80, 91));
        botaoLeitorBiometrico.setForeground(new java.awt.Color(0, 0, 0));
        botaoLeitorBiometrico.setToolTipText("Leitor Biométrico");
        botaoLeitorBiometrico.setBorder(null);
        // The layout below overrides this preferred size with a width of 225 and a height of 302.
        botaoLeitorBiometrico.setPreferredSize(new java.awt.Dimension(49, 21));

        captureLog.setBackground(new java.awt.Color(0, 0, 0));
        captureLog.setHorizontalTextPosition(SwingConstants.CENTER);

        btnCapturarDigital.setText("CAPTURAR DIGITAL");
        btnCapturarDigital.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCapturarDigitalActionPerformed(evt);
            }
        });

        GroupLayout panelEsquerdaLayout = new GroupLayout(panelEsquerda);
        panelEsquerda.setLayout(panelEsquerdaLayout);
        // 110 + 225 + 118 makes the panel 453 wide, with all three components right-aligned in the
        // same 225-wide column.
        panelEsquerdaLayout.setHorizontalGroup(
                panelEsquerdaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, panelEsquerdaLayout.createSequentialGroup()
                                .addGap(110, 110, 110)
                                .addGroup(panelEsquerdaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(btnCapturarDigital, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(captureLog, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(botaoLeitorBiometrico, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE))
                                .addGap(118, 118, 118))
        );
        // From top to bottom: the 12-high label, a 24 gap, the 302-high image button (room for the
        // 300-pixel image), the capture button, and a bottom gap of at least 52 that takes any
        // extra height.
        panelEsquerdaLayout.setVerticalGroup(
                panelEsquerdaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, panelEsquerdaLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(captureLog, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                                .addGap(24, 24, 24)
                                .addComponent(botaoLeitorBiometrico, GroupLayout.PREFERRED_SIZE, 302, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnCapturarDigital)
                                .addContainerGap(52, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panelEsquerda, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panelEsquerda, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the preferred sizes set by the layout.
        pack();
    }

    /**
     * Runs on the event dispatch thread, so the dialog does not repaint until the capture call
     * returns.
     */
    private void btnCapturarDigitalActionPerformed(java.awt.event.ActionEvent evt) {

        // false keeps the image at its full 260 by 300 size.
        Object[] captureImageAndTemplate = leitorCIDBio.CaptureImageAndTemplate(false);

        // A null result means the capture failed or the quality was under 90. In that case the old
        // icon stays and no message is shown.
        if (Objects.nonNull(captureImageAndTemplate)) {
            botaoLeitorBiometrico.setIcon((Icon) captureImageAndTemplate[0]);
        }

    }

    public static void main(String args[]) {

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                // If Nimbus is not installed, the default look and feel remains.
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each failure is only logged, and the dialog still opens with the default look.
            Logger.getLogger(TestatLeitorBiometricoCid.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(TestatLeitorBiometricoCid.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(TestatLeitorBiometricoCid.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(TestatLeitorBiometricoCid.class.getName()).log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new, never-shown JFrame serves as the owner, and true makes the dialog modal.
                TestatLeitorBiometricoCid dialog = new TestatLeitorBiometricoCid(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Ends the JVM when the user closes the window.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
