/*
 * Wraps one host object of the vSphere API. The constructor binds a connection provider and a
 * managed object reference, and each method either reads a named property of that object or sends
 * one service call with the reference as its first argument. Property getters pass a fixed
 * property name to the inherited getCurrentProperty and cast the result, so a value of another
 * type fails with a ClassCastException. Methods whose names end in _Task wrap the reference
 * returned by the service in a new Task that shares this object's connection provider, and the
 * caller follows the operation through that Task. The other operations return the service's reply
 * directly, or nothing.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.DasConfigFaultFaultMsg;
import com.vmware.vim25.HostCapability;
import com.vmware.vim25.HostConfigFaultFaultMsg;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.HostConfigManager;
import com.vmware.vim25.HostConnectFaultFaultMsg;
import com.vmware.vim25.HostConnectInfo;
import com.vmware.vim25.HostConnectSpec;
import com.vmware.vim25.HostFlagInfo;
import com.vmware.vim25.HostHardwareInfo;
import com.vmware.vim25.HostIpmiInfo;
import com.vmware.vim25.HostLicensableResourceInfo;
import com.vmware.vim25.HostListSummary;
import com.vmware.vim25.HostMaintenanceSpec;
import com.vmware.vim25.HostPowerOpFailedFaultMsg;
import com.vmware.vim25.HostRuntimeInfo;
import com.vmware.vim25.HostServiceTicket;
import com.vmware.vim25.HostSystemReconnectSpec;
import com.vmware.vim25.HostSystemResourceInfo;
import com.vmware.vim25.HostSystemSwapConfiguration;
import com.vmware.vim25.HostTpmAttestationReport;
import com.vmware.vim25.InvalidIpmiLoginInfoFaultMsg;
import com.vmware.vim25.InvalidIpmiMacAddressFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.InvalidNameFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotSupportedFaultMsg;
import com.vmware.vim25.RequestCanceledFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TimedoutFaultMsg;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * Inherits the connection provider, the reference and service access from ManagedEntity and
 * declares no fields of its own.
 */
