/*
 * Holds the connection and output options that JCommander fills from command-line arguments
 * through the annotated fields, and Lombok generates their getters and setters.
 * convertToCommandLine turns the current values back into argument tokens, and toDto copies them
 * by property name into a BaseParamsDto.
 */
package de.dorrora.sesam.cli.core.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.model.cli.BaseParamsDto;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Getter
@Setter
public class BaseParams {

	/**
	 * This default is the same value convertToCommandLine skips, so an unchanged server produces
	 * no "-s" token.
	 */
	@Parameter(names = {"-S", "-s", "--server"}, description = "Cli.CliParams.Server")
	private String server = "localhost";

	/**
	 * Any port of 0 or more is written back, so the default 11401 always appears as "-p 11401".
	 */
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

	/**
	 * help = true lets JCommander accept this option without checking for required parameters.
	 */
	@Parameter(names = {"-h", "--help", "help"}, description = "Cli.CliParams.Help", help = true)
	private boolean help = false;

	@Parameter(names = {"-a", "--show-all"}, description = "Cli.CliParams.Hidden")
	private boolean showAllHidden;

	@Parameter(names = {"-F"}, description = "Cli.CliParams.Format")
	private String format;

	/**
	 * It is written back through its "-dry-mode" alias.
	 */
	@Parameter(names = { "--dry-mode", "-dry-mode"})
	private boolean dryMode = false;

	/**
	 * 0 means unset; only positive timeouts are written back.
	 */
	@Parameter(names = { "-t", "--timeout" }, description = "Cli.CliParams.Timeout")
	private int connectTimeout = 0;

	/**
	 * JCommander adds one element to this list for each "-R" given.
	 */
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
	 * "backup1" with port 11401 gives ["-s", "backup1", "-p", "11401"].
	 */
	public String[] convertToCommandLine() {
		List<String> args = new ArrayList<>();
		if(StringUtils.isNotBlank(server) && !Strings.CS.equals(server, "localhost")) {
			Collections.addAll(args, "-s", server);
		}
		if(port >= 0) {
			Collections.addAll(args, "-p", String.valueOf(port));
		}
		if(StringUtils.isNotBlank(user)) {
			Collections.addAll(args, "-U", user);
		}
		if(StringUtils.isNotBlank(password)) {
			Collections.addAll(args, "-P", password);
		}
		if(StringUtils.isNotBlank(certificate)) {
			Collections.addAll(args, "-z", certificate);
		}
		if(StringUtils.isNotBlank(path)) {
			Collections.addAll(args, "-f", path);
		}
		// A verbosity of 0 or less is left out, which matches the default.
		if(verbosity > 0) {
			Collections.addAll(args, "-v", String.valueOf(verbosity));
		}
		if(help) {
			Collections.addAll(args, "-h", String.valueOf(help));
		}
		if(showAllHidden) {
			Collections.addAll(args, "-a", String.valueOf(showAllHidden));
		}
		if(StringUtils.isNotBlank(format)) {
			Collections.addAll(args, "-F", format);
		}
		if(dryMode) {
			Collections.addAll(args, "-dry-mode", String.valueOf(dryMode));
		}
		if(connectTimeout > 0) {
			Collections.addAll(args, "-t", String.valueOf(connectTimeout));
		}
		if(CollectionUtils.isNotEmpty(redirectServer)) {
			// Each server gets its own "-R" pair, in list order; for example, ["a", "b"] gives "-R
			// a -R b".
			for(String server: redirectServer) {
				Collections.addAll(args, "-R", server);
			}
		}
		if(StringUtils.isNotBlank(tfaVerCode)) {
			Collections.addAll(args, "-C", tfaVerCode);
		}
		if(StringUtils.isNotBlank(apiKey)) {
			Collections.addAll(args, "-K", apiKey);
		}
		// Each option and each value is its own token, so values containing spaces stay whole.
		return args.toArray(new String[0]);
	}

	/**
	 * PropertyUtils reads every property exposed by the Lombok getters and writes it to the DTO
	 * property with the same name, so a field renamed on only one side is not copied.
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
