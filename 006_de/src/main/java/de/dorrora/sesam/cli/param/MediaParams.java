/*
 * Configures CLI handling of media. GET, LIST, MODIFY and REMOVE use the generic primary-key and
 * object rules, while ADD calls runSMArch with a MediaDto rather than posting a Media.
 * postProcessObject fills the label of that MediaDto from the id argument, and getObjectWriter
 * lays out the printed columns for Media. getRestName and getObject both answer media, getFilter
 * returns null, and no filter class is passed to the base constructor.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class MediaParams extends GenericParams<Media> {

	public MediaParams() {
		// The ADD rule names a DTO class instead of a CommandRuleParameter kind and answers OK
		// rather than a key. This is why postProcessObject casts to MediaDto, and only for ADD.
		super(Media.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, "runSMArch", MediaDto.class, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.MODIFY, null,CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove",CommandRuleParameter.PK, CommandRuleResponse.OK));
	}

	public BaseFilter getFilter() {
		return null;
	}

	@Override
	public String getObject() {
		return "media";
	}

	@Override
	public String getRestName() {
		return "media";
	}

	@Override
	public String[] getSample() {
		return new String[]{
				"add media auto -d 1 -i check -m SINGLE -T THXKD",
				"modify media SINGLE00001 -k - -i \"Important data\"",
				"modify media DISK00006 -e 2009-08-19 09:00:00",
				"remove media DISK00006     (only possible, if drive/eol is not active)",
				"list media -D 2012-11-28"
			};
	}

	@Override
	public Object postProcessObject(Object postObject, final CliParams cmd) {
		if(cmd.getCommand()==CliCommandType.ADD) {
			final MediaDto obj = (MediaDto)postObject;
			// An id param of auto, in any letter case, leaves the label unset, and any other id
			// becomes the label. For example, "add media SINGLE00001" would set label SINGLE00001,
			// while "AUTO" sets none.
			if(!"auto".equalsIgnoreCase(cmd.getIdparam())){
				obj.setLabel(cmd.getIdparam());
			}
		}
		return postObject;
	}

	@Override
	public CliObjectWriter getObjectWriter() {

		// Every rule uses the four-argument form: a flag (false throughout), an index, a name and
		// a property path. Names can differ from the keys, as with drive shown as drive_num from
		// drive.id and store shown as location from store.name. Dotted paths such as pool.name,
		// type.name and loader.id read a field of a nested object.
		final Map<String, CliOutputRule> writeRules = new HashMap<>();
		writeRules.put("name",		new CliOutputRule(false, 0, "name",			"name"));
		writeRules.put("barcode",	new CliOutputRule(false, 1, "barcode",		"barcode"));
		writeRules.put("pool",		new CliOutputRule(false, 2, "pool",			"pool.name") );
		writeRules.put("idNum",		new CliOutputRule(false, 3, "id",			"idNum"));
		writeRules.put("locked",	new CliOutputRule(false, 4, "locked",		"locked"));
		writeRules.put("sesamDate",	new CliOutputRule(false, 5, "sesam_date",	"sesamDate"));
		writeRules.put("eol",		new CliOutputRule(false, 6, "eol",			"eol"));
		writeRules.put("eolChangedby",new CliOutputRule(false,7,"eol_changeby",	"eolChangedby"));
		writeRules.put("drive",		new CliOutputRule(false, 8, "drive_num",	"drive.id"));
		writeRules.put("initDrive",	new CliOutputRule(false, 9, "init_drive",	"initDrive"));
		writeRules.put("sequence",	new CliOutputRule(false,10, "sequence",		"sequence"));
		writeRules.put("type",		new CliOutputRule(false,11, "type",			"type.name"));
		writeRules.put("loader",	new CliOutputRule(false,12, "loader",		"loader.id"));
		writeRules.put("slot",		new CliOutputRule(false,13, "slot",			"slot"));
		writeRules.put("filled",	new CliOutputRule(false,14, "filled",		"filled"));
		writeRules.put("eomState",	new CliOutputRule(false,15, "eomState",		"eomState"));
		writeRules.put("firstInit",	new CliOutputRule(false,16, "first_init",	"firstInit"));
		writeRules.put("closeTape",	new CliOutputRule(false,17, "close_tape",	"closeTape"));
		writeRules.put("initFlag",	new CliOutputRule(false,18, "initFlag",		"initFlag"));
		writeRules.put("error",		new CliOutputRule(false,19, "error",		"error"));
		writeRules.put("errorDelt",	new CliOutputRule(false,20, "error_delt",	"errorDelt"));
		writeRules.put("useCount",	new CliOutputRule(false,21, "use_count",	"useCount"));
		writeRules.put("store",		new CliOutputRule(false,22, "location",		"store.name"));
		writeRules.put("duplflag",	new CliOutputRule(false,23, "duplflag",		"duplflag"));
		writeRules.put("sepcomment",	new CliOutputRule(false,24, "sepcomment","sepcomment"));
		writeRules.put("usercomment",new CliOutputRule(false,25,"user_comment",	"usercomment"));
		writeRules.put("readcheckMsg",	new CliOutputRule(false,25,"readcheck_msg",	"readcheckMsg"));

		return new CliObjectWriter(Media.class, writeRules);
	}

	@Override
	public void commandDescription(final CliCommandType type, final PrintStream out) {
		switch (type) {
		case GET:
			out.println("   Get a single media");
			break;
		case ADD:
			out.println("   Create a new media.");
			break;
		default:
			break;
		}
	}

	@Override
	public String getAdditionalInfo(){
		return null;
	}	
	
	@Override
	public String exportSqlStatement() {
		// The label column is matched against the {#name} placeholder; the string is returned
		// unchanged and this method fills in nothing.
		return "select * from media where label = {#name}";
	}
}
