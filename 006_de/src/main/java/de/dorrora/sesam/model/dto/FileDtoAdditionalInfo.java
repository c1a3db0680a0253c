package de.dorrora.sesam.model.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One key/value entry of the additional information of a {@link FileDto}.
 */
@Getter
@Setter
@NoArgsConstructor
public class FileDtoAdditionalInfo implements Serializable {

	private static final long serialVersionUID = 2783806417592383150L;

	private String key;

	private String value;
}
