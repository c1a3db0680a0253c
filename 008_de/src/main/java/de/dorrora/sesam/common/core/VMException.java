/*
 * Checked exception for virtual machine operations that can also carry an exit code, a detail
 * message, an API version, a vCenter flag and a remove-snapshot flag. Each of these is set by a
 * particular constructor or setter and keeps its default otherwise.
 */
package de.dorrora.sesam.common.core;

public class VMException extends Exception {

	private static final long serialVersionUID = -5644107893511116519L;
	private String detailMessage;

	/**
	 * @return the detailMessage
	 */
	public String getDetailMessage() {
		return detailMessage;
	}

	private String  apiVersion	= null;
	/**
	 * Stays null unless a constructor that takes an exitCode is used, so a caller of getExitCode
	 * must check for null.
	 */
	private Integer exitCode	= null;
	/**
	 * Defaults to true until setvCenter changes it.
	 */
	private boolean vCenter		= true;

	public VMException(String msg, String id) {
		super(msg);
	}

	public VMException(String msg, String id, int exitCode) {
		this(msg, id);
		this.exitCode = Integer.valueOf(exitCode);
	}

	public VMException(String msg, String id, int exitCode, String detailMessage) {
		this(msg, id);
		this.exitCode = Integer.valueOf(exitCode);
		this.detailMessage = detailMessage;
	}

	public VMException(String msg) {
		super(msg);
	}

	/**
	 * Only the (String, boolean) constructor sets this; every other constructor leaves it true.
	 */
	private boolean _removeSnapshot = true;
	public VMException(String msg, boolean removeSnapshot) {
		super(msg);
		this._removeSnapshot = removeSnapshot;
	}

	public boolean isRemoveSnapshot() {
		return _removeSnapshot;
	}

	/**
     * @return the apiVersion
     */
    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * @param apiVersion the apiVersion to set
     */
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
	 * @param vCenter the vCenter to set
	 */
	public void setvCenter(boolean vCenter) {
		this.vCenter = vCenter;
	}

	/**
	 * @return the vCenter
	 */
	public boolean isvCenter() {
		return vCenter;
	}

	/**
	 * @return the exitCode
	 */
	public Integer getExitCode() {
		return exitCode;
	}

}
