/*
 * Configures one command, START on loaderInventory, which posts a LoaderInventoryDto and expects a
 * key back. postProcessObject sets the DTO's loader number from the id argument before it is sent.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;

import java.io.PrintStream;

public class LoaderInventoryParams extends GenericParams<LoaderInventoryDto>{

	public LoaderInventoryParams() {
		super(LoaderInventoryDto.class, null,
				new CommandRule(CliCommandType.START, "start", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK)
				);
	}


	@Override
	public String getObject() {
		return "inventory";
	}

	@Override
	public String getRestName() {
		return "loaderInventory";
	}

	@Override
	public String[] getSample() {
		String[] sample = {
					"start inventory 2 -d 3 -i take -m DAYPOOL -blubt LTO_Tape -s 2-7 -c",
		};
		return sample;
	}
	

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// The cast runs before the switch, so the post object must be a LoaderInventoryDto or
		// null.
		LoaderInventoryDto obj = (LoaderInventoryDto)postObject;
		switch (cmd.getCommand()) {
			case START:
				// "start inventory 2 ..." sets loader 2; non-numeric text throws
				// NumberFormatException.
				obj.setLoader(Long.parseLong(cmd.getIdparam()));
			break;
		default:
			break;
		}
		return postObject;
	}
		


	

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// The help covers GET and ADD, neither of which is registered in the constructor, so START
		// has no description here.
		switch (type) {
		case GET:
			out.println("   Get a single loader inventory");
			break;
		case ADD:
			out.println("   Create a new loader inventory.");
			break;
		default:
			break;
		}
	}

	@Override
	public String getAdditionalInfo() {
		return null;
	}


	@Override
	public String exportSqlStatement() {
		// null is returned, so this object has no SQL export statement.
		return null;
	}
}
