/*
 * Builds a fixed-position form for mail settings: a picture on the left, a column of localized
 * labels, and an input beside each label. The inputs are text fields, one password field and one
 * combo box. The constructor calls initialize once. It creates the labels directly, obtains the
 * inputs through lazy getters, then adds everything to the panel with no layout manager, so every
 * position comes from the hard-coded bounds. The protected getters are how other code reads and
 * fills the inputs. Because initialize already created them, later calls return those same
 * instances.
 */
package de.dorrora.sesam.gui.client;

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

	private static final long serialVersionUID = 1L;

	private JLabel lblAccount = null;

	private JLabel lblCustomer = null;

	private JLabel lblMailAddress = null;

	private JLabel lblSMTPServer = null;

	private JLabel lblSMTPUser = null;
	
	private JLabel lblSMTPPort = null;

	private JLabel lblRecipient = null;

	private JLabel lblPassword = null;

	private JLabel lblCC = null;

	private JLabel lblBCC = null;

	private JTextField tfAccount = null;

	private JTextField tfCustomer = null;

	private JTextField tfMailAddress = null;

	private JTextField tfSMPTServer = null;

	private JTextField tfSMPTUser = null;
	
	private JTextField tfSMPTPort = null;

	private JTextField tfMailTo = null;

	private JTextField tfCC = null;

	private JTextField tfBCC = null;

	private JLabel lblMailBitmap = null;

	ImageIcons imageIcons = ImageIcons.getInstance();

	/**
	 * Built during field initialization, which runs before the constructor body, so the icon is
	 * ready when initialize puts it on lblMailBitmap.
	 */
	ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("maildialog"));

	private JPasswordField pfPassword = null;

	private JLabel lblSSL = null;

	/**
	 * Created with no items, and none are added in this class, so any choices must be supplied
	 * through getCbSLL.
	 */
	private JComboBox cbSLL = null;

	/**
	 * This is the default constructor
	 */
	public MailSettingsPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Labels share the column x=133, width 148, height 22, and each label's input sits at
		// x=289, width 235, on the same y. Rows within a group are 22 apart and groups are 30
		// apart; for example, account is at 10, customer at 32, then mail address at 62. Moving a
		// row means changing the label's y and its getter's y together.
		lblSSL = new JLabel();
		lblSSL.setBounds(new Rectangle(133,262,148,22));
		lblSSL.setForeground(Color.black);
		lblSSL.setText(LocalStrings.getString("MailSettingDialog.Label_Ssl"));
		// Style 0 is Font.PLAIN, and all text here uses the 11-point default family from SepFont.
		lblSSL.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblMailBitmap = new JLabel();
		lblMailBitmap.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		// The picture spans x 10 to 121, left of the label column at 133, so it overlaps no other
		// component.
		lblMailBitmap.setBounds(10,20,111,230);
		lblMailBitmap.setIcon(mailIcon);
		lblAccount = new JLabel();
		lblAccount.setText(LocalStrings
				.getString("MailSettingDialog.Label_Maintenance_portal"));
		lblAccount.setForeground(Color.black);
		lblAccount.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblAccount.setBounds(133, 10, 148, 22);
		lblAccount.setToolTipText(LocalStrings
				.getString("MailSettingDialog.Tooltip_account"));

		lblCustomer = new JLabel();
		lblCustomer.setText(LocalStrings
				.getString("MailSettingDialog.Label_Sesam_customer"));
		lblCustomer.setForeground(Color.black);
		lblCustomer.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblCustomer.setBounds(133, 32, 148, 22);

		lblMailAddress = new JLabel();
		lblMailAddress.setText(LocalStrings
				.getString("MailSettingDialog.Label_Email_address"));
		lblMailAddress.setForeground(Color.black);
		lblMailAddress.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblMailAddress.setBounds(133, 62, 148, 22);

		lblSMTPServer = new JLabel();
		lblSMTPServer.setText(LocalStrings
				.getString("MailSettingDialog.Label_SMTP_server"));
		lblSMTPServer.setForeground(Color.black);
		lblSMTPServer.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblSMTPServer.setBounds(133, 92, 148, 22);

		lblSMTPUser = new JLabel();
		lblSMTPUser.setText(LocalStrings
				.getString("MailSettingDialog.Label_SMTP_user"));
		lblSMTPUser.setForeground(Color.black);
		lblSMTPUser.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblSMTPUser.setBounds(133, 114, 148, 22);

		lblPassword = new JLabel();
		lblPassword.setText(LocalStrings
				.getString("MailSettingDialog.Label_Password"));
		lblPassword.setForeground(Color.black);
		lblPassword.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblPassword.setBounds(133, 136, 148, 22);
		
		lblSMTPPort = new JLabel();
		lblSMTPPort.setForeground(Color.black);
		lblSMTPPort.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblSMTPPort.setText(LocalStrings.getString("MailSettingDialog.Label_SMTP_port"));
		lblSMTPPort.setBounds(133, 158, 148, 22);

		lblRecipient = new JLabel();
		lblRecipient.setText(LocalStrings
				.getString("MailSettingDialog.Label_Recipient"));
		lblRecipient.setForeground(Color.black);
		lblRecipient.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblRecipient.setBounds(133, 188, 148, 22);

		lblCC = new JLabel();
		lblCC.setText(LocalStrings.getString("MailSettingDialog.Label_Cc"));
		lblCC.setForeground(Color.black);
		lblCC.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblCC.setBounds(133, 210, 148, 22);

		lblBCC = new JLabel();
		lblBCC.setText(LocalStrings.getString("MailSettingDialog.Label_Bcc"));
		lblBCC.setForeground(Color.black);
		lblBCC.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		lblBCC.setBounds(133, 232, 148, 22);

		// With a null layout the bounds set above and in the getters are final. The 560 by 290
		// panel must contain the right edge 289+235=524 and the bottom of the last row 262+22=284.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 560, 290));
		this.add(lblAccount, null);
		this.add(lblCustomer, null);
		this.add(lblMailAddress, null);
		this.add(lblSMTPServer, null);
		this.add(lblSMTPUser, null);
		this.add(lblSMTPPort, null);
		this.add(lblRecipient, null);
		this.add(lblPassword, null);
		this.add(lblCC, null);
		this.add(lblBCC, null);
		// Each getter creates its component on this first call; before this point the fields are
		// still null.
		this.add(getTfAccount(), null);
		this.add(getTfCustomer(), null);
		this.add(getTfMailAddress(), null);
		this.add(getTfSMPTServer(), null);
		this.add(getTfSMPTUser(), null);
		this.add(getTfSMPTPort(), null);
		this.add(getTfMailTo(), null);
		this.add(getTfCC(), null);
		this.add(getTfBCC(), null);
		this.add(lblMailBitmap, null);
		// The password field and SSL row are added out of row order, which does not matter because
		// absolute bounds fix placement.
		this.add(getPfPassword(), null);
		this.add(lblSSL, null);
		this.add(getCbSLL(), null);
	}

	/**
	 * Creates the account field on the first call and returns the same instance afterwards; the
	 * text-field getters below follow this pattern with their own y positions.
	 */
	protected JTextField getTfAccount() {
		if (tfAccount == null) {
			tfAccount = new JTextField();
			tfAccount.setBounds(289, 10, 235, 22);
			tfAccount.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfAccount;
	}

	protected JTextField getTfCustomer() {
		if (tfCustomer == null) {
			tfCustomer = new JTextField();
			tfCustomer.setBounds(289, 32, 235, 22);
			tfCustomer.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfCustomer;
	}

	protected JTextField getTfMailAddress() {
		if (tfMailAddress == null) {
			tfMailAddress = new JTextField();
			tfMailAddress.setBounds(289, 62, 235, 22);
			tfMailAddress.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfMailAddress;
	}

	protected JTextField getTfSMPTServer() {
		if (tfSMPTServer == null) {
			tfSMPTServer = new JTextField();
			tfSMPTServer.setBounds(new Rectangle(289, 92, 235, 22));
			tfSMPTServer.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfSMPTServer;
	}

	protected JTextField getTfSMPTUser() {
		if (tfSMPTUser == null) {
			tfSMPTUser = new JTextField();
			tfSMPTUser.setBounds(new Rectangle(289, 114, 235, 22));
			tfSMPTUser.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfSMPTUser;
	}
	
	protected JTextField getTfSMPTPort() {
		if (tfSMPTPort == null) {
			tfSMPTPort = new JTextField();
			tfSMPTPort.setBounds(new Rectangle(289, 158, 235, 22));
			tfSMPTPort.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfSMPTPort;
	}

	protected JTextField getTfMailTo() {
		if (tfMailTo == null) {
			tfMailTo = new JTextField();
			tfMailTo.setBounds(new Rectangle(289, 188, 235, 22));
			tfMailTo.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfMailTo;
	}

	protected JTextField getTfCC() {
		if (tfCC == null) {
			tfCC = new JTextField();
			tfCC.setBounds(new Rectangle(289, 210, 235, 22));
			tfCC.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfCC;
	}

	protected JTextField getTfBCC() {
		if (tfBCC == null) {
			tfBCC = new JTextField();
			tfBCC.setBounds(new Rectangle(289, 232, 235, 22));
			tfBCC.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return tfBCC;
	}

	/**
	 * No font is set here, unlike the text fields, so the password field keeps the look-and-feel
	 * default.
	 */
	protected JPasswordField getPfPassword() {
		if (pfPassword == null) {
			pfPassword = new JPasswordField();
			pfPassword.setBounds(new Rectangle(289, 136, 235, 22));
		}
		return pfPassword;
	}

	/**
	 * Also keeps the default font and starts with an empty list.
	 */
	protected JComboBox getCbSLL() {
		if (cbSLL == null) {
			cbSLL = new JComboBox();
			cbSLL.setBounds(new Rectangle(289, 262, 235, 22));
		}
		return cbSLL;
	}


}
