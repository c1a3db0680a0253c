package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

import java.util.ArrayList;
import java.util.List;

import lombok.Generated;

import net.sf.oval.constraint.Length;

public class DriveGroupParams extends GenericParams<DriveGroups> {

    @Length(max = 100)
    @SesamParameter(shortFields = "i", description = "Model.DriveGroups.Description.Usercomment")
    private String usercomment;
    @SesamParameter(shortFields = "I", description = "Model.DriveGroups.Description.DefaultInterface", cliCommandType = { "add", "modify" })
    private String defaultInterface;

    public DriveGroupParams() {
        super(DriveGroups.class, null,
                CommandRule.builder()
                    .setCommandType(CliCommandType.GET)
                    .setParamType(CliParamType.PK)
                    .setResponseType(CliCommandResponse.MODEL)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.LIST)
                    .setParamType(CliParamType.NONE)
                    .setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.ADD)
                    .setPath("create")
                    .setParamType(CliParamType.POST_OBJECT)
                    .setResponseType(CliCommandResponse.PK)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.MODIFY)
                    .setParamType(CliParamType.GET_POST_OBJECT)
                    .setResponseType(CliCommandResponse.PK)
                    .build(),
                CommandRule.builder()
                    .setExecDelete(true)
                    .setResponseType(CliCommandResponse.OK)
                    .build());
    }

    @Override
    public String getObjectName() {
        return "drivegroup";
    }

    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {
        assert cmdType != null;
        return "v2/drivegroups";
    }

    @Override
    public String postProcessId(final CliParamsDto cmd, final String idparam, final JsonHttpRequest request,
            final CliParamType paramType) throws Exception {
        assert cmd != null;
        assert request != null;
        super.postProcessId(cmd, idparam, request, paramType);
        if(CliCommandType.GET.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
            Long resolvedId = requestUtils.resolveDriveGroup(cmd, idparam, request);
            return resolvedId != null ? Long.toString(resolvedId) : idparam;
        }
        return idparam;
    }

    @Override
    public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
        Object po = postObject;
        if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
            var obj = (DriveGroups) po;
            if(CliCommandType.ADD.equals(cmd.getCommand())) {
                obj.setName(cmd.getIdparam());
            } else {
                Long resolvedId = requestUtils.resolveDriveGroup(cmd, cmd.getIdparam(), request);
                obj.setId(resolvedId != null ? resolvedId : Long.parseLong(cmd.getIdparam()));
            }
            validate(obj);
        }
        return po;
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("name")
                .setMappedByNames("grp_name")
                .setDefaultHeader("Name")
                .build());
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("id")
                .setMappedByNames("grp_id")
                .setDefaultHeader("ID")
                .build());
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("smsFlag")
                .setMappedByNames("sms_flag")
                .setDefaultHeader("SMS Flag")
                .build());
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("usercomment")
                .setMappedByNames("text")
                .setDefaultHeader("Note")
                .build());
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("defaultInterface")
                .setMappedByNames("default_i_name")
                .setDefaultHeader("Default Interface")
                .build());
        var booleanConverter = new CliOutputBooleanConverter();
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("encryptionCapable")
                .setMappedByNames("encryption_capable")
                .setConverter(booleanConverter)
                .setDefaultHeader("Encryption Capable")
                .build());
        return outputFields;
    }

    @Override
    public String exportSqlStatement() {
        return "select * from drive_groups where grp_id = {#id}";
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] { "drivegroup" };
    }

    @Generated
    public String getUsercomment() {
        return this.usercomment;
    }

    @Generated
    public String getDefaultInterface() {
        return this.defaultInterface;
    }

    @Generated
    public void setUsercomment(final String usercomment) {
        this.usercomment = usercomment;
    }

    @Generated
    public void setDefaultInterface(final String defaultInterface) {
        this.defaultInterface = defaultInterface;
    }
}
