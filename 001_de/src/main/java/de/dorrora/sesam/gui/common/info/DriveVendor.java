package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.DriveVendors;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <pre>
 * device_drivevendor_list>
	<name>1   </name>
	<type>1   </type>
	<vendor_type>    </vendor_type>
	<protection>             </protection>
	<non_sesam_prot_ms>      </non_sesam_prot_ms>
	<non_sesam_prot_unix>    </non_sesam_prot_unix>
	<vendor_offset>0                   </vendor_offset>
	<vendor_tapes>0                   </vendor_tapes>
	<vendor_drives>0                   </vendor_drives>
	<added_by>               </added_by>
  </device_drivevendor_list>
 * </pre>
 *
 *
 */

public class DriveVendor extends Markable implements Serializable {

	private static final long serialVersionUID = -3822026836048212600L;
	private ImageIcon icon = null;
	/**
	 * Same LocalStrings key as DriveType.DRIVE_TYPE, so both classes show the same label.
	 */
	public static final String DRIVE_TYPE = LocalStrings.getString("DRIVE_TYPE");
	public static final String VENDOR_TYPE = LocalStrings.getString("VENDOR_TYPE");
	public static final String PROTECTION = LocalStrings.getString("PROTECTION");
	/**
	 * Fields start as empty strings, not null, so toString prints blanks for values never set.
	 */
	private String driveType = "";
	private String vendorType = "";
	private String protection = "";
	private String originalDriveType = "";
	private String originalVendorType = "";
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
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	/**
	 * @return the originalDriveType
	 */
	public String getOriginalDriveType() {
		return originalDriveType;
	}
	/**
	 * @param originalDriveType the originalDriveType to set
	 */
	public void setOriginalDriveType(String originalDriveType) {
		this.originalDriveType = originalDriveType;
	}
	/**
	 * @return the originalVendorType
	 */
	public String getOriginalVendorType() {
		return originalVendorType;
	}
	/**
	 * @param originalVendorType the originalVendorType to set
	 */
	public void setOriginalVendorType(String originalVendorType) {
		this.originalVendorType = originalVendorType;
	}
	/**
	 * @return the protection
	 */
	public String getProtection() {
		return protection;
	}
	/**
	 * @param protection the protection to set
	 */
	public void setProtection(String protection) {
		this.protection = protection;
	}
	/**
	 * @return the vendorType
	 */
	public String getVendorType() {
		return vendorType;
	}
	/**
	 * @param vendorType the vendorType to set
	 */
	public void setVendorType(String vendorType) {
		this.vendorType = vendorType;
	}

	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("DriveVendor("); //$NON-NLS-1$
		sb.append(DRIVE_TYPE);
		sb.append(is);
		sb.append(getDriveType());
		sb.append(comma);
		sb.append(VENDOR_TYPE);
		sb.append(is);
		sb.append(getVendorType());
		sb.append(comma);
		// ORIGINAL goes in front of each label that marks a saved original value, e.g. ORIGINAL
		// then VENDOR_TYPE.
		sb.append(ORIGINAL);
		sb.append(DRIVE_TYPE);
		sb.append(is);
		sb.append(getOriginalDriveType());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(VENDOR_TYPE);
		sb.append(is);
		sb.append(getOriginalVendorType());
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
	 * driveType is taken from the DTO's type, not its name. Type, vendor type and protection must
	 * all be non-null, since toString is called on each; icon and the original values are left
	 * untouched.
	 */
	public DriveVendor toDriveVendor(DriveVendors dto){
		setDriveType(dto.getType().toString());
		setVendorType(dto.getVendorType().toString());
		setProtection(dto.getProtection().toString());

		return this;
	}

	/**
	 * Makes one new DriveVendor per DTO, keeping list order; an empty list gives an empty array.
	 */
	public static DriveVendor[] convertDriveVendorsListToDriveVendorArray(List<DriveVendors>  list) {
		Vector<DriveVendor> v = new Vector<DriveVendor>();
		for (DriveVendors dto: list) {
			DriveVendor c = new DriveVendor();
			v.add(c.toDriveVendor(dto));
		}
		DriveVendor[] infos = v.toArray(new DriveVendor[v.size()]);
		return infos;
	}

}
