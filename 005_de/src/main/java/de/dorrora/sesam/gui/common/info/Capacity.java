package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Corresponds to the fields DRIVE_TYPE, MEDIA_TYPE, SIZE, PROTECTION
 */
public class Capacity extends Markable implements Serializable,SesamTable {
	/**
	 * Changing this value makes previously serialized Capacity objects fail to deserialize.
	 */
	private static final long serialVersionUID = 8180000895595404545L;
	
	private ImageIcon icon = null;
	
	/**
	 * Labels are localized once when the class loads, so toString keys follow the locale active at
	 * that time.
	 */
	public static final String DRIVE_TYPE = LocalStrings.getString("DRIVE_TYPE");
	public static final String MEDIA_TYPE = LocalStrings.getString("MEDIA_TYPE");		
	public static final String SIZE = LocalStrings.getString("SIZE");
	public static final String PROTECTION = LocalStrings.getString("PROTECTION");
	
	public static final int MAX_SIZE_LENGTH = 12;
	
	private String driveType = "";
	private String mediaType = "";
	private String size = "";
	private String protection = "";

	/**
	 * Only driveType and mediaType keep an original value; size and protection have none.
	 */
	private String originalDriveType = "";
	private String originalMediaType = "";

	
	/**
	 * Every field starts as an empty string, so the getters return "" rather than null until a
	 * setter stores null.
	 */
	public Capacity() {	}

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
	 * @return the size
	 */
	public String getSize() {
		return size;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}
	/**
	 * @return the mediaType
	 */
	public String getMediaType() {
		return mediaType;
	}
	/**
	 * @param mediaType the mediaType to set
	 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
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
	 * @return the originalMediaType
	 */
	public String getOriginalMediaType() {
		return originalMediaType;
	}
	/**
	 * @param originalMediaType the originalMediaType to set
	 */
	public void setOriginalMediaType(String originalMediaType) {
		this.originalMediaType = originalMediaType;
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
	 * Unlike Account, the characters are fixed locals, so the output always uses '=' and ','.
	 * ORIGINAL is joined directly to each field label.
	 */
	@Override
	public String toString() {
		char is='=';
		char comma=',';
		
		StringBuffer sb=new StringBuffer();
		sb.append("Capacity(");
		sb.append(DRIVE_TYPE);
		sb.append(is);
		sb.append(getDriveType());
		sb.append(comma);
		sb.append(MEDIA_TYPE);
		sb.append(is);
		sb.append(getMediaType());
		sb.append(comma);
		sb.append(SIZE);
		sb.append(is);
		sb.append(getSize());
		sb.append(comma);
		sb.append(PROTECTION);
		sb.append(is);
		sb.append(getProtection());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(DRIVE_TYPE);
		sb.append(is);
		sb.append(getOriginalDriveType());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(MEDIA_TYPE);
		sb.append(is);
		sb.append(getOriginalMediaType());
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
		sb.append(")");
		return sb.toString();
	}
}
