package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;

import java.util.Vector;

import javax.swing.JCheckBox;

import org.apache.lucene.document.Document;

/**
 * Holds search state for the wizard: hit and detail documents, the hits table model, the chosen
 * result, the lis file name and the transfer vector. Setters store the given references without
 * copying.
 */
public class LuceneSearchData {
    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    private Document[] docs = null;
    private Document[] detailDocs = null;
    private ObjectTableModel hitsTableModel = null;
    private JCheckBox selectCheckBox = null;

    // column indices of the hits table
    static int selectCol = 0;
    /**
     * These indices must match the order of names added in getColumnNames.
     */
    static int enabledCol = 1;
    static int fullFileNameCol = 2;
    static int modifiedDateCol = 3;
    static int lisfileNameCol = 4;

    private Result result = null;
    private String lisfileName = null;
    private Vector<String> transferVector = null;

    /**
     * @return the docs
     */
    public Document[] getDocs() {
	return docs;
    }

    /**
     * @param docs
     *            the docs to set
     */
    void setDocs(Document[] docs) {
	this.docs = docs;
    }

    /**
     * @return the detailDocs
     */
    Document[] getDetailDocs() {
	return detailDocs;
    }

    /**
     * @param detailDocs
     *            the detailDocs to set
     */
    public void setDetailDocs(Document[] detailDocs) {
	this.detailDocs = detailDocs;
    }

    /**
     * Created on first use; the same box is returned afterwards.
     */
    public JCheckBox getSelectCheckBox() {
	if (selectCheckBox == null) {
	    selectCheckBox = new JCheckBox();
	}
	return selectCheckBox;
    }

    /**
     * Created on first use with its column identifiers. Later calls return the same model.
     */
    protected ObjectTableModel getHitsTableModel() {
	if (hitsTableModel == null) {
	    hitsTableModel = new ObjectTableModel();
	    hitsTableModel.setColumnIdentifiers(getColumnNames());
	}
	return hitsTableModel;
    }

    /**
     * The order of the entries defines the column indices declared above.
     */
    private Vector<String> getColumnNames() {
	// column identifiers for the hits table
	Vector<String> columnNames = new Vector<String>();

	columnNames.addElement(RWStrings
		.getString("ExtendedSearchDialog.Column_Select"));
	columnNames.addElement(RWStrings
		.getString("ExtendedSearchDialog.Column_Enabled"));
	columnNames.addElement(RWStrings
		.getString("ExtendedSearchDialog.Column_Filename"));
	columnNames.addElement(RWStrings
		.getString("ExtendedSearchDialog.Column_Modified_date"));
	columnNames.addElement(RWStrings
		.getString("ExtendedSearchDialog.Column_Full_lis_file_name"));
	return columnNames;
    }

    /**
     * @param result
     *            the result to set
     */
    public void setResult(Result result) {
	this.result = result;
    }

    /**
     * @return the result
     */
    public Result getResult() {
	return result;
    }

    /**
     * @param lisfileName
     *            the lisfileName to set
     */
    public void setLisfileName(String lisfileName) {
	this.lisfileName = lisfileName;
    }

    /**
     * @return the lisfileName
     */
    public String getLisfileName() {
	return lisfileName;
    }

    /**
     * @return the transferVector
     */
    public Vector<String> getTransferVector() {
	return transferVector;
    }

    /**
     * @param transferVector
     *            the transferVector to set
     */
    public void setTransferVector(Vector<String> transferVector) {
	this.transferVector = transferVector;
    }

    /**
     * The one search data object of the index search dialog (search.LuceneSearchDialog), created on the
     * first call. Written from its caller: the connection is the dialog's; this data does not keep it.
     */
    private static LuceneSearchData instance = null;

    public static LuceneSearchData getInstance(LocalDBConns dbConnection) {
        if (instance == null) {
            instance = new LuceneSearchData();
        }
        return instance;
    }
}
