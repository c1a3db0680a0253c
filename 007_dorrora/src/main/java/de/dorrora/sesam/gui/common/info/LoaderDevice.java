/*
 * Carries one loader device entry (loader number, slot, device path and the loader number it
 * started with), plus an icon, and renders it as a labelled text line. The labels are read from
 * LocalStrings when the class loads, and the insert, update and delete flags printed with the
 * values are inherited from Markable. The separator characters used by toString live in instance
 * fields, so the two-argument toString changes how every later plain toString call formats this
 * object.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class LoaderDevice extends Markable implements Serializable {

	private static final long serialVersionUID = 4877358015410134330L;

	private ImageIcon icon = null;
	
	/**
	 * Localized label texts, fixed for the life of the class once loaded.
	 */
	public static final String LOADER_NUM = LocalStrings.getString("LOADER_NUM");
	public static final String SLOT = LocalStrings.getString("SLOT");
	public static final String DEVICE_PATH = LocalStrings.getString("DEVICE_PATH");

	/**
	 * Text fields start empty rather than null, so toString prints nothing for unset values
	 * instead of "null".
	 */
	private String loaderNum = "";
	private String slot = "";
	private String devicePath = "";
	private String originalLoaderNum = "";

	/**
	 * Defaults to ',' and '=' but both are overwritten by toString(char, char) and keep the new
	 * values afterwards.
	 */
	private char separator = ',';

	private char is = '=';

	public LoaderDevice() {

	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getLoaderNum() {
		return loaderNum;
	}

	public void setLoaderNum(String loaderNum) {
		this.loaderNum = loaderNum;
	}

	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	public String getOriginalLoaderNum() {
		return originalLoaderNum;
	}

	public void setOriginalLoaderNum(String originalLoaderNum) {
		this.originalLoaderNum = originalLoaderNum;
	}

	/**
	 * Emits the values in a fixed order: loader number, slot, device path, original loader number,
	 * then the insert, update and delete flags, each as label, is-character, value.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("LoaderDevice(");
		sb.append(LOADER_NUM);
		sb.append(is);
		sb.append(getLoaderNum());
		sb.append(separator);
		sb.append(SLOT);
		sb.append(is);
		sb.append(getSlot());
		sb.append(separator);
		sb.append(DEVICE_PATH);
		sb.append(is);
		sb.append(getDevicePath());
		sb.append(separator);
		// The original loader number reuses the LOADER_NUM label prefixed by ORIGINAL.
		sb.append(ORIGINAL);
		sb.append(LOADER_NUM);
		sb.append(is);
		sb.append(getOriginalLoaderNum());
		sb.append(separator);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(separator);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(separator);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Stores both characters before formatting, so after toString(';', ':') a plain toString()
	 * still uses ';' and ':'.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

}
