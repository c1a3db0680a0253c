/*
 * Represents one backup run in the restore wizard's expandable results table. Its cells come from
 * a vector indexed by the TaskTableColumns constants. Its child rows are loaded lazily from the
 * results DAO through the wizard. hasChildren first guesses from the backup type, sub type and
 * parent session value; once getChildren has run, it answers from the cached result count instead.
 * getChildrenCount and getChildAt both go through getChildren, so the first expand triggers the
 * one query.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreResultsTableRow extends
		DefaultExpandableRow {

	/**
	 * Cell values, read by position; getValueAt yields null for any index past the end of the
	 * vector.
	 */
	Vector<Object> data = null;
	List<RestoreResultsTableRow> children = null;
	/**
	 * Supplies data access and the row-vector conversion for children; it is null for rows built
	 * with the one-argument constructor, which then load no children.
	 */
	private RestoreWizard wizard;
	/**
	 * Null until getChildren runs; after that it records whether the query returned any results
	 * and overrides the type-based guess in hasChildren.
	 */
	private Boolean hasChildrens = null;

	public RestoreResultsTableRow(Vector<Object> allData) {
		data = allData;
	}

	public RestoreResultsTableRow(RestoreWizard dbConnection, Vector<Object> allData) {
		wizard = dbConnection;
		data = allData;

	}

	@Override
	public Object getValueAt(int rowElem) {
		if (rowElem < data.size()) {
			return data.get(rowElem);
		} else
			return null;
	}
	
	public Vector<Object> getData() {
		return data;
	}
	
	@Override
	public Object addChild(Object arg0) {
		return super.addChild(arg0);
	}


	@SuppressWarnings("null")
	@Override
	public List<RestoreResultsTableRow> getChildren() {
		// Runs once: the non-null list marks the query as done, so later calls return the same
		// list.
		if (children == null) {
			children = new ArrayList<>();
			// The row's saveset value is the session id whose results become this row's children.
			String saveset = (String) getValueAt(TaskTableColumns.SAVESET_COL);
			ResultsFilter filter = new ResultsFilter();
			filter.setSessionId(saveset);
			filter.maxResults = -1;
			List<Results> resultChilds = new ArrayList<Results>();
			try {
				if (wizard != null) {
					// Without a wizard, or on a ServiceException, the list stays empty, so the row
					// ends up with no children and hasChildrens becomes false.
					resultChilds = wizard.getDataAccess().getResultsDao().filter(filter);
				}
			} catch (ServiceException e) {
			}
			hasChildrens = (resultChilds.size() > 0)?true:false;

			for (Results result : resultChilds) {
				Vector<Object> data = wizard.fillDataVectorFromResult(result);
				// Child rows get no wizard, so expanding them issues no further query.
				RestoreResultsTableRow row = new RestoreResultsTableRow(data);
				children.add(row);
			}
			super.setChildren(children);
		}
		return children;
	}
	
	@Override
	public boolean hasChildren() {
		// only VM Ware have childs. if you find other backup types with childs,
		// change implementation to getChildren().size() > 0 ;)
		if (hasChildrens != null) {
			return hasChildrens.booleanValue();
		} else
		if (data != null) {
			String sessionId = (String)getValueAt(TaskTableColumns.PARENT_COL);
			BackupType backupType = (BackupType)getValueAt(TaskTableColumns.BACKUP_TYPE_COL);
			BackupSubType backupSubType = (BackupSubType)getValueAt(TaskTableColumns.BACKUP_SUB_TYPE_COL);
			// Example: a vSphere row with a non-CONFIG sub type whose parent column is blank,
			// "single" or starts with "SG" reports children; any other row reports none until
			// getChildren has run.
			if (BackupType.VM_WARE_VSPHERE.equals(backupType) & !BackupSubType.CONFIG.equals(backupSubType)) {
				return StringUtils.isBlank(sessionId) || Strings.CS.equals("single", sessionId) || Strings.CS.startsWith(sessionId, "SG");
			}			
		}
		return false;
	}

	@Override
	public int getChildrenCount() {
		return getChildren().size();
	}

	@Override
	public Object getChildAt(int arg0) {
		return getChildren().get(arg0);
	}

	@Override
	public Object addChild(int arg0, Object arg1) {
		RestoreResultsTableRow entry = (RestoreResultsTableRow)arg1;
		// Inserts into the list that getChildren creates, so that method must have run first; the
		// argument must be a RestoreResultsTableRow.
		children.add(arg0, entry);
		return arg1;
	}



}
