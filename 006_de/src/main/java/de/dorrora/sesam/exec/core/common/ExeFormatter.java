/*
 * Builds the argument list for launching an external command-line program and renders it either as
 * a list of tokens or as one command string. Each entry is an option/argument pair held in one
 * shared list; the constructor seeds it with an optional "sm_gui_request" prefix and the program
 * file name. Each set... method first resets the list to that prefix and then adds its own pairs,
 * so only the most recent set... call shapes the command. Callers then read the result through
 * getCommandList, getCommand or getCommandForLog, which all derive the tokens from the same list.
 */
package de.dorrora.sesam.exec.core.common;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.core.types.SMLoaderAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ExeFormatter {
	/**
	 * Each entry is a two-element array {option, argument}: the option is a String ("" for a
	 * positional value) and the argument is a String or Boolean, as enforced by addElement.
	 */
	private final List<Object[]> _vParameter = new ArrayList<Object[]>();
	private final String QUOTE_MARK = "\"";

	/**
	 * When false, init puts "sm_gui_request" in front of the file name, so the program is started
	 * through that wrapper.
	 */
	private final boolean sync;
	private final String filename;

	/**
	 * init runs here, so the prefix tokens are present before any set... method is called.
	 */
	public ExeFormatter(final boolean sync, final String filename) {
		this.sync = sync;
		this.filename = filename;
		init();
	}

	/**
	 * Rebuilds the fixed prefix; clear calls it again after emptying the list, which keeps the
	 * prefix first in every command.
	 */
	private void init() {
		if (!sync) {
			addElement(null, "sm_gui_request");
		}
		assert (StringUtils.isNotBlank(filename));
		addElement(null, filename);
	}

	/**
	 * Every token is wrapped in double quotes and the tokens are joined with single spaces, e.g.
	 * "-d" "3", so a value containing spaces stays readable as one token in a log line.
	 */
	public String getCommandForLog() {
		return Joiner.on(' ').join(getCommandList(true));
	}

	/**
	 * @param withQuotes
	 *            wrap each element of the list in quotes
	 * @return the command elements
	 */
	public List<String> getCommandList(final boolean withQuotes) {
		// Options are trimmed and given a leading "-" when they lack one, so "d" becomes "-d"
		// while "--zoom" stays unchanged. A Boolean argument emits only its option and only when
		// true; false yields nothing. A String argument that is blank after trimming drops the
		// whole pair, option included. Otherwise the option (if any) is followed by the argument,
		// e.g. {"d","3"} gives "-d", "3" and {"","sm_arch"} gives "sm_arch".
		Iterator<Object[]> it = _vParameter.iterator();
		List<String> list = new ArrayList<>();
		while (it.hasNext()) {
			Object[] elem = it.next();
			String parameter = StringUtils.trim((String) elem[0]);
			if (elem[1] != null && (elem[1] instanceof Boolean)) {
				boolean setOnlyParameter = (Boolean) elem[1];
				if (setOnlyParameter && StringUtils.isNotBlank(parameter)) {
					if (!parameter.startsWith("-")) {
						parameter = "-" + parameter;
					}
					if (withQuotes) {
						parameter = QUOTE_MARK + parameter + QUOTE_MARK;
					}
					list.add(parameter);
				}
			} else if (elem[1] instanceof String) {
				String argument = StringUtils.trim((String) elem[1]);
				if (StringUtils.isBlank(argument)) {
					continue;
				}
				if (StringUtils.isNotBlank(parameter)) {
					if (!parameter.startsWith("-")) {
						parameter = "-" + parameter;
					}
					if (withQuotes) {
						parameter = QUOTE_MARK + parameter + QUOTE_MARK;
					}
					list.add(parameter);
				}
				if (argument instanceof String && !parameter.equals(argument)) {
					if (withQuotes) {
						argument = QUOTE_MARK + argument + QUOTE_MARK;
					}
					list.add(argument);
				}
			}
		}
		return list;
	}

	/**
	 * Null option or argument becomes "". Numbers are stored as their toString text. A pair with a
	 * blank option and a blank argument is not stored. Arguments of any type other than String,
	 * Boolean or Number are ignored. A pair with an option and a blank argument is stored but
	 * produces no tokens later.
	 */
	public void addElement(String option, Object argument) {
		if (option == null) {
			option = "";
		}
		if (argument == null) {
			argument = "";
		}
		if (argument instanceof Number) {
			argument = argument.toString();
		} else if (argument instanceof String || argument instanceof Boolean) {
			if (StringUtils.isBlank(option) && StringUtils.isBlank((String) argument)) {
				return;
			}
		} else{
			return;
		}
		_vParameter.add(new Object[] { option, argument });
	}

	/**
	 * Each string becomes a separate positional element; a null or empty list adds nothing.
	 */
	public void addAllElements(final List<String> arguments) {
		if (CollectionUtils.isEmpty(arguments)) {
			return;
		}
		arguments.forEach(a -> addElement(null, a));
	}

	/**
	 * Empties the list and re-adds the prefix from init. If the list is already empty it returns
	 * before calling init, so nothing is added.
	 */
	private void clear() {
		if (_vParameter.isEmpty()) {
			return;
		}
		_vParameter.clear();
		init();
	}

	/**
	 * Unlike getCommandForLog, only tokens that contain a space are quoted, e.g. my dir becomes
	 * "my dir" while -d stays bare.
	 */
	public String getCommand() {
		StringBuilder sb = new StringBuilder();
		List<String> list = getCommandList(false);
		for (Iterator<String> it = list.iterator(); it.hasNext();) {
			String elem = it.next();
			// A token that already starts and ends with a double quote is left as it is, so it is
			// not quoted twice.
			if (elem.contains(" ") && !elem.matches("\".*\"")) {
				sb.append("\"").append(elem).append("\"");
			} else {
				sb.append(elem);
			}
			if (it.hasNext()) {
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	public void setSMArchCommand(final String action, final String driveNum,
			final String pool, final String introduceMode,
			final String externalIdentifier, final String introduceOption,
			final String label, final String mediaType, final String client,
			final String barcode, final String mpLocation,
			final String saveset, final String verbose, final String options,
			final boolean force) {
		clear();
		addElement("", action);
		addElement("d", driveNum);
		addElement("m", pool);
		addElement("i", introduceMode);
		addElement("I", externalIdentifier);
		addElement("o", introduceOption);
		addElement("t", label);
		addElement("T", mediaType);
		addElement("c", client);
		addElement("b", barcode);
		addElement("L", mpLocation);
		addElement("s", saveset);
		addElement("v", verbose);
		addElement("O", options);
		// Force adds the pair -F 1; when force is false no -F token appears at all.
		if (force) {
			addElement("F", "1");
		}
	}

	public void setSMBreak(final String caller, final String remoteTapeServer,
			final String sesamServer, final Long driveNum,
			final String driveGrp, final String commandSavesetId,
			final String backupSavesetId, final boolean isBackupGroup,
			final String restoreId, final String migrationId,
			final String pid, final String tracingFile, final String verbose) {
		clear();
		addElement("u", caller);
		addElement("S", remoteTapeServer);
		addElement("C", sesamServer);
		// driveNum is a Long, so addElement turns it into its decimal text; a null drive number
		// becomes "" and produces no tokens.
		addElement("d", driveNum);
		addElement("g", driveGrp);
		addElement("x", commandSavesetId);
		// The same saveset id is passed as -G when isBackupGroup is true and as -b otherwise.
		addElement(isBackupGroup ? "G" : "b", backupSavesetId);
		addElement("r", restoreId);
		addElement("c", migrationId);
		addElement("p", pid);
		addElement("t", tracingFile);
		addElement("v", verbose);
	}

	public void setSMUpdateClient(final String timestamp,
			final ClientUpdateDto dto) {
		// The main action is taken from the first true flag in this order: install "in", uninstall
		// "un", update "up", service packs "su", UI server "gu", update check "cu", connection
		// check "cc", set client "sc", add client "ac". Every action except gu, sc and ac sets
		// queue, which later adds -q unless the dto requests sync. Example: install plus service
		// packs without sync gives in -s 1 ... -q.
		assert (dto != null);
		boolean queue = false;
		boolean actionSet = false;
		clear();
		if (Boolean.TRUE.equals(dto.getInstall())) {
			addElement(null, "in");
			queue = true;
			actionSet = true;
		}
		if (!actionSet && Boolean.TRUE.equals(dto.getUninstall())) {
			addElement(null, "un");
			queue = true;
			actionSet = true;
		}
		if (!actionSet && Boolean.TRUE.equals(dto.getUpdate())) {
			addElement(null, "up");
			queue = true;
			actionSet = true;
		}
		// When another action has already been chosen, service packs are passed as the option -s 1
		// instead of a separate "su" action.
		if(Boolean.TRUE.equals(dto.getServicepacks())) {
			if (!actionSet) {
				addElement(null, "su");
			} else {
				addElement("s", "1");
			}
			queue = true;
			actionSet = true;
		}
		if(!actionSet && Boolean.TRUE.equals(dto.getUiserver())) {
			addElement(null, "gu");
			// clear client name
			dto.setClientName(null);
			// The dto passed in is modified, so the -c client option further down is not added for
			// this action.
			actionSet = true;
		}
		if(!actionSet && Boolean.TRUE.equals(dto.getUpdateCheck())) {
			addElement(null, "cu");
			actionSet = true;
			queue = true;
		}
		// The -C option is added even when another action was chosen first. When both checks are
		// requested, "r" for remote access is passed rather than "s".
		if(Boolean.TRUE.equals(dto.getRemoteAccessCheck()) ||Boolean.TRUE.equals(dto.getSbcConnectionCheck())) {
			if(!actionSet) {
				addElement(null, "cc");
				actionSet = true;
				queue = true;
			}
			addElement("C", Boolean.TRUE.equals(dto.getRemoteAccessCheck()) ? "r" : "s");
		}

		if(!actionSet && Boolean.TRUE.equals(dto.getSetClient())) {
			addElement(null, "sc");
			actionSet = true;
		}
		if(!actionSet && Boolean.TRUE.equals(dto.getAddClient())) {
			addElement(null, "ac");
			actionSet = true;
		}

		// general flags
		if(Boolean.TRUE.equals(dto.getForce())) {
			// A true Boolean argument makes getCommandList emit only "-F", with no value.
			addElement("F", true);
		}

		if(Boolean.TRUE.equals(dto.getVersionCheck())) {
			addElement("n", true);
		}

		// set params
		if(StringUtils.isNotBlank(timestamp)) {
			addElement("i", timestamp);
		}
		if(StringUtils.isNotBlank(dto.getClientName())) {
			addElement("c", dto.getClientName());
		}
		if(StringUtils.isNotBlank(dto.getOs())) {
		    addElement("O", dto.getOs());
		}
		if(dto.getLocationId() != null) {
			addElement("L", dto.getLocationId());
		}
		if(StringUtils.isNotBlank(dto.getAddress())) {
			addElement("a", dto.getAddress());
		}
		if(StringUtils.isNotBlank(dto.getMode())) {
			addElement("m", dto.getMode());
		}
		if(StringUtils.isNotBlank(dto.getSender())) {
			addElement("z", dto.getSender());
		}
		if(StringUtils.isNotBlank(dto.getSesamPackage())) {
			addElement("s", dto.getSesamPackage());
		}
		if(Boolean.TRUE.equals(dto.getRunAsUser())) {
			addElement("k", Boolean.TRUE);
		}
		if(Boolean.TRUE.equals(dto.getWithBsr())) {
			addElement("o", "bsr=yes");
		}
		if(Boolean.TRUE.equals(dto.getWithClient())) {
			addElement("o", "client=yes");
		}
		if(Boolean.TRUE.equals(dto.getWithGui())) {
			addElement("o", "gui=yes");
		}
		// Only actions that set queue get -q, and only when the dto's sync flag is not TRUE; a
		// null sync counts as not synchronous.
		if(queue && !Boolean.TRUE.equals(dto.getSync())) {
			addElement("q", true);
		}

		if (StringUtils.isNotEmpty(dto.getUrl())) {
			addElement("u", dto.getUrl());
		}
	}

	public void setSMConfigDrives(final Long driveNum,
			final DSDriveMode dsDriveMode, final String options) {
		clear();
		if (driveNum != null) {
			addElement("", String.valueOf(driveNum));
		}
		if (dsDriveMode != null && !DSDriveMode.NONE.equals(dsDriveMode)) {
			// The mode text is lower-cased and '-' is replaced by '_', so a mode whose toString is
			// "AB-CD" is passed as -a ab_cd. NONE adds no -a option.
			addElement(
					"a",
					StringUtils.replaceChars(StringUtils.lowerCase(dsDriveMode
							.toString()), '-', '_'));
		}
		if (StringUtils.isNotBlank(options)) {
			addElement("o", options);
		}
	}

	public void setSMConfigLoaders(final Long actLoader) {
		clear();
		if (actLoader == null) {
			// A blank option with a blank argument is discarded by addElement, so a null loader
			// leaves only the prefix.
			addElement("", "");
		} else {
			addElement("", String.valueOf(actLoader));
		}
	}

	public void setSMDailySchedule(final String scheduleName, final String date) {
		assert (StringUtils.isNotBlank(scheduleName));
		clear();
		addElement("", scheduleName);
		if (StringUtils.isNotBlank(date)) {
			addElement("", date);
		}
	}

	public void setSMDatastore(final String action, final String ssid,
			final String driveNum, final String dataStore,
			final String mediumLabel, final String noAction,
			final String force, final boolean genMode, final String backupType,
			final String callerId, final String restoreId, final String client,
			final String mountPath, final String options) {
		clear();
		addElement("", action);
		addElement("s", ssid);
		addElement("d", driveNum);
		addElement("L", dataStore);
		addElement("t", mediumLabel);
		addElement("n", noAction);
		addElement("o", force);
		addElement("b", backupType);
		addElement("I", restoreId);
		addElement("u", callerId);
		addElement("c", client);
		addElement("M", mountPath);
		if (genMode) {
			addElement("o", "gen");
		}
		if (StringUtils.isNotBlank(options)) {
			// The options string is split by TextUtils and each piece is added as a bare
			// positional token after all the named options.
			addAllElements(TextUtils.splitByWhitespaceNotInQuoteOrList(options));
		}
	}

	public void setSMDrive(final String keyword, final Long driveNum, final String option) {
		clear();
		addElement("", keyword);
		// A null driveNum becomes "" and is dropped, so the remaining positional values move up by
		// one place.
		addElement("", driveNum);
		addElement("", option);
	}

	public void setSMDriveSts(final String arg1, final String arg2, final String arg3) {
		clear();
		addElement("", arg1);
		addElement("", arg2);
		addElement("", arg3);
	}

	public void setSMInfo(final String arg1, final String arg2, final String arg3) {
		clear();
		addElement("", arg1);
		addElement("", arg2);
		addElement("", arg3);
	}

	public void setSMInventory(final Long loaderNumber, final String mediaPool, final Long driveNumber,
			final String action, final String volumeType, final String slotArea, final Integer checkFlag,
			final Boolean fastMode, final String driveGroup, final String storagePoolLocation, final String verbose,
			final String forceTapeLabel) {
		clear();
		addElement("l", loaderNumber);
		addElement("m", mediaPool);
		addElement("d", driveNumber);
		addElement("i", action);
		addElement("t", volumeType);
		addElement("s", slotArea);
		// Boolean fastMode: true emits a bare -f, false emits nothing, and null becomes an ""
		// argument that getCommandList skips.
		addElement("f", fastMode);
		addElement("G", driveGroup);
		addElement("L", storagePoolLocation);
		addElement("v", verbose);
		if (checkFlag != null) {
			addElement("N", checkFlag);
		}
		// Added last, so a non-blank label is the final positional token after all the options.
		addElement(null, forceTapeLabel);
	}

	public void setSMLoader(final SMLoaderAction action, final Long loaderNumber, final String driveNumber,
			final String port, final String slotNumberOrLabel, final String option, final String storeLocation,
			final String logFile, final String verbose) {
		clear();
		// action must not be null, because name() is called on it directly; its enum constant name
		// becomes the first positional token.
		addElement("", action.name());
		if (loaderNumber != null) {
			addElement("l", loaderNumber);
		}
		if (StringUtils.isNotBlank(driveNumber)) {
			addElement("d", driveNumber);
		}
		if (StringUtils.isNotBlank(port)) {
			addElement("p", port);
		}
		addElement("s", slotNumberOrLabel);
		addElement("o", option);
		addElement("L", storeLocation);
		addElement("P", logFile);
		addElement("v", verbose);
	}

	public void setSMRExec(final String outFile, final String errFile, final String verbose, final String hostName,
			final String arg1, final String arg2, final String arg3) {
		clear();
		addElement("L", outFile);
		addElement("E", errFile);
		addElement("v", verbose);
		addElement("", hostName);
		addElement("", arg1);
		addElement("", arg2);
		addElement("", arg3);
	}

	public void setSMRecover(final String action, final String driveNum, final String file,
			final String outputFile, final String task, final String sepuler, final String password,
			final String targetPath, final String verboseLevelSBC,
			final String verboseLevelSMRecover, Boolean unattendedMode) {
		clear();
		addElement("", action);
		addElement("d", driveNum);
		addElement("f", file);
		addElement("F", outputFile);
		addElement("j", task);
		addElement("o", sepuler);
		addElement("P", password);
		addElement("R", targetPath);
		addElement("v", verboseLevelSBC);
		addElement("V", verboseLevelSMRecover);
		// A null or true value becomes true, so -Y is emitted unless the caller passes false
		// explicitly; false is stored but yields no token.
		unattendedMode = unattendedMode == null || unattendedMode ? true : unattendedMode;
		addElement("Y", unattendedMode);
	}

	public void setSMSearchLis(final String searchPattern, final ExeProcess.SEARCH_TYPE searchType, final String client,
			final Date from, final Date to, final String task) {
		clear();
		if (StringUtils.isNotBlank(client)) {
			addElement("c", client);
		}
		if (StringUtils.isNotBlank(task)) {
			addElement("j", task);
		}
		// Dates are formatted by DateUtils without a time part. A null date gives "", which
		// getCommandList drops together with -B or -E.
		addElement("B", from != null ? DateUtils.dateToDateOnlyStr(from) : "");
		addElement("E", to != null ? DateUtils.dateToDateOnlyStr(to) : "");
		addElement("q", searchPattern);
		if (searchType != null) {
			// The enum name is lower-cased, e.g. REGEX becomes -o regex.
			addElement("o", searchType.toString().toLowerCase());
		}
	}

	public void setSMSetup(final String function, final String options,
			final String user, final String client, final String rights,
			final String language, final String verbose,
			final boolean ldapEnabled, final boolean adEnabled) {
		clear();
		addElement("", function);
		addElement("o", options);
		addElement("r", language);
		addElement("v", verbose);
		addElement("u", user);
		addElement("c", client);
		addElement("m", rights);
		// The -l and -d flags are sent only for this function, as "1" or "0".
		if ("activate_uac".equals(function)) {
			addElement("l", ldapEnabled ? "1" : "0");
			addElement("d", adEnabled ? "1" : "0");
		}
	}

	public void setSMSho(final String arg1, final String task, final String saveset,
			final String taskType, final String taskTypeOption, final String option, final String arg2,
			final String arg3, final String arg4, final String arg5, final Long credentialsId,
			final String additionalOptions) {
		clear();
		addElement("", arg1);
		addElement("j", task);
		addElement("s", saveset);
		addElement("t", taskType);
		addElement("a", taskTypeOption);
		addElement("o", option);
		// When a credentialsId is present it is merged with the additional options into one -o
		// value, e.g. id 5 and "x=y" give -o credential=5,x=y.
		if (credentialsId != null) {
			addElement("o", "credential=" + credentialsId + (StringUtils.isNotBlank(additionalOptions)
					? "," + additionalOptions : ""));
		} else if (StringUtils.isNotBlank(additionalOptions)) {
			addElement("o", additionalOptions);
		}
		addElement("", arg2);
		addElement("", arg3 != null ? UTF8Utils.convertToUTF8(arg3) : "");
		addElement("", arg4);
		addElement("", arg5);
	}

	public void setSMLisItems(final String genFlag, final String mailFlag,
			final String savesetID, final String searchPattern,
			final String dir, final String searchMode) {
		clear();
		// -S is emitted when the search mode starts with PATTERN_ (ignoring case) or when a search
		// pattern is given; Strings.CI treats a null mode as no match.
		if (Strings.CI.startsWith(searchMode, "PATTERN_")
				|| StringUtils.isNotBlank(searchPattern)) {
			addElement("S", true);
		}
		addElement("G", genFlag);
		addElement("M", mailFlag);
		addElement("s", savesetID);
		// Each known pattern mode maps to a one-letter -o value; an unknown mode adds no -o
		// option.
		if (Strings.CI.equals(searchMode, "PATTERN_WILDCARDS")) {
			addElement("o", "s");
		} else if (Strings.CI.equals(searchMode, "PATTERN_WILDCARDS_FNMATCH")) {
			addElement("o", "f");
		} else if (Strings.CI.equals(searchMode, "PATTERN_REGEX")) {
			addElement("o", "r");
		} else if (Strings.CI.equals(searchMode, "PATTERN_REGEX_CASE_INSENSITIVE")) {
			addElement("o", "R");
		} else if (Strings.CI.equals(searchMode, "PATTERN_LITERAL")) {
			addElement("o", "l");
		} else if (Strings.CI.equals(searchMode, "PATTERN_LITERAL_CASE_INSENSITIVE")) {
			addElement("o", "L");
		}
		if(StringUtils.isNotBlank(dir) || StringUtils.isNotBlank(searchPattern)) {
			// Only one positional value is passed: dir if it is non-blank, otherwise the search
			// pattern.
			addElement("", StringUtils.isNotBlank(dir) ? dir : searchPattern);
		}
	}

	public void setSMPrepareVMDK(final String action, final String client,
			final String backupType, final String mountPath,
			final String saveset, final String nfsInterface,
			final String vCenter, final Collection<String> drives,
			final String restoreId, final String esxServer,
			final String mount, final boolean genMode, final String options) {
		clear();
		addElement("", action);
		addElement("c", client);
		addElement("b", backupType);
		addElement("M", mountPath);
		addElement("s", saveset);
		addElement("S", nfsInterface);
		addElement("I", restoreId);
		addElement("V", vCenter);
		addElement("E", esxServer);
		addElement("o", mount);
		// Each drive produces its own -R pair, so three drives give three -R options in iteration
		// order.
		if (drives != null) {
			for (String drive : drives) {
				addElement("R", drive);
			}
		}
		if (genMode) {
			addElement("o", "gen");
		}
		if (StringUtils.isNotBlank(options)) {
			addAllElements(TextUtils.splitByWhitespaceNotInQuoteOrList(options));
		}
	}

	public void setSMCopyVM(final String action, final String restoreTask,
			final String proxy, final String client,
			final String restoreTarget, final String mode,
			final String restoreId, final String saveset, final String iFace,
			final String mountDir) {
		clear();
		addElement("", action);
		addElement("r", restoreTask);
		addElement("P", proxy);
		addElement("c", client);
		addElement("s", saveset);
		addElement("I", restoreId);
		addElement("R", restoreTarget);
		addElement("S", iFace);
		addElement("o", mode);
		addElement("m", mountDir);
	}

	public void setRemoteBrowseDir(final String hostName, final String path, final boolean verbose) {
		clear();
		addElement("", hostName);
		// The remote host comes first and the client program name second, so the resulting command
		// runs that program on the host.
		addElement("", ExeProcess.SM_CLIENT);
		addElement("v", verbose ? "1" : "0");
		addElement("f", "D");
		addElement("n", path);
	}

	public void setRemoteSMClient(final String hostName, final String... args) {
		clear();
		addElement("", hostName);
		addElement("", ExeProcess.SM_CLIENT);
		// Blank entries in args are discarded by addElement, so they leave no empty tokens.
		if (ArrayUtils.isNotEmpty(args)) {
			Arrays.stream(args).forEach(a -> {
				addElement("", a);
			});
		}
	}

	public void setSMSesamServer(final String function, final String action,
			final Boolean maintenance, final Long timeout) {
		clear();
		addElement("", function);
		if (action != null) {
			addElement("A", action.toLowerCase());
		}
		// Maintenance becomes the -A value when no action is given, and otherwise an extra -o
		// maintenance next to the action.
		if (maintenance != null && maintenance) {
			if (action == null) {
				addElement("A", "maintenance");
			} else {
				addElement("o", "maintenance");
			}
		}
		if (timeout != null) {
			addElement("W", timeout);
		}
	}

	public void setSMSesam(final String function, final List<String> savesets,
			final String preferredMediaPool, final String eol,
			final Long drive, final String user, final String label,
			final boolean singleSaveset, final String locationName,
			final String clientName, final String taskname,
			final String backupId, final boolean purge) {
		clear();
		addElement("", function);
		// function must not be null because equals is called on it.
		boolean adjustEol = function.equals("adjust_eol");
		// The default path passes only the first saveset as -s; adjust_eol and remove_saveset
		// handle savesets further down.
		if (!adjustEol && CollectionUtils.isNotEmpty(savesets)
				&& !Strings.CS.equals("remove_saveset", function)) {
			addElement("s", savesets.get(0));
		}
		addElement("m", preferredMediaPool);
		addElement("E", eol);
		addElement("d", drive);
		addElement("t", label);
		addElement("u", StringUtils.trim(user));
		if(locationName != null) {
			addElement("L", locationName);
		}
		if(clientName != null) {
			addElement("c", clientName);
		}
		if(taskname != null) {
			addElement("j", taskname);
		}
		// For adjust_eol every saveset is appended as a trailing positional token after all the
		// options.
		if (adjustEol) {
			if (singleSaveset) {
				addElement("o", "single_saveset");
			}
			if (CollectionUtils.isNotEmpty(savesets)) {
				for (String saveset : savesets) {
					addElement("", saveset);
				}
			}
		}
		// A non-blank backupId is passed as -B instead of -s; -s then falls back to the first
		// saveset.
		if (Strings.CS.equals("remove_saveset", function)) {
			if (StringUtils.isNotBlank(backupId)) {
				addElement("B", backupId);
			} else if (CollectionUtils.isNotEmpty(savesets)) {
				addElement("s", savesets.get(0));
			}
			if (purge) {
				addElement("o", "purge");
			}
		}
	}

	public void setSMGlbv(final String command, final String name,
			final String value) {
		clear();
		addElement("", command);
		addElement("", name);
		addElement("", value);
	}

	public void setHtml2Pdf(final String inputFile, final String outputFile,
			final String orientation, final String paperSize, final String zoom) {
		clear();
		// The orientation is matched ignoring case and normalized, so "landscape" is passed as
		// Landscape; any other value adds no -O option.
		if (Strings.CI.equalsAny(orientation, "Landscape", "Portrait")) {
			addElement("O", Strings.CI.equals(orientation, "Landscape") ? "Landscape"
					: "Portrait");
		}
		addElement("s", paperSize);
		// The option already starts with "-", so getCommandList passes it as --zoom without adding
		// another dash.
		addElement("--zoom", zoom);
		addElement(null, inputFile);
		addElement(null, outputFile);
	}

	/**
	 * Maps true to "1", false to "0" and null to null.
	 */
	private String convert(final Boolean value) {
		if (value == null) {
			return null;
		}
		return value.booleanValue() ? "1" : "0";
	}

}
