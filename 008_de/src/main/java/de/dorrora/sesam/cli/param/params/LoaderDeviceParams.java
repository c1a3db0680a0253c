/*
 * Configures the CLI for loader device records, keyed by loader number and slot. The constructor
 * registers GET, LIST, ADD, MODIFY and REMOVE rules with the superclass. getRestName picks one of
 * two REST names per command. postProcessObject checks and completes the posted LoaderDevices, and
 * for GET and REMOVE it returns only the primary key. The output columns and the export query
 * describe rows by loader, slot and device path.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;

import java.util.ArrayList;
import java.util.List;

public class LoaderDeviceParams extends GenericParams<LoaderDevices> {

    public LoaderDeviceParams() {
        // No filter class is passed. GET, MODIFY and REMOVE name explicit paths ("get", "update",
        // "delete") and all three post a whole object. LIST takes no parameter, and ADD posts an
        // object without a path.
        super(LoaderDevices.class, null,
                CommandRule.builder().setCommandType(CliCommandType.GET).setPath("get").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.MODEL).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("update").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("delete").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build()
        );
    }

    public AbstractFilter getFilter() {
        return null;
    }

    @Override
    public String getObject() {
        return "loaderdevice";
    }

    @Override
    public String getRestName(CliCommandType cmdType) {
        // With assertions off, a null cmdType matches neither LIST nor ADD and gets
        // "v2/loaderdevices".
        assert cmdType != null;
        // LIST and ADD use the "loaderDevices" path. Every other command uses "v2/loaderdevices".
        return cmdType == CliCommandType.LIST || cmdType == CliCommandType.ADD ? "loaderDevices" : "v2/loaderdevices";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
        if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
            validateAndSet(postObject, cmd);
        }
        // GET and REMOVE are validated the same way but hand back obj.getPK() in place of the
        // model. LIST skips validation and falls through unchanged.
        if (cmd.getCommand() == CliCommandType.GET || cmd.getCommand() == CliCommandType.REMOVE) {
            validateAndSet(postObject, cmd);
            LoaderDevices obj = (LoaderDevices) postObject;
            return obj.getPK();
        }
        return postObject;
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("loader").setMappedByNames("loader_num").setDefaultHeader("Loader No").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("slot").setDefaultHeader("Slot").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("devicePath").setMappedByNames("device_path").setDefaultHeader("Device Path").build());
        return outputFields;
    }

    @Override
    public String exportSqlStatement() {
        return "select * from loader_devices where loader_num = {#loader}";
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[]{"loaderdevice"};
    }

    /**
     * Precondition: postObject is a LoaderDevices, else the cast fails. The id parameter becomes
     * the loader number, so "3" gives loader 3; a non-numeric id throws NumberFormatException
     * rather than the missing-id error. The loader is set before the slot check, so an object
     * rejected for a null slot already carries the loader.
     */
    private void validateAndSet(Object postObject, CliParams cmd) throws Exception {
        LoaderDevices obj = (LoaderDevices) postObject;
        if (cmd.getIdparam() != null) {
            obj.setLoader(Long.parseLong(cmd.getIdparam()));
        } else {
            throw new CliParameterMissingException("Model.LoaderDevices.Command.EmptyId");
        }
        if (obj.getSlot() == null) {
            throw new CliParameterMissingException("Model.LoaderDevices.Command.EmptySlot");
        }

    }

}
