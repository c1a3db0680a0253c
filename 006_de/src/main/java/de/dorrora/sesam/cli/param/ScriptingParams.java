/*
 * Runs a script on the server through "scriptingService": start is the only registered command,
 * and it posts a plain string to "run" and prints the reply as text. postProcessObject picks the
 * script source, taking the file named by -f when given and otherwise the command's id argument as
 * inline script text.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class ScriptingParams extends GenericParams<String> {
	
	@Parameter(names="-f")
	public String file;
	
	public ScriptingParams() {
		super(String.class, null,
			new CommandRule(CliCommandType.START, "run", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.TOSTRING)
		);
	}

	@Override
	public String getObject() {
		return "String";
	}

	@Override
	public String getRestName() {
		return "scriptingService";
	}
	
	@Override
	public String[] getSample() {
		return new String[] {
				"start script \"print('hello World');\"",
				"start script -f script.js"
		};
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		String str = null;
		// A non-blank -f wins; if both are given, the inline argument is ignored.
		if (StringUtils.isNotBlank(file)) {
			try {
				 // FileUtils.readFileToString(File) decodes the file with the platform's default
				 // charset.
				 str = FileUtils.readFileToString(new File(file));
			} catch (IOException e) {
				System.out.println("File '"+file+"' does not exist");
				System.exit(2);
			}
		} else {
			str = cmd.getIdparam();
		}
		postObject = str;
		return postObject;
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
			case START:
				out.println("   Run a given script on the server.");
				break;
			default:
				break;
		}
	}
	
	@Override
	public void addHelp(CliCommandType type, PrintStream out) {
		switch (type) {
			case START:
				out.println("-f   < file>   script file to run");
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
		return null;
	}
	
	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		// The id is passed through unchanged, because for inline scripts it holds the script text
		// itself.
		return idparam;
	}

}
