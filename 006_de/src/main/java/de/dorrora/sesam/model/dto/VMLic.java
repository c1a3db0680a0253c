/*
 * Holds one serializable Boolean flag, createLicense, which defaults to false.
 */
package de.dorrora.sesam.model.dto;

import java.io.Serializable;

public class VMLic implements Serializable{

	public VMLic() {
		super();
	}

	public VMLic(Boolean createLic) {
		super();
		// Runs after the field initializer, so a null argument replaces the false default.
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
