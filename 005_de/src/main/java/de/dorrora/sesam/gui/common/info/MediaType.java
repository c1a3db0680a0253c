/*
 * Holds a single media type name, its originalMediaType and an icon, plus the insert, update and
 * delete marks inherited from Markable; toString joins them into one debug line.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class MediaType
extends Markable
implements Serializable, SesamTable {

	private static final long serialVersionUID = 8749340193473078380L;

	private ImageIcon icon = null;

	public static final String MEDIA_TYPE = LocalStrings.getString("MEDIA_TYPE");

	private String mediaType = "";
	private String originalMediaType = "";

	@Override
	public ImageIcon getIcon() {
		return icon;
	}

	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getOriginalMediaType() {
		return originalMediaType;
	}
	public void setOriginalMediaType(String originalMediaType) {
		this.originalMediaType = originalMediaType;
	}

	/**
	 * Produces MediaType(<label>=<value>,<ORIGINAL><label>=<original>,...). ORIGINAL is appended
	 * directly before the MEDIA_TYPE label with no separator, so the two texts run together into
	 * one label, and the three marks follow before ")".
	 */
	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("MediaType(");
		sb.append(MEDIA_TYPE);
		sb.append(is);
		sb.append(getMediaType());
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
