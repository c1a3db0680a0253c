/*
 * Serializable Lombok bean holding a data size for a task, with its backup type and the owning
 * client's id and name. The boxed fields may be null.
 */
package de.dorrora.sesam.model.license.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class DataSizeByTasks extends AbstractSerializableObject{
	
	private static final long serialVersionUID = 6198912008550239050L;
	
	private Double dataSize;
	private String task;
	private String backupType;
	private Long clientId;
	private String clientName;

}
