/*
 * Builds a Swing panel with the encryption settings of a media pool: a section header, an
 * enable-encryption checkbox, a hidden save-key checkbox, a password header, two password fields
 * and a read-only HTML message pane. The constructor runs initialize, which places each component
 * at a fixed GridBagLayout cell by calling its protected getter. Each getter creates its component
 * on the first call and returns that same instance afterwards, so callers and subclasses share the
 * components the layout holds. Nothing in this class links the checkbox state to the password
 * fields.
 */
package de.dorrora.sesam.gui.client.mediapools.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * The Class MediaPoolEncryptionPanel.
 */
public class MediaPoolEncryptionPanel extends JPanel {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -8600734007580674017L;
    /** The elements. */
    private SubSectionHeaderLabel lblMediaEncryptionOptions;
    /**
     * Every component field starts null and is only set by its getter, so code should read
     * components through the getters.
     */
    private SubSectionHeaderLabel lblPassword;
    private JCheckBox cbEnableEncryption;
    private JCheckBox cbSaveCryptKey;
    private JPasswordField tfPassword;
    private JPasswordField tfReenterPassword;
    /** The txt message. */
    private JEditorPane lblMessage;

    /**
     * Instantiates a new media pool encryption panel.
     */
    public MediaPoolEncryptionPanel() {
        // All getters are called here, so every component exists once the constructor returns.
        initialize();
    }

