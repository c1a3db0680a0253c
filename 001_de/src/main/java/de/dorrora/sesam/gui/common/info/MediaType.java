/*
 * Holds a single media type name for table display, together with an original name and the insert,
 * update and delete marks inherited from Markable. toMediaType fills the name from a MediaTypes
 * DTO. The static converter applies it to each DTO of a list, in order, and returns an array.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.MediaTypes;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MediaType extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = 8749340193473078380L;
	/**
	 * Stays null until setIcon is called; neither the converter nor toMediaType sets it.
	 */
	private ImageIcon icon = null;

	public static final String MEDIA_TYPE = LocalStrings.getString("MEDIA_TYPE"); //$NON-NLS-1$

	private String mediaType = ""; //$NON-NLS-1$
	/**
	 * toMediaType never sets this, so it stays "" unless setOriginalMediaType is called.
	 */
	private String originalMediaType = ""; //$NON-NLS-1$
	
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
	 * Builds the text by hand. The ORIGINAL marker runs straight into the MEDIA_TYPE label, and no
	 * comma follows the last mark before the closing parenthesis.
	 */
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();
		sb.append("MediaType("); //$NON-NLS-1$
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

		sb.append(")"); //$NON-NLS-1$

		return sb.toString();
	}

	/**
	 * Sets only the name and returns this for chaining. The DTO's name is dereferenced without a
	 * check, so a null name throws NullPointerException. The original name and the icon keep their
	 * current values.
	 */
	public MediaType toMediaType(MediaTypes dto) {
		setMediaType(dto.getName().toString());
		return this;
	}

	public static MediaType[] convertMediaTypesListToMediaTypeArray(List<MediaTypes> list) {
		Vector<Object> v = new Vector<Object>();

		for (MediaTypes dto : list) {
			MediaType c = new MediaType();
			v.add(c.toMediaType(dto));
		}
		// toArray fills this exactly sized MediaType[] and returns it, so the cast holds. An empty
		// list yields a zero-length array.
		MediaType[] infos = (MediaType[]) v.toArray(new MediaType[v.size()]);
		return infos;
	}

}
