package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One key/value entry of the server's ini settings.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class IniProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	private String value;

	/**
	 * True when the entry holds no value.
	 */
	@JsonIgnore
	public boolean isEmpty() {
		return value == null || value.isEmpty();
	}
}
