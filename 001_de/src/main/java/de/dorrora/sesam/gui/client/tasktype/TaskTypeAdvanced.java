/*
 * Takes a snapshot of a TaskType's backup and restore settings into a read-only holder. The
 * constructor copies each string setting as it is and turns the textual flags into booleans. The
 * getters only return those stored fields, and there are no setters, so a later change to the
 * TaskType shows up only in a newly built instance.
 */
package de.dorrora.sesam.gui.client.tasktype;

import de.dorrora.sesam.gui.common.info.TaskType;

public class TaskTypeAdvanced {
    /**
     * Each field starts as "" or false, but the constructor overwrites most of them from the
     * TaskType, so these defaults are mostly not what callers see.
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
    private String proxy = ""; //$NON-NLS-1$
    private boolean loginFlag = false;
    private String flags = ""; //$NON-NLS-1$
    private String protection = ""; //$NON-NLS-1$
    private String comment = ""; //$NON-NLS-1$
    private String interpreter = ""; //$NON-NLS-1$
    private String multiSource = ""; //$NON-NLS-1$
    private boolean restoreExtern = false;
    private String externalTool = ""; //$NON-NLS-1$
    private boolean restoreAsPath = false;
    private boolean restorePlain = false;
    private boolean restoreReloc = false;
    private boolean restoreRecover = false;
    private boolean restoreOnline = false;
    private boolean restoreStart = false;
    private boolean restoreSelective = false;
    private boolean backupOnline = false;
    private String originalBackupType = ""; //$NON-NLS-1$
    private String novell = ""; //$NON-NLS-1$

    /**
     * The type must not be null, because its getters are called directly. Most flags become true
     * only for the exact lowercase string "y", so "Y", "yes", "n" or a null value all give false;
     * the null check must come first because equals is called on the returned string.
     */
    public TaskTypeAdvanced(TaskType type) {
		super();
		this.backupType = type.getBackupType();
		this.backupCmd = type.getBackupCmd();
		this.backupOptions = type.getBackupOptions();
		this.prepost = type.getPrepost();
		this.prepostCmd = type.getPrepostCmd();
		this.restoreCmd = type.getRestoreCmd();
		this.restoreOptions = type.getRestoreOptions();
		this.rPrepost = type.getRPrepost();
		this.rPrepostCmd = type.getRPrepostCmd();
		this.sourcePrefix = type.getSourcePrefix();
		this.platform = type.getPlatform();
		this.proxy = type.getProxy();
		this.loginFlag = (type.getLoginFlag() != null ? type.getLoginFlag().equals("y") : false); //$NON-NLS-1$
		this.flags = type.getFlags();
		this.protection = type.getProtection();
		this.comment = type.getComment();
		this.interpreter = type.getInterpreter();
		this.multiSource = type.getMultiSource();
		this.restoreExtern = (type.getRestoreExtern() != null ? type.getRestoreExtern().equals("y") : false); //$NON-NLS-1$
		this.externalTool = type.getExternalTool();
		this.restoreAsPath = (type.getRestoreAsPath() != null ? type.getRestoreAsPath().equals("y") : false); //$NON-NLS-1$
		this.restorePlain = (type.getRestorePlain() != null ? type.getRestorePlain().equals("y") : false); //$NON-NLS-1$
		this.restoreReloc = (type.getRestoreReloc() != null ? type.getRestoreReloc().equals("y") : false); //$NON-NLS-1$
		this.restoreRecover = (type.getRestoreRecover() != null ? type.getRestoreRecover().equals("y") : false); //$NON-NLS-1$
		this.restoreOnline = (type.getRestoreOnline() != null ? type.getRestoreOnline().equals("y") : false); //$NON-NLS-1$
		this.restoreStart = (type.getRestoreStart() != null ? type.getRestoreStart().equals("y") : false); //$NON-NLS-1$
		this.restoreSelective = (type.getRestoreSelective() != null ? type.getRestoreSelective().equals("y") : false); //$NON-NLS-1$
		// Unlike the other flags, backup online is tested against "1": "1" gives true, while "y",
		// "0" or null give false; the inner true : false only repeats the result of equals.
		this.backupOnline = (type.getBackupOnline() != null ? type.getBackupOnline().equals("1") ? true : false : false); //$NON-NLS-1$
		this.originalBackupType = type.getOriginalBackupType();
	}
    /**
     * String getters return exactly what the TaskType supplied, which is null if the TaskType
     * supplied null; the "" field defaults do not survive the constructor.
     */
    public String getBackupType() {
		return backupType;
	}
	
	public String getBackupCmd() {
		return backupCmd;
	}
	
	public String getBackupOptions() {
		return backupOptions;
	}
	
	public String getPrepost() {
		return prepost;
	}
	
	public String getPrepostCmd() {
		return prepostCmd;
	}
	
	public String getRestoreCmd() {
		return restoreCmd;
	}
	
	public String getRestoreOptions() {
		return restoreOptions;
	}
	
	public String getrPrepost() {
		return rPrepost;
	}
	
	public String getrPrepostCmd() {
		return rPrepostCmd;
	}
	
	public String getSourcePrefix() {
		return sourcePrefix;
	}
	
	public String getPlatform() {
		return platform;
	}
	
	public String getProxy() {
		return proxy;
	}
	
	public boolean isLoginFlag() {
		return loginFlag;
	}
	
	public String getFlags() {
		return flags;
	}
	
	public String getProtection() {
		return protection;
	}
	
	public String getComment() {
		return comment;
	}
	
	public String getInterpreter() {
		return interpreter;
	}
	
	public String getMultiSource() {
		return multiSource;
	}
	
	public boolean isRestoreExtern() {
		return restoreExtern;
	}
	
	public String getExternalTool() {
		return externalTool;
	}
	
	public boolean isRestoreAsPath() {
		return restoreAsPath;
	}
	
	public boolean isRestorePlain() {
		return restorePlain;
	}
	
	public boolean isRestoreReloc() {
		return restoreReloc;
	}
	
	public boolean isRestoreRecover() {
		return restoreRecover;
	}
	
	public boolean isRestoreOnline() {
		return restoreOnline;
	}
	
	public boolean isRestoreStart() {
		return restoreStart;
	}
	
	public boolean isRestoreSelective() {
		return restoreSelective;
	}
	
	/**
	 * Uses a get prefix although it returns a boolean like the is accessors; the value comes from
	 * the "1" test in the constructor.
	 */
	public boolean getBackupOnline() {
		return backupOnline;
	}
	
	/**
	 * Holds the TaskType's original backup type next to the current one from getBackupType, each
	 * copied separately.
	 */
	public String getOriginalBackupType() {
		return originalBackupType;
	}
	
	public String getNovell() {
		return novell;
	}
}
