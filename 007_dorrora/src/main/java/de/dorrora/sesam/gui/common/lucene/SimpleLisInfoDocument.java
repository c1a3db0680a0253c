/*
 * Turns a SimpleLisInfo into a Lucene Document: the full name and the file name are stored but not
 * indexed, while the file content is read through a Reader into an indexed text field. The content
 * comes from the static file in SimpleLisInfo, not from the wrapped instance.
 */
package de.dorrora.sesam.gui.common.lucene;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Creates a Lucene document object to add to the index directory
 */
public class SimpleLisInfoDocument {
	
	SimpleLisInfo lisInfo = null;

	public SimpleLisInfoDocument() {
		super();
	}

	public SimpleLisInfoDocument(SimpleLisInfo lisInfo) {
		super();
		this.lisInfo = lisInfo;
	}

	/**
	 * Returns null when no SimpleLisInfo is set; otherwise it throws FileNotFoundException if the
	 * shared file cannot be opened. The Reader is opened here and left for Lucene to consume when
	 * the document is indexed.
	 */
	public Document getDocument() throws FileNotFoundException {
		if (getLisInfo() == null) {
			return null;
		}
		Document doc = new Document();
		doc.add(new Field(SimpleLisInfo.FULL_LISFILE_NAME, this.getLisInfo().getFullLisfileName(), Field.Store.YES, Field.Index.NO));
		doc.add(new Field(SimpleLisInfo.LIS_FILE_NAME, this.getLisInfo().getLisFileName(), Field.Store.YES, Field.Index.NO));
		// Reader is not storable.
		getLisInfo();
		Reader reader = new FileReader(SimpleLisInfo.getLisFile());
		doc.add(new Field(SimpleLisInfo.TEXT, reader));

		return doc;
	}

	/**
	 * @return the lisInfo
	 */
	public SimpleLisInfo getLisInfo() {
		return lisInfo;
	}

	/**
	 * @param lisInfo the lisInfo to set
	 */
	public void setLisInfo(SimpleLisInfo lisInfo) {
		this.lisInfo = lisInfo;
	}
	
	public static void main(String[] args) {
		SimpleLisInfo lisInfo = new SimpleLisInfo (SimpleLisInfo.getSampleName(), SimpleLisInfo.getSampleFile());
		SimpleLisInfoDocument lisInfoDocument = new SimpleLisInfoDocument(lisInfo);
		Document doc = null;
		try {
			doc = lisInfoDocument.getDocument();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println(doc.toString());
	}

	/** 
	 * @return decription
	 */
	public static String getDecription() {
		return "Main method prints a sample SimpleLisInfo document";
	}
}
