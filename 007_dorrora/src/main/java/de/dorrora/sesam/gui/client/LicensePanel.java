/*
 * Builds a panel that shows license text in a read-only, monospaced, scrollable text area, above a
 * row with a send-mail button and an OK button. The getters create the components lazily the first
 * time initialize pulls in the nested panel, so later calls return the same instances. No
 * listeners are attached here. The package-private getters for the text area and both buttons let
 * other classes in the package change the text and wire the actions.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LicensePanel extends JPanel {

    private static final long serialVersionUID = 8330610498783635195L;
    private JPanel JPanel1 = null;
    private JScrollPane JScrollPane1 = null;
    private JTextArea textArea = null;
    private JPanel buttonPanel = null;
    private JCancelButton Ok = null;
    private JButton buttonSendMail = null;

    /**
     * This is the default constructor
     */
    public LicensePanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // A parent container's layout manager may override this size.
        this.setSize(698, 520);
        this.setLayout(new BorderLayout());
        this.add(getJPanel1(), BorderLayout.CENTER);
    }

    /**
     * This method initializes JPanel1
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (JPanel1 == null) {
            JPanel1 = new JPanel();
            JPanel1.setLayout(new BorderLayout());
            JPanel1.add(getJScrollPane1(), BorderLayout.CENTER);
            // The scroll area takes the center and the buttons stay at the bottom, so long license
            // text scrolls instead of pushing the buttons out of view.
            JPanel1.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return JPanel1;
    }

    /**
     * This method initializes JScrollPane1
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane1() {
        if (JScrollPane1 == null) {
            JScrollPane1 = new JScrollPane();
            JScrollPane1.setViewportView(getTextArea());
        }
        return JScrollPane1;
    }

    /**
     * This method initializes TextArea
     *
     * @return javax.swing.JTextArea
     */
    JTextArea getTextArea() {
        if (textArea == null) {
            textArea = new JTextArea();
            // The area is not editable, so the shown text changes only through setText, for
            // example by code that gets the area from getTextArea.
            textArea.setEditable(false);
            textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
            textArea.setText(LocalStrings.getString("LicenseDialog.Textarea_actual_license"));
        }
        return textArea;
    }

    /**
     * This method initializes buttonPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            buttonPanel.add(getButtonSendMail(), null);
            buttonPanel.add(getOk(), null);
        }
        return buttonPanel;
    }

    /**
     * This method initializes Ok
     *
     * @return de.dorrora.swing.JCancelButton
     */
    JCancelButton getOk() {
        if (Ok == null) {
            // The OK button is a JCancelButton with the OK label; its behaviour comes from that
            // class and from any listener callers add.
            Ok = new JCancelButton();
            Ok.setText(LocalStrings.getString("LicenseDialog.Button_Ok"));
            Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        }
        return Ok;
    }

    /**
     * This method initializes buttonSendMail
     *
     * @return javax.swing.JButton
     */
    JButton getButtonSendMail() {
        if (buttonSendMail == null) {
            buttonSendMail = new JButton();
            buttonSendMail.setText(LocalStrings.getString("ExceptionDialog.Send_Button"));
            buttonSendMail.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        }
        return buttonSendMail;
    }

}
