/*
 * Adapts one TaskDataObject to a JIDE expandable table row by turning column indices into getter
 * and setter calls on that object. The tableType given to the constructor picks one of two
 * layouts: 8 is the restart layout, whose column 0 is the boolean restart flag and whose other
 * columns are the status layout shifted right by one; any other value is the status layout.
 * getValueAt, setValueAt and isCellEditable all branch on the same tableType, so reads, writes and
 * editability stay on one layout. Writes go straight into the held data object.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

public class TaskTreeTableRow extends DefaultExpandableRow {

	@Override
	public boolean isCellEditable(int column) {
		// In the restart layout only the restart checkbox at 0 is editable. In every other layout
		// only column 19, the user comment, is editable, and that column holds a different field
		// in the restart layout.
		if (tableType == 8) {// restart tasks table
			if (column == 0) {
				return true;
			}
			return false;
		} else {
			if (column == 19) {
				return true;
			} else {
				return false;
			}
		}
	}

	private transient Icon _icon;

	private TaskDataObject dataObject = null;
	/**
	 * Set once in the constructor and never changed, so a row keeps its layout for life.
	 */
	private int tableType;

	public TaskTreeTableRow(TaskDataObject dataObject, int tableType) {
		this.dataObject = dataObject;
		this.tableType = tableType;
	}

	/**
	 * Columns outside the layout's range return null rather than throwing.
	 */
	public Object getValueAt(int columnIndex) {
		if (tableType == 8) {// restart tasks table
			return getRestartTasksValueAt(columnIndex);
		}else {
			return getTaskByStatusValueAt(columnIndex);
		}
	}

	/**
	 * The restart layout: each index is the status index plus one. For example, userComment is 20
	 * here and 19 there, and lastSuccessfulRun is 26 against 25. cnt and driveNum come back as
	 * boxed Integer values.
	 */
	private Object getRestartTasksValueAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return dataObject.isRestartTask();
		case 1:
			return dataObject.getTask();
		case 2:
			return dataObject.getStateArt();
		case 3:
			return dataObject.getState();
		case 4:
			return dataObject.getLastFull();
		case 5:
			return dataObject.getStartTim();
		case 6:
			return dataObject.getStopTim();
		case 7:
			return dataObject.getBlocks();
		case 8:
			return dataObject.getDataSize();
		case 9:
			return dataObject.getThroughput();
		case 10:
			return dataObject.getFdiTyp();
		case 11:
			return dataObject.getClient();
		case 12:
			return dataObject.getMediaPool();
		case 13:
			return dataObject.getSesamDate();
		case 14:
			return dataObject.getMsg();
		case 15:
			return dataObject.getSessionId();
		case 16:
			return dataObject.getServer();
		case 17:
			return dataObject.getCnt();
		case 18:
			return dataObject.getSaveset();
		case 19:
			return dataObject.getOriginalSaveset();
		case 20:
			return dataObject.getUserComment();
		case 21:
			return dataObject.getDriveNum();
		case 22:
			return dataObject.getVerifyStat();
		case 23:
			return dataObject.getVerifyDate();
		case 24:
			return dataObject.getBackupType();
		case 25:
			return dataObject.getSource();
		case 26:
			return dataObject.getLastSuccessfulRun();
		default:
			return null;
		}
	}

	/**
	 * The status layout, numbered 0 to 25, which TaskTreeTableModel's column classes and
	 * converters follow.
	 */
	private Object getTaskByStatusValueAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return dataObject.getTask();
		case 1:
			return dataObject.getStateArt();
		case 2:
			return dataObject.getState();
		case 3:
			return dataObject.getLastFull();
		case 4:
			return dataObject.getStartTim();
		case 5:
			return dataObject.getStopTim();
		case 6:
			return dataObject.getBlocks();
		case 7:
			return dataObject.getDataSize();
		case 8:
			return dataObject.getThroughput();
		case 9:
			return dataObject.getFdiTyp();
		case 10:
			return dataObject.getClient();
		case 11:
			return dataObject.getMediaPool();
		case 12:
			return dataObject.getSesamDate();
		case 13:
			return dataObject.getMsg();
		case 14:
			return dataObject.getSessionId();
		case 15:
			return dataObject.getServer();
		case 16:
			return dataObject.getCnt();
		case 17:
			return dataObject.getSaveset();
		case 18:
			return dataObject.getOriginalSaveset();
		case 19:
			return dataObject.getUserComment();
		case 20:
			return dataObject.getDriveNum();
		case 21:
			return dataObject.getVerifyStat();
		case 22:
			return dataObject.getVerifyDate();
		case 23:
			return dataObject.getBackupType();
		case 24:
			return dataObject.getSource();
		case 25:
			return dataObject.getLastSuccessfulRun();
		default:
			return null;
		}
	}

	public Icon getIcon() {
		return _icon;
	}

	public TaskDataObject getObj() {
		return dataObject;
	}

	/**
	 * Replaces the wrapped object without touching tableType; later reads and writes go to the new
	 * object.
	 */
	public void setObj(TaskDataObject obj) {
		this.dataObject = obj;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskTreeTableRow [");
		sb.append("DataObject=");
		// Delegates to TaskDataObject.toString, so the output lists every field of the wrapped
		// task.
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

	@SuppressWarnings("deprecation")
	public void setValueAt(Object value, int columnIndex) {
		// The value must have the type getValueAt returns for that column, since each case casts
		// directly.
		if (tableType == 8) {// restart tasks table
			setRestartTasksValueAt(value, columnIndex);
		} else {
			setTaskByStatusValueAt(value, columnIndex);
		}
	}

	@SuppressWarnings("deprecation")
	private void setRestartTasksValueAt(Object value, int columnIndex) {
		switch (columnIndex) {
		case 0:
			// Unboxes the checkbox value into the restart flag.
			dataObject.setRestartTask((Boolean) value);
			break;
		case 1:
			dataObject.setTask((String) value);
			break;
		case 2:
			dataObject.setStateArt((Icon) value);
			break;
		case 3:
			dataObject.setState((String) value);
			break;
		case 4:
			dataObject.setLastFull((Date) value);
			break;
		case 5:
			dataObject.setStartTim((Date) value);
			break;
		case 6:
			dataObject.setStopTim((Date) value);
			break;
		case 7:
			// Numeric columns accept three inputs: null clears the value, a Double is stored as
			// is, and anything else is cast to String and parsed. Text that is not a number
			// becomes 0.0, so "12.5" stores 12.5 and "abc" stores 0.0.
			if (value == null) {
				dataObject.setBlocks(null);
			} else {
				if (value instanceof Double) {
					dataObject.setBlocks((Double) value);
				} else {
					try {
						dataObject.setBlocks(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setBlocks(new Double(0));
					}
				}
			}
			break;
		case 8:
			if (value == null) {
				dataObject.setDataSize(null);
			} else {
				if (value instanceof Double) {
					dataObject.setDataSize((Double) value);
				} else {
					try {
						dataObject.setDataSize(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setDataSize(new Double(0));
					}
				}
			}
			break;
		case 9:
			if (value == null) {
				dataObject.setThroughput(null);
			} else {
				if (value instanceof Double) {
					dataObject.setThroughput((Double) value);
				} else {
					try {
						dataObject.setThroughput(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setThroughput(new Double(0));
					}
				}
			}
			break;
		case 10:
			dataObject.setFdiTyp((String) value);
			break;
		case 11:
			dataObject.setClient((String) value);
			break;
		case 12:
			dataObject.setMediaPool((String) value);
			break;
		case 13:
			dataObject.setSesamDate((Date) value);
			break;
		case 14:
			dataObject.setMsg((String) value);
			break;
		case 15:
			dataObject.setSessionId((String) value);
			break;
		case 16:
			dataObject.setServer((String) value);
			break;
		case 17:
			try {
				// cnt arrives as a String and is parsed; a non-numeric or null string makes
				// Integer.parseInt throw NumberFormatException, which stores 0.
				dataObject.setCnt(Integer.parseInt((String) value));
			} catch (NumberFormatException e) {
				dataObject.setCnt(0);
			}
			break;
		case 18:
			dataObject.setSaveset((String) value);
			break;
		case 19:
			dataObject.setOriginalSaveset((String) value);
			break;
		case 20:
			dataObject.setUserComment((String) value);
			break;
		case 21:
			// driveNum is unboxed from an Integer, unlike cnt, which is parsed from text.
			dataObject.setDriveNum((Integer) value);
			break;
		case 22:
			dataObject.setVerifyStat((String) value);
			break;
		case 23:
			dataObject.setVerifyDate((Date) value);
			break;
		case 24:
			dataObject.setBackupType((String) value);
			break;
		case 25:
			dataObject.setSource((String) value);
			break;
		case 26:
			dataObject.setLastSuccessfulRun((Date) value);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void setTaskByStatusValueAt(Object value, int columnIndex) {
		// Mirrors setRestartTasksValueAt with every index one lower and no restart-flag column.
		switch (columnIndex) {
		case 0:
			dataObject.setTask((String) value);
			break;
		case 1:
			dataObject.setStateArt((Icon) value);
			break;
		case 2:
			dataObject.setState((String) value);
			break;
		case 3:
			dataObject.setLastFull((Date) value);
			break;
		case 4:
			dataObject.setStartTim((Date) value);
			break;
		case 5:
			dataObject.setStopTim((Date) value);
			break;
		case 6:
			// Same null, Double or parsed-String handling as the restart layout, here at columns 6
			// to 8 for blocks, dataSize and throughput.
			if (value == null) {
				dataObject.setBlocks(null);
			} else {
				if (value instanceof Double) {
					dataObject.setBlocks((Double) value);
				} else {
					try {
						dataObject.setBlocks(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setBlocks(new Double(0));
					}
				}
			}
			break;
		case 7:
			if (value == null) {
				dataObject.setDataSize(null);
			} else {
				if (value instanceof Double) {
					dataObject.setDataSize((Double) value);
				} else {
					try {
						dataObject.setDataSize(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setDataSize(new Double(0));
					}
				}
			}
			break;
		case 8:
			if (value == null) {
				dataObject.setThroughput(null);
			} else {
				if (value instanceof Double) {
					dataObject.setThroughput((Double) value);
				} else {
					try {
						dataObject.setThroughput(Double.parseDouble((String) value));
					} catch (NumberFormatException e) {
						dataObject.setThroughput(new Double(0));
					}
				}
			}
			break;
		case 9:
			dataObject.setFdiTyp((String) value);
			break;
		case 10:
			dataObject.setClient((String) value);
			break;
		case 11:
			dataObject.setMediaPool((String) value);
			break;
		case 12:
			dataObject.setSesamDate((Date) value);
			break;
		case 13:
			dataObject.setMsg((String) value);
			break;
		case 14:
			dataObject.setSessionId((String) value);
			break;
		case 15:
			dataObject.setServer((String) value);
			break;
		case 16:
			try {
				// A String such as "42" stores 42, while "x" or null stores 0.
				dataObject.setCnt(Integer.parseInt((String) value));
			} catch (NumberFormatException e) {
				dataObject.setCnt(0);
			}
			break;
		case 17:
			dataObject.setSaveset((String) value);
			break;
		case 18:
			dataObject.setOriginalSaveset((String) value);
			break;
		case 19:
			dataObject.setUserComment((String) value);
			break;
		case 20:
			dataObject.setDriveNum((Integer) value);
			break;
		case 21:
			dataObject.setVerifyStat((String) value);
			break;
		case 22:
			dataObject.setVerifyDate((Date) value);
			break;
		case 23:
			dataObject.setBackupType((String) value);
			break;
		case 24:
			dataObject.setSource((String) value);
			break;
		case 25:
			dataObject.setLastSuccessfulRun((Date) value);
			break;
		default:
			break;
		}
	}

	/**
	 * Exposes the layout selector; 8 means the restart layout.
	 */
	public int getTableType() {
		return tableType;
	}
}
