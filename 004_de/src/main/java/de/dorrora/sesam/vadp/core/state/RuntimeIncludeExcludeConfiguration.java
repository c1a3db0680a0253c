/*
 * Turns raw include and exclude strings into normalized lists, decides whether a virtual disk is
 * left out, and tracks excluded NIC positions. Callers fill rawInclude and rawExclude through
 * their getters and then call initialize with the disk count, which clears and rebuilds includes
 * and excludes. isExcluded reads only those derived lists, so it reflects the last initialize. An
 * exclude can name a file, a disk UUID, a bus id with '*' wildcards, or 1-based VMDK positions,
 * which are stored as 0-based "vmdkN".
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.utils.TextUtils;

import java.io.Serial;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public final class RuntimeIncludeExcludeConfiguration extends AbstractSerializableObject {

	@JsonIgnore
	@Serial
	private static final long serialVersionUID = 1503444591820151167L;

	/**
	 * Raw include.
	 */
	@Getter
	private final List<String> rawInclude;

	/**
	 * Raw exclude.
	 */
	@Getter
	private final List<String> rawExclude;

	/**
	 * Flag which indicates if the VM config (like *.vmx) needs to be excluded from the snapshot.
	 */
	@Getter
	@Setter
	private boolean excludeConfig;

	/**
	 * rawInclude initialized with VMDK file names
	 */
	private final List<String> includes;

	/**
	 * rawExclude initialized with VMDK file names
	 */
	private final List<String> excludes;

	/** Stores network positions of NICs to be excluded */
	private final List<Integer> networkExcludes = new ArrayList<>();

	/**
	 * Initializes {@link #rawInclude}, {@link #rawExclude}, {@link #includes}, {@link #excludes}
	 */
	public RuntimeIncludeExcludeConfiguration() {
		super();
		rawInclude = new ArrayList<>();
		rawExclude = new ArrayList<>();
		includes = new ArrayList<>();
		excludes = new ArrayList<>();
	}

	public void initialize(int numberOfVirtualDisks) throws Exception {
		// The asserts run only when assertions are enabled; without them a count of zero passes,
		// and an open range then adds nothing.
		assert numberOfVirtualDisks > 0;
		initializeIncludes();
		initializeExcludes(numberOfVirtualDisks);
	}

	private void initializeIncludes() throws Exception {
		includes.clear();
		if (CollectionUtils.isNotEmpty(rawInclude)) {
			for (String include : rawInclude) {
				// "[ds1] a.vmdk [ds2] b.vmdk" splits into "[ds1] a.vmdk" and "ds2] b.vmdk", and
				// the map puts the leading "[" back on the second. Blank pieces and duplicates are
				// dropped, and a null entry splits to null and is skipped.
				String[] disks = StringUtils.splitByWholeSeparator(include, " [");
				if (ArrayUtils.isNotEmpty(disks)) {
					Arrays.stream(disks).filter(StringUtils::isNotBlank).map(d -> StringUtils.startsWithIgnoreCase(d, "[") ? d : "[" + d).filter(d -> !includes.contains(d)).forEach(includes::add);
				}
			}
		}
	}

	private void initializeExcludes(int numberOfVirtualDisks) throws Exception {
		assert numberOfVirtualDisks > 0;
		excludes.clear();
		boolean vmdkRegexFilter = false;
		if (CollectionUtils.isNotEmpty(rawExclude)) {
			List<String> normalizedExcludes = new ArrayList<>();
			for (String exclude : rawExclude) {
				// The lookahead skips commas that sit inside brackets, so "VMDK[1,3],config"
				// splits into "VMDK[1,3]" and "config".
				String[] disks = exclude == null ? null : exclude.split(",(?![^\\[\\]]*\\])");
				if (ArrayUtils.isNotEmpty(disks)) {
					// Entries are comma separated and trimmed; "VMDK[1,3]" becomes "VMDK[1]" and
					// "VMDK[3]"; "config" is dropped in any case, and duplicates are dropped.
					Arrays.stream(disks).filter(StringUtils::isNotBlank).map(StringUtils::trim).flatMap(d -> d.matches("VMDK\\[.*]") ? Arrays.stream(d.substring(5, d.length() - 1).split(",")).map(p -> "VMDK[" + p.trim() + "]") : Stream.of(d)).filter(s -> !StringUtils.equalsIgnoreCase(s, "config")).filter(d -> !normalizedExcludes.contains(d)).forEach(normalizedExcludes::add);
				}
			}

			for (String exclude : normalizedExcludes) {
				String vmdkPos = exclude;
				vmdkRegexFilter = false;
				if (StringUtils.isBlank(vmdkPos)) {
					continue;
				}
				// "VMDK[2-4]" strips to "2-4", while "VMDK[x]" strips to an empty string that
				// matches no branch below and adds nothing.
				if (vmdkPos.matches("VMDK\\[.*]")) {
					// remove all but numeric and interval
					vmdkPos = vmdkPos.replaceAll("[^0-9-,]", "");
					// Set for this entry only; the content must be a number or range.
					vmdkRegexFilter = true;
				}
				if (vmdkRegexFilter) {
					// compute the excluded list of VMDKs ATTENTION - the very first
					// one is 0
					if (StringUtils.isNotEmpty(vmdkPos) && vmdkPos.matches("[0-9]*-[0-9]*")) {
						// interval 1-3 will be VMDK1, 2, and 3
						String[] areaFromTo = vmdkPos.split("-");
						// "2-4" gives from 2 and to 4 and adds vmdk1, vmdk2 and vmdk3, because
						// positions are 1-based and the stored names are 0-based. If to is below
						// from, nothing is added.
						if (areaFromTo.length == 2) {
							int from = TextUtils.toInt(areaFromTo[0]);
							int to = TextUtils.toInt(areaFromTo[1]);
							if (from < 1) {
								invalidVirtualDiskPosition(from);
							}
							for (int i = from; i <= to; i++) {
								String exclVMDK = "vmdk" + (i - 1);
								if (!this.excludes.contains(exclVMDK)) {
									this.excludes.add(exclVMDK);
								}
							}
						} else if (areaFromTo.length == 1) {
							// exclude all vmdk files from a certain one on
							areaFromTo = vmdkPos.split("-");
							// String.split drops trailing empty strings, so "2-" yields just "2",
							// an open range that ends at numberOfVirtualDisks; with 3 disks it
							// adds vmdk1 and vmdk2. A bare "-" yields no elements and adds
							// nothing.
							int from = TextUtils.toInt(areaFromTo[0]);
							if (from < 1) {
								invalidVirtualDiskPosition(from);
							}
							for (int i = from; i <= numberOfVirtualDisks; i++) {
								String exclVMDK = "vmdk" + (i - 1);
								if (!this.excludes.contains(exclVMDK)) {
									this.excludes.add(exclVMDK);
								}
							}
						}
					} else if (StringUtils.isNotEmpty(vmdkPos) && vmdkPos.matches("[0-9]*")) {
						// only number -> VMDK1
						final int vmdk = TextUtils.toInt(vmdkPos);
						if (vmdk < 1) {
							invalidVirtualDiskPosition(vmdk);
						}
						// "VMDK[3]" adds "vmdk2".
						String exclVMDK = "vmdk" + (Integer.parseInt(vmdkPos) - 1);
						if (!this.excludes.contains(exclVMDK)) {
							this.excludes.add(exclVMDK);
						}
					}
				} else {
					// remove square brackets (if any)
					if (vmdkPos.matches("vmdk.*")) {
						// Only a lowercase "vmdk" prefix loses its brackets, so "vmdk[2]" is
						// stored as "vmdk2". Anything else, such as a file name, UUID, bus id or
						// "VMDK2", is stored unchanged.
						vmdkPos = StringUtils.replace(vmdkPos, "[", "");
						vmdkPos = StringUtils.replace(vmdkPos, "]", "");
						this.excludes.add(vmdkPos);
					} else {
						this.excludes.add(vmdkPos);
					}
				}
			}
		}
	}
	// End computing includes and excludes

	private void invalidVirtualDiskPosition(int position) throws Exception {
		// Always throws ExecutionException, so a position below 1 ends initialize, and entries
		// added before it stay in excludes.
		throw new ExecutionException("Invalid virtual disk position '" + position + "'. Virtual disk positions starts with '1'.");
	}

	/**
	 * An exclude hit returns true at once: the exact, case-sensitive filename, the UUID ignoring
	 * case, a bus id pattern, or a vmdkN entry whose N equals the 0-based position ("vmdk2"
	 * matches position 2). Failing all of these, a non-empty includes list excludes every filename
	 * it lacks, and with no includes the result is false.
	 */
	public boolean isExcluded(String filename, String diskUuid, String busId, int position) {
		assert StringUtils.isNotBlank(filename);
		assert position >= 0;
		boolean retval = false;
		if (CollectionUtils.isNotEmpty(excludes)) {
			if (CollectionUtils.containsAny(excludes, filename)) {
				// Filename is given explicit
				return true;
			} else if (StringUtils.isNotBlank(diskUuid) && //
					excludes.stream().anyMatch(diskUuid::equalsIgnoreCase)) {
				// DiskUuid is given explicit
				return true;
			} else if (StringUtils.isNotBlank(busId) && //
					excludes.stream().anyMatch(exclude -> isBusIdMatching(busId, exclude))) {
				// BusId is given explicit '0:0'
				return true;
			} else {
				// vmdkN
				for (String exclude : excludes) {
					if (exclude.matches("^(vmdk|VMDK)[0-9]+")) {
						// "VMDK12" and "vmdk12" both give "12", which is compared as text with the
						// position.
						String discNumber = StringUtils.trim(StringUtils.replaceIgnoreCase(exclude, "vmdk", ""));
						if (StringUtils.equals(discNumber, String.valueOf(position))) {
							return true;
						}
					}
				}
			}
		}
		if (CollectionUtils.isNotEmpty(includes)) {
			if (CollectionUtils.containsAny(includes, filename)) {
				retval = false;
			} else {
				retval = true;
			}
		}
		return retval;
	}

	/**
	 * A '*' becomes "[0-9]+" and parentheses are escaped, then the trimmed, lowercased bus id must
	 * match the whole pattern: "scsi(0:*)" matches "SCSI(0:3)". Without '*' the test is a
	 * case-insensitive equality with no trimming.
	 */
	private boolean isBusIdMatching(String busId, String exclude) {
		if (StringUtils.isBlank(busId) || StringUtils.isBlank(exclude)) {
			return false;
		}
		boolean matched = false;
		if (exclude.contains("*")) {
			String ex = StringUtils.lowerCase(StringUtils.replaceIgnoreCase(StringUtils.trim(exclude), "*", "[0-9]+"));
			ex = StringUtils.replaceIgnoreCase(ex, "(", "\\(");
			ex = StringUtils.replaceIgnoreCase(ex, ")", "\\)");
			matched = StringUtils.lowerCase(StringUtils.trim(busId)).matches(ex);
		} else {
			matched = StringUtils.equalsIgnoreCase(busId, exclude);
		}
		return matched;
	}

	/**
	 * Negative positions are ignored, and each position is kept once, in the order it was first
	 * added.
	 */
	public void addNetworkExclude(int position) {
		if (position < 0) {
			return;
		}
		Integer key = Integer.valueOf(position);
		if (!networkExcludes.contains(key)) {
			networkExcludes.add(key);
		}
	}

	public List<Integer> getNetworkExcludes() {
		// Returns an unmodifiable copy, or null rather than an empty list when no NIC is excluded.
		return CollectionUtils.isNotEmpty(networkExcludes) ? List.copyOf(networkExcludes) : null;
	}

	public boolean isNetworkExcluded(int position) {
		return networkExcludes.contains(Integer.valueOf(position));
	}

}
