/*
 * Builds the argument list for a command-line program call as an ordered vector of (option letter,
 * value) pairs. The constructor queues the program prefix and file name, one or more setSM...
 * methods then append options in call order, and getCommandList or getCommand renders the queue.
 * Nothing is ever removed, so each setter call adds to whatever is already queued. Rendering turns
 * an option letter into a dash-prefixed flag, drops pairs whose value is empty, and emits a
 * Boolean value as a bare flag only when it is true.
 */
package de.dorrora.sesam.gui.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ExeFormatter {
	/**
	 * Each entry is {parameter, argument}; addElement guarantees the parameter is a String and the
	 * argument non-null, and an empty parameter marks a positional value.
	 */
	Vector <Object[]> _vParameter = new Vector<Object[]>();
	private String _filename;
	private String _user;
	private String _sync;
	private String QUOTE_MARK = "\"";

	/**
	 * sync must be non-null; unless it is "s" in any case, the queue starts with the positional
	 * sm_gui_request before the file name, e.g. sync "a" and file "sm_info" render as
	 * sm_gui_request sm_info.
	 */
	public ExeFormatter(String user, String sync, String filename) {
		super();
		this._user = user;
		_sync = sync;
		if (!sync.equalsIgnoreCase("s"))
			addElement(null, "sm_gui_request");
		_filename = filename;
		addElement(null, _filename);
	}

	/**
	 * Renders the queue into separate tokens, optionally wrapping each in double quotes. Entries
	 * whose argument is neither Boolean nor String are skipped, as are String arguments of length
	 * zero, so unset options vanish from the output.
	 */
	public List<String> getCommandList(boolean withQuotes) {
		Iterator<Object[]> it = _vParameter.iterator();
		List<String> list = new ArrayList<String>();
		while(it.hasNext()) {
			Object[] elem = (Object[])it.next();
			String parameter = (String)elem[0];
			String argument = null;
			// Boolean argument: a true value yields only the flag, e.g. {"Y", TRUE} gives -Y,
			// while false yields nothing.
			if (elem[1] != null && elem[1] instanceof Boolean) {
				boolean setOnlyParameter = false;
				setOnlyParameter = ((Boolean)elem[1]).booleanValue();
				if (setOnlyParameter && parameter != null && parameter.length() > 0) {
					// Letters gain a leading dash, while parameters such as "--" that already
					// start with one are kept as they are.
					if (parameter != null && !parameter.startsWith("-")) parameter = "-" + parameter;
					if (withQuotes) parameter = QUOTE_MARK + parameter +  QUOTE_MARK;
					list.add(parameter);
				}
			} else if (elem[1] instanceof String) {
				argument = (String)elem[1];
				if (argument != null && argument.length() != 0) {
					if (parameter != null && parameter.length() > 0) {
						if (parameter != null && !parameter.startsWith("-")) parameter = "-" + parameter;
						if (withQuotes) parameter = QUOTE_MARK + parameter + QUOTE_MARK;
						list.add(parameter);
					}
					// The value follows its flag, e.g. {"d", "2"} gives -d 2; it is left out when
					// it equals the already dashed and possibly quoted parameter, so {"-x", "-x"}
					// yields -x only once.
					if (argument instanceof String && !parameter.equals(argument)) {
						if (withQuotes) argument = QUOTE_MARK + argument +  QUOTE_MARK;
						list.add(argument);
				}
			}
		}
		}
		return list;
	}

	/**
	 * Nulls become empty strings, which getCommandList then skips, so callers can pass unset
	 * options unconditionally; a null Boolean therefore also becomes an empty String and is
	 * dropped.
	 */
	public void addElement(String parameter, Object argument) {
		if (parameter==null) parameter="";
		if (argument==null) argument="";
		_vParameter.addElement(new Object[] {parameter, argument});
	}

	/**
	 * Joins the unquoted tokens with single spaces, quoting only tokens that contain a space, e.g.
	 * [sm_info, -d, my file] becomes sm_info -d "my file".
	 */
	public String getCommand() {
		StringBuffer sb = new StringBuffer();
		List<String> list = getCommandList(false);
		for (Iterator<String> it=list.iterator();it.hasNext();) {
			String elem = (String)it.next();
			if (elem.contains(" "))
				sb.append(QUOTE_MARK + elem + QUOTE_MARK);
			else
				sb.append(elem);
			if (it.hasNext())
				sb.append(" ");
		}

		return sb.toString();
	}

	public void setSMArchCommand(String action, String driveNum, String pool, String introduceMode, String externalIdentifier, String introduceOption, String label, String mediaType, String client, String barcode, String mpLocation, String saveset, String verbose) {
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
	}

	public void setSMBreak(String caller, String remoteTapeServer, String sesamServer, String driveNum, String driveGrp, String savesetId, String backupSavesetId, String restoreId, String migrationId, String pid, String tracingFile, String verbose) {
		addElement("u", caller);
		addElement("S", remoteTapeServer);
		addElement("C", sesamServer);
		addElement("d", driveNum);
		addElement("g", driveGrp);
		addElement("s", savesetId);
		addElement("b", backupSavesetId);
		addElement("r", restoreId);
		addElement("c", migrationId);
		addElement("p", pid);
		addElement("t", tracingFile);
		addElement("v", verbose);
	}

	public void setSMConfigClient(String timestamp, String nodeName, String os, String location, String address, String mode, String sender) {
		addElement("i", timestamp);
		addElement("c", nodeName);
		addElement("o", os);
		addElement("l", location);
		addElement("a", address);
		addElement("m", mode);
		addElement("s", sender);
	}

	public void setSMConfigDrives(String driveNum) {
		addElement("", driveNum);
	}

	public void setSMConfigLoaders(String actLoader) {
		addElement("", actLoader);
	}

	public void setSMDailySchedule(String scheduleName) {
		addElement("", scheduleName);
	}

	public void setSMDatastore(String action, String driveNum, String dataStore, String mediumLabel, String noAction, String force) {
		addElement("", action);
		addElement("d", driveNum);
		addElement("L", dataStore);
		addElement("t", mediumLabel);
		addElement("n", noAction);
		addElement("o", force);
	}

	public void setSMDrive(String keyword, String driveNum, String option) {
		addElement("", keyword);
		addElement("", driveNum);
		addElement("", option);
	}

	public void setSMDriveSts(String value1, String value2, String value3) {
		addElement("", value1);
		addElement("", value2);
		addElement("", value3);
	}

	public void setSMInfo(String value1, String value2, String value3) {
		addElement("", value1);
		addElement("", value2);
		addElement("", value3);
	}

	/**
	 * user and sync are not queued; labelFlag is queued as a Boolean, so -c appears only when it
	 * is true.
	 */
	public void setSMInventory(String user, String sync, String loaderNumber,
			String mediaPool, String driveNumber, String action,
			String volumeType, String slotArea, Boolean labelFlag,
			String fastMode, String driveGroup, String storagePoolLocation,
			String verbose, String adjustWithBarcode) {
		addElement("l", loaderNumber);
		addElement("m", mediaPool);
		addElement("d", driveNumber);
		addElement("i", action);
		addElement("t", volumeType);
		addElement("s", slotArea);
		addElement("c", labelFlag);
		addElement("f", fastMode);
		addElement("G", driveGroup);
		addElement("L", storagePoolLocation);
		addElement("v", verbose);
		addElement("n", adjustWithBarcode);

	}
	public void setSMLisDB(String value1, String value2, String value3) {
		addElement("", value1);
		addElement("", value2);
		addElement("", value3);
	}

	public void setSMLoader(String action, String loaderNumber, String driveNumber, String slotNumberOrLabel, String option, String storeLocation, String logFile, String verbose) {
		addElement("", action);
		addElement("l", loaderNumber);
		addElement("d", driveNumber);
		addElement("s", slotNumberOrLabel);
		addElement("o", option);
		addElement("L", storeLocation);
		addElement("P", logFile);
		addElement("v", verbose);
	}

	public void setSMProcessSts(String value1, String value2) {
		addElement("", value1);
		addElement("", value2);
	}

	public void setSMRExec(String outFile, String errFile, String verbose, String hostName, String value1, String value2, String value3) {
		addElement("L", outFile);
		addElement("E", errFile);
		addElement("v", verbose);
		addElement("", hostName);
		addElement("", value1);
		addElement("", value2);
		addElement("", value3);
	}

	public void setSMRecover(String action, String driveNum, String file, String outputFile, String task, String sepuler, String password, String targetPath, String verboseLevelSBC, String verboseLevelSMRecover, Boolean unattendedMode) 	{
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
		// A null or true unattendedMode both produce the -Y flag; only an explicit false leaves it
		// out.
		if (unattendedMode == null || unattendedMode.booleanValue())
			unattendedMode = true;
		else
			unattendedMode = false;
		addElement("Y", unattendedMode);

	}

	public void setSMSearchLis(String searchpattern, String from, String to,
			String task) {
		addElement("j", task);
		addElement("B", from);
		addElement("E", to);
		addElement("q", searchpattern);
	}

	public void setSMSetup(String function, String options, String user, String client, String rights, String language, String verbose) {
		addElement("", function);
		addElement("o", options);
		addElement("r", language);
		addElement("v", verbose);
		addElement("u", user);
		addElement("c", client);
		addElement("m", rights);
	}

	/**
	 * user and sync are accepted but not queued; value1 is positional ahead of the options, and
	 * value2 to value5 follow them.
	 */
	public void setSMSho(String user, String sync, String value1, String task, String saveset,
			String taskType, String taskTypeOption, String option,
			String value2, String value3, String value4, String value5 ) {
		addElement("", value1);
		addElement("j", task);
		addElement("s", saveset);
		addElement("t", taskType);
		addElement("a", taskTypeOption);
		addElement("o", option);
		addElement("", value2);
		addElement("", value3);
		addElement("", value4);
		addElement("", value5);
	}

	/**
	 * Five positional values only; user and sync are not queued here either.
	 */
	public void setSMSho(String user, String sync, String value1, String value2, String value3, String value4, String value5) {
		addElement("", value1);
		addElement("", value2);
		addElement("", value3);
		addElement("", value4);
		addElement("", value5);
	}

	public void setSMSepulerCal(String value1, String value2, String value3) {
		addElement("", value1);
		addElement("", value2);
		addElement("", value3);

	}

	/**
	 * searchFlag is unboxed, so it must not be null. With searching on, the output is -S, the -G,
	 * -M and -s values, -o f and the pattern as a positional value; otherwise the pattern becomes
	 * the -o value. The trailing "--" is emitted before dir only when dir is non-empty.
	 */
	public void setSMLisItems(Boolean searchFlag, String genFlag, String mailFlag, String savesetID, String searchPattern, String dir) {

		if (searchFlag) {
			addElement("S", true);
		}
		addElement("G",genFlag);
		addElement("M",mailFlag);
		addElement("s",savesetID);
		if (searchFlag) {
			addElement("o","f");
			addElement("",searchPattern);
		} else {
			addElement("o",searchPattern);
		}

		addElement("--",dir);
	}

	public void setSMCmdActionDir(String client, String path) {
		addElement("","dir");
		addElement("","client");
		// The joined path is never empty, so it is always emitted; e.g. client "host1" and path
		// "tmp" give /host1/tmp.
		String cliPath = "/"+client+"/"+path;
		addElement("",cliPath);
	}

	public void setSMPrepareVMDK(String action, String client, String saveset,
			String nfsInterface, String vCenter, Object drives, String restoreId) {

		addElement("",action);
		addElement("c", client);
		addElement("s", saveset);
		addElement("S", nfsInterface);
		addElement("I", restoreId);
		// vCenter is queued twice, once as the -V value and once as a positional value.
		addElement("V", vCenter);
		addElement("", vCenter);
		// A String yields one -R pair; a Vector yields one -R pair per element, and elements that
		// are not non-empty Strings are dropped when rendering.
		if(drives instanceof String) {
			addElement("R", drives);
		} if(drives instanceof Vector<?>) {
			Vector<?> tmp = (Vector)drives;
			for(Iterator<?> it = tmp.iterator(); it.hasNext();) {
				addElement("R", it.next());
			}
		}
	}

	public void setSMCopyVM(String action, String restoreTask, String proxy,
			String client, String restoreTarget, boolean overwrite,String restoreId) {
		addElement("", action);
		addElement("r", restoreTask);
		addElement("P", proxy);
		addElement("c", client);
		addElement("I", restoreId);
		addElement("R", restoreTarget);
		// Only a true overwrite adds -o over; otherwise no -o option is queued.
		if(overwrite) {
			addElement("o", "over");
		}
	}

	/**
	 * Queues the host, sm_client, -f D and -n path, in that order.
	 */
	public void setRemoteSMClientBrowseDir(String hostName, String path) {
		addElement("", hostName);
		addElement("", "sm_client");
		addElement("f", "D");
		addElement("n", path);
	}

	public void setSMClientBrowseDir(String path) {
		addElement("f", "D");
		addElement("n", path);
	}

	public void setSMSesam(String function, String saveset, String preferredMediaPool) {
		addElement("",function);
		addElement("s", saveset);
		addElement("m", preferredMediaPool);
	}


}
