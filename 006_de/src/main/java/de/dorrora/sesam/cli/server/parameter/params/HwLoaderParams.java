/*
 * Defines the command-line parameters for hardware loaders and links each loader command to a REST
 * call. The constructor registers one rule for each supported command: get, list, add, modify,
 * delete, and four loader actions. getRestName sends every command to a single endpoint.
 * postProcessObject reshapes the object built from the parameters: the four actions become a
 * one-element list of action DTOs carrying the loader id and action, while add and modify get
 * their id and resolved client id filled in. getOutputFields and exportSqlStatement describe how
 * loaders are listed and exported.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Fields marked with SesamParameter become command-line options under the given short flags, and
 * the OVal NotNull constraint is placed on device, client, loader type and slots.
 */
public class HwLoaderParams extends GenericParams<HwLoaders> {

	@NotNull
	@Getter
	@Setter
	@SesamParameter(shortFields = "n", description = "Model.HwLoaders.Description.Device")
	private String device;

	/**
	 * Holds either a client name or an id; for add and modify, postProcessObject resolves it to a
	 * numeric client id on the loader and fails when it cannot be resolved.
	 */
	@NotNull
	@Getter
	@Setter
	@SesamParameter(shortFields = "S", description = "Model.HwLoaders.Description.Client")
	private String clientNameId;

	@Getter
	@Setter
	@SesamParameter(shortFields = "N", description = "Model.HwLoaders.Description.Name")
	private String name;

	@NotNull
	@Getter
	@Setter
	@SesamParameter(shortFields = "t", description = "Model.HwLoaders.Description.LoaderType")
	private String loaderType;

	@NotNull
	@Getter
	@Setter
	@SesamParameter(shortFields = "s", description = "Model.HwLoaders.Description.Slots")
	private Long slots;

	@Getter
	@Setter
	@SesamParameter(shortFields = "p", description = "Model.HwLoaders.Description.Ports")
	private Long ports;

	@Getter
	@Setter
	@SesamParameter(shortFields = "a", description = "Model.HwLoaders.Description.Autounload")
	private Boolean autounload;

	@Getter
	@Setter
	@SesamParameter(shortFields = "b", description = "Model.HwLoaders.Description.Barcode")
	private Boolean barcode;

	/**
	 * This option is offered only for the add and modify commands.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "r", description = "Model.HwLoaders.Description.Ctrl", cliCommandType = { "add",
			"modify" }, stringEnum = true)
	private LoaderCtrlType ctrl;

	public HwLoaderParams() {
		// GET takes a primary key and returns one model, and LIST takes no parameter and returns
		// many. ADD posts an object to the create path and returns a key. The delete rule sets
		// only the delete flag and an OK response. The four loader actions share the start path,
		// use HwLoadersExActionDto as their object class, and take custom response handling.
		super(HwLoaders.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setExecDelete(true).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.LOAD).setPath("start").setObjectClass(HwLoadersExActionDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.UNLOAD).setPath("start").setObjectClass(HwLoadersExActionDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.IMPORT).setPath("start").setObjectClass(HwLoadersExActionDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.EXPORT).setPath("start").setObjectClass(HwLoadersExActionDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build());
	}

	@Override
	public String getObjectName() {
		return "loader";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert cmdType != null;
		// Every command type maps to the same resource, and the path argument is not used here.
		return "v2/loaders";
	}

	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		switch (cmd.getCommand()) {
		case LOAD:
		case UNLOAD:
		case IMPORT:
		case EXPORT:
			// loader actions are sent as a list holding one action object
			ArrayList<HwLoadersExActionDto> dto = new ArrayList<>();
			dto.add((HwLoadersExActionDto) postObject);
			assert dto != null;
			// The loader id comes from the id parameter; a missing or non-numeric value makes
			// Long.parseLong throw NumberFormatException before any action is set.
			dto.get(0).setId(Long.parseLong(cmd.getIdparam()));
			// The outer case already limits the command to these four, so one of the branches
			// below sets the matching SMLoaderAction on the single element and returns the list.
			switch (cmd.getCommand()) {
			case LOAD:
				dto.get(0).setAction(SMLoaderAction.LOAD);
				return dto;
			case UNLOAD:
				dto.get(0).setAction(SMLoaderAction.UNLOAD);
				return dto;
			case IMPORT:
				dto.get(0).setAction(SMLoaderAction.IMPORT);
				return dto;
			case EXPORT:
				dto.get(0).setAction(SMLoaderAction.EXPORT);
				return dto;
			}
			break;
		case ADD:
		case MODIFY:
			// The literal id auto clears the object's id, and any other value must parse as a
			// long. With no id parameter, the id already on the object is kept.
			if (cmd.getIdparam() != null) {
				if (cmd.getIdparam().equals("auto")) {
					((HwLoaders) postObject).setId(null);
				} else {
					((HwLoaders) postObject).setId(Long.parseLong(cmd.getIdparam()));
				}
			}
			// A blank or absent client option leaves the client id untouched. Otherwise
			// requestUtils looks the name or id up, and a null result is reported as an invalid -S
			// value.
			if (StringUtils.isNotBlank(clientNameId)) {
				Long clientId = requestUtils.resolveClient(cmd, clientNameId, request);
				if (clientId == null) {
					throw new CliInvalidParameterException("client name or ID (-S)", clientNameId, null);
				}
				((HwLoaders) postObject).setClientId(clientId);
			}
			break;
		}
		// Commands other than the four actions, including add and modify after the changes above,
		// return the same object that was passed in.
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// Columns appear in the order they are added. The mapped-by names let a field also be
		// matched under another name, so the ID column is filled from loader_num or id. The two
		// boolean columns go through CliOutputBooleanConverter.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setMappedByNames("loader_num", "id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("device").setDefaultHeader("Device").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("clientId").setMappedByNames("client_id").setDefaultHeader("Client ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loaderType").setMappedByNames("loader_type").setDefaultHeader("Loader Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ctrl").setDefaultHeader("CTRL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("slots").setDefaultHeader("Slots").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("drives").setDefaultHeader("Drives").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ports").setDefaultHeader("Ports").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("transport").setDefaultHeader("Transport").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("firstSlot").setMappedByNames("first_slot").setDefaultHeader("First Slot").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lastSlot").setMappedByNames("last_slot").setDefaultHeader("Last Slot").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("autounload").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Autounload").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("barcode").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Barcode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loadCmd").setMappedByNames("load_cmd").setDefaultHeader("Load Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("unloadCmd").setMappedByNames("unload_cmd").setDefaultHeader("Unload Cmd").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// Selects the loader row whose loader_num equals the {#id} placeholder.
		return "select * from hw_loaders where loader_num = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// This name is the same as the one returned by getObjectName.
		return new String[] { "loader" };
	}
}
