/*
 * Configures the CLI for media, with the primary key label "LABEL" and the REST name "media" for
 * every command. Five rules are registered, and ADD differs from the rest by posting a MediaDto to
 * "initialize". For ADD, postProcessObject fills that DTO's label from the id parameter and its
 * media type from the volume type, and other commands pass their object through untouched. A long
 * column list, with two message columns that carry a converter, describes media rows, and the
 * export statement selects media by label.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;

import java.util.ArrayList;
import java.util.List;

public class MediaParams extends GenericParams<Media> {

    public MediaParams() {
        // No filter class is passed. GET returns one model for a key, REMOVE posts the key to
        // "remove", and MODIFY uses GET_POST_OBJECT. ADD sets MediaDto as the object class with no
        // param type and answers only OK.
        super(Media.class, null,
                CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("initialize").setObjectClass(MediaDto.class).setResponseType(CliCommandResponse.OK).build(),
                CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build()
        );
    }

    public AbstractFilter getFilter() {
        return null;
    }

    @Override
    public String getObject() {
        return "media";
    }

    @Override
    public String getRestName(CliCommandType cmdType) {
        // Every command, and a null one with assertions off, maps to the same name.
        assert cmdType != null;
        return "media";
    }

    @Override
    public String getPrimaryKeyLabel(CliCommandType cmdType) {
        // The same label is returned whatever the command type.
        return "LABEL";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
        // Only ADD is handled; the cast to MediaDto holds because the ADD rule sets that object
        // class.
        if (CliCommandType.ADD.equals(cmd.getCommand())) {
            MediaDto obj = (MediaDto) postObject;
            // "auto" leaves the label unset
            if (!"auto".equalsIgnoreCase(cmd.getIdparam())) {
                // Case is ignored, so "AUTO" also skips this. A null id parameter does not equal
                // "auto" and is set as a null label.
                obj.setLabel(cmd.getIdparam());
            }
            // The server reads the volume type (-T) as the media type.
            obj.setMediaType(obj.getVolumeType());
        }
        // The same object is returned for every command; for ADD it now carries the label and the
        // media type.
        return postObject;
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();
        // Each column pairs a model field with a header. setMappedByNames adds a further name,
        // mostly the underscore form such as sesam_date for sesamDate, but sometimes a different
        // word, as with poolName and pool.
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("barcode").setDefaultHeader("Barcode").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("poolName").setMappedByNames("pool").setDefaultHeader("Pool").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("id").setMappedByNames("id").setDefaultHeader("ID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("locked").setDefaultHeader("Locked").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
        // eolChangedby is mapped to "eol_changeby", not "eol_changedby".
        outputFields.add(CliOutputColumn.builder().setFieldName("eolChangedby").setMappedByNames("eol_changeby").setDefaultHeader("EOL Changeby").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("initDrive").setMappedByNames("init_drive").setDefaultHeader("Init Drive").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("sequence").setDefaultHeader("Sequence").build());
        // mediaType is the field ADD copies from the volume type, and it also goes by "type".
        outputFields.add(CliOutputColumn.builder().setFieldName("mediaType").setMappedByNames("type").setDefaultHeader("Type").build());
        // loaderNum goes by "loader", not "loader_num".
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
        // Only this column and readcheckMsg set a converter, each with its own new
        // CliOutputReduceLengthConverter instance.
        outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
        // usercomment is shown under "Note", the same header LocationParams uses for its
        // usercomment column.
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
        // Rows are picked by the label column, matching the "LABEL" key label, through the {#name}
        // placeholder.
        return "select * from media where label = {#name}";
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[]{"media"};
    }

}
