/*
 * Holds package-private label strings for the message view.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.common.text.I18n;

/**
 * Helper class to provide all the constants
 * 
 * 
 * 
 */
public final class MessageConstants {

    /**
     * Each I18n.get runs once, when the class is initialised, so these strings keep the language
     * active at that moment. The two DUMMY_ constants are fixed literals and are never translated.
     */
    static final String DATA_SIZE = I18n.get("MessageConstants.AMOUNT");
    static final String DUMMY_DATA_SIZE = "DUMMY_AMOUNT";
    static final String SUM_DATA_SIZE = I18n.get("MessageConstants.TotalAmount");
    static final String THROUGHPUT = I18n.get("MessageConstants.THROUGHPUT");
    static final String DUMMY_THROUGHPUT = "DUMMY_THROUGHPUT";
    static final String SUM_THROUGHPUT = I18n.get("MessageConstants.TotalThroughput");
    static final String GB_H = I18n.get("MessageConstants.GbH");
    static final String RUNNING_JOBS = I18n.get("MessageConstants.RunningJobs");
    static final String TOTAL_GB = I18n.get("MessageConstants.TotalGb");
    static final String TOTAL = I18n.get("MessageConstants.SUM");

}
