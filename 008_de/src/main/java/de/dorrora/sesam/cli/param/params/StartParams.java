/*
 * Registers only a help command for start, whose String array reply is printed as text. getObject
 * returns the usage string listing the start variants. No object is printed, no columns are
 * defined and no export query exists.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.model.dto.StartParamDto;

import java.util.Collections;
import java.util.List;

public class StartParams extends GenericParams<StartParamDto> {
	public StartParams() {
		// The single help rule sends a StartParamDto and expects a String array back.
		super(	StartParamDto.class, null,
				CommandRule.builder()
					.setCommandType(CliCommandType.HELP)
					.setObjectClass(StartParamDto.class)
					.setResponseClass(String[].class)
					.setResponseType(CliCommandResponse.TOSTRING)
					.build()
				);
	}

	@Override
	public String getObject() {
		return "start <task|restore|migration|command>";
	}

	/**
	 * The object is never printed, whatever the command type.
	 */
	@Override
	public boolean printObject(CliCommandType type) {
		return false;
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"start"};
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}
}
