/*
 * Links a drive type to a vendor type with a protection value, keeps both key values as they were
 * before editing, and carries an icon along with Markable's change marks. String fields start as
 * "" and setters store whatever they get. toString() uses fixed local '=' and ',' characters and
 * lists the current values, both original values and the marks; the protection value and the icon
 * are not part of that text.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class DriveVendor extends Markable implements Serializable {

	private static final long serialVersionUID = -3822026836048212600L;

	private ImageIcon icon = null;

	public static final String DRIVE_TYPE = LocalStrings
			.getString("DRIVE_TYPE");
	public static final String VENDOR_TYPE = LocalStrings
			.getString("VENDOR_TYPE");
	public static final String PROTECTION = LocalStrings
			.getString("PROTECTION");

	private String driveType = "";
	private String vendorType = "";
	private String protection = "";

	/**
	 * Previous key values; toString() prints each one after its own ORIGINAL prefix.
	 */
	private String originalDriveType = "";
	private String originalVendorType = "";

	public String getDriveType() {
		return this.driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public ImageIcon getIcon() {
		return this.icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getOriginalDriveType() {
		return this.originalDriveType;
	}

	public void setOriginalDriveType(String originalDriveType) {
		this.originalDriveType = originalDriveType;
	}

	public String getOriginalVendorType() {
		return this.originalVendorType;
	}

	public void setOriginalVendorType(String originalVendorType) {
		this.originalVendorType = originalVendorType;
	}

	public String getProtection() {
		return this.protection;
	}

	public void setProtection(String protection) {
		this.protection = protection;
	}

	public String getVendorType() {
		return this.vendorType;
	}

	public void setVendorType(String vendorType) {
		this.vendorType = vendorType;
	}

	@Override
	public String toString() {
		char is = '='; //$NON-NLS-1$
		char comma = ','; //$NON-NLS-1$

		StringBuffer sb = new StringBuffer();
		sb.append("DriveVendor("); //$NON-NLS-1$
		sb.append(DriveVendor.DRIVE_TYPE).append(is).append(getDriveType())
				.append(comma);
		sb.append(DriveVendor.VENDOR_TYPE).append(is).append(getVendorType())
				.append(comma);
		// ORIGINAL is repeated for each of the two original entries, so each original value is
		// labeled as ORIGINAL followed by its field label, and each entry ends with a comma.
		sb.append(ORIGINAL).append(DriveVendor.DRIVE_TYPE).append(is)
				.append(getOriginalDriveType()).append(comma);
		sb.append(ORIGINAL).append(DriveVendor.VENDOR_TYPE).append(is)
				.append(getOriginalVendorType()).append(comma);
		sb.append(INSERT).append(is).append(isInsert()).append(comma);
		sb.append(UPDATE).append(is).append(isUpdate()).append(comma);
		sb.append(DELETE).append(is).append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
