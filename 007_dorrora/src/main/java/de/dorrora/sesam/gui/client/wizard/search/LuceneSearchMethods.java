/*
 * Runs the full-text search step of the restore wizard. It checks for or builds a search index of
 * lis files through LuceneDataAccess, runs the query held by ObservableQuery, fills the hits
 * table, and turns the checked hit into a Result for the wizard. Search state lives in the parent
 * dialog's LuceneSearchData: docs, detail docs, hits table model, result, lisfile name and
 * transfer vector. This class keeps only the connection and a lazily built access object. The
 * steps build on each other: searchActionPerformed stores docs, showResults reads them to fill the
 * table, retrieveResultingValues reads the checked rows, and transferToRestoreWizard reads the
 * Result it stored.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.gui.client.access.RestoreDataAccess;
import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.LuceneDataAccess;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.LisInfo;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.AutofitTableColumns;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.Vector;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public class LuceneSearchMethods {

	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	PageListWizardDialog _parentDialog = null;
	/**
	 * Taken once from the wizard's server connection in the constructor and passed to every index
	 * call.
	 */
	private LocalDBConns dbConnection = null;
	/**
	 * Left null until getLuceneAccess first needs it, then built with dbConnection and reused, so
	 * the connection must be set before any index call.
	 */
	private LuceneDataAccess luceneAccess = null;

	/**
	 * Needs a parent dialog whose restore wizard already exists; a null dialog or wizard throws
	 * NullPointerException here.
	 */
	public LuceneSearchMethods(PageListWizardDialog parentDialog) {
		super();
		this._parentDialog = parentDialog;
		this._parentDialog.getRWParent();
		setDbConnection(this._parentDialog.getRWParent().getServerConnection());
	}

	/**
	 * @return the number of indexed documents, 0 if there is no index, -1 on
	 *         error
	 */
	public int indexCheckActionPerformed() {
		// Stays -1 when getNumDocs throws, which the javadoc names as the error value.
		int retVal = -1;
		boolean success = false;

		// An IOException while checking existence is only printed and leaves success false, so
		// this case returns 0 (no index) rather than -1.
		try {
			success = indexExists();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// if the index does not exist
		if (!success) {
			retVal = 0;
		} else {
			try {
				retVal = getLuceneAccess().getNumDocs(getDbConnection());
			} catch (AccessControlException e) {
				e.printStackTrace();
			} catch (CorruptIndexException e) {
				e.printStackTrace();
			} catch (LockObtainFailedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return retVal;
	} // indexCheckActionPerformed

	public void searchActionPerformed() throws IOException {
		boolean success = false;

		// A null or zero-length query shows a message and returns before the index is touched; a
		// query of only spaces is not treated as empty.
		if (isEmptyQuery()) {
			_parentDialog.showMissingSearchPatternMessage();
			return;
		}

		// The search runs only when an index exists. On a failed search, setDocs is never reached,
		// so LuceneSearchData keeps the documents of any earlier search.
		success = indexExists();

		if (success) {
			success = executeLuceneSearch();
		} else {
			_parentDialog.showMissingIndexMessage();
		}
	}

	public void showResults() {
		Vector<String> v = null;

		// get an empty hitsTableModel
		_parentDialog.getLuceneSearchData().getHitsTableModel().clear();

		String query = ObservableQuery.getInstance().getQuery();

		v = new Vector<String>();
		// Collects the full lis file name of each stored hit; with no hits the array is empty, but
		// the detail lookup below still runs with it.
		if (getDocs() != null && getDocs().length > 0) {
			sesamLogger.info("Found " + getDocs().length + " matching lisfiles.");
			for (int i = 0; i < getDocs().length; i++) {
				Document doc = getDocs()[i];

				v.addElement(doc.get(LisInfo.FULL_LISFILE_NAME));
			}
		}
		String[] strArray = v.toArray(new String[v.size()]);

		Document[] detailDocs = null;
		// Any failure, including running out of memory, leaves detailDocs null; that null is still
		// stored, and showHits then adds no rows.
		try {
			detailDocs = getLuceneAccess().retrieveDetailDocs(getDbConnection(), query, strArray);
		} catch (AccessControlException e) {
			e.printStackTrace();
		} catch (CorruptIndexException e) {
			e.printStackTrace();
		} catch (LockObtainFailedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}

		_parentDialog.getLuceneSearchData().setDetailDocs(detailDocs);
		showHits();
	} // showResults()

	private ObjectTableModel getHitsTableModel() {
		return _parentDialog.getLuceneSearchData().getHitsTableModel();
	}

	private Document[] getDocs() {
		return _parentDialog.getLuceneSearchData().getDocs();
	}

	private Document[] getDetailDocs() {
		return _parentDialog.getLuceneSearchData().getDetailDocs();
	}

	private boolean isEmptyQuery() {
		String query = ObservableQuery.getInstance().getQuery();
		if (query == null) {
			return true;
		}
		return query.length() == 0;
	}

	private boolean indexExists() throws IOException {
		boolean success = getLuceneAccess().indexExists(getDbConnection());
		return success;
	}

	public boolean createIndex() {
		boolean result = false;
		// true is passed as the create flag, and the access layer's boolean result is returned
		// unchanged.
		boolean createIndex = true;
		result = getLuceneAccess().addAllLisFiles(getDbConnection(), createIndex);
		return result;
	}

	/**
	 * @return true if the query was executed and its documents were stored
	 */
	private boolean executeLuceneSearch() {
		Document[] docs = null;
		boolean result = false;

		// read the current query
		String query = ObservableQuery.getInstance().getQuery();

		// Docs are stored only when the query succeeds; every catch returns false without touching
		// LuceneSearchData.
		try {
			docs = getLuceneAccess().getQueryResults(getDbConnection(), query);
			_parentDialog.getLuceneSearchData().setDocs(docs);
			result = true;
		} catch (AccessControlException e) {
			sesamLogger.error("LuceneSearchMethods.executeLuceneSearch -- AccessControlException " + e.getMessage());
			return false;
		} catch (RemoteException e) {
			sesamLogger.error("LuceneSearchMethods.executeLuceneSearch -- RemoteException " + e.getMessage());
			return false;
		} catch (CorruptIndexException e) {
			sesamLogger.error("LuceneSearchMethods.executeLuceneSearch -- InvocationTargetException " + e.getMessage());
			return false;
		} catch (LockObtainFailedException e) {
			sesamLogger
					.error("LuceneSearchMethods.executeLuceneSearch -- LockObtainFailedException " + e.getMessage());
			return false;
		} catch (IOException e) {
			sesamLogger.error("LuceneSearchMethods.executeLuceneSearch -- IOException " + e.getMessage());
			return false;
		} catch (InvocationTargetException e) {
			// The message is taken from the wrapped exception; when it has none, the stack trace
			// is printed instead of logging an empty message.
			String message = e.getTargetException().getMessage();
			if (message == null) {
				e.printStackTrace();
			} else {
				sesamLogger.error("LuceneSearchMethods.executeLuceneSearch -- " + e.getTargetException().getMessage());
			}
			return false;
		} catch (ParseException e) {
			sesamLogger.error("LuceneSearchMethods.executeLuceneSearch -- ParseException " + e.getMessage());
			return false;
		}
		return result;
	}

	/**
	 * show all the result detail docs delivered by a Lucene query via
	 * LuceneSearchMethods.executeLuceneSearch()
	 */
	private void showHits() {
		if (getDetailDocs() == null || getDetailDocs().length <= 0) {
			return;
		}

		if (getDetailDocs().length == 0)
			sesamLogger.info("Found " + getDetailDocs().length + " matching saveset.");
		else
			sesamLogger.info("Found " + getDetailDocs().length + " matching savesets.");
		// Each row gets five cells: an unchecked select flag, an empty string, then the document's
		// full_file_name, modified_date_range and lis_file_name fields. retrieveResultingValues
		// reads these cells through LuceneSearchData's column constants, so this order and those
		// constants must agree.
		for (int i = 0; i < getDetailDocs().length; i++) {
			Vector data = new Vector();
			Document doc = getDetailDocs()[i];
			data.addElement(new Boolean(false)); // select check box
			data.addElement(new String(""));
			data.addElement(doc.get(("full_file_name")));
			data.addElement(doc.get(("modified_date_range")));
			data.addElement(doc.get(("lis_file_name")));
			getHitsTableModel().addRow(data);
		}

		SortableTable table = _parentDialog.getRWComponents().getHitsTable();
		boolean includeColumnHeaderWidth = true;
		int columnPadding = 4;
		boolean fit = false;
		// Fits column widths to content and headers with 4 pixels of padding, without forcing the
		// table to its viewport width.
		AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);
		// Rewrites every row after filling: the select flag becomes false and the enabled cell
		// "1".
		setAllCols(false);
	}

	private void setAllCols(Boolean b) {
		// The row count comes from the hits table's model while writes go through
		// LuceneSearchData's model; the loop relies on both having the same number of rows.
		int rows = _parentDialog.getRWComponents().getHitsTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
			getHitsTableModel().setValueAt(b, row, LuceneSearchData.selectCol);
			getHitsTableModel().setValueAt("1", row, LuceneSearchData.enabledCol);
		}
		_parentDialog.getRWComponents().getHitsTable().repaint();
	}

	/**
	 * Retrieve the result for the lisfile, i.e. the save via this Lucene search
	 * .. without a lisfile name, the null result is returned.
	 * 
	 * @param lisfileName
	 * @return the result found by the lisfile name, else null
	 */
	protected Result getResultViaLisfileName(String lisfileName) {
		if (lisfileName == null) {
			return null;
		}

		Result result = null;

		// 1st Task
		int beginIndex = 0;
		// The name is split at its last dash: the task comes before it, then eight date
		// characters, one skipped character, and a three-digit counter. For
		// "nightly-YYYYMMDD_007", the dash is at index 7, task is "nightly", the date is indexes 8
		// to 15, index 16 is skipped, and "007" (indexes 17 to 19) becomes "7". A name without a
		// dash, or shorter than the dash index plus 13, throws StringIndexOutOfBoundsException.
		int endIndex = lisfileName.lastIndexOf("-");
		String task = lisfileName.substring(beginIndex, endIndex);

		// 2nd Datestamp
		String dateStamp = lisfileName.substring(endIndex + 1, endIndex + 9);
		// The converted date stamp gets a zero time of day appended before the lookup.
		String datum = DateUtils.makeTimeStamp(dateStamp) + " 00:00:00";

		// 3rd counter
		String cnt = lisfileName.substring(endIndex + 10, endIndex + 13);
		int i = 0;
		try {
			// A non-numeric counter is swallowed and becomes "0"; parsing also drops leading
			// zeros.
			i = Integer.parseInt(cnt);
		} catch (NumberFormatException nfe) {
			;
		}
		cnt = String.valueOf(i);

		_parentDialog.getRWParent();
		// A new RestoreDataAccess is built on each call, and the Result is looked up by task, date
		// and counter.
		result = new RestoreDataAccess(_parentDialog.getRWParent().getServerConnection()).getResultViaDatum(task, datum, cnt);

		return result;
	}

	/**
	 * Transfer the result of the search to the task tree of the restore wizard
	 */
	public void transferToRestoreWizard() {
		// clear all data within the all data table
		if (_parentDialog.getRWParent().getAllData() != null) {
			// Existing rows are removed before initAllData, so only rows from this result remain.
			_parentDialog.getRWParent().getAllData().removeAllElements();
		}

		// transfer the result to the prepared vector of the main wizard
		_parentDialog.getRWParent().setResult(_parentDialog.getLuceneSearchData().getResult());
		_parentDialog.getRWParent().initAllData(_parentDialog.getRWParent().getResult());

		// Exit in case that the result cannot be initiated
		if (_parentDialog.getRWParent().getAllData().isEmpty()) {
			// When the result yields no rows, the method stops here: the tasks table keeps its old
			// model and the next button keeps its state.
			return;
		}

		// transfer all data (BasicDataBase instances of
		// IBasicDataBaseManagement.getResultData() ) into all task table model
		// data, i.e. AllTasksTable.getModel().getData()
		// (needed for method getRecordFromAllTreeData)
		_parentDialog.getRWParent().transferAllDataToSelectedTaskTables();

		// The new model wraps the wizard's all-data vector and column names, replacing the tasks
		// table's previous model.
		ObjectTableModel m = new ObjectTableModel(_parentDialog.getRWParent().getAllData(), _parentDialog
				.getRWParent().getColumnNames());

		_parentDialog.getRWComponents().getTasksTable().setModel(m);
		_parentDialog.getRWComponents().getTasksTable().setToolTipText(null);

		// set renderers for the JTable of the prepared tasks
		_parentDialog.getRWParent().setRenderers(_parentDialog.getRWComponents().getTasksTable());
		// 0 is ListSelectionModel.SINGLE_SELECTION, so only one task row can be selected.
		_parentDialog.getRWComponents().getTasksTable().setSelectionMode(0);
		_parentDialog.getRWParent().setColumnWidths(_parentDialog.getRWComponents().getTasksTable());
		_parentDialog.getRWComponents().getTasksTable()
				.setPreferredScrollableViewportSize(
						_parentDialog.getRWComponents().getTasksTable().getPreferredScrollableViewportSize());

		// enable the go to next wizard page button
		_parentDialog.getRWParent().getWeiterButton().setEnabled(true);

		_parentDialog.getRWParent().setTaskTreeChanged(true);

		// the selected files are not processed further
		Vector<String> v = _parentDialog.getLuceneSearchData().getTransferVector();
		if (v.size() > 0) {

		}
	}

	public void resetResultingValues() {
		Result result = null;
		String lisfileName = null;
		Vector<String> v = null;
		_parentDialog.getLuceneSearchData().setResult(result);
		_parentDialog.getLuceneSearchData().setLisfileName(lisfileName);
		// retrieveResultingValues is what fills these three values again.
		_parentDialog.getLuceneSearchData().setTransferVector(v);
	}

	public void retrieveResultingValues() {
		String lisfileName = null;
		String fullFileName = null;
		Vector<String> v = new Vector<String>(); // vector with the selected
													// files in the hits table

		int actRowCount = getHitsTableModel().getRowCount();
		// Every checked row adds its full file name to the transfer vector, but lisfileName keeps
		// only the last checked row, so with several checked rows the Result comes from the last
		// one.
		for (int row = 0; row < actRowCount; row++) {
			if (getHitsTableModel().getValueAt(row, LuceneSearchData.selectCol).equals(Boolean.TRUE)) {
				lisfileName = (String) getHitsTableModel().getValueAt(row, LuceneSearchData.lisfileNameCol);
				fullFileName = (String) getHitsTableModel().getValueAt(row, LuceneSearchData.fullFileNameCol);
				v.add(fullFileName);
			}
		}
		// With no row checked, lisfileName is null, the lookup returns null, and the values stored
		// earlier are left unchanged.
		Result result = getResultViaLisfileName(lisfileName);
		if (result == null) {
			return;
		}

		_parentDialog.getLuceneSearchData().setResult(result);
		_parentDialog.getLuceneSearchData().setLisfileName(lisfileName);
		_parentDialog.getLuceneSearchData().setTransferVector(v);
	}

	private LocalDBConns getDbConnection() {
		return dbConnection;
	}

	private void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	private LuceneDataAccess getLuceneAccess() {
		if (luceneAccess == null)
			luceneAccess = new LuceneDataAccess(getDbConnection());
		return luceneAccess;
	}
}
