/*
 * Turns one LisInfo record into a Lucene Document for indexing, with every field stored so its
 * value can be read back from search hits. main builds a sample record and prints the resulting
 * document.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.gui.common.info.LisInfo;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

public class LisInfoDocument {

    LisInfo lisInfo = null;

    public LisInfoDocument() {}

    public LisInfoDocument(LisInfo lisInfo) {
	this.lisInfo = lisInfo;
    }

    public Document getDocument() throws OutOfMemoryError
    {
	// Without a record there is nothing to index, so null is returned.
	if (getLisInfo() == null) return null;
	Document doc = new Document();

 	// The full lis file name is stored but not indexed, so it can be read from hits but not
 	// searched; the names below are ANALYZED into tokens, while file type and date range are
 	// NOT_ANALYZED and match only as whole terms.
 	doc.add(new Field(LisInfo.FULL_LISFILE_NAME,   getLisInfo().getFullLisfileName(),        Field.Store.YES, Field.Index.NO));
 	doc.add(new Field(LisInfo.LIS_FILE_NAME,       getLisInfo().getLisFileName(),            Field.Store.YES, Field.Index.ANALYZED));
 	doc.add(new Field(LisInfo.FULL_FILE_NAME,      getLisInfo().getFullFileName(),           Field.Store.YES, Field.Index.ANALYZED));
 	doc.add(new Field(LisInfo.FILE_NAME,           getLisInfo().getFileName(),               Field.Store.YES, Field.Index.ANALYZED));
 	doc.add(new Field(LisInfo.FILE_TYPE,           getLisInfo().getFileType(),               Field.Store.YES, Field.Index.NOT_ANALYZED));
 	doc.add(new Field(LisInfo.MODIFIED_DATE_RANGE, getLisInfo().getModifiedDateRangeString(),Field.Store.YES, Field.Index.NOT_ANALYZED));

 	return doc;
    }
    public LisInfo getLisInfo() {
        return lisInfo;
    }

    public void setLisInfo(LisInfo lisInfo) {
        this.lisInfo = lisInfo;
    }
    public static void main(String[] args) {
	LisInfo lisInfo = new LisInfo(LisInfo.getSampleName(), LisInfo.getSampleInfo());
	LisInfoDocument lisInfoDocument = new LisInfoDocument(lisInfo);
	Document doc = null;
	try {
	    doc = lisInfoDocument.getDocument();
		System.out.println(doc.toString());
	} catch (OutOfMemoryError e) {
		System.out.println(e.toString());
	}


    }
    public static String getDecription() {
	return "Main method prints a sample LisInfo document";
    }
}
