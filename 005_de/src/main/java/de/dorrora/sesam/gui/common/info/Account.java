package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Stores information about an account
 */
public class Account extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = -6686996775715530159L;

	private ImageIcon icon = null;

	/**
	 * Labels come from LocalStrings when the class loads, so the keys in toString output follow
	 * the locale active at that time.
	 */
	public static final String ACCOUNT_NAME = LocalStrings
			.getString("ACCOUNT_NAME");
	public static final String CUSTOMER = LocalStrings.getString("CUSTOMER");
	public static final String SMTP_EMAIL_ADDRESS = LocalStrings
			.getString("SMTP_EMAIL_ADDRESS");
	public static final String SMTP_SERVER = LocalStrings
			.getString("SMTP_SERVER");
	public static final String MAIL_USERNAME = LocalStrings
			.getString("MAIL_USERNAME");
	public static final String MAIL_PASSWORD = LocalStrings
			.getString("MAIL_PASSWORD");
	public static final String MAIL_TO = LocalStrings.getString("MAIL_TO");
	public static final String MAIL_CC = LocalStrings.getString("MAIL_CC");
	public static final String MAIL_BCC = LocalStrings.getString("MAIL_BCC");
	public static final String SERVICE_LOCATION = LocalStrings
			.getString("SERVICE_LOCATION");
	public static final String SMTP_PORT = LocalStrings.getString("SMTP_PORT");
	public static final String SSL_FLAG = LocalStrings.getString("SSL_FLAG");

	private String accountName = "";
	private String customer = "";
	private String smtpEmailAddress = "";
	private String smtpServer = "";
	private String mailUsername = "";
	private String mailPassword = "";
	private String mailTo = "";
	private String mailCc = "";
	private String mailBcc = "";
	private String serviceLocation = "";
	private String smtpPort = "";
	private String sslOptions = "";

	/**
	 * Held apart from accountName so toString can report both the current and the original name.
	 */
	private String originalAccountName = "";

	/**
	 * These are instance fields, not constants. toString(char, char) overwrites them, and every
	 * later toString() on this object keeps using the new characters.
	 */
	private char separator = ',';
	private char is = '=';
	/**
	 * @return the accountName
	 */
	public String getAccountName() {
		return accountName;
	}

	/**
	 * @param accountName
	 *            the accountName to set
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * @return the icon
	 */
	@Override
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return the customer
	 */
	public String getCustomer() {
		return customer;
	}

	/**
	 * @param customer
	 *            the customer to set
	 */
	public void setCustomer(String customer) {
		this.customer = customer;
	}

	/**
	 * @return the mailBcc
	 */
	public String getMailBcc() {
		return mailBcc;
	}

	/**
	 * @param mailBcc
	 *            the mailBcc to set
	 */
	public void setMailBcc(String mailBcc) {
		this.mailBcc = mailBcc;
	}

	/**
	 * @return the mailCc
	 */
	public String getMailCc() {
		return mailCc;
	}

	/**
	 * @param mailCc
	 *            the mailCc to set
	 */
	public void setMailCc(String mailCc) {
		this.mailCc = mailCc;
	}

	/**
	 * @return the mailPassword
	 */
	public String getMailPassword() {
		return mailPassword;
	}

	/**
	 * @param mailPassword
	 *            the mailPassword to set
	 */
	public void setMailPassword(String mailPassword) {
		this.mailPassword = mailPassword;
	}

	/**
	 * @return the mailTo
	 */
	public String getMailTo() {
		return mailTo;
	}

	/**
	 * @param mailTo
	 *            the mailTo to set
	 */
	public void setMailTo(String mailTo) {
		this.mailTo = mailTo;
	}

	/**
	 * @return the mailUsername
	 */
	public String getMailUsername() {
		return mailUsername;
	}

	/**
	 * @param mailUsername
	 *            the mailUsername to set
	 */
	public void setMailUsername(String mailUsername) {
		this.mailUsername = mailUsername;
	}

	/**
	 * @return the originalAccountName
	 */
	public String getOriginalAccountName() {
		return originalAccountName;
	}

	/**
	 * @param originalAccountName
	 *            the originalAccountName to set
	 */
	public void setOriginalAccountName(String originalAccountName) {
		this.originalAccountName = originalAccountName;
	}

	/**
	 * @return the serviceLocation
	 */
	public String getServiceLocation() {
		return serviceLocation;
	}

	/**
	 * @param serviceLocation
	 *            the serviceLocation to set
	 */
	public void setServiceLocation(String serviceLocation) {
		this.serviceLocation = serviceLocation;
	}

	/**
	 * @return the sender
	 */
	public String getSmtpEmailAddress() {
		return smtpEmailAddress;
	}

	/**
	 * @param sender
	 *            the sender to set
	 */
	public void setSender(String sender) {
		this.smtpEmailAddress = sender;
	}

	/**
	 * @return the smtpServer
	 */
	public String getSmtpServer() {
		return smtpServer;
	}

	/**
	 * @param smtpServer
	 *            the smtpServer to set
	 */
	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	/**
	 * Builds "Account(label=value,...)" from every field in declaration order, followed by the
	 * original name and the insert, update and delete flags. The mail password is included as
	 * stored.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Account(");
		sb.append(ACCOUNT_NAME);
		sb.append(is);
		sb.append(getAccountName());
		sb.append(separator);
		sb.append(CUSTOMER);
		sb.append(is);
		sb.append(getCustomer());
		sb.append(separator);
		sb.append(SMTP_EMAIL_ADDRESS);
		sb.append(is);
		sb.append(getSmtpEmailAddress());
		sb.append(separator);
		sb.append(SMTP_SERVER);
		sb.append(is);
		sb.append(getSmtpServer());
		sb.append(separator);
		sb.append(MAIL_USERNAME);
		sb.append(is);
		sb.append(getMailUsername());
		sb.append(separator);
		sb.append(MAIL_PASSWORD);
		sb.append(is);
		sb.append(getMailPassword());
		sb.append(separator);
		sb.append(MAIL_TO);
		sb.append(is);
		sb.append(getMailTo());
		sb.append(separator);
		sb.append(MAIL_CC);
		sb.append(is);
		sb.append(getMailCc());
		sb.append(separator);
		sb.append(MAIL_BCC);
		sb.append(is);
		sb.append(getMailBcc());
		sb.append(separator);
		sb.append(SERVICE_LOCATION);
		sb.append(is);
		sb.append(getServiceLocation());
		sb.append(separator);
		sb.append(SMTP_PORT);
		sb.append(is);
		sb.append(getSmtpPort());
		sb.append(separator);
		sb.append(SSL_FLAG);
		sb.append(is);
		sb.append(getSslOptions());
		sb.append(separator);
		// ORIGINAL is written directly before the ACCOUNT_NAME label with no separator, forming
		// one combined key.
		sb.append(ORIGINAL);
		sb.append(ACCOUNT_NAME);
		sb.append(is);
		sb.append(getOriginalAccountName());
		sb.append(separator);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(separator);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(separator);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());

		sb.append(")");
		return sb.toString();
	}

	/**
	 * @param smtpPort
	 *            the smtpPort to set
	 */
	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}

	/**
	 * @return the smtpPort
	 */
	public String getSmtpPort() {
		return smtpPort;
	}

	/**
	 * @param sslOptions
	 *            the sslOptions to set
	 */
	public void setSslOptions(String sslOptions) {
		this.sslOptions = sslOptions;
	}

	/**
	 * @return the sslOptions
	 */
	public String getSslOptions() {
		return sslOptions;
	}	
	
	/**
	 * The given characters replace the stored separator and assignment characters permanently, not
	 * just for this call. Calls on a shared instance from several threads can therefore
	 * interleave.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}	

}
