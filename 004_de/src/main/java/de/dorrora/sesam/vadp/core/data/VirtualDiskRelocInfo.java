/*
 * Parses and rebuilds a virtual disk location string that can hold a source and a target location
 * separated by RELOC_DELIM. parse splits the input once at the delimiter and runs each half
 * through parseDiskLocation. For each side it stores the datastore, path, file name and disk
 * position, plus the combined path and name and the full text. internalToString writes the fields
 * back as "[datastore] path/name", adding the target only when its full text is set, with optional
 * URL encoding of each part. The Resolved getters return target values and fall back to the
 * source.
 */
package de.dorrora.sesam.vadp.core.data;

import de.dorrora.sesam.common.text.TextEncoder;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class VirtualDiskRelocInfo {

	public static final String RELOC_DELIM = "==::==";
	/**
	 * The datastore is the bracketed prefix. In the path patterns the first group is greedy, so
	 * the path runs up to the last slash.
	 */
	private static final String PATTERN_STR_DSPATHVMDK = "^\\[([^]]+)] (.+)/(.+)";
	private static final String PATTERN_STR_DSWITHOUTPATHVMDK = "^\\[([^]]+)] ?(.*)";
	private static final String PATTERN_STR_PATHVMDK = "(.+)/(.+)";
	private static final String PATTERN_STR_DSVMDK_POS = "^\\[([^]]+)] VMDK([0-9]+)";
	private static final String PATTERN_STR_VMDK_POS = "VMDK([0-9]+)";


	// Attribute for the input string and the parsed result
	@Getter
	@Setter
	private String input;

	// Getters for the original data store and disk informations.
	@Getter
	@Setter
	private String originalDatastoreName;
	@Getter
	@Setter
	private String originalDiskPath;
	@Getter
	@Setter
	private String originalDiskName;
	@Getter
	@Setter
	private String originalDiskPos;
	@Getter
	@Setter
	private String originalDiskPathAndName;
	@Getter
	@Setter
	private String originalFullDiskInfo;

	// Getters for the target data store and disk informations.
	@Getter
	@Setter
	private String newDatastoreName;
	@Getter
	@Setter
	private String newDiskPath;
	@Getter
	@Setter
	private String newDiskName;
	@Getter
	@Setter
	private String newDiskPos;
	@Getter
	@Setter
	private String newDiskPathAndName;
	@Getter
	@Setter
	private String newFullDiskInfo;


	@Override
	public String toString() {
		return internalToString(false);
	}

	public String toEncodedString() {
		return internalToString(true);
	}

	/**
	 * Disk positions are not written, so "[ds] VMDK0" prints as "[ds]". "[ds1] vm/a.vmdk ==::==
	 * [ds2] b/a.vmdk" prints as "[ds1] vm/a.vmdk==::==[ds2] b/a.vmdk", because the delimiter is
	 * appended without spaces and the final trim only strips the ends.
	 */
	private String internalToString(final boolean encode) {
		String s;
		final StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(originalDatastoreName)) {
			s = originalDatastoreName;
			sb.append("[").append(encode ? TextEncoder.urlEncode(s) : s).append("]").append(" ");
		}
		if (StringUtils.isNotBlank(originalDiskPath)) {
			s = originalDiskPath;
			sb.append(encode ? encodePath(s) : s).append("/");
		}
		if (StringUtils.isNotBlank(originalDiskName)) {
			s = originalDiskName;
			sb.append(encode ? TextEncoder.urlEncode(s) : s);
		}
		// The target part depends on newFullDiskInfo, so target fields set through setters without
		// it are not printed. With no source part, the target prints without the delimiter.
		if (StringUtils.isNotBlank(newFullDiskInfo)) {
			if (!sb.isEmpty()) {
				sb.append(RELOC_DELIM);
			}
			if (StringUtils.isNotBlank(newDatastoreName)) {
				s = newDatastoreName;
				sb.append("[").append(encode ? TextEncoder.urlEncode(s) : s).append("]").append(" ");
			}
			if (StringUtils.isNotBlank(newDiskPath)) {
				s = newDiskPath;
				sb.append(encode ? encodePath(s) : s).append("/");
			}
			if (StringUtils.isNotBlank(newDiskName)) {
				s = newDiskName;
				sb.append(encode ? TextEncoder.urlEncode(s) : s);
			}
		}
		return StringUtils.trim(sb.toString());
	}

	/**
	 * Encodes each slash-separated segment on its own so the separators survive. split drops empty
	 * segments, so "/vm//x" becomes "vm/x" before encoding.
	 */
	private String encodePath(final String s) {
		if(StringUtils.isBlank(s)) {
			return s;
		}
		String p;
		if(Strings.CS.contains(s, "/")) {
			p = Arrays.stream(StringUtils.split(s, '/'))
					.map(TextEncoder::urlEncode)
					.collect(Collectors.joining("/"));
		} else {
			p = TextEncoder.urlEncode(s);
		}
		return p;
	}

	public static VirtualDiskRelocInfo parse(final String input) {
		if (StringUtils.isBlank(input)) {
			return null;
		}

		String originalDiskInfo;
		String newDiskInfo = null;

		// Splitting possible [Original datastore] path/to/disk/...vmdk ==::== [Target datastore] path/to/disk/...vmdk
		String[] elem = StringUtils.splitByWholeSeparator(input, RELOC_DELIM, 2);
		// Only the first delimiter splits. Each half is trimmed, but without a delimiter the input
		// is kept untrimmed as the source text.
		if (ArrayUtils.getLength(elem) == 2) {
			originalDiskInfo = StringUtils.trim(elem[0]);
			newDiskInfo = StringUtils.trim(elem[1]);
		} else {
			originalDiskInfo = input;
		}

		final VirtualDiskRelocInfo retVal = new VirtualDiskRelocInfo();

		retVal.setInput(input);

		String[] diskInfo = parseDiskLocation(originalDiskInfo);
		if (ArrayUtils.isNotEmpty(diskInfo)) {
			assert (ArrayUtils.getLength(diskInfo) == 4);

			retVal.setOriginalDatastoreName(diskInfo[0]);
			retVal.setOriginalDiskPath(diskInfo[1]);
			retVal.setOriginalDiskName(diskInfo[2]);
			// The combined value needs both a path and a name: "[ds] VMDK2" sets the datastore and
			// position "2" but no path, name or combined value.
			if (StringUtils.isNotBlank(diskInfo[1]) && StringUtils.isNotBlank(diskInfo[2])) {
				final String orgPathAndName = diskInfo[1] + "/" + diskInfo[2];
				retVal.setOriginalDiskPathAndName(orgPathAndName);
			}
			retVal.setOriginalFullDiskInfo(originalDiskInfo);
			retVal.setOriginalDiskPos(diskInfo[3]);
		}

		// newDiskInfo is null without a delimiter, so parseDiskLocation returns null and the
		// target side stays unset.
		diskInfo = parseDiskLocation(newDiskInfo);

		if (ArrayUtils.isNotEmpty(diskInfo)) {
			assert (ArrayUtils.getLength(diskInfo) == 4);
			retVal.setNewDatastoreName(diskInfo[0]);
			retVal.setNewDiskPath(diskInfo[1]);
			retVal.setNewDiskName(diskInfo[2]);

			if (StringUtils.isNotBlank(diskInfo[1]) && StringUtils.isNotBlank(diskInfo[2])) {
				final String newPathAndName = diskInfo[1] + "/" + diskInfo[2];
				retVal.setNewDiskPathAndName(newPathAndName);
			}
			retVal.setNewFullDiskInfo(newDiskInfo);
			retVal.setNewDiskPos(diskInfo[3]);
		}

		return retVal;
	}

	// Returns { datastore, path, file name, disk position }; unmatched parts stay null.
	private static String[] parseDiskLocation(final String location) {
		if (StringUtils.isBlank(location)) {
			return null;
		}

		final String[] result = new String[4];

		// Try with datastore name, path and file name
		Pattern pattern = Pattern.compile(PATTERN_STR_DSPATHVMDK);
		assert (pattern != null);
		Matcher matcher = pattern.matcher(location);
		assert (matcher != null);

		if (matcher.find()) {
			result[0] = matcher.group(1);
			result[1] = matcher.group(2);
			result[2] = matcher.group(3);
		} else {
			// Try with path and file name only

			pattern = Pattern.compile(PATTERN_STR_PATHVMDK);
			matcher = pattern.matcher(location);
			if (matcher.find()) {
				result[1] = matcher.group(1);
				result[2] = matcher.group(2);
			} else {
				// Try with datastore name and disk identifier. For example [datastore] VMDK0.
				pattern = Pattern.compile(PATTERN_STR_DSVMDK_POS);
				matcher = pattern.matcher(location);
				// Needs the space after the bracket; "[ds]VMDK1" falls through to the
				// position-only pattern and keeps no datastore.
				if (matcher.find()) {
					result[0] = matcher.group(1);
					result[3] = matcher.group(2);
				} else {
					// Try with disk identifier only
					pattern = Pattern.compile(PATTERN_STR_VMDK_POS);
					matcher = pattern.matcher(location);
					if (matcher.find()) {
						result[3] = matcher.group(1);
					} else {

						// Try with datastore name and file name only

						pattern = Pattern.compile(PATTERN_STR_DSWITHOUTPATHVMDK);
						matcher = pattern.matcher(location);

						if (matcher.find()) {
							result[0] = matcher.group(1);
							result[2] = matcher.group(2);
						} else {
							// Last try with file name only.

							result[2] = location;
						}
					}
				}
			}
		}
		return result;
	}

	// Falls back to the source location if no target is set.
	public String getNewDatastoreNameResolved() {
		return StringUtils.isNotBlank(newDatastoreName) ? newDatastoreName : originalDatastoreName;
	}

	// Falls back to the source location if no target is set.
	public String getNewFullDiskInfoResolved() {
		return StringUtils.isNotBlank(newFullDiskInfo) ? newFullDiskInfo : originalFullDiskInfo;
	}

	/**
	 * Null when neither side has a name, for example after parsing "VMDK0".
	 */
	public String getNewDiskNameResolved() {
		return StringUtils.isNotBlank(newDiskName) ? newDiskName : originalDiskName;
	}


}
