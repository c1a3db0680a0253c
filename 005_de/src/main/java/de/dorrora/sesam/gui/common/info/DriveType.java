package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Holds a drive type and its generic type, the drive type it had before editing, and an icon
 * exposed through the SesamTable contract, with change marks from Markable. Both strings start as
 * "" and setters store whatever they get. toString() always uses its own local '=' and ','
 * characters; this class has no toString(char, char) variant.
 */
public class DriveType extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = 9093184155021650940L;

	private ImageIcon icon = null;

	public static final String DRIVE_TYPE = LocalStrings.getString("DRIVE_TYPE");
	public static final String GENERIC_TYPE = LocalStrings.getString("GENERIC_TYPE");

	private String driveType = "";
	private String genericType = "";

	/**
	 * Previous drive type, printed after the ORIGINAL prefix under the DRIVE_TYPE label.
	 */
	private String originalDriveTyp = "";

	public String getDriveType() {
		return this.driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getGenericType() {
		return this.genericType;
	}

	public void setGenericType(String genericType) {
		this.genericType = genericType;
	}

	@Override
	public ImageIcon getIcon() {
		return this.icon;
	}

	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getOriginalDriveTyp() {
		return this.originalDriveTyp;
	}

	public void setOriginalDriveTyp(String originalDriveType) {
		this.originalDriveTyp = originalDriveType;
	}

	@Override
	public String toString() {
		char is = '='; //$NON-NLS-1$
		char comma = ','; //$NON-NLS-1$

		StringBuffer sb = new StringBuffer();
		sb.append("DriveType("); //$NON-NLS-1$
		sb.append(DriveType.DRIVE_TYPE).append(is).append(getDriveType())
				.append(comma);
		sb.append(DriveType.GENERIC_TYPE).append(is).append(getGenericType())
				.append(comma);
		sb.append(ORIGINAL).append(DriveType.DRIVE_TYPE).append(is)
				.append(getOriginalDriveTyp()).append(comma);
		// The marks follow the field entries; DELETE ends the list with no comma before ')'.
		sb.append(INSERT).append(is).append(isInsert()).append(comma);
		sb.append(UPDATE).append(is).append(isUpdate()).append(comma);
		sb.append(DELETE).append(is).append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
