/*
 * Serializable Lombok bean describing a client by name, with a task count, a backup type and a
 * list of task names. Only an empty constructor exists, so setters fill it.
 */
package de.dorrora.sesam.model.license.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class BackupClientsDto extends AbstractSerializableObject {
	
	@JsonIgnore
	private static final long serialVersionUID = 736353357053672039L;
	private String name;
	private Long taskCount;
	private String backupType;
	private List<String> tasks;

}
