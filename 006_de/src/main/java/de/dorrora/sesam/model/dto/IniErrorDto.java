/*
 * Holds an error from reading an ini file, pairing a numeric internal code with a message. The
 * no-argument constructor leaves the code at 0 and the text null.
 */
package de.dorrora.sesam.model.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The {@link IniErrorDto} is an error data transfer object definition for ini
 * files.
 */
@Schema(description = "An error occured while reading the ini file.")
public class IniErrorDto {

	@Schema(description = "The error text.", example = "The file could not be found.")
	private String	errorText;

	@Schema(description = "The internal error code.", example = "100")
	private int		internalError;

	public IniErrorDto() {
	}

	/**
	 * Takes the code before the text and stores both through the public setters.
	 */
	public IniErrorDto(int internalError, String errorText) {
		setInternalError(internalError);
		setErrorText(errorText);
	}

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public int getInternalError() {
		return internalError;
	}

	public void setInternalError(int internalError) {
		this.internalError = internalError;
	}

}
