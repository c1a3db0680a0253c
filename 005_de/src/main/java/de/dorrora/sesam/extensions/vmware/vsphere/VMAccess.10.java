package de.dorrora.sesam.extensions.vmware.vsphere;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;
import com.vmware.vim25.VirtualMachinePowerState;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.gui.common.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.MalformedInputException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VMAccess {
	protected static boolean backup = false;
	protected static boolean restore = false;
	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);
	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();
	protected static String savesetValue = "";
	/**
	 * 0 means no error. getDefaultPath sets the negative codes.
	 */
	protected static int internalError = 0;
	protected static String smGuiWorkdirpath = null;
	protected static URL smIniURL = null;
	protected static String taskName;
	protected static String localDelimeter = "/";
	protected static boolean executeFromShell = true;
	protected static boolean _warningLogFlagSet = false;
	protected static VMConfig vmConfig = null;
	protected static String _level = "COPY";
	protected static String vmPathname = null;
	protected static boolean vmdk = false;
	protected static String label = null;
	protected static String sesamServer;
	private static String savesetFromSBCOutput = null;
	private static String currentOpenJobSaveset = null;
	/**
	 * The value stays 2 until a backup step records -1 or 0.
	 */
	private static int lastCommandExitCode = 2;
	
	/**
	 * Returns the directory that directly holds the .ovf file below a _vadp_ directory, or null if
	 * there is none. Backslash paths are tried before slash paths. For
	 * "...\_vadp_\vm1\SS42\vm1.ovf]" the result is "SS42".
	 */
	private static String parseSavesetFromLogLine(String line) {
		String saveset = null;
		boolean success = false;
		line.matches(".*\\\\_vadp_\\\\.*\\\\.*\\\\.*\\.ovf\\].*");
		String winPatternStr = ".*\\\\_vadp_\\\\.*\\\\(.*)\\\\.*\\.ovf\\].*";
		sbcLogger.info("Parse saveset from sbc output line '" + line
				+ "' for VM config directory'");
		Pattern pattern = Pattern.compile(winPatternStr);
		Matcher matcher = pattern.matcher(line);
		boolean matchFound = matcher.find();
		if (matchFound) {
			saveset = matcher.group(1);
			success = true;
		} else {
			String linuxPatternStr = ".*/_vadp_/.*/(.*)/.*\\.ovf\\].*";
			pattern = Pattern.compile(linuxPatternStr);
			matcher = pattern.matcher(line);
			matchFound = matcher.find();
			if (matchFound) {
				saveset = matcher.group(1);
				success = true;
			}
			if (success) {
				sbcLogger.info("Parse saveset from sbc output line '" + line
						+ "' completed successfully -> '" + saveset + "'");
			}
		}
		return saveset;
	}
	
	/**
	 * Runs cmd with stderr merged into stdout and returns all of the output. Exit code 0 means
	 * success, 1 means warning, and 2 or 3 mean error. Any nonzero code throws unless
	 * warningMessageIsValid is true. Codes of 2 and above also throw earlier, with the exit code
	 * attached, when executeFromShell is set.
	 */
	private static String runCommandWithRetVal(List<String> cmd,
			boolean warningMessageIsValid) throws Exception {
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = cmd.iterator();
		boolean runSBC = false;
		// Only the log message uses this name. Any "sbc" or "sbc_com_interface" element in the
		// list replaces the first element here.
		String command = cmd.get(0);
		while (it.hasNext()) {
			String elem = it.next();
			sb.append("\"");
			sb.append(elem);
			sb.append("\" ");
			if (elem != null && elem.equals("sbc")) {
				runSBC = true;
				command = elem;
			} else if (elem != null && elem.equals("sbc_com_interface")) {
				command = "sbc_com_interface";
			}
		}
		if (runSBC) {
			logHeader("Start sbc");
		}
		sbcLogger.infoL(
				String.format(LocalStrings.getString("3902"), sb.toString()),
				"3902");
		String line = "";
		int retsbcValue = 2;
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		Process p = pb.start();
		OutputStream stdOutput = p.getOutputStream();
		// Stdin is closed so the child reads end-of-input instead of waiting for input.
		stdOutput.close();
		InputStream is = p.getInputStream();
		InputStream errIs = p.getErrorStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs));
		StringBuffer sb2 = new StringBuffer();
		Vector<String> vErrorLog = new Vector<String>();
		// Stdout is read to the end before waitFor, so a child that fills the pipe does not block
		// forever.
		while ((line = br.readLine()) != null) {
			sb2.append(line + "\n");
			if (!runSBC) {
				String ret = logErrorStreamOfCommand(line);
				if (ret != null && !ret.isEmpty()) {
					vErrorLog.addElement(ret);
				}
			}
		}
		while ((line = errBr.readLine()) != null) {
			System.err.println(line);
		}
		retsbcValue = p.waitFor();
		String sbcMessage = "";
		if (retsbcValue == 0) {
			sbcMessage = "success";
		} else if (retsbcValue == 1) {
			sbcMessage = "warning";
		} else if (retsbcValue == 2) {
			sbcMessage = "error";
		} else if (retsbcValue == 3) {
			sbcMessage = "error";
		}
		if (retsbcValue == 1) {
			sbcLogger.warnL(
					String.format(LocalStrings.getString("3905"), command,
							retsbcValue, sbcMessage), "3905");
			if (vErrorLog.size() > 0) {
				VMAccess.logError(vErrorLog);
			}
		} else if (retsbcValue != 0) {
			String msg = String.format(LocalStrings.getString("3905"), command,
					retsbcValue, sbcMessage);
			if (vErrorLog.size() > 0) {
				VMAccess.logError(vErrorLog);
			}
			if (executeFromShell == true) {
				throw new VMException(msg, "3905", retsbcValue);
			}
		} else {
			sbcLogger.infoL(
					String.format(LocalStrings.getString("3905"), command,
							retsbcValue, sbcMessage), "3905");
		}
		if (warningMessageIsValid && retsbcValue == 1) {
			sbcLogger.warnL(
					String.format(LocalStrings.getString("3905"), command,
							retsbcValue, sbcMessage), "3905");
		} else if (retsbcValue > 1) {
			new BufferedReader(new InputStreamReader(is));
		}
		// The captured output becomes the exception message.
		if (retsbcValue != 0 && !warningMessageIsValid) {
			throw new VMException(sb2.toString());
		}
		br.close();
		return sb2.toString();
	}	
	
	private static void logError(Vector<String> vErrorLog) {
		Iterator<String> it = vErrorLog.iterator();
		while (it.hasNext()) {
			sbcLogger.error(it.next());
		}
	}
	
	/**
	 * Each element is URL-encoded as UTF-8 with "+" replaced by "%20", so "a b" becomes "a%20b"
	 * and "é" becomes "%C3%A9". The result is pure ASCII and passes through convertToUTF8(String)
	 * unchanged.
	 */
	private static List<String> convertToUTF8(List<String> cmd)
			throws Exception {
		Iterator<String> it = cmd.iterator();
		List<String> retVal = new ArrayList<String>();
		while (it.hasNext()) {
			String value = it.next();
			String newValue = value;
			System.out.println("origial: " + value);
			newValue = URLEncoder.encode(newValue, "UTF-8").replace("+", "%20");
			System.out.println("utf8 encoded=" + newValue);
			value = convertToUTF8(newValue);
			System.out.println("url utf8:" + newValue);
			retVal.add(value);
		}
		return retVal;
	}
	
	/**
	 * Finds sm.ini in this order: the Windows registry under two key names, then the
	 * java.security.policy path, then SM_INI from /etc/sesam2000.ini. Each later step runs only
	 * while internalError is 0. The first failing step leaves -1, -2, -3, -31 or -42. An error
	 * left over from an earlier call also skips all of these steps.
	 */
	private static String getDefaultPath(boolean useNewPath) throws Exception {
		String smIniFilename = null;
		String vmBackupDirectory = null;
		// Example result: gv_rw_tmp "C:\tmp\", VM "vm1" and saveset "SS1" give
		// "C:\tmp\_vadp_\vm1\SS1\".
		String savesetFolder = savesetValue;
		String vmName = hParameter.get("oldvm");
		if (vmName == null) {
			vmName = hParameter.get("vm");
		}
		if (System.getProperty("os.name").startsWith("Windows")) {
			// The delimiter is set as a side effect. getRestoreFolder and the path building below
			// rely on it.
			localDelimeter = "\\";
			try {
				smIniFilename = getDataFromRegistry("HKLM",
						"SOFTWARE\\SEP Elektronik GmbH\\sesam", "sm_ini");
				if (smIniFilename == null) {
					smIniFilename = VMAccess.getDataFromRegistry("HKLM",
							"software\\sep ag\\sesam", "sm_ini");
				}
			} catch (Throwable e) {
				String msg = String.format(LocalStrings.getString("1900"),
						e.getMessage());
				sbcLogger.errorL(msg, "1900");
			}
			if (smIniFilename == null) {
				smIniFilename = System.getProperty("java.security.policy");
				if (smIniFilename != null) {
					smIniFilename = smIniFilename.replaceAll("sm_java.policy",
							"sm.ini");
				}
			}
			if (smIniFilename == null) {
				setInternalError(-1);
			} else {
				smIniFilename = smIniFilename.trim();
			}
		} else {
			localDelimeter = "/";
			URL masterURL = null;
			try {
				masterURL = new URL("file:////etc/sesam2000.ini");
			} catch (MalformedURLException e) {
				String msg = String.format(LocalStrings.getString("1900"),
						e.getMessage());
				sbcLogger.errorL(msg, "1900");
			}
			smIniFilename = getEntry(masterURL, "", "SM_INI");
			if (smIniFilename == null) {
				setInternalError(-2);
			} else {
				smIniFilename = smIniFilename.trim();
			}
		}
		if (getInternalError() == 0) {
			StringBuffer smIniBuf = new StringBuffer();
			smIniBuf.append("file:///");
			smIniBuf.append(smIniFilename);
			try {
				smIniURL = new URL(smIniBuf.toString());
			} catch (MalformedURLException e) {
				setInternalError(-3);
			}
		}
		if (getInternalError() == 0) {
			File f = new File(smIniFilename);
			if (!f.exists()) {
				setInternalError(-31);
			}
		}
		if (getInternalError() == 0) {
			smGuiWorkdirpath = getEntry(smIniURL, "[pathes]", "gv_rw_tmp");
			String timesPath = getEntry(smIniURL, "[pathes]", "gv_rw_times");
			hParameter.put("timespath", timesPath);
			if (smGuiWorkdirpath == null) {
				sbcLogger.errorL(LocalStrings.getString("1905"), "1905");
				setInternalError(-42);
			} else {
				smGuiWorkdirpath = smGuiWorkdirpath.trim();
				StringBuffer sb = new StringBuffer();
				sb.append(smGuiWorkdirpath);
				if (!smGuiWorkdirpath.endsWith(System
						.getProperty("file.separator"))) {
					sb.append(System.getProperty("file.separator"));
				}
				sbcLogger.infoL(String.format(LocalStrings.getString("3910"),
						sb.toString()), "3910");
			}
		}
		String retVal = null;
		if (useNewPath && backup) {
			String path = null;
			try {
				path = vmConfig.getVmPathName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (path != null && path.length() > 0) {
				sbcLogger.info("VM pathname: " + path);
				if (path.contains("/")) {
					// "[ds1] vm1/vm1.vmx" becomes "vm1", the text after "]" up to the last slash.
					// A path with no slash is used whole.
					path = path.substring(path.indexOf("]") + 1,
							path.lastIndexOf("/")).trim();
				}
				hParameter
						.put("old_localpath", smGuiWorkdirpath + "_vadp_"
								+ localDelimeter + path + localDelimeter);
				retVal = smGuiWorkdirpath + "_vadp_" + localDelimeter + path
						+ localDelimeter + savesetFolder + localDelimeter;
			} else {
				hParameter.put(
						"old_localpath",
						smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName
								+ localDelimeter);
				retVal = smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName
						+ localDelimeter + savesetFolder + localDelimeter;
			}
		}
		if (useNewPath && restore) {
			String path = getVMPathName();
			// On restore, a saveset parsed from sbc output takes priority, and savesetValue is
			// overwritten with it at the end.
			if (savesetFromSBCOutput != null) {
				savesetFolder = savesetFromSBCOutput;
			}
			if (path != null && path.length() > 0) {
				hParameter
						.put("old_localpath", smGuiWorkdirpath + "_vadp_"
								+ localDelimeter + path + localDelimeter);
				retVal = smGuiWorkdirpath + "_vadp_" + localDelimeter + path
						+ localDelimeter + savesetFolder + localDelimeter;
				String linkPath = "gv_rw_tmp:_vadp_" + localDelimeter + path
						+ localDelimeter + savesetFolder + localDelimeter;
				hParameter.put("gv_localpath", linkPath);
			} else {
				hParameter.put(
						"old_localpath",
						smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName
								+ localDelimeter);
				retVal = smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName
						+ localDelimeter + savesetFolder + localDelimeter;
			}
		}
		// This fallback runs when useNewPath is false or neither backup nor restore is set. It
		// uses the VM name and also fills gv_localpath. The backup branch does not fill
		// gv_localpath.
		if (retVal == null) {
			String oldPath = smGuiWorkdirpath + "_vadp_" + localDelimeter
					+ vmName + localDelimeter;
			String linkPath = "gv_rw_tmp:_vadp_" + localDelimeter + vmName
					+ localDelimeter + savesetFolder + localDelimeter;
			hParameter.put("gv_localpath", linkPath);
			hParameter.put("old_localpath", oldPath);
			retVal = oldPath + savesetFolder + localDelimeter;
		}
		savesetValue = savesetFolder;
		return retVal;
	}	
	
	/**
	 * The result is cached in vmPathname after the first non-null value. If neither backup nor
	 * restore is set, null is returned and nothing is cached. A path without "/" leaves the cache
	 * null, so the value is derived again on the next call.
	 */
	private static String getVMPathName() throws Exception {
		if (VMAccess.vmPathname == null) {
			String path = null;
			if (VMAccess.backup) {
				path = VMAccess.vmConfig.getVmPathName();
			} else if (VMAccess.restore) {
				path = VMAccess.hParameter.get("oldvmx");
			} else {
				return null;
			}
			if (path != null && path.contains("/")) {
				VMAccess.vmPathname = path.substring(
						path.indexOf("]") + 1, path.lastIndexOf("/")).trim();
			}
		}
		return VMAccess.vmPathname;
	}
	
	/**
	 * For taskName "T1" on Linux the result is "r_T1/". The separator comes from localDelimeter,
	 * not from the windows argument.
	 */
	private static String getRestoreFolder(String savesetFolderName,
			boolean windows) {
		StringBuffer sb = new StringBuffer();
		sb.append("r_");
		if (VMAccess.taskName != null) {
			sb.append(VMAccess.taskName);
		} else {
			sb.append(savesetFolderName);
		}
		sb.append(VMAccess.localDelimeter);
		return sb.toString();
	}		
	
	/**
	 * Returns null when the top key, subkey or value is missing, on a registry error, or when the
	 * value is not a string value.
	 */
	private static String getDataFromRegistry(String topKeyName,
			String keyName, String valueName) throws Throwable {
		RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
		if (topKey == null) {
			sbcLogger.warnL(
					String.format(LocalStrings.getString("2900"), topKeyName),
					"2900");
			return null;
		}
		RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
		if (subKey == null) {
			return null;
		}
		RegistryValue data = null;
		try {
			data = subKey.getValue(valueName);
		} catch (NoSuchValueException ex) {
			sbcLogger.warnL(
					String.format(LocalStrings.getString("2902"), valueName),
					"2902");
			return null;
		} catch (RegistryException ex) {
			sbcLogger.warnL(String.format(LocalStrings.getString("2901"),
					ex.getErrorCode(), ex.getMessage()), "2901");
			return null;
		}
		if (data instanceof RegStringValue) {
			RegStringValue val = (RegStringValue) data;
			return val.getData();
		} else {
			return null;
		}
	}		
	
	// Reads the last value of a key starting with searchString inside the given ini section.
	private static String getEntry(URL url, String searchItem, String searchString) {
		InputStream conn = null;
		BufferedReader in = null;
		String lineString = null;
		String currentItem = "";
		String currentKey = null;
		String currentEntry = null;
		int equalPos = 0;
		try {
			conn = url.openStream();
			in = new BufferedReader(new InputStreamReader(conn));
			while ((lineString = in.readLine()) != null) {
				if (!lineString.startsWith("#")) {
					if (lineString.startsWith("[")) {
						currentItem = lineString.trim();
					}
					equalPos = lineString.indexOf("=");
					// Keys are matched by prefix and sections case-insensitively, so "gv_rw_tmp"
					// also matches "gv_rw_tmp2". An empty searchItem matches keys that come before
					// any section header. Values are returned untrimmed, and callers trim them.
					if (equalPos > 0) {
						currentKey = lineString.substring(0, equalPos).trim();
						if ((currentItem.equalsIgnoreCase(searchItem))
								&& (currentKey.startsWith(searchString))) {
							currentEntry = lineString.substring(equalPos + 1,
									lineString.length());
						}
					}
				}
			}
			in.close();
			conn.close();
		} catch (IOException e) {
			sbcLogger.errorL(
					String.format(LocalStrings.getString("1901"),
							e.getMessage()), "1901");
		}
		return (currentEntry);
	}	
	
	/**
	 * Only the result of deleting path itself is returned. A failure to delete a child shows up
	 * only because the directory itself then cannot be deleted.
	 */
	public static boolean deleteDirectory(File path) throws Exception {
		if (path.exists()) {
			File[] files = path.listFiles();
			for (File file2 : files) {
				if (file2.isDirectory()) {
					deleteDirectory(file2);
				} else {
					file2.delete();
				}
			}
		}
		return path.delete();
	}
	
	public static int getInternalError() {
		return internalError;
	}

	public static void setInternalError(int iError) {
		internalError = iError;
	}	
	
	// Returns null when the VM is suspended.
	private static Boolean isVMRunning(VirtualMachinePowerState vmps) {
		Boolean state = false;
		if (vmps.equals(VirtualMachinePowerState.poweredOff)) {
			state = false;
		} else if (vmps.equals(VirtualMachinePowerState.poweredOn)) {
			state = true;
		} else if (vmps.equals(VirtualMachinePowerState.suspended)) {
			state = null;
		}
		return state;
	}
	
	/**
	 * Re-reads text that was decoded with the wrong charset. The string is encoded as ISO-8859-1
	 * bytes and those bytes are decoded as UTF-8, so "Ã©" becomes "é". If the bytes are not valid
	 * UTF-8, the MalformedInputException is caught and the input is returned unchanged. Null and
	 * empty input return as they are.
	 */
	private static String convertToUTF8(String fileName) throws Exception {
		sbcLogger.info("Convert string '" + fileName + "' to UTF 8");
		if (fileName == null) {
			return null;
		}
		if (fileName.length() == 0) {
			return fileName;
		}
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
		try {
			ByteBuffer bbuf = charsetIso.encode(fileName);
			System.out.println(bbuf.toString());
			CharBuffer cbuf = decoderUtf8.decode(bbuf);
			fileName = cbuf.toString();
		} catch (Exception e) {
			if (e instanceof MalformedInputException) {
				return fileName;
			} else {
				throw e;
			}
		}
		sbcLogger.info("convert string to UTF8 '" + fileName
				+ "' successfully completed");
		return fileName;
	}
	
	public static void setWarningLogFlagSet(boolean warningLogFlagSet) {
		VMAccess._warningLogFlagSet = warningLogFlagSet;
	}
	
	/**
	 * Builds a config-only command from the original. The VSPHERE_MAIN:, VSPHERE_CBT: and VSPHERE:
	 * tokens are dropped, and "-F", its value and everything after it are cut. VSPHERE_CONFIG: is
	 * added once. [sbc, -b, VSPHERE:, -F, x, y] becomes [sbc, -b, VSPHERE_CONFIG:].
	 */
	private static void runBackupVMConfigCommand(List<String> ret)
			throws Exception {
		List<String> newCommand = new ArrayList<String>();
		Iterator<String> it = ret.iterator();
		while (it.hasNext()) {
			String elem = it.next();
			if (elem.equals("-F")) {
				// This skips the value of -F. A trailing "-F" with no value throws
				// NoSuchElementException.
				it.next();
				break;
			} else if (!elem.equals("VSPHERE_MAIN:")
					&& !elem.equals("VSPHERE_CBT:")
					&& !elem.equals("VSPHERE:")) {
				newCommand.add(elem);
			}
		}
		if (!newCommand.contains("VSPHERE_CONFIG:")) {
			newCommand.add("VSPHERE_CONFIG:");
		}
		runCommand(newCommand, false);
	}
	
	/**
	 * Each VMDK gets its own open-job, backup and close-job sequence. The job is always closed:
	 * with exit code -1 before the exception is rethrown, otherwise with the backup's exit code.
	 */
	private static void backupVMDKs(List<String> ret) throws Exception {
		VMAccess.label.substring(0,
				VMAccess.label.indexOf(":") - "_full".length());
		List<String> l = VMAccess.vmConfig.getVMDKPathes();
		l.iterator();
		String localMachine = VMAccess.sesamServer;
		String id = VMAccess.savesetValue;
		for (int i = 0; i < l.size(); i++) {
			String vmdk = l.get(i);
			VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(vmdk);
			String sourceVMDK = c.getSourceFullName();
			Map<String, String> map = executeOpenJobSCICommand(localMachine,
					id, sourceVMDK);
			String saveset = map.get("savesetname");
			VMAccess.currentOpenJobSaveset = saveset;
			String tape = map.get("tape");
			int exitcode = -1;
			try {
				exitcode = executeBackupVMDK(ret, saveset, tape, vmdk);
			} catch (Exception e) {
				VMAccess.lastCommandExitCode = -1;
				executeCloseJobSCICommand(true, localMachine, id,
						saveset, -1);
				throw e;
			}
			// This is set to 0 after every backup call that returns, whatever exit code it
			// returned.
			VMAccess.lastCommandExitCode = 0;
			executeCloseJobSCICommand(true, localMachine, id, saveset,
					exitcode);
		}
	}
	
	private static void createAndBackupCBTFile(List<String> ret,
			boolean backupCTFFiles) throws Exception {
		List<String> vmdkPathes = VMAccess.vmConfig.getVMDKPathes();
		String localMachine = VMAccess.sesamServer;
		String id = VMAccess.savesetValue;
		int pos = 0;
		String saveset = null;
		// In this branch one job covers all VMDKs. Otherwise the CBT files are created under
		// savesetValue without opening a job.
		if (backupCTFFiles) {
			Vector<String> vSourceVMDK = new Vector<String>();
			Iterator<String> it = vmdkPathes.iterator();
			while (it.hasNext()) {
				String vmdk = it.next();
				VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(vmdk);
				String sourceVMDK = c.getSourceFullName();
				vSourceVMDK.add(sourceVMDK);
			}
			Map<String, String> map = executeOpenJobSCICommand(localMachine,
					id, vSourceVMDK);
			int exitcode = -1;
			try {
				saveset = map.get("savesetname");
				VMAccess.currentOpenJobSaveset = saveset;
				Vector<String> vCBTFiles = createCBTFile(saveset);
				exitcode = executeBackupCBT(ret, saveset, vCBTFiles,
						vmdkPathes);
			} catch (Exception e) {
				VMAccess.lastCommandExitCode = -1;
				executeCloseJobSCICommand(true, localMachine, id,
						saveset, -1);
				throw e;
			}
			VMAccess.lastCommandExitCode = 0;
			executeCloseJobSCICommand(true, localMachine, id, saveset,
					exitcode);
		} else {
			saveset = VMAccess.savesetValue;
			createCBTFilesWithMap_OLD(saveset);
		}
	}		
	
	/**
	 * Every CBT file is transferred before the empty check. The warning depends on the first
	 * letter of _level, F versus D or I. Other levels log nothing.
	 */
	private static Vector<String> createCBTFile(String saveset)
			throws Exception {
		Vector<String> vCBTFiles = createCBTConfigFile(saveset);
		Iterator<String> it = vCBTFiles.iterator();
		while (it.hasNext()) {
			String cbtPath = it.next();
			transferFile(cbtPath);
		}
		if (vCBTFiles == null || vCBTFiles.isEmpty()) {
			if (_level.startsWith("F")) {
				sbcLogger.warn("No changed blocks of VMDK are found");
			} else if (_level.matches("D|I")) {
				sbcLogger.warn("No changed of VMDK since last backup");
			}
		}
		return vCBTFiles;
	}
	
}
