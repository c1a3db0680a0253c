/*
 * Lays out a read-only code editor that shows a localized license text, with a button row holding
 * a send-mail button and a cancel button below it. initialize puts a single center panel into a
 * BorderLayout; that panel wraps the editor, with a code-folding margin attached, in the center
 * and the button row in the south. Components are built lazily by getters, and the editor and both
 * buttons are package-visible so other code can change the text and attach actions, since no
 * listeners are added here.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.margin.BraceMatchingMarginPainter;
import com.jidesoft.editor.margin.CodeFoldingMargin;

import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

public class LicensePanel extends JPanel {

    private static final long	serialVersionUID	= 8330610498783635195L;

	private JPanel centerPanel = null;

    private CodeEditor textPane = null;

    private JPanel buttonPanel = null;

    private JCancelButton buttonCancel = null;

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
        this.setSize(698, 520);
        this.setLayout(new BorderLayout());
        // Only the center panel is added; the editor and buttons reach the screen through it.
        this.add(getCenterPanel(), BorderLayout.CENTER);
    }

    /**
     * This method initializes centerPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getCenterPanel() {
        if (centerPanel == null) {
            centerPanel = new JPanel();
            centerPanel.setLayout(new BorderLayout());
            // The editor sits in its own inner panel, which is then placed in the center of
            // centerPanel so the button row can take the south edge.
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            p.add(getTextPane(), BorderLayout.CENTER);
            CodeFoldingMargin margin = new CodeFoldingMargin();
			// A null background makes the margin take its background from its parent container
			// instead of keeping its own colour.
			margin.setBackground(null);
			margin.addMarginPainter(new BraceMatchingMarginPainter());
			// getTextPane returns the same editor added two lines above, so the margin joins the
			// displayed editor, not a new one.
			getTextPane().getMarginArea().addMarginComponent(margin);
            centerPanel.add(p, BorderLayout.CENTER);
            centerPanel.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return centerPanel;
    }

    /**
     * This method initializes textPane
     *
     * @return com.jidesoft.editor.CodeEditor
     */
    CodeEditor getTextPane() {
        if (textPane == null) {
        	textPane = new CodeEditor();
            // Read-only and without line numbers, so the editor acts as a viewer; a monospaced
            // font keeps column alignment in the license text.
            textPane.setEditable(false);
            textPane.setFont(new Font("Monospaced", Font.PLAIN, SepFont.SIZE_12)); //$NON-NLS-1$
            textPane.setText(LocalStrings.getString("LicenseDialog.Textarea_actual_license")); //$NON-NLS-1$
            textPane.setLineNumberVisible(false);
        }
        return textPane;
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
            // FlowLayout places buttons in insertion order, so send-mail appears left of cancel.
            buttonPanel.add(getButtonSendMail(), null);
            buttonPanel.add(getButtonCancel(), null);
        }
        return buttonPanel;
    }

    /**
     * This method initializes buttonCancel
     *
     * @return javax.swing.JButton
     */
    JCancelButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new JCancelButton();
            buttonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel")); //$NON-NLS-1$
            buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return buttonCancel;
    }

    /**
     * This method initializes buttonSendMail
     *
     * @return javax.swing.JButton
     */
    JButton getButtonSendMail() {
        if (buttonSendMail == null) {
            buttonSendMail = new JButton();
            buttonSendMail.setText(LocalStrings.getString("ExceptionDialog.Send_Button")); //$NON-NLS-1$
            buttonSendMail.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return buttonSendMail;
    }
}
