package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Result of a vSphere connection check: the version the server reported.
 */
@Getter
@Setter
@NoArgsConstructor
public class VSphereCheckDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 1L;

	private String version;
}
