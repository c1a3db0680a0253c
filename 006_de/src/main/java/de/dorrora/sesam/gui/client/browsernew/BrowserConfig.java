/*
 * Mutable settings holder for a data browser: the connection and wizard it works with, the host
 * and browser type, the starting path, the task type, and the options for selecting and excluding
 * paths. Every field has a plain getter and setter with no checks, so any value, null included, is
 * stored as given and kept until it is set again. By default the browser starts at root "/" with a
 * path task, no exclusions and an undefined browser type.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.ExcludeType;

import java.util.Vector;

public class BrowserConfig {
	private LocalDBConns dbConnection = null;
	private RestoreWizard restoreWizard = null;
	private Clients host = null;
	/**
	 * Package-private rather than private, so classes in this package can read and write it
	 * directly and bypass the setter.
	 */
	BrowserMethods.BrowserType browserType = BrowserMethods.BrowserType.UNDEFINED;
	private String rootPath = "/";
	private BackupType tasktype = BackupType.PATH;
	private boolean excludeFlag = false;
	private boolean pathRowsOnly = false;
	private boolean useSaveSetData = false;

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public RestoreWizard getRestoreWizard() {
		return restoreWizard;
	}

	public void setRestoreWizard(RestoreWizard restoreWizard) {
		this.restoreWizard = restoreWizard;
	}

	public Clients getHost() {
		return host;
	}

	public void setHost(Clients host) {
		this.host = host;
	}

	public BrowserMethods.BrowserType getBrowserType() {
		return browserType;
	}

	public void setBrowserType(BrowserMethods.BrowserType browserType) {
		this.browserType = browserType;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public BackupType getTasktype() {
		return tasktype;
	}

	public void setTasktype(BackupType tasktype) {
		this.tasktype = tasktype;
	}

	public Vector<BackupType> getvFilterByTaskTypes() {
		return null;
	}
	/**
	 * The selected paths, excluded paths and mode have no default. They stay null until their
	 * setters are called, so readers must handle null.
	 */
	private ExcludeType excludeType = ExcludeType.NONE;
	private String selectedPaths = null;
	private String excludePaths = null;
	private Integer mode;

	public boolean isExcludeFlag() {
		return excludeFlag;
	}

	public void setExcludeFlag(boolean excludeFlag) {
		this.excludeFlag = excludeFlag;
	}

	public boolean isPathRowsOnly() {
		return pathRowsOnly;
	}

	public void setPathRowsOnly(boolean pathRowsOnly) {
		this.pathRowsOnly = pathRowsOnly;
	}

	public boolean isUseSaveSetData() {
		return useSaveSetData;
	}

	public void setUseSaveSetData(boolean useSaveSetData) {
		this.useSaveSetData = useSaveSetData;
	}

	public String getExcludePaths() {
		return excludePaths;
	}

	public void setExcludePaths(String excludePaths) {
		this.excludePaths = excludePaths;
	}

	public String getSelectedPaths() {
		return selectedPaths;
	}

	public void setSelectedPaths(String selectedPaths) {
		this.selectedPaths = selectedPaths;
	}

	public ExcludeType getExcludeType() {
		return excludeType;
	}

	public void setExcludeType(ExcludeType excludeType) {
		this.excludeType = excludeType;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}		
}
