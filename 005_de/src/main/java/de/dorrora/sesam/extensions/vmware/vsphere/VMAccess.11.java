package de.dorrora.sesam.extensions.vmware.vsphere;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.gui.common.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class VMAccess {

	protected static SBCLogger sbcLogger = SBCLogger
			.getInstance(System.err);

	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();

	protected static String savesetValue = "";
	protected static String taskName = null;

	protected static VMConfig vmConfig = null;

	/**
	 * The default starts with "C", so openjob gets no -l, and CBT files are neither read nor
	 * created.
	 */
	protected static String _level = "COPY";

	protected static String vmdkSize;
	protected static String storageNode;

	protected static boolean vmdk = false;

	protected static String devicename = null;
	protected static String label = null;

	protected static String sesamServer;
	private static String _snapshotName;
	private static String _cbtChangeId;
	private static boolean jkSnapshotCreated = false;
	private static boolean jkRunOpenJob = false;
	private static String currentOpenJobSaveset = null;
	/**
	 * The starting value is non-zero, so a close sent before any command has finished reports "X".
	 */
	private static int lastCommandExitCode = 2;
	private static ShutdownHookThread shutdownHookThread;


	private static int executeBackupCBT(List<String> ret, String saveset,
			List<String> cbtFilePathes, List<String> lVMDK) throws Exception {
		String password = hParameter.get("password");
		password = encryptPassword('b', saveset, password);
		Iterator<String> it = ret.iterator();
		List<String> newCommand = new ArrayList<String>();
		boolean passwordIsSet = false;
		while (it.hasNext()) {
			String elem = it.next();
			// Section markers are dropped so that a single VSPHERE_CBT: marker, followed by the
			// disk list, ends the command.
			if (elem.equals("VSPHERE:")
					|| elem.equals("VSPHERE_CONFIG:")
					|| elem.equals("VSPHERE_MAIN:")
					|| elem.equals("VSPHERE_CBT:")) {
				continue;
			}
			if (elem.equals("-s")) {
				if (!passwordIsSet) {
					newCommand.add("-s");
					newCommand.add(saveset);
					// The original saveset value is consumed and replaced by the given saveset.
					// Only the first -s pair is rewritten.
					it.next();
					passwordIsSet = true;
				}
				continue;
			}
			if (elem.equals("-a")) {
				newCommand.add("-a");
				String val = it.next();
				val = replacePasswordAtCommand(password, val);
				newCommand.add(val);
				continue;
			}
			if (elem.equals("-o")) {
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, true);
				continue;
			}
			newCommand.add(elem);
		}
		newCommand.add("VSPHERE_CBT:");
		newCommand.addAll(lVMDK);
		int retVal = runCommandWithRetry(newCommand, false);
		return retVal;
	}

	private static String replacePasswordAtCommand(String password,
			String command) {
		// Only a value that follows a comma is replaced, up to the next comma. For example,
		// "host=h,passwd=old,user=u" becomes "host=h,passwd=<new>,user=u". A value that starts
		// with "passwd=" is left unchanged.
		if (command.contains(",passwd=")) {
			command = command.replaceAll(",passwd=[^,]*", ",passwd=" + password);
		}
		return command;
	}


	private static boolean sbc3003 = false;

	// Retries once after 10 seconds on exit code 3 or 139, unless an sbc-3003 message was logged
	private static int runCommandWithRetry(List<String> newCommand,
			boolean warningMessageIsValid) throws Exception {
		// With count at 1, the command runs at most twice.
		int count = 1;
		int retVal = -1;
		for (int i = 0; true; i++) {
			try {
				// This is cleared before every attempt, so only a message logged during the
				// current attempt can stop the retry.
				sbc3003 = false;
				retVal = runCommand(newCommand, warningMessageIsValid);
				break;
			} catch (VMException e) {
				retVal = e.getExitCode();
				sbcLogger.info("Exception: " + e.getMessage());
				sbcLogger.info("Failed command information: return_value="
						+ retVal + ",sbc-3003_log=" + Boolean.toString(sbc3003)
						+ ",try=" + i + "/" + count);
				if (((retVal == 3) || (retVal == 139)) && (!sbc3003)
						&& (i < count)) {

					String message = String.format(
							LocalStrings.getString("3991"), retVal);
					sbcLogger.infoL(message, "3991");
					sbcLogger.info("Wait 10 seconds until restart command");
					Thread.currentThread();
					Thread.sleep(10000L);
					continue;
				}
				throw e;
			}
		}
		return retVal;
	}


	@Deprecated
	private static Vector<String> createCBTFilesWithMap_OLD(String saveset)
			throws Exception {
		Map<String, String> mChangeIDConfig = null;
		if ((_level.startsWith("I")) || (_level.startsWith("D"))) {
			mChangeIDConfig = readChangeIDConfigFile();
		}


		Vector<String> vCBTFiles = new Vector<String>();

		List<String> lVmdk = vmConfig.getVMDKPathes();
		if (lVmdk == null) {
			return vCBTFiles;
		}
		Iterator<String> it = lVmdk.iterator();
		int drivePos = 0;
		while (it.hasNext()) {
			String vmdk = it.next();

			int ix = vmdk.indexOf(".vmdk");

			VMUtilities.VMDKContainer vmdkContainer = VMUtilities.parseVMDK(vmdk);
			String sourceVMDKfilename = vmdkContainer.getSourceVMDK();
			String dsName = vmdkContainer.getTargetDatastore();
			String sourceVMDK = vmdkContainer.getSourceFullName();

			String changeID = _cbtChangeId;
			if (mChangeIDConfig != null) {
				changeID = mChangeIDConfig.get(sourceVMDK);
			}

			String path = createCBTFile(vmdk, dsName, sourceVMDKfilename,
					false, saveset, changeID, drivePos);
			// Disks without block changes yield no file, but drivePos still advances, so disk
			// numbers stay tied to list positions.
			if (path != null) {
				vCBTFiles.add(path);
			}
			drivePos++;
		}
		return vCBTFiles;
	}

	private static Vector<String> createCBTConfigFile(String saveset)
			throws Exception {
		VMUtilities.logAsHeadLine("Create VMDK CBT files");

		Map<String, String> mChangeIDConfig = null;
		Vector<String> vCBTFiles = new Vector<String>();
		int drivePos = 0;
		if (_level.matches("I.*|D.*")) {
			String cIdFileName = createCBTFullFilename();
			sbcLogger.info("Read VMDK CBT config file '" + cIdFileName + "'");
			File f = new File(cIdFileName);

			if (!f.exists()) {
				throw new VMException("VM CBT config file '" + cIdFileName
						+ "' does not exist");
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(f)));
			List<String> lVmdk = vmConfig.getVMDKPathes();

			String lineStr;

			int pos = 0;
			while ((lineStr = in.readLine()) != null) {
				sbcLogger.info("> " + lineStr);

				// The groups are greedy. changeID takes the text after the last ",changeID=", and
				// VMDK and the snapshot path are split at the last "==::==".
				String patternStr = "label=(.*),VMDK=(.*)==::==(.*),changeID=(.*)";
				Pattern pattern = Pattern.compile(patternStr);
				Matcher matcher = pattern.matcher(lineStr);
				boolean matchFound = matcher.find();
				String label = null;
				String vmdk = null;
				String snapshotVMDK = null;
				String changeID = null;
				if (!matchFound) {
					throw new VMException(
							"VM changeID file use wrong format. ('label=.*,VMDK=.*==::==.*,changeID=.*')");
				}
				label = matcher.group(1);
				vmdk = matcher.group(2);

				// Skipped lines advance neither pos nor drivePos, so both count only the disks
				// that reach createCBTFile.
				boolean vmdkIndepentent = vmConfig.isVMDKIndependent(vmdk);
				if (vmdkIndepentent) {
					continue;
				}

				boolean vmdkExcluded = vmConfig.isDiscExcluded(pos, vmdk);
				if (vmdkExcluded) {
					continue;
				}

				snapshotVMDK = matcher.group(3);
				changeID = matcher.group(4);

				StringBuffer sb = new StringBuffer();

				VMUtilities.VMDKContainer vmdkContainer = VMUtilities.parseVMDK(vmdk);
				String dsName = vmdkContainer.getTargetDatastore();

				String sourceVMDK = null;

				// If no path matches, fullVMDKPath is left at the last listed path and sourceVMDK
				// stays null.
				Iterator<String> it = lVmdk.iterator();
				String fullVMDKPath = null;
				while (it.hasNext()) {
					fullVMDKPath = it.next();

					VMUtilities.VMDKContainer vmdkPathes = VMUtilities
							.parseVMDK(fullVMDKPath);
					String targetVMDK = vmdkPathes.getSourceFullName();
					if (targetVMDK.equals(vmdk)) {
						sourceVMDK = vmdkPathes.getSourceVMDK();
						break;
					}
				}

				String path = createCBTFile(fullVMDKPath, dsName, sourceVMDK,
						false, saveset, changeID, drivePos);
				if (path != null) {
					vCBTFiles.add(path);
				}
				drivePos++;
				pos++;
			}


			in.close();
		} else if (_level.matches("F.*")) {
			vCBTFiles = createCBTFilesWithMap_OLD(saveset);
		}

		VMUtilities.logAsHeadLine("Create VMDK CBT files finished");
		return vCBTFiles;
	}

	private static String createCBTFullFilename() throws Exception {
		String path = getTimesPath();
		StringBuffer sb = new StringBuffer();
		sb.append(path);
		sb.append(taskName);
		String ending = null;
		if (_level.startsWith("D")) {
			ending = "D";
		} else if (_level.startsWith("I")) {
			ending = "I";
		}
		// This is reached only from the I/D branch. For example, a times path "/t/", task "job1"
		// and level "INC" give "/t/job1.I.cbt".
		sb.append("." + ending + ".cbt");
		return sb.toString();
	}

	/**
	 * Returns null when the disk has no block changes, and callers leave such disks out.
	 */
	static String createCBTFile(String vmdk, String dsName, String filename,
			boolean backupCBTFile, String saveset, String changeid, int diskNum)
			throws Exception {
		String filePath = null;
		String localMachine = sesamServer;
		String id = savesetValue;
		int pos = 0;
		String sourceVMDK = VMUtilities.parseVMDK(vmdk).getSourceFullName();
		String blockChanges = vmConfig.getBlockChanges(sourceVMDK, changeid, diskNum);


		int exitcode = -1;


		VMFileHandler handler = new VMFileHandler();
		String vmPath = VMUtilities.parseVMDK(sourceVMDK).getTargetVMDK();



		if ((blockChanges != null) && (!blockChanges.isEmpty())) {
			String vmxPath = vmConfig.getVMPathFromVMX();
			filePath = handler.createVMDK_CBT_File(blockChanges, vmPath,
					dsName, filename, saveset, vmxPath);
		} else {
			filePath = null;
		}



		return filePath;
	}

	private static int executeBackupVMDK(List<String> ret, String saveset,
			String tape, String vmdk) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("-b");
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-t");
		lCommand.add(tape);
		String password = hParameter.get("password");
		password = encryptPassword('b', saveset, password);
		Iterator<String> it = ret.iterator();
		boolean setSaveset = false;
		boolean setTape = false;
		boolean parameterFisSet = false;
		List<String> newCommand = new ArrayList<String>();
		while (it.hasNext()) {
			String elem = it.next();
			if (elem.equals("-a")) {
				newCommand.add("-a");
				String val = it.next();
				val = replacePasswordAtCommand(password, val);
				// This ties the disk job to the main saveset id held in savesetValue.
				val = val + ",main_ssid=" + savesetValue;



				newCommand.add(val);
				continue;
			}
			if (elem.equals("-s")) {
				newCommand.add("-s");
				newCommand.add(saveset);
				it.next();
				setSaveset = true;
				continue;
			}
			if (elem.equals("-F")) {
				newCommand.add("-F");
				newCommand.add("-none");
				parameterFisSet = true;
				continue;
			}
			if (elem.equals("-t")) {
				newCommand.add("-t");
				newCommand.add(tape);
				it.next();
				setTape = true;
				continue;
			}
			if (elem.equals("-o")) {
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, true);
				continue;
			}
			// VSPHERE: and VSPHERE_CONFIG: are matched by prefix, so arguments with text after
			// these markers are dropped too.
			if ((!elem.equals("VSPHERE_MAIN:"))
					&& (!elem.equals("VSPHERE_CBT:"))
					&& (!elem.startsWith("VSPHERE:"))
					&& (!elem.startsWith("VSPHERE_CONFIG:"))) {
				newCommand.add(elem);
			}
		}
		// Each pair is inserted value first, then flag, at the same index, so the flag ends up in
		// front. For example, inserting "x" and then "-t" at index 2 leaves "-t", "x" at positions
		// 2 and 3.
		int index = newCommand.indexOf("-s");
		if (!setSaveset) {
			newCommand.add(index, saveset);
			newCommand.add(index, "-s");
		}
		if (!setTape) {
			newCommand.add(index, tape);
			newCommand.add(index, "-t");
		}
		if (!parameterFisSet) {
			newCommand.add(index, "none");
			newCommand.add(index, "-F");
		}

		// The size is appended in the form "path@size".
		if ((vmdkSize != null) && (vmdkSize.length() > 0)) {
			vmdk = vmdk + "@" + vmdkSize;
		}
		// The marker was stripped above, so it is added back once, directly before the disk
		// argument.
		if (!newCommand.contains("VSPHERE:")) {
			newCommand.add("VSPHERE:");
		}



		newCommand.add(vmdk);

		int retVal = runCommandWithRetry(newCommand, false);
		return retVal;
	}

	private static String executeInitSbcComInterfaceCommand(String localMachine)
			throws Exception {
		Map<String, String> mapReturnValues = new HashMap<String, String>();
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("open");
		lCommand.add("-C");
		lCommand.add(localMachine);

		String retVal = runCommandWithRetVal(lCommand, true);

		String sessionID = null;

		// Reads "key=value" lines. Any reply other than OK throws, and the result is null when no
		// sessionID line comes back.
		StringTokenizer st = new StringTokenizer(retVal, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (line.startsWith("sessionID=")) {
				sessionID = line.substring(line.indexOf("=") + 1);
			} else if (line.startsWith("reply=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				if (!answer.equals("OK")) {
					throw new VMException("Command " + lCommand.toString()
							+ " fails");
				}
			}
		}

		return sessionID;
	}

	private static String executeCloseSbcComInterfaceCommand(
			String localMachine, int exitcode) throws Exception {
		Map<String, String> mapReturnValues = new HashMap<String, String>();
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("close");
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-i");
		// Any non-zero exit code is reported as "X".
		lCommand.add(exitcode == 0 ? "0" : "X");
		String retVal = runCommandWithRetVal(lCommand, true);
		String sessionID = null;

		StringTokenizer st = new StringTokenizer(retVal, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (line.startsWith("sessionID=")) {
				sessionID = line.substring(line.indexOf("=") + 1);
			} else if (line.startsWith("reply=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				if (!answer.equals("OK")) {
					throw new VMException("Command " + lCommand.toString()
							+ " fails");
				}
			}
		}
		return sessionID;
	}

	protected static Map<String, String> executeOpenJobSCICommand(
			String localMachine, String id, Vector vVMDK) throws Exception {
		// This is set before the command runs, so the shutdown hook closes the job even if this
		// call fails.
		jkRunOpenJob = true;

		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("openjob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-j");
		lCommand.add(taskName);
		lCommand.add("-d");
		lCommand.add(devicename);
		lCommand.add("-t");
		lCommand.add(label);
		lCommand.add("-S");
		lCommand.add(storageNode);
		lCommand.add("-I");
		lCommand.add("VMWare_vSphere");
		// Levels starting with "C" are sent without -l.
		if (!_level.startsWith("C")) {
			lCommand.add("-l");
			lCommand.add(_level);
		}


		Iterator<String> it = vVMDK.iterator();
		while (it.hasNext()) {
			String vmdk = it.next();
			// Each disk path is sent as one URL-encoded argument; for example, a space becomes
			// "+".
			lCommand.add(URLEncoder.encode(vmdk));
		}


		String retVal = runCommandWithRetVal(lCommand, true);




		Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(
				lCommand, retVal);
		return map;
	}

	protected static Map<String, String> executeOpenJobSCICommand(
			String localMachine, String id, String sourceVMDK) throws Exception {
		jkRunOpenJob = true;

		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("openjob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-j");
		lCommand.add(taskName);
		lCommand.add("-d");
		lCommand.add(devicename);
		lCommand.add("-t");
		lCommand.add(label);
		lCommand.add("-S");
		lCommand.add(storageNode);
		lCommand.add("-I");
		lCommand.add("VMWare_vSphere");
		if (!_level.startsWith("C")) {
			lCommand.add("-l");
			lCommand.add(_level);
		}


		lCommand.add(URLEncoder.encode(sourceVMDK));

		 String retVal = runCommandWithRetVal(lCommand, true);




		 Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(
				 lCommand, retVal);
		 return map;
	}

	protected static void executeCloseJobSCICommand(boolean backup, String localMachine,
			String id, String saveset, int exitcode) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		// Backup closes use -b and also pass the task name. Restore closes use -r and omit it.
		lCommand.add(backup ? "-b" : "-r");
		lCommand.add("closejob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-i");
		lCommand.add(exitcode == 0 ? "0" : "X");
		if (backup) {
			lCommand.add("-j");
			lCommand.add(taskName);
		}

		runCommandWithRetVal(lCommand, true);
		// This is cleared only after the close command returns. A failing close leaves the flag
		// set for the hook.
		jkRunOpenJob = false;
	}


	/**
	 * Runs at JVM shutdown to remove a temporary snapshot and close an open job left behind by an
	 * abnormal end.
	 */
	static class ShutdownHookThread extends Thread {
		public void run() {
			sbcLogger
					.info("VM process was terminated, revert all changes and put state to original");
			try {
				// The snapshot is removed before closejob runs. An exception here skips closejob
				// and goes to the outer catch.
				if (jkSnapshotCreated) {
					sbcLogger.info(String.format(
							"Remove temporary snapshot '%s'", _snapshotName));
					removesnapshot();
				}
				if (jkRunOpenJob) {
					sbcLogger.info("Run 'sbc_com_interface closejob' command");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							try {
								// The job is closed as a restore (-r), with the task name as the
								// job id and the last recorded exit code. Any non-zero code is
								// sent as "X".
								executeCloseJobSCICommand(false,
										VMAccess.sesamServer,
										VMAccess.taskName,
										currentOpenJobSaveset,
										lastCommandExitCode);
							} catch (Exception e) {
								sbcLogger.info("Run command 'sbc_com_interface closejob' failed");
								return;
							}
						}
					});
				}
				sbcLogger
						.info("Revert all changes and put state to original completed successfully");
			} catch (Exception e) {
				VMAccess.sbcLogger.error("Run Signalhandler cause exception ("
						+ e.getMessage() + ")");
			}
		}
	}

	private static void terminateProcess(int exitCode) {
		try {
			if (shutdownHookThread != null) {
				// The hook is removed first so that a deliberate exit does not run the revert
				// path. Removal fails once shutdown has begun; that failure is logged and the exit
				// still happens.
				Runtime.getRuntime().removeShutdownHook(shutdownHookThread);
			}
		} catch (Exception e) {
			sbcLogger.error("Exception thrown during process termination ["
					+ e.getMessage() + "]");
		}
		System.exit(exitCode);
	}

	public static void runSMVMDKInterfaceCommand(String saveset,
			String nsfInterface, String restoreId, String vCenter,
			String esxServer) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sm_vmdk_interface");
		lCommand.add("attach");
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-S");
		lCommand.add(nsfInterface);
		lCommand.add("-I");
		lCommand.add(restoreId);
		lCommand.add("-V");
		lCommand.add(vCenter);
		lCommand.add("-E");
		lCommand.add(esxServer);
		// Runs without a retry, unlike the backup commands.
		runCommand(lCommand, true);
	}

}
