/*
 * Maps the options of a loader inventory command onto a LoaderInventoryDto and posts it to the
 * startInventoryAction path of the v2/loaders REST resource. The constructor registers a single
 * START rule, so this is the only command the class describes. Before sending, postProcessObject
 * copies the loader id from the command's id parameter into the posted DTO. getOutput prints the
 * reply unchanged, and the empty column list means no table is formatted for it.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.LoaderInventoryAction;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class LoaderInventoryParams extends GenericParams<LoaderInventoryDto> {

	@Getter
	@Setter
	@SesamParameter(shortFields = "d", description = "Model.Dto.LoaderInventoryDto.Description.Drive")
	private Long drive;

	@Getter
	@Setter
	@SesamParameter(shortFields = "i", stringEnum = true, description = "Model.Dto.LoaderInventoryDto.Description.Action", defaultValue = "no")
	private LoaderInventoryAction action;

	@Getter
	@Setter
	@SesamParameter(shortFields = "m", description = "Model.Dto.LoaderInventoryDto.Description.MediaPool")
	private String mediaPool;

	@Getter
	@Setter
	@SesamParameter(shortFields = "t", description = "Model.Dto.LoaderInventoryDto.Description.VolumeType")
	private String volumeType;

	@Getter
	@Setter
	@SesamParameter(shortFields = "s", description = "Model.Dto.LoaderInventoryDto.Description.SlotArea")
	private String slotArea;

	@Getter
	@Setter
	@SesamParameter(shortFields = "c", description = "Model.Dto.LoaderInventoryDto.Description.CheckLabel")
	private Boolean checkLabel;

	@Getter
	@Setter
	@SesamParameter(shortFields = "N", description = "Model.Dto.LoaderInventoryDto.Description.CheckFlag")
	private CheckFlagType checkFlag;

	@Getter
	@Setter
	@SesamParameter(shortFields = "f", description = "Model.Dto.LoaderInventoryDto.Description.FastMode")
	private Boolean fastMode;

	@SesamParameter(shortFields = "L", description = "Model.Dto.LoaderInventoryDto.Description.PoolLocation")
	@Getter
	@Setter
	private String poolLocation;

	@Getter
	@Setter
	@SesamParameter(shortFields = "G", description = "Model.Dto.LoaderInventoryDto.Description.DriveGroup")
	private String driveGroup;

	@SesamParameter(shortFields = "n", description = "Model.Dto.LoaderInventoryDto.Description.BarCode")
	@Getter
	@Setter
	private Boolean barCode;

	public LoaderInventoryParams() {
		// The filter class is null because no LIST or GET rule is registered here. The reply is
		// declared as a String and rendered with TOSTRING.
		super(LoaderInventoryDto.class, null,
				CommandRule.builder()
						.setCommandType(CliCommandType.START)
						.setPath("startInventoryAction")
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseClass(String.class)
						.setResponseType(CliCommandResponse.TOSTRING)
						.build());
	}

	@Override
	public String getObjectName() {
		return "inventory";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// The command type is only asserted non-null. The resource name is fixed and the path
		// argument is ignored, because the path comes from the command rule.
		assert cmdType != null;
		return "v2/loaders";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd,
			JsonHttpRequest request) {

		LoaderInventoryDto obj = (LoaderInventoryDto) postObject;
		switch (cmd.getCommand()) {
			case START:
				// The id parameter must be a decimal number, for example "3" gives loader 3. A
				// loader name or a blank value throws NumberFormatException instead of being
				// resolved.
				obj.setLoader(Long.parseLong(cmd.getIdparam()));
				break;
			default:
				break;
		}
		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// String.valueOf turns a null reply into the text "null" instead of failing.
		return String.valueOf(obj);
	}

	@Override
	public String[] getHandledObjectNames() {
		// Both "inventory" and "loaderinventory" select this class; getObjectName reports the
		// first.
		return new String[] { "inventory", "loaderinventory" };
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

}
