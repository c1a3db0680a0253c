/*
 * Carries the fields for adding or modifying an interface. These are its name, a client given
 * either as a numeric id or as name-or-id text, an order value, and a new name for renaming.
 * Lombok makes the fields private and generates the accessors.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import net.sf.oval.constraint.NotNull;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
@Schema(description = "Interfaces")
public class InterfacesDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 4370547935633253957L;

	@Schema(description = "Interface name", example = "Interface1")
	String name;

	@Schema(description = "The client ID.", example = "1234567890")
	Long clientId;

	/**
	 * The only field that OVal requires to be non-null. Its parameter is tied to the add command.
	 */
	@NotNull
	@SesamParameter(shortFields={"c"}, description = "Model.Interfaces.Description.Client", cliCommandType = "add")
	@Schema(description = "The client name or ID.", example = "Client1")
	String	clientNameId;

	/**
	 * Unlike clientNameId, order is accepted for both add and modify.
	 */
	@SesamParameter(shortFields={"i"}, description = "Model.Interfaces.Description.Order", cliCommandType = { "add", "modify" })
	@Schema(description = "The order of the interface.", example = "1")
	Long order;

	@Schema(description = "The new name", example = "NewInterfaceName")
	String newName;

}
