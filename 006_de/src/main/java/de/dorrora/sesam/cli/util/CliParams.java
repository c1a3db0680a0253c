/*
 * Parses sm_cmd arguments into a command, its target object, an optional id, extra files and two
 * option lists. The constructor splits the arguments at the first bare token that names a
 * CliCommandType. Tokens before it are base options bound to BaseParams through JCommander. Tokens
 * after it become post-command options or positional values, and some commands are then rewritten.
 * useCustomRule can later swap a LIST or GET rule for an SQL export rule, changing the id and
 * forceObject of the given instance.
 */
package de.dorrora.sesam.cli.util;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.gui.common.logging.SepLogLevel;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;

import java.io.File;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CliParams {
	private CliCommandType command = null;
	private List<String> baseParamsList = new ArrayList<String>();
	private BaseParams baseParams = new BaseParams();
	private List<String> postCommand = new ArrayList<>();
	/**
	 * Object type the command acts on; preset for some commands, otherwise the first positional
	 * after the command.
	 */
	private String obj = null;
	private String idparam = null;
	private boolean vSphere = false;
	private JCommander jcBaseParams;
	private List<File> files = new ArrayList<>();
	private InputStream input = null;
	public String forceObject = null;
	
	/**
	 * Connection and logging options given before the command; omitted options keep the defaults
	 * shown.
	 */
	public class BaseParams {
		@Parameter(names={"-S", "-s", "--server"}, description="The server to connect to")
        private String server = "localhost";
        @Parameter(names={"-p", "--port"}, description="the port to use")
        private int port = 11401;
        @Parameter(names={"-U", "--user"}, description="user to connect with")
        private String user = null;
        @Parameter(names={"-P", "--password"}, description="password to connect with")
        private String password = null;
        @Parameter(names={"-f", "--path"}, description="read commands from file in this path")
        private String path = null;
        @Parameter(names={"-v", "--verbosity"}, description="the log level")
        private int verbosity = 2;
        @Parameter(names = { "-h", "--help" }, description = "print help", help = true)
    	private boolean help = false;

		public String getServer() {
			return server;
		}
		public int getPort() {
			return port;
		}
		public String getPath() {
			return path;
		}
		public int getVerbosity() {
			return verbosity;
		}
		public boolean isHelp() {
			return help;
		}
		public String getUser() {
			return user;
		}
		public void setUser(String user) {
			this.user = user;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public SepLogLevel getLogLevel() {
			return SepLogLevel.fromString(String.valueOf(verbosity));
		}

		/**
		 * Copies connection settings and verbosity; path and help are left unchanged.
		 */
		public void set(BaseParams original) {
			password = original.password;
			port = original.port;
			server = original.server;
			user = original.user;
			verbosity = original.verbosity;
		}
	}
	
	/**
	 * Example: "-S host list clients 5 -F export" gives base options [-S, host], command LIST, obj
	 * "clients", idparam "5" and post-command [-F, export]; LIST with an id then becomes GET.
	 */
	public CliParams(String ... args) throws IllegalParameterException {
		Integer commandPos = null;
        for ( int i = 0; i < args.length; i++){
        	// A token starting with "-" counts as an option with one value, so the next token is
        	// skipped; the first bare token must name a command, ignoring case, or an
        	// IllegalParameterException is thrown.
        	if (!args[i].startsWith("-")){
        		for (CliCommandType c : CliCommandType.values()) {
					if (args[i].equalsIgnoreCase(c.name())) {
						commandPos = i;
						command = c;
						break;
					}
				}
        		if (command == null) {
        			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "command", args[i]);
        		} else {
        			if (commandPos != null) break;
        		}
        	} else {
        		i++;
        	}
        }
        
        if (command != null) {
        	// Presetting obj makes the first positional the id instead.
        	switch (command) {
        	case BACKUP :
        		obj = "taskevents";
        		break;
        	case RESTORE :
        		obj = "restoreevents";
        		break;
        	case RESTART :
        		obj = "taskevents";
        		break;
        	case SQL :
        		obj = "sql";
        		break;
        	case MIGRATE :
        		obj = "migrationevents";
        		break;
        	case INIT :
        		obj = "init";
        		break;
        	default :
        		break;
        	}
        }

        // Without a command, every argument is a base option.
        if (commandPos == null) {
        	// no command set
        	commandPos = args.length;
        }
        for (int i = 0; i < commandPos; i++) {
			baseParamsList.add(args[i]);
		}
        for (int i = commandPos + 1; i < args.length; i++) {
        	// The following token is kept as the option's value only if it exists; the index skips
        	// it either way.
        	if (args[i].startsWith("-")) {
        		postCommand.add(args[i]);
        		if (i+1 < args.length) postCommand.add(args[i+1]);
        		i++;
        	} else {
        		// Bare tokens fill obj, then idparam; later tokens must be existing file paths,
        		// and blank ones are ignored.
        		if (obj == null){
        			obj = args[i];
        		}
        		else if (getIdparam() == null){
        			setIdparam(args[i]);
        		} else {
        			File f = new File(args[i]);
        			if (!StringUtils.isBlank(args[i])){
        				if (!f.exists()) throw new InvalidParameterException("Invalid single parameter or not a valid file: " + args[i]);
            			files.add(f);
        			}
        		}
        	}
        }
        // "NONE", in any case, means no id.
        if ("NONE".equalsIgnoreCase(getIdparam())) {
        	setIdparam(null);
        }
        // SHOW without an id, unless the object is version or license, shows the log of that
        // object; DIR always targets "browser", using the object as id if none was given.
        if (command == CliCommandType.LIST && StringUtils.isNotBlank(getIdparam())) {
        	command = CliCommandType.GET;
        } else if (command == CliCommandType.SHOW && StringUtils.isBlank(getIdparam())) {
        	if (!"version".equals(obj) && !"license".equals(obj)) {
        		setIdparam(obj);
        		obj = "log";
        	}
        } else if (command == CliCommandType.DIR) {
        	if ("vsphere".equalsIgnoreCase(obj)) {
        		vSphere = true;
        	}
        	if (idparam == null) idparam = obj;
        	obj = "browser";
        }

        jcBaseParams = new JCommander(baseParams);
    	jcBaseParams.setProgramName("sm_cmd");
        jcBaseParams.parse(baseParamsList.toArray(new String[] {}));
	}

	public CliCommandType getCommand() {
		return command;
	}

	public BaseParams getBaseParams() {
		return baseParams;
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

	public void usage(StringBuilder out) {
		jcBaseParams.getUsageFormatter().usage(out);
	}
	
	public List<File> getFiles() {
		return files;
	}

	/** The arguments before the command (the base options). */
	public List<String> getPreCommand() {
		return baseParamsList;
	}

	public InputStream getInput() {
		return input;
	}

	public void setInput(InputStream input) {
		this.input = input;
	}

	public String getIdparam() {
		return idparam;
	}

	public void setIdparam(String idparam) {
		this.idparam = idparam;
	}
	
	
	/**
	 * Only when param has an export statement, the rule is LIST or GET and the post-command
	 * options select EXPORT does this set forceObject to "server" on cmd, replace its id with a
	 * select statement filtered by any existing id, and return an SQL rule. Any exception is
	 * printed and original returned.
	 */
	public CommandRule useCustomRule(CliParams cmd, CommandRule original, GenericParams<?> param) {
		if (param.exportSqlStatement() != null && (original.getType() == de.dorrora.sesam.cli.type.CliCommandType.LIST || original.getType() == de.dorrora.sesam.cli.type.CliCommandType.GET)) {
			try {
				ListParameter params = new ListParameter();
				JCommander jcOutput = new JCommander(params);
		    	jcOutput.setAcceptUnknownOptions(true);
		    	// Unknown options are accepted because the post-command list may hold options
		    	// ListParameter does not declare.
		    	jcOutput.parseWithoutValidation(cmd.getPostCommand().toArray(new String[] {}));
		    	if (params.format != CliOutputFormat.EXPORT) return original;
		    	cmd.forceObject = "server";
				CommandRule exportrule = new CommandRule(CliCommandType.SQL, "executeSql", CommandRuleParameter.SQL_EXPORT, CommandRuleResponse.TOSTRING, String[].class);
				if (StringUtils.isNotEmpty(cmd.getIdparam())) {
					cmd.setIdparam(SqlUtil.select(param.getModelClass(), param.exportSqlStatement(), cmd.getIdparam()));
				} else {
					cmd.setIdparam(SqlUtil.select(param.exportSqlStatement()));
				}
				return exportrule;
			} catch (Exception e) {
				e.printStackTrace();
				return original;
			}
		}
		return original;
	}
}
