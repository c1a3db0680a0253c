/*
 * Holds one media pool as editable text fields and converts it to and from the MediaPools DTO.
 * Every field is a String that defaults to empty: numbers are kept as decimal text, yes/no flags
 * as "y" or "n", the inactive flag as "1" or "0", and an absent value as "". toMediaPool and
 * convertMediaPoolsListToMediaPoolArray fill instances from DTOs, and toMediaPools parses the text
 * back, turning empty text into null. toString lists every field as localized label and value
 * pairs, followed by the original name and the insert, update and delete marks.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.MediaPools;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MediaPool extends Markable implements Serializable {

	/**
	 * Class to standardize Info about a MediaPool
	 */
	private static final long serialVersionUID = -4026049974927395093L;
	public static int MAX_MEDIAPOOL_LENGTH = 16;
	/**
	 * Display icon only; it is not carried by either conversion.
	 */
	private ImageIcon icon = null;
	/**
	 * Localized label texts, looked up once at class load; toString uses them as the labels for
	 * the matching fields.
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
	public static final String MEDIAPOOL = "MEDIAPOOL";

	/**
	 * Fields start as "" rather than null, which toMediaPools relies on because it calls equals on
	 * each of them.
	 */
	private String name = "";
	/**
	 * Decimal text of the pool's numeric id; toMediaPools parses it with Long.valueOf.
	 */
	private String poolId = "";
	private String descript = "";
	private String driveGrp = "";
	private String mediaStrg = "";
	private String mediaChg = "";
	/**
	 * Flag fields such as this one hold "y", "n" or ""; toMediaPools maps any other text to null.
	 */
	private String closeOnInit = "";
	private String closeOnInitGrp = "";
	/**
	 * Uses "1" and "0" instead of "y" and "n".
	 */
	private String inactive = "";
	/**
	 * Decimal text parsed back with Long.valueOf; non-numeric text makes toMediaPools throw
	 * NumberFormatException.
	 */
	private String diskCapac = "";
	private String diskDir = "";
	private String eol = "";
	private String acceptEmpty = "";
	private String acceptEol = "";
	private String acceptSpare = "";
	private String acceptOther = "";
	private String allowMove = "";
	private String useStoragepools = "";
	private String readcheckLimit = "";
	private String readcheckRepeatRate = "";
	private String readcheckOverdue = "";
	/**
	 * Neither conversion sets or reads this; toString shows it after the ORIGINAL prefix.
	 */
	private String originalName = "";
	/**
	 * Defaults for toString; toString(char, char) replaces them.
	 */
	private char separator = ',';
	private char is = '=';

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

	public void setReadcheckLimit(String readCheckLimit) {
		this.readcheckLimit = readCheckLimit;
	}

	public String getReadcheckLimit() {
		return readcheckLimit;
	}

	public void setReadcheckRepeatRate(String readCheckRepeatRate) {
		this.readcheckRepeatRate = readCheckRepeatRate;
	}

	public String getReadcheckRepeatRate() {
		return readcheckRepeatRate;
	}

	public void setReadcheckOverdue(String readCheckOverdue) {
		this.readcheckOverdue = readCheckOverdue;
	}

	public String getReadcheckOverdue() {
		return readcheckOverdue;
	}

	@Override
	public String toString() {
		// Each pair is produced by InfoUtils.createLabelWithValue from the label, the is
		// character, the value and the separator, so the order of these lines is the output order.
		StringBuffer sb = new StringBuffer();
		sb.append("MediaPool(");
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
		// The ORIGINAL text goes straight before the NAME pair, so the original name gets a
		// combined label.
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getOriginalName(), separator));
		// The marks come from the inherited isInsert, isUpdate and isDelete.
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * The characters stay in the fields, so every later toString() call keeps using them until
	 * they are changed again.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

	/**
	 * Copies the DTO into this object and returns it. Name, pool id, drive group with its id,
	 * media storage and media changer must be non-null, or this throws NullPointerException.
	 * Yes/no flags become "y" or "n", and inactive becomes "1" or "0". Absent optional values
	 * become "". The original name is not set here.
	 */
	public MediaPool toMediaPool(MediaPools dto) {
		setName(dto.getName().toString());
		setPoolId(dto.getId().toString());
		// Mapping absent values to "" rather than null matters because toMediaPools calls equals
		// on each field.
		setDescript(dto.getDescript() == null ? "" : dto.getDescript().toString());
		// Only the drive group's id is copied; the returned object does not keep the group itself.
		setDriveGrp(dto.getDriveGroup().getId().toString());
		setMediaStrg(dto.getMediaStrg().toString());
		setMediaChg(dto.getMediaChg().toString());
		// The null check comes first, so the Boolean is unboxed only when it is present. For
		// example, TRUE gives "y", FALSE gives "n" and null gives "".
		setCloseOnInit(dto.getCloseOnInit() == null ? "" : dto.getCloseOnInit() ? "y" : "n");
		setCloseOnInitGrp(dto.getCloseOnInitGrp() == null ? "" : dto.getCloseOnInitGrp() ? "y" : "n");
		setInactive(dto.getInactive() == null ? "" : dto.getInactive() ? "1" : "0");
		setDiskCapac(dto.getDiskCapac() == null ? "" : dto.getDiskCapac().toString());
		setDiskDir(dto.getDiskDir() == null ? "" : dto.getDiskDir().toString());
		setEol(dto.getEol() == null ? "" : dto.getEol().toString());
		setAcceptEmpty(dto.getAcceptEmpty() == null ? "" : dto.getAcceptEmpty() ? "y" : "n");
		setAcceptEol(dto.getAcceptEol() == null ? "" : dto.getAcceptEol() ? "y" : "n");
		setAcceptSpare(dto.getAcceptSpare() == null ? "" : dto.getAcceptSpare() ? "y" : "n");
		setAcceptOther(dto.getAcceptOther() == null ? "" : dto.getAcceptOther() ? "y" : "n");
		setAllowMove(dto.getAllowMove() == null ? "" : dto.getAllowMove() ? "y" : "n");
		setUseStoragepools(dto.getUseStoragepools() == null ? "" : dto.getUseStoragepools() ? "y" : "n");
		// Numeric optional values are stored as their toString text, which toMediaPools later
		// parses with Long.valueOf.
		setReadcheckLimit(dto.getReadcheckLimit() == null ? "" : dto.getReadcheckLimit().toString());
		setReadcheckRepeatRate(dto.getReadcheckRepeatrate() == null ? "" : dto.getReadcheckRepeatrate().toString());
		setReadcheckOverdue(dto.getReadcheckOverdue() == null ? "" : dto.getReadcheckOverdue().toString());
		return this;
	}

	public static MediaPool[] convertMediaPoolsListToMediaPoolArray(List<MediaPools> list) {
		// Creates one new MediaPool per DTO, in list order. An empty list gives an empty array,
		// and a null list throws NullPointerException.
		Vector v = new Vector();
		for (MediaPools dto : list) {
			MediaPool c = new MediaPool();
			v.add(c.toMediaPool(dto));
		}
		// toArray with a presized typed array fills and returns an array of that type, so the cast
		// holds.
		MediaPool infos[] = (MediaPool[]) (MediaPool[]) v.toArray(new MediaPool[v.size()]);
		return infos;
	}

	/**
	 * Builds a new DTO from the text fields, as the reverse of toMediaPool. Every String getter is
	 * followed by equals, so any field set to null throws NullPointerException. Empty text becomes
	 * null, numeric fields are parsed with Long.valueOf and throw NumberFormatException on
	 * non-numeric text, and flags are mapped by an exact, case-sensitive match. Original name and
	 * icon are not copied.
	 */
	public static MediaPools toMediaPools(MediaPool obj) {
		MediaPools dto = new MediaPools();
		dto.setName(obj.getName().equals("") ? null : obj.getName());
		// For example, pool id "42" gives 42L, and "" gives a null id.
		dto.setId(obj.getPoolId().equals("") ? null : Long.valueOf(obj.getPoolId()));
		dto.setDescript(obj.getDescript().equals("") ? null : obj.getDescript());
		// A DriveGroups object is set even when the drive group text is empty; in that case this
		// code sets no id on it.
		DriveGroups driveGroup = new DriveGroups();
		if (!obj.getDriveGrp().equals("")) {
			driveGroup.setId(Long.valueOf(obj.getDriveGrp()));
		}
		dto.setDriveGroup(driveGroup);
		dto.setMediaStrg(obj.getMediaStrg().equals("") ? null : obj.getMediaStrg());
		dto.setMediaChg(obj.getMediaChg().equals("") ? null : obj.getMediaChg());
		// Only exactly "y" gives true and only "n" gives false; "Y", "" or any other text gives
		// null. The same pattern repeats for each yes/no flag below.
		if (obj.getCloseOnInit().equals("y")) {
			dto.setCloseOnInit(true);
		} else if (obj.getCloseOnInit().equals("n")) {
			dto.setCloseOnInit(false);
		} else {
			dto.setCloseOnInit(null);
		}
		if (obj.getCloseOnInitGrp().equals("y")) {
			dto.setCloseOnInitGrp(true);
		} else if (obj.getCloseOnInitGrp().equals("n")) {
			dto.setCloseOnInitGrp(false);
		} else {
			dto.setCloseOnInitGrp(null);
		}
		// Inactive matches the "1"/"0" form that toMediaPool writes, not "y"/"n".
		if (obj.getInactive().equals("1")) {
			dto.setInactive(true);
		} else if (obj.getInactive().equals("0")) {
			dto.setInactive(false);
		} else {
			dto.setInactive(null);
		}
		// For example, disk capacity "500" gives 500L, while a value such as "5 GB" throws
		// NumberFormatException.
		dto.setDiskCapac(obj.getDiskCapac().equals("") ? null : Long.valueOf(obj.getDiskCapac()));
		dto.setDiskDir(obj.getDiskDir().equals("") ? null : obj.getDiskDir());
		// The eol value is parsed as a Long too, so it must be plain decimal text when it is
		// non-empty.
		dto.setEol(obj.getEol().equals("") ? null : Long.valueOf(obj.getEol()));
		if (obj.getAcceptEmpty().equals("y")) {
			dto.setAcceptEmpty(true);
		} else if (obj.getAcceptEmpty().equals("n")) {
			dto.setAcceptEmpty(false);
		} else {
			dto.setAcceptEmpty(null);
		}
		if (obj.getAcceptEol().equals("y")) {
			dto.setAcceptEol(true);
		} else if (obj.getAcceptEol().equals("n")) {
			dto.setAcceptEol(false);
		} else {
			dto.setAcceptEol(null);
		}
		if (obj.getAcceptSpare().equals("y")) {
			dto.setAcceptSpare(true);
		} else if (obj.getAcceptSpare().equals("n")) {
			dto.setAcceptSpare(false);
		} else {
			dto.setAcceptSpare(null);
		}
		if (obj.getAcceptOther().equals("y")) {
			dto.setAcceptOther(true);
		} else if (obj.getAcceptOther().equals("n")) {
			dto.setAcceptOther(false);
		} else {
			dto.setAcceptOther(null);
		}
		if (obj.getAllowMove().equals("y")) {
			dto.setAllowMove(true);
		} else if (obj.getAllowMove().equals("n")) {
			dto.setAllowMove(false);
		} else {
			dto.setAllowMove(null);
		}
		if (obj.getUseStoragepools().equals("y")) {
			dto.setUseStoragepools(true);
		} else if (obj.getUseStoragepools().equals("n")) {
			dto.setUseStoragepools(false);
		} else {
			dto.setUseStoragepools(null);
		}
		// The three read-check values are parsed the same way; the DTO setter spells repeat rate
		// as Repeatrate.
		dto.setReadcheckLimit(obj.getReadcheckLimit().equals("") ? null : Long.valueOf(obj.getReadcheckLimit()));
		dto.setReadcheckRepeatrate(obj.getReadcheckRepeatRate().equals("") ? null : Long.valueOf(obj.getReadcheckRepeatRate()));
		dto.setReadcheckOverdue(obj.getReadcheckOverdue().equals("") ? null : Long.valueOf(obj.getReadcheckOverdue()));
		return dto;

	}

}
