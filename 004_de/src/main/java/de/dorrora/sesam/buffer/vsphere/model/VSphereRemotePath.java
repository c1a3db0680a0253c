package de.dorrora.sesam.buffer.vsphere.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Lombok generates getters and setters for every field. parse fills the fields, and toString
 * rebuilds a location from datastore, path and name only.
 */
@Getter
@Setter
@NoArgsConstructor
public final class VSphereRemotePath {
	/**
	 * The greedy groups split at the last slash, so "[ds1] vm/sub/vm.vmdk" yields ds1, "vm/sub"
	 * and "vm.vmdk".
	 */
	private static final String PATTERN_STR_DSPATHVMDK = "\\[(.*)] (.*)/(.*)"; // [datastoreName] diskPath/diskName
	private static final String PATTERN_STR_DSWITHOUTPATHVMDK = "\\[(.*)] (.*)"; //[datastoreName] diskName
	private static final String PATTERN_STR_PATHVMDK = "(.*)/(.*)"; // diskPath/diskName
	private static final String PATTERN_STR_DSVMDK_POS = "\\[(.*)] VMDK([0-9]*)"; // [datastoreName] VMDK([0-9]*)
	private static final String PATTERN_STR_VMDK_POS = "VMDK([0-9]*)"; // VMDK([0-9]*)

	private String input;
	private String datastoreName;
	private String diskPath;
	private String diskName;
	private String diskPos;
	private String diskPathAndName;
	private String fullDiskInfo;

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(datastoreName)) {
			final String s = datastoreName;
			sb.append("[").append(s).append("]").append(" ");
		}
		if (StringUtils.isNotBlank(diskPath)) {
			final String s = diskPath;
			sb.append(s).append("/");
		}
		if (StringUtils.isNotBlank(diskName)) {
			final String s = diskName;
			sb.append(s);
		}
		// Trim drops the trailing space when only a datastore is set, giving "[ds1]". A parsed
		// disk position never appears in the result.
		return StringUtils.trim(sb.toString());
	}

	/**
	 * Parses location string. Supported formats are: <br/>
	 *  - [datastoreName] diskPath/diskName <br/>
	 *  - [datastoreName] diskName <br/>
	 *  - diskPath/diskName <br/>
	 *  - VMDK&lt;X&gt; <br/>
	 *  - [datastore] VMDK&lt;X&gt; <br/>
	 * @param input the location string
	 * @return the parsed path, or <code>null</code> if the input is blank
	 */
	public static VSphereRemotePath parse(final String input) {
		if (StringUtils.isBlank(input)) {
			return null;
		}
		VSphereRemotePath retVal = new VSphereRemotePath();
		retVal.setInput(input);
		String[] diskInfo = parseDiskLocation(input);
		if (ArrayUtils.isNotEmpty(diskInfo)) {
			assert ArrayUtils.getLength(diskInfo) == 4;
			retVal.setDatastoreName(diskInfo[0]);
			retVal.setDiskPath(diskInfo[1]);
			retVal.setDiskName(diskInfo[2]);
			// diskPathAndName stays null unless both parts are non-blank.
			if (StringUtils.isNotBlank(diskInfo[1]) && StringUtils.isNotBlank(diskInfo[2])) {
				retVal.setDiskPathAndName(diskInfo[1] + "/" + diskInfo[2]);
			}
			retVal.setFullDiskInfo(input);
			retVal.setDiskPos(diskInfo[3]);
		}
		return retVal;
	}

	/**
	 * Parses location string. Supported formats are: <br/>
	 *  - [datastoreName] diskPath/diskName <br/>
	 *  - [datastoreName] diskName <br/>
	 *  - diskPath/diskName <br/>
	 *  - VMDK&lt;X&gt; <br/>
	 *  - [datastore] VMDK&lt;X&gt; <br/>
	 * @param location the location string
	 * @return datastore name, disk path, disk name and disk position, or <code>null</code> if the location is blank
	 */
	private static String[] parseDiskLocation(final String location) {
		if (StringUtils.isBlank(location)) {
			return null;
		}
		final String[] result = new String[4];
		Pattern pattern = Pattern.compile(PATTERN_STR_DSPATHVMDK); // [datastoreName] diskPath/diskName
		assert pattern != null;
		Matcher matcher = pattern.matcher(location);
		assert matcher != null;
		// Order matters. Any location containing a slash is taken as a path before the VMDK
		// position forms are tried. The bracketed name-only form comes last because its pattern
		// would also match "[ds] VMDK2".
		if (matcher.find()) {
			result[0] = matcher.group(1);
			result[1] = matcher.group(2);
			result[2] = matcher.group(3);
		} else {
			pattern = Pattern.compile(PATTERN_STR_PATHVMDK); // diskPath/diskName
			matcher = pattern.matcher(location);
			if (matcher.find()) {
				result[1] = matcher.group(1);
				result[2] = matcher.group(2);
			} else {
				pattern = Pattern.compile(PATTERN_STR_DSVMDK_POS); // [datastore] VMDK<X>
				matcher = pattern.matcher(location);
				if (matcher.find()) {
					result[0] = matcher.group(1);
					result[3] = matcher.group(2);
				} else {
					// find() is unanchored, so VMDK anywhere in the text matches, and the position
					// is empty when no digits follow.
					pattern = Pattern.compile(PATTERN_STR_VMDK_POS); // VMDK<X>
					matcher = pattern.matcher(location);
					if (matcher.find()) {
						result[3] = matcher.group(1);
					} else {
						pattern = Pattern.compile(PATTERN_STR_DSWITHOUTPATHVMDK); // [datastoreName] diskName
						matcher = pattern.matcher(location);
						if (matcher.find()) {
							result[0] = matcher.group(1);
							result[2] = matcher.group(2);
						} else {
							// Unmatched input becomes the disk name as a whole; the other slots
							// stay null.
							result[2] = location;
						}
					}
				}
			}
		}
		return result;
	}
}
