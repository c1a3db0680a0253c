/*
 * Holds one task's settings as plain strings, together with the insert, update and delete states
 * and the ORIGINAL label that it inherits through Markable. Each string field starts as the empty
 * string and has a getter and setter pair; every setter stores its argument unchanged, with no
 * checks. The public label constants are looked up once through LocalStrings when the class
 * initializes, and toString uses them to render each string field as label=value. The class is
 * Serializable, so its instance fields and its fixed serialVersionUID decide whether stored
 * instances can be read back.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * class Task - class holding name, backup_type, client_id
 * 
 */
public class Task extends Markable implements Serializable {

	// fields --------------------------------------------------------

	private static final long serialVersionUID = -8853678232308344898L;
	/**
	 * Null until setIcon is called, and toString never prints it; as a non-transient field it is
	 * still part of the serialized form.
	 */
	private ImageIcon icon = null;

	/**
	 * Each label is fixed once during class initialization, so toString keeps using the strings
	 * LocalStrings returned at that moment.
	 */
	public static final String TASK = LocalStrings.getString("TASK"); //$NON-NLS-1$
	public static final String BACKUP_TYPE = LocalStrings.getString("BACKUP_TYPE"); //$NON-NLS-1$
	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID"); //$NON-NLS-1$
	public static final String SOURCE = LocalStrings.getString("SOURCE"); //$NON-NLS-1$
	public static final String EXCLUDE = LocalStrings.getString("EXCLUDE"); //$NON-NLS-1$
	public static final String KOMMENT = LocalStrings.getString("KOMMENT"); //$NON-NLS-1$
	public static final String RESULTS_STS = LocalStrings.getString("RESULTS_STS"); //$NON-NLS-1$
	public static final String BACKUP_CMD = LocalStrings.getString("BACKUP_CMD"); //$NON-NLS-1$
	public static final String BACKUP_OPTIONS = LocalStrings.getString("BACKUP_OPTIONS"); //$NON-NLS-1$
	public static final String RESTORE_OPTIONS = LocalStrings.getString("RESTORE_OPTIONS"); //$NON-NLS-1$
	public static final String PREPOST = LocalStrings.getString("PREPOST"); //$NON-NLS-1$
	public static final String R_PREPOST = LocalStrings.getString("R_PREPOST"); //$NON-NLS-1$
	public static final String NFS_MOUNT = LocalStrings.getString("NFS_MOUNT"); //$NON-NLS-1$
	public static final String FILESYSTEM = LocalStrings.getString("FILESYSTEM"); //$NON-NLS-1$
	public static final String COMPRESS_FLAG = LocalStrings.getString("COMPRESS_FLAG"); //$NON-NLS-1$
	public static final String BSR_FLAG = LocalStrings.getString("BSR_FLAG"); //$NON-NLS-1$
	public static final String CRYPT_FLAG = LocalStrings.getString("CRYPT_FLAG"); //$NON-NLS-1$
	public static final String CRYPT_KEY = LocalStrings.getString("CRYPT_KEY"); //$NON-NLS-1$

	/**
	 * Every string field starts as "" rather than null, so toString shows an empty value for any
	 * field that was never set; if a setter is given null, the field holds null and StringBuffer
	 * prints the text null.
	 */
	private String task = ""; //$NON-NLS-1$
	private String backupType = ""; //$NON-NLS-1$
	private String clientId = ""; //$NON-NLS-1$
	private String source = ""; //$NON-NLS-1$
	private String exclude = ""; //$NON-NLS-1$
	private String komment = ""; //$NON-NLS-1$
	private String resultsSts = ""; //$NON-NLS-1$
	private String backupCmd = ""; //$NON-NLS-1$
	private String backupOptions = ""; //$NON-NLS-1$
	private String restoreOptions = ""; //$NON-NLS-1$
	private String prepost = ""; //$NON-NLS-1$
	private String rPrepost = ""; //$NON-NLS-1$
	private String nfsMount = ""; //$NON-NLS-1$
	private String filesystem = ""; //$NON-NLS-1$
	private String bsrFlag = ""; //$NON-NLS-1$
	private String compressFlag = ""; //$NON-NLS-1$
	private String cryptFlag = ""; //$NON-NLS-1$
	private String cryptKey = ""; //$NON-NLS-1$

	/**
	 * setTask never touches this field, so the current task and the original task can differ; it
	 * changes only through setOriginalTask.
	 */
	private String originalTask = ""; //$NON-NLS-1$

