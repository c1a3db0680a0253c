/*
 * Holds one drive group as strings for the GUI: id, name, SMS flag, restore drive, comment text
 * and default interface name. It is filled from a DriveGroups REST DTO, one at a time through
 * toDriveGroup or for a whole list through convertDriveGroupsListToDriveGroupArray. toString
 * writes a label=value dump of those fields, the original id and the inherited insert, update and
 * delete flags. The dump uses separator and is characters that toString(char, char) replaces on
 * the instance. A shared HwDrivesDao is created when the class is loaded.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The model class has information about drive group
 */
public class DriveGroup extends Markable implements Serializable {
	public static final HwDrivesDao hwDrivesDao = new HwDrivesDao();
	private static final long serialVersionUID = -3001607923518487098L;

	private ImageIcon icon = null;

	public static final String GRP_ID = LocalStrings.getString("GRP_ID");
	public static final String GRP_NAME = LocalStrings.getString("GRP_NAME");
	public static final String SMS_FLAG = LocalStrings.getString("SMS_FLAG");
	public static final String RESTORE_DRIVE = LocalStrings.getString("RESTORE_DRIVE");
	public static final String TEXT = LocalStrings.getString("TEXT");
	public static final String DEFAULT_I_NAME = LocalStrings.getString("DEFAULT_I_NAME");

	/**
	 * Fields start as empty strings, but toDriveGroup stores null for any absent DTO value, so
	 * afterwards a field can be null and toString then appends the text null for it.
	 */
	private String grpId = "";
	private String grpName = "";
	private String smsFlag = "";
	private String restoreDrive = "";
	private String text = "";
	private String defaultIName = "";
	/**
	 * Set only through setOriginalGrpId and printed after the ORIGINAL marker; toDriveGroup does
	 * not touch it.
	 */
	private String originalGrpId = "";

	/**
	 * Characters placed between entries and between label and value in toString; they start as
	 * comma and equals.
	 */
	private char separator = ',';
	private char is = '=';

	public String getGrpId() {
		return grpId;
	}

	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getOriginalGrpId() {
		return originalGrpId;
	}

	public void setOriginalGrpId(String originalGrpId) {
		this.originalGrpId = originalGrpId;
	}

	public String getRestoreDrive() {
		return restoreDrive;
	}

	public void setRestoreDrive(String restoreDrive) {
		this.restoreDrive = restoreDrive;
	}

	public String getSmsFlag() {
		return smsFlag;
	}

	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDefaultIName() {
		return defaultIName;
	}

	public void setDefaultIName(String defaultIName) {
		this.defaultIName = defaultIName;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("DriveGroup(");
		sb.append(GRP_ID);
		sb.append(is);
		sb.append(this.getGrpId());
		sb.append(separator);
		sb.append(GRP_NAME);
		sb.append(is);
		sb.append(this.getGrpName());
		sb.append(separator);
		sb.append(SMS_FLAG);
		sb.append(is);
		sb.append(this.getSmsFlag());
		sb.append(separator);
		sb.append(RESTORE_DRIVE);
		sb.append(is);
		sb.append(this.getRestoreDrive());
		sb.append(separator);
		sb.append(TEXT);
		sb.append(is);
		sb.append(this.getText());
		sb.append(separator);
		sb.append(DEFAULT_I_NAME);
		sb.append(is);
		sb.append(this.getDefaultIName());
		sb.append(separator);
		sb.append(ORIGINAL);
		sb.append(GRP_ID);
		sb.append(is);
		sb.append(this.getOriginalGrpId());
		sb.append(separator);
		sb.append(INSERT);
		sb.append(is);
		sb.append(this.isInsert());
		sb.append(separator);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(separator);
		sb.append(DELETE);
		sb.append(is);
		sb.append(this.isDelete());
		sb.append(")");

		return sb.toString();
	}

	/**
	 * @param separator Seperator gave the created data schema
	 * @param is The symbol gives name and value as two end values of the data schema
	 * @return Data-Schema
	 */
	public String toString(char separator, char is) {
		// The characters are kept in fields, so after toString(';', ':') later plain toString
		// calls also use semicolon and colon.
		this.separator = separator;
		this.is = is;
		return this.toString();
	}

	public DriveGroup toDriveGroup(DriveGroups dto) {
		// The id is dereferenced without a check, so a DTO without an id throws
		// NullPointerException.
		setGrpId(dto.getId().toString());
		setGrpName(dto.getGrpName() == null ? null : dto.getGrpName().toString());
		setSmsFlag(dto.getSmsFlag() == null ? null : dto.getSmsFlag().toString());
		// Only the restore drive's id is kept, as text; if the drive object is present but its id
		// is null, getId().toString() throws NullPointerException.
		setRestoreDrive(dto.getRestoreDrive() == null ? null : dto.getRestoreDrive().getId().toString());
		setText(dto.getUsercomment() == null ? null : dto.getUsercomment().toString());
		setDefaultIName(dto.getDefaultIFace() == null ? null : dto.getDefaultIFace().toString());
		return this;
	}

	/**
	 * Creates one new DriveGroup per DTO in list order; an empty list yields an empty array and a
	 * null list throws NullPointerException.
	 */
	public static DriveGroup[] convertDriveGroupsListToDriveGroupArray(List<DriveGroups> list) {
		Vector<DriveGroup> vector = new Vector<>();
		for (DriveGroups dto : list) {
			DriveGroup info = new DriveGroup();
			vector.add(info.toDriveGroup(dto));
		}
		DriveGroup infos[] = vector.toArray(new DriveGroup[vector.size()]);
		return infos;
	}
}
