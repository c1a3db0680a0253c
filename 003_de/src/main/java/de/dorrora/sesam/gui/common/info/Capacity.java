/*
 * Stores one capacity entry as four strings and an icon, each behind a plain getter and setter.
 * The drive and media types also have original copies that only their own setters change. toString
 * prints the fields, both original copies and the inherited insert, update and delete flags as one
 * labelled line.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Capacity extends Markable implements Serializable, SesamTable {

	/**
	 * Fixed identifier; changing it stops older serialized Capacity objects from loading.
	 */
	private static final long serialVersionUID = 8180000895595404545L;
	private ImageIcon icon = null;
	public static final String DRIVE_TYP = LocalStrings.getString("DRIVE_TYP");
	public static final String MEDIA_TYP = LocalStrings.getString("MEDIA_TYP");
	public static final String KAPAZ_NUM = LocalStrings.getString("KAPAZ_NUM");
	public static final String PROTECTION = LocalStrings.getString("PROTECTION");
	
	private String driveTyp = "";
	private String mediaTyp = "";
	/**
	 * kapazNum is held as text, so nothing here checks that it is numeric; all four fields start
	 * as "".
	 */
	private String kapazNum = "";
	private String protection = "";

    /** Used for UPDATE 
     *  
     */
    private String originalDriveTyp = "";
    /**
     * Both original values are set only through their own setters; setDriveTyp and setMediaTyp
     * leave them as they were.
     */
    private String originalMediaTyp = "";
	
	public String getDriveTyp() {
		return driveTyp;
	}
	public void setDriveTyp(String driveTyp) {
		this.driveTyp = driveTyp;
	}
	public ImageIcon getIcon() {
		return icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	public String getKapazNum() {
		return kapazNum;
	}
	public void setKapazNum(String kapazNum) {
		this.kapazNum = kapazNum;
	}
	public String getMediaTyp() {
		return mediaTyp;
	}
	public void setMediaTyp(String mediaTyp) {
		this.mediaTyp = mediaTyp;
	}
	public String getOriginalDriveTyp() {
		return originalDriveTyp;
	}
	public void setOriginalDriveTyp(String originalDriveTyp) {
		this.originalDriveTyp = originalDriveTyp;
	}
	public String getOriginalMediaTyp() {
		return originalMediaTyp;
	}
	public void setOriginalMediaTyp(String originalMediaTyp) {
		this.originalMediaTyp = originalMediaTyp;
	}
	public String getProtection() {
		return protection;
	}
	public void setProtection(String protection) {
		this.protection = protection;
	}
	
	

    public String toString(){
        final char is = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();
        sb.append("Capacity(");sb.append(DRIVE_TYP);sb.append(is);sb.append(getDriveTyp());sb.append(comma);
        sb.append(MEDIA_TYP);sb.append(is);sb.append(getMediaTyp());sb.append(comma);
        sb.append(KAPAZ_NUM);sb.append(is);sb.append(getKapazNum());sb.append(comma);
        sb.append(PROTECTION);sb.append(is);sb.append(getProtection());sb.append(comma);

        // ORIGINAL is prefixed to each type label, so these keys differ from the plain drive and
        // media keys only by that prefix.
        sb.append(ORIGINAL);sb.append(DRIVE_TYP);sb.append(is);sb.append(getOriginalDriveTyp());sb.append(comma);
        sb.append(ORIGINAL);sb.append(MEDIA_TYP);sb.append(is);sb.append(getOriginalMediaTyp());sb.append(comma);

        sb.append(INSERT);sb.append(is);sb.append(isInsert());sb.append(comma);
        sb.append(UPDATE);sb.append(is);sb.append(isUpdate());sb.append(comma);
        // There is no comma after the delete flag, so the text closes directly with ")".
        sb.append(DELETE);sb.append(is);sb.append(isDelete());
        sb.append(")");
        return sb.toString();
    }

}
