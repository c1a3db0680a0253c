package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.core.types.SMLoaderAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds the command line as ordered {parameter, argument} pairs; the order of the addElement calls
 * is the order of the tokens in the command.
 */
public class ExeFormatter {
	Vector<Object[]> _vParameter = new Vector<Object[]>();
	private String _filename;
	private String QUOTE_MARK = "\"";

	/**
	 * Constructor
	 * 
	 * @param sync (- true - for call from command line, - false - for call from
	 *        GUI -)
	 * @param filename (file name of the program - preceded by full path)
	 */
	public ExeFormatter(boolean sync, String filename) {
		// From the GUI the program is started through sm_gui_request, so that token must come
		// before the program file name.
		if (!sync) {
			addElement(null, "sm_gui_request");
		}
		_filename = filename;
		addElement(null, _filename);
	}

	/**
	 * returns the Parameter Array
	 * 
	 * @return
	 */
	public List<String> getCommandList(boolean withQuotes) {
		// Pairs with an empty or null argument and Boolean false produce no tokens. A parameter
		// without a leading dash gets one, so "d" becomes "-d". An empty parameter leaves only the
		// argument as a positional token.
		Iterator<Object[]> it = _vParameter.iterator();
		List<String> list = new ArrayList<>();
		while (it.hasNext()) {
			Object[] elem = it.next();
			String parameter = (String) elem[0];
			String argument = null;
			// A Boolean argument is a switch: true emits only "-parameter" and false emits
			// nothing.
			if (elem[1] != null && elem[1] instanceof Boolean) {
				boolean setOnlyParameter = false;
				setOnlyParameter = ((Boolean) elem[1]).booleanValue();
				if (setOnlyParameter) {
					if (parameter != null && parameter.length() > 0) {
						if (!parameter.startsWith("-")) {
							parameter = "-" + parameter;
						}
						if (withQuotes) {
							parameter = QUOTE_MARK + parameter + QUOTE_MARK;
						}
						list.add(parameter);
					}
				}
			} else {
				if (elem[1] instanceof String) {
					argument = (String) elem[1];
				}
				// An empty argument drops the whole pair, including its parameter, so optional
				// settings can be passed as null.
				if (argument != null && argument.length() != 0) {
					if (parameter != null && parameter.length() > 0) {
						if (!parameter.startsWith("-")) {
							parameter = "-" + parameter;
						}
						if (withQuotes) {
							parameter = QUOTE_MARK + parameter + QUOTE_MARK;
						}
						list.add(parameter);
					}
					// The argument is compared with the already prefixed and possibly quoted
					// parameter.
					if (argument instanceof String && !parameter.equals(argument)) {
						if (withQuotes) {
							argument = QUOTE_MARK + argument + QUOTE_MARK;
						}
						list.add(argument);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Adds a new command parameter/argument pair to the vector
	 * 
	 * @param parameter
	 * @param argument
	 */
	public void addElement(String parameter, Object argument) {
		// Nulls become "", so the pair is later skipped if the argument is empty. A null Boolean
		// is also stored as "" and is skipped rather than treated as false.
		if (parameter == null) {
			parameter = "";
		}
		if (argument == null) {
			argument = "";
		}
		_vParameter.addElement(new Object[] { parameter, argument });
	}

	/**
	 * Adds a new command parameter/argument pair to the vector
	 * 
	 * @param parameter
	 * @param argument
	 */
	public void addElement(String parameter, Long argument) {
		if (parameter == null) {
			parameter = "";
		}
		// A null Long is stored as null. It is neither a Boolean nor a String, so the pair
		// produces no token; 5 is stored as "5".
		if (argument == null) {
			_vParameter.addElement(new Object[] { parameter, argument });
		} else {
			_vParameter.addElement(new Object[] { parameter, String.valueOf(argument) });
		}
	}

	/**
	 * Creates the String that would be temlate-defined command for the
	 * subsequent Application
	 * 
	 * @return
	 */
	public String getCommand() {
		// Builds one space-separated string from the unquoted list. Only tokens that contain a
		// space are quoted: a token my dir becomes "my dir". A token already wrapped in quotes is
		// left as it is.
		StringBuffer sb = new StringBuffer();
		List<String> list = getCommandList(false);
		Iterator<String> it = list.iterator();
		while (it.hasNext()) {
			String elem = it.next();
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
	 * Creates the call of sm_arch (application, that launch the subsequent
	 * java-class "sm_arch") by correct parameters
	 * 
	 * @param _func
	 * @param _drive
	 * @param _pool
	 * @param _inmode
	 * @param _extident
	 * @param _option
	 * @param _label
	 * @param _type
	 * @param _client
	 * @param _bc
	 * @param _location
	 * @param _ss
	 * @param _verbose
	 */
	public void setSMArchCommand(String _func, String _drive, String _pool, String _inmode, String _extident, String _option,
			String _label, String _type, String _client, String _bc, String _location, String _ss, String _verbose) {
		// The function comes first as a positional token; every other value becomes a "-x value"
		// option.
		addElement("", _func);
		addElement("d", _drive);
		addElement("m", _pool);
		addElement("i", _inmode);
		addElement("I", _extident);
		addElement("o", _option);
		addElement("t", _label);
		addElement("T", _type);
		addElement("c", _client);
		addElement("b", _bc);
		addElement("L", _location);
		addElement("s", _ss);
		addElement("v", _verbose);

	}

	/**
	 * Creates the call of sm_break (application, that launch the subsequent
	 * java-class "sm_break") by correct parameters
	 * 
	 * @param _caller
	 * @param _stserver
	 * @param _sesam_server
	 * @param _drive
	 * @param _drive_group
	 * @param _savesetid
	 * @param _backupsaveid
	 * @param _restoreid
	 * @param _migrationid
	 * @param _pid
	 * @param _trace_file
	 * @param _verb
	 */
	public void setSMBreak(String _caller, String _stserver, String _sesam_server, Long _drive, String _drive_group, String _savesetid,
			String _backupsaveid, String _restoreid, String _migrationid, String _pid, String _trace_file, String _verb) {
		addElement("u", _caller);
		addElement("S", _stserver);
		addElement("C", _sesam_server);
		// Long overload: a null drive is left out.
		addElement("d", _drive);
		addElement("g", _drive_group);
		addElement("s", _savesetid);
		addElement("b", _backupsaveid);
		addElement("r", _restoreid);
		addElement("c", _migrationid);
		addElement("p", _pid);
		addElement("t", _trace_file);
		addElement("v", _verb);
	}

	/**
	 * Creates the call of sm_config client (application, that launch the
	 * subsequent java-class "sm_config client") by correct parameters
	 * 
	 * @param _cli_selection
	 * @param _cli_client
	 * @param _cli_OS
	 * @param _cli_location
	 * @param _cli_address
	 * @param _cli_mode
	 * @param _cli_sender
	 */
	public void setSMConfigClient(String _cli_selection, String _cli_client, String _cli_OS, String _cli_location, String _cli_address,
			String _cli_mode, String _cli_sender) {

		addElement("i", _cli_selection);
		addElement("c", _cli_client);
		addElement("o", _cli_OS);
		addElement("l", _cli_location);
		addElement("a", _cli_address);
		addElement("m", _cli_mode);
		addElement("s", _cli_sender);
	}

	/**
	 * Creates the call of sm_config drives (application, that launch the
	 * subsequent java-class "sm_config drives") by correct parameters
	 * 
	 * @param _drive_num
	 */
	public void setSMConfigDrives(Long _drive_num) {
		// A null number adds an empty pair, which emits nothing.
		if (_drive_num == null) {
			addElement("", "");
		} else {
			addElement("", String.valueOf(_drive_num));
		}
	}

	/**
	 * Creates the call of sm_config loaders (application, that launch the
	 * subsequent java-class "sm_config loaders") by correct parameters
	 * 
	 * @param _actLoader
	 */
	public void setSMConfigLoaders(Long _actLoader) {
		if (_actLoader == null) {
			addElement("", "");
		} else {
			addElement("", String.valueOf(_actLoader));
		}
	}

	/**
	 * Creates the call of sm_daily schedule (application, that launch the
	 * subsequent java-class "sm_daily schedule") by correct parameters
	 * 
	 * @param _sccb
	 */
	public void setSMDailySchedule(String _sccb) {

		addElement("", _sccb);
	}

	/**
	 * Creates the call of sm_ds (application, that launch the subsequent
	 * java-class "sm_ds") by correct parameters
	 * 
	 * @param _function
	 * @param _ssid
	 * @param _drives
	 * @param _sesam_data_store
	 * @param _mediumlabel
	 * @param _nomove
	 * @param _force
	 * @param _showconf
	 * @param _calltype
	 */
	public void setSMDatastore(String _function, String _ssid, String _drives, String _sesam_data_store, String _mediumlabel, String _nomove,
			String _force, boolean _showconf, String _calltype) {
		addElement("", _function);
		addElement("s", _ssid);
		addElement("d", _drives);
		addElement("L", _sesam_data_store);
		addElement("t", _mediumlabel);
		addElement("n", _nomove);
		addElement("o", _force);
		// When _showconf is set, a second "-o gen" follows any "-o" from _force, so both appear.
		addElement("b", _calltype);
		if (_showconf) {
			addElement("o", "gen");
		}
	}

	/**
	 * Creates the call of sm_drive (application, that launch the subsequent
	 * java-class "sm_drive") by correct parameters
	 * 
	 * @param _keyword
	 * @param _drivenum
	 * @param _option
	 */
	public void setSMDrive(String _keyword, Long _drivenum, String _option) {
		addElement("", _keyword);
		addElement("", _drivenum);
		addElement("", _option);
	}

	/**
	 * Creates the call of sm_drivests (application, that launch the subsequent
	 * java-class "sm_drivests") by correct parameters
	 * 
	 * @param _drive
	 * @param _requesttime
	 * @param _requestDay
	 */
	public void setSMDriveSts(String _drive, String _requesttime, String _requestDay) {
		addElement("", _drive);
		addElement("", _requesttime);
		addElement("", _requestDay);
	}

	/**
	 * Creates the call of sm_info (application, that launch the subsequent java-class
	 * "sm_info") by correct parameters
	 * 
	 * @param _function
	 * @param _requesttime
	 * @param _requestDay
	 */
	public void setSMInfo(String _function, String _requesttime, String _requestDay) {
		addElement("", _function);
		addElement("", _requesttime);
		addElement("", _requestDay);
	}

	/**
	 * Creates the call of sm_inventory (application, that launch the subsequent java-class
	 * "sm_inventory") by correct parameters
	 * 
	 * @param loader
	 * @param pool
	 * @param drive
	 * @param action
	 * @param bctype
	 * @param range
	 * @param label
	 * @param barcode
	 * @param drivegroup
	 * @param storepool
	 * @param verbose
	 * @param smchlocm
	 */
	public void setSMInventory(Long loader, String pool, Long drive, String action, String bctype, String range, Boolean label,
			String barcode, String drivegroup, String storepool, String verbose, String smchlocm) {
		addElement("l", loader);
		addElement("m", pool);
		addElement("d", drive);
		addElement("i", action);
		addElement("t", bctype);
		addElement("s", range);
		// A Boolean goes to the Object overload: true emits "-c" alone, while false or null emit
		// nothing.
		addElement("c", label);
		addElement("f", barcode);
		addElement("G", drivegroup);
		addElement("L", storepool);
		addElement("v", verbose);
		addElement("n", smchlocm);

	}

	/**
	 * Creates the call of sm_lis db (application, that launch the subsequent
	 * java-class "sm_lis_db") by correct parameters
	 * 
	 * @param _mediapool
	 * @param _options
	 * @param _barcode
	 */
	public void setSMLisDB(String _mediapool, String _options, String _barcode) {
		addElement("", _mediapool);
		addElement("", _options);
		addElement("", _barcode);
	}

	/**
	 * Creates the call of sm_loader (application, that launch the subsequent java-class
	 * "sm_loader") by correct parameters
	 * 
	 * @param _sub_command
	 * @param _loadernum
	 * @param _drives
	 * @param _slotnum
	 * @param _pool
	 * @param _datastore
	 * @param _logfilename
	 * @param _log
	 */
	public void setSMLoader(SMLoaderAction _sub_command, Long _loadernum, String _drives, String _slotnum, String _pool,
			String _datastore, String _logfilename, String _log) {
		// _sub_command must not be null, because name() is called on it.
		addElement("", _sub_command.name());
		addElement("l", _loadernum);
		addElement("d", _drives);
		addElement("s", _slotnum);
		addElement("o", _pool);
		addElement("L", _datastore);
		addElement("P", _logfilename);
		addElement("v", _log);
	}

	/**
	 * The address Attributes will be regulated for sm_processsts
	 * 
	 * @param _request_time
	 * @param _value
	 */
	public void setSMProcessSts(String _request_time, String _value) {
		addElement("", _request_time);
		addElement("", _value);

	}

	/**
	 * The address Attributes will be regulated for sm_rexec
	 * 
	 * @param _stdoutfile
	 * @param _stderrfile
	 * @param _verb
	 * @param _hostname
	 * @param _user
	 * @param _password
	 * @param _commandstring
	 */
	public void setSMRExec(String _stdoutfile, String _stderrfile, String _verb, String _hostname, String _user, String _password,
			String _commandstring) {
		addElement("L", _stdoutfile);
		addElement("E", _stderrfile);
		addElement("v", _verb);
		// The last four values are positional and must stay in this order after the options.
		addElement("", _hostname);
		addElement("", _user);
		addElement("", _password);
		addElement("", _commandstring);
	}

	/**
	 * The address Attributes will be regulated for sm_recover
	 * 
	 * @param _function
	 * @param _drive
	 * @param _savesetid
	 * @param _offsetsbc
	 * @param _jobid
	 * @param _device
	 * @param _databasepassword
	 * @param _basedir
	 * @param _verbsbc
	 * @param _verbSmRecover
	 * @param _unattended
	 */
	public void setSMRecover(String _function, String _drive, String _savesetid, String _offsetsbc, String _jobid, String _device,
			String _databasepassword, String _basedir, String _verbsbc, String _verbSmRecover, Boolean _unattended) {
		addElement("", _function);
		addElement("d", _drive);
		addElement("f", _savesetid);
		addElement("F", _offsetsbc);
		addElement("j", _jobid);
		addElement("o", _device);
		addElement("P", _databasepassword);
		addElement("R", _basedir);
		addElement("v", _verbsbc);
		addElement("V", _verbSmRecover);
		// Unattended defaults to true, so "-Y" is emitted unless false is passed explicitly.
		if (_unattended == null)
			_unattended = true;
		addElement("Y", _unattended);
	}

	/**
	 * The address Attributes will be regulated for sm_search_lis
	 * 
	 * @param _searchpattern
	 * @param _from
	 * @param _to
	 * @param _task
	 */
	public void setSMSearchLis(String _searchpattern, String _from, String _to, String _task) {
		// Tokens are emitted in this order, not in the order of the method parameters.
		addElement("j", _task);
		addElement("B", _from);
		addElement("E", _to);
		addElement("q", _searchpattern);
	}

	/**
	 * The address Attributes will be regulated for sm_setup
	 * 
	 * @param _function
	 * @param _options
	 * @param _user
	 * @param _client
	 * @param _rights
	 * @param _language
	 * @param _verbose
	 */
	public void setSMSetup(String _function, String _options, String _user, String _client, String _rights, String _language,
			String _verbose) {
		addElement("", _function);
		addElement("o", _options);
		addElement("r", _language);
		addElement("v", _verbose);
		addElement("u", _user);
		addElement("c", _client);
		addElement("m", _rights);
	}

	/**
	 * The address Attributes will be regulated for sm_sho
	 * 
	 * @param _p1
	 * @param _task
	 * @param _saveset
	 * @param _taskType
	 * @param _taskTypeOption
	 * @param _option
	 * @param _p2
	 * @param _p3
	 * @param _p4
	 * @param _p5
	 */
	public void setSMSho(String _p1, String _task, String _saveset, String _taskType, String _taskTypeOption, String _option,
			String _p2, String _p3, String _p4, String _p5) {
		addElement("", _p1);
		addElement("j", _task);
		addElement("s", _saveset);
		addElement("t", _taskType);
		addElement("a", _taskTypeOption);
		addElement("o", _option);
		addElement("", _p2);
		addElement("", _p3);
		addElement("", _p4);
		addElement("", _p5);
	}

	/**
	 * The address Attributes will be regulated for sm_sho
	 * 
	 * @param _repl_header;
	 * @param _days;
	 * @param _data_store;
	 * @param _start_time;
	 * @param _status
	 */
	public void setSMSho(String _repl_header, String _days, String _data_store, String _start_time, String _status) {
		addElement("", _repl_header);
		addElement("", _days);
		addElement("", _data_store);
		addElement("", _start_time);
		addElement("", _status);
	}

	/**
	 * The address Attributes will be regulated for sm_sepuler cal
	 * 
	 * @param _Y_M_D;
	 * @param _l_r;
	 * @param _credatetime;
	 */
	public void setSMSepulerCal(String _Y_M_D, String _l_r, String _credatetime) {
		addElement("", _Y_M_D);
		addElement("", _l_r);
		addElement("", _credatetime);
	}

	/**
	 * The address Attributes will be regulated for sm_lis items
	 * 
	 * @param _fullDBSearch; full DB search
	 * @param _GenerateFolder; generate folder? (Union logic!)
	 * @param _LisMailer; lis mailer
	 * @param _Savesetid; savesetID (ssid)
	 * @param _PatternGenerate; search pattern (repetiton for path & filter)
	 * @param _dir
	 */
	public void setSMLisItems(Boolean _fullDBSearch, String _GenerateFolder, String _LisMailer, String _Savesetid,
			String _PatternGenerate, String _dir) {
		// _fullDBSearch is unboxed and must not be null. When it is set, "-S" is added, then "-o
		// f", and the pattern becomes positional instead of the value of "-o".
		if (_fullDBSearch) {
			addElement("S", true);
		}
		addElement("G", _GenerateFolder);
		addElement("M", _LisMailer);
		addElement("s", _Savesetid);
		if (_fullDBSearch) {
			addElement("o", "f");
			addElement("", _PatternGenerate);
		} else {
			addElement("o", _PatternGenerate);
		}
		// "--" already starts with a dash, so it is kept unchanged before the directory.
		addElement("--", _dir);
	}

	/**
	 * The address Attributes will be regulated for sm_cmd_action_dir
	 * 
	 * 
	 * @param _client; client
	 * @param _path; path
	 */
	public void setSMCmdActionDir(String _client, String _path) {
		addElement("", "dir");
		addElement("", "client");
		// For example, client host1 and path etc give "/host1/etc".
		String cliPath = "/" + _client + "/" + _path;
		addElement("", cliPath);
	}

	/**
	 * The address Attributes will be regulated for sm_prepare_VMDK
	 * 
	 * @param _function
	 * @param _clientID
	 * @param _ssid
	 * @param _nfsinterface
	 * @param _vsphereServer
	 * @param _drives
	 * @param _restoreID
	 * @param _esxServer
	 */
	public void setSMPrepareVMDK(String _function, String _clientID, String _ssid, String _nfsinterface, String _vsphereServer,
			String _drives, String _restoreID, String _esxServer) {
		addElement("", _function);
		addElement("c", _clientID);
		addElement("s", _ssid);
		addElement("S", _nfsinterface);
		addElement("I", _restoreID);
		addElement("V", _vsphereServer);
		addElement("E", _esxServer);
		// Only a non-null drives string adds "-R".
		if (_drives != null)
			addElement("R", _drives);
	}


	/**
	 * The address Attributes will be regulated for sm_prepare_VMDK
	 * 
	 * @param _function
	 * @param _clientID
	 * @param _ssid
	 * @param _nfsinterface
	 * @param _vsphereServer
	 * @param _drives
	 * @param _restoreID
	 * @param _esxServer
	 */
	public void setSMPrepareVMDK(String _function, String _clientID, String _ssid, String _nfsinterface, String _vsphereServer,
			Collection<String> _drives, String _restoreID, String _esxServer) {
		addElement("", _function);
		addElement("c", _clientID);
		addElement("s", _ssid);
		addElement("S", _nfsinterface);
		addElement("I", _restoreID);
		addElement("V", _vsphereServer);
		addElement("E", _esxServer);
		// One "-R drive" pair is added per element; a null collection adds none.
		if (_drives != null)
		for(String drive : _drives) 
			addElement("R", drive);
	}

	/**
	 * The address Attributes will be regulated for sm_copy_vm
	 * 
	 * @param _function
	 * @param _restore
	 * @param _proxyclient
	 * @param _clientID
	 * @param _target
	 * @param _mode
	 * @param _restoreID
	 * @param _interface
	 * @param _mountpath
	 */
	public void setSMCopyVM(String _function, String _restore, String _proxyclient, String _clientID, String _target, String _mode,
			String _restoreID, String _interface, String _mountpath) {
		addElement("", _function);
		addElement("r", _restore);
		addElement("P", _proxyclient);
		addElement("c", _clientID);
		addElement("I", _restoreID);
		addElement("R", _target);
		addElement("S", _interface);
		addElement("o", _mode);
		addElement("m", _mountpath);
	}

	/**
	 * Creates the call of sm_client browsedirectory (application, that launch
	 * the subsequent java-class "sm_client") by correct parameters. The
	 * duplicate call of sm_client is for the acces on remote (real available)
	 * server interface.
	 * 
	 * @param _nodename
	 * @param _dirname
	 */
	public void setRemoteSMClientBrowseDir(String _nodename, String _dirname) {
		// The node name and "sm_client" are positional, so the first program runs sm_client on
		// that node with "-f D -n dir".
		addElement("", _nodename);
		addElement("", "sm_client");
		addElement("f", "D");
		addElement("n", _dirname);
	}

	/**
	 * Creates the call of sm_sesam (application, that launch the
	 * subsequent java-class "sm_sesam") by correct parameters.
	 * 
	 * @param function
	 * @param saveset
	 * @param preferredMediaPool
	 */
	public void setSMSesam(String function, String saveset, String preferredMediaPool) {
		addElement("", function);
		addElement("s", saveset);
		addElement("m", preferredMediaPool);
	}

	/**
	 * Creates the call of sm_glb_status (application, that launch the
	 * subsequent java-class "sm_glb_status") by correct parameters.
	 * 
	 * @param param
	 */
	public void setSMGlbvInfo(String param) {
		// "r" is a positional token, not an option, so it appears without a dash.
		addElement("", "r");
		addElement("", param);
	}

}
