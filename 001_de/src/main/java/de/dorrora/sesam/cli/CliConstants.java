/*
 * Holds the keyword strings for yesterday and today as shared constants.
 */
package de.dorrora.sesam.cli;

public class CliConstants {

    public static final String YESTERDAY = "yesterday";

    public static final String TODAY = "today";
    
}
