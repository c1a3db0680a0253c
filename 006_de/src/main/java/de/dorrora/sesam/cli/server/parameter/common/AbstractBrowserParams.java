/*
 * Turns the browser command's CLI options into REST requests and renders the replies. The
 * annotated fields are read by postProcessObject: for DIR it replaces the request body with a new
 * BrowserFilter, and for GENERATE it fills the supplied GenerateCommandDto in place. getRestName
 * sends the dir "browse" path to the v2 browser endpoint. printOutput then writes the returned
 * items or the generated command text and derives the exit code from the items.
 */
package de.dorrora.sesam.cli.server.parameter.common;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.browser.dto.BrowseDto;
import de.dorrora.sesam.model.browser.dto.GenerateCommandDto;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.types.BrowserViewType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Setter
@Getter
public abstract class AbstractBrowserParams<MODEL> extends GenericParams<MODEL> {

    /**
     * Keywords searched for inside the comma-separated option value by hasOption; each enables one
     * DIR filter flag.
     */
    private static final String MOUNT = "mount";
    private static final String SOURCE_FOUND = "source_found";
    private static final String SOURCE_NOT_FOUND = "source_not_found";
    private static final String RECURSIVE = "recursive";
    private static final String REFRESH = "refresh";

    /**
     * Stays null unless set; Boolean.TRUE.equals in postProcessObject treats null as false.
     */
    @SesamParameter(shortFields = "p",
            description = "Model.Dto.BrowseRequestDto.Description.FilterPath", cliCommandType = "dir", hidden = true)
    private Boolean filterPath;

    @SesamParameter(shortFields = "x", description = "Cli.BrowserParams.Description.ExcludeRegexVM",
            cliCommandType = { "dir", "generate" })
    private String excludeRegexVM;

    @SesamParameter(shortFields = "i", description = "Cli.BrowserParams.Description.RegexVM",
            cliCommandType = { "dir", "generate" })
    private String regexVM;

    @SesamParameter(shortFields = "F", description = "Cli.BrowserParams.Description.Filter.Folder",
            cliCommandType = { "dir", "generate" })
    private String folder;

    @SesamParameter(shortFields = "O", description = "Cli.BrowserParams.Description.Filter.OperSystem",
            cliCommandType = { "dir", "generate" })
    private String regexOsFilter;

    /**
     * Free-form comma-separated keyword list, used only by dir; for example "mount,refresh" turns
     * on the mount-point-only and force-refresh flags.
     */
    @SesamParameter(shortFields = "o", description = "Cli.BrowserParams.Description.Filter.Option",
            cliCommandType = "dir")
    private String option;

    @SesamParameter(shortFields = "P", description = "Cli.BrowserParams.Description.Filter.PowerState",
            cliCommandType = { "dir", "generate" })
    private String powerStateFilter;

    @SesamParameter(shortFields = "V", description = "Cli.BrowserParams.Description.Filter.VApp",
            cliCommandType = { "dir", "generate" })
    private String vApp;

    @SesamParameter(shortFields = "k", description = "Cli.BrowserParams.Description.Filter.AttributeName",
            cliCommandType = { "dir", "generate" })
    private String attributeNameFilter;

    @SesamParameter(shortFields = "D", description = "Cli.BrowserParams.Description.Filter.Datacenter",
            cliCommandType = { "dir", "generate" })
    private String datacenterFilter;

    @SesamParameter(shortFields = "h", description = "Cli.BrowserParams.Description.Filter.HostSystem",
            cliCommandType = { "dir", "generate" })
    private String hostSystemFilter;

    @SesamParameter(shortFields = "d", description = "Cli.BrowserParams.Description.Filter.DataStore",
            cliCommandType = { "dir", "generate" })
    private String dataStoreFilter;

    @SesamParameter(shortFields = "A", description = "Cli.BrowserParams.Description.Filter.Tags",
            cliCommandType = { "dir", "generate" })
    private String tags;

    /**
     * VSPHERE_VM_AND_TEMPLATES is hidden from the listed choices by isEnumValueVisible.
     */
    @SesamParameter(shortFields = "w", description = "Cli.BrowserParams.Description.Filter.ViewType",
            stringEnum = true, cliCommandType = "dir")
    private BrowserViewType viewType;

