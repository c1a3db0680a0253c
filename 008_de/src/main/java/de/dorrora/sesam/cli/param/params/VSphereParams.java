/*
 * Configures the CLI object handled under the names vsphere, snapshot and resetcbt, and sends
 * every command to the REST name vmService. JCommander fills the option fields from the command
 * line, and each command rule names the fields it parses. postProcessObject turns the id parameter
 * and these options into the object or argument array that is posted. LIST has two rules, a
 * license query and a snapshot listing, and the -m option decides which request object
 * postProcessObject builds. printOutput writes the results for LIST, CHECK and GENERATE itself,
 * and getOutputFields supplies no columns.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.ManageVMFilterDto;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMLic;
import de.dorrora.sesam.model.dto.VMLicenseDto;
import de.dorrora.sesam.model.vms.dto.VMSnapshotDto;
import de.dorrora.sesam.model.dto.VSphereCheckDto;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * Contains all parameters applicable for objects of type "vsphere".
 * 
 */
public class VSphereParams extends GenericParams<VMDto> {

    /**
     * For RESETCBT only the exact values "soft" and "hard" have an effect; for LIST a value that
     * does not start with "snapshot" switches to the license request.
     */
    @Parameter(names="-m", description = "Cli.VSphereParams.Description.Mode")
    public String mode;

    /**
     * Wrapped into a VMLic for the license LIST request.
     */
    @Parameter(names ="-r", description = "Cli.VSphereParams.Description.RefreshVMLicense")
    private Boolean refreshVMLicense = false;
    
    /**
     * Sent as the second element of the CHECK argument array.
     */
    @Parameter(names="-Y", description = "Cli.VSphereParams.Description.AccessCheck")
    private boolean access = false;
    
    /**
     * This and the following filter options accept comma-separated values, for example "-O
     * win,linux", which asList splits into a list.
     */
    @Parameter(names="-O", description = "Cli.BrowserParams.Description.Filter.OperSystem")
    private String operSystem;

    @Parameter(names="-P", description = "Cli.BrowserParams.Description.Filter.PowerState")
    private String powerState;
    
    @Parameter(names="-h", description = "Cli.BrowserParams.Description.Filter.HostSystem")
    private String esx;
    
    @Parameter(names="-F", description = "Cli.BrowserParams.Description.Filter.Folder")
    private String folder;
    
    @Parameter(names="-v", description = "Cli.BrowserParams.Description.Filter.VApp")
    private String virtualApp;
    
    @Parameter(names="-d", description = "Cli.BrowserParams.Description.Filter.DataStore")
    private String dataStore;
    
    /**
     * Takes either a bare attribute name or the form name=value.
     */
    @Parameter(names="-k", description = "Cli.BrowserParams.Description.Filter.AttributeName")
    private String attributeNameFilter;
    
    /**
     * Sent as the second element of the REFRESH argument array.
     */
    @Parameter(names="-y", description = "Model.Dto.VMDto.Description.Sync")
    private boolean sync = false;
    
    /**
     * Returned by getObject, and listed with the two names below in getHandledObjectNames.
     */
    private final static String OVM = "vsphere";
    private final static String OSNAPSHOT = "snapshot";
    private final static String ORESETCBT = "resetcbt";
    private final static String MODE_SNAPSHOT = "snapshot";

    /**
     * Returns a new instance of {@link VSphereParams}.
     */
    public VSphereParams() {
        // No filter class is passed (null). Most rules name their own object class and the fields
        // parsed for them, and CHECK, GENERATE and the snapshot LIST produce CUSTOM responses that
        // printOutput formats.
        super(VMDto.class,
                null,
                CommandRule.builder().setCommandType(CliCommandType.RESETCBT).setPath("resetCBT").setObjectClass(VMDto.class).setParsedParams("mode").setResponseType(CliCommandResponse.OK).build(),
                CommandRule.builder().setCommandType(CliCommandType.CHECK).setPath("checkConnection").setObjectClass(Clients.class).setParsedParams("mode", "access").setResponseType(CliCommandResponse.CUSTOM).build(),
                CommandRule.builder().setCommandType(CliCommandType.GENERATE).setPath("buildCliCommand").setObjectClass(ManageVMFilterDto.class).setParsedParams("operSystem","powerState","esx","folder","virtualApp","dataStore").setResponseType(CliCommandResponse.CUSTOM).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("getVSphereLicense").setObjectClass(VMLic.class).setParsedParams("refreshVMLicense").setResponseClass(VMLicenseDto.class).setDisallowOptions("m").setResponseType(CliCommandResponse.TOSTRING).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("listSnapshots").setObjectClass(VMDto.class).setResponseClass(String[].class).setResponseType(CliCommandResponse.CUSTOM).build(),
                CommandRule.builder().setCommandType(CliCommandType.REFRESH).setPath("refreshVmBuffer").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build()
            );
    }

    @Override
    public String getObject() {
        return OVM;
    }
    
