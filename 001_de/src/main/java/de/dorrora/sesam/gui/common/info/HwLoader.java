package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.sesam.restapi.dao.ClientsDao;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * GUI-side model of one loader, with every value held as a String so it can be edited and shown in
 * tables; toHwLoader and toHwLoaders convert to and from the HwLoaders DTO.
 */
public class HwLoader extends Markable implements Serializable {

	public static final ClientsDao clientsDao = null;
	
    private static final long serialVersionUID = -2835900245061506323L;

    // icon
    private ImageIcon icon = null;

    // strings
    public static final String LOADER_NUM = LocalStrings.getString("LOADER_NUM");
    /**
     * These labels, like LOADER_NUM above, are looked up once when the class loads, so a later
     * change of language does not reach them.
     */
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

    // Gerätedaten
    private String loaderNum = "";
    /**
     * Fields start as "" rather than null because toHwLoaders calls equals("") on each of them,
     * and "" is what it maps to null.
     */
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

    // ORIGINAL
    private String originalLoaderNum = "";

    /**
     * These are instance state, not constants: toString(char, char) overwrites them, and every
     * later toString() call keeps using the new characters.
     */
    private char separator = ',';
    private char is = '=';

    /**
     * Gibt den Wert für Autounload zurück (1=true / 0=false)
     * 
     * @return String, der Wert für Autounload zurück
     */
    public String getAutounload() {
	return this.autounload;
    }

    /**
     * Setze den Wert für Autounload
     * 
     * @param autounload
     *            String, der Wert für Autounload
     */
    public void setAutounload(final String autounload) {
	this.autounload = autounload;
    }

    /**
     * Gibt den Wert für Barcode zurück (1=true / 0=false)
     * 
     * @return String, der Wert für Barcode zurück
     */
    public String getBarcode() {
	return this.barcode;
    }

    /**
     * Setze den Wert für Barcode
     * 
     * @param barcode
     *            String, der Wert für Barcode
     */
    public void setBarcode(final String barcode) {
	this.barcode = barcode;
    }

    /**
     * Gibt die ClientId zurück
     * 
     * @return String, ClientId
     */
    public String getClientId() {
	return this.clientId;
    }

    /**
     * Setze den ClientId
     * 
     * @param clientId
     *            String, ClientId
     */
    public void setClientId(final String clientId) {
	this.clientId = clientId;
    }

    /**
     * Gibt CTRL zurück
     * 
     * @return String, CTRL
     */
    public String getCtrl() {
	return this.ctrl;
    }

    /**
     * Setze CTRL
     * 
     * @param ctrl
     *            String, CTRL
     */
    public void setCtrl(final String ctrl) {
	this.ctrl = ctrl;
    }

    /**
     * Gibt das Gerät zurück
     * 
     * @return String, Gerät
     */
    public String getDevice() {
	return this.device;
    }

    /**
     * Setze Gerät
     * 
     * @param device
     *            String, Gerät
     */
    public void setDevice(final String device) {
	this.device = device;
    }

    /**
     * Gibt die Laufwerke zurück
     * 
     * @return String, Laufwerke
     */
    public String getDrives() {
	return this.drives;
    }

    /**
     * Setze Laufwerke
     * 
     * @param drives
     *            String, Laufwerke
     */
    public void setDrives(final String drives) {
	this.drives = drives;
    }

    /**
     * Gibt den ersten Slot zurück
     * 
     * @return String, ersten Slot
     */
    public String getFirstSlot() {
	return this.firstSlot;
    }

    /**
     * Setze ersten Slot
     * 
     * @param firstSlot
     *            String, ersten Slot
     */
    public void setFirstSlot(final String firstSlot) {
	this.firstSlot = firstSlot;
    }

    /**
     * Gibt das Icon zurück
     * 
     * @return ImageIcon, Icon
     */
    public ImageIcon getIcon() {
	return this.icon;
    }

    /**
     * Setze Icon
     * 
     * @param icon
     *            ImageIcon, Icon
     */
    public void setIcon(final ImageIcon icon) {
	this.icon = icon;
    }

    /**
     * Gibt den letzten Slot zurück
     * 
     * @return String, letzten Slot
     */
    public String getLastSlot() {
	return this.lastSlot;
    }

    /**
     * Setze letzten Slot
     * 
     * @param lastSlot
     *            String, letzten Slot
     */
    public void setLastSlot(final String lastSlot) {
	this.lastSlot = lastSlot;
    }

    /**
     * Gibt den Namen zurück
     * 
     * @return String, Name
     */
    public String getName() {
	return this.name;
    }

