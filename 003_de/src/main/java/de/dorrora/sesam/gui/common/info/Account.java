/*
 * Stores one account record as ten strings plus an icon, each read and written through plain
 * getters and setters that check nothing. A separate originalAccountName sits beside accountName
 * and changes only through its own setter. toString joins every text field, the ORIGINAL-prefixed
 * old name and the inherited insert, update and delete flags into one labelled line.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Account extends Markable implements Serializable, SesamTable {

	/**
	 * Fixed identifier, so serialized Account objects keep loading; changing it makes older
	 * streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6686996775715530159L;
	/**
	 * The field is not transient and ImageIcon is Serializable, so the icon is written with the
	 * object. It stays null until setIcon and is never part of toString.
	 */
	private ImageIcon icon = null;
	/**
	 * Each label is fetched once when the class is initialized. toString uses these labels as the
	 * keys before each '=', so the printed keys are whatever LocalStrings returned at that moment.
	 */
	public static final String ACCOUNT_NAME = LocalStrings.getString("ACCOUNT_NAME");
	public static final String KUNDE = LocalStrings.getString("KUNDE");
	public static final String SMTP_EMAIL_ADDRESS = LocalStrings.getString("SMTP_EMAIL_ADDRESS");
	public static final String SMTP_SERVER = LocalStrings.getString("SMTP_SERVER");
	public static final String MAIL_USERNAME = LocalStrings.getString("MAIL_USERNAME");
	public static final String MAIL_PASSWORD = LocalStrings.getString("MAIL_PASSWORD");
	public static final String MAIL_TO = LocalStrings.getString("MAIL_TO");
	public static final String MAIL_CC = LocalStrings.getString("MAIL_CC");
	public static final String MAIL_BCC = LocalStrings.getString("MAIL_BCC");
	public static final String SERVICE_LOCATION = LocalStrings.getString("SERVICE_LOCATION");

    /**
     * Text fields start as empty strings, so a fresh Account returns "" rather than null. The
     * setters store null unchanged, and toString then shows it as "null".
     */
    private String accountName = "";
    private String kunde = "";
    private String smtpEmailAddress = "";
    private String smtpServer = "";
    private String mailUsername = "";
    private String mailPassword = "";
    private String mailTo = "";
    private String mailCc = "";
    private String mailBcc = "";
    private String serviceLocation = "";

    /**
	 * A string to hold the original account name value if update is preferred.
	 */
	private String originalAccountName = "";

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

    public String getKunde() {
        return kunde;
    }

    public void setKunde(String kunde) {
        this.kunde = kunde;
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

	/**
	 * setAccountName leaves this value untouched, so a caller must set both when it wants the old
	 * and new name side by side.
	 */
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

    public String getSmtpServer() {
        return smtpServer;
    }

    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    /**
     * Writes "Account(", then one label=value pair per text field in declaration order, each
     * ending in a comma, then the old name and the three flags. For example, accountName "a" under
     * a label L makes the result begin "Account(L=a,". Values go in unescaped, so a comma or '='
     * inside one looks like a separator.
     */
    public String toString(){
        final char is = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();
        sb.append("Account(");sb.append(ACCOUNT_NAME);sb.append(is);sb.append(getAccountName());sb.append(comma);
        sb.append(KUNDE);sb.append(is);sb.append(getKunde());sb.append(comma);
        sb.append(SMTP_EMAIL_ADDRESS);sb.append(is);sb.append(getSmtpEmailAddress());sb.append(comma);
        sb.append(SMTP_SERVER);sb.append(is);sb.append(getSmtpServer());sb.append(comma);
        sb.append(MAIL_USERNAME);sb.append(is);sb.append(getMailUsername());sb.append(comma);
        sb.append(MAIL_PASSWORD);sb.append(is);sb.append(getMailPassword());sb.append(comma);
        sb.append(MAIL_TO);sb.append(is);sb.append(getMailTo());sb.append(comma);
        sb.append(MAIL_CC);sb.append(is);sb.append(getMailCc());sb.append(comma);
        sb.append(MAIL_BCC);sb.append(is);sb.append(getMailBcc());sb.append(comma);
        sb.append(SERVICE_LOCATION);sb.append(is);sb.append(getServiceLocation());sb.append(comma);

        // ORIGINAL is joined straight onto the ACCOUNT_NAME label with no separator, forming one
        // key.
        sb.append(ORIGINAL);sb.append(ACCOUNT_NAME);sb.append(is);sb.append(getOriginalAccountName());sb.append(comma);

        sb.append(INSERT);sb.append(is);sb.append(isInsert());sb.append(comma);
        sb.append(UPDATE);sb.append(is);sb.append(isUpdate());sb.append(comma);
        // The last pair has no comma, so ")" follows the delete flag directly.
        sb.append(DELETE);sb.append(is);sb.append(isDelete());
        sb.append(")");
        return sb.toString();
    }
}
