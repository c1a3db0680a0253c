/*
 * Holds one drive type row, a drive type and its generic type, as strings, plus an optional icon
 * and the inherited change marks. It also implements SesamTable. Its two labels come from
 * LocalStrings when the class is initialized, and here they serve toString.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class DriveType extends Markable implements Serializable, SesamTable {
	
	private static final long serialVersionUID = 9093184155021650940L;
	private ImageIcon icon = null;
	public final static String DRIVE_TYP = LocalStrings.getString("DRIVE_TYP");
	public final static String GENERIC_TYP = LocalStrings.getString("GENERIC_TYP");
	private String driveTyp = "";
	private String genericTyp = "";
	/**
	 * Separate from driveTyp; setDriveTyp leaves it unchanged, so each keeps its own value until
	 * it is set.
	 */
	private String originalDriveTyp = "";

	public String getDriveTyp() {
		return this.driveTyp;
	}
	
	public void setDriveTyp(String driveTyp) {
		this.driveTyp = driveTyp;
	}
	
	public String getGenericTyp() {
		return this.genericTyp;
	}
	
	public void setGenericTyp(String genericTyp) {
		this.genericTyp = genericTyp;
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

	/**
	 * Prints the type, the generic type and then the original type. The original type's label is
	 * ORIGINAL joined straight to the DRIVE_TYP label. The three marks follow. An empty driveTyp
	 * yields the label followed by = and nothing.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("DriveType(");
		sb.append(DRIVE_TYP); sb.append(is); sb.append(getDriveTyp()); sb.append(comma);
		sb.append(GENERIC_TYP); sb.append(is); sb.append(getGenericTyp()); sb.append(comma);
		sb.append(ORIGINAL); sb.append(DRIVE_TYP); sb.append(is); sb.append(getOriginalDriveTyp()); sb.append(comma);
		sb.append(INSERT); sb.append(is); sb.append(isInsert()); sb.append(comma);
		sb.append(UPDATE); sb.append(is); sb.append(isUpdate()); sb.append(comma);
		sb.append(DELETE); sb.append(is); sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
	
}
