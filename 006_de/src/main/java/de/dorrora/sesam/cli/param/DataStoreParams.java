/*
 * Describes command line handling of data stores. add sends a DataStoreDto through
 * persistComplete, and postProcessObject splits that DTO into a data store, drive group, drive and
 * media pool that are sent together. modify copies the identifier into the name, and list posts a
 * DataStoresFilter to the filter method. The writer lists seventeen columns plus five properties
 * with single-argument rules. Remove has a plain and a forced variant, and the help text notes
 * that -p makes add create the drive group and drive as well.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.dto.DataStoreDto;
import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.DataStoresFilter;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class DataStoreParams extends GenericParams<DataStores> {
	
	/**
	 * JCommander fills this from -d.
	 */
	@Parameter(names = "-d")
	public String drive;

	public DataStoreParams() {
		// LIST posts a filter to the filter method, and ADD takes DataStoreDto as its parameter
		// class instead of the DataStores model. The first REMOVE rule lists "F", the -F option
		// named in the help text, and the second names forceRemove.
		super(DataStores.class, DataStoresFilter.class, 
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, "filter", CommandRuleParameter.POST_FILTER, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, "persistComplete", DataStoreDto.class, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, "F"),
				new CommandRule(CliCommandType.REMOVE, "forceRemove", CommandRuleParameter.PK, CommandRuleResponse.OK)
			);
	}
	
	public AbstractFilter getFilter() {
		return new NotificationsFilter();
	}

	@Override
	public String getObject() {
		return "datastore";
	}

	@Override
	public String getRestName() {
		return "dataStores";
	}

	@Override
	public String[] getSample() {
		return new String[] { 
				"add datastore ds1 -i comment -c -10 -h -50 -l 0", 
				"add datastore ds2 -c -10 -h -50 -l 0 -p E:/sesamdisk -G ds-group",
				"modify datastore ds1 -i modified_comment -l -100",
				"remove datastore ds1"
			};
	}

	/**
	 * Overrides the base hook with an empty body, so nothing is pre-filled for a data store.
	 */
	@Override
	protected void setDefaultValues(DataStores obj) {
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		Map<String,CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();

		// Positions run 0 to 16, and type.name reads the name of the nested type object.
		writeRules.put("name",			new CliOutputRule(false,  0, "name",				"name"));
		writeRules.put("usercomment",	new CliOutputRule(false,  1, "comment",				"usercomment"));
		writeRules.put("sepcomment",	new CliOutputRule(false,  2, "msg",					"sepcomment"));
		writeRules.put("type",			new CliOutputRule(false,  3, "data_store_type",		"type.name"));
		writeRules.put("capacity",		new CliOutputRule(false,  4, "capacity",			"capacity"));
		writeRules.put("lowWaterMark",	new CliOutputRule(false,  5, "low_water_mark",		"lowWaterMark"));
		writeRules.put("highWaterMark",	new CliOutputRule(false,  6, "high_water_mark",		"highWaterMark"));
		writeRules.put("filled",		new CliOutputRule(false,  7, "filled",				"filled"));
		writeRules.put("total",			new CliOutputRule(false,  8, "total",				"total"));
		writeRules.put("used",			new CliOutputRule(false,  9, "used",				"used"));
		writeRules.put("free",			new CliOutputRule(false, 10, "free",				"free"));
		writeRules.put("stored",		new CliOutputRule(false, 11, "stored",				"stored"));
		writeRules.put("lastAction",	new CliOutputRule(false, 12, "last_action",			"lastAction"));
		writeRules.put("timestamp",		new CliOutputRule(false, 13, "timestamp",			"timestamp"));
		writeRules.put("accessMode",	new CliOutputRule(false, 14, "access_mode",			"accessMode"));
		writeRules.put("status",		new CliOutputRule(false, 15, "status",				"status"));
		writeRules.put("uuid",			new CliOutputRule(false, 16, "uuid",				"uuid"));
	
		// These five properties get rules from the single-argument constructor with true, without
		// a position or label.
		writeRules.put("sesamServer",	new CliOutputRule(true));
		writeRules.put("path",			new CliOutputRule(true));
		writeRules.put("smsCnts",		new CliOutputRule(true));
		writeRules.put("eol",			new CliOutputRule(true));
		writeRules.put("configDrive",	new CliOutputRule(true));

		return new CliObjectWriter(DataStores.class, writeRules);
	}


	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// ADD receives a DataStoreDto, and MODIFY a DataStores model that gets its name from the
		// identifier, so "modify datastore ds1 -l -100" sets the name ds1.
		if (cmd.getCommand() == CliCommandType.ADD) {
			DataStoreDto obj = (DataStoreDto) postObject;
			// The name is set before the to... calls, so every derived object is created from a
			// DTO that already carries it.
			obj.setName(cmd.getIdparam());
			DataStores dataStores = obj.toDataStores();
			HwDrives hwDrives = obj.toHwDrives();
			DriveGroups driveGroups = obj.toDriveGroups();
			MediaPools mediaPools = obj.toMediaPools();
			// The array replaces the DTO as the post object, in the fixed order data store, drive
			// group, drive, media pool. toHwDrives is called before toDriveGroups but placed after
			// it.
			postObject = new Object[] { dataStores, driveGroups, hwDrives, mediaPools };
			
		} else if (cmd.getCommand() == CliCommandType.MODIFY) {
			((DataStores) postObject).setName(cmd.getIdparam());			
		}
		return postObject;
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case GET:
			out.println("   Get a single datastore");
			break;
			
		case ADD:
			out.println("   Create a new datastore.");
			out.println("If '-p' parameter is set, drive group and drive for this datastore will be created automatically:");
			break;
			
		// REMOVE has no break and falls into default, which only breaks.
		case REMOVE:
			out.println("if parameter '-F true' is set at remove action, datastore will be removed with its dependencies");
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
		// Keyed on name, the identifier that add and modify set.
		return "select * from data_stores where name = {#name}";
	}

}
