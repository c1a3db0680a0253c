package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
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

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class DefaultParams extends GenericParams<DefaultsKey> {

    @NotNull
    @SesamParameter(shortFields = "k", cliCommandType = {"get", "add", "modify", "remove"}, description = "Cli.DefaultParams.Description.Key")
    private String key;
    @SesamParameter(shortFields = "u", cliCommandType = {"get", "add", "modify", "remove"}, description = "Cli.DefaultParams.Description.User")
    private String user;
    @NotNull
    @SesamParameter(shortFields = "v", cliCommandType = {"add", "modify"}, description = "Cli.DefaultParams.Description.Value")
    private String value;

    public DefaultParams() {
        super(DefaultsKey.class, null,
                CommandRule.builder()
                    .setCommandType(CliCommandType.GET)
                    .setPath("get")
                    .setParamType(CliParamType.POST_OBJECT)
                    .setResponseClass(Defaults.class)
                    .setResponseType(CliCommandResponse.MODEL)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.LIST)
                    .setParamType(CliParamType.NONE)
                    .setResponseClass(Defaults.class)
                    .setResponseType(CliCommandResponse.MODELS)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.ADD)
                    .setPath("create")
                    .setObjectClass(Defaults.class)
                    .setResponseType(CliCommandResponse.OK)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.MODIFY)
                    .setPath("persist")
                    .setObjectClass(Defaults.class)
                    .setResponseType(CliCommandResponse.OK)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.REMOVE)
                    .setPath("delete")
                    .setParamType(CliParamType.POST_OBJECT)
                    .setResponseType(CliCommandResponse.OK)
                    .build());
    }

    @Override
    public String getObjectName() {
        return "default";
    }

    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {
        return "v2/defaults";
    }

    @Override
    public boolean isPrintObjectOptions(final CliCommandType cmdType, final CliParamType paramType) {
        return true;
    }

    @Override
    public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request)
            throws Exception {
        switch (cmd.getCommand()) {
        case GET:
        case ADD:
        case MODIFY:
        case REMOVE: {
            if(StringUtils.isBlank(key) && StringUtils.isBlank(cmd.getIdparam())) {
                throw new CliParameterMissingException("k", "key");
            }
            String k = StringUtils.isNotBlank(cmd.getIdparam()) ? cmd.getIdparam() : key;
            if(CliCommandType.GET.equals(cmd.getCommand()) || CliCommandType.REMOVE.equals(cmd.getCommand())) {
                var dto = (DefaultsKey) postObject;
                dto.setKey(k);
                dto.setUserName(StringUtils.isNotBlank(user) ? user : "sesam");
            } else {
                var dto = (Defaults) postObject;
                dto.setKey(k);
                dto.setUserName(StringUtils.isNotBlank(user) ? user : "sesam");
                if(StringUtils.isBlank(value)) {
                    value = "1";
                }
                dto.setValue(value);
                if(CliCommandType.ADD.equals(cmd.getCommand())) {
                    dto.setProtection("w");
                }
            }
            break;
        }
        case LIST:
            break;
        default:
            throw new RuntimeException("Unknown command: " + cmd.getCommand());
        }
        return postObject;
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("key")
                .setDefaultHeader("Key")
                .build());
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("userName")
                .setMappedByNames("user_name")
                .setDefaultHeader("User Name")
                .build());
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("host")
                .setDefaultHeader("Host")
                .build());
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("protection")
                .setDefaultHeader("Protection")
                .build());
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("value")
                .setDefaultHeader("Value")
                .build());
        return outputFields;
    }

    @Override
    public String exportSqlStatement() {
        return null;
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] {"default"};
    }

    @Generated
    public String getKey() {
        return this.key;
    }

    @Generated
    public String getUser() {
        return this.user;
    }

    @Generated
    public String getValue() {
        return this.value;
    }

    @Generated
    public void setKey(final String key) {
        this.key = key;
    }

    @Generated
    public void setUser(final String user) {
        this.user = user;
    }

    @Generated
    public void setValue(final String value) {
        this.value = value;
    }
}
