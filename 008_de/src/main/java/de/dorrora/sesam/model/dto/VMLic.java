/*
 * Holds a single flag, createLicense. It is false by default unless the one-argument constructor
 * or the setter replaces it, possibly with null.
 */
package de.dorrora.sesam.model.dto;

import java.io.Serializable;

public class VMLic implements Serializable {
	private static final long serialVersionUID = 4424978047473798184L;

	public VMLic() { }
	public VMLic(Boolean createLic) {
		this.createLicense = createLic;
	}
	Boolean createLicense = false;
	
	public Boolean getCreateLicense() {
		return createLicense;
	}
	
	public void setCreateLicense(Boolean createVMBuffer) {
		this.createLicense = createVMBuffer;
	}
}
