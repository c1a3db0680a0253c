/*
 * Configures the command-line handling of drives on top of GenericParams: the constructor
 * registers which commands exist and what each takes and returns, postProcessObject adjusts the
 * object built from the arguments before an ADD or MODIFY goes out, and getObjectWriter describes
 * the output fields. The -o value is kept in configDrives by JCommander and only takes effect
 * during postProcessObject, so it must be parsed before that method runs. The other overrides
 * return fixed strings for the object name, REST name, usage samples, help text and SQL export.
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
import de.dorrora.sesam.model.HwDrives;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class HwDriveParams extends GenericParams<HwDrives>{
	
	/**
	 * Raw -o value; only the exact strings "noconfig" and "config" have any effect, and any other
	 * value or no option leaves the model's configDrive flag untouched.
	 */
	@Parameter(names = "-o")
	public String configDrives;

	public HwDriveParams() {
		// The string column is null for GET, LIST, ADD and MODIFY and an action name for the other
		// five rules; MODIFY uses GET_POST_OBJECT, while ADD only posts an object.
		super(HwDrives.class, null,
				new CommandRule(CliCommandType.GET,		null,		CommandRuleParameter.PK,						CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST,	null,		CommandRuleParameter.NONE,						CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD,		null,		CommandRuleParameter.POST_OBJECT,				CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY,	null,		CommandRuleParameter.GET_POST_OBJECT,			CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE,	"remove",	CommandRuleParameter.PK,						CommandRuleResponse.OK),
				new CommandRule(CliCommandType.START,	"start",	CommandRuleParameter.PK,						CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MOUNT,	"mount",	CommandRuleParameter.PK,						CommandRuleResponse.PK),
				new CommandRule(CliCommandType.DISMOUNT,"dismount",	CommandRuleParameter.PK,						CommandRuleResponse.PK),
				new CommandRule(CliCommandType.UNLOAD,	"unload",	CommandRuleParameter.PK,						CommandRuleResponse.PK)
				);
	}

	@Override
	public String getObject() {
		return "drive";
	}

	@Override
	public String getRestName() {
		return "hwDrives";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// ADD and MODIFY share one branch, so both get the id from the command's id argument;
		// every other command returns the object unchanged.
		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
			HwDrives obj = (HwDrives)postObject;
			// "auto" clears the id, as in "add drive auto ..."; a null id argument fails the
			// instanceof test and falls through to parseLong.
			if(cmd.getIdparam() instanceof String && cmd.getIdparam().equals("auto")) {
				obj.setId(null);
			}
			else {
				// A number such as "add drive 4 ..." sets id 4, while non-numeric text or null
				// makes Long.parseLong throw NumberFormatException.
				obj.setId(Long.parseLong(cmd.getIdparam()));
			}
			// Both -o branches run after the id is set, so "-o noconfig" on "add drive auto" gives
			// a null id and configDrive false.
			if(configDrives != null && configDrives.equals("noconfig")) {
				obj.setConfigDrive(false);
			}
			else if(configDrives != null && configDrives.equals("config")) {
				obj.setConfigDrive(true);
			}
			break;
		default:
			break;
		}
		return postObject;
	}
		
	@Override
	public String[] getSample() {
		String[] sample = {
					"add drive auto -t DLT -d /dev/nst0 -S drivesrv -G diskdrives -o noconfig", 
					"add drive 4 -t HTX -d /dev/nst1 -S drivesrv -G diskdrives -o noconfig",
					"modify drive 3 -d Tape0", 
					"mount drive 3",
					"remove drive 1"
		};
		return sample;
	}

	

	@Override
	public CliObjectWriter getObjectWriter() {
		// HashMap keeps no insertion order, so the order the rules carry is their integer
		// argument, from 0 for id upward.
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		// Each rule holds a flag, a position, a snake_case label and the property to read; the key
		// names the model property.
		writeRules.put("id", 			new CliOutputRule(false, 0, "drive_num", "id"));
		writeRules.put("device", 		new CliOutputRule(false, 1, "device", "device"));
		writeRules.put("client", 		new CliOutputRule(false, 2, "client_id", "client"));
		// Dotted paths such as type.name, loader.id, group.id and dataStore.name read a property
		// of a nested object rather than a plain field.
		writeRules.put("type", 			new CliOutputRule(false, 3, "drive_type", "type.name"));
		writeRules.put("name", 			new CliOutputRule(false, 4, "name", "name"));
		writeRules.put("loader", 		new CliOutputRule(false, 5, "loader", "loader.id"));
		
		// compress, occupy, cleanBit and ejectFlag are the only rules given a
		// CliOutputBooleanConverter.
		writeRules.put("compress", 		new CliOutputRule(false, 6, "compress", "compress", new CliOutputBooleanConverter()));
		writeRules.put("sts", 			new CliOutputRule(false, 7,  "sts", "sts"));
		writeRules.put("sepcomment", 	new CliOutputRule(false, 8,  "msg", "sepcomment"));
		writeRules.put("occupy", 		new CliOutputRule(false, 9, "occupy", "occupy", new CliOutputBooleanConverter()));
		writeRules.put("accessMode", 	new CliOutputRule(false, 10, "access_mode", "accessMode"));
		writeRules.put("done", 			new CliOutputRule(false, 11, "done", "done"));
		writeRules.put("run", 			new CliOutputRule(false, 12, "run", "run"));
		writeRules.put("waiting", 		new CliOutputRule(false, 13, "waiting", "waiting"));
		writeRules.put("throughput", 	new CliOutputRule(false, 14, "throughput", "throughput"));
		writeRules.put("group", 		new CliOutputRule(false, 15,  "grp_id", "group.id"));
		writeRules.put("smsCnts", 		new CliOutputRule(false, 16,  "sms_cnts", "smsCnts"));
		
		writeRules.put("label", 		new CliOutputRule(false, 17,  "label", "label"));
		writeRules.put("timeout", 		new CliOutputRule(false, 18, "timeout", "timeout"));
		writeRules.put("mediaTimeout", 	new CliOutputRule(false, 19, "media_timeout", "mediaTimeout"));
		writeRules.put("cleanBit", 		new CliOutputRule(false, 20, "clean_bit", "cleanBit", new CliOutputBooleanConverter()));
		writeRules.put("loaderDrive", 	new CliOutputRule(false, 21,  "loader_drive", "loaderDrive"));
		
		writeRules.put("path", 			new CliOutputRule(false, 22, "path", "path"));
		writeRules.put("devicePath", 	new CliOutputRule(false, 23, "device_path", "devicePath"));
		writeRules.put("dataStore", 	new CliOutputRule(false, 24, "data_store", "dataStore.name"));
		writeRules.put("ejectFlag", 	new CliOutputRule(false, 25, "eject_flag", "ejectFlag", new CliOutputBooleanConverter()));
		
		writeRules.put("mountCmd", 		new CliOutputRule(false, 26, "mount_cmd", "mountCmd"));
		writeRules.put("umountCmd",		new CliOutputRule(false, 27, "umount_cmd", "umountCmd"));
		writeRules.put("onlineCmd", 	new CliOutputRule(false, 27, "online_cmd", "onlineCmd"));
		writeRules.put("loadCmd", 		new CliOutputRule(false, 27, "load_cmd", "loadCmd"));
		writeRules.put("unloadCmd", 	new CliOutputRule(false, 27, "unload_cmd", "unloadCmd"));
		writeRules.put("ejectCmd", 		new CliOutputRule(false, 27, "eject_cmd", "ejectCmd"));
		
		writeRules.put("blockSize", 	new CliOutputRule(false, 27, "block_size", "blockSize"));
		writeRules.put("smsNr",			new CliOutputRule(false, 27, "sms_nr", "smsNr"));
		writeRules.put("segmentSize", 	new CliOutputRule(false, 27, "segment_size", "segmentSize"));
		
		// configDrive and configDriveUser are registered with just the flag true and no position,
		// label or path.
		writeRules.put("configDrive", 		new CliOutputRule(true));
		writeRules.put("configDriveUser", 	new CliOutputRule(true));
		
		return new CliObjectWriter(HwDrives.class,writeRules);
	}



	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// Help text exists only for ADD and GET; the GET text also describes the -o option, and
		// every other command prints nothing.
		switch (type) {
		case ADD:
			out.println("   Create a new drive.");
			break;
		case GET:
			out.println("   Get a single drive");
			out.println("     'Config drive' -o option: (default=true)");
			out.println("     Invoke command 'sm_config_drives', before insert it into DB");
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
		// The {#id} token in the template sits where the drive number would go; it selects one
		// hw_drives row by drive_num.
		return "select * from hw_drives where drive_num = {#id}";
	}

}
