/*
 * Wraps one result record as a tree table row and maps column indices to its fields. Column 2
 * prefixes media result states with "m::". Column 11 looks up and caches the drive's display
 * label. The row also builds the type label, the shortcut and the state icon that the model's cell
 * styles use. getId and getParentId supply the keys that place the row in the tree.
 */
package de.dorrora.sesam.gui.client.status.result;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.status.AllResultsTypeString;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.tree.UpdateableTreeTableRow;

import java.util.Date;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public class ResultTreeTableRow extends UpdateableTreeTableRow<String, AllResults> {

	/**
	 * Most methods dereference this record directly, so it must be non-null; setObj replaces it.
	 */
	private AllResults dataObject;

	/**
	 * Cached by getValueAt for column 11; while it is still null, every read of that column
	 * repeats the lookup.
	 */
	private HwDrives drive;

	/**
	 * @param dataObject instance of {@link AllResults}
	 */
	public ResultTreeTableRow(AllResults dataObject) {
		this.dataObject = dataObject;
	}

	@Override
	public Object getValueAt(int columnIndex) {
		// This column order must match the indices in ResultTreeTableModel. Unknown indices yield
		// null.
		switch (columnIndex) {
		case 0:
			return dataObject.getId();
		case 1:
			// A record without a flag shows an empty label.
			return dataObject.getFdiType() != null ? getLabel(dataObject.getFdiType()) : "";
		case 2:
			// Media result states are prefixed so their values stay distinct from ordinary states;
			// a state value S becomes "m::S".
			if (dataObject.getFdiType() != null && AllResultsType.MEDIA_RESULTS.equals(dataObject.getFdiType().getType())) {
				return "m::" + dataObject.getState();
			} else {
				return dataObject.getState();
			}
		case 3:
			return dataObject.getObject();
		case 4:
			return dataObject.getTask();
		case 5:
			return dataObject.getStartTime();
		case 6:
			return dataObject.getStopTime();
		case 7:
			return dataObject.getSesamDate();
		case 8:
			return dataObject.getSaveset();
		case 9:
			return dataObject.getClient();
		case 10:
			return dataObject.getEol();
		case 11:
			// The drive is fetched through the connection of the record's origin server. If there
			// is no connection or no drive, the raw drive number is shown instead.
			if (drive == null && dataObject.getDriveNum() != null) {
				LocalDBConns connection = ServerConnectionManager.getConnection(dataObject.getOriginServer());
				drive = connection != null ? connection.getAccess().getHwDrive(dataObject.getDriveNum()) : null;
			}
			return drive != null ? drive.getDisplayLabel() : dataObject.getDriveNum();
		case 12:
			return dataObject.getDataSize();
		case 13:
			return dataObject.getThroughput();
		case 14:
			return dataObject.getDuration();
		case 15:
			return dataObject.getSessionId();
		case 16:
			return dataObject.getOriginServer();
		case 17:
			return dataObject.getMediaPool();
		case 18:
			return dataObject.getSepcomment();
		case 19:
			return dataObject.getUsercomment();

		default:
			return null;
		}
	}

	/**
	 * Get the dataobject
	 *
	 * @return Return the stored dataobject
	 */
	public AllResults getObj() {
		return dataObject;
	}

	/**
	 * Setter method to store a new dataobject into the row.
	 *
	 * @param obj {@link AllResults}
	 */
	@Override
	public void setObj(AllResults obj) {
		this.dataObject = obj;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ResultTreeTableRow [");
		sb.append("DataObject=");
		sb.append(dataObject.toString());
		sb.append("]");

		return sb.toString();
	}

	/**
	 * @param allResultsFlag the result flag
	 * @return Returns the label
	 */
	public static String getLabel(AllResultsFlag allResultsFlag) {
		StringBuilder sb = new StringBuilder();

		// The type text and the group mode text are joined by one space, and null or NONE parts
		// are skipped. A type-only flag gives just the type text; a flag with neither gives "".
		if (allResultsFlag.getType() != null && allResultsFlag.getType() != AllResultsType.NONE) {
			sb.append(AllResultsTypeString.getTypeString(allResultsFlag.getType()));
		}

		if (allResultsFlag.getGroupMode() != null && allResultsFlag.getGroupMode() != GroupMode.NONE) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(AllResultsTypeString.getGroupString(allResultsFlag.getGroupMode()));
		}

		return sb.toString();
	}

	/**
	 * @return Returns the shortcut
	 */
	public String getShortcut() {
		// Used by the model in render mode 3 to replace the label.
		if (getObj() != null && getObj().getFdiType() != null) {
			return getObj().getFdiType().toString();
		} else {
			return "";
		}
	}

	/**
	 * @return Returns the icon
	 */
	public Icon getIcon() {
		// No icon is shown when the record, its flag or a non-blank state is missing.
		if (getObj() == null || getObj().getFdiType() == null || StringUtils.isBlank(getObj().getState())) {
			return null;
		} else {
			Icon icon = null;
			// Media results parse the state as MediaResultState with the media colour mode; all
			// others parse it as StateType. A state that does not parse passes null to
			// getStateIcon.
			if (AllResultsType.MEDIA_RESULTS.equals(getObj().getFdiType().getType())) {
				MediaResultState s = MediaResultState.fromString(getObj().getState());
				icon = StateColorUtils.getStateIcon(s != null ? s.toString() : null, StateColorModes.MEDIA_RESULT);
			} else {
				StateType state = StateType.fromString(getObj().getState());
				icon = StateColorUtils.getStateIcon(state != null ? state.toString() : null, StateColorModes.DEFAULT);
			}
			return icon;
		}
	}

	@Override
	public String getId() {
		return dataObject.getId();
	}

	@Override
	public Date getMtime() {
		return dataObject.getMtime();
	}

	@Override
	public String getParentId() {
		// Same rule as the model's getParentId: an empty session id means no parent.
		return StringUtils.isEmpty(dataObject.getSessionId()) ? null : dataObject.getSessionId();
	}
}