public class HostSystem
  extends ManagedEntity
{
  /**
   * Both arguments go straight to the superclass, and no check is made here.
   */
  public HostSystem(IAdaptable connectionProvider, ManagedObjectReference mor)
  {
	super(connectionProvider, mor);
	
  }
  
  public HostCapability getCapability()
  {
    return (HostCapability)getCurrentProperty("capability");
  }
  
  public HostConfigInfo getConfig()
  {
    return (HostConfigInfo)getCurrentProperty("config");
  }
  
  /**
   * Its result is the starting point for getHostDatastoreSystem, which reads the datastore system
   * reference from it.
   */
  public HostConfigManager getConfigManager()
    throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg
  {
    return (HostConfigManager)getCurrentProperty("configManager");
  }
  
  /**
   * Delegates to the inherited overload with the property name "datastore"; getNetworks and getVms
   * follow the same pattern with "network" and "vm".
   */
  public List<Datastore> getDatastores()
    throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg
  {
    return getDatastores("datastore");
  }
  
  /**
   * Reads the "datastoreBrowser" property through getManagedObject and casts it, so that property
   * must resolve to a HostDatastoreBrowser.
   */
  public HostDatastoreBrowser getDatastoreBrowser()
    throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg
  {
    return (HostDatastoreBrowser)getManagedObject("datastoreBrowser");
  }
  
  /**
   * The datastore system named by the configuration manager of the host.
   */
  public HostDatastoreSystem getHostDatastoreSystem()
    throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg
  {
    // When no configuration manager is returned, the method returns null instead of failing on the
    // dereference below.
    HostConfigManager configManager = getConfigManager();
    // MorUtil builds the wrapper from the reference held by the configuration manager, using this
    // host's connection provider so the new object shares the same connection.
    return configManager != null ? (HostDatastoreSystem)MorUtil.createExactManagedObject(getConnectionProvider(), configManager.getDatastoreSystem()) : null;
  }
  
  public HostHardwareInfo getHardware()
  {
    return (HostHardwareInfo)getCurrentProperty("hardware");
  }
  
  public HostLicensableResourceInfo getLicensableResource()
  {
    return (HostLicensableResourceInfo)getCurrentProperty("licensableResource");
  }
  
  public List<Network> getNetworks()
    throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg
  {
    return getNetworks("network");
  }
  
  public HostRuntimeInfo getRuntime()
  {
    return (HostRuntimeInfo)getCurrentProperty("runtime");
  }
  
  public HostListSummary getSummary()
  {
    return (HostListSummary)getCurrentProperty("summary");
  }
  
  public HostSystemResourceInfo getSystemResources()
  {
    return (HostSystemResourceInfo)getCurrentProperty("systemResources");
  }
  
  public List<VirtualMachine> getVms()
    throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg
  {
    return getVms("vm");
  }
  
  /**
   * Returns the ticket the service hands back; no Task is involved because the service returns the
   * ticket itself.
   */
  public HostServiceTicket acquireCimServicesTicket()
    throws RuntimeFaultFaultMsg
  {
    return getVimService().acquireCimServicesTicket(getMor());
  }
  
  public Task disconnectHost_Task()
    throws RuntimeFaultFaultMsg
  {
    // The returned task reference is wrapped with the same connection provider, so the caller can
    // follow the disconnect through the Task.
    return new Task(getConnectionProvider(), getVimService().disconnectHostTask(getMor()));
  }
  
  public void enterLockdownMode()
    throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg
  {
    getVimService().enterLockdownMode(getMor());
  }
  
  /**
   * The timeout, the evacuation flag and the spec reach the service unchanged, with no range check
   * on the timeout here.
   */
  public Task enterMaintenanceMode_Task(int timeout, boolean evacuatePoweredOffVms, HostMaintenanceSpec maintenanceSpec)
    throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().enterMaintenanceModeTask(getMor(), timeout, evacuatePoweredOffVms, maintenanceSpec));
  }
  
  public void exitLockdownMode()
    throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg
  {
    getVimService().exitLockdownMode(getMor());
  }
  
  /**
   * Leaving maintenance mode needs only the timeout, with no spec or evacuation flag.
   */
  public Task exitMaintenanceMode_Task(int timeout)
    throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().exitMaintenanceModeTask(getMor(), timeout));
  }
  
  /**
   * timeSec and the evacuation flag are forwarded unchanged, whereas the matching
   * powerUpHostFromStandBy_Task takes only a time value.
   */
  public Task powerDownHostToStandBy_Task(int timeSec, boolean evacuatePoweredOffVms)
    throws RequestCanceledFaultMsg, HostPowerOpFailedFaultMsg, NotSupportedFaultMsg, TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().powerDownHostToStandByTask(getMor(), timeSec, evacuatePoweredOffVms));
  }
  
  public Task powerUpHostFromStandBy_Task(int timeSec)
    throws HostPowerOpFailedFaultMsg, NotSupportedFaultMsg, TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().powerUpHostFromStandByTask(getMor(), timeSec));
  }
  
  public HostConnectInfo queryHostConnectionInfo()
    throws RuntimeFaultFaultMsg
  {
    return getVimService().queryHostConnectionInfo(getMor());
  }
  
  /**
   * Returns the overhead the service computes from the memory size, video RAM size and virtual CPU
   * count, and none of these is validated here.
   */
  public long queryMemoryOverhead(long memorySize, int videoRamSize, int numVcpus)
    throws RuntimeFaultFaultMsg
  {
    return getVimService().queryMemoryOverhead(getMor(), memorySize, videoRamSize, numVcpus);
  }
  
  /**
   * Takes a full VM configuration instead of the three separate sizes used by queryMemoryOverhead.
   */
  public long queryMemoryOverheadEx(VirtualMachineConfigInfo vmConfigInfo)
    throws RuntimeFaultFaultMsg
  {
    return getVimService().queryMemoryOverheadEx(getMor(), vmConfigInfo);
  }
  
  public HostTpmAttestationReport queryTpmAttestationReport()
    throws RuntimeFaultFaultMsg
  {
    return getVimService().queryTpmAttestationReport(getMor());
  }
  
  /**
   * force is passed through to the service unchanged, and shutdownHost_Task takes the same flag.
   */
  public Task rebootHost_Task(boolean force)
    throws InvalidStateFaultMsg, RuntimeFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().rebootHostTask(getMor(), force));
  }
  
  public Task reconfigureHostForDAS_Task()
    throws DasConfigFaultFaultMsg, RuntimeFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().reconfigureHostForDASTask(getMor()));
  }
  
  /**
   * Both specs are forwarded as given, with no null check here.
   */
  public Task reconnectHost_Task(HostConnectSpec cnxSpec, HostSystemReconnectSpec reconnectSpec)
    throws InvalidNameFaultMsg, InvalidLoginFaultMsg, InvalidStateFaultMsg, HostConnectFaultFaultMsg, RuntimeFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().reconnectHostTask(getMor(), cnxSpec, reconnectSpec));
  }
  
  public long retrieveHardwareUptime()
    throws RuntimeFaultFaultMsg
  {
    return getVimService().retrieveHardwareUptime(getMor());
  }
  
  public Task shutdownHost_Task(boolean force)
    throws InvalidStateFaultMsg, NotSupportedFaultMsg, RuntimeFaultFaultMsg
  {
    // The reference is held in a local before wrapping, which gives the same result as the
    // one-line form used by the other task methods.
    ManagedObjectReference mor = getVimService().shutdownHostTask(getMor(), force);
    return new Task(getConnectionProvider(), mor);
  }
  
  /**
   * This method and the update methods below return nothing, so a failure reaches the caller only
   * as a thrown fault.
   */
  public void updateFlags(HostFlagInfo hfi)
    throws RuntimeFaultFaultMsg
  {
    getVimService().updateFlags(getMor(), hfi);
  }
  
  public void updateIpmi(HostIpmiInfo ipmiInfo)
    throws InvalidIpmiLoginInfoFaultMsg, InvalidIpmiMacAddressFaultMsg, RuntimeFaultFaultMsg
  {
    getVimService().updateIpmi(getMor(), ipmiInfo);
  }
  
  public void updateSystemResources(HostSystemResourceInfo resourceInfo)
    throws RuntimeFaultFaultMsg
  {
    getVimService().updateSystemResources(getMor(), resourceInfo);
  }
  
  public void updateSystemSwapConfiguration(HostSystemSwapConfiguration sysSwapConfig)
    throws RuntimeFaultFaultMsg
  {
    getVimService().updateSystemSwapConfiguration(getMor(), sysSwapConfig);
  }
}
