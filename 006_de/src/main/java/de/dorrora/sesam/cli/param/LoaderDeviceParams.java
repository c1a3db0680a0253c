/*
 * Configures the command-line handling of loader devices with GET, LIST, ADD, MODIFY and REMOVE.
 * For ADD, postProcessObject takes the loader number from the id argument, and getObjectWriter
 * prints the loader number, slot and device path.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class LoaderDeviceParams  extends GenericParams<LoaderDevices>{



	public LoaderDeviceParams() {
		super(LoaderDevices.class,null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK)
				);
	}

 
	public BaseFilter getFilter() {
		// Always null, overriding any filter the base class would provide.
		return null;
	}

	@Override
	public String getObject() {
		return "loaderDevice";
	}
	
	@Override
	public String getRestName() {
		return "loaderDevices";
	}
	

	@Override
	public String[] getSample() {
		String[] sample = {
			"add loaderdevice 2 -s 2 -d d:\tmp",
		};
		return sample;
	}
	
	

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
		case ADD:
			LoaderDevices obj = (LoaderDevices)postObject;
			// The id argument is the loader number, e.g. "add loaderdevice 2 ..." sets loader 2;
			// non-numeric text throws NumberFormatException, and MODIFY leaves loader as sent.
			obj.setLoader(Long.parseLong(cmd.getIdparam()));
			break;
		default:
			break;
		}
		return postObject;
	}	

	@Override
	public CliObjectWriter getObjectWriter() {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		// The three positions run 0 to 2; loader is a plain property, not a dotted path.
		writeRules.put("loader", 			new CliOutputRule(false,  0, "loader_num", "loader"));
		writeRules.put("slot", 	new CliOutputRule(false,  1, "slot", "slot"));
		writeRules.put("devicePath", 			new CliOutputRule(false,  2, "device_path", "devicePath"));
		return new CliObjectWriter(LoaderDevices.class,writeRules);
	}


	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case GET:
			out.println("   Get a single loaderdevice");
			break;
		case ADD:
			out.println("   Create a new loaderdevice.");
			// The help text for ADD says a loader device can only be created for a loader that
			// already exists.
			out.println("     Loader must exists before creating a loader device for it");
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
		// Selects every loader_devices row for the loader in the {#loader} token, which need not
		// be a single row.
		return "select * from loader_devices where loader_num = {#loader}";
	}
}
