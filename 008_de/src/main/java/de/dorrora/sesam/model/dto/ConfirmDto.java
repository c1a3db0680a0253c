/*
 * Holds the answer to a confirmation prompt and whether a single saveset was selected.
 */
package de.dorrora.sesam.model.dto;

import javax.swing.JOptionPane;

import com.github.reinert.jjschema.Attributes;

public class ConfirmDto {

	/**
	 * Starts as the Swing cancel code, so an untouched object reads as a cancelled prompt.
	 */
	@Attributes(description = "Model.Dto.ConfirmDto.Description.RetVal")
	int retVal = JOptionPane.CANCEL_OPTION;
	@Attributes(description = "Model.Dto.ConfirmDto.Description.Selected")
	boolean singleSavesetSelected = false;

	public int getRetVal() {
		return retVal;
	}

	public void setRetVal(int retVal) {
		this.retVal = retVal;
	}

	public boolean isSingleSavesetSelected() {
		return singleSavesetSelected;
	}

	public void setSingleSavesetSelected(boolean selected) {
		singleSavesetSelected = selected;
	}

}
