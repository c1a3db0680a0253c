package de.dorrora.sesam.extensions.vmware.vsphere;

import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.OVFObj;
import de.dorrora.sesam.gui.common.VMException;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class with static methods for the VM module
 */
public class VMUtilities {

	/**
	 * reference of logger
	 */
	private static SBCLogger sbcLogger = SBCLogger.getInstance();

	/**
	 * max length of line for log output
	 */
	private static final int MAX_HEADER_LOG_LINE_LENGTH = 64;
	
	/**
	 * constant that contains a minus sign
	 */
	private static final String DASH = "-";

	/**
	 * method to remove invalid devices from the OVF file
	 * 
	 * @param ovfFilePath
	 *            absolute pathname to the OVF file
	 * @return result of removing the invalid devices
	 */
	public static Vector<String> modifyOVFFile(String ovfFilePath)
			throws Exception {
		Vector<String> retVal = null;
		if (ovfFilePath == null || ovfFilePath.length() == 0) {
			sbcLogger.info("no OVF filepath is set, skip modify OVF file");
			return null;
		}

		try {
			File ovfFile = new File(ovfFilePath);
			OVFObj ovfObj = new OVFObj(ovfFile, sbcLogger);
			retVal = ovfObj.removeInvalidDevices();			
			
			String content = ovfObj.getOVF();
			if (content!=null){
				// The marker is put on its own line unless it already follows a newline.
				// replaceAll changes every occurrence of the marker.
				if (!content.contains("\n<!--end of file-->")){
					content = content.replaceAll("<!--end of file-->", "\n<!--end of file-->");							
				}
			}
			
			if (content == null) {
				// the original OVF file is kept, so no device was removed
				sbcLogger.info("modify OVF failed, skip modify OVF file");
				return null;
			}

			// Now we write the modified data into the OVF file
			File file = new File(ovfFilePath);
			file.delete();
			FileWriter fw = new FileWriter(ovfFilePath);
			fw.write(content);
			fw.close();

		} catch (NullPointerException e) {
			sbcLogger.info("modify OVF failed, skip modify OVF file");
		}
		return retVal;
	}

	/**
	 * parse vmdk string
	 * 
	 * @param currentString
	 *            vmdk string
	 * @return container with the parsed vmdk parts
	 */
	public static VMDKContainer parseVMDK(String currentString) {
		String source = null;
		String target = null;

		// The expected form is "target==::==source". Only exactly two parts set a source;
		// otherwise the whole string is the target and the source stays null. Because split drops
		// trailing empty parts, "x==::==" stays whole as the target.
		String[] elem = currentString.split("==::==");
		if (elem.length == 2) {
			int posSplit = currentString.indexOf("==::==");
			target = elem[0];
			source = elem[1];
		} 
		else {
			target = currentString;
		}

		VMDKContainer retVal = new VMDKContainer();
		retVal.parsedString = currentString;

		// parseVMDKPath returns null only for null input, so a string without a source leaves
		// every source field null.
		String[] vmdkInfo = parseVMDKPath(target);
		if (vmdkInfo != null) {
			retVal.targetDatastore = vmdkInfo[0];
			retVal.targetPath = vmdkInfo[1];
			retVal.targetVMDK = vmdkInfo[2];
			// The joined path is set only when both path and name matched, e.g. "vm" and "a.vmdk"
			// give "vm/a.vmdk".
			if (vmdkInfo[1] != null && vmdkInfo[2] != null) {
				retVal.targetPathVMDK = vmdkInfo[1] + "/" + vmdkInfo[2];
			}
			retVal.targetFullName = target;
			retVal.targetVMDKPos = vmdkInfo[3];
		}
		vmdkInfo = parseVMDKPath(source);
		if (vmdkInfo != null) {
			retVal.sourceDatastore = vmdkInfo[0];
			retVal.sourcePath = vmdkInfo[1];
			retVal.sourceVMDK = vmdkInfo[2];
			if (vmdkInfo[1] != null && vmdkInfo[2] != null) {
				retVal.sourcePathVMDK = vmdkInfo[1] + "/" + vmdkInfo[2];
			}
			retVal.sourceFullName = source;
			retVal.sourceVMDKPos = vmdkInfo[3];
		}

		return retVal;

	}

