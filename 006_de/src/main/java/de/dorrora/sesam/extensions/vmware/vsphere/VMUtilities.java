/*
 * Static helpers for backing up virtual machines: parsing and rebuilding datastore disk
 * references, URL-encoding and decoding their parts, matching disks against exclude lists,
 * spotting the six-digit snapshot suffix, logging header lines, checking the reply of a command
 * interface and rewriting an OVF file. parseVMDK decodes a "target==::==source" string, runs each
 * half through parseVMDKPath's chain of fallback patterns, and fills a VMDKContainer; that
 * container's build methods join the parts back together through urlEncode or urlDecode.
 * parseExcludeList, maskRegexCharacters and isDiscExcluded together decide whether a disk falls
 * under an exclude list. The only shared state is a static logger and a static name comparator,
 * and no method depends on another having been called first.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ManagedEntityByNameSorter;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.OVFObj;
import de.dorrora.sesam.extensions.vmware.vsphere.data.SbcComInterfaceRetval;
import de.dorrora.sesam.restapi.service.exceptions.VMException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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

import org.apache.commons.lang3.StringUtils;

public class VMUtilities {
    private final static SBCLogger sbcLogger = SBCLogger.getInstance();
    /** line break written between the parts of the OVF files (written from the caller VMBackup) */
    public static final String newLineXML = "\n";
    /**
     * Separates the target reference from the optional source reference; parseVMDK splits on it
     * and both build methods of VMDKContainer write it back. It contains no regex metacharacters,
     * so String.split treats it literally.
     */
    protected static final String VMDK_DELIMETER = "==::==";
    /**
     * Width in characters of a padded header line in logAsHeadLine; longer texts are logged
     * unpadded.
     */
    public static final int MAX_HEADER_LOG_LINE_LENGTH = 80;

    /**
     * The five patterns are unanchored and use greedy groups, so with several slashes the path
     * group takes everything up to the last slash. parseVMDKPath tries them in this order:
     * datastore+path+file, path+file, datastore+VMDK position, VMDK position alone, then
     * datastore+file.
     */
    public static final String PATTERN_STR_DSPATHVMDK = "\\[(.*)\\] (.*)/(.*)";
    public static final String PATTERN_STR_DSWITHOUTPATHVMDK = "\\[(.*)\\] (.*)";
    public static final String PATTERN_STR_PATHVMDK = "(.*)/(.*)";
    public static final String PATTERN_STR_DSVMDK_POS = "\\[(.*)\\] VMDK([0-9]*)";
    public static final String PATTERN_STR_VMDK_POS = "VMDK([0-9]*)";

    private static final ManagedEntityByNameSorter SORTER = new ManagedEntityByNameSorter();

	/**
	 * A null array is ignored; otherwise the array is sorted in place with the shared SORTER
	 * comparator.
	 */
	public static <T extends ManagedEntity> void sort(T[] array) {
		if (array == null) {
			return;
		}
		Arrays.sort(array, SORTER);
	}

	/**
	 * Matches a hyphen, six digits and a dot anywhere in the lowercased name, e.g.
	 * "disk-000001.vmdk" is true and "disk.vmdk" is false; blank or null input is false.
	 */
	public static boolean isVMDKSnapshotFile(String vmdk) {
		return StringUtils.isNotBlank(vmdk)
				&& StringUtils.lowerCase(vmdk).matches(".*-[0-9]{6}\\..*");
	}

	/**
	 * The input is URL-decoded before splitting, so the full names stored in the container are
	 * decoded text. Unless the split gives exactly two parts, the whole input is the target and
	 * the source fields stay null, because parseVMDKPath returns null for a null source.
	 */
	public static VMDKContainer parseVMDK(String currentString) {
		String input = urlDecode(currentString);
		String source = null;
		String target = null;
		// format: target[==::==source]
		String[] elem = input.split(VMDK_DELIMETER);
		if (elem.length == 2) {
			target = elem[0];
			source = elem[1];
		} else {
			target = input;
		}
		VMDKContainer retVal = new VMDKContainer();
		retVal.parsedString = input;
		String[] vmdkInfo = parseVMDKPath(target);
		if (vmdkInfo != null) {
			retVal.targetDatastore = vmdkInfo[0];
			retVal.targetPath = vmdkInfo[1];
			retVal.targetVMDK = vmdkInfo[2];
			// The combined path is set only when both path and file name were found, i.e. only by
			// the first two patterns of parseVMDKPath.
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
	 * Splits a VMDK reference into its parts.
	 *
	 * @param vmdkItem VMDK reference
	 * @return String[datastore, path, vmdk, position] or null if no reference is given
	 */
	private static String[] parseVMDKPath(String vmdkItem) {
		// Returns an array of four nulls, not null, when no pattern matches. Examples: "[ds1]
		// vm1/disk.vmdk" gives {ds1, vm1, disk.vmdk, null}; "[ds1] VMDK2" gives {ds1, null, null,
		// 2}; "[ds1] disk.vmdk" reaches the last pattern and gives {ds1, null, disk.vmdk, null}.
		// The order matters: the position patterns are case-sensitive, so "[ds1] DISK.VMDK" stops
		// at the VMDK([0-9]*) pattern with an empty position.
		if (vmdkItem == null) {
			return null;
		}
		String[] retVal = null;
		retVal = new String[4];
		Pattern pattern = Pattern.compile(PATTERN_STR_DSPATHVMDK);
		Matcher matcher = pattern.matcher(vmdkItem);
		if (matcher.find()) {
			retVal[0] = matcher.group(1);
			retVal[1] = matcher.group(2);
			retVal[2] = matcher.group(3);
		} else {
			pattern = Pattern.compile(PATTERN_STR_PATHVMDK);
			matcher = pattern.matcher(vmdkItem);
			if (matcher.find()) {
				retVal[1] = matcher.group(1);
				retVal[2] = matcher.group(2);
			} else {
				pattern = Pattern.compile(PATTERN_STR_DSVMDK_POS);
				matcher = pattern.matcher(vmdkItem);
				if (matcher.find()) {
					retVal[0] = matcher.group(1);
					retVal[3] = matcher.group(2);
				} else {
					pattern = Pattern.compile(PATTERN_STR_VMDK_POS);
					matcher = pattern.matcher(vmdkItem);
					if (matcher.find()) {
						retVal[3] = matcher.group(1);
					} else {
						pattern = Pattern.compile(PATTERN_STR_DSWITHOUTPATHVMDK);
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
	 * Holds the parts of one target reference and one optional source reference as filled in by
	 * parseVMDK; the full names keep the decoded text each part came from.
	 */
	public static class VMDKContainer {
		String parsedString;

		String sourceDatastore;
		String targetDatastore;
		String sourcePath;
		String targetPath;
		String sourceVMDK;
		String targetVMDK;
		String sourceVMDKPos;
		String targetVMDKPos;
		String sourcePathVMDK;
		String targetPathVMDK;
		String sourceFullName;
		String targetFullName;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("parse").append("=").append(parsedString).append(",");
			sb.append("targetDS").append("=").append(targetDatastore)
					.append(",");
			sb.append("targetPath").append("=").append(targetPath).append(",");
			sb.append("targetVMDK").append("=").append(targetVMDK).append(",");
			sb.append("targetVMDKPos").append("=").append(targetVMDKPos)
					.append(",");
			sb.append("sourceDS").append("=").append(sourceDatastore)
					.append(",");
			sb.append("sourcePath").append("=").append(sourcePath).append(",");
			sb.append("sourceVMDK").append("=").append(sourceVMDK).append(",");
			sb.append("sourceVMDKPos").append("=").append(sourceVMDKPos);
			return sb.toString();
		}

		/**
		 * Requires targetFullName to be set. The datastore is taken from the text before the first
		 * "]", with its brackets removed, and is encoded on its own, so the brackets, the blank
		 * and the "/" separator stay literal. Example: datastore "my ds", path "vm 1" and file
		 * "disk.vmdk" give "[my%20ds] vm%201/disk.vmdk". The source part and the delimiter are
		 * appended only when sourceDatastore is not blank.
		 */
		public String buildUrlEncodedVMDK() {
			String targetDs = StringUtils.substring(targetFullName, 0,
					targetFullName.indexOf("]"));
			targetDs = StringUtils.trim(targetDs);
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(VMUtilities.urlEncode(StringUtils.removeEnd(
					StringUtils.removeStart(targetDs, "["), "]"))).append("]");
			sb.append(" ");
			if (targetPath != null) {
				sb.append(VMUtilities.urlEncode(targetPath));
				sb.append("/");
			}
			sb.append(VMUtilities.urlEncode(targetVMDK));
			if (StringUtils.isNotBlank(sourceDatastore)) {
				String sourceDs = StringUtils.substring(sourceFullName, 0,
						sourceFullName.indexOf("]") + 1);
				sourceDs = StringUtils.trim(sourceDs);
				sb.append(VMUtilities.VMDK_DELIMETER);
				sb.append("[").append(VMUtilities.urlEncode(StringUtils.removeEnd(StringUtils.removeStart(sourceDs, "["), "]"))).append("]");
				sb.append(" ");
				sb.append(VMUtilities.urlEncode(sourcePath));
				sb.append("/");
				sb.append(VMUtilities.urlEncode(sourceVMDK));
			}
			return StringUtils.trim(sb.toString());
		}

		/**
		 * Like buildUrlEncodedVMDK, with each part URL-decoded.
		 */
		public String buildURLDecodedVMDK() {
			String targetDs = StringUtils.substring(targetFullName, 0,
					targetFullName.indexOf("]"));
			targetDs = StringUtils.trim(targetDs);
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(VMUtilities.urlDecode(StringUtils.removeEnd(
					StringUtils.removeStart(targetDs, "["), "]"))).append("]");
			sb.append(" ");
			if (targetPath != null) {
				sb.append(VMUtilities.urlDecode(targetPath));
				sb.append("/");
			}
			sb.append(VMUtilities.urlDecode(targetVMDK));
			if (StringUtils.isNotBlank(sourceDatastore)) {
				String sourceDs = StringUtils.substring(sourceFullName, 0,
						sourceFullName.indexOf("]") + 1);
				sourceDs = StringUtils.trim(sourceDs);
				sb.append(VMUtilities.VMDK_DELIMETER);
				sb.append("[").append(VMUtilities.urlDecode(StringUtils.removeEnd(StringUtils.removeStart(sourceDs, "["), "]"))).append("]");
				sb.append(" ");
				sb.append(VMUtilities.urlDecode(sourcePath));
				sb.append("/");
				sb.append(VMUtilities.urlDecode(sourceVMDK));
			}
			return StringUtils.trim(sb.toString());
		}

		public String getParsedString() {
			return parsedString;
		}

		public String getSourceDatastore() {
			return sourceDatastore;
		}

		public String getTargetDatastore() {
			return targetDatastore;
		}

		public String getSourcePath() {
			return sourcePath;
		}

		public String getTargetPath() {
			return targetPath;
		}

		public String getSourceVMDK() {
			return sourceVMDK;
		}

		public String getTargetVMDK() {
			return targetVMDK;
		}

		public String getSourceVMDKPos() {
			return sourceVMDKPos;
		}

		public String getTargetVMDKPos() {
			return targetVMDKPos;
		}

		public String getSourcePathVMDK() {
			return sourcePathVMDK;
		}

		public String getTargetPathVMDK() {
			return targetPathVMDK;
		}

		public String getSourceFullName() {
			return sourceFullName;
		}

		public String getTargetFullName() {
			return targetFullName;
		}

		public void setParsedString(String parsedString) {
			this.parsedString = parsedString;
		}

		public void setSourceDatastore(String sourceDatastore) {
			this.sourceDatastore = sourceDatastore;
		}

		public void setTargetDatastore(String targetDatastore) {
			this.targetDatastore = targetDatastore;
		}

		public void setSourcePath(String sourcePath) {
			this.sourcePath = sourcePath;
		}

		public void setTargetPath(String targetPath) {
			this.targetPath = targetPath;
		}

		public void setSourceVMDK(String sourceVMDK) {
			this.sourceVMDK = sourceVMDK;
		}

		public void setTargetVMDK(String targetVMDK) {
			this.targetVMDK = targetVMDK;
		}

		public void setSourceVMDKPos(String sourceVMDKPos) {
			this.sourceVMDKPos = sourceVMDKPos;
		}

		public void setTargetVMDKPos(String targetVMDKPos) {
			this.targetVMDKPos = targetVMDKPos;
		}

		public void setSourcePathVMDK(String sourcePathVMDK) {
			this.sourcePathVMDK = sourcePathVMDK;
		}

		public void setTargetPathVMDK(String targetPathVMDK) {
			this.targetPathVMDK = targetPathVMDK;
		}

		public void setSourceFullName(String sourceFullName) {
			this.sourceFullName = sourceFullName;
		}

		public void setTargetFullName(String targetFullName) {
			this.targetFullName = targetFullName;
		}
	}

	/**
	 * Blank or null input is returned unchanged. The spaces that URLEncoder writes as '+' become
	 * "%20", and the loop lowercases the two hex digits of every escape, so "a b/c" becomes
	 * "a%20b%2fc".
	 */
	public static String urlEncode(String item) {
		if (StringUtils.isBlank(item)) {
			return item;
		}
		StringUtils.replace(item, "+", "__PLUS__");
		String urlEncoded = StringUtils.replace(URLEncoder.encode(item, StandardCharsets.UTF_8).replaceAll("\\+", "%20"), "__PLUS__", "+");
		StringBuilder retVal = new StringBuilder();
		if (StringUtils.isNotBlank(urlEncoded)) {
			for (int i = 0; i < urlEncoded.length(); i++) {
				char c = urlEncoded.charAt(i);
				if (c == '+') {
					retVal.append(" ");
				} else if (c == '%' && urlEncoded.length() >= (i + 2)) {
					String sub = urlEncoded.substring(i, i + 3).toLowerCase();
					retVal.append(sub);
					i += 2;
				} else {
					retVal.append(c);
				}
			}

		}
		return retVal.toString();
	}

	/**
	 * A '+' is hidden behind a placeholder during decoding so that it stays a plus instead of
	 * becoming a space: "a+b%20c" decodes to "a+b c". Input with a malformed escape such as "%zz"
	 * makes URLDecoder throw, and the input is then returned unchanged.
	 */
	public static String urlDecode(String url) {
		if (StringUtils.isBlank(url)) {
			return url;
		}
		String decoded;
		try {
			String s = StringUtils.replace(url, "+", "__PLUS__");
			decoded = URLDecoder.decode(s, StandardCharsets.UTF_8);
			decoded = StringUtils.replace(decoded, "__PLUS__", "+");
		} catch (IllegalArgumentException e) {
			decoded = url;
		}
		return decoded;
	}
	
	/**
	 * Centres the text in an 80-character line of dashes, with one blank on each side of the text.
	 * For "start" (5 characters), 75 padding characters remain: 38 lead (37 dashes and a blank)
	 * and 37 trail (a blank and 36 dashes), so an odd remainder goes to the front. Texts longer
	 * than 77 characters are logged as they are.
	 */
	public static void logAsHeadLine(String log) {
		String delimeter = "-";
		if (log == null) {
			log="";
		}
		int logLength = log.length();
		StringBuilder sb = new StringBuilder();
		if (logLength > MAX_HEADER_LOG_LINE_LENGTH - 3) {
			sb.append(log);
		} else {
			int requiredLines = MAX_HEADER_LOG_LINE_LENGTH - logLength;
			int prelineCount = requiredLines / 2;
			int postlineCont = requiredLines / 2;
			if (requiredLines % 2 != 0) {
				prelineCount++;
			}
			for (int i = 0; i < prelineCount; i++) {
				if (i == prelineCount - 1 && logLength > 0) {
					// blank between the leading dashes and the text
					sb.append(" ");
				} else {
					sb.append(delimeter);
				}
			}
			sb.append(log);
			for (int i = 0; i < postlineCont; i++) {
				if (i == 0 && logLength > 0) {
					// blank between the text and the trailing dashes
					sb.append(" ");
				} else {
					sb.append(delimeter);
				}
			}
		}
		String message = sb.toString();
		// The blank line follows a "finished" header and precedes every other header, so blank
		// lines keep the log blocks apart.
		if (message.contains("finished")) {
			sbcLogger.info(message);
			sbcLogger.info("");
		} else {
			sbcLogger.info("");
			sbcLogger.info(message);
		}
	}

	/**
	 * With null as input the text is empty, so the logger writes a blank line and then 80 dashes
	 * with no blanks.
	 */
	public static void main(String[] args) {
		logAsHeadLine(null);
	}

    /**
     * Method parses the vmdk information to the disk and the datastore
     *
     * @param vmdk vmdk to parse
     * @return String[:"Datastore":"Disk"]
     */
    public static String[] parseDataStoreFromVMDK(String vmdk) {
        // The text must start with '[' and contain a ']', otherwise null is returned. The
        // datastore lies between the first '[' and the first ']', and the rest after that ']'
        // keeps its leading blank: "[ds1] vm/disk.vmdk" gives {"ds1", " vm/disk.vmdk"}.
        vmdk = vmdk.replaceAll("\r\n", "");
        if (!vmdk.matches("\\[.*\\].*")) {
            return null;
        }
        String[] retVal = new String[2];
        retVal[0] = vmdk.substring(vmdk.indexOf("[") + 1, vmdk.indexOf("]"));
        retVal[1] = vmdk.substring(vmdk.indexOf("]") + 1);
        return retVal;
    }


    /**
     * Splits on commas and trims each entry; an entry starting with VMDK in any case is uppercased
     * and every "VMDK" in it is removed, so "VMDK1, disk.vmdk ,vmdk2" gives [1, disk.vmdk, 2].
     * Null input gives an empty vector.
     */
    public static Vector<String> parseExcludeList(String exclude) {
        Vector<String> vRetVal = new Vector<>();
        if (exclude == null) {
            return vRetVal;
        }
        final StringTokenizer st = new StringTokenizer(exclude, ",");
        while (st.hasMoreTokens()) {
            String elem = st.nextToken().trim();
            if (elem.toUpperCase().startsWith("VMDK")) {
                vRetVal.addElement(elem.toUpperCase().replace("VMDK", ""));
            } else {
                vRetVal.addElement(elem);
            }
        }
        return vRetVal;
    }

    /**
     * Escapes only '[', ']' and '.', e.g. "[ds] a.vmdk" becomes "\[ds\] a\.vmdk"; other regex
     * characters are left as they are.
     */
    public static String maskRegexCharacters(String elem) {
        String retVal = elem;
        retVal = retVal.replaceAll("\\[", "\\\\[");
        retVal = retVal.replaceAll("\\]", "\\\\]");
        retVal = retVal.replaceAll("\\.", "\\\\.");
        return retVal;
    }

    /**
     * The snapshot suffix is removed first, so "disk-000003.vmdk" is looked up as "disk.vmdk",
     * both as plain text and in its regex-masked form. After that an entry excludes the disk by
     * number when what remains after removing "vmdk" or "VMDK" equals pos: with pos 2, the entries
     * "vmdk2" and "VMDK2" both match, while "vmdk2.bak" leaves "2.bak" and does not.
     */
    public static boolean isDiscExcluded(int pos, String vmdk, List<String> vmdkOfVM) {
        String elem = vmdk.replaceAll("-[0-9]{6}", "");
        String encodedVMDK = maskRegexCharacters(elem);
        if (vmdkOfVM.contains(elem) || vmdkOfVM.contains(encodedVMDK)) {
            return true;
        }
        Iterator<String> it = vmdkOfVM.iterator();
        while (it.hasNext()) {
            String vmdkp = it.next();
            if (vmdkp.matches("^vmdk[0-9]*.*")) {
                String discNumber = vmdkp.replaceAll("vmdk", "");
                if (discNumber.equals(String.valueOf(pos))) {
                    return true;
                }
            } else if (vmdkp.matches("VMDK[0-9]*")) {
                String discNumber = vmdkp.replaceAll("VMDK", "");
                if (discNumber.equals(String.valueOf(pos))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only names ending in a six-digit suffix plus ".vmdk" are changed, and every "-NNNNNN" group
     * in them is removed: "disk-000002.vmdk" becomes "disk.vmdk".
     */
    public static String toRootVMDK(String vmdk) {
        if (vmdk.matches(".*-[0-9]{6}\\.vmdk$")) {
            vmdk = vmdk.replaceAll("-[0-9]{6}", "");
        }
        return vmdk;
    }
    
    public static void createFile(String filePath, String content) throws IOException {
        // A blank path writes nothing; otherwise the file is created or truncated and the content
        // is written as UTF-8.
        if (StringUtils.isNotBlank(filePath)) {
            try (OutputStreamWriter fstream = new OutputStreamWriter(Files.newOutputStream(Paths.get(filePath)), StandardCharsets.UTF_8)) {
                fstream.write(content);
            }
        }
    }

	/**
	 * sort virtual machines ascending
	 * 
	 * @param virtualMachines
	 *            array of virtual machines
	 * @return sorted array of virtual machines
	 */
	public static VirtualMachine[] sortVM(VirtualMachine[] virtualMachines) {
		// Arrays.asList is backed by the given array, so the case-insensitive sort by name also
		// reorders the caller's array; the method returns a new copy of it.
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
	 * count occurences of a character in a string
	 * 
	 * @param string
	 *            source string
	 * @param seek
	 *            char to find
	 * @return count of seek in string
	 */
	static int getCharCountOfString(String string, char seek) {
		// Example: "a.b.c" with '.' gives 2.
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
	public static SbcComInterfaceRetval parseRetValOfSbcComInterface(List<String> lCommand, String retVal) throws VMException {
		// Only lines starting with a known key are read, and each value is the text after the
		// first '='; when a key repeats, the last line wins. Lines with "saveset=" or
		// "savesetname=" are joined with commas. Only the reply check uses the map: the result
		// wraps the raw reply text.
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
		
		// Drops the trailing comma that the loop appends after each saveset.
		if (sbSaveset.length()>0){
			String saveset = sbSaveset.toString().substring(0, sbSaveset.length()-1);
			map.put("savesetname", saveset);
		}
	
		String reply = map.get("reply");
		// Anything but exactly "OK", including a missing reply line, logs the message line and
		// throws with the command list.
		if (!"OK".equals(reply)) {
			String message = map.get("message");
			sbcLogger.error(message);
			throw new VMException("Command " + lCommand.toString() + " fails");
		}		
		return new SbcComInterfaceRetval(retVal);
	}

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
		// A null or empty path returns null without reading anything. Otherwise the device removal
		// result from OVFObj is returned, and the file is replaced by the modified OVF text.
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
				// Puts every end-of-file marker on its own line unless a newline already precedes
				// the marker.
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
			// The file is deleted and then written again through FileWriter, which uses the
			// platform's default charset.
			file.delete();
			FileWriter fw = new FileWriter(ovfFilePath);
			fw.write(content);
			fw.close();

		} catch (NullPointerException e) {
			// A NullPointerException is logged and swallowed, and the method returns whatever
			// device result was set before it was thrown.
			sbcLogger.info("modify OVF failed, skip modify OVF file");
		}
		return retVal;
	}
}
