/*
 * Holds one media pool's settings as text for display and editing, plus change flags (insert,
 * update, delete) and inherited markers from Markable. Every text field starts as the empty
 * string, so getters return "" rather than null until a setter changes them. toString() writes
 * each setting as a localized label joined to its value by the instance's "is" character and ended
 * by its separator. getPropertyList() turns the settings into MapBasedProperty entries, grouped
 * into a general category and a read-check category, for a property view. Calling toString(char,
 * char) first changes the characters used by every later toString() on the same instance.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class MediaPool extends Markable implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -4026049974927395093L;
	/**
	 * Class-wide value of 16; none of the setters here checks any field against it.
	 */
	public static int MAX_MEDIAPOOL_LENGTH = 16;

	private String acceptEmpty;
	private String acceptEol;
	private String acceptSpare;
	private String acceptOther;
	private String allowMove;
	private String descript;
	private String diskCapac;
	private String diskDir;
	private String driveGrp;
	private String eol;
	private ImageIcon icon = null;
	private String mediaChg;
	private String closeOnInit;
	private String closeOnInitGrp;
	private String inactive;
	private String mediaStrg;
	private String name;
	private String poolId;
	private String useStoragepools;
	private String readcheckLimit;
	private String readcheckRepeatRate;
	private String readcheckOverdue;
	private String originalName;
	/**
	 * Written between label-value pairs by toString(); defaults to ',' and is replaced by
	 * toString(char, char).
	 */
	private char separator;
	/**
	 * Written between each label and its value by toString(); defaults to '=' and is replaced by
	 * toString(char, char).
	 */
	private char is;

	/**
	 * Each label is resolved through LocalStrings once, when the class is initialized, so a change
	 * of language after that does not affect these labels.
	 */
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String POOL_ID = LocalStrings.getString("POOL_ID");
	public static final String DESCRIPT = LocalStrings.getString("DESCRIPT");
	public static final String DRIVE_GRP = LocalStrings.getString("DRIVE_GRP");
	public static final String MEDIA_STRG = LocalStrings.getString("MEDIA_STRG");
	public static final String MEDIA_CHG = LocalStrings.getString("MEDIA_CHG");
	public static final String CLOSE_ON_INIT = LocalStrings.getString("CLOSE_ON_INIT");
	public static final String CLOSE_ON_INIT_GRP = LocalStrings.getString("CLOSE_ON_INIT_GRP");
	public static final String INACTIVE = LocalStrings.getString("INACTIVE");
	public static final String DISK_CAPAC = LocalStrings.getString("DISK_CAPAC");
	public static final String DISK_DIR = LocalStrings.getString("DISK_DIR");
	public static final String EOL = LocalStrings.getString("EOL");
	public static final String ACCEPT_EMPTY = LocalStrings.getString("ACCEPT_EMPTY");
	public static final String ACCEPT_EOL = LocalStrings.getString("ACCEPT_EOL");
	public static final String ACCEPT_SPARE = LocalStrings.getString("ACCEPT_SPARE");
	public static final String ACCEPT_OTHER = LocalStrings.getString("ACCEPT_OTHER");
	public static final String ALLOW_MOVE = LocalStrings.getString("ALLOW_MOVE");
	public static final String USE_STORAGEPOOLS = LocalStrings.getString("USE_STORAGEPOOLS");
	public static final String READCHECK_LIMIT = LocalStrings.getString("READCHECK_LIMIT");
	public static final String READCHECK_REPEATRATE = LocalStrings.getString("READCHECK_REPEATRATE");
	public static final String READCHECK_OVERDUE = LocalStrings.getString("READCHECK_OVERDUE");

	/**
	 * Fixed key passed to every createProperty call, unlike the labels, which depend on
	 * LocalStrings.
	 */
	public static final String MEDIAPOOL = "MEDIAPOOL";
	/**
	 * Starts every text field as "" so that toString() and getPropertyList() never see null unless
	 * a setter stores null; the icon alone starts as null.
	 */
	public MediaPool () {
		this.name = "";
		this.poolId = "";
		this.descript = "";
		this.driveGrp = "";
		this.mediaStrg = "";
		this.mediaChg = "";
		this.closeOnInit = "";
		this.closeOnInitGrp = "";
		this.inactive = "";
		this.diskCapac = "";
		this.diskDir = "";
		this.eol = "";
		this.acceptEmpty = "";
		this.acceptEol = "";
		this.acceptSpare = "";
		this.acceptOther = "";
		this.allowMove = "";
		this.useStoragepools = "";
		this.readcheckLimit = "";
		this.readcheckRepeatRate = "";
		this.readcheckOverdue = "";
		this.originalName = "";
		this.separator = ',';
		this.is = '=';
	}

	/**
	 * The accessors store and return the given reference as is, with no trimming, length check or
	 * null check. A null passed to a setter therefore reaches toString() and getPropertyList()
	 * unchanged.
	 */
	public String getAcceptEmpty() {
		return acceptEmpty;
	}

	public void setAcceptEmpty(String acceptEmpty) {
		this.acceptEmpty = acceptEmpty;
	}

	public String getAcceptEol() {
		return acceptEol;
	}

	public void setAcceptEol(String acceptEol) {
		this.acceptEol = acceptEol;
	}

	public String getAcceptSpare() {
		return acceptSpare;
	}

	public void setAcceptSpare(String acceptSpare) {
		this.acceptSpare = acceptSpare;
	}

	public String getAcceptOther() {
		return acceptOther;
	}

	public void setAcceptOther(String acceptOther) {
		this.acceptOther = acceptOther;
	}

	public String getAllowMove() {
		return allowMove;
	}

	public void setAllowMove(String allowMove) {
		this.allowMove = allowMove;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getDiskCapac() {
		return diskCapac;
	}

	public void setDiskCapac(String diskCapac) {
		this.diskCapac = diskCapac;
	}

	public String getDiskDir() {
		return diskDir;
	}

	public void setDiskDir(String diskDir) {
		this.diskDir = diskDir;
	}

	public String getDriveGrp() {
		return driveGrp;
	}

	public void setDriveGrp(String driveGrp) {
		this.driveGrp = driveGrp;
	}

	public String getEol() {
		return eol;
	}

	public void setEol(String eol) {
		this.eol = eol;
	}

	/**
	 * The icon appears in neither toString() nor getPropertyList(); it is kept only for callers
	 * that read it directly.
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getMediaChg() {
		return mediaChg;
	}

	public void setMediaChg(String mediaChg) {
		this.mediaChg = mediaChg;
	}

	public String getCloseOnInit() {
		return closeOnInit;
	}

	public void setCloseOnInit(String closeOnInit) {
		this.closeOnInit = closeOnInit;
	}

	public String getCloseOnInitGrp() {
		return closeOnInitGrp;
	}

	public void setCloseOnInitGrp(String closeOnInitGrp) {
		this.closeOnInitGrp = closeOnInitGrp;
	}

	public String getInactive() {
		return inactive;
	}

	public void setInactive(String inactive) {
		this.inactive = inactive;
	}

	public String getMediaStrg() {
		return mediaStrg;
	}

	public void setMediaStrg(String mediaStrg) {
		this.mediaStrg = mediaStrg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Kept apart from the current name; toString() prints it under the NAME label after the
	 * ORIGINAL marker, so both the old and new name show up side by side.
	 */
	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public String getPoolId() {
		return poolId;
	}

	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}

	public String getUseStoragepools() {
		return useStoragepools;
	}

	public void setUseStoragepools(String useStoragepools) {
		this.useStoragepools = useStoragepools;
	}

	public void setReadcheckLimit(String readcheckLimit) {
		this.readcheckLimit = readcheckLimit;
	}

	public String getReadcheckLimit() {
		return readcheckLimit;
	}

	public void setReadcheckRepeatRate(String readcheckRepeatRate) {
		this.readcheckRepeatRate = readcheckRepeatRate;
	}

	public String getReadcheckRepeatRate() {
		return readcheckRepeatRate;
	}

	public void setReadcheckOverdue(String readcheckOverdue) {
		this.readcheckOverdue = readcheckOverdue;
	}

	public String getReadcheckOverdue() {
		return readcheckOverdue;
	}

	@Override
	public String toString() {
		// The layout is "MediaPool(", then the 21 current-value pairs, then the ORIGINAL marker,
		// the original name and the three change flags, then ")". The text of each pair comes from
		// InfoUtils.createLabelWithValue.
		StringBuffer sb = new StringBuffer();

		sb.append("MediaPool");
		sb.append("(");
		// Reads the separator and is fields rather than constants, so the output follows whatever
		// toString(char, char) stored last.
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getName(), separator));
		sb.append(InfoUtils.createLabelWithValue(POOL_ID, is, getPoolId(), separator));
		sb.append(InfoUtils.createLabelWithValue(DESCRIPT, is, getDescript(), separator));
		sb.append(InfoUtils.createLabelWithValue(DRIVE_GRP, is, getDriveGrp(), separator));
		sb.append(InfoUtils.createLabelWithValue(MEDIA_STRG, is, getMediaStrg(), separator));
		sb.append(InfoUtils.createLabelWithValue(MEDIA_CHG, is, getMediaChg(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLOSE_ON_INIT, is, getCloseOnInit(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLOSE_ON_INIT_GRP, is, getCloseOnInitGrp(), separator));
		sb.append(InfoUtils.createLabelWithValue(INACTIVE, is, getInactive(), separator));
		sb.append(InfoUtils.createLabelWithValue(DISK_CAPAC, is, getDiskCapac(), separator));
		sb.append(InfoUtils.createLabelWithValue(DISK_DIR, is, getDiskDir(), separator));
		sb.append(InfoUtils.createLabelWithValue(EOL, is, getEol(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACCEPT_EMPTY, is, getAcceptEmpty(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACCEPT_EOL, is, getAcceptEol(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACCEPT_SPARE, is, getAcceptSpare(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACCEPT_OTHER, is, getAcceptOther(), separator));
		sb.append(InfoUtils.createLabelWithValue(ALLOW_MOVE, is, getAllowMove(), separator));
		sb.append(InfoUtils.createLabelWithValue(USE_STORAGEPOOLS, is, getUseStoragepools(), separator));
		sb.append(InfoUtils.createLabelWithValue(READCHECK_LIMIT, is, getReadcheckLimit(), separator));
		sb.append(InfoUtils.createLabelWithValue(READCHECK_REPEATRATE, is, getReadcheckRepeatRate(), separator));
		sb.append(InfoUtils.createLabelWithValue(READCHECK_OVERDUE, is, getReadcheckOverdue(), separator));
		// ORIGINAL, INSERT, UPDATE and DELETE and the is-methods are not declared in this class
		// and come from the superclass side.
		sb.append(ORIGINAL);
		// Reuses the NAME label for the original name; only its position after the ORIGINAL marker
		// tells it apart from the current name.
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getOriginalName(), separator));
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
		sb.append(")");

		return sb.toString();
	}

	// The given characters are kept for later toString() calls.
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		// Delegates so that both forms share one layout; the new characters stay in place after
		// the call returns.
		return toString();
	}

	/**
	 * Builds a new list on each call, so changing the returned list does not change this object.
	 * Each entry carries the MEDIAPOOL key, a localized label, the current value and a category
	 * key.
	 */
	public ArrayList<MapBasedProperty> getPropertyList() {
		ArrayList<MapBasedProperty> list = new ArrayList<>();

		// The first 16 entries use the general media pool category; their order here is the order
		// in the list.
		list.add(InfoUtils.createProperty(MEDIAPOOL, NAME, getName(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, POOL_ID, getPoolId(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, DESCRIPT, getDescript(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, DRIVE_GRP, getDriveGrp(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, CLOSE_ON_INIT, getCloseOnInit(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, CLOSE_ON_INIT_GRP, getCloseOnInitGrp(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, INACTIVE, getInactive(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, DISK_CAPAC, getDiskCapac(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, DISK_DIR, getDiskDir(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL,  EOL, getEol(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL,  ACCEPT_EMPTY, getAcceptEmpty(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL,  ACCEPT_EOL, getAcceptEol(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, ACCEPT_SPARE, getAcceptSpare(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL,  ACCEPT_OTHER, getAcceptOther(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL,  ALLOW_MOVE, getAllowMove(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		list.add(InfoUtils.createProperty(MEDIAPOOL, USE_STORAGEPOOLS, getUseStoragepools(), "PROPERTY_CATEGORY_MEDIA_POOL"));
		// The last three entries, the read-check limit, repeat rate and overdue value, go into a
		// separate read-check category, which gives 19 entries in all.
		list.add(InfoUtils.createProperty(MEDIAPOOL,  READCHECK_LIMIT, getReadcheckLimit(), "PROPERTY_CATEGORY_MEDIA_POOL_READ_CHECK"));
		list.add(InfoUtils.createProperty(MEDIAPOOL,  READCHECK_REPEATRATE, getReadcheckRepeatRate(), "PROPERTY_CATEGORY_MEDIA_POOL_READ_CHECK"));
		list.add(InfoUtils.createProperty(MEDIAPOOL,  READCHECK_OVERDUE, getReadcheckOverdue(), "PROPERTY_CATEGORY_MEDIA_POOL_READ_CHECK"));

		return list;
	}
}