	// methods -------------------------------------------------------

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

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCompressFlag() {
		return compressFlag;
	}

	public void setCompressFlag(String compressFlag) {
		this.compressFlag = compressFlag;
	}

    public String getBsrFlag() {
        return bsrFlag;
    }

    public void setBsrFlag(String bsrFlag) {
        this.bsrFlag = bsrFlag;
    }

    public String getCryptFlag() {
		return cryptFlag;
	}

	public void setCryptFlag(String cryptFlag) {
		this.cryptFlag = cryptFlag;
	}

	public String getCryptKey() {
		return cryptKey;
	}

	public void setCryptKey(String cryptKey) {
		this.cryptKey = cryptKey;
	}

	public String getExclude() {
		return exclude;
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	public String getFilesystem() {
		return filesystem;
	}

	public void setFilesystem(String filesystem) {
		this.filesystem = filesystem;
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

	public String getNfsMount() {
		return nfsMount;
	}

	public void setNfsMount(String nfsMount) {
		this.nfsMount = nfsMount;
	}

	public String getOriginalTask() {
		return originalTask;
	}

	public void setOriginalTask(String originalTask) {
		this.originalTask = originalTask;
	}

	public String getPrepost() {
		return prepost;
	}

	public void setPrepost(String prepost) {
		this.prepost = prepost;
	}

	public String getRestoreOptions() {
		return restoreOptions;
	}

	public void setRestoreOptions(String restoreOptions) {
		this.restoreOptions = restoreOptions;
	}

	public String getResultsSts() {
		return resultsSts;
	}

	public void setResultsSts(String resultsSts) {
		this.resultsSts = resultsSts;
	}

	public String getRPrepost() {
		return rPrepost;
	}

	/**
	 * Writes only rPrepost; the parameter has the same name as the prepost field, but that field
	 * is left unchanged.
	 */
	public void setRPrepost(String prepost) {
		rPrepost = prepost;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Builds Task( followed by label=value entries in the order of the appends below, which is
		// not the field declaration order (BSR_FLAG comes before COMPRESS_FLAG), and ends with ).
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();
		sb.append("Task("); //$NON-NLS-1$
		// For example, after setTask("daily") this appends the TASK label, then =daily, then a
		// comma; values are appended as they are, with no quoting, so a value that contains ',' or
		// '=' looks the same as a separator.
		sb.append(TASK).append(is).append(getTask()).append(comma);
		sb.append(BACKUP_TYPE).append(is).append(getBackupType())
				.append(comma);
		sb.append(CLIENT_ID).append(is).append(getClientId()).append(comma);
		sb.append(SOURCE).append(is).append(getSource()).append(comma);
		sb.append(EXCLUDE).append(is).append(getExclude()).append(comma);
		sb.append(KOMMENT).append(is).append(getKomment()).append(comma);
		sb.append(RESULTS_STS).append(is).append(getResultsSts())
				.append(comma);
		sb.append(BACKUP_CMD).append(is).append(getBackupCmd()).append(comma);
		sb.append(BACKUP_OPTIONS).append(is).append(getBackupOptions())
				.append(comma);
		sb.append(RESTORE_OPTIONS).append(is).append(getRestoreOptions())
				.append(comma);
		sb.append(PREPOST).append(is).append(getPrepost()).append(comma);
		sb.append(R_PREPOST).append(is).append(getRPrepost()).append(comma);
		sb.append(NFS_MOUNT).append(is).append(getNfsMount()).append(comma);
		sb.append(FILESYSTEM).append(is).append(getFilesystem()).append(comma);
        sb.append(BSR_FLAG).append(is).append(getBsrFlag()).append(comma);
        sb.append(COMPRESS_FLAG).append(is).append(getCompressFlag()).append(comma);
		sb.append(CRYPT_FLAG).append(is).append(getCryptFlag()).append(comma);
		sb.append(CRYPT_KEY).append(is).append(getCryptKey()).append(comma);
		// ORIGINAL and TASK are appended back to back, so this entry's label is the two strings
		// joined with no separator.
		sb.append(ORIGINAL).append(TASK).append(is)
				.append(getOriginalTask()).append(comma);
		// The inherited states go through StringBuffer.append(boolean) and come out as true or
		// false.
		sb.append(INSERT).append(is).append(isInsert()).append(comma);
		sb.append(UPDATE).append(is).append(isUpdate()).append(comma);
		// The DELETE entry is last and has no trailing comma before the closing parenthesis.
		sb.append(DELETE).append(is).append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
