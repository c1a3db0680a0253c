/*
 * Builds the request for the CLI "dir" command, sent to the server resource's browsePath.
 * postProcessObject first reads a refresh flag from the pre-command words. It then fills a
 * BrowseRequestDto in one of two ways. For vSphere targets it builds a VMFilter from the argument
 * path and the VM options. Otherwise it attaches a plain BrowseFilter when any regex or attribute
 * option is set. The refresh flag lives in the clearVMCache field, so parseVMOption must run
 * before the filter is built.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.dto.BrowseDto;
import de.dorrora.sesam.model.dto.BrowseRequestDto;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;
import de.dorrora.sesam.restapi.dao.filter.BrowseFilter;
import de.dorrora.sesam.restapi.dao.filter.VMFilter;

import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class BrowserParams extends GenericParams<BrowseDto> {
	/**
	 * This substring in -o turns on the filter for VMs that already have a task.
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

	@Parameter(names = "-V", description = "Cli.BrowserParams.Description.Filter.VApp")
	private String vApp;

	@Parameter(names = "-k", description = "Cli.BrowserParams.Description.Filter.AttributeName")
	private String attributeNameFilter;

	@Parameter(names = "-h", description = "Cli.BrowserParams.Description.Filter.HostSystem")
	private String hostSystemFilter;

	@Parameter(names = "-d", description = "Cli.BrowserParams.Description.Filter.DataStore")
	private String dataStoreFilter;

	/**
	 * Only the DIR command is handled. hostSystemFilter and dataStoreFilter are absent from the
	 * parsed params but are still read directly in postProcessObject.
	 */
	public BrowserParams() {
		super(BrowseDto.class, null, CommandRule
				.builder()
				.setCommandType(CliCommandType.DIR)
				.setPath("browsePath")
				.setObjectClass(BrowseRequestDto.class)
				.setParsedParams("excludeRegexVM", "regexVM", "folder", "regexOsFilter", "option", "powerStateFilter", "vApp", "attributeNameFilter")
				.setResponseType(CliCommandResponse.MODELSTOSTRING)
				.build());
	}

	/**
	 * Set only by parseVMOption. Because it is an instance field, a value set by an earlier call
	 * stays unless a later refresh entry overwrites it.
	 */
	boolean clearVMCache = false;

	@Override
	public String getObject() {
		return "<argument>";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "server";
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		// Must run first, because clearVMCache is copied into the VMFilter further down.
		parseVMOption(cmd.getPreCommand());
		BrowseRequestDto browseRequestDto = (BrowseRequestDto) postObject;
		if (cmd.getCommand() == CliCommandType.DIR) {
			browseRequestDto.setUser(System.getProperty("user.name"));
			if (cmd.isVSphere()) {
				VMFilter vmFilter = new VMFilter();
				// The argument chooses what to list. "dc" lists all datacenters and "vapp" lists
				// all vApps, both case-insensitive. Anything else lists VMs.
				if ("dc".equalsIgnoreCase(cmd.getIdparam())) {
					browseRequestDto.setListAllDC(true);
				} else if ("vapp".equalsIgnoreCase(cmd.getIdparam())) {
					browseRequestDto.setListAllVApps(true);
				} else {
					browseRequestDto.setListAllVM(true);
					// The exact argument "vsphere" lists VMs with no path filter. Any other
					// argument is split on "/" into server, datacenter and name, in that order.
					// For example "vc1/dc1/vm7" gives server vc1, datacenter dc1 and name vm7.
					// StringTokenizer drops empty tokens, so "vc1//vm7" gives server vc1 and
					// datacenter vm7. Missing tokens leave those fields unset.
					if ( !cmd.getIdparam().equals("vsphere") ) {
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

				vmFilter.setFolder(folder);
				vmFilter.setVmRegex(regexVM);
				vmFilter.setVmExcludeRegex(excludeRegexVM);
				vmFilter.setClearCache(clearVMCache);
				vmFilter.setFilterByOperSystem(regexOsFilter);
				vmFilter.setFilterPowerState(powerStateFilter);
				vmFilter.setVApp(vApp);

				if (option != null && option.contains(SOURCE_NOT_FOUND)) {
					vmFilter.setFilterVMWithExistingTask(true);
				}

				String attrName = null;
				String attrValue = null;
				// "os=linux" yields name os and value linux. A value without "=", or with two of
				// them such as "a=b=c", becomes the whole attribute name with a null value. A null
				// option gives a null name.
				if (attributeNameFilter != null && attributeNameFilter.split("=").length == 2) {
					String[] split = attributeNameFilter.split("=");
					attrName = split[0];
					attrValue = split[1];

				} else {
					attrName = attributeNameFilter;
				}

				vmFilter.setAttribute(new VMAttributesDto(-1, attrName, attrValue, null));
				vmFilter.setHostSystem(hostSystemFilter);
				vmFilter.setDataStore(dataStoreFilter);
				browseRequestDto.setVmFilter(vmFilter);
			} else if (regexVM != null || excludeRegexVM != null || attributeNameFilter != null) {
				BrowseFilter fileFilter = new BrowseFilter();
				fileFilter.setRegex(regexVM);
				fileFilter.setExcludeRegex(excludeRegexVM);
				fileFilter.setAttributeFilter(attributeNameFilter);
				browseRequestDto.setFileFilter(fileFilter);
			}
			((BrowseRequestDto) postObject).setPath(cmd.getIdparam());
		}
		return postObject;
	}

	/**
	 * Each pre-command word of the form key=value is checked, and words without exactly one "="
	 * are skipped. "refresh=true", "refresh=TRUE" and "refresh=1" set the flag to true. Any other
	 * refresh value, such as "refresh=yes", sets it to false. A later refresh word overrides an
	 * earlier one.
	 */
	private void parseVMOption(List<String> preCommand) {
		if (preCommand == null || preCommand.isEmpty()) {
			return;
		}

		for (String elem : preCommand) {
			String[] iArgs = elem.split("=");
			if (iArgs.length == 2) {
				String arg = iArgs[0];
				String val = iArgs[1];

				if (arg.equals("refresh")) {
					clearVMCache = ((val != null) && val.toLowerCase().matches("true|1"));
				}
			}
		}
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String [] { "dir" };
	}

}
