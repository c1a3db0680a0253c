/*
 * Holds one media pool location as strings (name, path, capacity, comment, load and unload
 * commands, device path), plus an icon, an originalName, and the insert, update and delete marks
 * inherited from Markable. The copy constructor takes the data fields from another instance, and
 * toString writes all of them as label=value pairs for debugging. Unlike the two result classes,
 * it does not implement SesamTable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class MediapoolLocation
	extends Markable
	implements Serializable {

	private static final long serialVersionUID = 9084390736423558327L;

	private ImageIcon icon = null;

	public static final String NAME = LocalStrings.getString("NAME");
	public static final String PATH = LocalStrings.getString("PATH");
	public static final String CAPACITY = LocalStrings.getString("CAPACITY");
	public static final String COMMENT = LocalStrings.getString("COMMENT");
	public static final String LOAD_CMD = LocalStrings.getString("LOAD_CMD");
	public static final String UNLOAD_CMD = LocalStrings.getString("UNLOAD_CMD");
	public static final String DEVICE_PATH = LocalStrings.getString("DEVICE_PATH");

	private String name = "";
	private String path = "";
	private String capacity = "";
	private String comment = "";
	private String loadCmd = "";
	private String unloadCmd = "";
	private String devicePath = "";

	private String originalName = "";

	/**
	 * Leaves every string field at "" and the icon null.
	 */
	public MediapoolLocation() {
	}

	/**
	 * Copies the seven data fields from clone. The icon and the change marks are not copied, so
	 * the copy has a null icon and the marks a new Markable starts with.
	 */
	public MediapoolLocation(MediapoolLocation clone) {
		setName(clone.getName());
		setPath(clone.getPath());
		setCapacity(clone.getCapacity());
		setComment(clone.getComment());
		setLoadCmd(clone.getLoadCmd());
		setUnloadCmd(clone.getUnloadCmd());
		setDevicePath(clone.getDevicePath());
		// Reads this object's own name, which was just copied from clone, instead of
		// clone.getOriginalName(). A source named "B" whose originalName is "A" therefore yields a
		// copy whose originalName is "B".
		setOriginalName(getName());
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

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

	public String getLoadCmd() {
		return loadCmd;
	}

	public void setLoadCmd(String loadCmd) {
		this.loadCmd = loadCmd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUnloadCmd() {
		return unloadCmd;
	}

	public void setUnloadCmd(String unloadCmd) {
		this.unloadCmd = unloadCmd;
	}

	/**
	 * ORIGINAL is followed directly by the is character, giving ",<ORIGINAL>=<originalName>," with
	 * no field label between them, unlike MediaType; the three marks then close the text before
	 * ")".
	 */
	@Override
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
		sb.append(COMMENT);
		sb.append(is);
		sb.append(getComment());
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
		sb.append(ORIGINAL);
		sb.append(is);
		sb.append(getOriginalName());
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
