/*
 * Defines the CLI "media" object: its modify and remove options, six command rules served under
 * the REST base "v2/media", and the columns used to print media. postProcessObject adapts the
 * posted object before it is sent. For add, the id parameter becomes the label unless it is
 * "auto". For remove with an initialize value, the request becomes an id plus a
 * ForcedDeletableDto. The -i option separates the two delete paths: the plain delete rule
 * disallows it, and the remove rule posts to deleteForced.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class MediaParams extends GenericParams<Media> {

	/**
	 * Validation rejects a null value. Only LOCKED and UNLOCKED are offered as choices, because
	 * isEnumValueVisible hides the rest.
	 */
	@NotNull
	@SesamParameter(shortFields = "k", description = "Model.Media.Description.Locked", cliCommandType = "modify")
	@Getter @Setter private MediaLockType locked;

	/**
	 * End-of-life date, settable only through modify.
	 */
	@SesamParameter(shortFields = "e", description = "Model.Description.Eol", cliCommandType = "modify")
	@Getter @Setter private Date eol;

	/**
	 * Loader number, settable only through modify; it is printed under the Loader column.
	 */
	@SesamParameter(shortFields = "l", description = "Model.Media.Description.Loader", cliCommandType = "modify")
	@Getter @Setter private Long loaderNum;

	@SesamParameter(shortFields = "s", description = "Model.Media.Description.Slot", cliCommandType = "modify")
	@Getter @Setter private Long slot;

	/**
	 * Validation rejects comments longer than 1024 characters.
	 */
	@Length(max = 1024)
	@SesamParameter(shortFields = "u", description = "Model.Media.Description.Usercomment", cliCommandType = "modify")
	@Getter @Setter private String usercomment;

	/**
	 * Encryption key for the medium, settable only through modify.
	 */
	@SesamParameter(shortFields = "K", description = "Model.Media.Description.CryptKeyMedia", cliCommandType = "modify")
	@Getter @Setter private String cryptKeyMedia;

	@SesamParameter(shortFields = "E", description = "Model.Media.Description.CryptFlagMedia", cliCommandType = "modify")
	@Getter @Setter private Boolean cryptFlagMedia;

	/**
	 * Barcode, settable only through modify; it is also printed as the Barcode column.
	 */
	@SesamParameter(shortFields = "b", description = "Model.Dto.MediaDto.Description.BarCode", cliCommandType = "modify")
	@Getter @Setter private String barcode;

	/**
	 * Null means -i was not given, and remove then posts the original object. True or false
	 * switches remove to the id-plus-ForcedDeletableDto form.
	 */
	@SesamParameter(shortFields = "i", description = "Model.Media.Description.Initialize", cliCommandType = "remove")
	@Getter @Setter private Boolean initializeTape;

	public MediaParams() {
		// GET looks a medium up by primary key, LIST posts a MediaFilter to find, ADD posts a
		// MediaDto to initialize, and MODIFY reads and then posts the object. The last two rules
		// split deletion on the -i option.
		super(Media.class, MediaFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("initialize").setObjectClass(MediaDto.class).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setExecDelete(true).setDisallowOption("i").setResponseType(CliCommandResponse.OK).build(), // delete without option --initialize
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteForced").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build()); // delete with option --initialize
	}

	public AbstractFilter getFilter() {
		return null;
	}

	@Override
	public String getObjectName() {
		return "media";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert(cmdType != null);
		// Returns the same base for every command type; the path argument does not change it.
		return "v2/media";
	}

	@Override
	public String getPrimaryKeyLabel(final CliCommandType cmdType) {
		// The primary key is shown to the user as LABEL.
		return "LABEL";
	}

	@Override
	protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
		// For MediaLockType, any value other than LOCKED or UNLOCKED is hidden; all other enum
		// classes defer to the parent.
		if (MediaLockType.class.equals(enumClass)) {
			return MediaLockType.LOCKED.equals(enumValue) || MediaLockType.UNLOCKED.equals(enumValue);
		}
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	@Override
	public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) {
		// The cast relies on the ADD rule declaring MediaDto as its object class.
		if (CliCommandType.ADD.equals(cmd.getCommand())) {
			MediaDto obj = (MediaDto) postObject;
			// The comparison ignores case: "TAPE01" becomes the label, while "auto" or "AUTO"
			// leaves the label unset.
			if (!"auto".equalsIgnoreCase(cmd.getIdparam())) {
				obj.setLabel(cmd.getIdparam());
			}
		} else if (CliCommandType.REMOVE.equals(cmd.getCommand())) {
			// Without -i, the remove request keeps the original post object.
			if (initializeTape == null) {
				return postObject;
			}
			ForcedDeletableDto dto = ForcedDeletableDto.builder().withInitialize(initializeTape).build();
			// Replaces the body with a two-element array, such as {"TAPE01", dto with
			// initialize=true}, which holds the id and the force options.
			postObject = new Object[] { cmd.getIdparam(), dto };
		}
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// The list order is the column order. setMappedByNames adds a second name under which a
		// column is matched, mostly the snake_case form such as sesam_date for sesamDate.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("barcode").setDefaultHeader("Barcode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("poolName").setMappedByNames("pool").setDefaultHeader("Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setMappedByNames("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("locked").setDefaultHeader("Locked").build());
		// The converter reduces the date to its day part for display.
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").setConverter(new CliOutputDateOnlyConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eolChangedby").setMappedByNames("eol_changedby").setDefaultHeader("EOL Changed By").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("initDrive").setMappedByNames("init_drive").setDefaultHeader("Init Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sequence").setDefaultHeader("Sequence").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaType").setMappedByNames("type").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loaderNum").setMappedByNames("loader").setDefaultHeader("Loader").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("slot").setDefaultHeader("Slot").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("filled").setDefaultHeader("Filled").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eomState").setDefaultHeader("EOMState").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("firstInit").setMappedByNames("first_init").setDefaultHeader("First Init").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lastInit").setMappedByNames("last_init").setDefaultHeader("Last Init").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("closeTape").setMappedByNames("close_tape").setDefaultHeader("Close Tape").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("initFlag").setDefaultHeader("InitFlag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("error").setDefaultHeader("Error").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("errorDelt").setMappedByNames("error_delt").setDefaultHeader("Error Delta").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("useCount").setMappedByNames("use_count").setDefaultHeader("Use Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("location").setMappedByNames("location").setDefaultHeader("Location").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("duplflag").setDefaultHeader("Duplication Flag").build());
		// Long messages are shortened by the converter, as is readcheckMsg below.
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("Note").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("readcheckState").setMappedByNames("readcheck_state").setDefaultHeader("Readcheck State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("readcheckMsg").setMappedByNames("readcheck_msg").setDefaultHeader("Readcheck Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlagMedia").setMappedByNames("crypt_flag_media").setDefaultHeader("Encrypted").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("encryptionCapable").setMappedByNames("encryption_capable").setDefaultHeader("Encryption Capable").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("containsEncryptedBlocks").setMappedByNames("contains_encrypted_blocks").setDefaultHeader("Contains Encrypted Blocks").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("uniqueCartridgeIdentity").setMappedByNames("unique_cartridge_identity").setDefaultHeader("Unique Cartridge Identity").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// Selects every media column for the row whose label matches the {#name} placeholder.
		return "select * from media where label = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Only "media" maps to this class.
		return new String[] { "media" };
	}

}
