/*
 * Checked exception for GUI problems that carries a message, a flag saying whether the GUI must
 * close, flags for required GUI and library updates, and a separately settable error message.
 */
package de.dorrora.sesam.gui.common;

public class GuiException extends Exception {
	
	String errorMessage = null;
	boolean guiMustBeClosed = false;
	/**
	 * Both update flags default to true and the closing flag to false, unless the four-argument
	 * constructor or the setters change them.
	 */
	boolean guiUpdateRequired = true;
	boolean libUpdateRequired = true;

	public boolean isGuiMustBeClosed() {
		return guiMustBeClosed;
	}

	public GuiException() {
		
	}
	
    public GuiException(String msg) {
        super(msg);
    }
    
    /**
     * The two "possible" parameters are stored in the Required flags.
     */
    public GuiException(String msg, boolean guiMustBeClosed, boolean guiUpdatePossible, boolean libUpdatepossible) {
        super(msg);
        this.guiMustBeClosed = guiMustBeClosed;
        this.guiUpdateRequired = guiUpdatePossible;
        this.libUpdateRequired = libUpdatepossible;
    }
    
    public boolean isGuiUpdateRequired() {
		return guiUpdateRequired;
	}

	public boolean isLibUpdateRequired() {
		return libUpdateRequired;
	}

    /**
     * Separate from getMessage, and null until setErrorMessage is called.
     */
    public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setGuiMustBeClosed(boolean guiMustBeClosed) {
		this.guiMustBeClosed = guiMustBeClosed;
	}

	public void setGuiUpdateRequired(boolean guiUpdateRequired) {
		this.guiUpdateRequired = guiUpdateRequired;
	}

	public void setLibUpdateRequired(boolean libUpdateRequired) {
		this.libUpdateRequired = libUpdateRequired;
	}
}
