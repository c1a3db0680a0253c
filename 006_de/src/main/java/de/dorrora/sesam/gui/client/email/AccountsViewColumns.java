/*
 * Defines the column layout of an email-account table: fixed integer column indices, a list of
 * localized header labels in the same order, and the indices of columns to hide. The label list is
 * built on the first call to getColumnNames and the same list is reused afterwards.
 */
package de.dorrora.sesam.gui.client.email;

import de.dorrora.sesam.common.text.I18n;

import java.util.Vector;

public class AccountsViewColumns {
    
    /**
     * Each index must match the position at which getColumnNames adds its label, so reordering one
     * side requires reordering the other.
     */
    public static final int name = 0;
    public static final int customerCol = 1;
    public static final int smtpEmailAddressCol = 2;
    public static final int smtpServerCol = 3;
    public static final int smtpPortCol = 4;
    public static final int mailUsernameCol = 5;
    public static final int mailPasswordCol = 6;
    public static final int mailToCol = 7;
    public static final int mailCcCol = 8;
    public static final int mailBccCol = 9;
    public static final int sslOptionsCol = 10;
    public static final int serviceLocationCol = 11;
    public static final int accountObjectCol = 12;

        /**
         * Callers receive this list itself, so a change one caller makes is seen by all the
         * others.
         */
        private static final Vector<String> columnNames = new Vector<String>();

        /**
         * @return the columnNames
         */
        public static Vector<String> getColumnNames() {
            // The list is filled only while empty, so labels are looked up once.
            if (columnNames.isEmpty()) {
                columnNames.addElement(I18n.get("ACCOUNT_LABEL_NAME"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_CUSTOMER"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_SMTP_EMAIL_ADDRESS"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_SMTP_SERVER"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_SMTP_PORT"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_MAIL_USERNAME"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_MAIL_PASSWORD"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_MAIL_TO"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_MAIL_CC"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_MAIL_BCC"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_SSL_OPTIONS"));
        	columnNames.addElement(I18n.get("ACCOUNT_LABEL_SERVICE_LOCATION"));
        	// This header is a literal string rather than an I18n lookup.
        	columnNames.addElement("ACCOUNT_OBJECT");
            }
            return columnNames;
        }

    /**
     * These are the service-location (11) and account-object (12) columns.
     */
    public static int[] colsToHide = { serviceLocationCol, accountObjectCol };
    
  
}