    /**
     * Setze Name
     * 
     * @param name
     *            String, Name
     */
    public void setName(final String name) {
	this.name = name;
    }

    /**
     * Gibt die Geräteadresse HW zurück
     * 
     * @return String, Geräteadresse HW
     */
    public String getLoaderNum() {
	return this.loaderNum;
    }

    /**
     * Setze Geräteadresse HW
     * 
     * @param loaderNum
     *            String, Geräteadresse HW
     */
    public void setLoaderNum(final String loaderNum) {
	this.loaderNum = loaderNum;
    }

    /**
     * Gibt die original Geräteadresse HW zurück
     * 
     * @return String, original Geräteadresse HW
     */
    public String getOriginalLoaderNum() {
	return this.originalLoaderNum;
    }

    /**
     * Setze original Geräteadresse HW
     * 
     * @param originalLoaderNum
     *            String, original Geräteadresse HW
     */
    public void setOriginalLoaderNum(final String originalLoaderNum) {
	this.originalLoaderNum = originalLoaderNum;
    }

    /**
     * Gibt Ports zurück
     * 
     * @return String, Ports
     */
    public String getPorts() {
	return this.ports;
    }

    /**
     * Setze Ports
     * 
     * @param ports
     *            String, Ports
     */
    public void setPorts(final String ports) {
	this.ports = ports;
    }

    /**
     * Gibt Slots zurück
     * 
     * @return String, Slots
     */
    public String getSlots() {
	return this.slots;
    }

    /**
     * Setze ein Slots
     * 
     * @param slots
     *            String, Slots
     */
    public void setSlots(final String slots) {
	this.slots = slots;
    }

    /**
     * Gibt Tranport zurück
     * 
     * @return String, Tranport
     */
    public String getTransport() {
	return this.transport;
    }

    /**
     * Setze Tranport
     * 
     * @param transport
     *            String, Tranport
     */
    public void setTransport(final String transport) {
	this.transport = transport;
    }

    /**
     * Gibt die HWLoader Typ zurück
     * 
     * @return String, HWLoader Typ
     */
    public String getHWLoaderTyp() {
	return this.typ;
    }

    /**
     * Setze HWLoader Typ
     * 
     * @param typ
     *            String, HWLoader Typ
     */
    public void setHWLoaderType(final String typ) {
	this.typ = typ;
    }

    /**
     * Gibt das Label des Device zurück
     * 
     * @return Label des Devices
     */
    public String getLoaderLabel() {
	StringBuffer sb = new StringBuffer();
	// Loader number "0" gets the virtual-loader label instead of the numbered one, e.g. "0" gives
	// the VIRTUAL_LOADER text, while "3" with name "lib" gives the LOADER_ text followed by "3:
	// lib".
	if ("0".equalsIgnoreCase(getLoaderNum()))
	    sb.append(LocalStrings.getString("VIRTUAL_LOADER"));
	else {
	    sb.append(LocalStrings.getString("LOADER_"));
	    sb.append(getLoaderNum());
	}
	// The name is appended only if it is non-null, non-empty and not the literal text "null" in
	// any case, because toHwLoader can store null and a null may also arrive as that text.
	if (getName() != null && getName().length() > 0
		&& !"null".equalsIgnoreCase(getName())) {
	    sb.append(": ");
	    sb.append(getName());
	}
	return sb.toString();
    }

    public void setLoadCmd(final String loadcmd) {
	this.loadCmd = loadcmd;
    }

    public String getLoadCmd() {
	return this.loadCmd;
    }

    public void setUnloadCmd(final String unloadcmd) {
	this.unloadCmd = unloadcmd;
    }

    public String getUnloadCmd() {
	return this.unloadCmd;
    }

