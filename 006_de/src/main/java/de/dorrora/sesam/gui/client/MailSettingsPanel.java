/*
 * Builds a Swing form for mail delivery settings: a section header, an HTML message line, and one
 * labelled input per setting for account, customer, sender, SMTP server, SMTP user, password,
 * port, recipient, CC, BCC and an SSL choice. The constructor runs initialize, which places every
 * component in a single GridBagLayout, with labels in column 2 and inputs in column 3. Each input
 * comes from a lazy getter that creates it once and caches it in its field. The instances added to
 * the layout are therefore the same ones that later callers read and fill. The account and port
 * fields are given a LimitedStringControlDocument with a character pattern.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MailSettingsPanel extends JPanel {
	private static final long serialVersionUID = -5737618772131709733L;
	/**
	 * Combo box for the SSL choice; no items are added to it anywhere in this class.
	 */
	private JComboBox<String> cbSLL;
	private JPasswordField pfPassword;
	private JTextField tfAccount;
	private JTextField tfBCC;
	private JTextField tfCC;
	private JTextField tfCustomer;
	private JTextField tfMailTo;
	private JTextField tfSMPTPort;
	private JTextField tfSMPTServer;
	private JTextField tfSMPTUser;
	private JTextField tfSender;
	private LabelWithIcon overlayableLblAccount;
	/**
	 * These labels get their translated text when the instance is built, before initialize runs,
	 * because field initializers execute ahead of the constructor body.
	 */
	private final SectionHeaderLabel lblProperties = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
	private final SepLabel lblBCC = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.Bcc"));
	private final SepLabel lblCC = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.Cc"));
	private final SepLabel lblCustomer = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.SesamCustomer"));
	private final SepLabel lblPassword = UIFactory.createSepLabel(I18n.get("Label.Password"));
	private final SepLabel lblRecipient = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.Recipient"));
	private final SepLabel lblSMTPPort = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.SmtpPort"));
	private final SepLabel lblSMTPServer = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.SmtpServer"));
	private final SepLabel lblSMTPUser = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.SmtpUser"));
	private final SepLabel lblSSL = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.Ssl"));
	private final SepLabel lblSender = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.Sender"));
	private JLabel lblMessage;

	/**
	 * Create the panel.
	 */
	public MailSettingsPanel() {
		initialize();
	}

	/**
	 * Lays out the grid from top to bottom: row 1 holds the header, row 2 the message, and rows 3
	 * to 13 one label and input pair each. Every cell uses bottom and right insets of 5 pixels to
	 * space rows and columns apart.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 are fixed 10-pixel margins, and column 1 is a 15-pixel indent under the
		// header. Columns 2 and 3 size to their content.
		gridBagLayout.columnWidths = new int[] { 10, 15, 0, 0, 10, 0 };
		// Rows 0 and 14 are 10-pixel top and bottom margins; the rows in between take the height
		// of their components.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0 };
		// Only column 3, which holds the inputs, has weight 1.0, so nearly all extra width goes to
		// the input fields while labels keep their preferred width.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		// The only nonzero row weight is the tiny trailing entry, so any extra height goes to that
		// last empty row and the form rows stay packed at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		// The header spans columns 1 to 3 and stretches only horizontally.
		GridBagConstraints gbc_lblProperties_1 = new GridBagConstraints();
		gbc_lblProperties_1.gridwidth = 3;
		gbc_lblProperties_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblProperties_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblProperties_1.gridx = 1;
		gbc_lblProperties_1.gridy = 1;
		add(lblProperties, gbc_lblProperties_1);
		// The message label spans columns 2 and 3, so its text can run across the width of both
		// the labels and the inputs.
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.BOTH;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 2;
		gbc_lblMessage.gridy = 2;
		add(getLblMessage(), gbc_lblMessage);
		// From here on each setting takes one row, with its label in column 2 and its input in
		// column 3. The account label comes from a getter because it is a LabelWithIcon with a
		// tooltip rather than a prebuilt SepLabel.
		GridBagConstraints gbc_overlayableLblAccount = new GridBagConstraints();
		gbc_overlayableLblAccount.fill = GridBagConstraints.BOTH;
		gbc_overlayableLblAccount.insets = new Insets(0, 0, 5, 5);
		gbc_overlayableLblAccount.gridx = 2;
		gbc_overlayableLblAccount.gridy = 3;
		add(getOverlayableLblAccount(), gbc_overlayableLblAccount);
		GridBagConstraints gbc_tfAccount = new GridBagConstraints();
		gbc_tfAccount.fill = GridBagConstraints.BOTH;
		gbc_tfAccount.insets = new Insets(0, 0, 5, 5);
		gbc_tfAccount.gridx = 3;
		gbc_tfAccount.gridy = 3;
		add(getTfAccount(), gbc_tfAccount);
		GridBagConstraints gbc_lblCustomer = new GridBagConstraints();
		gbc_lblCustomer.fill = GridBagConstraints.BOTH;
		gbc_lblCustomer.insets = new Insets(0, 0, 5, 5);
		gbc_lblCustomer.gridx = 2;
		gbc_lblCustomer.gridy = 4;
		add(lblCustomer, gbc_lblCustomer);
		GridBagConstraints gbc_tfCustomer = new GridBagConstraints();
		gbc_tfCustomer.fill = GridBagConstraints.BOTH;
		gbc_tfCustomer.insets = new Insets(0, 0, 5, 5);
		gbc_tfCustomer.gridx = 3;
		gbc_tfCustomer.gridy = 4;
		add(getTfCustomer(), gbc_tfCustomer);
		GridBagConstraints gbc_lblSender = new GridBagConstraints();
		gbc_lblSender.fill = GridBagConstraints.BOTH;
		gbc_lblSender.insets = new Insets(0, 0, 5, 5);
		gbc_lblSender.gridx = 2;
		gbc_lblSender.gridy = 5;
		add(lblSender, gbc_lblSender);
		GridBagConstraints gbc_tfSender = new GridBagConstraints();
		gbc_tfSender.fill = GridBagConstraints.BOTH;
		gbc_tfSender.insets = new Insets(0, 0, 5, 5);
		gbc_tfSender.gridx = 3;
		gbc_tfSender.gridy = 5;
		add(getTfSender(), gbc_tfSender);
		GridBagConstraints gbc_lblSMTPServer = new GridBagConstraints();
		gbc_lblSMTPServer.fill = GridBagConstraints.BOTH;
		gbc_lblSMTPServer.insets = new Insets(0, 0, 5, 5);
		gbc_lblSMTPServer.gridx = 2;
		gbc_lblSMTPServer.gridy = 6;
		add(lblSMTPServer, gbc_lblSMTPServer);
		GridBagConstraints gbc_tfSMPTServer = new GridBagConstraints();
		gbc_tfSMPTServer.fill = GridBagConstraints.BOTH;
		gbc_tfSMPTServer.insets = new Insets(0, 0, 5, 5);
		gbc_tfSMPTServer.gridx = 3;
		gbc_tfSMPTServer.gridy = 6;
		add(getTfSMPTServer(), gbc_tfSMPTServer);
		GridBagConstraints gbc_lblSMTPUser = new GridBagConstraints();
		gbc_lblSMTPUser.fill = GridBagConstraints.BOTH;
		gbc_lblSMTPUser.insets = new Insets(0, 0, 5, 5);
		gbc_lblSMTPUser.gridx = 2;
		gbc_lblSMTPUser.gridy = 7;
		add(lblSMTPUser, gbc_lblSMTPUser);
		GridBagConstraints gbc_tfSMPTUser = new GridBagConstraints();
		gbc_tfSMPTUser.fill = GridBagConstraints.BOTH;
		gbc_tfSMPTUser.insets = new Insets(0, 0, 5, 5);
		gbc_tfSMPTUser.gridx = 3;
		gbc_tfSMPTUser.gridy = 7;
		add(getTfSMPTUser(), gbc_tfSMPTUser);
		GridBagConstraints gbc_lblPassword = new GridBagConstraints();
		gbc_lblPassword.fill = GridBagConstraints.BOTH;
		gbc_lblPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblPassword.gridx = 2;
		gbc_lblPassword.gridy = 8;
		add(lblPassword, gbc_lblPassword);
		GridBagConstraints gbc_pfPassword = new GridBagConstraints();
		gbc_pfPassword.fill = GridBagConstraints.BOTH;
		gbc_pfPassword.insets = new Insets(0, 0, 5, 5);
		gbc_pfPassword.gridx = 3;
		gbc_pfPassword.gridy = 8;
		add(getPfPassword(), gbc_pfPassword);
		GridBagConstraints gbc_lblSMTPPort = new GridBagConstraints();
		gbc_lblSMTPPort.fill = GridBagConstraints.BOTH;
		gbc_lblSMTPPort.insets = new Insets(0, 0, 5, 5);
		gbc_lblSMTPPort.gridx = 2;
		gbc_lblSMTPPort.gridy = 9;
		add(lblSMTPPort, gbc_lblSMTPPort);
		GridBagConstraints gbc_tfSMPTPort = new GridBagConstraints();
		gbc_tfSMPTPort.fill = GridBagConstraints.BOTH;
		gbc_tfSMPTPort.insets = new Insets(0, 0, 5, 5);
		gbc_tfSMPTPort.gridx = 3;
		gbc_tfSMPTPort.gridy = 9;
		add(getTfSMPTPort(), gbc_tfSMPTPort);
		GridBagConstraints gbc_lblRecipient = new GridBagConstraints();
		gbc_lblRecipient.fill = GridBagConstraints.BOTH;
		gbc_lblRecipient.insets = new Insets(0, 0, 5, 5);
		gbc_lblRecipient.gridx = 2;
		gbc_lblRecipient.gridy = 10;
		add(lblRecipient, gbc_lblRecipient);
		GridBagConstraints gbc_tfMailTo = new GridBagConstraints();
		gbc_tfMailTo.fill = GridBagConstraints.BOTH;
		gbc_tfMailTo.insets = new Insets(0, 0, 5, 5);
		gbc_tfMailTo.gridx = 3;
		gbc_tfMailTo.gridy = 10;
		add(getTfMailTo(), gbc_tfMailTo);
		GridBagConstraints gbc_lblCC = new GridBagConstraints();
		gbc_lblCC.fill = GridBagConstraints.BOTH;
		gbc_lblCC.insets = new Insets(0, 0, 5, 5);
		gbc_lblCC.gridx = 2;
		gbc_lblCC.gridy = 11;
		add(lblCC, gbc_lblCC);
		GridBagConstraints gbc_tfCC = new GridBagConstraints();
		gbc_tfCC.fill = GridBagConstraints.BOTH;
		gbc_tfCC.insets = new Insets(0, 0, 5, 5);
		gbc_tfCC.gridx = 3;
		gbc_tfCC.gridy = 11;
		add(getTfCC(), gbc_tfCC);
		GridBagConstraints gbc_lblBCC = new GridBagConstraints();
		gbc_lblBCC.fill = GridBagConstraints.BOTH;
		gbc_lblBCC.insets = new Insets(0, 0, 5, 5);
		gbc_lblBCC.gridx = 2;
		gbc_lblBCC.gridy = 12;
		add(lblBCC, gbc_lblBCC);
		GridBagConstraints gbc_tfBCC = new GridBagConstraints();
		gbc_tfBCC.fill = GridBagConstraints.BOTH;
		gbc_tfBCC.insets = new Insets(0, 0, 5, 5);
		gbc_tfBCC.gridx = 3;
		gbc_tfBCC.gridy = 12;
		add(getTfBCC(), gbc_tfBCC);
		GridBagConstraints gbc_lblSSL = new GridBagConstraints();
		gbc_lblSSL.fill = GridBagConstraints.BOTH;
		gbc_lblSSL.insets = new Insets(0, 0, 5, 5);
		gbc_lblSSL.gridx = 2;
		gbc_lblSSL.gridy = 13;
		add(lblSSL, gbc_lblSSL);
		// The SSL combo box sits in the last form row, row 13, directly above the bottom margin
		// row.
		GridBagConstraints gbc_cbSLL = new GridBagConstraints();
		gbc_cbSLL.insets = new Insets(0, 0, 5, 5);
		gbc_cbSLL.fill = GridBagConstraints.BOTH;
		gbc_cbSLL.gridx = 3;
		gbc_cbSLL.gridy = 13;
		add(getCbSLL(), gbc_cbSLL);
	}

	/**
	 * Creates the account label on the first call with translated text and a translated tooltip,
	 * and returns the same instance on every later call.
	 */
	public LabelWithIcon getOverlayableLblAccount() {
		if (overlayableLblAccount == null) {
			overlayableLblAccount = UIFactory.createLabelWithIcon(I18n.get("MailSettingDialog.Label.Account"));
			overlayableLblAccount.setToolTipText(I18n.get("MailSettingDialog.Tooltip.Account"));
		}
		return overlayableLblAccount;
	}

	/**
	 * Lazily creates the account field and gives it a LimitedStringControlDocument. Its pattern
	 * matches any character other than ASCII letters, digits, underscore, dot, at sign and hyphen.
	 */
	public JTextField getTfAccount() {
		if (tfAccount == null) {
			tfAccount = UIFactory.createJTextField();
			// The document is swapped in right after creation, while the field is still empty, so
			// the replacement cannot discard typed text.
			tfAccount.setDocument(new LimitedStringControlDocument(-1, 0, "[^a-zA-Z0-9_\\.@-]"));
		}
		return tfAccount;
	}

	/**
	 * The plain text field getters follow one pattern: create the field through UIFactory on the
	 * first call, store it, and return the cached instance on every later call.
	 */
	public JTextField getTfCustomer() {
		if (tfCustomer == null) {
			tfCustomer = UIFactory.createJTextField();
		}
		return tfCustomer;
	}

	public JTextField getTfSender() {
		if (tfSender == null) {
			tfSender = UIFactory.createJTextField();
		}
		return tfSender;
	}

	public JTextField getTfSMPTServer() {
		if (tfSMPTServer == null) {
			tfSMPTServer = UIFactory.createJTextField();
		}
		return tfSMPTServer;
	}

	public JTextField getTfSMPTUser() {
		if (tfSMPTUser == null) {
			tfSMPTUser = UIFactory.createJTextField();
		}
		return tfSMPTUser;
	}

	/**
	 * Lazily creates the port field; its document's pattern matches any character that is not a
	 * decimal digit.
	 */
	public JTextField getTfSMPTPort() {
		if (tfSMPTPort == null) {
			tfSMPTPort = UIFactory.createJTextField();
			tfSMPTPort.setDocument(new LimitedStringControlDocument(-1, 0, "[^0-9]"));
		}
		return tfSMPTPort;
	}

	public JTextField getTfMailTo() {
		if (tfMailTo == null) {
			tfMailTo = UIFactory.createJTextField();
		}
		return tfMailTo;
	}

	public JTextField getTfCC() {
		if (tfCC == null) {
			tfCC = UIFactory.createJTextField();
		}
		return tfCC;
	}

	public JTextField getTfBCC() {
		if (tfBCC == null) {
			tfBCC = UIFactory.createJTextField();
		}
		return tfBCC;
	}

	/**
	 * Password input, built as a JPasswordField so typed characters are masked on screen.
	 */
	public JPasswordField getPfPassword() {
		if (pfPassword == null) {
			pfPassword = UIFactory.createJPasswordField();
		}
		return pfPassword;
	}

	public JComboBox<String> getCbSLL() {
		if (cbSLL == null) {
			cbSLL = UIFactory.createJComboBox();
		}
		return cbSLL;
	}

	/**
	 * Builds the message label once, passing the translated account message through
	 * HtmlUtils.wrapBody before handing it to the label.
	 */
	public JLabel getLblMessage() {
		if (lblMessage == null) {
			lblMessage = UIFactory.createJLabel(HtmlUtils.wrapBody(I18n.get("DialogAccount.Message.SesamAccount"), true));
		}
		return lblMessage;
	}
}
