/*
 * Serializable value holder for three strings: a source name, a task and a backup type. Lombok
 * builds it empty or with all three.
 */
package de.dorrora.sesam.model.license.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class AllServersDto extends AbstractSerializableObject{
	
	private static final long serialVersionUID = -4031484301379533177L;
	
	private String sourceName;
	private String task;
	private String backupType;

}
