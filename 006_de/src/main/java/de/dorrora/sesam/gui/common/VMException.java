/*
 * Checked exception for VM operations that carries an optional exit code, detail message and API
 * version, a vCenter flag and a snapshot-removal flag, both of which default to true.
 */
package de.dorrora.sesam.gui.common;

public class VMException extends Exception {

    private static final long serialVersionUID = -5644107893511116519L;
    
    private String detailMessage;

    public String getDetailMessage() {
	return detailMessage;
    }

    private String apiVersion = null;
	
	private Integer exitCode = null;

	private boolean vCenter = true;
	
	private boolean _removeSnapshot = true;
	
	public VMException(String msg, String id){
		super(msg);
	}
	
	public VMException(String msg, String id, int exitCode){
		this(msg, id);
		this.exitCode = exitCode;
	}
	public VMException(String msg, String id, int exitCode, String detailMessage){
		this(msg, id);
		this.exitCode = exitCode;
		this.detailMessage = detailMessage;
	}
	
	public VMException(String msg){
		super(msg);
	}

    /**
     * No other constructor sets the snapshot flag, so it stays true for all of them.
     */
    public VMException(String msg, boolean removeSnapshot) {
	super(msg);
	_removeSnapshot = removeSnapshot;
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
	 * Null unless one of the exit-code constructors was used, so callers must check it before
	 * unboxing.
	 */
	public Integer getExitCode() {
		return exitCode;
	}		
	
}
