/*
 * Model column indices of an account row, in the order DialogAccounts.addRow fills them; the SSL
 * column at index 10 has no constant and is addressed as MAIL_BCC + 1.
 */
package de.dorrora.sesam.gui.client.accounts;

public class AccountTableConstants {
	public static final int ACCOUNT_NAME 	= 0;
    public static final int CUSTOMER 		= 1;
    public static final int SMTP_MAIL_ADR 	= 2;
    public static final int SMTP_SERVER		= 3;
    public static final int SMPT_PORT		= 4;
    public static final int MAIL_USERNAME	= 5;
    public static final int MAIL_PASSWORD	= 6;
    public static final int MAIL_TO			= 7;
    public static final int MAIL_CC			= 8;
    public static final int MAIL_BCC		= 9;
}