	/**
	 * static inner class for VMDK devices
	 */
	public static class VMDKContainer {
		/**
		 * parsed string
		 */
		String parsedString = null;
		/**
		 * source datastore name
		 */
		String sourceDatastore = null;
		/**
		 * target datastore name
		 */
		String targetDatastore = null;
		/**
		 * source datastore path
		 */
		String sourcePath = null;
		/**
		 * target datastore path
		 */
		String targetPath = null;
		/**
		 * source device
		 */
		String sourceVMDK = null;
		/**
		 * target device
		 */
		String targetVMDK = null;
		/**
		 * source device position
		 */
		String sourceVMDKPos = null;
		/**
		 * target device position
		 */
		String targetVMDKPos = null;
		/**
		 * source device with path
		 */
		String sourcePathVMDK = null;
		/**
		 * target device with path
		 */
		String targetPathVMDK = null;
		/**
		 * source full name
		 */
		String sourceFullName = null;
		/**
		 * target full name
		 */
		String targetFullName = null;

		/**
		 * getter source datastore name
		 * 
		 * @return source datastore name
		 */
		public String getSourceDatastore() {
			return sourceDatastore;
		}

		/**
		 * getter target datastore name
		 * 
		 * @return target datastore name
		 */
		public String getTargetDatastore() {
			return targetDatastore;
		}

		/**
		 * getter source datastore path
		 * 
		 * @return source datastore path
		 */
		public String getSourcePath() {
			return sourcePath;
		}

		/**
		 * getter target datastore path
		 * 
		 * @return target datastore path
		 */
		public String getTargetPath() {
			return targetPath;
		}

		/**
		 * getter source vmdk
		 * 
		 * @return source vmdk
		 */
		public String getSourceVMDK() {
			return sourceVMDK;
		}

		/**
		 * getter target vmdk
		 * 
		 * @return target vmdk
		 */
		public String getTargetVMDK() {
			return targetVMDK;
		}

		/**
		 * getter source vmdk position
		 * 
		 * @return source vmdk position
		 */
		public String getSourceVMDKPos() {
			return sourceVMDKPos;
		}

		/**
		 * getter target vmdk position
		 * 
		 * @return target vmdk position
		 */
		public String getTargetVMDKPos() {
			return targetVMDKPos;
		}

		/**
		 * getter source vmdk path
		 * 
		 * @return source vmdk path
		 */
		public String getSourcePathVMDK() {
			return sourcePathVMDK;
		}

		/**
		 * getter target vmdk path
		 * 
		 * @return target vmdk path
		 */
		public String getTargetPathVMDK() {
			return targetPathVMDK;
		}

		/**
		 * getter source full name
		 * 
		 * @return source full name
		 */
		public String getSourceFullName() {
			return sourceFullName;
		}

		/**
		 * getter target full name
		 * 
		 * @return target full name
		 */
		public String getTargetFullName() {
			return targetFullName;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("parse=" + parsedString);
			sb.append("targetDS=" + targetDatastore + ",");
			sb.append("targetPath=" + targetPath + ",");
			sb.append("targetVMDK=" + targetVMDK + ",");
			sb.append("targetVMDKPos=" + targetVMDKPos + ",");

			sb.append("sourceDS=" + sourceDatastore + ",");
			sb.append("sourcePath=" + sourcePath + ",");
			sb.append("sourceVMDK=" + sourceVMDK + ",");
			sb.append("sourceVMDKPos=" + sourceVMDKPos);

			return sb.toString();
		}
	}

