/*
 * Holds one media pool location row: name, path, capacity, comment, load and unload commands and
 * device path, all as plain strings, plus an icon and the insert, update and delete flags from
 * Markable. A location can be built empty and filled through the setters. It can also be copied
 * from another instance, in which case the copy takes its current name as its original name.
 * toString lists every field as label=value pairs, using labels that LocalStrings resolves once
 * when the class is initialized.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class MediapoolLocation extends Markable implements Serializable {

	private static final long serialVersionUID = 9084390736423558327L;
	private ImageIcon         icon             = null;

	/**
	 * Each label is looked up once, during class initialization, so these constants keep the text
	 * returned at that moment for the life of the class.
	 */
	public static final String NAME            = LocalStrings.getString("NAME");
	public static final String PATH            = LocalStrings.getString("PATH");
	public static final String CAPACITY        = LocalStrings.getString("CAPACITY");
	public static final String KOMMENT         = LocalStrings.getString("KOMMENT");
	public static final String LOAD_CMD        = LocalStrings.getString("LOAD_CMD");
	public static final String UNLOAD_CMD      = LocalStrings.getString("UNLOAD_CMD");
	public static final String DEVICE_PATH     = LocalStrings.getString("DEVICE_PATH");


	/**
	 * Every value is a string with an empty default; capacity is not parsed or checked here, so
	 * any text the caller passes is kept exactly as given.
	 */
	private String name                 = "";
	private String path                 = "";
	private String capacity             = "";
	private String komment              = "";
	private String loadCmd              = "";
	private String unloadCmd            = "";
	private String devicePath           = "";
	private String originalName         = "";

	public MediapoolLocation() {
	}

	/**
	 * Copies the seven data fields, then sets originalName from the name just copied rather than
	 * from clone's originalName. The icon is not copied and stays null, and the Markable flags are
	 * not taken from clone. A null argument throws NullPointerException at the first getter.
	 */
	public MediapoolLocation(MediapoolLocation clone) {
		setName(clone.getName());
		setPath(clone.getPath());
		setCapacity(clone.getCapacity());
		setKomment(clone.getKomment());
		setLoadCmd(clone.getLoadCmd());
		setUnloadCmd(clone.getUnloadCmd());
		setDevicePath(clone.getDevicePath());
		setOriginalName(getName());
	}

	public String getCapacity() {
		return capacity;
	}
	/**
	 * @param capacity the capacity to set
	 */
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	/**
	 * @return the devicePath
	 */
	public String getDevicePath() {
		return devicePath;
	}
	/**
	 * @param devicePath the devicePath to set
	 */
	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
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
	 * @return the loadCmd
	 */
	public String getLoadCmd() {
		return loadCmd;
	}
	/**
	 * @param loadCmd the loadCmd to set
	 */
	public void setLoadCmd(String loadCmd) {
		this.loadCmd = loadCmd;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the originalName
	 */
	public String getOriginalName() {
		return originalName;
	}
	/**
	 * @param originalName the originalName to set
	 */
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * @return the unloadCmd
	 */
	public String getUnloadCmd() {
		return unloadCmd;
	}
	/**
	 * @param unloadCmd the unloadCmd to set
	 */
	public void setUnloadCmd(String unloadCmd) {
		this.unloadCmd = unloadCmd;
	}

	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("MediapoolLocation(");
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(comma);
		sb.append(PATH);
		sb.append(is);
		sb.append(getPath());
		sb.append(comma);
		sb.append(CAPACITY);
		sb.append(is);
		sb.append(getCapacity());
		sb.append(comma);
		sb.append(KOMMENT);
		sb.append(is);
		sb.append(getKomment());
		sb.append(comma);
		sb.append(LOAD_CMD);
		sb.append(is);
		sb.append(getLoadCmd());
		sb.append(comma);
		sb.append(UNLOAD_CMD);
		sb.append(is);
		sb.append(getUnloadCmd());
		sb.append(comma);
		sb.append(DEVICE_PATH);
		sb.append(is);
		sb.append(getDevicePath());
		sb.append(comma);
		// The original name is written under the ORIGINAL label, and the insert, update and delete
		// flags follow it, printed as true or false.
		sb.append(Markable.ORIGINAL);
		sb.append(is);
		sb.append(getOriginalName());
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
