/*
 * Splits a command-line argument array into global options, a command word, an optional block of
 * output options, the object the command acts on, an id, and trailing options or file paths. It
 * also rewrites some commands: LIST with an id becomes GET, and DIR becomes a browser lookup. All
 * the splitting happens once in the constructor, which finally hands the global options to
 * JCommander, and callers then read the parts through getters. usage prints help for those global
 * options, and isJson inspects the output-option block. useCustomRule replaces a LIST or GET rule
 * with an SQL export rule when -F asks for EXPORT, rewriting the id into a select statement.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterDescription;
import com.beust.jcommander.Strings;
import com.beust.jcommander.WrappedParameter;
import com.beust.jcommander.internal.Lists;

import de.dorrora.sesam.cli.param.params.BaseParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.SqlUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;

import java.io.File;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CliParams {
	/**
	 * Null until the constructor matches a command word; it can change from LIST to GET after
	 * parsing.
	 */
	private CliCommandType command = null;
	/**
	 * Every token before the command word, or all tokens if no command was found; these are parsed
	 * into baseParams.
	 */
	private List<String> baseParamsList = new ArrayList<>();
	private BaseParams baseParams = new BaseParams();
	/**
	 * Options between the command and the object for DIR, LIST and GET, e.g. [-F, json]; emptied
	 * again unless an object follows them.
	 */
	private List<String> preCommand = new ArrayList<>();
	/**
	 * Options after the object, each followed by its value when the next token does not start with
	 * a dash.
	 */
	private List<String> postCommand = new ArrayList<>();
	/**
	 * Object name: preset per command, taken from the first loose token, or replaced with browser
	 * for DIR.
	 */
	private String obj = null;
	private String idparam = null;
	private boolean vSphere = false;
	private JCommander jcBaseParams;
	/**
	 * Existing files named by loose tokens that come after the id.
	 */
	private List<File> files = new ArrayList<>();
	/**
	 * Set to server by useCustomRule when an export rule replaces a list rule.
	 */
	public String forceObject = null;
	private InputStream input = null;

	/**
	 * Throws IllegalParameterException for an unknown command word or a DIR without an argument,
	 * and InvalidParameterException for a surplus token that is not an existing file.
	 */
	public CliParams(String... args) throws IllegalParameterException {

		Integer commandPos = null;
		Integer commandSecondPos = null;

		// Each dash token is taken to carry a value, so both tokens are skipped; e.g. [-u, admin,
		// list, task] finds LIST at index 2. The first loose token must be a command name, matched
		// ignoring case.
		int i = 0;
		while (i < args.length) {
			if (args[i].startsWith("-")) {
				i++;
			} else {
				for (CliCommandType c : CliCommandType.values()) {
					if (args[i].equalsIgnoreCase(c.name())) {
						commandPos = i;
						command = c;
						break;
					}
				}
				if (command == null) {
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "command", args[i]);
				}
				break;
			}
			i++;
		}

		// Commands that act on a fixed object get it preset here, so a following loose token
		// becomes the id instead of the object.
		if (command != null) {
			switch (command) {
			case BACKUP:
				obj = "taskevents";
				break;
			case RESTORE:
				obj = "restoreevents";
				break;
			case RESTART:
				obj = "taskevents";
				break;
			case SQL:
				obj = "sql";
				break;
			case RENDER:
				obj = "render";
				break;
			case REPORT:
				obj = "report";
				break;
			case MIGRATE:
				obj = "migrate";
				break;
			case INIT:
				obj = "init";
			default:
				break;
			}
		}

		// Without a command, every token is a global option and the loops below have nothing to
		// read.
		if (commandPos == null) {
			commandPos = args.length;
		}

		baseParamsList.addAll(Arrays.asList(args).subList(0, commandPos));

		// deal with token list:[-C columns] taskevent vSphere [-optXXX optxxx]
		if (command == CliCommandType.DIR
			|| command == CliCommandType.LIST
			|| command == CliCommandType.GET) {

			// Once the first option is taken, loose tokens are collected too, so option values
			// stay in preCommand. E.g. for [list, -F, json, taskevents], -F and json are added,
			// then taskevents becomes the object at second position 3.
			for (int i1 = commandPos + 1; i1 < args.length
				&& (args[i1].startsWith("-") || !preCommand.isEmpty()); i1++) {
				preCommand.add(args[i1]);
				if (!args[i1].startsWith("-")) {
					// A loose token only closes the block when another loose token follows it;
					// otherwise it is kept as an option value and the scan goes on.
					if (i1 + 1 < args.length && !args[i1 + 1].startsWith("-") && i1 < args.length - 1) {
						commandSecondPos = i1 + 1;
						if (args[commandSecondPos].equalsIgnoreCase("vsphere")) {
							vSphere = true;
						}
						// If the loose token is an option value, the token after it is the object;
						// otherwise the loose token itself is the object and the next one is the
						// id.
						if (args[i1 - 1].startsWith("-")) {
							obj = args[i1 + 1];
						} else {
							obj = args[i1];
							setIdparam(args[i1 + 1]);
						}
						break;
					}
				}
			}
		}

		// No object was found after the options, so they are dropped here and read again below as
		// postCommand.
		if (commandSecondPos == null) {
			preCommand.clear();
		}

		// Scanning resumes after the object found above, or right after the command word.
		for (int i1 = commandSecondPos != null ? commandSecondPos + 1 : commandPos + 1; i1 < args.length; i1++) {
			if (args[i1].startsWith("-")) {
				postCommand.add(args[i1]);
				if (i1 + 1 < args.length && !args[i1 + 1].startsWith("-")) {
					postCommand.add(args[i1 + 1]);
					i1++;
				}
			} else if (obj == null) {
				// The first loose token becomes the object when no command preset one, e.g. list
				// taskevents.
				obj = args[i1];
			} else if (getIdparam() == null && StringUtils.equalsIgnoreCase(obj, args[i1] + "s")) {
				// the object that the command implies, named ("restart taskevent <id>"): no id
				continue;
			} else if (CliCommandType.REPORT.equals(command) && StringUtils.equals(obj, "report")
				&& StringUtils.equals(args[i1], "license")) {
					// report license switches the object from report to license instead of taking
					// license as an id.
					obj = args[i1];
			} else {
				// The first remaining loose token is the id; every later one must name an existing
				// file.
				if (getIdparam() == null) {
					setIdparam(args[i1]);
				} else {
					File f = new File(args[i1]);
					if (f.exists()) {
						files.add(f);
					} else {
						throw new InvalidParameterException("Invalid single parameter or not a valid file: " + args[i1]);
					}
				}
			}
		}

		// NONE given as the id means no id.
		if ("NONE".equalsIgnoreCase(getIdparam())) {
			setIdparam(null);
		}

		// LIST with an id runs as GET unless the object is log; e.g. list taskevents 42 becomes
		// GET with id 42.
		if (CliCommandType.LIST.equals(command) && StringUtils.isNotBlank(getIdparam())) {
			if (!"log".equalsIgnoreCase(obj)) {
				command = CliCommandType.GET;
			}
		} else if (CliCommandType.SHOW.equals(command) && StringUtils.isBlank(getIdparam())) {
			// SHOW report without an id uses report as its id.
			if ("report".equals(obj)) {
				setIdparam(obj);
			}
		} else if (CliCommandType.DIR.equals(command) && !"saveset".equalsIgnoreCase(obj)) {
			// Reached for DIR on anything but saveset, including a missing object, which is
			// rejected here.
			if (obj == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "<argument>");
			}
			if (obj.equalsIgnoreCase("vsphere")) {
				vSphere = true;
			}
			// The named object becomes the id unless an id was given, and the object is always
			// browser; e.g. dir vsphere gives idparam vsphere and vSphere true.
			if (idparam == null) {
				idparam = obj;
			}
			obj = "browser";
		}

		// Global options are parsed only now, after the command tokens are split off; JCommander
		// throws here on unknown or malformed options.
		jcBaseParams = new JCommander(baseParams);

		jcBaseParams.setProgramName("sm_cmd");
		jcBaseParams.parse(baseParamsList.toArray(new String[0]));


	}

	public CliCommandType getCommand() {
		return command;
	}

	public BaseParams getBaseParams() {
		return baseParams;
	}

	public List<String> getPreCommand() {
		return preCommand;
	}

	public List<String> getPostCommand() {
		return postCommand;
	}

	public String getObj() {
		return obj;
	}

	public boolean isVSphere() {
		return vSphere;
	}

	/**
	 * Writes a usage line and one entry per non-hidden global option, sorted by longest name. A
	 * star marks required options, the description is indented 8 spaces and translated when it is
	 * an I18n key, and a non-null default follows on its own line.
	 */
	public void usage(StringBuilder out) {
		final int descrIndent = 8;

		out.append(I18n.get("Cli.CliMainImpl.Print.Usage"));
		out.append(" sm_cmd [");
		out.append(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
		out.append("]\n");

		int longestName = 0;
		List<ParameterDescription> params = jcBaseParams.getParameters();
		List<ParameterDescription> sorted = Lists.newArrayList();
		for (ParameterDescription pd : params) {
			if (pd.getParameter().hidden()) {
				continue;
			}
			sorted.add(pd);
			int length = pd.getNames().length() + 2;
			if (length > longestName) {
				longestName = length;
			}
		}
		sorted.sort(Comparator.comparing(ParameterDescription::getLongestName));

		if (sorted.size() > 0) {
			out.append(" ").append(I18n.get("Cli.CliMainImpl.Print.Options.Options")).append(":\n");
		}
		for (ParameterDescription pd : sorted) {
			WrappedParameter parameter = pd.getParameter();

			// First line, parameter names
			out.append("  ").append(parameter.required() ? "*  " : "   ").append(pd.getNames());
			out.append("\n").append(indent(descrIndent));
			String desc = pd.getDescription();
			if (StringUtils.isNotBlank(desc) && I18n.containsKey(desc)) {
				desc = I18n.get(desc);
			}
			out.append(desc);

			Object def = pd.getDefault();
			if (def != null) {
				// An empty default is shown as <empty string> so the line is not left blank.
				String displayedDef = Strings.isStringEmpty(def.toString()) ? "<empty string>" : def.toString();
				out.append("\n").append(indent(descrIndent));
				out.append("Default: ").append(displayedDef);
			}

			out.append("\n");
		}
	}

	/**
	 * Returns count spaces; zero or a negative count gives an empty string.
	 */
	private String indent(int count) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < count; i++) {
			result.append(" ");
		}
		return result.toString();
	}

	public List<File> getFiles() {
		return files;
	}

	public String getIdparam() {
		return idparam;
	}

	public void setIdparam(String idparam) {
		this.idparam = idparam;
	}

	public InputStream getInput() {
		return input;
	}

	public void setInput(InputStream input) {
		this.input = input;
	}

	/**
	 * True when any preCommand token equals json ignoring case, e.g. [-F, json]; it does not check
	 * which option the token follows.
	 */
	public boolean isJson() {
		boolean retVal = false;
		for (String preArg : preCommand) {
			if (preArg.equalsIgnoreCase("json")) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Only LIST or GET rules whose param has an export statement qualify, and only -F EXPORT in
	 * cmd's preCommand yields the SQL rule. Any exception is printed and original is returned.
	 */
	public CommandRule useCustomRule(CliParams cmd, CommandRule original, GenericParams<?> param) {
		if (param != null
			&& param.exportSqlStatement() != null
			&& (original.getType() == CliCommandType.LIST || original.getType() == CliCommandType.GET)) {
				try {
			ListParameter params = new ListParameter();

			JCommander jcOutput = new JCommander(params);
			jcOutput.setAcceptUnknownOptions(true);
			// Unknown options are accepted and validation is skipped, so other preCommand entries
			// do not abort this reparse; without -F the format stays HEADER.
			jcOutput.parseWithoutValidation(cmd.getPreCommand().toArray(new String[0]));

			if (params.format != OutputFormat.EXPORT) {
				return original;
			}

			// cmd is changed in place: the object is forced to server and the id is replaced by
			// the SQL text. forceObject is set before the select is built, so it stays set if that
			// step throws.
			cmd.forceObject = "server";

			CommandRule exportrule = CommandRule.builder().setCommandType(CliCommandType.SQL)
				.setPath("executeSql").setParamType(CliParamType.SQL_EXPORT).setResponseClass(String[].class).setResponseType(CliCommandResponse.TOSTRING)
				.build();

			// With an id, the select is built from the model class, the statement and the id;
			// otherwise it is built from the statement alone.
			if (StringUtils.isNotEmpty(cmd.getIdparam())) {
				cmd.setIdparam(SqlUtil.select(param.getModelClass(), param.exportSqlStatement(), cmd.getIdparam()));
			} else {
				cmd.setIdparam(SqlUtil.select(param.exportSqlStatement()));
			}
			return exportrule;
		} catch (Exception e) {
			e.printStackTrace();
		}
			}

		return original;
	}
	/**
	 *
	 * @return the baseParamsList
	 */
	public List<String> getBaseParamsList() {
		return baseParamsList;
	}

	/**
	 *
	 * @return the jcBaseParams
	 */
	public JCommander getJcBaseParams() {
		return jcBaseParams;
	}

	/**
	 *
	 * @return the forceObject
	 */
	public String getForceObject() {
		return forceObject;
	}

	/**
	 * @param command the command to set
	 */
	public void setCommand(CliCommandType command) {
		this.command = command;
	}

	/**
	 * @param baseParamsList the baseParamsList to set
	 */
	public void setBaseParamsList(List<String> baseParamsList) {
		this.baseParamsList = baseParamsList;
	}

	/**
	 * @param baseParams the baseParams to set
	 */
	public void setBaseParams(BaseParams baseParams) {
		this.baseParams = baseParams;
	}

	/**
	 * @param preCommand the preCommand to set
	 */
	public void setPreCommand(List<String> preCommand) {
		this.preCommand = preCommand;
	}

	/**
	 * @param postCommand the postCommand to set
	 */
	public void setPostCommand(List<String> postCommand) {
		this.postCommand = postCommand;
	}

	/**
	 * @param obj the obj to set
	 */
	public void setObj(String obj) {
		this.obj = obj;
	}

	/**
	 * @param vSphere the vSphere to set
	 */
	public void setVSphere(boolean vSphere) {
		this.vSphere = vSphere;
	}

	/**
	 * @param jcBaseParams the jcBaseParams to set
	 */
	public void setJcBaseParams(JCommander jcBaseParams) {
		this.jcBaseParams = jcBaseParams;
	}

	/**
	 * @param files the files to set
	 */
	public void setFiles(List<File> files) {
		this.files = files;
	}

	/**
	 * @param forceObject the forceObject to set
	 */
	public void setForceObject(String forceObject) {
		this.forceObject = forceObject;
	}
}
