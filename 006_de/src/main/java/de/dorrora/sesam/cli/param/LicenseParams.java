/*
 * Configures the license commands against the "server" REST name: SHOW, UPDATE and CHECK each map
 * to an action name and take no parameter. For UPDATE, postProcessObject replaces the posted
 * object with the text of the file named by -f, and printOutput prints the SHOW result with its
 * outer characters removed.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class LicenseParams extends GenericParams<String> {

	public LicenseParams() {
		// The SHOW rule alone passes String[].class as an extra fifth argument and expects a
		// TOSTRING response.
		super(String.class, null, 
				new CommandRule(CliCommandType.SHOW, "getLicense", CommandRuleParameter.NONE, CommandRuleResponse.TOSTRING, String[].class),
				new CommandRule(CliCommandType.UPDATE, "writeLicense", CommandRuleParameter.NONE, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.CHECK, "precheckLicense", CommandRuleParameter.NONE, CommandRuleResponse.OK)
				);
	}
	
	@Parameter(names = "-f")
	public String file;
	
	public AbstractFilter getFilter() {
		// A new LocationsFilter is returned on each call.
		return new LocationsFilter();
	}

	@Override
	public String getObject() {
		return "license";
	}

	@Override
	public String[] getSample() {
		String[] sample = { "update license -f c:\\sm_lic_new.ini"
		};
		return sample;
	}

	@Override
	public String getRestName() {
		return "server";
		
	}

	@Override
	public String getAdditionalInfo() {
		return null;
	}
	
	@Override
	public String exportSqlStatement() {
		return null;
	}


	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case UPDATE:
			out.println("-f   path to the local license file");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void printOutput(CliParams cmd, JsonResult response, PrintStream out) throws IOException {
		// SHOW is the only case; for every other command this override writes nothing at all.
		switch (cmd.getCommand()) {
			case SHOW:
				// Drops the first and last character, so a five-character result "xabcx" prints
				// "abc"; the result must be at least two characters long or substring throws.
				out.println(response.result.substring(1, response.result.length()-1));
				break;
			default:
				break;
		}
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) throws CliInvalidParameterException, CliParameterMissingException {
		// Only UPDATE reads -f; SHOW and CHECK return the post object as passed.
		if(cmd.getCommand() == CliCommandType.UPDATE) {
			// A null, empty or whitespace-only path fails here before any file access.
			if(!StringUtils.isNotBlank(file)) {
				throw new CliParameterMissingException("-f", "license file");
			}
			
			try {
				FileInputStream reader = new FileInputStream(file);
				// The whole file, decoded as UTF-8, becomes the object posted in place of the
				// original.
				postObject=IOUtils.toString(reader, "UTF-8");
				reader.close();
			} catch (IOException e) {
				// Any read failure, including a missing file, is reported against -f together with
				// the given path.
				throw new CliInvalidParameterException("-f", file,"Unable to read file.");
			}
			
		}
		return postObject;
	}

}
