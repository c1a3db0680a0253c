package de.dorrora.sesam.gui.common;

/**
 * Carries a message id, an optional exit code and API version, and the vCenter and removeSnapshot
 * flags, which both start true.
 */
public class VMException extends Exception {
	
	/**
	 * Serial Version Id.
	 */
	private static final long serialVersionUID = -5644107893511116519L;
	
	private String messageId;
	
	private String apiVersion = null;

	/**
	 * The exit code, if one was given.
	 */
	private Integer exitCode = null;
	
	private boolean vCenter = true;
	
	private boolean _removeSnapshot = true;

	/**
	 * 
	 * @param msg
	 * @param id A message id.
	 */
	public VMException(String msg, String id) {
		super(msg);
		this.messageId = id;
	}

	/**
	 * 
	 * @param msg
	 * @param id
	 * @param exitCode The exit code.
	 */
	public VMException(String msg, String id, int exitCode) {
		this(msg, id);
		this.exitCode = exitCode;
	}

	/**
	 * Uses the default message id "1980".
	 * @param msg
	 */
	public VMException(String msg) {
		super(msg);
		this.messageId = "1980";
	}
	
	/**
	 * This is the only constructor that can clear removeSnapshot; every other constructor leaves
	 * it true.
	 */
	public VMException(String msg, boolean removeSnapshot) {
		super(msg);
		this.messageId = "1980";
		this._removeSnapshot = removeSnapshot;
	}

	public String getMessageId() {
		return messageId;
	}
	
	public boolean isRemoveSnapshot() {
		return _removeSnapshot;
	}
	
	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setvCenter(boolean vCenter) {
		this.vCenter = vCenter;
	}
	
	public boolean isvCenter() {
		return vCenter;
	}

	/**
	 * @return The exit code, or null if none was given.
	 */
	public Integer getExitCode() {
		return exitCode;
	}
}