	/**
	 * static method to format a line with a log text as head line in log file
	 * 
	 * @param log
	 *            log text
	 */
	public static void logAsHeadLine(String log) {
		if (log == null) {
			log = "";
		}
		int logLength = log.length();
		StringBuffer sb = new StringBuffer();
		// message longer than header, write message without filler
		if (logLength > (MAX_HEADER_LOG_LINE_LENGTH - 3)) {
			sb.append(log);
		} 
		else {
			// The free width is split between both sides, with an odd remainder going to the left,
			// so the line is always 64 characters. A 10-character text gets 27 on each side; an
			// 11-character text gets 27 left and 26 right.
			int requiredLines = MAX_HEADER_LOG_LINE_LENGTH - logLength;
			int prelineCount = requiredLines / 2;
			int postlineCont = requiredLines / 2;
			if (requiredLines % 2 == 1) {
				prelineCount++;
			}

			for (int i = 0; i < prelineCount; i++) {
				// The filler next to the text becomes a space on each side. An empty text gives 64
				// dashes.
				if ((i == (prelineCount - 1)) && (logLength > 0)) {
					sb.append(" ");
				}
				else {
					sb.append(DASH);
				}
			}
			sb.append(log);
			for (int i = 0; i < postlineCont; i++) {
				if ((i == 0) && (logLength > 0)) {
					sb.append(" ");
				}
				else {
					sb.append(DASH);
				}
			}
		}
		String message = sb.toString();
		// A "finished" line gets its blank line after it, all others before it.
		if (message.contains("finished")) {
			sbcLogger.info(message);
			sbcLogger.info("");
		}
		else {
			sbcLogger.info("");
			sbcLogger.info(message);
		}
	}

	/**
	 * Logs a blank line, then 64 dashes.
	 */
	public static void main(String[] args) {
		logAsHeadLine(null);
	}

	/**
	 * parse datastore path in device
	 * 
	 * @param vmdk
	 *            device
	 * @return split devicepath string
	 */
	public static String[] parseDataStoreFromVMDK(String vmdk) {
		// remove CRLF
		vmdk = vmdk.replaceAll("\r\n", "");			
		
		// Only strings starting with a bracketed name are split. Without DOTALL a leftover lone
		// "\n" also fails the match and gives null. "[ds1] vm/a.vmdk" gives "ds1" and "
		// vm/a.vmdk", keeping the leading space.
		if (!vmdk.matches("\\[.*\\].*")) {			
			return null;
		}
		String[] retVal = new String[2];
		retVal[0] = vmdk.substring(vmdk.indexOf("[") + 1, vmdk.indexOf("]"));
		retVal[1] = vmdk.substring(vmdk.indexOf("]") + 1);
		return retVal;
	}

