/*
 * String codes for the Lucene decoding setting: "0" off, "1" simple, "2" extended decoding.
 */
package de.dorrora.sesam.gui.client.lucene;

public class LuceneConstants
{

	/**
	 * 0 = OFF
	 */
	public static final String LUCENE_OFF = "0";
	/**
	 * 1 = SIMPLE_DECODING
	 */
	public static final String LUCENE_SIMPLE_DECODING = "1";
	/**
	 * 2 = EXTENDED_DECODING
	 */
	public static final String LUCENE_EXTENDED_DECODING = "2";

}
