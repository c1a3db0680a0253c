/*
 * Fills a VM description object from a "key=value" source string and returns it, creating one when
 * none is given. Known keys map to single properties; network port groups are collected into a
 * list that replaces the object's networks.
 */
package de.dorrora.sesam.restapi.core.vms;

import de.dorrora.sesam.model.vms.dto.VMDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VMDtoParser {

	public static VMDto parseVMSourceInfo(boolean resultOrRestoreTask, VMDto vmDto, String source) {

		// By default tokens are split on spaces, commas and double quotes. Result or restore tasks
		// split on commas only, so their values may contain spaces.
		String delimeter = " ,\"";
		if (vmDto == null) {
			vmDto = new VMDto();
		}

		if (resultOrRestoreTask) {
			delimeter = ",";
		}

		if (StringUtils.isNotBlank(source)) {

			StringTokenizer st = new StringTokenizer(source, delimeter);

			List<String> networks = new ArrayList<>();
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// A token without exactly one "=" is skipped: "a=b=c" splits into three parts.
				String[] entry = token.split("=");
				if (entry.length == 2) {
					String arg = entry[0];
					String val = entry[1];
					switch (arg) {
					case "server":
						vmDto.setHostSystem(val);
						break;
					case "vcenter":
						vmDto.setServerName(val);
						break;
					case "folder":
						vmDto.setFolder(val);
						break;
					case "datacenter":
						vmDto.setDataCenter(val);
						break;
					case "cluster":
						vmDto.setCluster(val);
						break;
					case "clustered":
						// Only "yes", in any letter case, counts as clustered.
						vmDto.setClustered(Strings.CI.equalsAny(val, "yes"));
						break;
					case "datastore":
						if (StringUtils.isNotBlank(val)) {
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
						// Port groups are used only when no "network-" key appears anywhere in the
						// source; otherwise the network-* entries below supply the list.
						if (!source.contains("network-")) {
							networks.add(val);
						}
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
			// Runs for any non-blank source, so even an empty list replaces the networks set
			// before.
			vmDto.setNetworks(networks);
		}
		return vmDto;
	}

}
