/*
 * Holds one loader's settings as strings that all start empty, plus an optional icon, and inherits
 * the insert, update and delete marks from Markable. The key constants get their text from
 * LocalStrings once, when the class is initialized. The same keys label each entry in toString and
 * become the keys of the properties built by getPropertyList. getLoaderLabel builds a short
 * display name from the number and the name. toString(char, char) stores the chosen separator
 * characters in the instance and then delegates to toString().
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class HwLoader extends Markable implements Serializable {
	private static final long serialVersionUID = -2835900245061506323L;
	private ImageIcon icon = null;

	/**
	 * These keys are static finals, so the text LocalStrings returns at class initialization stays
	 * fixed for the life of the class. They label the toString entries and are passed as the third
	 * argument of each MapBasedProperty.
	 */
	public static final String LOADER_NUM = LocalStrings.getString("LOADER_NUM");
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String DEVICE = LocalStrings.getString("DEVICE");
	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public static final String LOADER_TYPE = LocalStrings.getString("LOADER_TYPE");
	public static final String CTRL = LocalStrings.getString("CTRL");
	public static final String SLOTS = LocalStrings.getString("SLOTS");
	public static final String DRIVES = LocalStrings.getString("DRIVES");
	public static final String PORTS = LocalStrings.getString("PORTS");
	public static final String TRANSPORT = LocalStrings.getString("TRANSPORT");
	public static final String FIRST_SLOT = LocalStrings.getString("FIRST_SLOT");
	public static final String LAST_SLOT = LocalStrings.getString("LAST_SLOT");
	public static final String AUTOUNLOAD = LocalStrings.getString("AUTOUNLOAD");
	public static final String BARCODE = LocalStrings.getString("BARCODE");
	public static final String LOAD_CMD = LocalStrings.getString("LOAD_CMD");
	public static final String UNLOAD_CMD = LocalStrings.getString("UNLOAD_CMD");

	/**
	 * Every field starts as "" rather than null. A fresh instance therefore prints empty values in
	 * toString and gets a label with no number and no name suffix.
	 */
	private String loaderNum = "";
	private String name = "";
	private String device = "";
	private String clientId = "";
	private String typ = "";
	private String ctrl = "";
	private String slots = "";
	private String drives = "";
	private String ports = "";
	private String transport = "";
	private String firstSlot = "";
	private String lastSlot = "";
	private String autounload = "";
	private String barcode = "";
	private String loadCmd = "";
	private String unloadCmd = "";
	/**
	 * Kept apart from loaderNum and changed only through setOriginalLoaderNum. It is printed in
	 * toString but is not part of getPropertyList.
	 */
	private String originalLoaderNum = "";

	public String getAutounload() {
		return autounload;
	}

	public void setAutounload(String autoUnload) {
		this.autounload = autoUnload;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCtrl() {
		return ctrl;
	}

	public void setCtrl(String ctrl) {
		this.ctrl = ctrl;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDrives() {
		return drives;
	}

	public void setDrives(String drives) {
		this.drives = drives;
	}

	public String getFirstSlot() {
		return firstSlot;
	}

	public void setFirstSlot(String firstSlot) {
		this.firstSlot = firstSlot;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getLastSlot() {
		return lastSlot;
	}

	public void setLastSlot(String lastSlot) {
		this.lastSlot = lastSlot;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoaderNum() {
		return loaderNum;
	}

	public void setLoaderNum(String loaderNum) {
		this.loaderNum = loaderNum;
	}

	public String getOriginalLoaderNum() {
		return originalLoaderNum;
	}

	public void setOriginalLoaderNum(String loaderNumOld) {
		this.originalLoaderNum = loaderNumOld;
	}

	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}

	public String getSlots() {
		return slots;
	}

	public void setSlots(String slots) {
		this.slots = slots;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	/**
	 * Returns the value shown under the LOADER_TYPE key. The getter says Typ and the setter says
	 * Type, but both use the same field.
	 */
	public String getHWLoaderTyp() {
		return typ;
	}

	public void setHWLoaderType(String typ) {
		this.typ = typ;
	}

	/**
	 * A number of exactly "0" gets the VIRTUAL_LOADER text in place of the prefix and number. For
	 * example, number "3" with name "Lib" gives the LOADER_ text, then "3: Lib". A null number
	 * fails the "0" test, and StringBuffer appends it as "null".
	 */
	public String getLoaderLabel() {
		StringBuffer sb = new StringBuffer();
		if ("0".equalsIgnoreCase(getLoaderNum())) {
			sb.append(LocalStrings.getString("VIRTUAL_LOADER"));
		} else {
			sb.append(LocalStrings.getString("LOADER_"));
			sb.append(getLoaderNum());
		}
		// The name suffix is left off when the name is null, empty or the literal text "null" in
		// any case. In that situation the label ends right after the number.
		if (getName() != null && getName().length() > 0 && !"null".equalsIgnoreCase(getName())) {
			sb.append(": ");
			sb.append(getName());
		}
		return sb.toString();
	}

	public void setLoadCmd(String loadCmd) {
		this.loadCmd = loadCmd;
	}

	public String getLoadCmd() {
		return loadCmd;
	}

	public void setUnloadCmd(String unloadCmd) {
		this.unloadCmd = unloadCmd;
	}

	public String getUnloadCmd() {
		return unloadCmd;
	}
	/**
	 * Default characters for toString: ',' between entries and '=' between key and value. They are
	 * ordinary instance fields, so they are serialized, and toString(char, char) replaces them for
	 * the rest of the instance's life.
	 */
	private char separator = ',';
	private char is = '=';
	
	@Override
	public String toString() {
		// Builds "HwLoader(" and then key, is, value entries in a fixed order, with separator
		// between entries and none before the closing ")". With the defaults, a loader numbered 3
		// starts as HwLoader(<LOADER_NUM>=3,<NAME>=... . Null string values come out as "null",
		// and the three marks come out as true or false.
		StringBuffer sb = new StringBuffer();
		sb.append("HwLoader(");
		sb.append(LOADER_NUM);
		sb.append(is);
		sb.append(getLoaderNum());
		sb.append(separator);
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(separator);
		sb.append(DEVICE);
		sb.append(is);
		sb.append(getDevice());
		sb.append(separator);
		sb.append(CLIENT_ID);
		sb.append(is);
		sb.append(getClientId());
		sb.append(separator);
		sb.append(LOADER_TYPE);
		sb.append(is);
		sb.append(getHWLoaderTyp());
		sb.append(separator);
		sb.append(CTRL);
		sb.append(is);
		sb.append(getCtrl());
		sb.append(separator);
		sb.append(SLOTS);
		sb.append(is);
		sb.append(getSlots());
		sb.append(separator);
		sb.append(DRIVES);
		sb.append(is);
		sb.append(getDrives());
		sb.append(separator);
		sb.append(PORTS);
		sb.append(is);
		sb.append(getPorts());
		sb.append(separator);
		sb.append(TRANSPORT);
		sb.append(is);
		sb.append(getTransport());
		sb.append(separator);
		sb.append(FIRST_SLOT);
		sb.append(is);
		sb.append(getFirstSlot());
		sb.append(separator);
		sb.append(LAST_SLOT);
		sb.append(is);
		sb.append(getLastSlot());
		sb.append(separator);
		sb.append(AUTOUNLOAD);
		sb.append(is);
		sb.append(getAutounload());
		sb.append(separator);
		sb.append(BARCODE);
		sb.append(is);
		sb.append(getBarcode());
		sb.append(separator);
		sb.append(LOAD_CMD);
		sb.append(is);
		sb.append(getLoadCmd());
		sb.append(separator);
		sb.append(UNLOAD_CMD);
		sb.append(is);
		sb.append(getUnloadCmd());
		sb.append(separator);
		// ORIGINAL and LOADER_NUM are appended with nothing between them, so they form one
		// combined key for originalLoaderNum.
		sb.append(ORIGINAL);
		sb.append(LOADER_NUM);
		sb.append(is);
		sb.append(getOriginalLoaderNum());
		sb.append(separator);
		// These three marks come from Markable and are the only inherited state printed. User,
		// caller and the public string fields are left out.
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
	 * @return the loader's properties as a list of MapBasedProperty
	 */
	public ArrayList getPropertyList() {
		// Each block below follows one pattern: look up a description and a label, build a
		// property from the current field value, set its category and append it. The list order is
		// the order of the blocks.
		String label, description;
		MapBasedProperty mbp;

		ArrayList<MapBasedProperty> result = new ArrayList<MapBasedProperty>();

		description = LocalStrings.getString("LOADER_DESCRIPTION_LOADER_NUM");
		label = LocalStrings.getString("LOADER_LABEL_LOADER_NUM");

		// When the label lookup gives an empty string, the key constant is shown as the label
		// instead. The field's current value is the initial value, and String.class is the type
		// for every entry.
		mbp = new MapBasedProperty(label.isEmpty() ? LOADER_NUM : label, this.getLoaderNum(), LOADER_NUM, description, String.class);
		// Most entries use the general loader category. The slot range and the two commands get
		// their own categories further down.
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_NAME");
		label = LocalStrings.getString("LOADER_LABEL_NAME");

		mbp = new MapBasedProperty(label.isEmpty() ? NAME : label, this.getName(), NAME, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_DEVICE");
		label = LocalStrings.getString("LOADER_LABEL_DEVICE");

		mbp = new MapBasedProperty(label.isEmpty() ? DEVICE : label, this.getDevice(), DEVICE, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_CLIENT_ID");
		label = LocalStrings.getString("LOADER_LABEL_CLIENT_ID");

		mbp = new MapBasedProperty(label.isEmpty() ? CLIENT_ID : label, this.getClientId(), CLIENT_ID, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_LOADER_TYPE");
		label = LocalStrings.getString("LOADER_LABEL_LOADER_TYPE");

		mbp = new MapBasedProperty(label.isEmpty() ? LOADER_TYPE : label, this.getHWLoaderTyp(), LOADER_TYPE, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_CTRL");
		label = LocalStrings.getString("LOADER_LABEL_CTRL");

		mbp = new MapBasedProperty(label.isEmpty() ? CTRL : label, this.getCtrl(), CTRL, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_SLOTS");
		label = LocalStrings.getString("LOADER_LABEL_SLOTS");

		mbp = new MapBasedProperty(label.isEmpty() ? SLOTS : label, this.getSlots(), SLOTS, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_DRIVES");
		label = LocalStrings.getString("LOADER_LABEL_DRIVES");

		mbp = new MapBasedProperty(label.isEmpty() ? DRIVES : label, this.getDrives(), DRIVES, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_PORTS");
		label = LocalStrings.getString("LOADER_LABEL_PORTS");

		mbp = new MapBasedProperty(label.isEmpty() ? PORTS : label, this.getPorts(), PORTS, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_TRANSPORT");
		label = LocalStrings.getString("LOADER_LABEL_TRANSPORT");

		mbp = new MapBasedProperty(label.isEmpty() ? TRANSPORT : label, this.getTransport(), TRANSPORT, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_FIRST_SLOT");
		label = LocalStrings.getString("LOADER_LABEL_FIRST_SLOT");

		// The first and last slot are grouped together under PROPERTY_CATEGORY_LOADER_SLOT.
		mbp = new MapBasedProperty(label.isEmpty() ? FIRST_SLOT : label, this.getFirstSlot(), FIRST_SLOT, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER_SLOT"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_LAST_SLOT");
		label = LocalStrings.getString("LOADER_LABEL_LAST_SLOT");

		mbp = new MapBasedProperty(label.isEmpty() ? LAST_SLOT : label, this.getLastSlot(), LAST_SLOT, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER_SLOT"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_AUTOUNLOAD");
		label = LocalStrings.getString("LOADER_LABEL_AUTOUNLOAD");

		// Autounload and barcode return to the general loader category, even though they come
		// after the slot entries.
		mbp = new MapBasedProperty(label.isEmpty() ? AUTOUNLOAD : label, this.getAutounload(), AUTOUNLOAD, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_BARCODE");
		label = LocalStrings.getString("LOADER_LABEL_BARCODE");

		mbp = new MapBasedProperty(label.isEmpty() ? BARCODE : label, this.getBarcode(), BARCODE, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_LOAD_CMD");
		label = LocalStrings.getString("LOADER_LABEL_LOAD_CMD");

		// The load and unload commands share PROPERTY_CATEGORY_LOADER_CMD.
		mbp = new MapBasedProperty(label.isEmpty() ? LOAD_CMD : label, this.getLoadCmd(), LOAD_CMD, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER_CMD"));
		result.add(mbp);

		description = LocalStrings.getString("LOADER_DESCRIPTION_UNLOAD_CMD");
		label = LocalStrings.getString("LOADER_LABEL_UNLOAD_CMD");

		mbp = new MapBasedProperty(label.isEmpty() ? UNLOAD_CMD : label, this.getUnloadCmd(), UNLOAD_CMD, description, String.class);
		mbp.setCategory( LocalStrings.getString("PROPERTY_CATEGORY_LOADER_CMD"));
		result.add(mbp);

		// Returns 16 entries, one for each string setting except originalLoaderNum. The icon and
		// the marks are not included.
		return result;
	}

	/**
	 * Turns an HwLoader into a String with custom separator and isCharacter
	 * @param separator the character placed between entries
	 * @param is the character placed between key and value
	 * @return the formatted string
	 */
	public String toString( char separator, char is ) {
		// The characters are written into the fields before delegating, so later calls to plain
		// toString() on this instance keep using them.
		this.separator = separator;
		this.is = is;
		return toString();
	}
	
	
}
