/*
 * Holds the settings of one hardware loader as plain strings, plus an icon for display and the
 * insert, update and delete flags inherited from Markable. Every text field starts empty and
 * changes only through its own setter, which stores the value unchecked. getLoaderLabel builds a
 * short display name from the loader number and name. toString lists every field under labels
 * fetched from LocalStrings. originalLoaderNum is kept apart from loaderNum, so after the number
 * is edited both the old and the new value stay available.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class HwLoader extends Markable implements Serializable {
	private static final long serialVersionUID = -2835900245061506323L;
	private ImageIcon icon = null;
	// Tuples
	public static final String LOADER_NUM	= LocalStrings.getString("LOADER_NUM");
	public static final String NAME 		= LocalStrings.getString("NAME");
	public static final String DEVICE 		= LocalStrings.getString("DEVICE");
	public static final String CLIENT_ID	= LocalStrings.getString("CLIENT_ID");
	public static final String TYP 			= LocalStrings.getString("TYP");
	public static final String CTRL 		= LocalStrings.getString("CTRL");
	public static final String SLOTS 		= LocalStrings.getString("SLOTS");
	public static final String DRIVES 		= LocalStrings.getString("DRIVES");
	public static final String PORTS 		= LocalStrings.getString("PORTS");
	public static final String TRANSPORT 	= LocalStrings.getString("TRANSPORT");
	public static final String FIRST_SLOT 	= LocalStrings.getString("FIRST_SLOT");
	public static final String LAST_SLOT 	= LocalStrings.getString("LAST_SLOT");
	public static final String AUTOUNLOAD 	= LocalStrings.getString("AUTOUNLOAD");
	public static final String BARCODE 		= LocalStrings.getString("BARCODE");
	
	private String loaderNum 	= "";
	private String name 		= "";
	private String device 		= "";
	private String clientId		= "";
	private String typ 			= "";
	private String ctrl			= "";
	private String slots 		= "";
	private String drives 		= "";
	private String ports 		= "";
	private	String transport	= "";
	private String firstSlot 	= "";
	private String lastSlot 	= "";
	private String autounload	= "";
	private String barcode 		= "";
	/**
	 * Changed only by setOriginalLoaderNum; setLoaderNum leaves it alone, so the two values differ
	 * once the number is edited.
	 */
	private String originalLoaderNum = "";
	public String getAutounload() {
		return autounload;
	}
	public void setAutounload(String autounload) {
		this.autounload = autounload;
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
	public void setOriginalLoaderNum(String originalLoaderNum) {
		this.originalLoaderNum = originalLoaderNum;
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
	public String getTyp() {
		return typ;
	}
	public void setTyp(String typ) {
		this.typ = typ;
	}
	
	/**
	 * Builds "<Virtual_Loader text>" for loader number "0" and otherwise "<Loader_ text><number>",
	 * then adds ": <name>" when a name is present; for example, number "3" with name "lib" gives
	 * the Loader_ text followed by "3: lib".
	 */
	public String getLoaderLabel() {
		StringBuffer sb = new StringBuffer(); 
		// A null loader number fails this test and is appended by StringBuffer as the text "null".
		if ("0".equalsIgnoreCase(getLoaderNum())) {
			sb.append(LocalStrings.getString("Virtual_Loader"));
		} else {
			sb.append(LocalStrings.getString("Loader_"));
			sb.append(getLoaderNum());
		}
		// The name part is skipped for null, empty and the literal text "null" in any case, so
		// such names never show up in the label.
		if (getName() != null && getName().length() > 0 && !"null".equalsIgnoreCase(getName())) {
			sb.append(": ");
			sb.append(getName());
		}
		return sb.toString();
	}

	/**
	 * Produces "HwLoader(" followed by label=value pairs joined by commas in a fixed order: the
	 * loader number, the data fields, the original number, then the three flags. A null field
	 * prints as "null", and the icon is not included.
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';
		
		StringBuffer sb = new StringBuffer();
		sb.append("HwLoader(");
		/* Primary key */
		sb.append(LOADER_NUM);
		sb.append(is);
		sb.append(getLoaderNum());
		sb.append(comma);
		/* Data fields */
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(comma);
		sb.append(DEVICE);
		sb.append(is);
		sb.append(getDevice());
		sb.append(comma);
		sb.append(CLIENT_ID);
		sb.append(is);
		sb.append(getClientId());
		sb.append(comma);
		sb.append(TYP);
		sb.append(is);
		sb.append(getTyp());
		sb.append(comma);
		sb.append(CTRL);
		sb.append(is);
		sb.append(getCtrl());
		sb.append(comma);
		sb.append(SLOTS);
		sb.append(is);
		sb.append(getSlots());
		sb.append(comma);
		sb.append(DRIVES);
		sb.append(is);
		sb.append(getDrives());
		sb.append(comma);
		sb.append(PORTS);
		sb.append(is);
		sb.append(getPorts());
		sb.append(comma);
		sb.append(TRANSPORT);
		sb.append(is);
		sb.append(getTransport());
		sb.append(comma);
		sb.append(FIRST_SLOT);
		sb.append(is);
		sb.append(getFirstSlot());
		sb.append(comma);
		sb.append(LAST_SLOT);
		sb.append(is);
		sb.append(getLastSlot());
		sb.append(comma);
		sb.append(AUTOUNLOAD);
		sb.append(is);
		sb.append(getAutounload());
		sb.append(comma);
		sb.append(BARCODE);
		sb.append(is);
		sb.append(getBarcode());
		sb.append(comma);
		/* backup primary fields */
		sb.append(ORIGINAL);
		sb.append(LOADER_NUM);
		sb.append(is);
		sb.append(getOriginalLoaderNum());
		sb.append(comma);
		/* modification flags */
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
		// The last flag is followed only by the closing parenthesis, so the output has no trailing
		// comma.
		sb.append(")");
		return sb.toString();
	}
}
