/*
 * Sets up how the command line handles media pools within the generic parameter framework. The
 * constructor binds each command type to a REST operation and a response kind. The overrides
 * supply the object and REST resource names, usage samples, help text, output columns and an
 * export query. On add, the posted object is named after the command's id parameter once the
 * generic code has built it, and getObjectWriter decides which pool properties are printed, under
 * which header and at which position.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanYesNoConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class MediaPoolParams extends GenericParams<MediaPools> {

	public MediaPoolParams() {
		// The two REMOVE rules share a command type but name different operations, "remove" and
		// "forceRemove", and only the first passes the extra argument "F" to CommandRule.
		super(MediaPools.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT,
						CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, "F"),
				new CommandRule(CliCommandType.REMOVE, "forceRemove", CommandRuleParameter.PK, CommandRuleResponse.OK));
	}

	/**
	 * Media pools supply no filter, so callers of this method always receive null.
	 */
	public BaseFilter getFilter() {
		return null;
	}

	@Override
	public String getObject() {
		return "mediaPool";
	}

	@Override
	public String[] getSample() {
		// In these samples the word after the object (LARGEDISK, DISK) is the id parameter, which
		// postProcessObject turns into the pool name on add.
		return new String[] {
				"add mediapool LARGEDISK -G diskdrives -n 10000 -D /srv/SESAMPOOL/LARGE -e 30",
				"remove mediapool DISK"
		};
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// Only ADD changes the object: "add mediapool LARGEDISK ..." gives the new pool the name
		// LARGEDISK, and every other command returns the object untouched.
		if (cmd.getCommand() == CliCommandType.ADD) {
			MediaPools obj = (MediaPools) postObject;

			obj.setName(cmd.getIdparam());
		}
		return postObject;
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		// Each rule gives a hidden flag, a column position, the printed header and the property
		// path to read; a dotted path such as driveGroup.id reads a value from the related drive
		// group.
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();

		writeRules.put("name", new CliOutputRule(false, 0, "name", "name"));
		writeRules.put("id", new CliOutputRule(false, 1, "pool_id", "id"));
		writeRules.put("descript", new CliOutputRule(false, 2, "descript", "descript"));
		writeRules.put("driveGroup", new CliOutputRule(false, 3, "drive_grp", "driveGroup.id"));
		writeRules.put("mediaStrg", new CliOutputRule(false, 4, "media_strg", "mediaStrg"));
		writeRules.put("mediaChg", new CliOutputRule(false, 5, "media_chg", "mediaChg"));
		// Flag properties are passed through CliOutputBooleanYesNoConverter instead of being
		// printed as they are.
		writeRules.put("closeOnInit", new CliOutputRule(false, 6, "close_on_init", "closeOnInit", new CliOutputBooleanYesNoConverter()));
		writeRules.put("closeOnInitGrp", new CliOutputRule(false, 6, "close_on_init_grp", "closeOnInitGrp", new CliOutputBooleanYesNoConverter()));
		writeRules.put("inactive", new CliOutputRule(false, 7, "inactive", "inactive", new CliOutputBooleanYesNoConverter()));
		writeRules.put("diskCapac", new CliOutputRule(false, 8, "disk_capac", "diskCapac"));
		writeRules.put("diskDir", new CliOutputRule(false, 9, "disk_dir", "diskDir"));
		writeRules.put("eol", new CliOutputRule(false, 10, "eol", "eol"));
		writeRules.put("acceptEmpty", new CliOutputRule(false, 11, "accept_empty", "acceptEmpty", new CliOutputBooleanYesNoConverter()));
		writeRules.put("acceptEol", new CliOutputRule(false, 12, "accept_eol", "acceptEol", new CliOutputBooleanYesNoConverter()));
		writeRules.put("acceptSpare", new CliOutputRule(false, 13, "accept_spare", "acceptSpare", new CliOutputBooleanYesNoConverter()));
		writeRules.put("acceptOther", new CliOutputRule(false, 14, "accept_other", "acceptOther", new CliOutputBooleanYesNoConverter()));
		writeRules.put("allowMove", new CliOutputRule(false, 15, "allow_move", "allowMove", new CliOutputBooleanYesNoConverter()));
		writeRules.put("useStoragepools", new CliOutputRule(false, 16, "use_storagepools", "useStoragepools", new CliOutputBooleanYesNoConverter()));
		writeRules.put("readcheckLimit", new CliOutputRule(false, 17, "readcheck_limit", "readcheckLimit"));
		writeRules.put("readcheckRepeatrate", new CliOutputRule(false, 18, "readcheck_repeatrate", "readcheckRepeatrate"));
		writeRules.put("readcheckOverdue", new CliOutputRule(false, 19, "readcheck_overdue", "readcheckOverdue"));
		writeRules.put("cryptKeyMedia", new CliOutputRule(false, 20, "crypt_key_media", "cryptKeyMedia"));
		writeRules.put("cryptFlagMedia", new CliOutputRule(false, 21, "crypt_flag_media", "cryptFlagMedia"));
		writeRules.put("cryptSavekeyFlagMedia", new CliOutputRule(false, 22, "crypt_savekey_flag_media", "cryptSavekeyFlagMedia"));

		// hidden
		writeRules.put("media", new CliOutputRule(true));
		writeRules.put("dataStoreType", new CliOutputRule(true));

		return new CliObjectWriter(MediaPools.class, writeRules);
	}

	@Override
	public String getRestName() {
		return "mediaPools";
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// Only GET and ADD print extra help; every other command type falls to default and prints
		// nothing.
		switch (type) {
		case GET:
			out.println("   Get a single mediapool");
			break;
		case ADD:
			out.println("   Create a new mediapool.");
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
		// The {#name} token is left in the text for the caller to fill, and the query selects
		// media_pools rows by name.
		return "select * from media_pools where name = {#name}";
	}
}
