/*
 * Maps the CLI "cbt" object to the "v2/vms" REST base for the reset, disable and enable commands.
 * postProcessObject first picks a Boolean flag for the command, then lets nameHandling split the
 * id parameter into server, datacenter and VM, overwriting the option fields. It then builds a
 * VirtualMachineChangedBlockTrackingFilter from the fields and returns the pair [filter, flag].
 * RESET posts to "resetcbt"; DISABLE and ENABLE share "setcbt" and differ only in the flag.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.regex.ISharedRegex;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineChangedBlockTrackingFilter;

import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Getter
@Setter
public class CbtParams extends GenericParams<String> {

    /**
     * Public and also exposed through Lombok accessors. nameHandling may overwrite this option's
     * value with a part of the id parameter, and the same holds for name and dataCenter.
     */
    @SesamParameter(
            shortFields = "c",
            description = "Model.Dto.VMDto.Description.ServerName",
            cliCommandType = {
                    "reset",
                    "disable",
                    "enable"
            }
    )
    public String serverName;

    @SesamParameter(
            shortFields = "n",
            description = "Model.Dto.VMDto.Description.Name",
            cliCommandType = {
                    "reset",
                    "disable",
                    "enable"
            }
    )
    public String name;

    @SesamParameter(
            shortFields = "D",
            description = "Model.Dto.VMDto.Description.DataCenter",
            cliCommandType = {
                    "reset",
                    "disable",
                    "enable"
            }
    )
    public String dataCenter;

    /**
     * Read only by reset. Only the exact, case-sensitive value "soft" sets the flag to true.
     */
    @SesamParameter(
            shortFields = "m",
            description = "Cli.VSphereParams.Description.Mode",
            cliCommandType = {
                    "reset"
            }
    )
    public String mode;

    /**
     * Copied into the filter as the task name. nameHandling never changes it.
     */
    @SesamParameter(
            shortFields = "j",
            description = "Model.Dto.VMDto.Description.Task",
            cliCommandType = {
                    "reset",
                    "disable",
                    "enable"
            }
    )
    private String taskName;

    public CbtParams() {
        // All three rules post an object built from VirtualMachineChangedBlockTrackingFilter and
        // expect an OK response.
        super(String.class, null,
                CommandRule.builder().setCommandType(CliCommandType.RESET).setPath("resetcbt").setObjectClass(VirtualMachineChangedBlockTrackingFilter.class).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build(),
                CommandRule.builder().setCommandType(CliCommandType.DISABLE).setPath("setcbt").setObjectClass(VirtualMachineChangedBlockTrackingFilter.class).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build(),
                CommandRule.builder().setCommandType(CliCommandType.ENABLE).setPath("setcbt").setObjectClass(VirtualMachineChangedBlockTrackingFilter.class).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build()
        );
    }

    @Override
    public String getObjectName() {
        return "cbt";
    }

    @Override
    public String getRestName(CliCommandType cmdType, String path) {
        // Both arguments are ignored: every command uses "v2/vms".
        return "v2/vms";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
        // Stays false for any command outside the three cases.
        Boolean value = Boolean.FALSE;

        switch (cmd.getCommand()) {
            case RESET -> {
                // For example, mode "soft" gives true, while "Soft", "hard" or no mode gives
                // false.
                value = Strings.CS.equals(mode, "soft") ? Boolean.TRUE : Boolean.FALSE;
                nameHandling(cmd);
            }

            case DISABLE -> {
                value = Boolean.FALSE;
                nameHandling(cmd);
            }

            case ENABLE -> {
                value = Boolean.TRUE;
                nameHandling(cmd);
            }

            default -> {
            }
        }

        // Built after nameHandling, so values taken from the id parameter win over options given
        // separately.
        VirtualMachineChangedBlockTrackingFilter cbtFilter = VirtualMachineChangedBlockTrackingFilter.builder()
                .withServer(getServerName())
                .withDatacenterName(getDataCenter())
                .withVm(getName())
                .withTaskName(getTaskName())
                .build();

        // The flag travels next to the filter in a two-element array rather than inside it.
        return new Object[]{cbtFilter, value};
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        return Collections.emptyList();
    }

    @Override
    public String exportSqlStatement() {
        // No export SQL exists for this object.
        return null;
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] {
                "cbt"
        };
    }

    // The id parameter has the form server/datacenter[/vm]; a VM id or UUID in the
    // second position is taken as the VM without a datacenter.
    private void nameHandling(CliParamsDto cmd) throws Exception {
        assert cmd != null;
        String info = cmd.getIdparam();
        // The id "vsphere" is rejected in any letter case, with a message naming the command, for
        // example "reset cbt".
        if (Strings.CI.equals("vsphere", info)) {
            throw new Exception("The command '" + cmd.getCommand().name().toLowerCase() + " cbt' is not valid for object 'vsphere'.");
        }
        if (StringUtils.isNotBlank(info)) {
            // A single leading slash is removed, and StringTokenizer drops empty segments. For
            // example, "/srv1/dc1/vm1" gives three tokens.
            StringTokenizer st = new StringTokenizer(Strings.CS.removeStart(info, "/"), "/");
            int numTokens = st.countTokens();
            // A single token leaves all three fields as they were set by options.
            if (numTokens >= 2) {
                setServerName(st.nextToken());
                setDataCenter(st.nextToken());
                // With exactly two tokens the name is cleared. Tokens after the third are ignored.
                setName(numTokens > 2 ? st.nextToken() : null);
                if (StringUtils.isBlank(getName())) {
                    // For example, "srv1/" followed by a token matching VM_ID or UUID_REGEX moves
                    // that token into the name and clears the datacenter.
                    if (ISharedRegex.VM_ID.matcher(getDataCenter()).matches() || ISharedRegex.UUID_REGEX.matcher(getDataCenter()).matches()) {
                        setName(getDataCenter());
                        setDataCenter(null);
                    }
                }
            }
        }
    }
}
