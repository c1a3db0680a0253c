/*
 * Two static parsers fill a VMDto from key=value text: one reads a source string, the other reads
 * restore task options, where pairs follow "-a" flags. Both map known keys to VMDto setters and
 * collect network values into a list, which is set on the DTO after all tokens are read. If the
 * text contains "network-" anywhere, portgroup values are dropped and only "network-" keys fill
 * the list.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.dto.VMDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class VMDtoParser {

	/**
	 * Fills vmDto, or a new one when it is null, and returns it; fields for absent keys keep their
	 * earlier values, while networks is replaced whenever source is non-null.
	 */
	public static VMDto parseVMSourceInfo(boolean resultOrRestoreTask, VMDto vmDto, String source) {

		assert source != null;
		// By default tokens split on space, comma and double quote, and for results or restore
		// tasks only on commas, so values may hold spaces: "vm=my vm,server=h1" gives the name "my
		// vm" with commas, but with the default the token "vm" is skipped and the name is "my".
		String delimeter = " ,\"";

		if (vmDto == null) {
			vmDto = new VMDto();
		}

		if (resultOrRestoreTask) {
			delimeter = ",";
		}

		if (source != null) {

			StringTokenizer st = new StringTokenizer(source, delimeter);

			List<String> networks = new ArrayList<>();

			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// Tokens without exactly one non-empty value are skipped, so "vm=" and "a=b=c" are
				// ignored.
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
					case "datacenter":
						vmDto.setDataCenter(val);
						break;
					case "cluster":
						vmDto.setCluster(val);
						break;
					case "datastore":
						if (StringUtils.isNotBlank(val)) {
							// Datastores are separated by semicolons here, so "datastore=ds1;ds2"
							// gives [ds1, ds2].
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
						// port groups only count when no explicit network entries are given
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
						vmDto.setvApp(val);
						break;
					default:
						if (arg.startsWith("network-")) {
							networks.add(val);
						}
						break;
					}
				}
			}
			// Networks are set even when the list is empty.
			vmDto.setNetworks(networks);
		}
		return vmDto;
	}

	/**
	 * Returns null for null tasks, otherwise a new VMDto; blank options leave every field,
	 * networks included, at the VMDto defaults.
	 */
	public static VMDto parseVMOptionInfoOld(RestoreTasks restoreTasks) {

		if (restoreTasks == null) {
			return null;
		}

		VMDto vmDto = new VMDto();

		if (StringUtils.isNotBlank(restoreTasks.getOptions())) {

			// Quoted values with spaces break into pieces, since spaces and quotes both split
			// tokens.
			StringTokenizer st = new StringTokenizer(restoreTasks.getOptions(), " \"");

			List<String> networks = new ArrayList<>();

			// only the token directly following "-a" carries a key=value pair
			boolean valid = false;
			while (st.hasMoreTokens()) {
				String token = st.nextToken();

				if (token.equals("-a")) {
					valid = true;
					continue;
				}

				// valid stays set across tokens without "=", so "-a foo vm=x" still sets the name
				// to "x".
				if (valid && token.contains("=")) {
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
						case "datacenter":
							vmDto.setDataCenter(val);
							break;
						case "cluster":
							vmDto.setCluster(val);
							break;
						case "datastore":
							if (StringUtils.isNotBlank(val)) {
								// Datastores are comma-separated here, which works because commas
								// do not split tokens in this tokenizer.
								vmDto.setDataStores(Arrays.asList(val.split(",")));
							}
							break;
						case "vm":
							vmDto.setName(val);
							break;
						case "vc.uuid":
							vmDto.setUuid(val);
							break;
						// This key is accepted and ignored.
						case "uuid.bios":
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
							// Only this spelling matches here; "vapp" falls to default and is
							// ignored.
							vmDto.setvApp(val);
							break;
						default:
							if (arg.startsWith("network-")) {
								networks.add(val);
							}
							break;
						}
					}
					// Cleared after any token with "=", even one that was skipped, so each "-a"
					// yields at most one pair.
					valid = false;
				}
			}
			vmDto.setNetworks(networks);
		}
		return vmDto;
	}

	

}
