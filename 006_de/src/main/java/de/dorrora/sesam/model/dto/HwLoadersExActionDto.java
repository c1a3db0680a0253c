/*
 * Carries a request to run one action on one hardware loader. The action and loader id are
 * required by OVal @NotNull, while slot, drive number and port qualify the action. Lombok makes
 * the fields private and generates getters, setters and a no-argument constructor, and the Swagger
 * annotations describe each field for the API schema.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.SMLoaderAction;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import net.sf.oval.constraint.NotNull;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Hardware loader action")
public class HwLoadersExActionDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long	serialVersionUID	= -2535893422327237044L;

	@NotNull
	@Schema(description = "The loader action to execute.", example = "E")
	SMLoaderAction action;

	@NotNull
	@Schema(description = "The unique ID of the loader to execute the loader action for.", example = "1")
	Long id;

	/**
	 * The slot is kept as text rather than a number. Its parameter lists no cliCommandType, unlike
	 * driveNum and port.
	 */
	@SesamParameter(shortFields = { "s" }, description = "Cli.HwLoaderParams.Description.Action.Slot")
	@Schema(description = "The loader slot to use.", example = "1")
	@Attributes(description = "Model.Dto.HwLoadersExActionDto.Description.Slot")
	@SesamField(shortFields = "s")
	String slot;

	/**
	 * Only meaningful for LOAD and UNLOAD, which matches the load and unload command types listed
	 * on its parameter.
	 */
	@SesamParameter(shortFields = { "d" }, description = "Cli.HwLoaderParams.Description.Action.DriveNum", cliCommandType =  { "load", "unload" })
	@Schema(description = "The number of the loader drive to use. Valid only if the loader action is either 'LOAD'\n"
			+ "or 'UNLOAD'.", example = "1")
	@Attributes(description = "Model.Dto.HwLoadersExActionDto.Description.DriveNum")
	@SesamField(shortFields = "d")
	Long driveNum;

	/**
	 * A String because it can hold a range such as 1-10 rather than a single port. Its parameter
	 * is tied to the import and export command types.
	 */
	@SesamParameter(shortFields = { "p" }, description = "Cli.HwLoaderParams.Description.Action.Port", cliCommandType =  { "import", "export" })
	@Schema(description = "The loader port range to use. Valid only if the loader action is either 'IMPORT' or\n"
			+ "'EXPORT'.", example = "1-10")
	@Attributes(description = "Model.Dto.HwLoadersExActionDto.Description.Port")
	@SesamField(shortFields = "p")
	String port;

}
