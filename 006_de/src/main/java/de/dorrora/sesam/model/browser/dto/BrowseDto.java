/*
 * Turns a LisInfo browse entry into one of three payloads (a virtual machine, a virtual disk or a
 * plain file) and renders whichever payload is set as a string. fromLisInfo picks the branch from
 * the forceVmDto flag and the entry type. It then copies fixed fields and walks the key/value
 * pairs, mapping known keys onto setters and ignoring the rest. Private helpers parse pair values:
 * getBoolean for three-state flags, makeList for bracketed comma lists, and makeAttributes and
 * makeSnapshots for bracketed lists of parenthesised records. Each fromLisInfo branch fills
 * exactly one payload.
 */
package de.dorrora.sesam.model.browser.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.PowerStateType;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;
import de.dorrora.sesam.model.vms.dto.VMDKDto;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.model.vms.dto.VMSnapshotDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.StringEscapeUtils;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "The browse DTO object contains information about a file or a virtual machine.")
public class BrowseDto extends AbstractSerializableObject {
	@JsonIgnore
	private static final long serialVersionUID = -8713236039787219254L;
	@JsonIgnore
	private static final String VSPHERE_MARKER = BackupType.VM_WARE_VSPHERE.getTypeName() + ":";
	@Schema(description = "The type of the browse DTO object. Possible values are 'vm' and 'file'.")
	private VMDto vmDto;
	private FileDto fileDto;
	private VMDKDto vmdkData;

	/**
	 * Each later check overwrites retVal, so when several payloads are set the disk wins over the
	 * file, which wins over the VM; with none set the result is null. For a VM with server "vc1"
	 * whose text is "\"/dc/vm1\"", the leading quote and slash are removed and the result becomes
	 * "\"/vc1/dc/vm1\"". Text already starting with "\"/vc1" is left unchanged.
	 */
	@JsonIgnore
	@Override
	public String toString() {
		String retVal = null;
		if (vmDto != null) {
			retVal = vmDto.toString();
			if (StringUtils.isNotBlank(vmDto.getServerName()) && !Strings.CS.startsWith(retVal, "\"/" + vmDto.getServerName())) {
				retVal = "\"/" + vmDto.getServerName() + "/" + Strings.CS.removeStart(retVal, "\"/");
			}
		}
		if (fileDto != null) {
			retVal = fileDto.toString();
		}
		if (vmdkData != null) {
			retVal = vmdkData.toString();
		}
		return retVal;
	}

