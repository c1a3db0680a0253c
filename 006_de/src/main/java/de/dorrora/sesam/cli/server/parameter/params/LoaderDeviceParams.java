/*
 * Handles loader device commands, with a device identified by a loader number taken from the id
 * parameter plus a slot. The constructor maps get, list, add, modify and remove to paths under
 * v2/loaderdevices. For add, modify and get, postProcessObject fills in the loader number and
 * requires a slot on the posted object. Get then sends only the object's primary key, and remove
 * builds a LoaderDevicesKey from the id parameter and the -s slot field.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
public class LoaderDeviceParams extends GenericParams<LoaderDevices> {

	/**
	 * Slot within the loader. Remove reads it from this field, while add, modify and get check the
	 * slot on the posted object instead.
	 */
	@NotNull
	@SesamParameter(shortFields = {
			"s" }, description = "Model.LoaderDevicesKey.Description.Slot")
	private Long slot;

	@Length(max = 1024)
	@SesamParameter(shortFields = {
			"d" }, description = "Model.LoaderDevices.Description.DevicePath")
	private String devicePath;

	public LoaderDeviceParams() {
		// No filter class is passed. List calls getAll with no parameters, and remove sets no
		// param type.
		super(LoaderDevices.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setPath("get")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("getAll")
						.setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("patch")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("delete")
						.setResponseType(CliCommandResponse.PK).build());
	}

	public AbstractFilter getFilter() {
		return null;
	}

	@Override
	public String getObjectName() {
		return "loaderdevice";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		return "v2/loaderdevices";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
			validateAndSet(postObject, cmd);
		}
		// Get runs the same loader and slot check, then posts only the primary key.
		if (CliCommandType.GET.equals(cmd.getCommand())) {
			validateAndSet(postObject, cmd);
			LoaderDevices obj = (LoaderDevices) postObject;
			return obj.getPK();
		}
		if (CliCommandType.REMOVE.equals(cmd.getCommand())) {
			LoaderDevicesKey key = new LoaderDevicesKey();
			// Long.valueOf throws NumberFormatException for a null or non-numeric id parameter.
			// Unlike the other commands, remove does not check the slot here.
			key.setLoader(Long.valueOf(cmd.getIdparam()));
			key.setSlot(slot);
			return key;
		}
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("loader").setMappedByNames("loader_num")
				.setDefaultHeader("Loader No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("slot").setDefaultHeader("Slot").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("devicePath").setMappedByNames("device_path")
				.setDefaultHeader("Device Path").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// The {#loader} placeholder is compared with the loader_num column.
		return "select * from loader_devices where loader_num = {#loader}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "loaderdevice" };
	}

	/**
	 * Sets the loader from the id parameter and requires a slot. A null id raises the empty-id
	 * error, a non-numeric one throws NumberFormatException from parseLong, and "3" sets loader 3.
	 */
	private void validateAndSet(Object postObject, CliParamsDto cmd) throws Exception {
		LoaderDevices obj = (LoaderDevices) postObject;
		if (cmd.getIdparam() != null) {
			obj.setLoader(Long.parseLong(cmd.getIdparam()));
		} else {
			throw new CliParameterMissingException("Model.LoaderDevices.Command.EmptyId");
		}
		// The slot is checked on the posted object, not on the -s field of this class.
		if (obj.getSlot() == null) {
			throw new CliParameterMissingException("Model.LoaderDevices.Command.EmptySlot");
		}
	}
}