    /**
     * Initialize the contents of the panel.
     */
    private void initialize() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 3 are fixed 10 px margins and column 1 is a 10 px indent; column 2 alone
        // has weight 1.0, so it takes all extra width. The final 0 and Double.MIN_VALUE belong to
        // an empty trailing column.
        gridBagLayout.columnWidths = new int[] { 10, 10, 0, 10, 0 };
        // Row 0 is a 10 px top margin and row 4 a 5 px gap before the password section. Only the
        // last row has a nonzero weight, so extra height goes there and the content stays at the
        // top.
        gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 5, 0, 0, 0, 10, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        GridBagConstraints gbc_lblMediaEncryptionOptions = new GridBagConstraints();
        // The header starts in indent column 1 and spans into column 2, while the checkboxes start
        // in column 2, so they appear indented by 10 px below it.
        gbc_lblMediaEncryptionOptions.gridwidth = 2;
        gbc_lblMediaEncryptionOptions.fill = GridBagConstraints.HORIZONTAL;
        // A 5 px bottom and right inset spaces each cell from the next row and the right margin.
        gbc_lblMediaEncryptionOptions.insets = new Insets(0, 0, 5, 5);
        gbc_lblMediaEncryptionOptions.gridx = 1;
        gbc_lblMediaEncryptionOptions.gridy = 1;
        add(getLblMediaEncryptionOptions(), gbc_lblMediaEncryptionOptions);
        GridBagConstraints gbc_cbEnableEncryption = new GridBagConstraints();
        gbc_cbEnableEncryption.fill = GridBagConstraints.BOTH;
        gbc_cbEnableEncryption.insets = new Insets(0, 0, 5, 5);
        gbc_cbEnableEncryption.gridx = 2;
        gbc_cbEnableEncryption.gridy = 2;
        add(getCbEnableEncryption(), gbc_cbEnableEncryption);
        GridBagConstraints gbc_cbSaveCryptKey = new GridBagConstraints();
        gbc_cbSaveCryptKey.fill = GridBagConstraints.BOTH;
        gbc_cbSaveCryptKey.insets = new Insets(0, 0, 5, 5);
        gbc_cbSaveCryptKey.gridx = 2;
        gbc_cbSaveCryptKey.gridy = 3;
        // The checkbox is hidden, and GridBagLayout skips invisible components, so row 3, which
        // has no fixed height, takes no space.
        add(getCbSaveCryptKey(), gbc_cbSaveCryptKey);
        GridBagConstraints gbc_lblPassword = new GridBagConstraints();
        gbc_lblPassword.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblPassword.gridwidth = 2;
        gbc_lblPassword.insets = new Insets(0, 0, 5, 5);
        gbc_lblPassword.gridx = 1;
        gbc_lblPassword.gridy = 5;
        add(getLblPassword(), gbc_lblPassword);
        GridBagConstraints gbc_tfPassword = new GridBagConstraints();
        gbc_tfPassword.fill = GridBagConstraints.BOTH;
        gbc_tfPassword.insets = new Insets(0, 0, 5, 5);
        gbc_tfPassword.gridx = 2;
        gbc_tfPassword.gridy = 6;
        add(getTfPassword(), gbc_tfPassword);
        GridBagConstraints gbc_tfReenterPassword = new GridBagConstraints();
        gbc_tfReenterPassword.fill = GridBagConstraints.BOTH;
        gbc_tfReenterPassword.insets = new Insets(0, 0, 5, 5);
        gbc_tfReenterPassword.gridx = 2;
        gbc_tfReenterPassword.gridy = 7;
        add(getTfReenterPassword(), gbc_tfReenterPassword);
        GridBagConstraints gbc_editorPane = new GridBagConstraints();
        gbc_editorPane.gridwidth = 2;
        // There is no bottom inset because the message pane sits in the last filled row.
        gbc_editorPane.insets = new Insets(0, 0, 0, 5);
        gbc_editorPane.fill = GridBagConstraints.BOTH;
        gbc_editorPane.gridx = 1;
        gbc_editorPane.gridy = 8;
        add(getLblMessage(), gbc_editorPane);
    }

    /**
     * Gets the lbl media encryption options.
     * 
     * @return the lbl media encryption options
     */
    protected SubSectionHeaderLabel getLblMediaEncryptionOptions() {
        // Lazy creation: the label text comes from I18n on the first call only.
        if (lblMediaEncryptionOptions == null) {
            lblMediaEncryptionOptions = UIFactory
                    .createSubSectionHeaderLabel(I18n.get("MediaPoolEncryptionPanel.Title.MediaEncryptionOptions"));
        }
        return lblMediaEncryptionOptions;
    }

    /**
     * Gets the Enable encryption checkbox.
     * 
     * @return the Enable encryption checkbox
     */
    protected JCheckBox getCbEnableEncryption() {
        if (cbEnableEncryption == null) {
            cbEnableEncryption = UIFactory.createJCheckBox(I18n.get("MediaPoolEncryptionPanel.enableEncryptionCBoxText"));
        }
        return cbEnableEncryption;
    }

    /**
     * Gets the Save Encryption key into database checkbox.
     * 
     * @return the Save Encryption key into database checkbox
     */
    protected JCheckBox getCbSaveCryptKey() {
        if (cbSaveCryptKey == null) {
            cbSaveCryptKey = UIFactory.createJCheckBox(I18n.get("MediaPoolEncryptionPanel.saveCryptKeyIntoDatabaseCBoxText"));
            // Disabled, selected and hidden together, the checkbox always reports selected and the
            // user cannot change it.
            cbSaveCryptKey.setEnabled(false);
            cbSaveCryptKey.setSelected(true);
            cbSaveCryptKey.setVisible(false);
        }
        return cbSaveCryptKey;
    }

    protected SubSectionHeaderLabel getLblPassword() {
        if (lblPassword == null) {
            lblPassword = UIFactory.createSubSectionHeaderLabel(I18n.get("Label.Password"));
        }
        return lblPassword;
    }

    protected JPasswordField getTfPassword() {
        if (tfPassword == null) {
            tfPassword = UIFactory.createJPasswordField();
            // Both password fields start disabled, and this class never enables them.
            tfPassword.setEnabled(false);
            SepPromptSupport.setPrompt(I18n.get("MediaPoolEncryptionPanel.PromptPasswordField"), tfPassword);
        }
        return tfPassword;
    }

    protected JPasswordField getTfReenterPassword() {
        if (tfReenterPassword == null) {
            tfReenterPassword = UIFactory.createJPasswordField();
            tfReenterPassword.setEnabled(false);
            SepPromptSupport.setPrompt(I18n.get("MediaPoolEncryptionPanel.PromptReenterPasswordField"), tfReenterPassword);
        }
        return tfReenterPassword;
    }

    /**
     * Gets the message field.
     * 
     * @return the message field
     */
    protected JEditorPane getLblMessage() {
        if (lblMessage == null) {
            lblMessage = UIFactory.createJEditorPane();
            // The minimum of 20 by 27 px is the size the layout falls back to when there is not
            // room for the preferred size.
            lblMessage.setMinimumSize(new Dimension(20, 27));
            lblMessage.setMargin(new Insets(0, 0, 0, 0));
            // Text set on the pane later is rendered as HTML.
            lblMessage.setContentType("text/html");
            // Read-only, and given the label background on the next line, so the pane looks like a
            // label rather than an input field.
            lblMessage.setEditable(false);
            lblMessage.setBackground(UIManager.getColor("Label.background"));
        }
        return lblMessage;
    }
}
