/*
 * Builds a read-only panel that shows a localized license text in a code editor, with a
 * right-aligned row of three buttons below it. Each child component is created lazily by its
 * getter on first call and kept in a field, so repeated calls return the same instance. Because of
 * this, initialize only has to ask for the center panel to build the whole tree. The button
 * getters are package-private and no listeners are attached here, so what the buttons do is set up
 * outside this class.
 */
package de.dorrora.sesam.gui.client.license;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.DefaultSettings;
import com.jidesoft.editor.margin.BraceMatchingMarginPainter;
import com.jidesoft.editor.margin.CodeFoldingMargin;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class LicensePanel extends JPanel {
    private static final long serialVersionUID = 8330610498783635195L;
    // GUI Variables
    private JPanel centerPanel;
    /**
     * Built from DefaultSettings.getDefaults() after that object has been styled from UIManager
     * keys, so font and colors have to be set before the constructor call that ends that block.
     */
    private CodeEditor codeEditor;
    private JPanel buttonPanel;
    private JCancelButton buttonClose;
    private JButton buttonSendMail;
    private JButton buttonImportLicense;

    // CONSTRUCTOR

    public LicensePanel() {
        initialize();
    }

    private void initialize() {
        setLayout(new BorderLayout());
        add(getCenterPanel(), BorderLayout.CENTER);
    }

    // GETTER FOR VARIABLES

    private JPanel getCenterPanel() {
        if (centerPanel == null) {
            centerPanel = UIFactory.createJPanel();
            centerPanel.setLayout(new BorderLayout());
            centerPanel.add(getCodeEditor(), BorderLayout.CENTER);
            centerPanel.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return centerPanel;
    }

    CodeEditor getCodeEditor() {
        if (codeEditor == null) {
            // The settings are styled before new CodeEditor(settings), so the editor is built with
            // the monospaced font and the current look-and-feel colors.
            final DefaultSettings settings = DefaultSettings.getDefaults();
            assert settings != null;
            settings.setFont(UIManager.getFont("Sesam.Font.monospacedFont")); //$NON-NLS-1$
            settings.setLineHighlightColor(UIManager.getColor("TextField.light")); //$NON-NLS-1$
            settings.setCaretColor(UIManager.getColor("TextArea.caretForeground")); //$NON-NLS-1$
            settings.setSelectionColor(UIManager.getColor("TextArea.selectionBackground")); //$NON-NLS-1$
            codeEditor = new CodeEditor(settings);
            // The editor is read-only and line numbers are hidden, so it only serves as a viewer
            // for the localized license message.
            codeEditor.setEditable(false);
            codeEditor.setText(I18n.get("LicenseDialog.TextareaActualLicense")); //$NON-NLS-1$
            codeEditor.setLineNumberVisible(false);
            codeEditor.getPainter().setForeground(UIManager.getColor("TextArea.foreground")); //$NON-NLS-1$
            codeEditor.getPainter().setBackground(UIManager.getColor("TextArea.background")); //$NON-NLS-1$
            final CodeFoldingMargin margin = new CodeFoldingMargin();
            // Copies the painter background set just above, so the folding margin matches the text
            // area; moving this before that setBackground call would copy the old color.
            margin.setBackground(codeEditor.getPainter().getBackground());
            margin.addMarginPainter(new BraceMatchingMarginPainter());
            codeEditor.getMarginArea().addMarginComponent(margin);
        }
        return codeEditor;
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = UIFactory.createJPanel();
            // Right alignment keeps the buttons at the right edge, where they appear left to right
            // as import, send, close, following the order of the add calls.
            final FlowLayout layout = new FlowLayout();
            layout.setAlignment(FlowLayout.RIGHT);
            buttonPanel.setLayout(layout);
            buttonPanel.add(getButtonImportLicense(), null);
            buttonPanel.add(getButtonSendMail(), null);
            buttonPanel.add(getButtonClose(), null);
        }
        return buttonPanel;
    }

    /**
     * Takes the factory's cancel button and only relabels it with the localized close text.
     */
    JCancelButton getButtonClose() {
        if (buttonClose == null) {
            buttonClose = UIFactory.createCancelButton();
            buttonClose.setText(I18n.get("Button.Close")); //$NON-NLS-1$
        }
        return buttonClose;
    }

    JButton getButtonSendMail() {
        if (buttonSendMail == null) {
            buttonSendMail = UIFactory.createJButton(I18n.get("ExceptionDialog.SendButton")); //$NON-NLS-1$
        }
        return buttonSendMail;
    }

    JButton getButtonImportLicense() {
        if (buttonImportLicense == null) {
            buttonImportLicense = UIFactory.createJButton(I18n.get("LicenseDialog.Button.ImportLicense")); //$NON-NLS-1$
        }
        return buttonImportLicense;
    }
}
