/*
 * Adapts one TaskDataObject to a tree-table row whose column indexes map to that object's fields,
 * for reading and for writing. The table type is fixed at construction and picks one of two column
 * layouts: in RESTART_TASK column 0 is the restart flag, and in every other type that column is
 * absent. getValueAt and setValueAt dispatch on the type, and setObj swaps in a new data object
 * and pushes a fixed set of its fields back through setValueAt. The label column joins this row's
 * label with the labels of the related objects. getId, getMtime and getParentId all read the data
 * object's result, and the parent id is the result's session id.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.tree.UpdateableTreeTableRow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Tree table row showing a {@link TaskDataObject}.
 */
public class TaskTreeTableRow
		extends
		UpdateableTreeTableRow<String, TaskDataObject> {

	/**
	 * the current {@link TaskDataObject}.
	 */
	private TaskDataObject dataObject;

	/**
	 * the current {@link TableType}.
	 */
	private final TableType tableType;

	/**
	 * the related {@link TaskDataObject}.
	 */
	private final Map<String, TaskDataObject> relatedObjects;

	/**
	 * Lives on the row rather than on dataObject, so setObj keeps it when it replaces the data
	 * object; it is the last column in both layouts (51 for restart, 50 otherwise).
	 */
	private String				savesetSplitContent;

	/**
	 * initializes the {@link TaskTreeTableRow}.
	 *
	 * @param dataObject
	 * @param tableType
	 */
	public TaskTreeTableRow(TaskDataObject dataObject, TableType tableType) {
		// The related-objects map starts empty, and nothing in this class adds to it; entries come
		// through the protected getter.
		super();
		this.relatedObjects = new HashMap<String, TaskDataObject>();
		// These checks run only when the JVM has assertions enabled. Otherwise a null dataObject
		// passes here and fails later with a NullPointerException on first access, and a null
		// tableType silently selects the non-restart layout.
		assert (dataObject != null);
		assert (tableType != null);
		this.dataObject = dataObject;
		this.tableType = tableType;
	}

	/**
	 * @return the relatedObjects
	 */
	protected Map<String, TaskDataObject> getRelatedObjects() {
		// Returns the live map, not a copy, so entries added by the caller show up in the next
		// getCombinedLabel result.
		return relatedObjects;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.swing.tree.UpdateableTreeTableRow#getValueAt(int)
	 */
	@Override
	public Object getValueAt(final int column) {
		// RESTART_TASK is the receiver of equals, so a null tableType falls to the else branch
		// instead of throwing.
		if (TableType.RESTART_TASK.equals(this.tableType)) {
			return getRestartTasksValueAt(column);
		} else {
			return getTaskByStatusValueAt(column);
		}
	}

	/**
	 * Internal method to get the value if table type is {@link TableType#RESTART_TASK}.
	 *
	 * @param columnIndex
	 *            - index of given column
	 *
	 * @return {@link Object}
	 */
	protected Object getRestartTasksValueAt(int columnIndex) {
		// Each case maps one column index to one getter, and the order must match the column model
		// of the restart table. Any index outside 0..51 falls through to the final null.
		switch (columnIndex) {
		case 0:
			return dataObject.isRestartTask();
		case 1:
			return dataObject.getTask();
		case 2:
			return dataObject.getState();
		case 3:
			return dataObject.getLastSuccessfulRun();
		case 4:
			return dataObject.getLastFull();
		case 5:
			return dataObject.getStartTime();
		case 6:
			return dataObject.getStopTime();
		case 7:
			return dataObject.getBackupId();
		case 8:
			return dataObject.getSavesetId();
		case 9:
			return dataObject.getBlocks();
		case 10:
			return dataObject.getDataSize();
		case 11:
			return dataObject.getStoredSize();
		case 12:
			return dataObject.getTotalSize();
		case 13:
			return dataObject.getDedupCompression();
		case 14:
			return dataObject.getThroughput();
		case 15:
			// A missing compress flag is reported as FALSE, so this column never yields null.
			Boolean value = dataObject.getCompressFlag();
			return value != null ? value : Boolean.FALSE;
		case 16:
			return dataObject.getFdiType();
		case 17:
			return dataObject.getFdiTypeSet();
		case 18:
			return dataObject.getClient();
		case 19:
			return dataObject.getMediaPool();
		case 20:
			// This column shows the combined label of this row and its related objects, not the
			// plain dataObject label that setValueAt writes for the same index.
			return getCombinedLabel();
		case 21:
			return dataObject.getSavesetPool();
		case 22:
			return dataObject.getEol();
		case 23:
			return dataObject.getSavesetEol();
		case 24:
			return dataObject.getSesamDate();
		case 25:
			return dataObject.getSsddFlag();
		case 26:
			return dataObject.getMsg();
		case 27:
			return dataObject.getSessionId();
		case 28:
			return dataObject.getServer();
		case 29:
			return dataObject.getCnt();
		case 30:
			return dataObject.getSavesetCount();
		case 31:
			return dataObject.getOriginalSaveset();
		case 32:
			return dataObject.getStartMedia();
		case 33:
			return dataObject.getUserComment();
		case 34:
			return dataObject.getDriveNum();
		case 35:
			return dataObject.getVerifyState();
		case 36:
			return dataObject.getVerifyDate();
		case 37:
			return dataObject.getBackupType();
		case 38:
			return dataObject.getSource();
		case 39:
			return dataObject.getExclude();
		case 40:
			return dataObject.getProcessed();
		case 41:
			return dataObject.getNotprocessed();
		case 42:
			return dataObject.getExcluded();
		case 43:
			return dataObject.getLocked();
		case 44:
			return dataObject.getExternFlag();
		case 45:
			return dataObject.getBasedOnFull();
		case 46:
			return dataObject.getBasedOn();
		case 47:
			return dataObject.getDataMover();
		case 48:
			return dataObject.getSbcStartTim();
		case 49:
			return dataObject.getDuration();
		case 50:
			return dataObject.getOverallDuration();
		case 51:
			// This value comes from the row's own field, not from dataObject.
			return savesetSplitContent;
		}
		// Reached for negative or too-large indexes.
		return null;
	}

	/**
	 * Internal method to get the value for all table types other than {@link TableType#RESTART_TASK}.
	 * These tables have no restart column, so every column index is shifted by one.
	 *
	 * @param columnIndex
	 *            - index of given column
	 *
	 * @return {@link Object}
	 */
	protected Object getTaskByStatusValueAt(int columnIndex) {
		// This layout mirrors the restart table with every index one lower, for example the state
		// column is 1 here and 2 in the restart table. Indexes outside 0..50 return null.
		switch (columnIndex) {
		case 0:
			return dataObject.getTask();
		case 1:
			return dataObject.getState();
		case 2:
			return dataObject.getLastSuccessfulRun();
		case 3:
			return dataObject.getLastFull();
		case 4:
			return dataObject.getStartTime();
		case 5:
			return dataObject.getStopTime();
		case 6:
			return dataObject.getBackupId();
		case 7:
			return dataObject.getSavesetId();
		case 8:
			return dataObject.getBlocks();
		case 9:
			return dataObject.getDataSize();
		case 10:
			return dataObject.getStoredSize();
		case 11:
			return dataObject.getTotalSize();
		case 12:
			return dataObject.getDedupCompression();
		case 13:
			return dataObject.getThroughput();
		case 14:
			Boolean value = dataObject.getCompressFlag();
			return value != null ? value : Boolean.FALSE;
		case 15:
			return dataObject.getFdiType();
		case 16:
			return dataObject.getFdiTypeSet();
		case 17:
			return dataObject.getClient();
		case 18:
			return dataObject.getMediaPool();
		case 19:
			return getCombinedLabel();
		case 20:
			return dataObject.getSavesetPool();
		case 21:
			return dataObject.getEol();
		case 22:
			return dataObject.getSavesetEol();
		case 23:
			return dataObject.getSesamDate();
		case 24:
			return dataObject.getSsddFlag();
		case 25:
			return dataObject.getMsg();
		case 26:
			return dataObject.getSessionId();
		case 27:
			return dataObject.getServer();
		case 28:
			return dataObject.getCnt();
		case 29:
			return dataObject.getSavesetCount();
		case 30:
			return dataObject.getOriginalSaveset();
		case 31:
			return dataObject.getStartMedia();
		case 32:
			return dataObject.getUserComment();
		case 33:
			return dataObject.getDriveNum();
		case 34:
			return dataObject.getVerifyState();
		case 35:
			return dataObject.getVerifyDate();
		case 36:
			return dataObject.getBackupType();
		case 37:
			return dataObject.getSource();
		case 38:
			return dataObject.getExclude();
		case 39:
			return dataObject.getProcessed();
		case 40:
			return dataObject.getNotprocessed();
		case 41:
			return dataObject.getExcluded();
		case 42:
			return dataObject.getLocked();
		case 43:
			return dataObject.getExternFlag();
		case 44:
			return dataObject.getBasedOnFull();
		case 45:
			return dataObject.getBasedOn();
		case 46:
			return dataObject.getDataMover();
		case 47:
			return dataObject.getSbcStartTim();
		case 48:
			return dataObject.getDuration();
		case 49:
			return dataObject.getOverallDuration();
		case 50:
			return savesetSplitContent;
		}
		return null;
	}
	
	/**
	 * Returns the combined label of {@code dataObject} and its {@code relatedObjects}.
	 * Each label is separated by " | ".
	 * 
	 * @return {@link String}
	 */
	protected String getCombinedLabel(){
		// Blank or null labels are skipped, so they add neither text nor a separator.
		List<String> l = new ArrayList<String>();
		if(StringUtils.isNotBlank(dataObject.getLabel()))
			l.add(dataObject.getLabel());
		// HashMap iteration order is undefined, so the related labels after the first may appear
		// in any order. Only dataObject's own label is sure to come first.
		for(TaskDataObject o : relatedObjects.values()){
			if(StringUtils.isNotBlank(o.getLabel()))
				l.add(o.getLabel());
		}
		// With no non-blank labels the result is the empty string, not null. For example, labels
		// "A", "  " and "B" give "A | B".
		String s = "";
		if(!l.isEmpty()){
			Joiner joiner = Joiner.on(" | ");
			s = joiner.join(l);
		}
		return s;
	}

	/**
	 * Returns the current data object. setObj can replace it, so callers should not hold on to an
	 * old reference.
	 */
	public TaskDataObject getObj() {
		return dataObject;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.swing.tree.UpdateableTreeTableRow#setObj(java.lang.Object)
	 */
	@Override
	public void setObj(TaskDataObject data) {
		// The new object is stored first, so every setValueAt call below writes into data itself.
		// Each listed field is read from data and written back onto it through the column setters
		// and their conversions.
		this.dataObject = data;
		// Both branches re-apply the same fields, and each restart index is the other index plus
		// one (for example ssdd flag 25 and 24, label 20 and 19). A column added to one list needs
		// its shifted twin in the other list.
		if (TableType.RESTART_TASK.equals(this.tableType)) {
			// A null data fails here on its first getter call with a NullPointerException, after
			// dataObject has already been set to null.
			setValueAt(data.getSsddFlag(), 25);
			setValueAt(data.getMsg(), 26);
			setValueAt(data.getState(), 2);
			setValueAt(data.getStartTime(), 5);
			setValueAt(data.getStopTime(), 6);
			setValueAt(data.getBlocks(), 9);
			setValueAt(data.getDataSize(), 10);
			setValueAt(data.getThroughput(), 14);
			setValueAt(data.getEol(), 22);
			setValueAt(data.getSavesetEol(), 23);
			// This writes the plain label into dataObject. The column itself later reads back the
			// combined label.
			setValueAt(data.getLabel(), 20);
			setValueAt(data.getStartMedia(), 32);
			setValueAt(data.getMediaPool(), 19);
			setValueAt(data.getSavesetPool(), 21);
		} else {
			setValueAt(data.getSsddFlag(), 24);
			setValueAt(data.getMsg(), 25);
			setValueAt(data.getState(), 1);
			setValueAt(data.getStartTime(), 4);
			setValueAt(data.getStopTime(), 5);
			setValueAt(data.getBlocks(), 8);
			setValueAt(data.getDataSize(), 9);
			setValueAt(data.getThroughput(), 13);
			setValueAt(data.getEol(), 21);
			setValueAt(data.getSavesetEol(), 22);
			setValueAt(data.getLabel(), 19);
			setValueAt(data.getStartMedia(), 31);
			setValueAt(data.getMediaPool(), 18);
			setValueAt(data.getSavesetPool(), 20);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Delegates to dataObject.toString(), so this throws if the row holds a null data object.
		StringBuilder sb = new StringBuilder();
		sb.append("TaskTreeTableRow [");
		sb.append("DataObject=");
		sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.swing.tree.UpdateableTreeTableRow#setValueAt(java.lang.Object,
	 * int)
	 */
	@Override
	public void setValueAt(Object value, int columnIndex) {
		// Uses the same dispatch rule as getValueAt, so a row reads and writes the same layout.
		if (TableType.RESTART_TASK.equals(this.tableType)) {
			setRestartTasksValueAt(value, columnIndex);
		} else {
			setTaskByStatusValueAt(value, columnIndex);
		}
	}

	/**
	 * Internal method to set the value if table type is {@link TableType#RESTART_TASK}.
	 *
	 * @param value
	 *            - the new value
	 * @param columnIndex
	 *            - index of given column
	 */
	protected void setRestartTasksValueAt(Object value, int columnIndex) {
		// Values are cast to the field type, and a value of the wrong class throws
		// ClassCastException. Indexes with no case (8, 28, 42, 47 and anything above 51) leave the
		// row unchanged.
		switch (columnIndex) {
		case 0:
			dataObject.setRestartTask((Boolean) value);
			break;
		case 1:
			dataObject.setTask((String) value);
			break;
		case 2:
			dataObject.setState((StateType) value);
			break;
		case 3:
			dataObject.setLastSuccessfulRun((Date) value);
			break;
		case 4:
			dataObject.setLastFull((Date) value);
			break;
		case 5:
			dataObject.setStartTime((Date) value);
			break;
		case 6:
			dataObject.setStopTime((Date) value);
			break;
		case 7:
			dataObject.setBackupId((String) value);
			break;
		case 9:
			// Blocks can be MB-Values like 36.90
			if (value == null) {
				dataObject.setBlocks(null);
			} else {
				if (value instanceof Double) {
					dataObject.setBlocks((Double) value);
				} else {
					// Any non-Double value is cast to String. Text such as "36.90" becomes 36.9,
					// and text that does not parse becomes 0.0. A non-String object throws
					// ClassCastException, which is not caught here.
					try {
						dataObject.setBlocks(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setBlocks(0.0);
					}
				}
			}
			break;
		case 10:
			// DataSize can be MB-Values like 36.90
			if (value == null) {
				dataObject.setDataSize(null);
			} else {
				if (value instanceof Double) {
					dataObject.setDataSize((Double) value);
				} else {
					try {
						dataObject.setDataSize(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setDataSize(0.0);
					}
				}
			}
			break;
		case 14:
			// Throughput can be a decimal value
			if (value == null) {
				dataObject.setThroughput(null);
			} else {
				if (value instanceof Double) {
					dataObject.setThroughput((Double) value);
				} else {
					try {
						// Same rule as blocks: a Double is stored as is, text is parsed,
						// unparseable text gives 0.0 and null clears the value.
						dataObject.setThroughput(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setThroughput(0.0);
					}
				}
			}
			break;
		case 15:
			dataObject.setCompressFlag((Boolean) value);
			break;
		case 16:
			dataObject.setFdiType((String) value);
			break;
		case 17:
			dataObject.setFdiTypeSet((String) value);
			break;
		case 18:
			dataObject.setClient((String) value);
			break;
		case 19:
			dataObject.setMediaPool((String) value);
			break;
		case 20:
			dataObject.setLabel((String) value);
			break;
		case 21:
			dataObject.setSavesetPool((String) value);
			break;
		case 22:
		case 23:
			// A Date is used directly, and a Calendar is reduced to its time. Any other value,
			// including null, clears the end-of-life date.
			Date d = null;
			if (value instanceof Date)
				d = (Date) value;
			else if (value instanceof Calendar)
				d = ((Calendar) value).getTime();

			// One block serves both date columns, and the index chooses which field receives d.
			if (columnIndex == 22)
				dataObject.setEol(d);
			else
				dataObject.setSavesetEol(d);
			break;
		case 24:
			dataObject.setSesamDate((Date) value);
			break;
		case 25:
			dataObject.setSsddFlag((Boolean) value);
			break;
		case 26:
			dataObject.setMsg((String) value);
			break;
		case 27:
			dataObject.setSessionId((String) value);
			break;
		case 29:
			try {
				// Long.parseLong throws NumberFormatException for null as well as for bad text, so
				// a null or "x" count becomes 0. A non-String value throws ClassCastException
				// instead.
				dataObject.setCnt(Long.parseLong((String) value));
			} catch (NumberFormatException e) {
				dataObject.setCnt(0L);
			}
			break;
		case 30:
			try {
				// Unlike the count above, a null or unparseable saveset count becomes null, not 0,
				// so the field can be empty.
				dataObject.setSavesetCount(Long.parseLong((String) value));
			} catch (NumberFormatException e) {
				dataObject.setSavesetCount(null);
			}
			break;
		case 31:
			dataObject.setOriginalSaveset((String) value);
			break;
		case 32:
			dataObject.setStartMedia((String) value);
			break;
		case 33:
			// A value that is neither a String nor a String[], such as null, leaves the existing
			// comment untouched.
			if (value instanceof String) {
				dataObject.setUserComment((String) value);
			} else if (value instanceof String[]) {
				// Array parts are joined with no separator, so {"a", "b"} is stored as "ab".
				StringBuilder sb = new StringBuilder();
				for (String string : (String[]) value) {
					sb.append(string);
				}
				dataObject.setUserComment(sb.toString());
			}
			break;
		case 34:
			dataObject.setDriveNum((Long) value);
			break;
		case 35:
			dataObject.setVerifyState((String) value);
			break;
		case 36:
			dataObject.setVerifyDate((Date) value);
			break;
		case 37:
			dataObject.setBackupType((String) value);
			break;
		case 38:
			dataObject.setSource((String) value);
			break;
		case 39:
			dataObject.setExclude((String) value);
			break;
		case 40:
			dataObject.setProcessed((Long) value);
			break;
		case 41:
			dataObject.setNotprocessed((Long) value);
			break;
		case 43:
			dataObject.setLocked((Boolean) value);
			break;
		case 44:
			dataObject.setExternFlag((Boolean) value);
			break;
		case 45:
			dataObject.setBasedOnFull((String) value);
			break;
		case 46:
			dataObject.setBasedOn((String) value);
			break;
		case 48:
			dataObject.setSbcStartTim((Date) value);
			break;
		case 49:
			dataObject.setDuration((Long) value);
			break;
		case 50:
			dataObject.setOverallDuration((Long) value);
			break;
		case 51:
			// The value goes into the row field, not into dataObject, and a non-String value
			// throws ClassCastException.
			savesetSplitContent = (String) value;
			break;
		}
	}
	
	/**
	 * Internal method to set the value for all table types other than {@link TableType#RESTART_TASK}.
	 * These tables have no restart column, so every column index is shifted by one.
	 *
	 * @param value
	 *            - the new value
	 * @param columnIndex
	 *            - index of given column
	 */
	protected void setTaskByStatusValueAt(Object value, int columnIndex) {
		// Uses the same conversions as the restart setter at indexes one lower. Indexes 7, 16, 27,
		// 46 and anything above 50 have no case and are ignored.
		switch (columnIndex) {
		case 0:
			dataObject.setTask((String) value);
			break;
		case 1:
			dataObject.setState((StateType) value);
			break;
		case 2:
			dataObject.setLastSuccessfulRun((Date) value);
			break;
		case 3:
			dataObject.setLastFull((Date) value);
			break;
		case 4:
			dataObject.setStartTime((Date) value);
			break;
		case 5:
			dataObject.setStopTime((Date) value);
			break;
		case 6:
			dataObject.setBackupId((String) value);
			break;
		case 8:
			// Blocks can be MB-Values like 36.90
			if (value == null) {
				dataObject.setBlocks(null);
			} else {
				if (value instanceof Double) {
					dataObject.setBlocks((Double) value);
				} else {
					try {
						// Text such as "36.90" parses to 36.9, unparseable text becomes 0.0, and a
						// value that is neither Double nor String throws ClassCastException.
						dataObject.setBlocks(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setBlocks(0.0);
					}
				}
			}
			break;
		case 9:
			// DataSize can be MB-Values like 36.90
			if (value == null) {
				dataObject.setDataSize(null);
			} else {
				if (value instanceof Double) {
					dataObject.setDataSize((Double) value);
				} else {
					try {
						dataObject.setDataSize(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setDataSize(0.0);
					}
				}
			}
			break;
		case 13:
			// Throughput can be a decimal value
			if (value == null) {
				dataObject.setThroughput(null);
			} else {
				if (value instanceof Double) {
					dataObject.setThroughput((Double) value);
				} else {
					try {
						dataObject.setThroughput(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setThroughput(0.0);
					}
				}
			}
			break;
		case 14:
			dataObject.setCompressFlag((Boolean) value);
			break;
		case 15:
			dataObject.setFdiType((String) value);
			break;
		case 17:
			dataObject.setClient((String) value);
			break;
		case 18:
			dataObject.setMediaPool((String) value);
			break;
		case 19:
			dataObject.setLabel((String) value);
			break;
		case 20:
			dataObject.setSavesetPool((String) value);
			break;
		case 21:
		case 22:
			// A Date or Calendar is accepted, and anything else clears the field. Index 21 is the
			// task end-of-life and 22 is the saveset end-of-life.
			Date d = null;
			if (value instanceof Date)
				d = (Date) value;
			else if (value instanceof Calendar)
				d = ((Calendar) value).getTime();

			if (columnIndex == 21)
				dataObject.setEol(d);
			else
				dataObject.setSavesetEol(d);
			break;
		case 23:
			dataObject.setSesamDate((Date) value);
			break;
		case 24:
			dataObject.setSsddFlag((Boolean) value);
			break;
		case 25:
			dataObject.setMsg((String) value);
			break;
		case 26:
			dataObject.setSessionId((String) value);
			break;
		case 28:
			try {
				// Null or bad text gives a count of 0. The saveset count below becomes null
				// instead.
				dataObject.setCnt(Long.parseLong((String) value));
			} catch (NumberFormatException e) {
				dataObject.setCnt(0L);
			}
			break;
		case 29:
			try {
				dataObject.setSavesetCount(Long.parseLong((String) value));
			} catch (NumberFormatException e) {
				dataObject.setSavesetCount(null);
			}
			break;
		case 30:
			dataObject.setOriginalSaveset((String) value);
			break;
		case 31:
			dataObject.setStartMedia((String) value);
			break;
		case 32:
			// A String[] is concatenated without a separator, and a null or other value leaves the
			// comment unchanged.
			if (value instanceof String) {
				dataObject.setUserComment((String) value);
			} else if (value instanceof String[]) {
				StringBuilder sb = new StringBuilder();
				for (String string : (String[]) value) {
					sb.append(string);
				}
				dataObject.setUserComment(sb.toString());
			}
			break;
		case 33:
			dataObject.setDriveNum((Long) value);
			break;
		case 34:
			dataObject.setVerifyState((String) value);
			break;
		case 35:
			dataObject.setVerifyDate((Date) value);
			break;
		case 36:
			dataObject.setBackupType((String) value);
			break;
		case 37:
			dataObject.setSource((String) value);
			break;
		case 38:
			dataObject.setExclude((String) value);
			break;
		case 39:
			dataObject.setProcessed((Long) value);
			break;
		case 40:
			dataObject.setNotprocessed((Long) value);
			break;
		case 41:
			// Here the excluded count is writable at index 41.
			dataObject.setExcluded((Long) value);
			break;
		case 42:
			dataObject.setLocked((Boolean) value);
			break;
		case 43:
			dataObject.setExternFlag((Boolean) value);
			break;
		case 44:
			dataObject.setBasedOnFull((String) value);
			break;
		case 45:
			dataObject.setBasedOn((String) value);
			break;
		case 47:
			dataObject.setSbcStartTim((Date) value);
			break;
		case 48:
			dataObject.setDuration((Long) value);
			break;
		case 49:
			dataObject.setOverallDuration((Long) value);
			break;
		case 50:
			// The value is stored on the row, so a later setObj keeps it.
			savesetSplitContent = (String) value;
			break;
		}
	}

	/**
	 * @return the tableType
	 */
	public TableType getTableType() {
		return tableType;
	}
	
	@Override
	public String getId() {
		// Defaults to the result's name as the row id. getResult() must not return null, or this
		// throws.
		String id = getObj().getResult().getName();
		// In the two saveset panes the saveset id is the id instead, so different savesets of the
		// same result become separate rows.
		if (TableType.DS_SAVESET_PANE.equals(tableType) || TableType.DS_MEDIA_SAVESET_PANE.equals(tableType))
			id = getObj().getResult().getSavesetId();
		return id;
	}
	
	@Override
	public Date getMtime() {
		// The modification time comes from the result, not from the task fields that the columns
		// edit.
		return getObj().getResult().getMtime();
	}
	
	@Override
	public String getParentId() {
		// The result's session id serves as the parent id, so rows with the same session id share
		// a parent.
		return getObj().getResult().getSessionId();
	}

}
