/*
 * Content panel of the login dialog: a message area above a username field, a password field, and
 * a certificate file field with a browse button. The getters create the fields lazily,
 * doInitialize lays them out in a GridBag grid, and fillPanel fills them from the parent
 * container's initial values. The browse button lets the user pick a .crt file and writes its
 * absolute path into the certificate field. The dialog reads the entered values back through the
 * public getters.
 */
package de.dorrora.sesam.gui.client.logon;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AuthenticationCredentialsPanel extends AbstractDataMessagePanel<AuthenticationCredentialsPanel.IAuthenticationCredentialsPanelContainer> {

    private static final long serialVersionUID = -7600230940740525364L;
    private JTextField tfUsername;
    private JPasswordField tfPassword;
    private JTextField tfCertificateFile;
    private JButton btnBrowse;

    public AuthenticationCredentialsPanel(final IAuthenticationCredentialsPanelContainer container) {
        super(container);
        initialize();
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel#doInitialize()
     */
    @Override
    protected void doInitialize() {
        super.doInitialize();

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Six columns and seven rows, each list ending in a zero-sized extra track: column 0 and
        // row 0 form a 10 pixel margin, column 1 is 20 pixels wide and used only by the message,
        // and column 4 and row 5 add a 5 pixel trailing gap.
        gridBagLayout.columnWidths = new int[] { 10, 20, 0, 0, 5, 0 };
        gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 5, 0 };
        // Column 2, which holds the text fields, takes all extra width; row 5 takes all extra
        // height, so the fields stay packed at the top when the dialog grows.
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        GridBagConstraints gbc_lblMessage = new GridBagConstraints();
        gbc_lblMessage.fill = GridBagConstraints.BOTH;
        // The message spans columns 1 to 3 in row 1, so it starts left of the fields and reaches
        // over the browse button column.
        gbc_lblMessage.gridwidth = 3;
        gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
        gbc_lblMessage.gridx = 1;
        gbc_lblMessage.gridy = 1;
        add(getMessageComponent(), gbc_lblMessage);

        GridBagConstraints gbc_tfUsername = new GridBagConstraints();
        // Username and password span columns 2 and 3, so they line up with the certificate field
        // plus browse button in row 4.
        gbc_tfUsername.gridwidth = 2;
        // The 10 pixel top inset separates the username field from the message above it.
        gbc_tfUsername.insets = new Insets(10, 0, 5, 5);
        gbc_tfUsername.fill = GridBagConstraints.BOTH;
        gbc_tfUsername.gridx = 2;
        gbc_tfUsername.gridy = 2;
        add(getTfUsername(), gbc_tfUsername);

        GridBagConstraints gbc_passwordField = new GridBagConstraints();
        gbc_passwordField.gridwidth = 2;
        gbc_passwordField.insets = new Insets(0, 0, 5, 5);
        gbc_passwordField.fill = GridBagConstraints.BOTH;
        gbc_passwordField.gridx = 2;
        gbc_passwordField.gridy = 3;
        add(getTfPassword(), gbc_passwordField);

        GridBagConstraints gbc_certificateFile = new GridBagConstraints();
        gbc_certificateFile.insets = new Insets(0, 0, 5, 5);
        gbc_certificateFile.fill = GridBagConstraints.BOTH;
        gbc_certificateFile.gridx = 2;
        gbc_certificateFile.gridy = 4;
        add(getTfCertificateFile(), gbc_certificateFile);

        GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
        gbc_btnBrowse.insets = new Insets(0, 0, 5, 5);
        gbc_btnBrowse.fill = GridBagConstraints.BOTH;
        gbc_btnBrowse.gridx = 3;
        gbc_btnBrowse.gridy = 4;
        add(getBtnBrowse(), gbc_btnBrowse);

    }



    /**
     * {@inheritDoc} overridden to specify text/html on message component
     */
    @Override
    protected void onInitializeDone() {
        super.onInitializeDone();
        ((JTextPane)getMessageLabelComponent()).setContentType("text/html");
        setMessage(HtmlUtils.wrapBody(I18n.get("AuthenticationCredentialsPanel.Message.Login"), true), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
    }

    @Override
    protected boolean isMessageComponentTextPane() {
        return true;
    }

    /**
     * @return the tfUsername
     */
    public JTextField getTfUsername() {
        if (tfUsername == null) {
            // Created on the first call, so the layout code and the dialog share this single
            // instance.
            tfUsername = UIFactory.createJTextField();
            SepPromptSupport.setPrompt(I18n.get("Label.Username"), tfUsername);
        }
        return tfUsername;
    }

    /**
     * @return the tfPassword
     */
    public JPasswordField getTfPassword() {
        if (tfPassword == null) {
            tfPassword = UIFactory.createJPasswordField();
            SepPromptSupport.setPrompt(I18n.get("Label.Password"), tfPassword);
        }
        return tfPassword;
    }

    /**
     * @return the tfCertificateFile
     */
    public JTextField getTfCertificateFile() {

        if (tfCertificateFile == null) {
            tfCertificateFile = UIFactory.createJTextField();
            SepPromptSupport.setPrompt(I18n.get("Label.CertificateFile"), tfCertificateFile);
        }
        return tfCertificateFile;
    }

    /**
     * @return the btnBrowse
     */
    public JButton getBtnBrowse() {
        if (btnBrowse == null) {
            btnBrowse = UIFactory.createBrowseButton(true, false);
        }
        return btnBrowse;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel#initializeListener()
     */
    @Override
    protected void initializeListener() {
        super.initializeListener();
        getBtnBrowse().addActionListener(e -> {
            JFileChooser chooser = UIFactory.createJFileChooser();
            // The filter shows files with the crt extension plus directories; the chooser is
            // parented to the dialog window when a container is present, and to no window
            // otherwise.
            FileNameExtensionFilter filter = new FileNameExtensionFilter(".crt", "crt");
            chooser.setFileFilter(filter);
            int returnVal = chooser.showOpenDialog(getParentContainer() != null ? getParentContainer().getOwner() : null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File f = chooser.getSelectedFile();
                if (f != null) {
                    // Setting the text here fires the certificate field's document listeners,
                    // which the dialog uses to update its Login button.
                    getTfCertificateFile().setText(f.getAbsolutePath());
                }
            }
        });
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel#fillPanel()
     */
    @Override
    public void fillPanel() {
        super.fillPanel();
        // Without a parent container the fields keep their current contents; with one, all three
        // fields are overwritten, the password included.
        if (getParentContainer() != null) {
            getTfUsername().setText(getParentContainer().getInitialUsername());
            getTfPassword().setText(getParentContainer().getInitialPassword());
            getTfCertificateFile().setText(getParentContainer().getInitialCertificateFile());
        }
    }



    /**
     * Implemented by the dialog to supply the values that fillPanel places into the three fields.
     */
    public interface IAuthenticationCredentialsPanelContainer extends IDataMessagePanelContainer {
        String getInitialUsername();

        String getInitialPassword();

        String getInitialCertificateFile();
    }

}
