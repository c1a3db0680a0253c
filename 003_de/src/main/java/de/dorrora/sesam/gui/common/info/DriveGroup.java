/*
 * Holds one drive group row as plain strings for the GUI, with an optional icon and the inherited
 * insert, update and delete marks. The public label constants are read from LocalStrings once,
 * when the class is first initialized, and toString pairs each label with its field's value. Every
 * string field starts as the empty string, so an untouched record prints empty values, not null.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class DriveGroup extends Markable implements Serializable {
	
	/**
	 * Fixed so serialized instances stay readable after compatible edits to the class; changing it
	 * makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = -3001607923518487098L;
	/**
	 * Not transient, so the icon is written and read along with the record.
	 */
	private ImageIcon icon = null;
	public final static String GRP_ID = LocalStrings.getString("GRP_ID");
	public final static String GRP_NAME = LocalStrings.getString("GRP_NAME");
	public final static String SMS_FLAG = LocalStrings.getString("SMS_FLAG");
	public final static String RESTORE_DRIVE = LocalStrings.getString("RESTORE_DRIVE");
	public final static String TEXT = LocalStrings.getString("TEXT");
	public final static String DEFAULT_I_NAME = LocalStrings.getString("DEFAULT_I_NAME");

	private String grpId = "";
	private String grpName = "";
	private String smsFlag = "";
	private String restoreDrive = "";
	private String text = "";
	private String defaultIName = "";
	/**
	 * Kept apart from grpId: no setter copies one into the other, so a caller that edits grpId
	 * must set this one itself if it needs both.
	 */
	private String originalGrpId = "";

	public String getGrpId() {
		return this.grpId;
	}


	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}


	public String getGrpName() {
		return this.grpName;
	}


	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}


	public ImageIcon getIcon() {
		return this.icon;
	}

	
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	
	
	public String getOriginalGrpId() {
		return this.originalGrpId;
	}

	
	public void setOriginalGrpId(String originalGrpId) {
		this.originalGrpId = originalGrpId;
	}

	public String getRestoreDrive() {
		return this.restoreDrive;
	}

	
	public void setRestoreDrive(String restoreDrive) {
		this.restoreDrive = restoreDrive;
	}

	
	public String getSmsFlag() {
		return this.smsFlag;
	}

	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setText(String text) {
		this.text = text;
	}


	public String getDefaultIName() {
		return this.defaultIName;
	}


	public void setDefaultIName(String defaultIName) {
		this.defaultIName = defaultIName;
	}


	/**
	 * Builds label=value pairs joined by commas, with no comma after the delete mark. The
	 * original-id entry puts the ORIGINAL label directly before the GRP_ID label with no
	 * separator. For example, with grpId 5 the first pair is the GRP_ID label followed by =5 and a
	 * comma.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("DriveGroup(");
		sb.append(GRP_ID); sb.append(is); sb.append(getGrpId()); sb.append(comma);
		sb.append(GRP_NAME); sb.append(is); sb.append(getGrpName()); sb.append(comma);
		sb.append(SMS_FLAG); sb.append(is); sb.append(getSmsFlag()); sb.append(comma);
		sb.append(RESTORE_DRIVE); sb.append(is); sb.append(getRestoreDrive()); sb.append(comma);
		sb.append(TEXT); sb.append(is); sb.append(getText()); sb.append(comma);
		sb.append(DEFAULT_I_NAME); sb.append(is); sb.append(getDefaultIName()); sb.append(comma);
		sb.append(ORIGINAL); sb.append(GRP_ID); sb.append(is); sb.append(getOriginalGrpId()); sb.append(comma);
		sb.append(INSERT); sb.append(is); sb.append(isInsert()); sb.append(comma);
		sb.append(UPDATE); sb.append(is); sb.append(isUpdate()); sb.append(comma);
		sb.append(DELETE); sb.append(is); sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}

}
