/*
 * Carries a numeric return value and a selection flag as a plain bean; jjschema Attributes
 * annotations give each field a description key for its JSON schema.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

public class ConfirmDto {

	@Attributes(description = "Model.Dto.ConfirmDto.Description.RetVal")
	int retVal;
	@Attributes(description = "Model.Dto.ConfirmDto.Description.Selected")
	boolean selected;

	public int getRetVal() {
		return retVal;
	}

	public void setRetVal(int retVal) {
		this.retVal = retVal;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
