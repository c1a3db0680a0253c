/*
 * Declares the remote command calls that the client can start, one method per command, each
 * returning an ExeInfo that describes the run. All but executeSMShoWrite declare SocketException
 * and ServiceException, so callers must handle a broken connection and a service failure
 * separately. Most methods take a leading boolean, named sync where it is named, followed by
 * string arguments in a fixed position order. The caller is responsible for that order because
 * many parameters share the type String. Two names are overloaded with different parameter lists,
 * so callers select a variant by argument count and types.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.net.SocketException;

public interface ExeServiceNew {

	/**
	 * The trailing forcestart is a Boolean wrapper rather than a primitive, so callers may pass
	 * null as well as true or false.
	 */
	public ExeInfo executeSMRecover(boolean sync, String proga, String label,
			String comment, String dateValue, String timeValue, String subDir,
			String mediaid, String daysonvio, String path, String user,
			Boolean forcestart) throws SocketException,
			ServiceException;

	public ExeInfo executeSMBreak(boolean sync, String server, String user,
			String password, Long id, String query, String queryDate,
			String proga, String label, String dateValue, String timeValue,
			String lisTarget, String options) throws SocketException,
			ServiceException;

	public ExeInfo executeSMArch(boolean sync, String wLabel, String path,
			String opt, String dateValue, String timeValue,
			String servaccInput, String servaccTarget, String proga,
			String label, String host, String action, String comment,
			String server)
			throws SocketException, ServiceException;

	/**
	 * The ids here and batchMode are wrapper types, so unlike the leading primitive sync flag they
	 * can be passed as null.
	 */
	public ExeInfo executeSMInventory(boolean sync, Long dsRestrictId,
			String media, Long backup_id, String bgroup, String cachedir,
			String drive, Boolean batchMode, String proga, String label,
			String options, String dateValue, String timeValue)
			throws SocketException, ServiceException;

	public ExeInfo executeSMDatastore(boolean sync, String coreId,
			String httpPort, String httpServer, String encryptKey, String id,
			String type, String path, boolean fdBackup,
			String securkey) throws SocketException, ServiceException;

	public ExeInfo executeSMInfo(boolean sync, String arg1, String arg2,
			String arg3) throws SocketException, ServiceException;

	public ExeInfo executeSMRExec(boolean sync, String host, String cmd,
			String wDir, String dsParam, String comment, String user,
			String server)
			throws SocketException, ServiceException;

	/**
	 * Five-argument form of executeSMSho; the eleven-argument overload further down takes data and
	 * client first, and callers pick a variant by argument count.
	 */
	public ExeInfo executeSMSho(boolean sync, String arg1, String arg2,
			String arg3, String arg4, String arg5) throws SocketException,
			ServiceException;

	public ExeInfo executeSMConfigDrives(boolean sync, Long hwId)
			throws SocketException, ServiceException;

	public ExeInfo executeSMConfigLoaders(boolean sync, Long hwId)
			throws SocketException, ServiceException;

	public ExeInfo executeSMDailySchedule(boolean sync, String dateValue)
			throws SocketException, ServiceException;

	/**
	 * The action is the typed SMLoaderAction and id is a Long, while the remaining seven values
	 * are positional strings whose order the caller must match exactly.
	 */
	public ExeInfo executeSMLoader(boolean sync,
			SMLoaderAction action, Long id, String argument, String argument3,
			String argument4, String arg, String argument2, String arg2) throws SocketException, ServiceException;

	public ExeInfo executeSMDriveSts(boolean sync, String argument, String argument3,
			String arg) throws SocketException, ServiceException;

	public ExeInfo executeSMProcessSts(boolean sync, String argument, String argument3)
			throws SocketException, ServiceException;

	public ExeInfo executeSMConfigClient(boolean sync, String asg1, String arg2,
			String arg3, String args, String argument2, String argument3,
			String argument4) throws SocketException, ServiceException;

	public ExeInfo executeSMLisItems(boolean sync, Boolean b, String s,
			String s2, String s3, String s4, String s5)
			throws SocketException, ServiceException;

	public ExeInfo executeSMSearchLis(boolean sync, String s1, String s2,
			String s3, String s4) throws SocketException, ServiceException;

	public ExeInfo executeSMSetup(boolean sync, String argument,
		String argument3, String arg, String args, String argument2,
		String argument4, String argument5) throws SocketException, ServiceException;

	public ExeInfo executeSMDrive(boolean sync, String wstr, Long arg2,
			String arg3) throws SocketException, ServiceException;

	public ExeInfo executeSMSepulerCal(boolean sync, String ipadr,
			String argument3, String arg) throws SocketException,
			ServiceException;

	/**
	 * This is the only method here that declares no checked exception, and it has no leading sync
	 * flag.
	 */
	public ExeInfo executeSMShoWrite(String targetDir, String targetClient, String object) ;

	/**
	 * Overloaded with the later executeSmDbUpdate(String, boolean); here force is a String and
	 * comes after the file name.
	 */
	public ExeInfo executeSmDbUpdate(String filename, String force) throws SocketException, ServiceException;

	/**
	 * The export dialog calls this with the function name export followed by the chosen file name.
	 */
	public ExeInfo executeSmDbExport(String function,String filename) throws SocketException, ServiceException;

	/**
	 * The second executeSmDbUpdate variant takes force first and adds a boolean test flag, with no
	 * file name.
	 */
	public ExeInfo executeSmDbUpdate(String force, boolean test) throws SocketException, ServiceException;

	/**
	 * esxhost is typed Object, so the compiler does not check what callers pass in that position.
	 */
	public ExeInfo executeSMVMDKInterface(boolean b, String mode, String name,
			String user, String key, String pass, Object esxhost, String id,
			String path, boolean b2, String value, String times)
			throws SocketException, ServiceException;

	public ExeInfo executeSMCopyFiles(boolean sync,String path,String opt,String list,String media, String extra, String dateValue,
			String timeValue, String label,String server,String user, String passwd, String options) throws SocketException, ServiceException;

	public ExeInfo executeRemoteSMClient(boolean b, String sesamadm, String cmd)
			throws SocketException, ServiceException;

	public ExeInfo executeSMCMD(String sesamadm, boolean b, boolean c) throws SocketException, ServiceException;

	public ExeInfo executeSmSesam(boolean b, String asg1, String arg2, String arg3)
			throws SocketException, ServiceException;

	/**
	 * Eleven-argument overload of executeSMSho, chosen by argument count over the five-argument
	 * form above.
	 */
	public ExeInfo executeSMSho(boolean sync, String data, String client,
			String arg3, String arg4, String arg5, String arg6, String arg7,
			String arg8, String arg9, String arg10) throws SocketException, ServiceException;

	public ExeInfo executeSMGlbv(boolean b, String wDir) throws SocketException, ServiceException;
}
