/*
 * Adapts one TaskDataObject to a row of a JIDE expandable tree table, reading and writing cells by
 * column index. The tableType given at construction picks one of two layouts. Type 8 puts the
 * restart flag in column 0 and shifts every field one column right; any other type maps the
 * TaskByStatusConstants indices directly. getValueAt and setValueAt apply the same test, so reads
 * and writes in one table use one layout. Writes convert loosely typed cell values: numeric cells
 * take a Double or a parsable String, and columns with no case are ignored on write and read as
 * null.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

/**
 * Holds the data object by reference and writes edits straight into it, so every holder of that
 * same object sees the edited values.
 */
@SuppressWarnings("serial")
public class TaskTreeTableRow extends DefaultExpandableRow  {

	/**
	 * Backing object for every cell; getValueAt, setValueAt and toString all dereference it, so a
	 * null here makes them throw NullPointerException.
	 */
	private TaskDataObject dataObject = null;
	/**
	 * Layout selector: only the value 8 changes behavior, and every other value gets the plain
	 * status layout.
	 */
	private int tableType;
	/**
	 * Transient, so the icon is left out when the row is serialized.
	 */
	private transient javax.swing.Icon _icon;
	
	/**
	 * Keeps the given object without copying it, so later setValueAt calls change the caller's
	 * object.
	 */
	public TaskTreeTableRow(TaskDataObject dataObject, int tableType) {
		this.dataObject = dataObject;
		this.tableType = tableType;
	}
	
	    /**
	     * Returns each field as its getter gives it, with no formatting or conversion.
	     */
	    @Override
	    public Object getValueAt(int columnIndex) {
	    	// table type 8 is the restart tasks table
	    	if (tableType == 8) {
	    		return getRestartTasksValueAt(columnIndex);
	    	} else {
	    		return getTaskByStatusValueAt(columnIndex);
	    	}
	    }
	    
	    // Column indices are shifted by one: column 0 holds the restart flag.
	    private Object getRestartTasksValueAt(int columnIndex) {
	    	// Example: column 5 (blocksCol) yields the stop time, and column 37, one past
	    	// overallDurationCol, yields the overall duration. Columns 12, 27 to 30 and 34 have no
	    	// case and read as null; they are the shifted slots of eol, processed, not processed,
	    	// excluded, locked and data mover.
	    	switch (columnIndex) {
	    	case TaskByStatusConstants.taskCol:
	    		// Column 0 carries the restart flag, a field that only this layout shows.
	    		return dataObject.isRestartTask();
	    		
	    	case TaskByStatusConstants.stateCol:
				return dataObject.getTask();
				
	    	case TaskByStatusConstants.lastFullCol:
				return dataObject.getState();
				
	    	case TaskByStatusConstants.startTimCol:
				return dataObject.getLastFull();
				
	    	case TaskByStatusConstants.stopTimCol:
				return dataObject.getStartTime();
				
	    	case TaskByStatusConstants.blocksCol:
				return dataObject.getStopTime();
				
	    	case TaskByStatusConstants.dataSizeCol:
				return dataObject.getBlocks();
				
	    	case TaskByStatusConstants.throughputCol:
				return dataObject.getDataSize();
				
	    	case TaskByStatusConstants.fdiTypCol:
				return dataObject.getThroughput();
				
	    	case TaskByStatusConstants.clientCol:
				return dataObject.getFdiType();
				
	    	case TaskByStatusConstants.mediaPoolCol:
				return dataObject.getClient();
				
	    	case TaskByStatusConstants.eolCol:
				return dataObject.getMediaPool();
				
	    	// The eolCol case above returns the media pool, and this case jumps to msgCol, so
	    	// column 12 falls through to the default null.
	    	case TaskByStatusConstants.msgCol:
				return dataObject.getSesamDate();
				
	    	case TaskByStatusConstants.sessionIdCol:
				return dataObject.getMsg();
				
	    	case TaskByStatusConstants.serverNameCol:
				return dataObject.getSessionId();
				
	    	case TaskByStatusConstants.cntCol:
				return dataObject.getServer();
				
	    	case TaskByStatusConstants.savesetCol:
				return dataObject.getCnt();
				
	    	case TaskByStatusConstants.savesetoriginalCol:
				return dataObject.getSaveset();
				
	    	case TaskByStatusConstants.userCommentCol:
				return dataObject.getOriginalSaveset();
				
	    	case TaskByStatusConstants.driveNumCol:
				return dataObject.getUserComment();
				
	    	case TaskByStatusConstants.verifyStatCol:
				return dataObject.getDriveNum();
				
	    	case TaskByStatusConstants.verifyDateCol:
				return dataObject.getVerifyStat();
				
	    	case TaskByStatusConstants.backupTypeCol:
				return dataObject.getVerifyDate();
				
	    	case TaskByStatusConstants.sourceCol:
				return dataObject.getBackupType();
				
	    	case TaskByStatusConstants.lastSuccessfulRunCol:
				return dataObject.getSource();
				
	    	// processedCol returns the last successful run here, and the next case is
	    	// basedOnFullCol, so columns 27 through 30 read as null.
	    	case TaskByStatusConstants.processedCol:
				return dataObject.getLastSuccessfulRun();
				
	    	case TaskByStatusConstants.basedOnFullCol:
				return dataObject.getExternFlag();
				
	    	case TaskByStatusConstants.basedOnCol:
				return dataObject.getBasedOnFull();
				
	    	case TaskByStatusConstants.dataMoverCol:
				return dataObject.getBasedOn();
				
	    	// Column 34 has no case; durationCol (35) returns the sbc start time, one column right
	    	// of where the status layout puts it.
	    	case TaskByStatusConstants.durationCol:
				return dataObject.getSbcStartTim();
				
	    	case TaskByStatusConstants.overallDurationCol:
				return dataObject.getDuration();
				
	    	// Column 37 lies past the last constant, so this layout is one column wider than the
	    	// status layout.
	    	case TaskByStatusConstants.overallDurationCol + 1:
				return dataObject.getOverallDuration();
				
	    	default:
	    		return null;
	    		}
	    }

