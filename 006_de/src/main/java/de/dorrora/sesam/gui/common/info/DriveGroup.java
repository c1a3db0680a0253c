/*
 * Holds a drive group's fields as strings for the GUI, together with an icon and the group id as
 * first loaded. Insert, update and delete marks come from Markable, and toString prints them with
 * all the fields. toDriveGroup copies a DriveGroups model into the instance in place. Every string
 * field starts as "". After toDriveGroup, some fields may hold null instead, so readers must
 * handle both null and "".
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.Markable;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Its isInsert, isUpdate and isDelete marks are inherited and are only read here, in toString.
 */
public class DriveGroup extends Markable implements Serializable {

	private static final long serialVersionUID = -3001607923518487098L;

	/*######################################################################
	//	Dynamische Variablen
	//######################################################################*/
	private ImageIcon icon = null;
	
	/**
	 * These labels are resolved once, when the class loads, through LocalStrings. toString uses
	 * them as field names, so its output depends on the loaded string resources.
	 */
	public static final String GRP_ID = LocalStrings.getString("GRP_ID");
	public static final String GRP_NAME = LocalStrings.getString("GRP_NAME");
	public static final String SMS_FLAG = LocalStrings.getString("SMS_FLAG");
	public static final String RESTORE_DRIVE = LocalStrings.getString("RESTORE_DRIVE");
	public static final String TEXT = LocalStrings.getString("TEXT");
	public static final String DEFAULT_I_NAME = LocalStrings.getString("DEFAULT_I_NAME");
	public static final String ENCRYPTION_CAPABLE = LocalStrings.getString("ENCRYPTION_CAPABLE");

	/**
	 * <b>drive group id</b>
	 * <p>Kennung der Drive-Gruppe</p>
	 */
	private String grpId = "";
	/**
	 * <b>group name</b>
	 * <p>der User-definierte Name für eine Drive-Gruppe</p>
	 */
	private String grpName = "";
	/**
	 * <b>sms flag</b>
	 * <p>Flag für SMS Benutzung</p>
	 */
	private String smsFlag = "";
	/**
	 * <b>restore drive</b>
	 * <p>Kennung des Drives für Restores</p>
	 */
	private String restoreDrive = "";
	/**
	 * <b>text</b>
	 * <p>Free Text zum Identifizieren der Gruppe</p>
	 */
	private String text = "";
	/**
	 * <b>default i face</b>
	 * <p>Name der Standard-Schnittstelle des Drives</p>
	 */
	private String defaultIName = "";
	/**
	 * <b>Encryption Capable</b>
	 * <p>Flag für Verschlüsselbarkeit</p>
	 */
	private String encryptionCapable = "";
	/**
	 * ORIGINAL grpId (für den Fall, daß das Feld geändert wurde)
	 */	
	private String originalGrpId = "";
	
