/*
 * Two int constants: LUCENE_OFF is 0, LUCENE_ON is 1.
 */
package de.dorrora.sesam.gui.client.lucene;

public class LuceneConstants {

    public static final int LUCENE_OFF = 0;

    public static final int LUCENE_ON = 1;

}