	    /**
	     * Each constant maps to the field it names, covering 0 through 36 with no gaps. Any other
	     * index, including a negative one, returns null.
	     */
	    private Object getTaskByStatusValueAt(int columnIndex) {
	    	switch (columnIndex) {
	    	case TaskByStatusConstants.taskCol:
				return dataObject.getTask();

	    	case TaskByStatusConstants.stateCol:
				return dataObject.getState();

	    	case TaskByStatusConstants.lastFullCol:
				return dataObject.getLastFull();

	    	case TaskByStatusConstants.startTimCol:
				return dataObject.getStartTime();

	    	case TaskByStatusConstants.stopTimCol:
				return dataObject.getStopTime();

	    	case TaskByStatusConstants.blocksCol:
				return dataObject.getBlocks();

	    	case TaskByStatusConstants.dataSizeCol:
				return dataObject.getDataSize();

	    	case TaskByStatusConstants.throughputCol:
				return dataObject.getThroughput();

	    	case TaskByStatusConstants.fdiTypCol:
				return dataObject.getFdiType();

	    	case TaskByStatusConstants.clientCol:
				return dataObject.getClient();

	    	case TaskByStatusConstants.mediaPoolCol:
				return dataObject.getMediaPool();

	    	case TaskByStatusConstants.eolCol:
				return dataObject.getEol();

	    	case TaskByStatusConstants.sesamDateCol:
				return dataObject.getSesamDate();

	    	case TaskByStatusConstants.msgCol:
				return dataObject.getMsg();

	    	case TaskByStatusConstants.sessionIdCol:
				return dataObject.getSessionId();

	    	case TaskByStatusConstants.serverNameCol:
				return dataObject.getServer();

	    	case TaskByStatusConstants.cntCol:
				return dataObject.getCnt();

	    	case TaskByStatusConstants.savesetCol:
				return dataObject.getSaveset();

	    	case TaskByStatusConstants.savesetoriginalCol:
				return dataObject.getOriginalSaveset();

	    	case TaskByStatusConstants.userCommentCol:
				return dataObject.getUserComment();

	    	case TaskByStatusConstants.driveNumCol:
				return dataObject.getDriveNum();

	    	case TaskByStatusConstants.verifyStatCol:
				return dataObject.getVerifyStat();

	    	case TaskByStatusConstants.verifyDateCol:
				return dataObject.getVerifyDate();

	    	case TaskByStatusConstants.backupTypeCol:
				return dataObject.getBackupType();

	    	case TaskByStatusConstants.sourceCol:
				return dataObject.getSource();

	    	case TaskByStatusConstants.lastSuccessfulRunCol:
				return dataObject.getLastSuccessfulRun();

	    	case TaskByStatusConstants.processedCol:
				return dataObject.getProcessed();

	    	case TaskByStatusConstants.notProcessedCol:
				return dataObject.getNotprocessed();

	    	case TaskByStatusConstants.excludedCol:
				return dataObject.getExcluded();

	    	case TaskByStatusConstants.lockedCol:
				return dataObject.getLocked();

	    	case TaskByStatusConstants.externFlagCol:
				return dataObject.getExternFlag();

	    	case TaskByStatusConstants.basedOnFullCol:
				return dataObject.getBasedOnFull();

	    	case TaskByStatusConstants.basedOnCol:
				return dataObject.getBasedOn();

	    	case TaskByStatusConstants.dataMoverCol:
				return dataObject.getDataMover();

	    	case TaskByStatusConstants.sbcStartCol:
				return dataObject.getSbcStartTim();

	    	case TaskByStatusConstants.durationCol:
				return dataObject.getDuration();

	    	case TaskByStatusConstants.overallDurationCol:
				return dataObject.getOverallDuration();

	    	default:
				return null;
	    	}
	    }

	    

