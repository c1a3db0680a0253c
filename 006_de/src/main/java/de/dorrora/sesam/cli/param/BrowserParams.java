/*
 * Builds a browse request for the DIR command, either for vSphere inventory or for an ordinary
 * path. postProcessObject first runs parseVMOption on the pre-command list, which can set
 * clearVMCache; it then reads that field together with the option fields. For vSphere, the id
 * parameter chooses whether datacenters, vApps or VMs are listed, and the options fill a VMFilter.
 * Otherwise, the two regex options and the attribute option form a BrowseFilter. Results are
 * written as strings through a writer with no column rules.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.dto.BrowseDto;
import de.dorrora.sesam.model.dto.BrowseRequestDto;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;
import de.dorrora.sesam.restapi.dao.filter.BrowseFilter;
import de.dorrora.sesam.restapi.dao.filter.VMFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.collections.CollectionUtils;

public class BrowserParams extends GenericParams<BrowseDto> {
	/**
	 * Matched as a substring of -o, so it also switches on when -o holds other text around it.
	 */
	private static final String SOURCE_NOT_FOUND = "source_not_found";

    @Parameter(names = "-x", description = "Cli.BrowserParams.Description.ExcludeRegexVM")
	public String excludeRegexVM;

    @Parameter(names = "-i", description = "Cli.BrowserParams.Description.RegexVM")
	public String regexVM;

    @Parameter(names = "-F", description = "Cli.BrowserParams.Description.Filter.Folder")
	public String folder;

    @Parameter(names = "-O", description = "Cli.BrowserParams.Description.Filter.OperSystem")
    private String regexOsFilter;

    @Parameter(names = "-o", description = "Cli.BrowserParams.Description.Filter.Option")
    private String option;

    @Parameter(names = "-P", description = "Cli.BrowserParams.Description.Filter.PowerState")
    private String powerStateFilter;

	// vm/vapp
    @Parameter(names = "-V", description = "Cli.BrowserParams.Description.Filter.VApp")
    private String vApp;

	// vm attribute filter (name, or name=value)
    @Parameter(names = "-k", description = "Cli.BrowserParams.Description.Filter.AttributeName")
    private String attributeNameFilter;
	
	// ESX Host filter
    @Parameter(names = "-h", description = "Cli.BrowserParams.Description.Filter.HostSystem")
    private String hostSystemFilter;
	
	// data store filter
    @Parameter(names = "-d", description = "Cli.BrowserParams.Description.Filter.DataStore")
    private String dataStoreFilter;
	
	public BrowserParams() {
		super(BrowseDto.class, null,
				new CommandRule(CliCommandType.DIR, "browsePath", BrowseRequestDto.class,
						new String[] { "excludeRegexVM", "regexVM", "folder", "regexOsFilter", "option",
									   "powerStateFilter", "vApp", "attributeNameFilter" },
						CommandRuleResponse.MODELSTOSTRING, BrowseDto[].class, new String[0]));
	}

	/**
	 * Starts false and is changed only when a refresh=... pre-command entry is present; without
	 * one it keeps its previous value.
	 */
	boolean clearVMCache = false;

	@Override
	public String getObject() {
		return "<argument>";
	}

	@Override
	public String getRestName() {
		return "server";
	}

	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();

		// The write-rule map is empty and the writer's type is String.
		return new CliObjectWriter(String.class, writeRules, executor);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// Runs before the command check, so a refresh entry is read for every command and not only
		// for DIR.
		parseVMOption(cmd.getPreCommand());
		
		final BrowseRequestDto browseRequestDto = ((BrowseRequestDto) postObject);
		if (cmd.getCommand() == CliCommandType.DIR) {
			// The request carries the name of the local operating-system user from the JVM
			// property user.name.
			browseRequestDto.setUser(System.getProperty("user.name"));

			if (cmd.isVSphere()) {
				final VMFilter vmFilter = new VMFilter();
				// "dc" and "vapp" are matched in any letter case; any other id parameter lists
				// VMs.
				if ("dc".equalsIgnoreCase(cmd.getIdparam())) {
					((BrowseRequestDto)postObject).setListAllDC(true);
				} else if ("vapp".equalsIgnoreCase(cmd.getIdparam())) {
					((BrowseRequestDto)postObject).setListAllVApps(true);
				} else {
					browseRequestDto.setListAllVM(true);

					// The literal "vsphere" means no narrowing. Any other value is split on "/",
					// so "esx1/dc1/vm7" sets server esx1, datacenter dc1 and name vm7, while
					// "esx1" sets only the server. Tokens after the third are ignored.
					if (!cmd.getIdparam().equals("vsphere")) {
						StringTokenizer st = new StringTokenizer(cmd.getIdparam(), "/");

						if (st.hasMoreTokens()) {
							vmFilter.setServer(st.nextToken());
						}

						if (st.hasMoreTokens()) {
							vmFilter.setDatacenter(st.nextToken());
						}

						if (st.hasMoreTokens()) {
							vmFilter.setName(st.nextToken());
						}
					}
				}

				// The filter fields below are set on every vSphere branch, including the dc and
				// vapp listings.
				vmFilter.setFolder(this.folder);
				vmFilter.setVmRegex(this.regexVM);
				vmFilter.setVmExcludeRegex(this.excludeRegexVM);
				vmFilter.setClearCache(this.clearVMCache);
				vmFilter.setFilterByOperSystem(this.regexOsFilter);
				vmFilter.setFilterByPowerState(this.powerStateFilter);
				vmFilter.setvApp(this.vApp);
				
				if (this.option != null && this.option.contains(SOURCE_NOT_FOUND)) {
					vmFilter.setFilterVMWithExistingTask(true);
				}

				String attrName = null;
				String attrValue = null;
				// "os=linux" gives name os and value linux. "os" or "a=b=c" do not split into
				// exactly two parts, so the whole text becomes the name with no value. "os="
				// splits into a single part, so the name becomes "os=".
				if (this.attributeNameFilter != null && this.attributeNameFilter.split("=").length == 2) {
	                String[] split = this.attributeNameFilter.split("=");
	                attrName = split[0];
	                attrValue = split[1];
				} else {
					attrName = this.attributeNameFilter;
				}
				// An attribute object is always attached, even when -k is unset and both name and
				// value are null.
				vmFilter.setAttributeName(new VMAttributesDto(-1, attrName, attrValue, null));
				vmFilter.setHostSystem(hostSystemFilter);
				vmFilter.setDataStore(dataStoreFilter);

				browseRequestDto.setVmFilter(vmFilter);
			} else {
				// Outside vSphere, -i and -x are reused as file regexes, and a file filter is
				// attached only when at least one of the three options is set.
				if (this.regexVM != null || this.excludeRegexVM != null || this.attributeNameFilter != null) {
					BrowseFilter fileFilter = new BrowseFilter();
					fileFilter.setRegex(this.regexVM);
					fileFilter.setExcludeRegex(this.excludeRegexVM);
					fileFilter.setAttributeFilter(this.attributeNameFilter);
					browseRequestDto.setFileFilter(fileFilter);
				}
			}

			((BrowseRequestDto)postObject).setPath(cmd.getIdparam());
		}

		return postObject;
	}

	private void parseVMOption(List<String> preCommand) {
		// A null or empty pre-command list leaves clearVMCache unchanged.
		if (CollectionUtils.isEmpty(preCommand)) {
			return;
		}

		for (String elem : preCommand) {
			// Only entries of the form key=value are looked at. For refresh, "true" or "1" in any
			// letter case turns cache clearing on, and any other value such as "yes" turns it off.
			String[] iArgs = elem.split("=");
			if (iArgs.length == 2) {
				String arg = iArgs[0];
				String val = iArgs[1];

				if (arg.equals("refresh")) {
					this.clearVMCache = val != null && val.toLowerCase().matches("true|1");
				}
			}
		}
	}

	@Override
	public String exportSqlStatement() {
		// not supported
		return null;
	}
}
