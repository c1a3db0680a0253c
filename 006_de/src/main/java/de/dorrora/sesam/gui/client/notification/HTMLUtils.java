/*
 * Strips paragraph tags in upper and lower case, and line-feed and carriage-return characters,
 * from text by plain string replacement.
 */
package de.dorrora.sesam.gui.client.notification;

public class HTMLUtils {
	public static final String html_TAG 		= "<html>";
	public static final String html_END_TAG 	= "</html>";
	public static final String HTML_TAG 		= "<HTML>";
	public static final String HTML_END_TAG 	= "</HTML>";
	public static final String p_TAG 			= "<p>";
	public static final String p_END_TAG 		= "</p>";
	public static final String P_TAG 			= "<P>";
	public static final String P_END_TAG 		= "</P>";
	public static final String LF 				= "\n";
	public static final String CR 				= "\r";
	
	public static String removeAllPTags( String text ) {
		// Null and empty strings are returned unchanged, so callers may pass either without a
		// check.
		if( text == null || text.isEmpty() ) return text;
		
		text = text.replace( P_TAG, "" );
		text = text.replace( p_TAG, "" );
		text = text.replace( p_END_TAG, "" );
		text = text.replace( P_TAG, "" );
		text = text.replace( P_END_TAG, "" );
		
		return text;
	}
	
	public static String removeAllLineBreaks( String text ) {
		if( text == null || text.isEmpty() ) return text;
		
		// Removing LF and CR separately also drops both halves of a CRLF pair, so "a\r\nb" becomes
		// "ab".
		text = text.replace( LF, "" );
		text = text.replace( CR, "" );
		
		return text;
	}
}