		public javax.swing.Icon getIcon() {
			return _icon;
		}

		/**
		 * getObj and setObj swap the backing object without touching tableType, so a new object is
		 * shown in the same layout.
		 */
		public TaskDataObject getObj() {
			return this.dataObject;
		}

		public void setObj(TaskDataObject obj) {
			this.dataObject = obj;
		}

		/**
		 * Calls dataObject.toString directly, so it throws NullPointerException when no object is
		 * set.
		 */
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("TaskTreeTableRow [");
			sb.append("DataObject=");
			sb.append(dataObject.toString());
			sb.append("]");
			return sb.toString();
		}

	public static Object getName() {
		return "test_name";
	}

	public Object getFile() {
		return "test_file";
	}

	/**
	 * Uses the same tableType test as getValueAt, so where a setter case exists, a value written
	 * at a column lands in the field that getValueAt reads for that column.
	 */
	@Override
	public void setValueAt(Object aValue, int columnIndex) {
		// table type 8 is the restart tasks table
		if (tableType == 8) {
			setRestartTasksValueAt(aValue, columnIndex);
		} else {
			setTaskByStatusValueAt(aValue, columnIndex);
		}
	}

	// Column indices are shifted by one: column 0 holds the restart flag.
	private void setRestartTasksValueAt(Object aValue, int columnIndex) {
		// Casts are not checked against the column. A value of another type throws
		// ClassCastException; for example, a String written to column 0 fails the Boolean cast.
		switch (columnIndex) {
		case TaskByStatusConstants.taskCol:
			dataObject.setRestartTask((Boolean) aValue);
			break;
			
		case TaskByStatusConstants.stateCol:
			dataObject.setTask((String) aValue);
			break;
			
		case TaskByStatusConstants.lastFullCol:
			dataObject.setState((String) aValue);
			break;
			
		case TaskByStatusConstants.startTimCol:
			dataObject.setLastFull((Date) aValue);
			break;
			
		case TaskByStatusConstants.stopTimCol:
			dataObject.setStartTim((Date) aValue);
			break;
			
		case TaskByStatusConstants.blocksCol:
			dataObject.setStopTim((Date) aValue);
			break;

		// Numeric cells accept null, which clears the field, a Double stored as is, or a String
		// parsed as a double. An unparsable string such as "abc" stores 0.0. Any other type, such
		// as an Integer, throws ClassCastException at the String cast.
		case TaskByStatusConstants.dataSizeCol:
			if (aValue == null) {
				dataObject.setBlocks(null);
			} else if (aValue instanceof Double) {
				dataObject.setBlocks((Double) aValue);
			} else {
				try {
					dataObject.setBlocks(Double.parseDouble((String) aValue));
				} catch (NumberFormatException e) {
					dataObject.setBlocks(new Double(0));
				}
			}
			break;

		case TaskByStatusConstants.throughputCol:
			if (aValue == null) {
				dataObject.setDataSize(null);
			} else if (aValue instanceof Double) {
				dataObject.setDataSize((Double) aValue);
			} else {
				try {
					dataObject.setDataSize(Double.parseDouble((String) aValue));
				} catch (NumberFormatException e) {
					dataObject.setDataSize(new Double(0));
				}
			}
			break;

		case TaskByStatusConstants.fdiTypCol:
			if (aValue == null) {
				dataObject.setThroughput(null);
			} else if (aValue instanceof Double) {
				dataObject.setThroughput((Double) aValue);
			} else {
				try {
					dataObject.setThroughput(Double.parseDouble((String) aValue));
				} catch (NumberFormatException e) {
					dataObject.setThroughput(new Double(0));
				}
			}
			break;

		case TaskByStatusConstants.clientCol:
			dataObject.setFdiTyp((String) aValue);
			break;

		case TaskByStatusConstants.mediaPoolCol:
			dataObject.setClient((String) aValue);
			break;

		case TaskByStatusConstants.eolCol:
			dataObject.setMediaPool((String) aValue);
			break;

		case TaskByStatusConstants.msgCol:
			dataObject.setSesamDate((Date) aValue);
			break;

		case TaskByStatusConstants.sessionIdCol:
			dataObject.setMsg((String) aValue);
			break;

		case TaskByStatusConstants.serverNameCol:
			dataObject.setSessionId((String) aValue);
			break;

		case TaskByStatusConstants.cntCol:
			dataObject.setServer((String) aValue);
			break;

		// The count always goes through Integer.parseInt on a String. "12" stores 12, while a bad
		// string or null stores 0, because parseInt throws NumberFormatException for both. An
		// Integer value throws ClassCastException instead.
		case TaskByStatusConstants.savesetCol:
			try {
				dataObject.setCnt(Integer.parseInt((String) aValue));
			} catch (NumberFormatException e) {
				dataObject.setCnt(0);
			}
			break;

		case TaskByStatusConstants.savesetoriginalCol:
			dataObject.setSaveset((String) aValue);
			break;

		case TaskByStatusConstants.userCommentCol:
			dataObject.setOriginalSaveset((String) aValue);
			break;

		case TaskByStatusConstants.driveNumCol:
			dataObject.setUserComment((String) aValue);
			break;

		case TaskByStatusConstants.verifyStatCol:
			// The drive number must arrive as an Integer, unlike the count, which must be a
			// String.
			dataObject.setDriveNum((Integer) aValue);
			break;

		case TaskByStatusConstants.verifyDateCol:
			dataObject.setVerifyStat((String) aValue);
			break;

		case TaskByStatusConstants.backupTypeCol:
			dataObject.setVerifyDate((Date) aValue);
			break;

		case TaskByStatusConstants.sourceCol:
			dataObject.setBackupType((String) aValue);
			break;

		case TaskByStatusConstants.lastSuccessfulRunCol:
			dataObject.setSource((String) aValue);
			break;

		case TaskByStatusConstants.processedCol:
			dataObject.setLastSuccessfulRun((Date) aValue);
			break;

		case TaskByStatusConstants.basedOnFullCol:
			dataObject.setExternFlag((Boolean) aValue);
			break;

		case TaskByStatusConstants.basedOnCol:
			dataObject.setBasedOnFull((String) aValue);
			break;

		case TaskByStatusConstants.dataMoverCol:
			dataObject.setBasedOn((String) aValue);
			break;

		case TaskByStatusConstants.durationCol:
			dataObject.setSbcStartTim((Date) aValue);
			break;

		case TaskByStatusConstants.overallDurationCol:
			// Both durations must be Long values; an Integer or a String throws
			// ClassCastException.
			dataObject.setDuration((Long) aValue);
			break;

		// Column 37, past the last constant, carries the overall duration in this layout.
		case TaskByStatusConstants.overallDurationCol + 1:
			dataObject.setOverallDuration((Long) aValue);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Direct mapping that mirrors getTaskByStatusValueAt, except dataMoverCol (33): it has no
	 * case, so writes there are ignored, as are writes to any index outside 0 through 36.
	 */
	private void setTaskByStatusValueAt(Object aValue, int columnIndex) {
		switch (columnIndex) {
		case TaskByStatusConstants.taskCol:
			dataObject.setTask((String) aValue);
			break;

		case TaskByStatusConstants.stateCol:
			dataObject.setState((String) aValue);
			break;

		case TaskByStatusConstants.lastFullCol:
			dataObject.setLastFull((Date) aValue);
			break;

		case TaskByStatusConstants.startTimCol:
			dataObject.setStartTim((Date) aValue);
			break;

		case TaskByStatusConstants.stopTimCol:
			dataObject.setStopTim((Date) aValue);
			break;

		case TaskByStatusConstants.blocksCol:
			if (aValue == null) {
				dataObject.setBlocks(null);
			} else if (aValue instanceof Double) {
				dataObject.setBlocks((Double) aValue);
			} else {
				try {
					dataObject.setBlocks(Double.parseDouble((String) aValue));
				} catch (NumberFormatException e) {
					dataObject.setBlocks(new Double(0));
				}
			}
			break;

		case TaskByStatusConstants.dataSizeCol:
			if (aValue == null) {
				dataObject.setDataSize(null);
			} else if (aValue instanceof Double) {
				dataObject.setDataSize((Double) aValue);
			} else {
				try {
					dataObject.setDataSize(Double.parseDouble((String) aValue));
				} catch (NumberFormatException e) {
					dataObject.setDataSize(new Double(0));
				}
			}
			break;

		case TaskByStatusConstants.throughputCol:
			if (aValue == null) {
				dataObject.setThroughput(null);
			} else if (aValue instanceof Double) {
				dataObject.setThroughput((Double) aValue);
			} else {
				try {
					dataObject.setThroughput(Double.parseDouble((String) aValue));
				} catch (NumberFormatException e) {
					dataObject.setThroughput(new Double(0));
				}
			}
			break;

		case TaskByStatusConstants.fdiTypCol:
			dataObject.setFdiTyp((String) aValue);
			break;

		case TaskByStatusConstants.clientCol:
			dataObject.setClient((String) aValue);
			break;

		case TaskByStatusConstants.mediaPoolCol:
			dataObject.setMediaPool((String) aValue);
			break;

		case TaskByStatusConstants.eolCol:
			dataObject.setEol((Date) aValue);
			break;

		case TaskByStatusConstants.sesamDateCol:
			dataObject.setSesamDate((Date) aValue);
			break;

		case TaskByStatusConstants.msgCol:
			dataObject.setMsg((String) aValue);
			break;

		case TaskByStatusConstants.sessionIdCol:
			dataObject.setSessionId((String) aValue);
			break;

		case TaskByStatusConstants.serverNameCol:
			dataObject.setServer((String) aValue);
			break;

		// Same parsing as the restart layout: a non-numeric or null String stores 0.
		case TaskByStatusConstants.cntCol:
			try {
				dataObject.setCnt(Integer.parseInt((String) aValue));
			} catch (NumberFormatException e) {
				dataObject.setCnt(0);
			}
			break;

		case TaskByStatusConstants.savesetCol:
			dataObject.setSaveset((String) aValue);
			break;

		case TaskByStatusConstants.savesetoriginalCol:
			dataObject.setOriginalSaveset((String) aValue);
			break;

		// The comment may arrive as one String or as a String array whose parts are joined with no
		// separator; for example, {"a", "b"} becomes "ab". Any other type, including null, leaves
		// the stored comment unchanged, unlike the restart layout, where null clears it.
		case TaskByStatusConstants.userCommentCol:
			if (aValue instanceof String ) {
				dataObject.setUserComment((String) aValue);
			} else if (aValue instanceof String[]) {
				StringBuffer sb = new StringBuffer();
				String[] strings = (String[]) aValue;
				for (String string : strings) {
					sb.append(string);
				}
				dataObject.setUserComment(sb.toString());
			}
			break;

		case TaskByStatusConstants.driveNumCol:
			dataObject.setDriveNum((Integer) aValue);
			break;

		case TaskByStatusConstants.verifyStatCol:
			dataObject.setVerifyStat((String) aValue);
			break;

		case TaskByStatusConstants.verifyDateCol:
			dataObject.setVerifyDate((Date) aValue);
			break;

		case TaskByStatusConstants.backupTypeCol:
			dataObject.setBackupType((String) aValue);
			break;

		case TaskByStatusConstants.sourceCol:
			dataObject.setSource((String) aValue);
			break;

		case TaskByStatusConstants.lastSuccessfulRunCol:
			dataObject.setLastSuccessfulRun((Date) aValue);
			break;

		// Processed, not processed and excluded counts must be Long values; an Integer here throws
		// ClassCastException.
		case TaskByStatusConstants.processedCol:
			dataObject.setProcessed((Long) aValue);
			break;

		case TaskByStatusConstants.notProcessedCol:
			dataObject.setNotprocessed((Long) aValue);
			break;
			
		case TaskByStatusConstants.excludedCol:
			dataObject.setExcluded((Long) aValue);
			break;
			
		// Locked and extern flags must be Boolean; a String such as "true" throws
		// ClassCastException rather than being parsed.
		case TaskByStatusConstants.lockedCol:
			dataObject.setLocked((Boolean) aValue);
			break;
			
		case TaskByStatusConstants.externFlagCol:
			dataObject.setExternFlag((Boolean) aValue);
			break;
			
		case TaskByStatusConstants.basedOnFullCol:
			dataObject.setBasedOnFull((String) aValue);
			break;
			
		case TaskByStatusConstants.basedOnCol:
			dataObject.setBasedOn((String) aValue);
			break;
			
		case TaskByStatusConstants.sbcStartCol:
			dataObject.setSbcStartTim((Date) aValue);
			break;
			
		case TaskByStatusConstants.durationCol:
			dataObject.setDuration((Long) aValue);
			break;

		case TaskByStatusConstants.overallDurationCol:
			dataObject.setOverallDuration((Long) aValue);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * There is no setter for tableType, so a row keeps the layout chosen at construction.
	 */
	public int getTableType() {
		return tableType;
	}

	
}
