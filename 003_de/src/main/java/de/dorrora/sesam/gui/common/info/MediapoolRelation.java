/*
 * Holds one link between a media pool and a media pool location, with a priority and a comment as
 * strings, an icon, and the insert, update and delete flags from Markable. It keeps two original
 * values, one for the pool and one for the location, each with its own setter, so either end can
 * change while its earlier value is still held. toString writes the current fields, then both
 * originals, then the flags, as label=value pairs.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class MediapoolRelation extends Markable implements Serializable {

	private static final long serialVersionUID = 8180000895595404545L;
	private ImageIcon         icon             = null;

	/**
	 * PRIORITY and KOMMENT use the same LocalStrings lookup keys as the matching constants in the
	 * other info classes.
	 */
	public static final String MEDIAPOOL            = LocalStrings.getString("MEDIAPOOL");
	public static final String MEDIAPOOL_LOCATION   = LocalStrings.getString("MEDIAPOOL_LOCATION");
	public static final String PRIORITY             = LocalStrings.getString("PRIORITY");
	public static final String KOMMENT              = LocalStrings.getString("KOMMENT");

	private String mediapool             = "";
	private String mediapoolLocation     = "";
	private String priority              = "";
	private String komment               = "";
	/**
	 * Neither original is filled in by this class; callers must set originalPool and
	 * originalLocation themselves, or both stay empty.
	 */
	private String originalPool			 = "";
	private String originalLocation      = "";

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
	 * @return the komment
	 */
	public String getKomment() {
		return komment;
	}
	/**
	 * @param komment the komment to set
	 */
	public void setKomment(String komment) {
		this.komment = komment;
	}
	/**
	 * @return the mediapool
	 */
	public String getMediapool() {
		return mediapool;
	}
	/**
	 * @param mediapool the mediapool to set
	 */
	public void setMediapool(String mediapool) {
		this.mediapool = mediapool;
	}
	/**
	 * @return the mediapoolLocation
	 */
	public String getMediapoolLocation() {
		return mediapoolLocation;
	}
	/**
	 * @param mediapoolLocation the mediapoolLocation to set
	 */
	public void setMediapoolLocation(String mediapoolLocation) {
		this.mediapoolLocation = mediapoolLocation;
	}
	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}
	/**
	 * @param priority the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
	/**
	 * @return the originalpool
	 */
	public String getOriginalPool() {
		return originalPool;
	}
	/**
	 * @param originalName the originalPool to set
	 */
	public void setOriginalPool(String originalName) {
		this.originalPool = originalName;
	}
	/**
	 * @return the originalLocation
	 */
	public String getOriginalLocation() {
		return originalLocation;
	}
	/**
	 * @param originalLocation the originalLocation to set
	 */
	public void setOriginalLocation(String originalLocation) {
		this.originalLocation = originalLocation;
	}

	/**
	 * Output follows a fixed order: pool, location, priority, comment, the two originals, then
	 * insert, update and delete, with StringBuffer printing the boolean flags as true or false.
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';
		final StringBuffer sb = new StringBuffer();
		sb.append("MediapoolRelation(");
		sb.append(MEDIAPOOL);
		sb.append(is);
		sb.append(getMediapool());
		sb.append(comma);
		sb.append(MEDIAPOOL_LOCATION);
		sb.append(is);
		sb.append(getMediapoolLocation());
		sb.append(comma);
		sb.append(PRIORITY);
		sb.append(is);
		sb.append(getPriority());
		sb.append(comma);
		sb.append(KOMMENT);
		sb.append(is);
		sb.append(getKomment());
		sb.append(comma);
		// Each original gets a label made of the ORIGINAL text joined directly to the column
		// label, with no separator between the two.
		sb.append(Markable.ORIGINAL);
		sb.append(MEDIAPOOL);
		sb.append(is);
		sb.append(getOriginalPool());
		sb.append(comma);
		sb.append(Markable.ORIGINAL);
		sb.append(MEDIAPOOL_LOCATION);
		sb.append(is);
		sb.append(getOriginalLocation());
		sb.append(comma);
		sb.append(Markable.INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(Markable.UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(Markable.DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}



}
