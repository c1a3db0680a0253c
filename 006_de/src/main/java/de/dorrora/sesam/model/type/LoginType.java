/*
 * Records whether a login needs a username and a password, each as NOT, OPTIONAL or REQUIRED, and
 * converts this to and from a compact letter code. setValue reads lowercase letters as optional
 * and uppercase letters as required. toString writes the same letters back, user first.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
public class LoginType extends AbstractSerializableObject {
	@Serial
    @JsonIgnore
	private static final long serialVersionUID = 4360873969352422198L;

	@Schema(description = "Specifies whether a username is required, optional, or not required.", example = "REQUIRED")
	private RequiredType user = RequiredType.NOT;

	@Schema(description = "Specifies whether a password is required, optional, or not required.", example = "REQUIRED")
	private RequiredType password = RequiredType.NOT;


	/**
	 * Letters absent from the value leave that field unchanged, so an empty or null value keeps
	 * the current state. Uppercase wins when both cases appear, so "uUp" gives user REQUIRED and
	 * password OPTIONAL; other characters are ignored.
	 */
	public void setValue(String value) {
    	if (StringUtils.isNotEmpty(value)) {
			if (value.indexOf('u') != -1) user = RequiredType.OPTIONAL;
			if (value.indexOf('U') != -1) user = RequiredType.REQUIRED;
			if (value.indexOf('p') != -1) password = RequiredType.OPTIONAL;
			if (value.indexOf('P') != -1) password = RequiredType.REQUIRED;
		}
    }

    @Override
	public String toString() {
    	StringBuilder sb = new StringBuilder();

    	// NOT adds no letter, so the defaults give an empty string.
    	switch (user) {
		case OPTIONAL:
			sb.append('u');
			break;
		case REQUIRED:
			sb.append('U');
			break;
		default:
			break;
    	}
    	switch (password) {
		case OPTIONAL:
			sb.append('p');
			break;
		case REQUIRED:
			sb.append('P');
			break;
		default:
			break;
    	}

		return sb.toString();
    }
}
