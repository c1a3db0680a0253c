/*
 * Configures the command-line handling of loaders: the constructor registers plain CRUD commands
 * plus four actions whose request body is a HwLoadersExActionDto, and postProcessObject puts the
 * id argument into whichever object type the command posts. getObjectWriter lists the loader
 * fields to print, and the other overrides return the object name, REST name, samples, help text
 * and SQL export template.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class HwLoaderParams extends GenericParams<HwLoaders>{
    	
	/**
	 * JCommander fills this from -o, but none of the shown methods of this class read it.
	 */
	@Parameter(names = "-o")
	public String configDrives;
	
	public HwLoaderParams() {
		// LOAD, UNLOAD, IMPORT and EXPORT pass HwLoadersExActionDto.class in place of a
		// CommandRuleParameter, so their posted object is that DTO rather than a HwLoaders.
		super(HwLoaders.class, null,
				new CommandRule(CliCommandType.GET,		null,			CommandRuleParameter.PK,					CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST,	null,			CommandRuleParameter.NONE,					CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD,		null,			CommandRuleParameter.POST_OBJECT,			CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY,	null,			CommandRuleParameter.GET_POST_OBJECT,		CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE,	"remove",		CommandRuleParameter.PK,					CommandRuleResponse.OK),
				new CommandRule(CliCommandType.LOAD,	"load",			HwLoadersExActionDto.class,					CommandRuleResponse.PK),
				new CommandRule(CliCommandType.UNLOAD,	"unload",		HwLoadersExActionDto.class,					CommandRuleResponse.PK),
				new CommandRule(CliCommandType.IMPORT,	"importer",		HwLoadersExActionDto.class,					CommandRuleResponse.PK),
				new CommandRule(CliCommandType.EXPORT,	"export",		HwLoadersExActionDto.class,					CommandRuleResponse.PK)
				);
	}

	@Override
	public String getObject() {
		return "loader";
	}

	@Override
	public String getRestName() {
		return "hwLoaders";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// The cast in each branch has to match the rule table: ADD and MODIFY get a HwLoaders, the
		// four actions get the DTO.
		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
			// "auto" gives a null id; otherwise the argument must parse as a long, e.g. "add
			// loader 3 ..." sets id 3.
			if(cmd.getIdparam() instanceof String && cmd.getIdparam().equals("auto")) {
				((HwLoaders)postObject).setId(null);
			}
			else {
				((HwLoaders)postObject).setId(Long.parseLong(cmd.getIdparam()));
			}break;
		// The action branch has no "auto" case, so "load loader 1 -s 50 -d 1" sets id 1 on the
		// DTO, while "auto" or any non-numeric text throws NumberFormatException.
		case LOAD:
		case UNLOAD:
		case IMPORT:
		case EXPORT:
			((HwLoadersExActionDto)postObject).setId(Long.parseLong(cmd.getIdparam()));
			break;
		default:
			break;
		}
		return postObject;
	}
		
	@Override
	public String[] getSample() {
		String[] sample = {
					"add loader auto -d /dev/sg1 -t STK -s 254 -b y -a n -S drivesrv", 
					"load loader 1 -s 50 -d 1",
					"import loader 2 -p 2 -s 52"
		};
		return sample;
	}

	

	@Override
	public CliObjectWriter getObjectWriter() {
		// Positions run 0 to 15 without gaps; client.id is a dotted path into the client object,
		// and only autounload and barcode get a boolean converter.
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put("name", 		new CliOutputRule(false, 0, "id", "id"));
		writeRules.put("device", 	new CliOutputRule(false, 1, "device", "device"));
		writeRules.put("client", 	new CliOutputRule(false, 2, "client_id", "client.id"));
		writeRules.put("smtpServer", new CliOutputRule(false, 3, "smtp_server", "smtpServer"));
		writeRules.put("loaderType", new CliOutputRule(false, 4, "loader_type", "loaderType"));
		writeRules.put("ctrl", new CliOutputRule(false, 5, "ctrl", "ctrl"));
		writeRules.put("slots", new CliOutputRule(false, 6, "slots", "slots"));
		writeRules.put("drives", new CliOutputRule(false, 7, "drives", "drives"));
		writeRules.put("ports", new CliOutputRule(false, 8, "ports", "ports"));
		writeRules.put("transport", new CliOutputRule(false, 9, "transport", "transport"));
		writeRules.put("firstSlot", new CliOutputRule(false, 10, "first_slot", "firstSlot"));
		writeRules.put("lastSlot", new CliOutputRule(false, 11, "last_slot", "lastSlot"));
		writeRules.put("autounload", new CliOutputRule(false, 12, "autounload", "autounload", new CliOutputBooleanConverter()));
		writeRules.put("barcode", new CliOutputRule(false, 13, "barcode", "barcode", new CliOutputBooleanConverter()));
		writeRules.put("loadCmd", new CliOutputRule(false, 14, "load_cmd", "loadCmd"));
		writeRules.put("unloadCmd", new CliOutputRule(false, 15, "unload_cmd", "unloadCmd"));
		
		return new CliObjectWriter(HwLoaders.class,writeRules);
	}



	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// Only ADD and GET print help; GET falls into default, which does nothing more.
		switch (type) {
		case ADD:
			out.println("   Create a new loader.");
			break;
		case GET:
			out.println("   Get a single loader");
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
		// Selects the hw_loaders row whose loader_num matches the {#id} token.
		return "select * from hw_loaders where loader_num = {#id}";
	}


}
