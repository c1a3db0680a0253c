/*
 * Carries one mail account's settings as strings between the GUI and the persistence model.
 * toAccount fills an instance from an Accounts object, and convertAccountsListToAccountArray
 * applies it to a whole list. The static toAccounts maps an instance back, turning empty strings
 * into null and parsing the port into a Long. toString lists every field under localized labels
 * and masks the password. It also prints the insert, update and delete flags inherited from
 * Markable. Its separator characters are instance state that toString(char, char) changes for
 * every later call.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.type.SslOption;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This is a wrapper class for mail accounts. It is used to prepare database
 * entries.
 * 
 */

@Deprecated
public class Account extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = -6686996775715530159L;
	private ImageIcon icon = null;
	/**
	 * Labels are read from LocalStrings once, when the class is initialised; toString uses them as
	 * the key names, so its output text depends on those localized strings.
	 */
	public static final String ACCOUNT_NAME = LocalStrings.getString("ACCOUNT_NAME");;
	public static final String CUSTOMER = LocalStrings.getString("CUSTOMER");;
	public static final String SMTP_EMAIL_ADDRESS = LocalStrings.getString("SMTP_EMAIL_ADDRESS");;
	public static final String SMTP_SERVER = LocalStrings.getString("SMTP_SERVER");;
	public static final String MAIL_USERNAME = LocalStrings.getString("MAIL_USERNAME");;
	public static final String MAIL_PASSWORD = LocalStrings.getString("MAIL_PASSWORD");;
	public static final String MAIL_TO = LocalStrings.getString("MAIL_TO");;
	public static final String MAIL_CC = LocalStrings.getString("MAIL_CC");;
	public static final String MAIL_BCC = LocalStrings.getString("MAIL_BCC");;
	public static final String SERVICE_LOCATION = LocalStrings.getString("SERVICE_LOCATION");;
	public static final String SMTP_PORT = LocalStrings.getString("SMTP_PORT");;
	public static final String SSL_FLAG = LocalStrings.getString("SSL_FLAG");;
	
    /**
     * Fields start as "" rather than null; toAccounts calls equals("") on accountName,
     * smtpEmailAddress, smtpServer and mailTo without a null check, so these four must never be
     * set to null.
     */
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
     * Only toString reads originalAccountName, printing it under the ORIGINAL prefix; neither
     * toAccount nor toAccounts copies it.
     */
    private String originalAccountName = "";
	/**
	 * separator and is control the format of toString; toString(char, char) overwrites them, and
	 * the new values stay in effect for later plain toString calls on the same instance.
	 */
	private char separator = ',';
	private char is = '=';

    /**
     * @return Returns the accountName.
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * @param accountName
     *            The accountName to set.
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    
	@Override
	public ImageIcon getIcon() {
		return icon;
	}

	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getMailBcc() {
		return mailBcc;
	}

	public void setMailBcc(String mailBcc) {
		this.mailBcc = mailBcc;
	}

	public String getMailCc() {
		return mailCc;
	}

	public void setMailCc(String mailCc) {
		this.mailCc = mailCc;
	}

	public String getMailPassword() {
		return mailPassword;
	}

	public void setMailPassword(String mailPassword) {
		this.mailPassword = mailPassword;
	}

	public String getMailTo() {
		return mailTo;
	}

	public void setMailTo(String mailTo) {
		this.mailTo = mailTo;
	}

	public String getMailUsername() {
		return mailUsername;
	}

	public void setMailUsername(String mailUsername) {
		this.mailUsername = mailUsername;
	}

	public String getOriginalAccountName() {
		return originalAccountName;
	}

	public void setOriginalAccountName(String originalAccountName) {
		this.originalAccountName = originalAccountName;
	}

	public String getServiceLocation() {
		return serviceLocation;
	}

	public void setServiceLocation(String serviceLocation) {
		this.serviceLocation = serviceLocation;
	}

	public String getSmtpEmailAddress() {
		return smtpEmailAddress;
	}

	public void setSmtpEmailAddress(String smtpEmailAddress) {
		this.smtpEmailAddress = smtpEmailAddress;
	}

	/**
	 * Writes the same field as setSmtpEmailAddress, so the sender and the SMTP e-mail address are
	 * one value.
	 */
	public void setSender(String smtpEmailAddress) {
		this.smtpEmailAddress = smtpEmailAddress;
	}

	public String getSmtpServer() {
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	 @Override
	 public String toString(){
	    	// With the default characters an account named "a" starts as "Account(" + ACCOUNT_NAME
	    	// label + "=a," and the output ends with the delete flag and ")"; the separator is
	    	// written between pairs, never after the last one.
	    	StringBuffer sb = new StringBuffer();
			sb.append("Account("); //$NON-NLS-1$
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
			// The password is replaced by a fixed mask, so its value never reaches the string
			// form.
			sb.append("********"); //$NON-NLS-1$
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
			// ORIGINAL and the ACCOUNT_NAME label are joined without a separator to form the key
			// for the original name.
			sb.append(ORIGINAL);
			sb.append(ACCOUNT_NAME);
			sb.append(is);
			sb.append(getOriginalAccountName());
			sb.append(separator);
			// INSERT, UPDATE and DELETE are inherited label constants; the flag values come from
			// the Markable state.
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
			sb.append(")"); //$NON-NLS-1$
			return sb.toString();
	    }

	/**
	 * Sets the smtp port.
	 */
	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}

	/**
	 * Returns the smtp port.
	 */
	public String getSmtpPort() {
		return smtpPort;
	}

	/**
	 * Sets the ssl options.
	 */
	public void setSslOptions(String sslOptions) {
		this.sslOptions = sslOptions;
	}

	/**
	 * Returns the ssl options.
	 */
	public String getSslOptions() {
		return sslOptions;
	}
	 
	/**
	 * Sets the instance's separator characters before delegating; for example, toString(';', ':')
	 * gives "label:value;" pairs, and so does every plain toString call after it.
	 */
	public String toString(char separator, char is){
		this.separator = separator;
		this.is = is;
    	return toString();
    }

	/**
	 * Overwrites this instance and returns it so that callers can chain the call; name,
	 * smtpEmailAddress, smtpServer and mailTo are dereferenced without a null check and must be
	 * present in dto, while the other optional fields become null instead of "".
	 */
	public Account toAccount(Accounts dto)
	{
		this.setAccountName(dto.getName().toString());
		this.setCustomer(dto.getCustomer()==null?null:dto.getCustomer().toString());
		this.setSmtpEmailAddress(dto.getSmtpEmailAddress().toString());
		this.setSmtpServer(dto.getSmtpServer().toString());
		// The port is turned into text by its own toString, so a stored port of 587 becomes "587".
		this.setSmtpPort(dto.getSmtpPort()==null?null:dto.getSmtpPort().toString());
		this.setSslOptions(dto.getSslOptions()==null?null:dto.getSslOptions().toString());
		this.setMailUsername(dto.getMailUsername()==null?null:dto.getMailUsername().toString());
		this.setMailPassword(dto.getMailPassword()==null?null:dto.getMailPassword().toString());
		this.setMailTo(dto.getMailTo().toString());
		this.setMailCc(dto.getMailCc()==null?null:dto.getMailCc().toString());
		this.setMailBcc(dto.getMailBcc()==null?null:dto.getMailBcc().toString());
		this.setServiceLocation(dto.getServiceLocation()==null?null:dto.getServiceLocation().toString());
		return this;
	}
	
	/**
	 * Each element gets a fresh Account; the Vector is copied into an exactly sized array, so an
	 * empty list yields a zero-length array and a null list throws NullPointerException in the
	 * loop.
	 */
	public static Account[] convertAccountsListToAccountArray(List<Accounts> list)
    {
		Account[] infos = null;
		Vector<Account> v = new Vector<Account>();
		for (Accounts dto : list)
		{
			Account c = new Account();
			v.add(c.toAccount(dto));
		}
		infos = (Account[])v.toArray(new Account[v.size()]);
		return infos;
    }

	/**
	 * Empty strings become null in the Accounts object, so a blank field is stored as absent; the
	 * four fields without null guards throw NullPointerException if they are null.
	 */
	public static Accounts toAccounts(Account obj) {
		Accounts dto = new Accounts();
		dto.setName(obj.getAccountName().equals("")?null:obj.getAccountName());
		dto.setCustomer(obj.getCustomer()==null||obj.getCustomer().equals("")?null:obj.getCustomer());
		dto.setSmtpEmailAddress(obj.getSmtpEmailAddress().equals("")?null:obj.getSmtpEmailAddress());
		dto.setSmtpServer(obj.getSmtpServer().equals("")?null:obj.getSmtpServer());
		// A non-empty port is parsed with Long.valueOf: "587" becomes 587L, and a non-numeric
		// value such as "smtp" throws NumberFormatException.
		dto.setSmtpPort(obj.getSmtpPort()==null||obj.getSmtpPort().equals("")?null:Long.valueOf(obj.getSmtpPort()));
		// Unlike the other fields, sslOptions is handed to SslOption.fromString as it stands, with
		// no empty or null check here.
		dto.setSslOptions(SslOption.fromString(obj.getSslOptions()));
		dto.setMailUsername(obj.getMailUsername()==null||obj.getMailUsername().equals("")?null:obj.getMailUsername());
		dto.setMailPassword(obj.getMailPassword()==null||obj.getMailPassword().equals("")?null:obj.getMailPassword());
		dto.setMailTo(obj.getMailTo().equals("")?null:obj.getMailTo());
		dto.setMailCc(obj.getMailCc()==null||obj.getMailCc().equals("")?null:obj.getMailCc());
		dto.setMailBcc(obj.getMailBcc()==null||obj.getMailBcc().equals("")?null:obj.getMailBcc());
		dto.setServiceLocation(obj.getServiceLocation()==null||obj.getServiceLocation().equals("")?null:obj.getServiceLocation());
		return dto;
	}


	
}
