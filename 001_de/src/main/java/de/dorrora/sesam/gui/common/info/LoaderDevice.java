/*
 * Holds one loader device as editable text (loader number, slot and device path) and converts it
 * to and from the LoaderDevices DTO. toLoaderDevice and
 * convertLoaderDevicesListToLoaderDeviceArray fill instances from DTOs, and toLoaderDevices builds
 * a DTO back, parsing numbers with Long.valueOf. toString renders each field as a localized label,
 * the is character and the value, joined by the separator character, followed by the insert,
 * update and delete marks inherited from Markable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class LoaderDevice extends Markable implements Serializable {
	public static final HwLoadersDao hwLoadersDao = null;
	/**
	 * Class to standardize Info about a LoaderDevice
	 */
	private static final long serialVersionUID = 4877358015410134330L;
	/**
	 * Display icon only; neither conversion method reads or writes it.
	 */
	private ImageIcon icon = null;

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * Localized label texts, looked up once when the class is loaded and used as the labels in
	 * toString.
	 */
	public static final String LOADER_NUM = LocalStrings.getString("LOADER_NUM");
	public static final String SLOT = LocalStrings.getString("SLOT");
	public static final String DEVICE_PATH = LocalStrings.getString("DEVICE_PATH");
	private String loaderNum = "";
	private String slot = "";
	private String devicePath = "";
	/**
	 * Neither conversion touches this; it holds whatever a caller sets and appears in toString
	 * after the ORIGINAL prefix.
	 */
	private String originalLoaderNum = "";
	/**
	 * Default characters between pairs and between label and value; toString(char, char)
	 * overwrites them.
	 */
	private char separator = ',';
	private char is = '=';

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
	 * The given characters are stored in the fields, so later plain toString() calls keep using
	 * them. For example, toString(';', ':') makes each pair read label:value, with pairs joined by
	 * ';'.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

	public LoaderDevice toLoaderDevice(LoaderDevices dto) {
		// The loader value must be non-null because toString is called on it. A null slot or path
		// stays null here rather than becoming the empty default.
		setLoaderNum(dto.getLoader().toString());
		setSlot(dto.getSlot() == null ? null : dto.getSlot().toString());
		setDevicePath(dto.getDevicePath() == null ? null : dto.getDevicePath().toString());
		return this;
	}

	public static LoaderDevice[] convertLoaderDevicesListToLoaderDeviceArray(List<LoaderDevices> list) {
		// Creates one new LoaderDevice per DTO, in list order. An empty list gives an empty array,
		// and a null list throws NullPointerException.
		Vector v = new Vector();
		for (LoaderDevices dto : list) {
			LoaderDevice c = new LoaderDevice();
			v.add(c.toLoaderDevice(dto));
		}
		LoaderDevice infos[] = (LoaderDevice[]) (LoaderDevice[]) v.toArray(new LoaderDevice[v.size()]);
		return infos;
	}

	/**
	 * The loader number must be non-null, since it is compared with equals. Empty or null text maps to
	 * null. A non-numeric loader number or slot throws NumberFormatException; for example, slot
	 * "3" gives 3L.
	 */
	public static LoaderDevices toLoaderDevices(LoaderDevice obj) {
		LoaderDevices dto = new LoaderDevices();
		HwLoaders loader = new HwLoaders();
		if (!obj.getLoaderNum().equals("")) {
			// The HwLoaders object only carries the parsed id into the DTO; with an empty loader
			// number this code sets no id on it.
			loader.setId(Long.valueOf(obj.getLoaderNum()));
		}
		dto.setLoader(loader.getId());
		dto.setSlot(obj.getSlot() == null || obj.getSlot().equals("") ? null : Long.valueOf(obj.getSlot()));
		dto.setDevicePath(obj.getDevicePath() == null || obj.getDevicePath().equals("") ? null : obj.getDevicePath());
		return dto;
	}

}
