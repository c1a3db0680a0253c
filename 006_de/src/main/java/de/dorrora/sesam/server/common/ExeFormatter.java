package de.dorrora.sesam.server.common;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.model.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.types.DSDriveMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Collects a program name and its options in call order and renders them either as an argument
 * list or as one command string. Each entry is a {command, argument} pair, and an empty command
 * makes the argument positional.
 */
public class ExeFormatter {

	/**
	 * Insertion order is output order, so each setter's call sequence fixes where options and
	 * positional values appear on the command line.
	 */
	private List<Object[]> _vParameter = new ArrayList<Object[]>();
	private String _filename;
	private String QUOTE_MARK = "\"";

	public ExeFormatter(boolean sync, String filename) {
		// For asynchronous calls "sm_gui_request" comes first and the program name becomes its
		// first argument, e.g. "sm_gui_request sm_info ...".
		if (!sync) {
			addElement(null, "sm_gui_request");
		}
		_filename = filename;
		addElement(null, _filename);
	}

	/**
	 * This method builds a List of the command and its arguments, used by
	 * {@link #getCommand()} and for a ProcessBuilder.
	 * @param withQuotes
	 * @return
	 */
	public List<String> getCommandList(boolean withQuotes) {
		List<Object[]> vParameter = _vParameter;
		Iterator<Object[]> it = vParameter.iterator();
		String command;
		String argument = null;
		List<String> list = new ArrayList<String>();
		Object[] elem;
		boolean setOnlyParameter;
		while (it.hasNext()) {
			elem = it.next();
			command = (String) elem[0];
			// A Boolean argument is a bare flag. TRUE emits only "-command", FALSE emits nothing,
			// and no value follows either way.
			if (elem[1] != null && (elem[1] instanceof Boolean)) {
				setOnlyParameter = false;
				setOnlyParameter = (Boolean) elem[1];
				if (setOnlyParameter) {
					if (StringUtils.isNotBlank(command)) {
						// Option letters are given without the dash. Names that already start with
						// "-", such as "--", are kept as they are.
						if (!command.startsWith("-")) {
							command = "-" + command;
						}
						if (withQuotes) {
							command = QUOTE_MARK + command + QUOTE_MARK;
						}
						list.add(command);
					}
				}
				continue;
			}
			if (elem[1] instanceof String) {
				argument = (String) elem[1];
				// An option whose value is null or blank is left out entirely, so setters can pass
				// optional values unchecked. For example, addElement("d", null) adds nothing to
				// the output.
				if (StringUtils.isBlank(argument)) {
					continue;
				}
				if (StringUtils.isNotBlank(command)) {
					if (!command.startsWith("-")) {
						command = "-" + command;
					}
					if (withQuotes) {
						command = QUOTE_MARK + command + QUOTE_MARK;
					}
					list.add(command);
				}
				// The value is compared with the command after prefixing and quoting. With quotes
				// off, a value that repeats the flag is dropped, e.g. ("x", "-x") yields just
				// "-x". Pairs with an empty command emit only the value.
				if (argument instanceof String && !command.equals(argument)) {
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
	 * Adds a command an argument (additional args possible) to the command
	 * list. Allowed argument types are: <br />
	 * - String <br />
	 * - Boolean <br />
	 * - Number (will be output-converted with Number.toString()) <br />
	 * The command list will be returned by {@link #getCommand()} and
	 * {@link #getCommandList(boolean)}
	 * @param command
	 * @param argument
	 */
	public void addElement(String command, Object argument) {
		// Nulls become empty strings so the checks below need no null handling. A pair with a null
		// argument is still stored, but getCommandList never emits it.
		command = (command == null) ? "" : command;
		argument = (argument == null) ? "" : argument;
		// Numbers such as Long drive numbers become their decimal string here, so 3L is emitted as
		// "3".
		if (argument instanceof Number)
			argument = ((Number) argument).toString();
		// Arguments of any other type are dropped without notice.
		if ((argument instanceof String) || (argument instanceof Boolean)) {
			// A pair with neither a command nor a value carries nothing and is not stored.
			if (StringUtils.isBlank(command) && StringUtils.isBlank((String) argument))
					return;
			_vParameter.add(new Object[] {command, argument});
		}
	}

	/**
	 * Get String to execute the command via process
	 * @return
	 */
	public String getCommand() {
		StringBuffer sb = new StringBuffer();
		List<String> list = getCommandList(false);
		Iterator<String> it = list.iterator();
		String elem;
		while (it.hasNext()) {
			elem = it.next();
			// Elements containing a space are wrapped in double quotes unless they are already
			// wholly quoted. For example, ["sm_info", "-c", "my host"] becomes: sm_info -c "my
			// host".
			if (elem.contains(" ") && !elem.matches("\".*\"")) {
				sb.append(QUOTE_MARK + elem + QUOTE_MARK);
			} else {
				sb.append(elem);
			}
			if (it.hasNext()) {
				sb.append(" ");
			}
		}

		return sb.toString();
	}

	/**
	 * Sets this parameter:<br />
	 * <pre>
	 * -action [ info | init | clear | open | close ] 
	 *         -d      drivenum
	 *         -m      mediumpool
	 *         -i      [ QUICK | SLOW ]
	 *         -I      external&nbsp;ident.
	 *         -o      [ OLD | NEW | OVER ]
	 *         -t      medium_label
	 *         -T      media&nbsp;type
	 *         -c      client
	 *         -b      bar-code 
	 *         -L      storage&nbsp;pool 
	 *         -s      save-set
	 *         -v      "debug&nbsp;messages"
	 * </pre>
	 */
	public void setSMArchCommand(String action, String driveNum, String pool, String introduceMode, String externalIdentifier, String introduceOption, String label, String mediaType,
		String client, String barcode, String mpLocation, String saveset, String verbose) {
		// The action is positional and directly follows the program name. All other values become
		// "-letter value" pairs.
		this.addElement(new String(""), action);
		this.addElement("d", driveNum);
		this.addElement("m", pool);
		this.addElement("i", introduceMode);
		this.addElement("I", externalIdentifier);
		this.addElement("o", introduceOption);
		this.addElement("t", label);
		this.addElement("T", mediaType);
		this.addElement("c", client);
		this.addElement("b", barcode);
		this.addElement("L", mpLocation);
		this.addElement("s", saveset);
		this.addElement("v", verbose);
	}

	/**
	 * Sets the parameter list:<br />
	 * <pre>
	 * sm_break        -u caller -S remote_tapeserver [-C enterprise_sesamserver | -d drivenum | -g drivegroup | -s saveset-ID | -b b-saveset-ID | -r restore-ID | -c client |-p pool ] [-t trace-file ] [-v debug_mode]
	 * </pre>
	 * @param caller
	 * @param remoteTapeServer
	 * @param sesamServer
	 * @param driveNum
	 * @param driveGroup
	 * @param savesetId
	 * @param backupSavesetId
	 * @param restoreId
	 * @param migrationId
	 * @param pid  parent PID
	 * @param tracingFile
	 * @param verbose
	 */
	public void setSMBreak(String caller, String remoteTapeServer, String sesamServer, Long driveNum, String driveGroup, String savesetId, String backupSavesetId, String restoreId,
		String migrationId, String pid, String tracingFile, String verbose) {
		this.addElement("u", caller);
		this.addElement("S", remoteTapeServer);
		this.addElement("C", sesamServer);
		// The Long is converted to decimal text in addElement; null leaves the option out.
		this.addElement("d", driveNum);
		this.addElement("g", driveGroup);
		this.addElement("s", savesetId);
		this.addElement("b", backupSavesetId);
		this.addElement("r", restoreId);
		this.addElement("c", migrationId);
		this.addElement("p", pid);
		this.addElement("t", tracingFile);
		this.addElement("v", verbose);
	}

	/**
	 * @param timestamp
	 * @param dto
	 */
	public void setSMUpdateClient(String timestamp, ClientUpdateDto dto) {
		// This is checked only when assertions are enabled. Otherwise a null dto fails with a
		// NullPointerException on the first getter.
		assert dto != null;
		// The actions in, un, up, su, cu and cc set queue, which appends "-q" after all other
		// flags. The actions gu, sc and ac do not set it.
		boolean queue = false;
		// At most one positional action keyword is written. The first true flag wins, in this
		// order: install, uninstall, update, servicepacks, uiserver, updateCheck, remote/SBC
		// check, setClient, addClient.
		boolean actionSet = false;
		if (Boolean.TRUE.equals(dto.getInstall())) {
			this.addElement(null, "in");
			queue = true;
			actionSet = true;
		}
		if (!actionSet && Boolean.TRUE.equals(dto.getUninstall())) {
			this.addElement(null, "un");
			queue = true;
			actionSet = true;
		}
		if (!actionSet && Boolean.TRUE.equals(dto.getUpdate())) {
			this.addElement(null, "up");
			queue = true;
			actionSet = true;
		}
		// Service packs become the action "su" on their own, or add "-s 1" to an earlier action.
		// Example: install plus service packs for client h1 gives "sm_update_client in -s 1 -c h1
		// -q".
		if (Boolean.TRUE.equals(dto.getServicepacks())) {
			if (!actionSet) {
				this.addElement(null, "su");			
			} else {
				this.addElement("s", "1");
			}
			queue = true;
			actionSet = true;
		}
		if (!actionSet && Boolean.TRUE.equals(dto.getUiserver())) {
			this.addElement(null, "gu");	
			// This clears the client name on the caller's dto, so no -c is written below for this
			// action.
			dto.setClientName(null);
			actionSet = true;
		}
		if (!actionSet && Boolean.TRUE.equals(dto.getUpdateCheck())) {
			this.addElement(null, "cu");
			actionSet = true;
			queue = true;
		}
		if (Boolean.TRUE.equals(dto.getRemoteAccessCheck()) || Boolean.TRUE.equals(dto.getSbcConnectionCheck()))  {
			if (!actionSet) {
				this.addElement(null, "cc");
				actionSet = true;
				queue = true;
			}
			// When both checks are requested, remote access wins and "-C r" is written.
			this.addElement("C", Boolean.TRUE.equals(dto.getRemoteAccessCheck()) ? "r" : "s");
		}
		if (!actionSet && Boolean.TRUE.equals(dto.getSetClient())) {
			this.addElement(null, "sc");
			actionSet = true;
		}
		if (!actionSet && Boolean.TRUE.equals(dto.getAddClient())) {
			this.addElement(null, "ac");
			actionSet = true;
		}
		
		if (Boolean.TRUE.equals(dto.getForce())) {
			this.addElement("F", Boolean.TRUE);
		}
		
		if (Boolean.TRUE.equals(dto.getVersionCheck())) {
			this.addElement("n", Boolean.TRUE);
		}
		
		if (StringUtils.isNotBlank(timestamp)) {
			this.addElement("i", timestamp);
		}
		
		if (StringUtils.isNotBlank(dto.getClientName())) {
			this.addElement("c", dto.getClientName());
		}
		if (StringUtils.isNotBlank(dto.getOs())) {
			this.addElement("O", dto.getOs());
		}
		
		if (dto.getLocationId() != null) {
			this.addElement("L", dto.getLocationId());
		}
		if (StringUtils.isNotBlank(dto.getAddress())) {
			this.addElement("a", dto.getAddress());
		}
		if (StringUtils.isNotBlank(dto.getMode())) {
			this.addElement("m", dto.getMode());
		}
		if (StringUtils.isNotBlank(dto.getSender())) {
			this.addElement("z", dto.getSender());
		}
		if (StringUtils.isNotBlank(dto.getSesamPackage())) {
			// This can add a second -s after the "-s 1" written for service packs.
			this.addElement("s", dto.getSesamPackage());
		}
		if (Boolean.TRUE.equals(dto.getRunAsUser())) {
			this.addElement("k", Boolean.TRUE);
		}
		// -o may repeat; each option is written as its own "-o value" pair.
		if (Boolean.TRUE.equals(dto.getWithBsr())) {
			this.addElement("o", "bsr=yes");
		}
		if (Boolean.TRUE.equals(dto.getWithClient())) {
			this.addElement("o", "client=yes");
		}
		if (Boolean.TRUE.equals(dto.getWithGui())) {
			this.addElement("o", "gui=yes");
		}
		if (queue) {
			this.addElement("q", Boolean.TRUE);
		}
		if (StringUtils.isNotEmpty(dto.getUrl())) {
			this.addElement("u", dto.getUrl());
		}
	}

	/**
	 * @param driveNum
	 * @param dsDriveMode
	 */
	public void setSMConfigDrives(Long driveNum, DSDriveMode dsDriveMode) {
		// A null drive number adds an empty pair, which addElement drops. In that case only the
		// mode, if any, is written.
		if (driveNum == null) {
			this.addElement(new String(""), "");
		} else {
			this.addElement(new String(""), String.valueOf(driveNum));
		}
		// NONE means no mode argument is written.
		if (dsDriveMode != null && !DSDriveMode.NONE.equals(dsDriveMode)) {
			this.addElement(new String(""), dsDriveMode.toString());
		}
	}

	/**
	 * Sets a loader number as positional argument.
	 * @param actLoader
	 */
	public void setSMConfigLoaders(Long actLoader) {
		// A null loader number produces no argument at all.
		if (actLoader == null) {
			this.addElement(new String(""), "");
		} else {
			this.addElement(new String(""), String.valueOf(actLoader));
		}
	}

	/**
	 * Sets the schedule to be executed and optionally the date for it.
	 * @param scheduleName
	 * @param date
	 */
	public void setSMDailySchedule(String scheduleName, String date) {
		// This is enforced only with assertions enabled. Otherwise a blank name is dropped
		// silently by addElement.
		assert StringUtils.isNotBlank(scheduleName);
		this.addElement(new String(""), scheduleName);
		if (StringUtils.isNotBlank(date)) {
			this.addElement(new String(""), date);
		}
	}

	/**
	 * Sets this parameter list:<br />
	 * <pre>
	 * sm_data_store [ none | autoextend | overwrite_next ] [-s saveset-ID] [-d drivenum] [ -L data_store] [-t medium_label] [-n time_out_minutes] [-o sm_options]
	 *
	 *          action                               -action          "[ none | autoextend | overwrite_next ]"
	 *          ssid         &nbsp;"                  -s               "saveset_channels"
	 *          drive_number &nbsp;"                  -d               "&lt;drivenum&gt;"
	 *          sp_location  &nbsp;"                  -L               "[&lt;mp:&lt;mediumpool&gt;] data_store label"
	 *          label        &nbsp;"                  -t               "medium_label"
	 *          timeout      &nbsp;"                  -n               "time_out_minutes"
	 *          sm_options   &nbsp;"                  -o               "[&lt;sm_options&gt; ]"
	 *          -b backupType                                          [ full | inc ]
	 *          -I restoreID                                           &lt;rid&gt;
	 * </pre>
	 * @param action
	 * @param ssid
	 * @param driveNum
	 * @param dataStore
	 * @param mediumLabel
	 * @param timeout
	 * @param force
	 * @param genMode
	 * @param backupType
	 * @param restoreId
	 */
	public void setSMDatastore(String action, String ssid, String driveNum, String dataStore, String mediumLabel, String timeout, String force, boolean genMode, String backupType, String restoreId) {
		this.addElement(new String(""), action);
		this.addElement("s", ssid);
		this.addElement("d", driveNum);
		this.addElement("L", dataStore);
		this.addElement("t", mediumLabel);
		this.addElement("n", timeout);
		this.addElement("o", force);
		this.addElement("b", backupType);
		this.addElement("I", restoreId);
		// This is emitted as a second -o after the force value, giving "-o <force> -o gen".
		if (genMode)
			this.addElement("o", "gen");
	}

	public void setSMDrive(String keyword, Long driveNum, String option) {
		this.addElement(new String(""), keyword);
		// The Long is converted to text; null leaves it out.
		this.addElement(new String(""), driveNum);
		this.addElement(new String(""), option);
	}

	/**
	 * Sets sm_drive_sts list of possible commands.
	 * @param option1
	 * @param option2
	 * @param option3
	 */
	public void setSMDriveSts(String option1, String option2, String option3) {
		this.addElement(new String(""), option1);
		this.addElement(new String(""), option2);
		this.addElement(new String(""), option3);
	}

	/**
	 * Sets sm_info list of possible commands.
	 * @param option1
	 * @param option2
	 * @param option3
	 */
	public void setSMInfo(String option1, String option2, String option3) {
		this.addElement(new String(""), option1);
		this.addElement(new String(""), option2);
		this.addElement(new String(""), option3);
	}

	/**
	 * Sets the following command and their options:<br />
	 * <pre>
	 * sm_inventory -l loader-No. -m mediumpool -d drive_number -i [ run | init ] -t medium-type -s [ io | ioloc | storage | unknown ] -c label_flag -f [ slow | quick ] -G drive-group
     *       -n without Barcode
	 * </pre>
	 * @param loaderNumber
	 * @param mediaPool
	 * @param driveNumber
	 * @param action
	 * @param volumeType
	 * @param slotArea
	 * @param labelFlag
	 * @param fastMode
	 * @param driveGroup
	 * @param storagePoolLocation
	 * @param verbose
	 * @param adjustWithBarcode
	 */
	public void setSMInventory(Long loaderNumber, String mediaPool, Long driveNumber, String action, String volumeType, String slotArea, Boolean labelFlag, Boolean fastMode, String driveGroup, String storagePoolLocation, String verbose, Boolean adjustWithBarcode) {
		// The Boolean options labelFlag, fastMode and adjustWithBarcode are bare flags. Each is
		// emitted without a value and only when TRUE.
		this.addElement("l", loaderNumber);
		this.addElement("m", mediaPool);
		this.addElement("d", driveNumber);
		this.addElement("i", action);
		this.addElement("t", volumeType);
		this.addElement("s", slotArea);
		this.addElement("c", labelFlag);
		this.addElement("f", fastMode);
		this.addElement("G", driveGroup);
		this.addElement("L", storagePoolLocation);
		this.addElement("v", verbose);
		this.addElement("n", adjustWithBarcode);
	}

	/**
	 * Sets parameters for sm_lisdb: <br />
	 * <pre>
	 * sm_lisdb  [ -se | -sq | -j_l | -j_lq ] [ -q_t fast | slow ] -j task-name -c client 
	 *   -se   results in an expanded task list (details of one task) 
	 *   -sq   results in an short task list (all tasks) 
	 *   -j_l  define the task, which should be send to stdout 
	 *   -j_lq define the task, which should be shown as expanded task list at stdout/sm_logfile 
	 *   -q_t:  fast  lists task_name only 
	 *          slow  lists task_name , session_ID ,  start_date+time  
	 *   -j   : send logfile to stdout 
	 * </pre>
	 * @param action
	 * @param qType
	 * @param task
	 */
	public void setSMLisDB(String action, String qType, String task) {
		this.addElement(new String(""), action);
		this.addElement(new String(""), qType);
		this.addElement(new String(""), task);
	}
	
	/**
	 * Sets parameter for sm_loader:<br />
	 * <pre>
	 * sm_loader 
     *  [ dataclean| barcode | initialise | initialise_all | initialise_pool| 
     *    fill | eject | import_all_insert | import_all | reset | 
     *    add_drive | remove_drive | add_loader | remove_loader  | setup ]
     *   -l loader_number 
     *   -d drive_number 
     *   -p port
     *   -o [ bc_database | all_with_bc | run | vacant  ]
     *   -s [ [ -s ][ from_slot | smadapters ] to_slot ] | ... 
     *   -L storage_pool 
     *   -P logfilepath
     *   -v [ standard | debug | very_debug ]
     * </pre>
	 * @param action
	 * @param loaderNumber
	 * @param driveNumber
	 * @param port
	 * @param slotNumberOrLabel
	 * @param option
	 * @param storeLocation
	 * @param logFile
	 * @param verbose
	 */
	public void setSMLoader(SMLoaderAction action, Long loaderNumber, String driveNumber, String port, String slotNumberOrLabel, String option, String storeLocation, String logFile, String verbose) {
		// action must not be null.
		this.addElement(new String(""), action.name());
		if (loaderNumber != null)
			this.addElement("l", loaderNumber);
		if (StringUtils.isNotBlank(driveNumber))
			this.addElement("d", driveNumber);
		if (StringUtils.isNotBlank(port))
			this.addElement("p", port);
		this.addElement("s", slotNumberOrLabel);
		this.addElement("o", option);
		this.addElement("L", storeLocation);
		this.addElement("P", logFile);
		this.addElement("v", verbose);
	}

	/**
	 * Sets parameter for sm_rexec. sm_rexec can be used with options directly as parameter.  
	 * @param outFile
	 * @param errFile
	 * @param verbose
	 * @param hostName
	 * @param option1
	 * @param option2
	 * @param option3 
	 */
	public void setSMRExec(String outFile, String errFile, String verbose, String hostName, String option1, String option2, String option3) {
		this.addElement("L", outFile);
		this.addElement("E", errFile);
		this.addElement("v", verbose);
		this.addElement(new String(""), hostName);
		this.addElement(new String(""), option1);
		this.addElement(new String(""), option2);
		this.addElement(new String(""), option3);
		
	}

	/**
	 * Sets parameters for sm_recover in the format:<br />
	 * <pre>
	 * sm_recover [ run | file | save | purge ] 
	 *   -d     drive_number 
     *   -f     saveset_ID 
     *   -F     saveset_ID_purge 
     *   -j     task_name
 	 *   -o     "sepuler=target,mode=use_inode[,no_prompt="saveset_ID"]"
 	 *   -P     sbx_passphrase
 	 *   -R     target_path
 	 *   -v     standard, debug, very_debug
 	 *   -V     standard, debug, very_debug
     *   -Y     unattended mode (default: set)
	 * </pre>
	 * @param action
	 * @param driveNum
	 * @param file
	 * @param outputFile
	 * @param task
	 * @param sepuler
	 * @param password
	 * @param targetPath
	 * @param verboseLevelSBC
	 * @param verboseLevelSMRecover
	 * @param unattendedMode (default Boolean.TRUE)
	 */
	public void setSMRecover(String action, String driveNum, String file, String outputFile, String task, 
			String sepuler, String password, String targetPath, String verboseLevelSBC, String verboseLevelSMRecover, Boolean unattendedMode) {
		this.addElement(new String(""), action);
		this.addElement("d", driveNum);
		this.addElement("f", file);
		this.addElement("F", outputFile);
		this.addElement("j", task);
		this.addElement("o", sepuler);
		this.addElement("P", password);
		this.addElement("R", targetPath);
		this.addElement("v", verboseLevelSBC);
		this.addElement("V", verboseLevelSMRecover);
		
		// Null counts as TRUE, so -Y is omitted only when FALSE is passed explicitly.
		if (unattendedMode == null || unattendedMode) {
			unattendedMode = true;
		}
		this.addElement("Y", unattendedMode);
		
	}

	/**
	 * @param searchPattern
	 * @param searchType
	 * @param client
	 * @param from
	 * @param to
	 * @param task
	 */
	public void setSMSearchLis(String searchPattern, ExeProcess.SEARCH_TYPE searchType, String client, Date from, Date to, String task) {
		if (StringUtils.isNotBlank(client)) {
			this.addElement("c", client);
		}
		if (StringUtils.isNotBlank(task)) {
			this.addElement("j", task);
		}
		// Missing dates give blank values, which getCommandList skips, so -B and -E appear only
		// when set.
		this.addElement("B", from != null ? DateUtils.dateToDateOnlyStr(from) : "");
		this.addElement("E", to != null ? DateUtils.dateToDateOnlyStr(to) : "");
		this.addElement("q", searchPattern);
		if (searchType != null) {
			// Enum names are lowercased, e.g. IREGEX is passed as "-o iregex".
			this.addElement("o", searchType.toString().toLowerCase());
		}
	}
	
	/**
	 * Sets options -o option_name -u login-name -c client_name -m secret_key -l log_flag 
     *               -d domain_flag -r language_code -v verbose_mode
	 * @param function [ inst | deinst | update | update_daemon | activate_sesam | activate_uac 
	 *         | familie | key | import_gauth_key | import_users | cmp_user | cmp_user_force | exchange_gauth_key ]
	 * @param options follows the keyword
	 * @param user
	 * @param client
	 * @param rights
	 * @param language
	 * @param verbose
	 * @param ldapEnabled
	 * @param adEnabled
	 */
	public void setSMSetup(String function, String options, String user, String client, String rights, String language, String verbose, boolean ldapEnabled, boolean adEnabled) {
		this.addElement(new String(""), function);
		this.addElement("o", options);
		this.addElement("r", language);
		this.addElement("v", verbose);
		this.addElement("u", user);
		this.addElement("c", client);
		this.addElement("m", rights);
		// The LDAP and AD flags are written only for activate_uac, each as "1" or "0".
		if ("activate_uac".equals(function)) {
			this.addElement("l", ldapEnabled ? "1" : "0");
			this.addElement("d", adEnabled ? "1" : "0");
		}
	}

	/**
	 * @param action
	 * @param task
	 * @param saveset
	 * @param taskType - script,VerifyType or "script" for type SCRIPT 
	 * 	params with "full" or "quick"
	 * @param taskTypeOption
	 * @param option - "no read verify"
	 * @param secondParam
	 * @param textParam
	 * @param fourthParam
	 * @param fifthParam
	 * @param credentialsId
	 * 			- passed as "credential=&lt;id&gt;" argument of an additional -o parameter,
	 * 				followed by the additional options if any, e.g.:
	 * 						-o credential=xyz,no_read_verify
	 * 						-o credential=xyz
	 * @param additionalOptions of type "-o key=value"
	 */
	public void setSMSho(String action, String task, String saveset, String taskType, String taskTypeOption, String option, String secondParam, String textParam, String fourthParam, String fifthParam, Long credentialsId, String additionalOptions) {
		this.addElement(new String(""), action);
		this.addElement("j", task);
		this.addElement("s", saveset);
		this.addElement("t", taskType);
		this.addElement("a", taskTypeOption);
		this.addElement("o", option);
		// The credential id and the extra options share one -o value. For example, id 42 with
		// "no_read_verify" gives "-o credential=42,no_read_verify".
		if (credentialsId != null) {
			this.addElement("o", "credential=" + credentialsId.toString() + (StringUtils.isNotBlank(additionalOptions)?"," + additionalOptions :""));
		} else if (StringUtils.isNotBlank(additionalOptions)) {
			this.addElement("o", additionalOptions);
		}
		// The positional values follow all flags in this order. A null or blank one is skipped and
		// the later ones move forward.
		this.addElement(new String(""), secondParam);
		this.addElement(new String(""), textParam != null ? UTF8Utils.convertToUTF8(textParam) : "");
		this.addElement(new String(""), fourthParam);
		this.addElement(new String(""), fifthParam);
	}

	/**
	 * @param searchFlag
	 * @param genFlag - e.g. items
	 * @param mailFlag
	 * @param savesetID
	 * @param searchOption - e.g. f
	 * @param searchPattern
	 * @param dir
	 */
	public void setSMLisItems(Boolean searchFlag, String genFlag, String mailFlag, String savesetID, String searchOption, String searchPattern, String dir) {
		if (Boolean.TRUE.equals(searchFlag)) {
			this.addElement("S", true);		
		}
		this.addElement("G", genFlag);
		this.addElement("M", mailFlag);
		this.addElement("s", savesetID);
		if (searchPattern != null) {
			// With search on, the pattern follows "-o f" as a separate positional value. Otherwise
			// the pattern itself is the -o value.
			if ( Boolean.TRUE.equals(searchFlag)) {
				this.addElement("o", "f");		
				this.addElement(new String(""), searchPattern);		
			} else {
				this.addElement("o", searchPattern);		
			}
		}
		if (dir != null) {
			// "--" already starts with a dash and is not prefixed again, so this yields "-- dir",
			// e.g. "-- /var/data".
			this.addElement("--", dir);	
		}
	}
	
	/**
	 * Sets this options:<br />
	 * 	Keyword: dir<br />
	 * 	client<br />
	 * 	/client/path<br />
	 * @param client
	 * @param path
	 */
	public void setSMCmdActionDir(String client, String path) {
			this.addElement(new String(""), "dir");
			this.addElement(new String(""), "client");
			// For example, client "c1" and path "data" give "/c1/data".
			String cliPath = "/"+client+"/"+path;
			this.addElement(new String(""), cliPath);
	}
	
	/**
	 * @param action
	 * @param client
	 * @param saveset
	 * @param nfsInterface
	 * @param vCenter
	 * @param drives
	 * @param restoreId
	 * @param esxServer
	 * @param mount
	 */
	public void setSMPrepareVMDK(String action, String client, String saveset,
			String nfsInterface, String vCenter, String drives, 
			String restoreId, String esxServer, String mount) {
		
		this.addElement(new String(""), action);
		this.addElement("c", client);
		this.addElement("s", saveset);
		this.addElement("S", nfsInterface);
		this.addElement("I", restoreId);
		this.addElement("V", vCenter);
		this.addElement("E", esxServer);
		this.addElement("o", mount);
		// The whole string goes into one -R; the Collection overload writes one -R per drive.
		if(drives!= null){
			this.addElement("R", drives);
		}
	}
	
	/**
	 * @param action [ setup | delete | del_rid | list | status ]
	 * @param client
	 * @param saveset
	 * @param nfsInterface
	 * @param vCenter
	 * @param drives
	 * @param restoreId
	 * @param esxServer
	 * @param mount
	 */
	public void setSMPrepareVMDK(String action, String client, String saveset,
			String nfsInterface, String vCenter, Collection<String> drives,
			String restoreId, String esxServer, String mount) {
		this.addElement(new String(""), action);
		this.addElement("c", client);
		this.addElement("s", saveset);
		this.addElement("S", nfsInterface);
		this.addElement("I", restoreId);
		this.addElement("V", vCenter);
		this.addElement("E", esxServer);
		this.addElement("o", mount);
		if (drives != null) {
			// One "-R drive" pair is written per entry, in iteration order.
			for (String dr : drives) {
				this.addElement("R", dr);
			}
		}
	}

	/**
	 * @param action
	 * @param restoreTask
	 * @param proxy
	 * @param client
	 * @param restoreTarget
	 * @param mode
	 * @param restoreId
	 * @param saveset
	 * @param iFace
	 * @param mountDir
	 */
	public void setSMCopyVM(String action, String restoreTask, String proxy, String client, 
			String restoreTarget, String mode,	String restoreId, String saveset,
			String iFace, String mountDir) {
		this.addElement(new String(""), action);
		this.addElement("r", restoreTask);
		this.addElement("P", proxy);
		this.addElement("c", client);
		this.addElement("s", saveset);
		this.addElement("I", restoreId);
		this.addElement("R", restoreTarget);
		this.addElement("S", iFace);
		this.addElement("o", mode);
		this.addElement("m", mountDir);
	}
	
	/**
	 * hostName and "sm_client" are positional and come ahead of the options. Verbose is always
	 * written, as "-v 1" or "-v 0".
	 */
	public void setRemoteSMClientBrowseDir(String hostName, String path, boolean verbose) {
		this.addElement(new String(""), hostName);
		this.addElement(new String(""), "sm_client");
		this.addElement("v", verbose?"1":"0");
		this.addElement("f", "D");
		this.addElement("n", path);
	}
	
	public void setSMSesam(String function, List<String> savesets, String preferredMediaPool, 
			String eol, Long drive, String user, String label, boolean singleSaveset) {
		this.addElement(new String(""), function);
		
		// function must not be null.
		boolean adjustEol = function.equals("adjust_eol");
		
		// Outside adjust_eol only the first saveset is passed, as -s; the rest are ignored.
		if (!adjustEol && savesets != null && !savesets.isEmpty()) {
			this.addElement("s", savesets.get(0));
		}
		this.addElement("m", preferredMediaPool);
		this.addElement("E", eol);
		this.addElement("d", drive);
		this.addElement("t", label);
		// Surrounding whitespace is trimmed, and a null user leaves -u out.
		this.addElement("u", StringUtils.trim(user));
		if (adjustEol) {
			if (singleSaveset) {
				this.addElement("o", "single_saveset");
			}
			// For adjust_eol every saveset is appended positionally after all options.
			if (savesets != null && !savesets.isEmpty()) {
				for(String saveset : savesets) {
					this.addElement(new String(""), saveset);
				}
			}
		}
	}
	
	/**
	 * @param param
	 */
	public void setSMGlbvInfo(String param) {
		// "r" is the first positional argument and param the second.
		this.addElement(new String(""), "r");
		this.addElement(new String(""), param);
	}
}