	/*----------------------------------------------------------------------
	//  returnieren
	//--------------------------------------------------------------------*/
	public String getGrpId() {
		return grpId;
	}
	/*----------------------------------------------------------------------
	//  setzen
	//--------------------------------------------------------------------*/
	public void setGrpId(String grpId) {
		// No check is made, and null is accepted. toDriveGroup writes the model id here as text.
		this.grpId = grpId;
	}
	/*----------------------------------------------------------------------
	//  returnieren
	//--------------------------------------------------------------------*/
	public String getGrpName() {
		return grpName;
	}
	/*----------------------------------------------------------------------
	 //  setzen
	 //--------------------------------------------------------------------*/
	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}
	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
    /**
     * ORIGINAL grpId (für den Fall, daß das Feld geändert wurde)
     */	
	public String getOriginalGrpId() {
		// Starts as "" and changes only through setOriginalGrpId, so it stays "" unless a caller
		// sets it.
		return originalGrpId;
	}
	/**
     * ORIGINAL grpId (für den Fall, daß das Feld geändert wurde)
	 * @param originalGrpId
	 */	
	public void setOriginalGrpId(String originalGrpId) {
		this.originalGrpId = originalGrpId;
	}
	/*----------------------------------------------------------------------
	//  returnieren
	//--------------------------------------------------------------------*/
	public String getRestoreDrive() {
		return restoreDrive;
	}
	/*----------------------------------------------------------------------
	 //  setzen
	 //--------------------------------------------------------------------*/
	public void setRestoreDrive(String restoreDrive) {
		this.restoreDrive = restoreDrive;
	}
	/*----------------------------------------------------------------------
	//  returnieren
	//--------------------------------------------------------------------*/
	public String getSmsFlag() {
		return smsFlag;
	}
	/*----------------------------------------------------------------------
	 //  setzen
	 //--------------------------------------------------------------------*/
	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}
	/*----------------------------------------------------------------------
	 //  returnieren
	 //--------------------------------------------------------------------*/
	public String getText() {
		return text;
	}
	/*----------------------------------------------------------------------
	 //  setzen
	 //--------------------------------------------------------------------*/
	public void setText(String text) {
		this.text = text;
	}
	/*----------------------------------------------------------------------
	 //  returnieren
	 //--------------------------------------------------------------------*/
	public String getDefaultIName() {
		return defaultIName;
	}
	/*----------------------------------------------------------------------
	 //  setzen
	 //--------------------------------------------------------------------*/
	public void setDefaultIName(String defaultIName) {
		this.defaultIName = defaultIName;
	}
	/*----------------------------------------------------------------------
	 //  returnieren
	 //--------------------------------------------------------------------*/
	public String getEncryptionCapable() {
		return encryptionCapable;
	}
	/*----------------------------------------------------------------------
	 //  setzen
	 //--------------------------------------------------------------------*/
	public void setEncryptionCapable(String encryptionCapable) {
		this.encryptionCapable = encryptionCapable;
	}

	/* ======================================================================
	 * toString
	 * ====================================================================*/
	public String toString() {
		// Builds label=value pairs joined by the separator field. With grpId "5", the first pair
		// is the GRP_ID label, then "=5,". A null field prints as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("DriveGroup(");
		sb.append(GRP_ID);sb.append(is);sb.append(getGrpId());sb.append(separator);
		sb.append(GRP_NAME);sb.append(is);sb.append(getGrpName());sb.append(separator);
		sb.append(SMS_FLAG);sb.append(is);sb.append(getSmsFlag());sb.append(separator);
		sb.append(RESTORE_DRIVE);sb.append(is);sb.append(getRestoreDrive());sb.append(separator);
		sb.append(TEXT);sb.append(is);sb.append(getText());sb.append(separator);
		sb.append(DEFAULT_I_NAME);sb.append(is);sb.append(getDefaultIName());sb.append(separator);
		sb.append(ENCRYPTION_CAPABLE);sb.append(is);sb.append(getEncryptionCapable());sb.append(separator);
		sb.append("ORIGINAL");sb.append(GRP_NAME);sb.append(is);sb.append(getOriginalGrpId());sb.append(separator);
		// These mark values come from Markable. The DELETE pair is the last one and gets no
		// trailing separator before ")".
		sb.append("INSERT");sb.append(is);sb.append(isInsert());sb.append(separator);
		sb.append("UPDATE");sb.append(is);sb.append(isUpdate());sb.append(separator);
		sb.append("DELETE");sb.append(is);sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * These are instance fields, but their initializers run during construction, before any method
	 * call. So toString sees ',' and '=' even though they are declared after it.
	 */
	private char separator = ',';
	private char is = '=';
	
	/**
	 * Fills this instance in place and returns it. The id must be non-null or toString throws
	 * NullPointerException. Other absent values become null, replacing the "" defaults; the
	 * restore drive is always null. encryptionCapable and originalGrpId are not touched
	 * here.
	 */
	public DriveGroup toDriveGroup(DriveGroups driveGroups) {
		// Converts the id with toString, so an id of 7 is stored as "7".
		setGrpId(driveGroups.getId().toString());
		// A missing name becomes null rather than "", so getGrpName can return null after this
		// call. Callers that compare the result with "" must check for null first.
		setGrpName(driveGroups.getName() == null ? null : driveGroups.getName().toString());
		setSmsFlag(driveGroups.getSmsFlag() == null ? null : driveGroups.getSmsFlag().toString());
		// The built DriveGroups model has no restore drive.
		setRestoreDrive(null);
		setText(driveGroups.getUsercomment() == null ? null : driveGroups.getUsercomment().toString());
		setDefaultIName(driveGroups.getDefaultInterface() == null ? null : driveGroups.getDefaultInterface().toString());
		// Returning this allows one-step use, as in new DriveGroup().toDriveGroup(dto).
		return this;
	}
}
