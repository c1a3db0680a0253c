/*
 * Holds one media type entry: the current type string, its earlier value in originalMediaTyp, an
 * optional icon, and the insert, update and delete flags inherited from Markable. Callers fill the
 * fields through the setters. toString then renders all of them as one line of label=value pairs,
 * with labels fetched from LocalStrings when the class is first loaded.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class MediaType extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = 8749340193473078380L;
	private ImageIcon         icon             = null;

	public static final String MEDIA_TYP         = LocalStrings.getString("MEDIA_TYP");

	/**
	 * Both strings start empty, so toString prints nothing after the equals sign, rather than
	 * null, until a setter runs.
	 */
	private String mediaTyp         = "";
	private String originalMediaTyp = "";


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
	 * @return the mediaTyp
	 */
	public String getMediaTyp() {
		return mediaTyp;
	}

	/**
	 * @param mediaTyp the mediaTyp to set
	 */
	public void setMediaTyp(String mediaTyp) {
		this.mediaTyp = mediaTyp;
	}

	/**
	 * @return the originalMediaTyp
	 */
	public String getOriginalMediaTyp() {
		return originalMediaTyp;
	}

	/**
	 * @param originalMediaTyp the originalMediaTyp to set
	 */
	public void setOriginalMediaTyp(String originalMediaTyp) {
		this.originalMediaTyp = originalMediaTyp;
	}

	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("MediaType(");
		sb.append(MEDIA_TYP);
		sb.append(is);
		sb.append(getMediaTyp());
		sb.append(comma);
		sb.append(Markable.ORIGINAL);
		sb.append(MEDIA_TYP);
		sb.append(is);
		sb.append(getOriginalMediaTyp());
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
