package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.grid.CellRendererManager;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffCellEditor;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffCellRenderer;
import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * This class shows a list of Savesets.
 */
public class SavesetsTable extends ToolTipSortableTable {
	private static final long serialVersionUID = -1273222386062765099L;
	private Vector<String> savesetColumnNames = null;

	/**
	 * Create a new Savesettabel
	 */
	public SavesetsTable() {
		super();
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRenderers();
	}

	/**
	 * The registration goes through the static CellRendererManager, so it applies to any table
	 * using OnOffCellEditor.CONTEXT. It is repeated for each new table.
	 */
	private void setRenderers() {
		OnOffCellRenderer cr = new OnOffCellRenderer();
		CellRendererManager.registerRenderer(Boolean.class, cr, OnOffCellEditor.CONTEXT);
	}
	
	/**
	 * Get the names of the columns of the table.
	 * 
	 * @return Vector of Strings, which are the names of the columns
	 */
	public Vector<String> getColumnNames() {
		// The list is built once and then cached. Its order must match the indexes in
		// SavesetViewColumns.
		if (savesetColumnNames == null) {
			savesetColumnNames = new Vector<String>();
			savesetColumnNames.addElement(LocalStrings
					.getString("MediaDialog.Column_Task")); // 0
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Sesam_date")); // 1
			savesetColumnNames.addElement(LocalStrings
					.getString("MediaDialog.Column_Count")); // 2
			savesetColumnNames.addElement(LocalStrings
					.getString("MediaDialog.Column_Saveset")); // 3
			savesetColumnNames.addElement(LocalStrings
					.getString("MediaDialog.Column_Split")); // 4
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_State")); // 5
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Start_time")); // 6
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Stop_time")); // 7
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Type")); // 8
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Data_size")); // 9
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_SavesetOriginal")); // 10
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Media_pool")); // 11
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Eol")); // 12
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Client")); // 13
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Last_full")); // 14
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Message")); // 15
			savesetColumnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Locked")); //16
		}
		return savesetColumnNames;
	}

	/**
	 * Adds an array of Result-Objects to the Model.
	 * 
	 * @param result
	 * @param lastGoodFullJobsHash
	 * @param tmR
	 * @return the filled table-model
	 */
	public SaveSetTreeTableModel populateSavesetTable(Result[] result,
			Hashtable<String, String> lastGoodFullJobsHash,
			SaveSetTreeTableModel tmR) {
		// A null result leaves tmR unchanged. Rows are appended without clearing tmR, so tmR and
		// lastGoodFullJobsHash must be non-null when result is not null.
		if (result != null) {
			for (Result info : result) {
				// Each Result is wrapped with all other TaskDataObject arguments null.
				TaskDataObject taskDataTree = new TaskDataObject(null,
						null, null, null, info);

				SavesetDataObject dataTree = new SavesetDataObject(taskDataTree,
						lastGoodFullJobsHash);
				SavesetTreeTableRow rowTree = new SavesetTreeTableRow(dataTree);
				tmR.addRow(rowTree);
			}
		}
		return tmR;
	}

	/**
	 * Collects the job names and their last execution time from the given rows.
	 * 
	 * @param vsesamQuery rows holding the job name and the stop time
	 * @return A Hashtable with the formatted stopTim as value and the jobname
	 *         as key
	 */
	public Hashtable<String, String> getLastGoodFullJobs(Vector<String[]> vsesamQuery) {
		Hashtable<String, String> lastGoodFullJobsHash = new Hashtable<String, String>();
		Vector<String []> lastGoodFullJobs = vsesamQuery;
		
		String jobname = null;
		String timStamp = null;

		if (lastGoodFullJobs != null) {
			// Each row holds the job name at index 0 and the timestamp at index 1, so it needs at
			// least two elements. Null or empty timestamps are skipped. A later row for the same
			// job overwrites the earlier one. A null job name with a timestamp throws, because
			// Hashtable rejects null keys.
			for(int i = 0; i < lastGoodFullJobs.size(); i++) {
				String[] jobRow = lastGoodFullJobs.elementAt(i);
				jobname = jobRow[0];
				timStamp = jobRow[1];

				if (timStamp != null && timStamp.length() > 0) {
					lastGoodFullJobsHash.put(jobname, timStamp);
				}
			}
		}
		return lastGoodFullJobsHash;
	}

}
