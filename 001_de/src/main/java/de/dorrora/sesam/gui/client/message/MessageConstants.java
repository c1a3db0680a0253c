/*
 * Holds the string constants shared by the message components in this package. Some are literal
 * keys and labels fixed in code; others are display labels resolved through LocalStrings. All
 * fields are package-private, so only classes in this package can read them.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;

/**
 *
 * Centralized the constants of the message components.
 */
public final class MessageConstants {

	/**
	 * Literal, untranslated values that stay the same in every locale.
	 */
	static final String STATUS_KEY = "STATUS";  //$NON-NLS-1$
	static final String THROUGHPUT_KEY = "THROUGHPUT";  //$NON-NLS-1$
	static final String ACTIVE_BACKUP_KEY = "NUMBER OF ACTIVE BACKUPS";  //$NON-NLS-1$
	static final String ACTIVE_RESTORE_KEY = "NUMBER OF ACTIVE RESTORES";  //$NON-NLS-1$
	static final String AMOUNT_KEY = "AMOUNT";  //$NON-NLS-1$
	static final String streamInfoKey = "STREAM INFO"; //$NON-NLS-1$
	static final String SMS_READ = "SMS_READ"; //$NON-NLS-1$
	static final String DS_READ = "READ";	   //$NON-NLS-1$
	static final String SMS_WRT = "SMS_WRT";   //$NON-NLS-1$
	static final String DS_WRITE = "WRITE";	   //$NON-NLS-1$
	
	static final String EMPTY_STRING = ""; //$NON-NLS-1$
	
		
	/**
	 * Localized values are looked up once, when the class is first initialized, so a later change
	 * of language does not affect them.
	 */
	static final String AMOUNT = LocalStrings.getString("MessageConstants.AMOUNT");  //$NON-NLS-1$
	static final String DUMMY_AMOUNT = "DUMMY_AMOUNT";  //$NON-NLS-1$
	static final String TOTAL_AMOUNT = LocalStrings.getString("MessageConstants.TOTAL_AMOUNT");  //$NON-NLS-1$
	static final String THROUGHPUT = LocalStrings.getString("MessageConstants.THROUGHPUT");  //$NON-NLS-1$
	static final String DUMMY_THROUGHPUT = "DUMMY_THROUGHPUT";  //$NON-NLS-1$
	static final String TOTAL_THROUGHPUT = LocalStrings.getString("MessageConstants.TOTAL_THROUGHPUT");  //$NON-NLS-1$
	static final String GB_H = LocalStrings.getString("MessageConstants.GB_H");  //$NON-NLS-1$
	
	
	static final String RUNNING_JOBS = LocalStrings.getString("MessageConstants.RUNNING_JOBS");  //$NON-NLS-1$
	static final String TOTAL_GB = LocalStrings.getString("MessageConstants.TOTAL_GB");  //$NON-NLS-1$
	static final String TOTAL = LocalStrings.getString("MessageConstants.SUM");  //$NON-NLS-1$
	/**
	 * Holds the literal "GB_H", unlike GB_H above, which holds the localized text for the key
	 * MessageConstants.GB_H.
	 */
	static final String TOTAL_GB_H = "GB_H";  //$NON-NLS-1$
	static final String IDLE = "IDLE";  //$NON-NLS-1$
	
}
