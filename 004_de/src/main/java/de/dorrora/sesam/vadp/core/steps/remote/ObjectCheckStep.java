/*
 * Checks a resolved virtual machine against conditions that CheckData parses from the step
 * configuration: an expected guest IP address or range, a VMware Tools state and a power state.
 * doExecute validates and logs the settings, then doCheck fetches the VM once and reads its guest
 * info again on every round. With wait enabled, it retries every 5 seconds until a check matches,
 * the retry helper reports the timeout as exceeded, a signal stops it, or the elapsed time passes
 * the timeout. The on-error script runs when the timeout is reported as exceeded or when an
 * exception escapes the check. canSkipExecute and postExecute share the on-demand skip flag in the
 * RuntimeState flags: the first honours it and the second clears it.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineToolsRunningStatus;
import com.vmware.vim25.VirtualMachineToolsVersionStatus;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.model.core.types.GuestToolsState;
import de.dorrora.sesam.model.core.types.PowerStateType;
import de.dorrora.sesam.vadp.core.data.CheckData;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import inet.ipaddr.AddressStringException;
import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressString;
import inet.ipaddr.IncompatibleAddressException;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ObjectCheckStep extends AbstractScriptStep {

    @Override
    public String getId() {
        return "check";
    }

    @Override
    public String getDisplayTitle() {
        return "Check remote object state";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;

        // skip on-demand checks while the skip flag is set
        final CheckData checkData = new CheckData(getConfiguration());
        assert checkData != null;
        if (checkData.isOnDemand() && runtimeState.getFlags().isSkipOnDemandObjectCheckStep())
            return true;

        // the virtual machine must have been resolved at this point
        return !isVirtualMachineAvailable(runtimeState);
    }

    @Override
    public void postExecute(final RuntimeState runtimeState) throws Exception {
        super.postExecute(runtimeState);

        final CheckData checkData = new CheckData(getConfiguration());
        assert checkData != null;
        // reset flag after on-demand wait for
        if (checkData.isOnDemand() && runtimeState.getFlags().isSkipOnDemandObjectCheckStep())
            runtimeState.getFlags().setSkipOnDemandObjectCheckStep(false);
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // A blank configuration string gives CheckData nothing to parse, so the step fails before
        // anything is logged or checked.
        if (StringUtils.isBlank(getConfiguration()))
            throw new ExecutionException("Check remote object state action parameter not defined.", true);

        runtimeState.getLogger().info(runtimeState.getLogger().align("Configuration: {0}"), getConfiguration());

        // CheckData is built again from the same configuration string in canSkipExecute, doExecute
        // and postExecute; no parsed instance is shared between them.
        final CheckData checkData = new CheckData(getConfiguration());
        assert checkData != null;

        runtimeState.getLogger().info(runtimeState.getLogger().align("Timeout: {0} s"),
                checkData.getTimeout());
        runtimeState.getLogger().info(runtimeState.getLogger().align("Wait: {0}"), checkData.isWait() ? "Yes" : "No");
        runtimeState.getLogger()
                .info(runtimeState.getLogger().align("On error execute: {0}"),
                        StringUtils.isNotBlank(checkData.getOnError()) ? checkData.getOnError() : "");

        doCheck(runtimeState, checkData);
    }

    /**
     * Runs the configured checks in rounds, and each check is skipped when its expected value is
     * blank. A round sets retVal when any enabled check matches; a check that does not match calls
     * logWithRetryCheck, and its result is kept in exceeded. The loop ends after one round without
     * wait, or once retVal or exceeded is true, on an invalid expected value, on a termination or
     * continue signal, or when the elapsed time passes the timeout.
     */
    private void doCheck(final RuntimeState runtimeState, final CheckData checkData) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert checkData != null;

        // Elapsed time is measured from this point, so the time spent fetching the VM and its
        // guest info counts against the timeout.
        final long start = System.currentTimeMillis();
        long current = 0L;

        boolean retVal = false;
        boolean executeOnError = false;

        try {

            runtimeState.getLogger().info("");

            final VirtualMachine vm = getVirtualMachineNative(runtimeState);
            assert vm != null;

            // Stays null without wait; the else branch below then breaks out after the first
            // round, so the while condition never dereferences a null timeout.
            Integer timeout = null;
            if (checkData.isWait()) {
                // convert seconds to milliseconds
                timeout = checkData.getTimeout() * 1000;
                runtimeState.getLogger().info(
                        String.format("Retry all 5 seconds with timeout of %s seconds", checkData.getTimeout()));
            }

            do {
                boolean exceeded = false;
                // grab elapsed time
                current = System.currentTimeMillis() - start;

                // Guest info is fetched again in every round, so the IP address and tools state
                // reflect changes that happen while waiting.
                final GuestInfo guestInfo = getVirtualMachineGuestInfo(runtimeState, vm);
                assert guestInfo != null;

                if (checkData.getIp() != null) {
                    final IPAddressString ip = checkData.getIp();

                    // An expected address that cannot be parsed cannot match in later rounds
                    // either, so the loop ends at once without setting exceeded, and the on-error
                    // script is therefore not run.
                    if (!ip.isValid()) {
                        runtimeState.getLogger().error("IP address '" + ip + "' is not a valid IP address string.");
                        break;
                    }

                    final String vmIpAddress = guestInfo.getIpAddress();
                    // A VM that reports no IP address is treated as a mismatch and goes through
                    // the retry path.
                    if (StringUtils.isBlank(vmIpAddress)) {
                        exceeded = logWithRetryCheck(runtimeState, current, timeout,
                                "VM IP address is not set and therefore does not match the expected address '" + ip
                                + "'");
                    } else {
                        boolean matches = false;
                        try {
                            // A wildcard string such as "*" covers all addresses of either version
                            // and has no single address form, so it is converted once per IP
                            // version and the VM address is tested against both.
                            if (ip.isAllAddresses()) {
                                matches = ip.toAddress(IPAddress.IPVersion.IPV4)
                                        .contains(new IPAddressString(vmIpAddress).toAddress())
                                        || ip.toAddress(IPAddress.IPVersion.IPV6)
                                                .contains(new IPAddressString(vmIpAddress).toAddress());
                            } else {
                                matches = ip.toAddress().contains(new IPAddressString(vmIpAddress).toAddress());
                            }
                        } catch (final AddressStringException | IncompatibleAddressException e) {
                            // noop
                        }
                        // A parse failure of either string is swallowed above and leaves matches
                        // false, so it takes the retry path like any other mismatch; the "<>"
                        // operation is not applied to the IP check.
                        if (matches) {
                            retVal = true;
                            runtimeState.getLogger().info(runtimeState.getLogger().align("VM IP address matches: {0}"),
                                    vmIpAddress);
                        } else {
                            exceeded = logWithRetryCheck(runtimeState, current, timeout,
                                    runtimeState.getLogger().align("VM IP address does not match:") + " expected = "
                                            + ip + ", current = " + vmIpAddress);
                        }
                    }
                }

                if (StringUtils.isNotBlank(checkData.getVmToolsState())) {

                    // NONE marks an unsupported expected state; it ends the loop without setting
                    // exceeded, so the on-error script is not run.
                    final GuestToolsState toolsState = GuestToolsState.fromString(checkData.getVmToolsState());
                    if (GuestToolsState.NONE.equals(toolsState)) {
                        runtimeState.getLogger().error(
                                "VMware tools state '" + checkData.getVmToolsState()
                                        + "' is not supported. " + Arrays.toString(GuestToolsState.values()));
                        break;
                    }

                    VirtualMachineToolsRunningStatus toolsRunningStatus = null;
                    // Guest info reports both statuses as strings; a blank one stays null, is
                    // printed as N/A, and is unequal to every enum constant compared below.
                    if (StringUtils.isNotBlank(guestInfo.getToolsRunningStatus())) {
                        toolsRunningStatus = VirtualMachineToolsRunningStatus
                                .fromValue(guestInfo.getToolsRunningStatus());
                    }

                    VirtualMachineToolsVersionStatus toolsVersionStatus = null;
                    if (StringUtils.isNotBlank(guestInfo.getToolsVersionStatus2())) {
                        toolsVersionStatus = VirtualMachineToolsVersionStatus
                                .fromValue(guestInfo.getToolsVersionStatus2());
                    }

                    // Each listed state requires that tools are not reported as not installed, and
                    // a null version status counts as installed. For example, expected running
                    // with status executing scripts matches, while expected executing with status
                    // running does not.
                    boolean matches = false;
                    switch (toolsState) {
                        case installed:
                            matches = !VirtualMachineToolsVersionStatus.GUEST_TOOLS_NOT_INSTALLED
                                    .equals(toolsVersionStatus);
                            break;
                        case running:
                            matches = !VirtualMachineToolsVersionStatus.GUEST_TOOLS_NOT_INSTALLED
                                    .equals(toolsVersionStatus) && (VirtualMachineToolsRunningStatus
                                            .GUEST_TOOLS_RUNNING.equals(toolsRunningStatus)
                                            || VirtualMachineToolsRunningStatus.GUEST_TOOLS_EXECUTING_SCRIPTS
                                                    .equals(toolsRunningStatus));
                            break;
                        case stopped:
                            matches = !VirtualMachineToolsVersionStatus.GUEST_TOOLS_NOT_INSTALLED
                                    .equals(toolsVersionStatus) && VirtualMachineToolsRunningStatus.GUEST_TOOLS_NOT_RUNNING
                                            .equals(toolsRunningStatus);
                            break;
                        case executing:
                            matches = !VirtualMachineToolsVersionStatus.GUEST_TOOLS_NOT_INSTALLED
                                    .equals(toolsVersionStatus) && VirtualMachineToolsRunningStatus.GUEST_TOOLS_EXECUTING_SCRIPTS
                                            .equals(toolsRunningStatus);
                            break;
                        default:
                            break;
                    }
                    // With operation "<>" the expectation is inverted: expected running then
                    // matches when tools are not installed, or are neither running nor executing
                    // scripts.
                    if (Strings.CS.equals(checkData.getOperation(), "<>")) {
                        matches = !matches;
                    }
                    if (matches) {
                        retVal = true;
                        runtimeState.getLogger()
                                .info(runtimeState.getLogger().align("VM tools state matches:")
                                        + " toolsRunningStatus = " + printToolsRunningStatus(toolsRunningStatus)
                                        + ", toolsVersionStatus = " + printToolsVersionStatus(toolsVersionStatus));

                    } else {
                        exceeded = logWithRetryCheck(runtimeState, current, timeout,
                                runtimeState.getLogger().align("VM tools state does not match:")
                                        + " expected = " + toolsState
                                        + ", toolsRunningStatus = " + printToolsRunningStatus(toolsRunningStatus)
                                        + ", toolsVersionStatus = " + printToolsVersionStatus(toolsVersionStatus));
                    }
                }

                if (StringUtils.isNotBlank(checkData.getPowerState())) {
                    final PowerStateType state = PowerStateType.fromString(checkData.getPowerState());
                    if (PowerStateType.NONE.equals(state)) {
                        runtimeState.getLogger().error(
                                "Virtual machine power state '" + checkData.getPowerState()
                                        + "' is not supported. " + Arrays.toString(PowerStateType.values()));
                        break;
                    }

                    final VirtualMachinePowerState vmState = getVirtualMachinePowerState(runtimeState, vm);

                    // The vSphere power state is first mapped through PowerStateType.fromString
                    // and compared; POWERED_ON and POWERED_OFF are also accepted for on and off. A
                    // null state never matches before inversion.
                    boolean matches = vmState != null && PowerStateType.fromString(vmState.toString()).equals(state);
                    if (!matches) {
                        if (VirtualMachinePowerState.POWERED_ON.equals(vmState) && PowerStateType.on.equals(state))
                            matches = true;
                        if (VirtualMachinePowerState.POWERED_OFF.equals(vmState) && PowerStateType.off.equals(state))
                            matches = true;
                    }
                    // As with the tools state, "<>" inverts the result, so expected off with "<>"
                    // passes for a VM in any power state other than powered off.
                    if (Strings.CS.equals(checkData.getOperation(), "<>")) {
                        matches = !matches;
                    }
                    if (matches) {
                        retVal = true;
                        runtimeState.getLogger().info(runtimeState.getLogger().align("VM power state matches: {0}"),
                                printPowerState(vmState));
                    } else {
                        exceeded = logWithRetryCheck(runtimeState, current, timeout, runtimeState.getLogger()
                                .align("VM power state does not match:") + " expected = " + state.toString()
                                + ", current = " + printPowerState(vmState));
                    }
                }

                // The step pauses and loops again only while waiting is enabled, nothing has
                // matched, the timeout is not exceeded and no termination or continue signal is
                // pending. Otherwise the loop ends, and the on-error script is scheduled only when
                // exceeded is true.
                if (timeout != null && !retVal && !exceeded && !runtimeState.getSignals().isTerminationSignal()
                        && !runtimeState.getSignals().isAndSetContinueSignal(false)) {
                    try {
                        // The pause between rounds is a fixed 5 seconds; an interrupt only cuts
                        // the pause short, and the loop then continues.
                        Thread.sleep(5 * 1000L);
                    } catch (final InterruptedException e) {
                        // noop
                    }
                } else {
                    executeOnError = exceeded;
                    break;
                }

            } while (current <= timeout.intValue() && (!runtimeState.getSignals().isTerminationSignal()
                    || runtimeState.getSignals().isAndSetContinueSignal(false)));

        } catch (final Exception e) {
            // Any exception from the VM lookups or the checks first runs the on-error script and
            // is then rethrown unchanged, so the step still fails.
            if (StringUtils.isNotBlank(checkData.getOnError())) {
                exec(runtimeState,  checkData.getOnError());
            }
            throw e;
        }

        // execute on_error script before termination (but only if timeout was exceeded)
        if (executeOnError && StringUtils.isNotBlank(checkData.getOnError())) {
            exec(runtimeState,  checkData.getOnError());
        }
    }

    /**
     * Turns the tools running status into log text; a null status, which comes from a blank guest
     * info value, prints as N/A.
     */
    private String printToolsRunningStatus(final VirtualMachineToolsRunningStatus status) {
        String t = "N/A";
        if (status != null) {
            t = switch (status) {
                case GUEST_TOOLS_NOT_RUNNING -> "not running";
                case GUEST_TOOLS_RUNNING -> "running";
                case GUEST_TOOLS_EXECUTING_SCRIPTS -> "executing scripts";
            };
        }

        return t;
    }

    /**
     * Applies the same mapping to the tools version status; the switch expression covers every
     * constant, so only null prints as N/A.
     */
    private String printToolsVersionStatus(final VirtualMachineToolsVersionStatus status) {
        String t = "N/A";
        if (status != null) {
            t = switch (status) {
                case GUEST_TOOLS_NOT_INSTALLED -> "not installed";
                case GUEST_TOOLS_NEED_UPGRADE -> "need upgrade";
                case GUEST_TOOLS_CURRENT -> "current";
                case GUEST_TOOLS_UNMANAGED -> "unmanaged";
                case GUEST_TOOLS_TOO_OLD -> "too old";
                case GUEST_TOOLS_SUPPORTED_OLD -> "supported (newer version available)";
                case GUEST_TOOLS_SUPPORTED_NEW -> "supported (newer)";
                case GUEST_TOOLS_TOO_NEW -> "too new";
                case GUEST_TOOLS_BLACKLISTED -> "blacklisted";
            };
        }

        return t;
    }
}