    @Override
    public String getRestName(CliCommandType cmdType) {
        // The assert runs only with assertions enabled; every command type maps to the same REST
        // name.
        assert cmdType != null;
        return "vmService";
    }

    @Override
    public Object postProcessObject(Object postObject, final CliParams cmd, final JsonHttpRequest request) throws CliParameterMissingException {
        switch (cmd.getCommand()) {
        case RESETCBT:
            final VMDto vmDto = (VMDto) postObject;
            // Any mode other than soft or hard, including null, leaves the soft flag as it was.
            if(mode != null && mode.equals("soft")) {
                vmDto.setResetCBTModeSoft(true);
            }
            
            if (mode != null && mode.equals("hard")) {
                vmDto.setResetCBTModeSoft(false);
            }

            // An id such as "srv1/dc1/vm1" gives three tokens for server, data center and VM name.
            // StringTokenizer skips empty tokens, so "srv1//vm1" counts two, and any count other
            // than three leaves these fields unset.
            final String info = cmd.getIdparam();
            if (StringUtils.isNotBlank(info)) {
                final StringTokenizer st = new StringTokenizer(info,"/");
                if (st.countTokens() == 3) {
                    vmDto.setServerName(st.nextToken());
                    vmDto.setDataCenter(st.nextToken());
                    vmDto.setName(st.nextToken());
                }
            }
            break;
        case LIST:
            // A null mode or one starting with "snapshot" keeps the VMDto; any other mode replaces
            // the object with an array holding a VMLic.
            if (this.mode != null && !this.mode.startsWith(MODE_SNAPSHOT)) {
                postObject = new Object[] { new VMLic(refreshVMLicense)};
            }
            break;
        case CHECK:
            // The id parameter becomes the client, and the access flag is the second argument.
            postObject = new Object[] { new Clients(cmd.getIdparam()), access };
            break;
        case GENERATE:
            final ManageVMFilterDto filter = (ManageVMFilterDto) postObject;
            filter.setOperSystem(asList(operSystem));
            filter.setPowerState(asList(powerState));
            filter.setEsx(asList(esx));
            filter.setFolder(asList(folder));
            filter.setVirtualApp(asList(virtualApp));
            filter.setDataStore(asList(dataStore));
            filter.setServer(cmd.getIdparam());
            String attrName = null;
            String attrValue = null;
            // StringUtils.split drops empty parts. "os=linux" gives name os and value linux, and
            // "os" gives name os with a null value. "a=b=c" splits into three parts, so the whole
            // string is used as the name.
            if (StringUtils.isNotBlank(attributeNameFilter) && StringUtils.split(attributeNameFilter, "=").length == 2) {
                String[] split = StringUtils.split(attributeNameFilter, "=");
                attrName = split[0];
                attrValue = split[1];
            } else {
                attrName = attributeNameFilter;
            }
            // The attribute filter is set only when a non-blank name results.
            if (StringUtils.isNotBlank(attrName)) {
                filter.setAttribute(new VMAttributesDto(-1, attrName, attrValue,null));
            }
            break;
        case REFRESH:
            final String client = cmd.getIdparam();
            // The client is checked before the argument array is built, so a blank client fails
            // without any request.
            if (StringUtils.isBlank(client)) {
                throw new CliParameterMissingException("required parameter 'client name or ID' is missing.");
            }
            postObject = new Object[] { client, sync };
            break;
        default:
            break;
        }
        return postObject;
    }
    
    /**
     * Null stays null, so an option that was not given leaves that filter field null. "a,b"
     * becomes [a, b]. The list is fixed-size and backed by the array from split.
     */
    private List<String> asList(final String operSystems) {
        if (operSystems == null) {
            return null;
        }
        final List<String> retVal = Arrays.asList(operSystems.split(","));
        return retVal;
    }
    
    @Override
    public String exportSqlStatement() {
        return null;
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] {OVM, OSNAPSHOT, ORESETCBT};
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        return Collections.emptyList();
    }

    @Override
    public void printOutput(final CliParams cmd, final JsonResult response, final PrintStream out) throws IOException {
        assert (cmd != null);
        assert (response != null);
        assert (out != null);
        // Each command type is tested on its own, and commands other than these three print
        // nothing here.
        if (CliCommandType.LIST.equals(cmd.getCommand())) {
            // The LIST result is read as a list of snapshots and printed one per line.
            final List<VMSnapshotDto> dtos = response.readList(VMSnapshotDto.class);
            for (VMSnapshotDto dto : dtos) {
                out.println(dto.toString());
            }
        }
        if (CliCommandType.CHECK.equals(cmd.getCommand())) {
            final VSphereCheckDto dto = response.read(VSphereCheckDto.class);
            // The result is printed on one line with a fixed STATE=SUCCESS prefix followed by the
            // DTO text.
            String output = "STATE=SUCCESS MSG=" + dto.toString();
            out.println(output);
        }
        if (CliCommandType.GENERATE.equals(cmd.getCommand())) {
            // The GENERATE reply is a single string, the built command, printed as is.
            final String command = response.read(String.class);
            out.println(command);
        }
    }
}
