/*
 * Pairs a file name with its raw byte content in a serializable object that has accessors and no
 * logic.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.io.Serial;

import lombok.Getter;
import lombok.Setter;

public class LocalFileDto extends AbstractSerializableObject {

	@Serial
	private static final long serialVersionUID = 8188494347393139231L;
	
	@Getter
	@Setter
	private String name;
	@Getter
	@Setter
	private byte[] fileContent;
}
