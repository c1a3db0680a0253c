/*
 * Runs a raw SQL query through the server's executeSql call: the single SQL rule posts a
 * SqlParamDto, and postProcessObject copies the command's id parameter into it as the query text.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.dto.SqlParamDto;

public class SQLParams extends GenericParams<SqlParamDto> {

	public SQLParams() {
		super(SqlParamDto.class, null,
			new CommandRule(CliCommandType.SQL, "executeSql", SqlParamDto.class, CommandRuleResponse.TOSTRING, String[].class, new String[] {})
		);
	}

	@Override
	public String getObject() {
		return "sql";
	}

	@Override
	public String getRestName() {
		return "server";
	}

	@Override
	public String getAdditionalInfo() {
		return "\tnamed    build pair of columnname and value for each column\n" + 
				"\t\t(id=0 name=LOCAL  parent=null describe=null   contact=null    comment=null)\n" + 
				"\t<export>   convert output to \"insert into\" sql queries\n" + 
				"\t(INSERT INTO locations (id,name,parent,describe,contact,comment) VALUES ('8','t3','7','webtest','cg','tjo'))\n" + 
				"\t<header>   show column headers (set as default)\n" + 
				"\t<noheader> hide column headers";
	}

	@Override
	public String[] getSample() {
		return new String[] {
			"sql \"select * from locations\""
		};
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
		case SQL:
			SqlParamDto param = ((SqlParamDto)postObject);
			param.setQuery(cmd.getIdparam());
			break;
		default:
			// Any other command is rejected with a RuntimeException naming it, since SQL is the
			// only rule registered.
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}
}
