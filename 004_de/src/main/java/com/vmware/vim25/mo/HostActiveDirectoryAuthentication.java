/*
 * Exposes Active Directory operations of a host's authentication store: managing smart-card trust
 * anchors, joining and leaving a domain, and importing a certificate. It inherits from
 * HostDirectoryStore and adds methods that each forward to getVimService() with this object's
 * getMor() reference. The four _Task methods receive a task reference from the service and wrap it
 * in a Task bound to the same connection provider, without waiting on it. The caller must follow
 * that Task to learn whether the operation finished. The other methods return whatever the service
 * call returns.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ActiveDirectoryFaultFaultMsg;
import com.vmware.vim25.AuthMinimumAdminPermissionFaultMsg;
import com.vmware.vim25.FileNotFoundFaultMsg;
import com.vmware.vim25.HostConfigFaultFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

public class HostActiveDirectoryAuthentication extends HostDirectoryStore{

    public HostActiveDirectoryAuthentication(IAdaptable con,
            ManagedObjectReference mor) {
        super(con, mor);
    }

    public void disableSmartCardAuthentication()
            throws ActiveDirectoryFaultFaultMsg, HostConfigFaultFaultMsg,
            RuntimeFaultFaultMsg {
        getVimService().disableSmartCardAuthentication(getMor());
    }

    public void enableSmartCardAuthentication()
            throws ActiveDirectoryFaultFaultMsg, HostConfigFaultFaultMsg,
            RuntimeFaultFaultMsg {
        getVimService().enableSmartCardAuthentication(getMor());

    }

    /**
     * The certificate path and server string are passed unchanged; this code does not check that
     * the file exists, and a missing file surfaces as FileNotFoundFaultMsg.
     */
    public Task importCertificateForCAM_Task(String certPath, String camServer)
            throws FileNotFoundFaultMsg, ActiveDirectoryFaultFaultMsg,
            RuntimeFaultFaultMsg {
        ManagedObjectReference mor = getVimService().importCertificateForCAMTask(getMor(), certPath, camServer);
        // Building the Task from getConnectionProvider() keeps it on this object's connection, so
        // progress can be polled through the same session.
        return new Task(getConnectionProvider(), mor);
    }

    public void installSmartCardTrustAnchor(String cert)
            throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        getVimService().installSmartCardTrustAnchor(getMor(), cert);
    }

    /**
     * The domain, user name and password go straight into the service call; nothing here stores,
     * checks or alters them.
     */
    public Task joinDomain_Task(String domainName, String userName,
            String password)
            throws InvalidStateFaultMsg, HostConfigFaultFaultMsg,
            InvalidLoginFaultMsg, ActiveDirectoryFaultFaultMsg,
            TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        ManagedObjectReference mor = getVimService().joinDomainTask(getMor(),
                domainName, userName, password);
        return new Task(getConnectionProvider(), mor);
    }

    /**
     * Unlike joinDomain_Task, no credentials are passed here, only the domain and the server
     * string.
     */
    public Task joinDomainWithCAM_Task(String domainName, String camServer)
            throws InvalidStateFaultMsg, HostConfigFaultFaultMsg,
            ActiveDirectoryFaultFaultMsg, TaskInProgressFaultMsg,
            RuntimeFaultFaultMsg {
        ManagedObjectReference mor = getVimService().joinDomainWithCAMTask(getMor(),
                domainName, camServer);
        return new Task(getConnectionProvider(), mor);
    }

    /**
     * The force flag is passed through unchanged, so the server alone decides what it permits.
     */
    public Task leaveCurrentDomain_Task(boolean force)
            throws InvalidStateFaultMsg, AuthMinimumAdminPermissionFaultMsg,
            ActiveDirectoryFaultFaultMsg, TaskInProgressFaultMsg,
            RuntimeFaultFaultMsg {
        ManagedObjectReference mor = getVimService().leaveCurrentDomainTask(getMor(), force);
        return new Task(getConnectionProvider(), mor);
    }

    public List<String> listSmartCardTrustAnchors()
            throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        return getVimService().listSmartCardTrustAnchors(getMor());
    }

    /**
     * Both fingerprint and digest go in one request, and the server picks the anchor to remove
     * from them.
     */
    public void removeSmartCardTrustAnchorByFingerprint(String fingerprint,
            String digest) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg{
        getVimService().removeSmartCardTrustAnchorByFingerprint(getMor(), fingerprint, digest);

    }

    /**
     * The whole certificate list goes in a single request, not as separate add calls.
     */
    public void replaceSmartCardTrustAnchors(List<String> certs)
            throws RuntimeFaultFaultMsg{
        getVimService().replaceSmartCardTrustAnchors(getMor(), certs);
    }

}
