/*
 * Turns a LisInfo into a Lucene Document of six stored fields, named by the LisInfo label
 * constants, so the entry can be added to a search index. The LisInfo comes from the constructor
 * or setLisInfo, and getDocument reads it at call time.
 */
package de.dorrora.sesam.gui.common;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Builds a lucene document from a LisInfo object.
 * 
 * The document may be added to a lucene index for searching.
 * 
 */
public class LisInfoDocument {

	LisInfo lisInfo = null;

	public LisInfoDocument() {
	}

	public LisInfoDocument(LisInfo lisInfo) {
		this.lisInfo = lisInfo;
	}

	/**
	 * Returns null when no LisInfo is set. The full list-file name is stored but not indexed, so
	 * it can be shown in results but not searched. The names go through the analyzer for word
	 * matching, while file type and modified date range are indexed as single unchanged terms for
	 * exact matching.
	 */
	public Document getDocument() throws OutOfMemoryError {
		if (getLisInfo() == null) {
			return null;
		}

		Field f;
		Document doc = new Document();

		// Field creation may throw OutOfMemoryError

		f = new Field(LisInfo.FULL_LISFILE_NAME, getLisInfo().getFullLisfileName(), Field.Store.YES,
				Field.Index.NO);
		doc.add(f);

		f = new Field(LisInfo.LIS_FILE_NAME, getLisInfo().getLisFileName(), Field.Store.YES,
				Field.Index.ANALYZED);
		doc.add(f);

		f = new Field(LisInfo.FULL_FILE_NAME, getLisInfo().getFullFileName(), Field.Store.YES,
				Field.Index.ANALYZED);
		doc.add(f);

		f = new Field(LisInfo.FILE_NAME, getLisInfo().getFileName(), Field.Store.YES,
				Field.Index.ANALYZED);
		doc.add(f);

		f = new Field(LisInfo.FILE_TYPE, getLisInfo().getFileType(), Field.Store.YES,
				Field.Index.NOT_ANALYZED);
		doc.add(f);

		f = new Field(LisInfo.MODIFIED_DATE_RANGE, getLisInfo().getModifiedDateRangeString(),
				Field.Store.YES, Field.Index.NOT_ANALYZED);
		doc.add(f);

		return doc;
	}

	public LisInfo getLisInfo() {
		return lisInfo;
	}

	public void setLisInfo(LisInfo lisInfo) {
		this.lisInfo = lisInfo;
	}

	/**
	 * Builds a document from the sample strings and prints it, catching an OutOfMemoryError and
	 * printing it instead of letting it propagate.
	 */
	public static void main(String[] args) {
		LisInfo lisInfo = new LisInfo(LisInfo.getSampleName(), LisInfo.getSampleInfo());
		LisInfoDocument lisInfoDocument = new LisInfoDocument(lisInfo);
		try {

			Document doc = lisInfoDocument.getDocument();
			System.out.println(doc.toString());
		} catch (OutOfMemoryError exc) {
			System.out.println(exc.toString());
		}

	}

	public static String getDecription() {
		return "Main method prints a sample LisInfo document";
	}

}
