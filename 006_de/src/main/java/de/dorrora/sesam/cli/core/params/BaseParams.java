package de.dorrora.sesam.cli.core.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.model.cli.BaseParamsDto;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Command-line options shared by CLI commands, parsed by JCommander; Lombok generates the getters
 * and setters.
 */
@Getter
@Setter
public class BaseParams {

	@Parameter(names = {"-S", "-s", "--server"}, description = "Cli.CliParams.Server")
	private String server = "localhost";

	@Parameter(names = {"-p", "--port"}, description = "Cli.CliParams.Port")
	private int port = 11401;

	@Parameter(names = {"-U", "--user"}, description = "Cli.CliParams.User")
	private String user;

	@Parameter(names = {"-P", "--password"}, description = "Cli.CliParams.Password")
	private String password;

	@Parameter(names = {"-z", "--certificate"}, description = "Cli.CliParams.Certificate")
	private String certificate;

	@Parameter(names = {"-f", "--path"}, description = "Cli.CliParams.Path")
	private String path;

	@Parameter(names = "-v", description = "Cli.CliParams.Verbosity")
	private int verbosity = 0;

	@Parameter(names = {"-h", "--help", "help"}, description = "Cli.CliParams.Help", help = true)
	private boolean help = false;

	@Parameter(names = {"-a", "--show-all"}, description = "Cli.CliParams.Hidden")
	private boolean showAllHidden;

	@Parameter(names = {"-F"}, description = "Cli.CliParams.Format")
	private String format;

	@Parameter(names = { "--dry-mode", "-dry-mode"})
	private boolean dryMode = false;

	@Parameter(names = { "-t", "--timeout" }, description = "Cli.CliParams.Timeout")
	private int connectTimeout = 0;

	@Parameter(names = { "-R", "--redirect" }, description = "Cli.CliParams.Redirect")
	private List<String> redirectServer;

	@Parameter(names = { "-Z" }, description = "Cli.CliParams.Authority")
	private String authorityPath;

	@Parameter(names = { "-C" }, description = "Cli.CliParams.Code")
	private String tfaVerCode;

	@Parameter(names = { "-K" }, description = "Cli.CliParams.ApiKey")
	private String apiKey;



	/**
	 * Rebuilds the options as argument tokens. A leading "-s" is skipped for the default
	 * "localhost". Boolean flags are followed by "true", as in "-h true". For example, server
	 * "backup1" with port 11401 gives "-s backup1 -p 11401 ", which splits into ["-s", "backup1",
	 * "-p", "11401"].
	 */
	public String[] convertToCommandLine() {
		StringBuilder sb = new StringBuilder();
		if(StringUtils.isNotBlank(server) && !Strings.CS.equals(server, "localhost")) {
			sb.append("-s ").append(server).append(" ");
		}
		// The port is written whenever it is non-negative, so the default 11401 always appears.
		if(port >= 0) {
			sb.append("-p ").append(port).append(" ");
		}
		if(StringUtils.isNotBlank(user)) {
			sb.append("-U ").append(user).append(" ");
		}
		if(StringUtils.isNotBlank(password)) {
			sb.append("-P ").append(password).append(" ");
		}
		if(StringUtils.isNotBlank(certificate)) {
			sb.append("-z ").append(certificate).append(" ");
		}
		if(StringUtils.isNotBlank(path)) {
			sb.append("-f ").append(path).append(" ");
		}
		if(verbosity > 0) {
			sb.append("-v ").append(verbosity).append(" ");
		}
		if(help) {
			sb.append("-h ").append(help).append(" ");
		}
		if(showAllHidden) {
			sb.append("-a ").append(showAllHidden).append(" ");
		}
		if(StringUtils.isNotBlank(format)) {
			sb.append("-F ").append(format).append(" ");
		}
		if(dryMode) {
			// The single-dash alias is written here; the parser accepts both "--dry-mode" and
			// "-dry-mode".
			sb.append("-dry-mode ").append(dryMode).append(" ");
		}
		if(connectTimeout > 0) {
			sb.append("-t ").append(connectTimeout).append(" ");
		}
		if(CollectionUtils.isNotEmpty(redirectServer)) {
			for(String server: redirectServer) {
				sb.append("-R ").append(server).append(" ");
			}
		}
		if(StringUtils.isNotBlank(tfaVerCode)) {
			sb.append("-C ").append(tfaVerCode).append(" ");
		}
		if(StringUtils.isNotBlank(apiKey)) {
			sb.append("-K ").append(apiKey).append(" ");
		}
		// Splitting on single spaces breaks any value that contains a space into several tokens.
		// The trailing space leaves no empty last token, because split drops trailing empty
		// strings.
		return sb.toString().split(" ");
	}

	/**
	 * Copies the properties whose names match into the DTO. If copying throws a reflection error,
	 * the DTO is returned with whatever was copied before the failure.
	 */
	public BaseParamsDto toDto() {
		BaseParamsDto baseParamsDto = new BaseParamsDto();
		try {
			PropertyUtils.copyProperties(baseParamsDto, this);
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
		}
		return baseParamsDto;
	}

}
