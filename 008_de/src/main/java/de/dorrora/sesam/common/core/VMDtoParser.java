/*
 * Fills a VMDto from key=value text describing a virtual machine. parseVMSourceInfo reads every
 * pair in a source string, while parseVMOptionInfoOld reads only the pairs that follow a -a token
 * in a restore task's options. Both map the same keys onto DTO setters and collect network names
 * in a list that replaces the DTO's networks at the end.
 */
package de.dorrora.sesam.common.core;

import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.dto.VMDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class VMDtoParser {

	/**
	 * A given vmDto is updated in place and returned; if it is null, a new one is created.
	 */
	public static VMDto parseVMSourceInfo(boolean resultOrRestoreTask, VMDto vmDto, String source) {
		assert (source != null);

		String delimeter = " ,\"";

		if (vmDto == null) {
			vmDto = new VMDto();
		}

		// With this flag set, tokens split on commas only; otherwise spaces, commas and double
		// quotes all separate tokens.
		if(resultOrRestoreTask) {
			delimeter = ",";
		}

		if (source != null) {
			StringTokenizer st = new StringTokenizer(source, delimeter);
			List<String> networks = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				String token = st.nextToken();

				String[] entry = token.split("=");
				// Tokens that do not split into exactly two parts on =, such as "a=b=c" or "flag",
				// are skipped.
				if(entry.length == 2) {
					String arg = entry[0];
					String val = entry[1];
					switch (arg) {
					case "server":
						vmDto.setHostSystem(val);
						break;
					case "vcenter":
						vmDto.setServerName(val);
						break;
					case "datacenter":
						vmDto.setDataCenter(val);
						break;
					case "cluster":
						vmDto.setCluster(val);
						break;
					case "datastore":
						if (StringUtils.isNotBlank(val)) {
							// Datastores are separated by semicolons here, while the options
							// parser splits them on commas.
							vmDto.setDataStores(Arrays.asList(val.split(";")));
						}

						break;
					case "vm":
						vmDto.setName(val);
						break;
					case "vc.uuid":
						vmDto.setUuid(val);
						break;
					case "portgroup":
						// Portgroups count only when no network- key appears anywhere in the
						// source, so network-N entries take precedence.
						if (!source.contains("network-")) {
							networks.add(val);
						}
						break;
					case "folder":
						vmDto.setFolder(val);
						break;
					case "resourcepool":
						vmDto.setResourcepool(val);
						break;
					case "vApp":
					case "vapp":
						vmDto.setVApp(val);
						break;
					default:
						if (arg.startsWith("network-")) {
							networks.add(val);
						}
						break;
					}
				}
			}
			// Set even when no networks were found, which replaces any earlier list with an empty
			// one.
			vmDto.setNetworks(networks);
		}

		return vmDto;
	}
	/**
	 * Returns null for null input; blank options give a new DTO whose networks are left unset.
	 */
	public static VMDto parseVMOptionInfoOld(RestoreTasks restoreTasks) {
		if(restoreTasks == null) {
			return null;
		}
		VMDto vmDto = new VMDto();
		if (StringUtils.isNotBlank(restoreTasks.getOptions())) {
			StringTokenizer st = new StringTokenizer(restoreTasks.getOptions(), " \"");
			List<String> networks = new ArrayList<>();
			boolean valid = false;
			while (st.hasMoreTokens()) {

				String token = st.nextToken();

				// the key=value pair directly following "-a" is evaluated
				if (token.equals("-a")) {
					// valid stays set across tokens without =, and any later token with = clears
					// it, so "-a vm=x y=z" reads only vm=x.
					valid = true;
					continue;
				} else if (valid && token.contains("=")) {
					String[] entry = token.split("=");
					if(entry.length == 2) {
						String arg = entry[0];
						String val = entry[1];
						switch (arg) {
						case "server":
							vmDto.setHostSystem(val);
							break;
						case "vcenter":
							vmDto.setServerName(val);
							break;
						case "datacenter":
							vmDto.setDataCenter(val);
							break;
						case "cluster":
							vmDto.setCluster(val);
							break;
						case "datastore":
							if (StringUtils.isNotBlank(val)) {
								vmDto.setDataStores(Arrays.asList(val.split(",")));
							}

							break;
						case "vm":
							vmDto.setName(val);
							break;
						case "uuid.bios":
							break;
						case "vc.uuid":
							vmDto.setUuid(val);
							break;
						case "portgroup":
							if (!restoreTasks.getOptions().contains("network-")) {
								networks.add(val);
							}
							break;
						case "folder":
							vmDto.setFolder(val);
							break;
						case "resourcepool":
							vmDto.setResourcepool(val);
							break;
						case "vApp":
							// Only "vApp" matches here; lowercase "vapp" is dropped, unlike in
							// parseVMSourceInfo.
							vmDto.setVApp(val);
							break;
						default:
							if (arg.startsWith("network-")) {
								networks.add(val);
							}
							break;
						}
					}
					valid = false;
				}
			}
			vmDto.setNetworks(networks);
		}
		return vmDto;
	}
}
