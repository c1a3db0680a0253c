/*
 * Holds one pairing of a drive type with a vendor type and a protection value, each as a string,
 * plus an optional icon and the inherited change marks. It keeps a separate original value for
 * each of the two type fields. Labels are read from LocalStrings when the class is initialized.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class DriveVendor extends Markable implements Serializable {
	
	private static final long serialVersionUID = -3822026836048212600L;
	private ImageIcon icon = null;
	public final static String DRIVE_TYP = LocalStrings.getString("DRIVE_TYP");
	public final static String VENDOR_TYP = LocalStrings.getString("VENDOR_TYP");
	/**
	 * No original value is kept for protection, unlike the two type fields.
	 */
	public final static String PROTECTION = LocalStrings.getString("PROTECTION");
	private String driveTyp = "";
	private String vendorTyp = "";
	private String protection = "";
	/**
	 * The two originals are set independently of driveTyp and vendorTyp and of each other; none of
	 * the setters copies a value across.
	 */
	private String originalDriveTyp = "";
	private String originalVendorTyp = "";

	public String getDriveTyp() {
		return this.driveTyp;
	}

	
	public void setDriveTyp(String driveTyp) {
		this.driveTyp = driveTyp;
	}

	public ImageIcon getIcon() {
		return this.icon;
	}


	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}


	public String getOriginalDriveTyp() {
		return this.originalDriveTyp;
	}


	public void setOriginalDriveTyp(String originalDriveTyp) {
		this.originalDriveTyp = originalDriveTyp;
	}


	public String getOriginalVendorTyp() {
		return this.originalVendorTyp;
	}


	public void setOriginalVendorTyp(String originalVendorTyp) {
		this.originalVendorTyp = originalVendorTyp;
	}


	public String getProtection() {
		return this.protection;
	}


	public void setProtection(String protection) {
		this.protection = protection;
	}


	public String getVendorTyp() {
		return this.vendorTyp;
	}


	public void setVendorTyp(String vendorTyp) {
		this.vendorTyp = vendorTyp;
	}
	
	/**
	 * Lists drive type, vendor type, both originals and the three marks, in that order and comma
	 * separated. For example, with driveTyp T and vendorTyp V the first two pairs read as the
	 * DRIVE_TYP label =T, then the VENDOR_TYP label =V.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("DriveVendor(");
		sb.append(DRIVE_TYP); sb.append(is); sb.append(getDriveTyp()); sb.append(comma);
		sb.append(VENDOR_TYP); sb.append(is); sb.append(getVendorTyp()); sb.append(comma);
		sb.append(ORIGINAL); sb.append(DRIVE_TYP); sb.append(is); sb.append(getOriginalDriveTyp()); sb.append(comma);
		sb.append(ORIGINAL); sb.append(VENDOR_TYP); sb.append(is); sb.append(getOriginalVendorTyp()); sb.append(comma);
		sb.append(INSERT); sb.append(is); sb.append(isInsert()); sb.append(comma);
		sb.append(UPDATE); sb.append(is); sb.append(isUpdate()); sb.append(comma);
		sb.append(DELETE); sb.append(is); sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
}
