/*
 * Holds string constants for the message package: raw keys such as "STATUS" and "THROUGHPUT", plus
 * localized captions. The captions are looked up through LocalStrings only once, when the class is
 * first initialized. A later change of language does not update them.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;

final public class MessageConstants {

	/**
	 * All fields are package-private, so only classes in this package can use them.
	 */
	final static String STATUS_KEY = "STATUS"; //$NON-NLS-1$
	final static String THROUGHPUT_KEY = "THROUGHPUT"; //$NON-NLS-1$
	final static String ACTIVE_BACKUP_KEY = "NUMBER OF ACTIVE BACKUPS"; //$NON-NLS-1$
	final static String ACTIVE_RESTORE_KEY = "NUMBER OF ACTIVE RESTORES"; //$NON-NLS-1$
	final static String AMOUNT_KEY = "AMOUNT"; //$NON-NLS-1$
	final static String streamInfoKey = "STREAM INFO"; //$NON-NLS-1$
	final static String SMS_READ = "SMS_READ"; //$NON-NLS-1$
	final static String SMS_WRT = "SMS_WRT"; //$NON-NLS-1$
	final static String EMPTY_STRING = ""; //$NON-NLS-1$

	final static String AMOUNT = LocalStrings.getString("MessageConstants.AMOUNT"); //$NON-NLS-1$
	/**
	 * DUMMY_AMOUNT is a fixed literal and is not localized, unlike AMOUNT and TOTAL_AMOUNT beside
	 * it.
	 */
	final static String DUMMY_AMOUNT = "DUMMY_AMOUNT"; //$NON-NLS-1$
	final static String TOTAL_AMOUNT = LocalStrings.getString("MessageConstants.TOTAL_AMOUNT"); //$NON-NLS-1$

	final static String THROUGHPUT = LocalStrings.getString("MessageConstants.THROUGHPUT"); //$NON-NLS-1$
	final static String DUMMY_THROUGHPUT = "DUMMY_THROUGHPUT"; //$NON-NLS-1$
	final static String TOTAL_THROUGHPUT = LocalStrings.getString("MessageConstants.TOTAL_THROUGHPUT"); //$NON-NLS-1$

	final static String GB_H = LocalStrings.getString("MessageConstants.GB_H"); //$NON-NLS-1$
	final static String RUNNING_JOBS = LocalStrings.getString("MessageConstants.RUNNING_JOBS"); //$NON-NLS-1$

	final static String TOTAL_GB = LocalStrings.getString("MessageConstants.TOTAL_GB"); //$NON-NLS-1$
	/**
	 * TOTAL is read from the key MessageConstants.SUM. TOTAL_GB_H is the literal "GB_H", while
	 * GB_H holds localized text, so the two must not be compared with each other.
	 */
	final static String TOTAL = LocalStrings.getString("MessageConstants.SUM"); //$NON-NLS-1$
	final static String TOTAL_GB_H = "GB_H"; //$NON-NLS-1$

}
