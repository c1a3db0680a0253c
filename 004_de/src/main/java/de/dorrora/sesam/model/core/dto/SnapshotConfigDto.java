/*
 * Serializable holder for snapshot settings: name and description, memory and quiesce flags, a
 * timeout, a VSS backup type and a consolidate flag, with Lombok-generated accessors and
 * no-argument constructor.
 */
package de.dorrora.sesam.model.core.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.VssBackupType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class SnapshotConfigDto  extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -6201217542754996270L;

	private String name;

	private String description;

	private Boolean memory;

	private Boolean quiesce;

	private Integer timeout;

	private VssBackupType vssBackupType;

	private Boolean consolidate;

}
