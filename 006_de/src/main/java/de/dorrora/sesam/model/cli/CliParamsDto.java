/*
 * Serializable holder for one CLI call, combining a command, the shared BaseParamsDto options and
 * command-specific strings, with Lombok accessors.
 */
package de.dorrora.sesam.model.cli;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class CliParamsDto extends AbstractSerializableObject {
	
	@JsonIgnore
	private static final long serialVersionUID = -8379553402969627832L;
	private CliCommandType command;
	private BaseParamsDto baseParams;
	/**
	 * These start as immutable empty lists, so readers can iterate without null checks, but add
	 * throws UnsupportedOperationException until a setter replaces the list.
	 */
	private List<String> preCommand = Collections.emptyList();
	private List<String> postCommand = Collections.emptyList();
	private String obj;
	private String idparam;
	private Boolean vSphere;
	private String forceObject;
	private String timezone;

}