	@JsonIgnore
	public static BrowseDto fromLisInfo(final LisInfo info, final boolean forceVmDto) {
		if (info == null) {
			return null;
		}
		String name = info.getName();
		if (StringUtils.isBlank(name)) {
			name = info.getPath();
		}
		if (StringUtils.isBlank(name)) {
			return null;
		}

		BrowseDto dto = new BrowseDto();
		// With forceVmDto set, type "f_" yields a virtual disk and any other type yields a VM.
		// Without the flag the entry always becomes a file.
		if (forceVmDto) {
			if (Strings.CS.equals(info.getType(), "f_")) {
				// Virtual disk
				VMDKDto vmdkData = new VMDKDto();
				// The raw name is used here, not the path fallback, and a later "filename" pair
				// replaces it.
				vmdkData.setPath(info.getName());
				vmdkData.setCapacity(info.getSize());
				List<LisInfoKeyValuePair> pairs = info.getKeyValuePairs();
				if (CollectionUtils.isNotEmpty(pairs)) {
					for (LisInfoKeyValuePair p : pairs) {
						// Skipping blank keys also keeps a null key away from the switch; a blank
						// value never clears a field set earlier.
						if (StringUtils.isBlank(p.getKey()) || StringUtils.isBlank(p.getValue())) {
							continue;
						}
						// Keys not listed here are ignored.
						switch (p.getKey()) {
							case "filename":
								vmdkData.setPath(p.getValue());
								break;
							case "diskmode":
								vmdkData.setDiskMode(p.getValue());
								break;
							case "description":
								// The same description fills both the device name and the label.
								vmdkData.setDeviceName(p.getValue());
								vmdkData.setLabel(p.getValue());
								break;
							case "key":
								try {
									// Integer.decode accepts decimal, "0x" hex and leading-zero
									// octal, so "0x7d0" gives 2000 but "08" fails. A failed parse
									// leaves the field unset.
									vmdkData.setKey(Integer.decode(p.getValue()));
								} catch (NumberFormatException e) {}
								break;
							case "unitnumber":
								try {
									vmdkData.setUnitNumber(Integer.decode(p.getValue()));
								} catch (NumberFormatException e) {}
								break;
							case "controllerkey":
								try {
									vmdkData.setControllerKey(Integer.decode(p.getValue()));
								} catch (NumberFormatException e) {}
								break;
							case "change_id":
								vmdkData.setChangeId(p.getValue());
								break;
							case "backing_type":
								vmdkData.setBackingType(p.getValue());
								break;
							case "eagerly_scrub":
								vmdkData.setEagerlyScrub(getBoolean(p.getValue()));
								break;
							case "thin_provisioned":
								vmdkData.setThinProvisioned(getBoolean(p.getValue()));
								break;
							case "write_through":
								vmdkData.setWriteThrough(getBoolean(p.getValue()));
								break;
						}
					}
				}

				dto.setVmdkData(vmdkData);
			} else {
				// VM
				VMDto vmDto = new VMDto();
				vmDto.setName(name);
				String path = info.getPath();
				if (StringUtils.isNotBlank(path)) {
					// Removes every occurrence of the vSphere backup type's string form followed
					// by a colon, not just a leading one.
					path = Strings.CS.replace(path, BackupType.VM_WARE_VSPHERE + ":", "");
					// Prefixes the client name unless the path already starts with it, e.g.
					// "/dc/vm1" with client "esx1" becomes "/esx1/dc/vm1". The check is a plain
					// text prefix, so "/esx10/..." also counts as prefixed for "esx1".
					if (StringUtils.isNotBlank(info.getClientName()) && !Strings.CS.startsWith(path, "/" + info.getClientName())) {
						path = "/" + info.getClientName() + "/" + Strings.CS.removeStart(path, "/");
					}
					vmDto.setPath(path);
				}
				// The client name is only a default; a later "vcenter" pair overwrites it.
				vmDto.setServerName(info.getClientName());
				vmDto.setSize(info.getSize());
				vmDto.setTasks(info.getTasks());
				vmDto.setBackupType(info.getBackupType());

				List<LisInfoKeyValuePair> pairs = info.getKeyValuePairs();
				if (CollectionUtils.isNotEmpty(pairs)) {
					// The set removes duplicate network names, so the final list has no defined
					// order.
					Set<String> networks = new HashSet<>();
					for (LisInfoKeyValuePair p : pairs) {
						if (StringUtils.isBlank(p.getKey()) || StringUtils.isBlank(p.getValue())) {
							continue;
						}
						// Any key starting with "network-" contributes its value, whatever the
						// suffix.
						if (Strings.CS.startsWith(p.getKey(), "network-")) {
							networks.add(p.getValue());
						} else {
							switch (p.getKey()) {
								case "vcenter":
									vmDto.setServerName(p.getValue());
									break;
								case "vmname":
									// Overrides the name taken from the entry name or path.
									vmDto.setName(p.getValue());
									break;
								case "moref":
									vmDto.setMoRef(p.getValue());
									break;
								case "datacenter":
									vmDto.setDataCenter(p.getValue());
									break;
								case "hostSystem":
									vmDto.setHostSystem(p.getValue());
									break;
								case "hostversion":
									vmDto.setHostVersion(p.getValue());
									break;
								case "powerState":
									vmDto.setPowerState(PowerStateType.fromString(p.getValue()));
									break;
								case "mac_address":
								case "mac_addresses":
									String v = p.getValue();
									if (Strings.CS.startsWith(v, "[")) {
										// A bracketed list keeps only its first element. "[aa:bb,
										// cc:dd]" loses the "[" and is split at most once on ",",
										// giving "aa:bb"; "[aa:bb]" gives "aa:bb]" and then loses
										// the trailing "]".
										v = Strings.CS.removeEnd(StringUtils.split(Strings.CS.removeStart(v, "["), ",", 2)[0], "]");
									}
									vmDto.setMacAddress(v);
									break;
								case "guest_tools_running":
									vmDto.setGuestToolsRunning(getBoolean(p.getValue()));
									break;
								case "ip":
								case "ips":
									// Reuses v declared in the MAC case, since all cases share one
									// switch scope.
									v = p.getValue();
									if (Strings.CS.startsWith(v, "[")) {
										v = Strings.CS.removeEnd(StringUtils.split(Strings.CS.removeStart(v, "["), ",", 2)[0], "]");
									}
									vmDto.setIpAddress(v);
									break;
								case "hostname":
								case "hostnames":
									v = p.getValue();
									if (Strings.CS.startsWith(v, "[")) {
										v = Strings.CS.removeEnd(StringUtils.split(Strings.CS.removeStart(v, "["), ",", 2)[0], "]");
									}
									vmDto.setVmHost(v);
									break;
								case "guest_os":
									vmDto.setGuestFullName(p.getValue());
									break;
								case "block_tracking":
									vmDto.setChangeBlockTracking(getBoolean(p.getValue()));
									break;
								case "version":
									vmDto.setVersion(p.getValue());
									break;
								case "uuid":
									vmDto.setUuid(p.getValue());
									break;
								case "annotation":
									vmDto.setAnnotations(makeList(p.getValue()));
									break;
								case "datastores":
									vmDto.setDataStores(makeList(p.getValue()));
									break;
								case "folder":
									vmDto.setFolder(p.getValue());
									break;
								case "cluster":
									vmDto.setCluster(p.getValue());
									break;
								case "clustered":
									vmDto.setClustered(getBoolean(p.getValue()));
									break;
								case "vapp":
									vmDto.setVApp(p.getValue());
									break;
								case "resourcepool":
									vmDto.setResourcepool(p.getValue());
									break;
								case "apitype":
									// Only the exact value "VirtualCenter" sets true; any other
									// non-blank value sets false.
									vmDto.setVCenter(Strings.CS.equals(p.getValue(), "VirtualCenter"));
									break;
								case "tags":
									vmDto.setTags(makeList(p.getValue()));
									break;
								case "attributes":
									vmDto.setAttributes(makeAttributes(p.getValue()));
									break;
								case "snapshots":
									vmDto.setSnapshots(makeSnapshots(p.getValue()));
									break;
								case "exists":
									vmDto.setExist(getBoolean(p.getValue()));
									break;
								case "description":
									vmDto.setDescription(p.getValue());
									break;
								default:
									break;
							}
						}
					}
					// Networks stay unset unless at least one network key was seen.
					if (CollectionUtils.isNotEmpty(networks)) {
						vmDto.setNetworks(new ArrayList<String>(networks));
					}
				}

				dto.setVmDto(vmDto);
			}
		} else {
			// FileDto
			FileDto fileDto = new FileDto();
			String type = info.getType();
			// A one-character type gets "_" appended, so "d" becomes "d_", matching two-character
			// forms such as "f_". A null type has length 0 and stays null.
			if (StringUtils.length(type) == 1) {
				type += "_";
			}
			fileDto.setClientName(info.getClientName());
			fileDto.setPath(info.getPath());
			fileDto.setRawData(info.getDisplayLabel());
			fileDto.setName(name);
			fileDto.setType(type);
			fileDto.setBackupType(info.getBackupType());
			fileDto.setSize(info.getSize());
			fileDto.setCreationDate(info.getCreated());
			fileDto.setModificationDate(info.getLastModified());

			// All pairs except "relative_path" are kept, including ones with blank keys or values.
			if (CollectionUtils.isNotEmpty(info.getKeyValuePairs())) {
				fileDto.setAdditionalInformation(
						info.getKeyValuePairs().stream().filter(p -> !Strings.CS.equals(p.getKey(), "relative_path")).toList());
			}

			dto.setFileDto(fileDto);
		}

		return dto;
	}

