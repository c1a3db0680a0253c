package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Editable record of a media pool. Every column is held as a String. The label constants below are
 * resolved through LocalStrings once, when the class is first loaded.
 */
public class MediaPool extends Markable implements Serializable {

	/**
	 * Keep this value fixed while the serialized form stays compatible; changing it makes
	 * instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -8992265753086850041L;
	/**
	 * Not transient, so the icon is serialized with the record. It stays null until setIcon is
	 * called.
	 */
	private ImageIcon         icon             = null;

	/**
	 * Looked up at class load, so toString prints labels in the locale that was active then, not
	 * in the current one.
	 */
	public static final String NAME                       = LocalStrings.getString("NAME");
	public static final String POOL_ID                    = LocalStrings.getString("POOL_ID");
	public static final String DESCRIPT                   = LocalStrings.getString("DESCRIPT");
	public static final String DRIVE_GRP                  = LocalStrings.getString("DRIVE_GRP");
	public static final String MEDIA_STRG                 = LocalStrings.getString("MEDIA_STRG");
	public static final String MEDIA_CHG                  = LocalStrings.getString("MEDIA_CHG");
	public static final String DISK_CAPAC                 = LocalStrings.getString("DISK_CAPAC");
	public static final String DISK_DIR                   = LocalStrings.getString("DISK_DIR");
	public static final String EOL                        = LocalStrings.getString("EOL");
	public static final String ACCEPT_EMPTY               = LocalStrings.getString("ACCEPT_EMPTY");
	public static final String ACCEPT_EOL                 = LocalStrings.getString("ACCEPT_EOL");
	public static final String ACCEPT_SPARE               = LocalStrings.getString("ACCEPT_SPARE");
	public static final String USE_STORAGEPOOLS           = LocalStrings.getString("USE_STORAGEPOOLS");

	/**
	 * Fields start as "" rather than null, so a new record prints empty values. Setters store
	 * whatever they are given, null included, without checks.
	 */
	private String name                = "";
	private String poolId              = "";
	private String descript            = "";
	private String driveGrp            = "";
	private String mediaStrg           = "";
	private String mediaChg            = "";
	private String diskCapac           = "";
	private String diskDir             = "";
	private String eol                 = "";
	private String acceptEmpty         = "";
	private String acceptEol           = "";
	private String acceptSpare         = "";
	private String useStoragepools     = "";
	/**
	 * Independent of name: setName never changes it, so the two may differ after an edit.
	 */
	private String originalName        = "";

	/**
	 * @return the acceptEmpty
	 */
	public String getAcceptEmpty() {
		return acceptEmpty;
	}
	/**
	 * @param acceptEmpty the acceptEmpty to set
	 */
	public void setAcceptEmpty(String acceptEmpty) {
		this.acceptEmpty = acceptEmpty;
	}
	/**
	 * @return the acceptEol
	 */
	public String getAcceptEol() {
		return acceptEol;
	}
	/**
	 * @param acceptEol the acceptEol to set
	 */
	public void setAcceptEol(String acceptEol) {
		this.acceptEol = acceptEol;
	}
	/**
	 * @return the acceptSpare
	 */
	public String getAcceptSpare() {
		return acceptSpare;
	}
	/**
	 * @param acceptSpare the acceptSpare to set
	 */
	public void setAcceptSpare(String acceptSpare) {
		this.acceptSpare = acceptSpare;
	}
	/**
	 * @return the descript
	 */
	public String getDescript() {
		return descript;
	}
	/**
	 * @param descript the descript to set
	 */
	public void setDescript(String descript) {
		this.descript = descript;
	}
	/**
	 * @return the diskCapac
	 */
	public String getDiskCapac() {
		return diskCapac;
	}
	/**
	 * @param diskCapac the diskCapac to set
	 */
	public void setDiskCapac(String diskCapac) {
		this.diskCapac = diskCapac;
	}
	/**
	 * @return the diskDir
	 */
	public String getDiskDir() {
		return diskDir;
	}
	/**
	 * @param diskDir the diskDir to set
	 */
	public void setDiskDir(String diskDir) {
		this.diskDir = diskDir;
	}
	/**
	 * @return the driveGrp
	 */
	public String getDriveGrp() {
		return driveGrp;
	}
	/**
	 * @param driveGrp the driveGrp to set
	 */
	public void setDriveGrp(String driveGrp) {
		this.driveGrp = driveGrp;
	}
	/**
	 * @return the eol
	 */
	public String getEol() {
		return eol;
	}
	/**
	 * @param eol the eol to set
	 */
	public void setEol(String eol) {
		this.eol = eol;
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
	 * @return the mediaChg
	 */
	public String getMediaChg() {
		return mediaChg;
	}
	/**
	 * @param mediaChg the mediaChg to set
	 */
	public void setMediaChg(String mediaChg) {
		this.mediaChg = mediaChg;
	}
	/**
	 * @return the mediaStrg
	 */
	public String getMediaStrg() {
		return mediaStrg;
	}
	/**
	 * @param mediaStrg the mediaStrg to set
	 */
	public void setMediaStrg(String mediaStrg) {
		this.mediaStrg = mediaStrg;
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
	 * @return the poolId
	 */
	public String getPoolId() {
		return poolId;
	}
	/**
	 * @param poolId the poolId to set
	 */
	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}
	/**
	 * @return the useStoragepools
	 */
	public String getUseStoragepools() {
		return useStoragepools;
	}
	/**
	 * @param useStoragepools the useStoragepools to set
	 */
	public void setUseStoragepools(String useStoragepools) {
		this.useStoragepools = useStoragepools;
	}

	/**
	 * Builds "MediaPool(label=value,...)" with localized labels, one pair per column in
	 * declaration order, then the original name and the three Markable flags. Values are not
	 * escaped, so a value containing ',' or '=' cannot be told apart from a separator.
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("MediaPool(");
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(comma);
		sb.append(POOL_ID);
		sb.append(is);
		sb.append(getPoolId());
		sb.append(comma);
		sb.append(DESCRIPT);
		sb.append(is);
		sb.append(getDescript());
		sb.append(comma);
		sb.append(DRIVE_GRP);
		sb.append(is);
		sb.append(getDriveGrp());
		sb.append(comma);
		sb.append(MEDIA_STRG);
		sb.append(is);
		sb.append(getMediaStrg());
		sb.append(comma);
		sb.append(MEDIA_CHG);
		sb.append(is);
		sb.append(getMediaChg());
		sb.append(comma);
		sb.append(DISK_CAPAC);
		sb.append(is);
		sb.append(getDiskCapac());
		sb.append(comma);
		sb.append(DISK_DIR);
		sb.append(is);
		sb.append(getDiskDir());
		sb.append(comma);
		sb.append(EOL);
		sb.append(is);
		sb.append(getEol());
		sb.append(comma);
		sb.append(ACCEPT_EMPTY);
		sb.append(is);
		sb.append(getAcceptEmpty());
		sb.append(comma);
		sb.append(ACCEPT_EOL);
		sb.append(is);
		sb.append(getAcceptEol());
		sb.append(comma);
		sb.append(ACCEPT_SPARE);
		sb.append(is);
		sb.append(getAcceptSpare());
		sb.append(comma);
		sb.append(USE_STORAGEPOOLS);
		sb.append(is);
		sb.append(getUseStoragepools());
		sb.append(comma);
		// This label is Markable.ORIGINAL followed directly by NAME, with nothing between them.
		sb.append(Markable.ORIGINAL);
		sb.append(NAME);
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
		// The last pair has no trailing comma; the closing parenthesis follows directly.
		sb.append(")");
		return sb.toString();
	}




}
