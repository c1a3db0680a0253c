/*
 * Builds a fixed-layout form for mail settings, with a picture on the left, a column of localized
 * labels at x=133 and a column of inputs at x=289. There is one row per setting, from the account
 * at y=10 down to the SSL choice at y=262. The constructor runs initialize once; it creates the
 * labels directly and gets each input through a lazy getter that creates and caches it on first
 * call. Because initialize adds those cached instances, later calls to the protected getters
 * return the same components shown on the panel, so callers read and fill the form through them.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.DefaultOverlayLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MailSettingsPanel extends JPanel {

    /**
     * Each component field starts null and is assigned either in initialize or on the first call
     * of its getter. The getters test for null, so setting one back to null after the panel is
     * built would make the getter create a second component that is not on the panel.
     */
    private DefaultOverlayLabel overlayableLblAccount = null;
    private JLabel lblCustomer = null;
    private JLabel lblSender = null;
    private JLabel lblSMTPServer = null;
    private JLabel lblSMTPUser = null;
    private JLabel lblSMTPPort = null;
    private JLabel lblRecipient = null;
    private JLabel lblPassword = null;
    private JLabel lblCC = null;
    private JLabel lblBCC = null;

    private JTextField tfAccount = null;
    private JTextField tfCustomer = null;
    private JTextField tfSender = null;
    private JTextField tfSMPTServer = null;
    private JTextField tfSMPTUser = null;
    private JTextField tfSMPTPort = null;
    private JTextField tfMailTo = null;
    private JTextField tfCC = null;
    private JTextField tfBCC = null;

    private JLabel lblMailBitmap = null;
    ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * Field initializers run after super() and before the rest of the constructor, so this icon is
     * loaded before initialize puts it on lblMailBitmap.
     */
    ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("maildialog"));
   
    private JPasswordField pfPassword = null;

    private JLabel lblSSL = null;

    private JComboBox cbSLL = null;
    
    public MailSettingsPanel() {
        super();
        initialize();
    }

    private void initialize() {
        lblSSL = new JLabel();
        // Because the layout is set to null below, every component needs explicit bounds. This SSL
        // row sits at y=262, so its 22-pixel height ends at 284, inside the 290-pixel panel
        // height.
        lblSSL.setBounds(new Rectangle(133, 262, 148, 22));
        lblSSL.setForeground(Color.black);
        lblSSL.setText(LocalStrings.getString("MailSettingDialog.Label_Ssl")); //$NON-NLS-1$
        lblSSL.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
                SepFont.DEFAULT_SIZE));
        lblMailBitmap = new JLabel();
        lblMailBitmap
                .setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        // The picture spans x 10 to 121 and y 20 to 250, so it stays left of the label column,
        // which starts at x=133.
        lblMailBitmap.setBounds(10, 20, 111, 230);
        lblMailBitmap.setIcon(mailIcon);

        lblCustomer = new JLabel();
        lblCustomer.setText(LocalStrings.getString("MailSettingDialog.Label_Sesam_customer")); //$NON-NLS-1$
        lblCustomer.setForeground(Color.black);
        lblCustomer
                .setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        // A label's y must equal the y used in its input's getter so the pair shares a row; the
        // customer label here pairs with getTfCustomer at y=32.
        lblCustomer.setBounds(133, 32, 148, 22);

        lblSender = new JLabel();
        lblSender.setText(LocalStrings.getString("MailSettingDialog.Label_Sender")); //$NON-NLS-1$
        lblSender.setForeground(Color.black);
        lblSender.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        lblSender.setBounds(133, 62, 148, 22);

        lblSMTPServer = new JLabel();
        lblSMTPServer.setText(LocalStrings.getString("MailSettingDialog.Label_SMTP_server")); //$NON-NLS-1$
        lblSMTPServer.setForeground(Color.black);
        lblSMTPServer.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        lblSMTPServer.setBounds(133, 92, 148, 22);

        lblSMTPUser = new JLabel();
        lblSMTPUser.setText(LocalStrings.getString("MailSettingDialog.Label_SMTP_user")); //$NON-NLS-1$
        lblSMTPUser.setForeground(Color.black);
        lblSMTPUser.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        // From this row the step shrinks from 30 to 22 pixels: user at 114, password at 136 and
        // port at 158. The step then goes back to 30 for the recipient at 188.
        lblSMTPUser.setBounds(133, 114, 148, 22);
        
        lblPassword = new JLabel();
        lblPassword.setText(LocalStrings.getString("MailSettingDialog.Label_Password")); //$NON-NLS-1$
        lblPassword.setForeground(Color.black);
        lblPassword.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        lblPassword.setBounds(133, 136, 148, 22);
        

        lblSMTPPort = new JLabel();
        lblSMTPPort.setForeground(Color.black);
        lblSMTPPort.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        lblSMTPPort.setText(LocalStrings.getString("MailSettingDialog.Label_SMTP_port")); //$NON-NLS-1$
        lblSMTPPort.setBounds(133, 158, 148, 22);

        lblRecipient = new JLabel();
        lblRecipient.setText(LocalStrings.getString("MailSettingDialog.Label_Recipient")); //$NON-NLS-1$
        lblRecipient.setForeground(Color.black);
        lblRecipient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        lblRecipient.setBounds(133, 188, 148, 22);

        lblCC = new JLabel();
        lblCC.setText(LocalStrings.getString("MailSettingDialog.Label_Cc")); //$NON-NLS-1$
        lblCC.setForeground(Color.black);
        lblCC.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        lblCC.setBounds(133, 210, 148, 22);

        lblBCC = new JLabel();
        lblBCC.setText(LocalStrings.getString("MailSettingDialog.Label_Bcc")); //$NON-NLS-1$
        lblBCC.setForeground(Color.black);
        lblBCC.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        lblBCC.setBounds(133, 232, 148, 22);
        
        // With no layout manager, the bounds set above and in the getters are used exactly as
        // given, and nothing is resized when the panel is.
        this.setLayout(null);
        // A width of 560 covers the input column, which ends at 289 + 235 = 524.
        this.setBounds(new Rectangle(0, 0, 560, 290));
        
        // The null constraints argument has no effect because no layout manager is installed.
        // Calling the getters here creates each input, so all of them exist once the constructor
        // returns.
        this.add(getOverlayableLblAccount(), null);
        this.add(lblCustomer, null);
        this.add(lblSender, null);
        this.add(lblSMTPServer, null);
        this.add(lblSMTPUser, null);
        this.add(lblSMTPPort, null);
        this.add(lblRecipient, null);
        this.add(lblPassword, null);
        this.add(lblCC, null);
        this.add(lblBCC, null);
        this.add(getTfAccount(), null);
        this.add(getTfCustomer(), null);
        this.add(getTfSender(), null);
        this.add(getTfSMPTServer(), null);
        this.add(getTfSMPTUser(), null);
        this.add(getTfSMPTPort(), null);
        this.add(getTfMailTo(), null);
        this.add(getTfCC(), null);
        this.add(getTfBCC(), null);
        this.add(lblMailBitmap, null);
        this.add(getPfPassword(), null);
        this.add(lblSSL, null);
        this.add(getCbSLL(), null);
    }

    /**
     * @return the overlayableLblAccount
     */
    private DefaultOverlayLabel getOverlayableLblAccount() {
        // This is created once. The account row at y=10 is the only row whose label is a
        // DefaultOverlayLabel, and it also carries a tooltip.
        if (overlayableLblAccount == null) {
            overlayableLblAccount = new DefaultOverlayLabel();
            overlayableLblAccount.setToolTipText(LocalStrings.getString("MailSettingDialog.Tooltip_account")); //$NON-NLS-1$
            overlayableLblAccount.setSize(148, 22);
            overlayableLblAccount.setLocation(133, 10);
            overlayableLblAccount.setText(LocalStrings
                    .getString("MailSettingDialog.Label_Maintenance_portal")); //$NON-NLS-1$
        }
        return overlayableLblAccount;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfAccount() {
        // This is created on first call and then cached. Since initialize makes that first call,
        // later callers get the instance already on the panel.
        if (tfAccount == null) {
            tfAccount = new JTextField();
            tfAccount.setBounds(289, 10, 235, 22);
            tfAccount.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfAccount;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfCustomer() {
        if (tfCustomer == null) {
            tfCustomer = new JTextField();
            tfCustomer.setBounds(289, 32, 235, 22);
            tfCustomer.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfCustomer;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfSender() {
        if (tfSender == null) {
            tfSender = new JTextField();
            tfSender.setBounds(289, 62, 235, 22);
            tfSender.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfSender;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfSMPTServer() {
        if (tfSMPTServer == null) {
            tfSMPTServer = new JTextField();
            tfSMPTServer.setBounds(new Rectangle(289, 92, 235, 22));
            tfSMPTServer.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfSMPTServer;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfSMPTUser() {
        if (tfSMPTUser == null) {
            tfSMPTUser = new JTextField();
            tfSMPTUser.setBounds(new Rectangle(289, 114, 235, 22));
            tfSMPTUser.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfSMPTUser;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfSMPTPort() {
        if (tfSMPTPort == null) {
            tfSMPTPort = new JTextField();
            tfSMPTPort.setBounds(new Rectangle(289, 158, 235, 22));
            tfSMPTPort.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfSMPTPort;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfMailTo() {
        if (tfMailTo == null) {
            tfMailTo = new JTextField();
            tfMailTo.setBounds(new Rectangle(289, 188, 235, 22));
            tfMailTo.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfMailTo;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfCC() {
        if (tfCC == null) {
            tfCC = new JTextField();
            tfCC.setBounds(new Rectangle(289, 210, 235, 22));
            tfCC.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfCC;
    }

    /**
     * 
     * @return JTextField
     */
    protected JTextField getTfBCC() {
        if (tfBCC == null) {
            tfBCC = new JTextField();
            tfBCC.setBounds(new Rectangle(289, 232, 235, 22));
            tfBCC.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return tfBCC;
    }

    /**
     * @return the pfPassword
     */
    protected JPasswordField getPfPassword() {
        if (pfPassword == null) {
            pfPassword = new JPasswordField();
            // Unlike the text fields, this field gets no font here, so it keeps the default font
            // of the look and feel.
            pfPassword.setBounds(new Rectangle(289, 136, 235, 22));
        }
        return pfPassword;
    }

    /**
     * @return the cbSLL
     */
    protected JComboBox getCbSLL() {
        if (cbSLL == null) {
            cbSLL = new JComboBox();
            // It shares the last row, y=262, with lblSSL.
            cbSLL.setBounds(new Rectangle(289, 262, 235, 22));
        }
        return cbSLL;
    }

}
