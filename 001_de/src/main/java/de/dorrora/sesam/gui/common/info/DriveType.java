/*
 * Holds one drive type row for the GUI: a drive type name, a generic type, an original drive type
 * and the insert, update and delete marks read through isInsert, isUpdate and isDelete. It
 * converts to and from the DriveTypes model object: model lists become arrays through
 * convertDriveTypesListToDriveTypeArray, which fills one fresh instance per entry via toDriveType,
 * and toDriveTypes goes back, turning empty strings into null.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.DriveTypes;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <pre>
 *   &lt;device_drivetype_list&gt;
 *     &lt;name&gt;AIT      &lt;/name&gt;
 *     &lt;drive_type&gt;    &lt;/drive_type&gt;
 *     &lt;drive_num&gt;     &lt;/drive_num&gt;
 *     &lt;eject_cmd&gt;     &lt;/eject_cmd&gt;
 *     &lt;scsi_dev&gt;      &lt;/scsi_dev&gt;
 *     &lt;scsi_trg&gt;      &lt;/scsi_trg&gt;
 *     &lt;scsi_lun&gt;      &lt;/scsi_lun&gt;
 *     &lt;wr_cache_off&gt;  &lt;/wr_cache_off&gt;
 *     &lt;conf_written&gt;  &lt;/conf_written&gt;
 *     &lt;drive_type_cfg&gt;&lt;/drive_type_cfg&gt;
 *     &lt;added_by&gt;      &lt;/added_by&gt;
 *   &lt;/device_drivetype_list&gt;
 * </pre>
 *
 */

public class DriveType extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = 9093184155021650940L;
	private ImageIcon icon = null;
	/**
	 * Column labels are resolved through LocalStrings once, when the class is initialized, and
	 * reused by toString.
	 */
	public static final String DRIVE_TYPE = LocalStrings.getString("DRIVE_TYPE");
	public static final String GENERIC_TYPE = LocalStrings.getString("GENERIC_TYPE");
	private String driveType = "";
	private String genericType = "";
	private String originalDriveTyp = "";

	/**
	 * @return the driveType
	 */
	public String getDriveType() {
		return driveType;
	}
	/**
	 * @param driveType the driveType to set
	 */
	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}
	/**
	 * @return the genericType
	 */
	public String getGenericType() {
		return genericType;
	}
	/**
	 * @param genericType the genericType to set
	 */
	public void setGenericType(String genericType) {
		this.genericType = genericType;
	}
	/**
	 * @return the icon
	 */
	@Override
	public ImageIcon getIcon() {
		return icon;
	}
	/**
	 * @param icon the icon to set
	 */
	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	/**
	 * @return the originalDriveTyp
	 */
	public String getOriginalDriveTyp() {
		return originalDriveTyp;
	}
	/**
	 * @param originalDriveTyp the originalDriveTyp to set
	 */
	public void setOriginalDriveTyp(String originalDriveTyp) {
		this.originalDriveTyp = originalDriveTyp;
	}

	@Override
	public String toString() {
		// Each field is written as label, '=', value, with ',' between fields and no spaces; the
		// original drive type is keyed by ORIGINAL directly followed by the DRIVE_TYPE label.
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("DriveType("); //$NON-NLS-1$
		sb.append(DRIVE_TYPE);
		sb.append(is);
		sb.append(getDriveType());
		sb.append(comma);
		sb.append(GENERIC_TYPE);
		sb.append(is);
		sb.append(getGenericType());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(DRIVE_TYPE);
		sb.append(is);
		sb.append(getOriginalDriveTyp());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Fills this instance in place and returns it for chaining; the DTO's name and generic type
	 * must be non-null, since toString() is called on each, and the original value and marks are
	 * left untouched.
	 */
	public DriveType toDriveType(DriveTypes dto){
		setDriveType(dto.getName().toString());
		setGenericType(dto.getGenericType().toString());
		return this;
	}

	public static DriveType[] convertDriveTypesListToDriveTypeArray(List<DriveTypes>  list) {
		// Input order is kept; an empty list gives an empty array, a null list throws
		// NullPointerException.
		Vector<DriveType> v = new Vector<DriveType>();
		for (DriveTypes dto: list) {
			DriveType c = new DriveType();
			v.add(c.toDriveType(dto));
		}
		DriveType[] infos = v.toArray(new DriveType[v.size()]);
		return infos;
	}

	public static DriveTypes toDriveTypes(DriveType obj){
		DriveTypes dto = new DriveTypes();
		// Empty strings reach the model as null, so genericType "" becomes null while "x" passes
		// unchanged; both fields must be non-null, since equals is called on them.
		dto.setName((obj.getDriveType().equals("")) ? null : obj.getDriveType());
		dto.setGenericType((obj.getGenericType().equals("")) ? null : obj.getGenericType());
		return dto;
	}

}