	/**
	 * parse return string of commands that call client com interface
	 * 
	 * @param lCommand
	 *            list of command elements
	 * @param retVal
	 *            return string of command
	 * @return parsed return value
	 * @throws VMException
	 *             if command execution fails
	 */
	public static Map<String,String> parseRetValOfSbcComInterface(List<String> lCommand, String retVal) throws VMException {
		// Each value is everything after the first '='. A repeated key keeps its last value,
		// except that all saveset and savesetname lines are collected. tape_server is stored as
		// "tapeserver".
		StringTokenizer st = new StringTokenizer(retVal, "\n");
		Map<String,String> map = new HashMap<String, String>();
		StringBuffer sbSaveset = new StringBuffer();
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (line.startsWith("jobname=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("jobname", answer);
			}
			else if (line.startsWith("tape=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("tape", answer);
			}
			else if (line.startsWith("media=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("media", answer);
			}
			else if (line.startsWith("drive=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("drive", answer);				
			}
			else if (line.startsWith("savesetname=") || line.startsWith("saveset=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				sbSaveset.append(answer).append(",");				
			}
			else if (line.startsWith("tape_server=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("tapeserver", answer);
			}
			else if (line.startsWith("segment=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("segment", answer);				
			}
			else if (line.startsWith("reply=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("reply", answer);				
			}
			else if (line.startsWith("message=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("message", answer);
			}
			else if (line.startsWith("format=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				map.put("format", answer);
			}
		}
		
		// Collected savesets are joined by commas with the trailing comma dropped, e.g. "a" and
		// "b" give "a,b".
		if (sbSaveset.length()>0){
			String saveset = sbSaveset.toString().substring(0, sbSaveset.length()-1);
			map.put("savesetname", saveset);
		}
	
		String reply = map.get("reply");
		// Any reply other than exactly "OK" throws, including a missing reply line. The logged
		// message may then be null.
		if (!"OK".equals(reply)) {
			String message = map.get("message");
			sbcLogger.error(message);
			throw new VMException("Command " + lCommand.toString() + " fails");
		}		
		return map;
	}

	/**
	 * parse exclude string list
	 * 
	 * @param exclude
	 *            exclude string list
	 * @return vector with list of all VMDKs to be excluded
	 */
	public static Vector<String> parseExcludeList(String exclude) {
		Vector<String> vRetVal = new Vector<String>();
		if (exclude == null) {
			return vRetVal;
		}
		// Tokens starting with "VMDK" in any case are uppercased and lose every "VMDK", so "vmdk2"
		// becomes "2" and "vmdk_x" becomes "_X". Other tokens are kept as they are. Null input
		// gives an empty vector.
		StringTokenizer st = new StringTokenizer(exclude, ",");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			if (elem.toUpperCase().startsWith("VMDK")) {				
				vRetVal.addElement(elem.toUpperCase().replace("VMDK", ""));
			} 
			else {
				vRetVal.addElement(elem);
			}
		}
		return vRetVal;
	}

	/**
	 * sort virtual machines ascending
	 * 
	 * @param virtualMachines
	 *            array of virtual machines
	 * @return sorted array of virtual machines
	 */
	public static VirtualMachine[] sortVM(VirtualMachine[] virtualMachines) {
		// Arrays.asList is backed by the given array, so the caller's array is sorted in place as
		// well. Names compare case-insensitively.
		List<VirtualMachine> list = Arrays.asList(virtualMachines);
		Collections.sort(list, new Comparator<VirtualMachine>() {
			@Override
			public int compare(VirtualMachine o1, VirtualMachine o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});
		return list.toArray(new VirtualMachine[list.size()]);
	}

	/**
	 * encode string
	 * 
	 * @param elem
	 *            string to be encoded
	 * @return encoded string
	 */
	public static String encodeVMDK(String elem) {
		// '[', ']' and '.' get a backslash, so "[ds] a.vmdk" becomes "\[ds\] a\.vmdk".
		// isDiscExcluded uses this to match exclude entries written in escaped form.
		String retVal = elem;
		retVal = retVal.replaceAll("\\[", "\\\\[");
		retVal = retVal.replaceAll("\\]", "\\\\]");
		retVal = retVal.replaceAll("\\.", "\\\\.");
		return retVal;
	}
	
	/**
	 * parse vmdk path and method return split vmdk parts. First is datastore,
	 * second is path, third is vmdk name and fourth is vmdk position
	 * 
	 * @param vmdkItem
	 *            vmdk path e.g. [Datastore] a/VM_1_2-000003.vmdk
	 * @return parsed vmdk path
	 */
	private static String[] parseVMDKPath(String vmdkItem) {
		if (vmdkItem == null) {
			return null;
		}
		String patternStrDSPATHVMDK = "\\[(.*)\\][ ]*(.*)/(.*)";
		String patternStrDSWITHOUTPATHVMDK = "\\[(.*)\\][ ]*(.*)";
		String patternStrPATHVMDK = "(.*)/(.*)";
		String patternStrDSVMDKPos = "\\[(.*)\\][ ]*VMDK([0-9]*)";
		String patternStrVMDKPos = "VMDK([0-9]*)";
		
		Pattern pattern;
		Matcher matcher;

		String[] retVal = null;
		retVal = new String[4];

		// Tried first, since a string matching several patterns takes the first match. The greedy
		// groups split at the last ']' and the last '/'. For example, "[ds1] vm/a.vmdk" gives
		// "ds1", "vm", "a.vmdk" and a null position.
		pattern = Pattern.compile(patternStrDSPATHVMDK);
		matcher = pattern.matcher(vmdkItem);
		if (matcher.find()) {
			retVal[0] = matcher.group(1);
			retVal[1] = matcher.group(2);
			retVal[2] = matcher.group(3);
		} 
		else {
			// Without brackets, "vm/a.vmdk" gives path "vm" and name "a.vmdk".
			pattern = Pattern.compile(patternStrPATHVMDK);
			matcher = pattern.matcher(vmdkItem);
			if (matcher.find()) {
				retVal[1] = matcher.group(1);
				retVal[2] = matcher.group(2);
			} 
			else {
				// find() accepts "VMDK" anywhere in the string. "[ds1] VMDK2" gives datastore
				// "ds1" and position "2". With no digits the position is an empty string.
				pattern = Pattern.compile(patternStrDSVMDKPos);
				matcher = pattern.matcher(vmdkItem);
				if (matcher.find()) {
					retVal[0] = matcher.group(1);
					retVal[3] = matcher.group(2);
				}
				else {
					pattern = Pattern.compile(patternStrVMDKPos);
					matcher = pattern.matcher(vmdkItem);
					if (matcher.find()) {
						retVal[3] = matcher.group(1);
					} 
					else {
						// "[ds1] a.vmdk" gives a datastore and a name with no path. Input matching
						// nothing returns four nulls, not null.
						pattern = Pattern.compile(patternStrDSWITHOUTPATHVMDK);
						matcher = pattern.matcher(vmdkItem);
						if (matcher.find()) {
							retVal[0] = matcher.group(1);
							retVal[2] = matcher.group(2);
						}
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * method to check if disc is excluded (return value true) or not
	 * 
	 * @param pos
	 *            loop number in previous loop
	 * 
	 * @param vmdk
	 *            <datastore>/.../<vmdk>-xxxxxx.vmdk
	 * 
	 * @param vmdkOfVM
	 *            vector of all excluded vmdks of the vm
	 * 
	 * @return true if exclude list contains current disc or disc number otherwise false
	 */
	public static boolean isDiscExcluded(int pos, String vmdk, Vector<String> vmdkOfVM) {		
		
		// Every "-" followed by six digits is removed, so "vm/a-000003.vmdk" compares as
		// "vm/a.vmdk".
		String elem = vmdk.replaceAll("-[0-9]{6}", "");			
		String encodedVMDK = encodeVMDK(elem);
		
		// file name is not in the exclude list, check the disc numbers
		if (!vmdkOfVM.contains(elem) && !vmdkOfVM.contains(encodedVMDK)) {			
			for (Iterator<String> it = vmdkOfVM.iterator(); it.hasNext();) {
				String vmdkp = it.next();
				if (vmdkp.matches("^vmdk[0-9]*.*")) {
					String discNumber = vmdkp.replaceAll("vmdk", "");
					if (discNumber.equals(String.valueOf(pos))) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * count occurences of a character in a string
	 * 
	 * @param string
	 *            source string
	 * @param seek
	 *            char to find
	 * @return count of seek in string
	 */
	static int getCharCountOfString(String string, char seek) {
		int count = 0;
		char[] array = string.toCharArray();
		for (char c : array) {
			if (c == seek) {
				count++;
			}
		}
		return count;
	}

	
	/**
	 * method to identify root vmdk (name without -xxxxxx)
	 * 
	 * @param vmdk
	 *            vmdk name
	 * @return root vmdk name
	 */
	public static String convertToRootVMDK(String vmdk){
		String retVal = vmdk;
		// Only names ending in "-", six digits and ".vmdk" change, but then every such six-digit
		// group is removed. "a-000001.vmdk" becomes "a.vmdk".
		if (vmdk.matches(".*-[0-9]{6}\\.vmdk$")) {
			retVal = vmdk.replaceAll("-[0-9]{6}", "");			
		}
		return retVal;
	}
}
