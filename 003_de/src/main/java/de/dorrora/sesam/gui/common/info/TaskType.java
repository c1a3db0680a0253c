/*
 * Holds the text settings of one task type as mutable strings, plus an icon, for the GUI layer.
 * Every field starts as an empty string and is read and written only through plain getters and
 * setters that do no checks, so null can be stored. The public labels are looked up through
 * LocalStrings once, when the class is initialized. Within this class only toString uses them,
 * pairing each label with its field value and with the insert, update and delete flags inherited
 * from Markable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class TaskType extends Markable implements Serializable {

	/**
	 * Pins the serialized form. Changing this number makes instances serialized before the change
	 * fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1629491294529282645L;
	/**
	 * Not part of toString, and null until setIcon is called. ImageIcon is itself Serializable, so
	 * the icon is written out with the rest of the object.
	 */
	private ImageIcon icon = null;

	/**
	 * Each label is resolved once, during class initialization, and then stays fixed for as long
	 * as the class is loaded. The toString output therefore uses whatever text LocalStrings
	 * returned at that moment.
	 */
	public final static String BACKUP_TYPE = LocalStrings.getString("BACKUP_TYPE"); //$NON-NLS-1$
	public final static String BACKUP_CMD = LocalStrings.getString("BACKUP_CMD"); //$NON-NLS-1$
	public final static String BACKUP_OPTIONS = LocalStrings.getString("BACKUP_OPTIONS"); //$NON-NLS-1$
	public final static String PREPOST = LocalStrings.getString("PREPOST"); //$NON-NLS-1$
	public final static String PREPOST_CMD = LocalStrings.getString("PREPOST_CMD"); //$NON-NLS-1$
	public final static String RESTORE_CMD = LocalStrings.getString("RESTORE_CMD"); //$NON-NLS-1$
	public final static String RESTORE_OPTIONS = LocalStrings.getString("RESTORE_OPTIONS"); //$NON-NLS-1$
	public final static String R_PREPOST = LocalStrings.getString("R_PREPOST"); //$NON-NLS-1$
	public final static String R_PREPOST_CMD = LocalStrings.getString("R_PREPOST_CMD"); //$NON-NLS-1$
	public final static String SOURCE_PREFIX = LocalStrings.getString("SOURCE_PREFIX"); //$NON-NLS-1$
	public final static String PLATFORM = LocalStrings.getString("PLATFORM"); //$NON-NLS-1$
	public final static String FLAGS = LocalStrings.getString("FLAGS"); //$NON-NLS-1$
	public final static String PROTECTION = LocalStrings.getString("PROTECTION"); //$NON-NLS-1$
	public final static String KOMMENT = LocalStrings.getString("KOMMENT"); //$NON-NLS-1$

	/**
	 * Defaults are empty strings rather than null, so a fresh instance prints each field as
	 * "label=" with nothing after it. A setter passed null would make toString print the text null
	 * instead.
	 */
	private String backupType = ""; //$NON-NLS-1$
	private String backupCmd = ""; //$NON-NLS-1$
	private String backupOptions = ""; //$NON-NLS-1$
	private String prepost = ""; //$NON-NLS-1$
	private String prepostCmd = ""; //$NON-NLS-1$
	private String restoreCmd = ""; //$NON-NLS-1$
	private String restoreOptions = ""; //$NON-NLS-1$
	private String rPrepost = ""; //$NON-NLS-1$
	private String rPrepostCmd = ""; //$NON-NLS-1$
	private String sourcePrefix = ""; //$NON-NLS-1$
	private String platform = ""; //$NON-NLS-1$
	private String flags = ""; //$NON-NLS-1$
	private String protection = ""; //$NON-NLS-1$
	private String komment = ""; //$NON-NLS-1$
	/**
	 * Independent of backupType, because setBackupType never touches it. Code that needs the two
	 * to agree, or to differ, must set each one explicitly.
	 */
	private String originalBackupType = ""; //$NON-NLS-1$

	public String getBackupCmd() {
		return backupCmd;
	}

	public void setBackupCmd(String backupCmd) {
		this.backupCmd = backupCmd;
	}

	public String getBackupOptions() {
		return backupOptions;
	}

	public void setBackupOptions(String backupOptions) {
		this.backupOptions = backupOptions;
	}

	public String getBackupType() {
		return backupType;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getKomment() {
		return komment;
	}

	public void setKomment(String komment) {
		this.komment = komment;
	}

	public String getOriginalBackupType() {
		return originalBackupType;
	}

	public void setOriginalBackupType(String originalBackupType) {
		this.originalBackupType = originalBackupType;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPrepost() {
		return prepost;
	}

	public void setPrepost(String prepost) {
		this.prepost = prepost;
	}

	public String getPrepostCmd() {
		return prepostCmd;
	}

	public void setPrepostCmd(String prepostCmd) {
		this.prepostCmd = prepostCmd;
	}

	public String getProtection() {
		return protection;
	}

	public void setProtection(String protection) {
		this.protection = protection;
	}

	public String getRestoreCmd() {
		return restoreCmd;
	}

	public void setRestoreCmd(String restoreCmd) {
		this.restoreCmd = restoreCmd;
	}

	public String getRestoreOptions() {
		return restoreOptions;
	}

	public void setRestoreOptions(String restoreOptions) {
		this.restoreOptions = restoreOptions;
	}

	public String getRPrepost() {
		return rPrepost;
	}

	/**
	 * The parameter is named prepost, so it hides the prepost field and not rPrepost. The
	 * unqualified assignment therefore writes rPrepost. Renaming the parameter to rPrepost would
	 * turn this line into a self-assignment.
	 */
	public void setRPrepost(String prepost) {
		rPrepost = prepost;
	}

	public String getRPrepostCmd() {
		return rPrepostCmd;
	}

	/**
	 * Same shadowing as setRPrepost: the parameter hides prepostCmd, so the unqualified name on
	 * the left side is the rPrepostCmd field.
	 */
	public void setRPrepostCmd(String prepostCmd) {
		rPrepostCmd = prepostCmd;
	}

	public String getSourcePrefix() {
		return sourcePrefix;
	}

	public void setSourcePrefix(String sourcePrefix) {
		this.sourcePrefix = sourcePrefix;
	}

	/**
	 * Emits the label=value pairs in a fixed order inside "TaskType(" and ")", separated by
	 * commas, and omits the icon. For example, with backupType set to full and every other field
	 * empty, the output begins "TaskType(<BACKUP_TYPE label>=full,<BACKUP_CMD label>=,".
	 */
	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		// The buffer never leaves this method, so the locking that StringBuffer does has no effect
		// on the result.
		StringBuffer sb = new StringBuffer();
		sb.append("TaskType("); //$NON-NLS-1$
		sb.append(BACKUP_TYPE);
		sb.append(is);
		sb.append(this.getBackupType());
		sb.append(comma);
		sb.append(BACKUP_CMD);
		sb.append(is);
		sb.append(this.getBackupCmd());
		sb.append(comma);
		sb.append(BACKUP_OPTIONS);
		sb.append(is);
		sb.append(this.getBackupOptions());
		sb.append(comma);
		sb.append(PREPOST);
		sb.append(is);
		sb.append(this.getPrepost());
		sb.append(comma);
		sb.append(PREPOST_CMD);
		sb.append(is);
		sb.append(this.getPrepostCmd());
		sb.append(comma);
		sb.append(RESTORE_CMD);
		sb.append(is);
		sb.append(this.getRestoreCmd());
		sb.append(comma);
		sb.append(RESTORE_OPTIONS);
		sb.append(is);
		sb.append(this.getRestoreOptions());
		sb.append(comma);
		sb.append(R_PREPOST);
		sb.append(is);
		sb.append(this.getRPrepost());
		sb.append(comma);
		sb.append(R_PREPOST_CMD);
		sb.append(is);
		sb.append(this.getRPrepostCmd());
		sb.append(comma);
		sb.append(SOURCE_PREFIX);
		sb.append(is);
		sb.append(this.getSourcePrefix());
		sb.append(comma);
		sb.append(PLATFORM);
		sb.append(is);
		sb.append(this.getPlatform());
		sb.append(comma);
		sb.append(FLAGS);
		sb.append(is);
		sb.append(this.getFlags());
		sb.append(comma);
		sb.append(PROTECTION);
		sb.append(is);
		sb.append(this.getProtection());
		sb.append(comma);
		sb.append(KOMMENT);
		sb.append(is);
		sb.append(this.getKomment());
		sb.append(comma);
		// ORIGINAL is not declared in this class, so it is inherited. It is written directly in
		// front of the BACKUP_TYPE label with no separator, which forms one compound label for
		// originalBackupType.
		sb.append(ORIGINAL);
		sb.append(BACKUP_TYPE);
		sb.append(is);
		sb.append(this.getOriginalBackupType());
		sb.append(comma);
		// INSERT, UPDATE, DELETE and their is-methods are inherited. Each boolean value is
		// appended as true or false.
		sb.append(INSERT);
		sb.append(is);
		sb.append(this.isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(this.isDelete());
		// The last pair has no trailing comma; the closing parenthesis ends the string.
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