    @SesamParameter(shortFields = "y", description = "Cli.BrowserParams.Description.Filter.Type",
            cliCommandType = { "dir", "generate" })
    private String itemType;

    /**
     * Neither of these two fields carries a SesamParameter annotation; they reach the request only
     * through the DIR filter and are set via the generated setters.
     */
    private boolean includeVirtualMachinesOnly;

    private List<VmServerType> serverTypes;

    public final String getvApp() {
        return vApp;
    }

    public final void setvApp(String vApp) {
        this.vApp = vApp;
    }

    public AbstractBrowserParams(Class<MODEL> baseClass, Class<? extends AbstractAclEnabledFilter> filterClass, CommandRule... commands) {
        super(baseClass, filterClass, commands);
    }

    @Override
	public String getRestName(CliCommandType cmdType, String path) {
        // Only DIR with a path of exactly "browse" (case-sensitive) is redirected; other paths and
        // commands use the superclass mapping.
        assert cmdType != null;
        if (CliCommandType.DIR.equals(cmdType) && Strings.CS.equals(path, "browse")) {
            return "v2/browser";
        }
        return super.getRestName(cmdType, path);
    }

    @Override
	protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
        // Hides this one view type from the visible values; all other enum values are left to the
        // superclass check.
        if (BrowserViewType.class.equals(enumClass) && BrowserViewType.VSPHERE_VM_AND_TEMPLATES.equals(enumValue)) {
            return false;
        }
        return super.isEnumValueVisible(enumClass, enumValue);
    }

    @Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request)
            throws Exception {
        assert cmd != null;
        // Commands other than DIR and GENERATE return the incoming object unchanged.
        Object po = postObject;
        switch (cmd.getCommand()) {
        case DIR:
            // DIR ignores postObject and builds a fresh filter. Remote buffering is forced by the
            // vSphere flag or an id of vsphere, dc, ds or vapp in any case, and each option
            // keyword maps to its own boolean flag.
            po = BrowserFilter.builder()
                    .withFilterPathPrefix(Boolean.TRUE.equals(this.filterPath))
                    .withPrefixWithClient(Boolean.TRUE)
                    .withForceRefresh(hasOption(this.option, REFRESH))
                    .withForceRemoteBuffer(Boolean.TRUE.equals(cmd.getVSphere()) || Strings.CI.equalsAny(cmd.getIdparam(), "vsphere", "dc", "ds", "vapp"))
                    .withPath(cmd.getIdparam())
                    .withViewType(this.viewType)
                    .withServerTypes(this.serverTypes)
                    .withNameRegexIncludeFilter(this.regexVM)
                    .withNameRegexExcludeFilter(this.excludeRegexVM)
                    .withItemTypeRegexIncludeFilter(this.itemType)
                    .withAttributeRegexIncludeFilter(this.attributeNameFilter)
                    .withVmDatacenterRegexIncludeFilter(this.datacenterFilter)
                    .withVmHostSystemRegexIncludeFilter(this.hostSystemFilter)
                    .withVmDatastoreRegexIncludeFilter(this.dataStoreFilter)
                    .withVmFolderRegexIncludeFilter(this.folder)
                    .withVmVirtualAppRegexIncludeFilter(this.vApp)
                    .withVmPowerStateRegexIncludeFilter(this.powerStateFilter)
                    .withVmOperSystemRegexIncludeFilter(this.regexOsFilter)
                    .withVmTagRegexIncludeFilter(this.tags)
                    .withIncludeVirtualMachinesOnly(cmd.getVSphere() || this.includeVirtualMachinesOnly)
                    .withExcludeVmsWithExistingTask(hasOption(this.option, SOURCE_NOT_FOUND))
                    .withExcludeVmsWithoutExistingTask(hasOption(this.option, SOURCE_FOUND))
                    .withIncludeMountPointsOnly(hasOption(this.option, MOUNT))
                    .withRecursive(hasOption(this.option, RECURSIVE))
                    .build();
            // Without this break, DIR would fall into the GENERATE branch and cast the new
            // BrowserFilter to GenerateCommandDto.
            break;
        case GENERATE:
            // GENERATE requires the caller's body to be a GenerateCommandDto. The cast fails
            // otherwise, and the object is modified and returned as the same instance.
            GenerateCommandDto filter = (GenerateCommandDto) po;
            // The name is only overwritten when a regex is given, so a name already on the DTO
            // survives. The list fields below are always overwritten, and a blank option becomes
            // null.
            if (StringUtils.isNotBlank(getRegexVM())) {
                filter.setName(getRegexVM());
            }
            filter.setItemType(this.itemType);
            filter.setExclude(getExcludeRegexVM());
            filter.setOperSystem(asList(getRegexOsFilter()));
            filter.setPowerState(asList(getPowerStateFilter()));
            filter.setEsx(asList(getHostSystemFilter()));
            filter.setFolder(asList(getFolder()));
            filter.setVirtualApp(asList(getvApp()));
            filter.setDataStore(asList(getDataStoreFilter()));
            filter.setTags(asList(getTags()));
            filter.setServer(cmd.getIdparam());
            // StringUtils.split drops empty tokens: "os=linux" gives name "os" and value "linux",
            // and "os" gives name "os" with a null value. Inputs like "a=b=c" (three tokens) or
            // "=x" (one token) fall to the else branch and keep the whole text as the name.
            String attrName = null;
            String attrValue = null;
            // "name=value" sets both attribute name and value, anything else is taken as the name only
            if (StringUtils.isNotBlank(getAttributeNameFilter()) && StringUtils.split(getAttributeNameFilter(), "=").length == 2) {
                String[] split = StringUtils.split(getAttributeNameFilter(), "=");
                attrName = split[0];
                attrValue = split[1];

            } else {
                attrName = getAttributeNameFilter();
            }

            // An attribute is attached only when a non-blank name results; otherwise the DTO's
            // attribute is left as it was.
            if (StringUtils.isNotBlank(attrName)) {
                filter.setAttribute(new VMAttributesDto(-1, attrName, attrValue, null));
            }
            break;
        default:
            break;
        }

        return po;
    }

    /**
     * Splits on commas without trimming, so "a, b" becomes "a" and " b". Blank input yields null
     * rather than an empty list.
     */
    private List<String> asList(String s) {
        if (StringUtils.isBlank(s)) {
            return null;
        }
        return Arrays.asList(s.split(","));
    }

    // Checks whether one of the comma separated options contains the given option (case-insensitive)
    private boolean hasOption(String options, String option) {
        // A blank option string or a blank keyword means the option is off.
        if (StringUtils.isBlank(options) || StringUtils.isBlank(option)) {
            return false;
        }

        boolean found = false;
        String[] parts = StringUtils.split(options, ',');
        if (ArrayUtils.isNotEmpty(parts)) {
            // Each trimmed part is tested with a case-insensitive substring match rather than
            // equality. "Refresh, Recursive" enables both, and a part like "mounted" would also
            // match "mount".
            found = Stream.of(parts)
                    .anyMatch(p -> Strings.CI.contains(StringUtils.trim(p), option));
        }

        return found;
    }

    @Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out)
            throws IOException {
        assert cmd != null;
        assert listParams != null;
        assert out != null;
        // Stays 0 for GENERATE, for other commands and for an empty DIR result; in those cases
        // nothing from the item list is printed.
        int exitcode = 0;
        if (CliCommandType.DIR.equals(cmd.getCommand())) {
            List<LisInfo> infos = response.readList(LisInfo.class);
            if (CollectionUtils.isNotEmpty(infos)) {
                // JSON output converts each item with BrowseDto.fromLisInfo and drops items that
                // convert to null, then writes one JSON document. Other formats print one display
                // label per line.
                if (OutputFormat.JSON.equals(listParams.format)) {
                    List<BrowseDto> items = infos.stream()
                            .map(i -> BrowseDto.fromLisInfo(i, cmd.getVSphere()))
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
                    out.append(JsonUtil.toString(items))
                            .append("\n");
                } else {
                    infos.forEach(i -> out.append(i.getDisplayLabel()).append("\n"));
                }
                // The error check runs after all items are printed, so output is still produced
                // when it fails. Any item whose type is exactly "fE" sets exit code 1.
                Optional<LisInfo> errorItem = infos.stream().filter(i -> Strings.CS.equals(i.getType(), "fE")).findFirst();
                if (errorItem.isPresent()) {
                    exitcode = 1;
                }
            }
        } else if (CliCommandType.GENERATE.equals(cmd.getCommand())) {
            // The generated command text is appended as returned, with no trailing newline added.
            String command = response.read(String.class);
            out.append(command);
        }
        return exitcode;
    }
}
