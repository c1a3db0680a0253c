/*
 * Holds one link between a media pool and a media pool location, with a priority and a comment,
 * all as strings, plus an icon and the insert, update and delete marks inherited from Markable.
 * originalPool and originalLocation are kept separately from the current mediapool and
 * mediapoolLocation, and toString prints both pairs for debugging.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class MediapoolRelation
extends Markable
implements Serializable {

	private static final long serialVersionUID = 8180000895595404545L;

	private ImageIcon icon = null;

	public static final String MEDIAPOOL = LocalStrings.getString("MEDIAPOOL");
	public static final String MEDIAPOOL_LOCATION = LocalStrings.getString("MEDIAPOOL_LOCATION");
	public static final String PRIORITY = LocalStrings.getString("PRIORITY");
	public static final String COMMENT = LocalStrings.getString("COMMENT");

	private String mediapool = "";
	private String mediapoolLocation = "";
	private String priority = "";
	private String comment = "";

	/**
	 * Both start empty and change only through their own setters; nothing here copies the current
	 * mediapool or mediapoolLocation into them.
	 */
	private String originalPool = "";
	private String originalLocation = "";

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMediapool() {
		return mediapool;
	}

	public void setMediapool(String mediapool) {
		this.mediapool = mediapool;
	}

	public String getMediapoolLocation() {
		return mediapoolLocation;
	}

	public void setMediapoolLocation(String mediapoolLocation) {
		this.mediapoolLocation = mediapoolLocation;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getOriginalPool() {
		return originalPool;
	}

	public void setOriginalPool(String originalName) {
		this.originalPool = originalName;
	}

	public String getOriginalLocation() {
		return originalLocation;
	}

	public void setOriginalLocation(String originalLocation) {
		this.originalLocation = originalLocation;
	}

	/**
	 * Prints each original value as ORIGINAL followed immediately by the matching label, for
	 * example <ORIGINAL><MEDIAPOOL>=<originalPool>. The three marks from Markable follow, and ")"
	 * closes the text.
	 */
	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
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
		sb.append(COMMENT);
		sb.append(is);
		sb.append(getComment());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(MEDIAPOOL);
		sb.append(is);
		sb.append(getOriginalPool());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(MEDIAPOOL_LOCATION);
		sb.append(is);
		sb.append(getOriginalLocation());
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