    /**
     * Format is HwLoader(label=value,label=value,...) using the current separator and is
     * characters; the last entry, DELETE, has no trailing separator.
     */
    @Override
    public String toString() {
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

	// ORIGINAL is written directly in front of the LOADER_NUM label, with no separator between
	// them.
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
     * This changes the separator and is fields for good, not only for this call, so later plain
     * toString() calls keep the new characters.
     */
    public String toString(char separator, char is) {
	this.separator = separator;
	this.is = is;
	return toString();
    }

    /**
     * Fills this instance in place and returns it. Id, device, client with its id, loader type,
     * ctrl and slots are dereferenced without a check and must be non-null; the other fields may
     * be null and are stored as null. originalLoaderNum is left untouched.
     */
    public HwLoader toHwLoader(HwLoaders dto) {
	setLoaderNum(dto.getId().toString());
	setName(dto.getName() == null ? null : dto.getName().toString());
	setDevice(dto.getDevice().toString());
	setClientId(dto.getClient().getId().toString());
	setHWLoaderType(dto.getLoaderType().toString());
	setCtrl(dto.getCtrl().toString());
	setSlots(dto.getSlots().toString());
	setDrives(dto.getDrives() == null ? null : dto.getDrives().toString());
	setPorts(dto.getPorts() == null ? null : dto.getPorts().toString());
	setTransport(dto.getTransport() == null ? null : dto.getTransport()
	        .toString());
	setFirstSlot(dto.getFirstSlot() == null ? null : dto.getFirstSlot()
	        .toString());
	setLastSlot(dto.getLastSlot() == null ? null : dto.getLastSlot()
	        .toString());
	// Boolean values are encoded as "1" or "0", which is the encoding toHwLoaders reads back.
	setAutounload(dto.getAutounload() == null ? null : (dto.getAutounload() ? "1" : "0"));
	setBarcode(dto.getBarcode() == null ? null : (dto.getBarcode() ? "1" : "0"));
	setLoadCmd(dto.getLoadCmd() == null ? null : dto.getLoadCmd().toString());
	setUnloadCmd(dto.getUnloadCmd() == null ? null : dto.getUnloadCmd()
	        .toString());
	return this;
    }

    /**
     * Converts each DTO into a new HwLoader and keeps the list order; an empty list gives an empty
     * array.
     */
    public static HwLoader[] convertHwLoadersListToHwLoaderArray(List<HwLoaders> list) {
	Vector<HwLoader> v = new Vector<HwLoader>();
	for (HwLoaders dto : list) {
	    HwLoader c = new HwLoader();
	    v.add(c.toHwLoader(dto));
	}
	HwLoader[] infos = v.toArray(new HwLoader[v.size()]);
	return infos;
    }

    /**
     * Every String field of obj must be non-null, because each one is compared with "" and ""
     * becomes null in the DTO. Numeric fields go through Long.valueOf, so text such as "3a" or "
     * 3" throws NumberFormatException.
     */
    public static HwLoaders toHwLoaders(HwLoader obj) {
	HwLoaders dto = new HwLoaders();
	dto.setId(obj.getLoaderNum().equals("") ? null : Long.valueOf(obj.getLoaderNum()));
	dto.setName(obj.getName().equals("") ? null : obj.getName());
	dto.setDevice(obj.getDevice().equals("") ? null : obj.getDevice());
	dto.setLoaderType(obj.getHWLoaderTyp().equals("") ? null : obj.getHWLoaderTyp());
	// The ctrl text is converted with LoaderCtrlType.fromString, so it has to be a form that
	// method accepts.
	dto.setCtrl(obj.getCtrl().equals("") ? null : LoaderCtrlType.fromString(obj.getCtrl()));
	dto.setSlots(obj.getSlots().equals("") ? null : Long.valueOf(obj.getSlots()));
	dto.setDrives(obj.getDrives().equals("") ? null : Long.valueOf(obj.getDrives()));
	dto.setPorts(obj.getPorts().equals("") ? null : Long.valueOf(obj.getPorts()));
	dto.setTransport(obj.getTransport().equals("") ? null : Long.valueOf(obj.getTransport()));
	dto.setFirstSlot(obj.getFirstSlot().equals("") ? null : Long.valueOf(obj.getFirstSlot()));
	dto.setLastSlot(obj.getLastSlot().equals("") ? null : Long.valueOf(obj.getLastSlot()));

	// Boolean
	if (obj.getAutounload().equals("1"))
	    dto.setAutounload(true);
	else if (obj.getAutounload().equals("0"))
	    dto.setAutounload(false);
	else
	    dto.setAutounload(null);

	// Same mapping as autounload: "1" becomes true, "0" becomes false, and anything else,
	// including "", becomes null.
	if (obj.getBarcode().equals("1"))
	    dto.setBarcode(true);
	else if (obj.getBarcode().equals("0"))
	    dto.setBarcode(false);
	else
	    dto.setBarcode(null);

	dto.setLoadCmd(obj.getLoadCmd().equals("") ? null : obj.getLoadCmd());
	dto.setUnloadCmd(obj.getUnloadCmd().equals("") ? null : obj.getUnloadCmd());
	// A Clients object is always attached, even when there is no id, so the DTO's client is never
	// null; only its id may stay unset.
	Clients client = new Clients();
	if (!obj.getClientId().equals(""))
	    client.setId(Long.valueOf(obj.getClientId()));
	dto.setClient(client);
	return dto;

    }

}