	/**
	 * Matching ignores case. Anything outside the six accepted words, including null, yields null
	 * rather than false, so the callers' setters receive null.
	 */
	private static Boolean getBoolean(final String value) {
		Boolean b = null;
		if (Strings.CI.equalsAny(value, "true", "1", "yes")) {
			b = true;
		} else if (Strings.CI.equalsAny(value, "false", "0", "no")) {
			b = false;
		}
		return b;
	}

	/**
	 * Removes one trailing "]" and one leading "[" before trimming, then splits on commas without
	 * trimming elements: "[a, b]" gives "a" and " b". Leading whitespace before "[" stops the
	 * bracket from being removed.
	 */
	private static List<String> makeList(final String value) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		return Arrays.asList(StringUtils
				.trim(Strings.CS.removeStart(Strings.CS.removeEnd(value, "]"), "["))
				.split(","));
	}

	private static List<VMAttributesDto> makeAttributes(final String value) {
		List<VMAttributesDto> attributes = new ArrayList<>();

		// Records are split at "),(", so "[(key=1,name=a),(key=2,name=b)]" yields "(key=1,name=a"
		// and "key=2,name=b)"; the loop then strips the remaining outer parenthesis.
		List<String> values = Arrays.asList(StringUtils
				.trim(
						Strings.CS.removeStart(
								Strings.CS.removeEnd(value, "]"),
								"["))
				.split("\\),\\("));
		if (CollectionUtils.isNotEmpty(values)) {
			for (String v : values) {
				// HTML escaping runs before the split and unescaping after, so any double quote is
				// in escaped form while the splitter runs. Name and value come back with their
				// original characters.
				List<String> parts = TextUtils.splitByCommaNotInQuoteOrList(
						StringUtils
								.trim(Strings.CS.removeStart(Strings.CS.removeEnd(StringEscapeUtils.escapeHtml4(v), ")"),
										"(")));
				if (CollectionUtils.isNotEmpty(parts)) {
					// A key of -1 marks "not found"; a record is kept only with a non-negative key
					// and a non-blank name, while the value may stay null.
					int attributeKey = -1;
					String attributeName = null;
					String attributeValue = null;
					for (String p : parts) {
						if (Strings.CS.startsWith(p, "key=")) {
							try {
								attributeKey = Integer.decode(Strings.CS.removeStart(p, "key="));
							} catch (NumberFormatException e) {}
						} else if (Strings.CS.startsWith(p, "name=")) {
							attributeName = StringUtils.trim(Strings.CS.removeStart(p, "name="));
						} else if (Strings.CS.startsWith(p, "value=")) {
							attributeValue = StringUtils.trim(Strings.CS.removeStart(p, "value="));
						}
					}
					if (attributeKey >= 0 && StringUtils.isNotBlank(attributeName)) {
						attributes.add(new VMAttributesDto(attributeKey, StringEscapeUtils.unescapeHtml4(attributeName),
								StringEscapeUtils.unescapeHtml4(attributeValue), null));
					}
				}
			}
		}

		// An empty result becomes null, so the setter receives null rather than an empty list.
		return CollectionUtils.isNotEmpty(attributes) ? attributes : null;
	}

	private static List<VMSnapshotDto> makeSnapshots(final String value) {
		List<VMSnapshotDto> snapshots = new ArrayList<>();

		List<String> values = Arrays.asList(StringUtils
				.trim(
						Strings.CS.removeStart(
								Strings.CS.removeEnd(value, "]"),
								"["))
				.split("\\),\\("));
		if (CollectionUtils.isNotEmpty(values)) {
			for (String v : values) {
				// Unlike makeAttributes, no HTML escaping is applied before splitting.
				List<String> parts = TextUtils.splitByCommaNotInQuoteOrList(
						StringUtils.trim(Strings.CS.removeStart(Strings.CS.removeEnd(v, ")"), "(")));
				if (CollectionUtils.isNotEmpty(parts)) {
					String id = null;
					String name = null;
					String internalid = null;
					String description = null;
					String creationtime = null;
					String powerstate = null;
					for (String p : parts) {
						if (Strings.CS.startsWith(p, "id=")) {
							id = StringUtils.trim(Strings.CS.removeStart(p, "id="));
						} else if (Strings.CS.startsWith(p, "name=")) {
							// One single quote is removed from each end, so "name='Before update'"
							// gives "Before update".
							name = StringUtils
									.trim(Strings.CS.removeEnd(Strings.CS.removeStart(Strings.CS.removeStart(p, "name="), "'"), "'"));
						} else if (Strings.CS.startsWith(p, "internalid=")) {
							internalid = StringUtils.trim(Strings.CS.removeStart(p, "internalid="));
						} else if (Strings.CS.startsWith(p, "description=")) {
							description = StringUtils.trim(Strings.CS
									.removeEnd(Strings.CS.removeStart(Strings.CS.removeStart(p, "description="), "'"), "'"));
						} else if (Strings.CS.startsWith(p, "creationtime=")) {
							creationtime = StringUtils.trim(Strings.CS.removeStart(p, "creationtime="));
						} else if (Strings.CS.startsWith(p, "powerstate=")) {
							powerstate = StringUtils.trim(Strings.CS.removeStart(p, "powerstate="));
						}
					}
					// A snapshot needs both id and name; records lacking either are dropped
					// silently.
					if (StringUtils.isNotBlank(id) && StringUtils.isNotBlank(name)) {
						VMSnapshotDto snapshot = new VMSnapshotDto();
						snapshot.setId(id);
						snapshot.setName(name);
						snapshot.setDescription(description);
						if (StringUtils.isNotBlank(internalid)) {
							try {
								// Decoded like the disk keys; an unparsable internal id leaves the
								// field unset but keeps the snapshot.
								snapshot.setInternalId(Integer.decode(internalid));
							} catch (NumberFormatException e) {}
						}
						if (StringUtils.isNotBlank(creationtime)) {
							snapshot.setCreationTime(StringUtils.trim(creationtime));
						}
						if (StringUtils.isNotBlank(powerstate)) {
							snapshot.setPowerState(PowerStateType.fromString(powerstate));
						}
						snapshots.add(snapshot);
					}
				}
			}
		}

		// Returns null instead of an empty list when no record qualified.
		return CollectionUtils.isNotEmpty(snapshots) ? snapshots : null;
	}
}
