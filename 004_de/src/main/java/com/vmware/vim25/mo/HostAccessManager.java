/*
 * Wraps a host's access-control managed object so callers can read the lockdown mode, change it,
 * set per-principal access modes, and read or replace the lockdown exception and system user
 * lists. Each method forwards to the service from getVimService(), passing this object's getMor()
 * reference as the target, and returns the service result unchanged. Server faults surface as the
 * declared checked exceptions. The class keeps no state beyond what the ManagedObject base holds,
 * so its calls need no fixed order.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.AuthMinimumAdminPermissionFaultMsg;
import com.vmware.vim25.HostAccessControlEntry;
import com.vmware.vim25.HostAccessMode;
import com.vmware.vim25.HostLockdownMode;
import com.vmware.vim25.InvalidArgumentFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.UserNotFoundFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

public class HostAccessManager extends ManagedObject {
    public HostAccessManager(IAdaptable con, ManagedObjectReference mor) {
        super(con, mor);
    }

    public HostLockdownMode getLockdownMode() {
        // The property value is cast without a check, so a value of another type throws
        // ClassCastException, while null passes through as null.
        return (HostLockdownMode) getCurrentProperty("lockdownMode");
    }

    /**
     * Principal and isGroup reach the server exactly as given, so the server resolves the name; a
     * name it cannot find comes back as UserNotFoundFaultMsg.
     */
    public void changeAccessMode(String principal, boolean isGroup,
            HostAccessMode accessMode)
            throws AuthMinimumAdminPermissionFaultMsg,
            InvalidArgumentFaultMsg, RuntimeFaultFaultMsg,
            UserNotFoundFaultMsg {
        getVimService().changeAccessMode(getMor(), principal, isGroup,
                accessMode);
    }

    public void changeLockdownMode(HostLockdownMode mode)
            throws AuthMinimumAdminPermissionFaultMsg, RuntimeFaultFaultMsg {
        getVimService().changeLockdownMode(getMor(), mode);
    }

    public List<String> queryLockdownExceptions() throws RuntimeFaultFaultMsg{
        return getVimService().queryLockdownExceptions(getMor());
    }

    public List<String> querySystemUsers() throws RuntimeFaultFaultMsg{
        return getVimService().querySystemUsers(getMor());
    }

    public List<HostAccessControlEntry> retrieveHostAccessControlEntries()
            throws RuntimeFaultFaultMsg{
        return getVimService().retrieveHostAccessControlEntries(getMor());
    }

    /**
     * The whole list is sent in one request, not one user at a time.
     */
    public void updateLockdownExceptions(List<String> users)
            throws AuthMinimumAdminPermissionFaultMsg, RuntimeFaultFaultMsg,
            UserNotFoundFaultMsg{
        getVimService().updateLockdownExceptions(getMor(), users);
    }

    public void updateSystemUsers(List<String> users)
            throws InvalidArgumentFaultMsg, RuntimeFaultFaultMsg,
            UserNotFoundFaultMsg{
        getVimService().updateSystemUsers(getMor(), users);
    }
}
