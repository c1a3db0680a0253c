/*
 * Wraps a host's virtual flash manager. It reads the "vFlashConfigInfo" property and forwards
 * configuration, lookup and removal calls to the service, with this object's reference as the
 * first argument. Only configureVFlashResourceEx_Task returns a Task; the other calls return the
 * service result directly, or nothing.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.HostConfigFaultFaultMsg;
import com.vmware.vim25.HostVFlashManagerVFlashCacheConfigSpec;
import com.vmware.vim25.HostVFlashManagerVFlashConfigInfo;
import com.vmware.vim25.HostVFlashManagerVFlashResourceConfigSpec;
import com.vmware.vim25.InaccessibleVFlashSourceFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.ResourceInUseFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualDiskVFlashCacheConfigInfo;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * Extends ManagedObject rather than ManagedEntity and adds no fields.
 */
public class HostVFlashManager
  extends ManagedObject
{
  public HostVFlashManager(IAdaptable connectionProvider, ManagedObjectReference mor)
  {
    super(connectionProvider, mor);
  }
  
  public HostVFlashManagerVFlashConfigInfo getVFlashConfigInfo()
  {
    return (HostVFlashManagerVFlashConfigInfo)getCurrentProperty("vFlashConfigInfo");
  }
  
  /**
   * The device path list is forwarded as given, and the returned reference is wrapped with this
   * object's connection provider so the caller can follow the task.
   */
  public Task configureVFlashResourceEx_Task(List<String> devicePath)
    throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg
  {
    ManagedObjectReference mor = getVimService().configureVFlashResourceExTask(getMor(), devicePath);
    return new Task(getConnectionProvider(), mor);
  }
  
  /**
   * Applies the resource spec in a single call that returns nothing, so a failure shows only as
   * one of the declared faults.
   */
  public void hostConfigureVFlashResource(HostVFlashManagerVFlashResourceConfigSpec spec)
    throws HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg
  {
    getVimService().hostConfigureVFlashResource(getMor(), spec);
  }
  
  public void hostConfigVFlashCache(HostVFlashManagerVFlashCacheConfigSpec spec)
    throws HostConfigFaultFaultMsg, InaccessibleVFlashSourceFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg
  {
    getVimService().hostConfigVFlashCache(getMor(), spec);
  }
  
  /**
   * The module name is passed unchanged, and the service's default cache configuration for that
   * module is returned as is.
   */
  public VirtualDiskVFlashCacheConfigInfo hostGetVFlashModuleDefaultConfig(String vFlashModule)
    throws NotFoundFaultMsg, HostConfigFaultFaultMsg, RuntimeFaultFaultMsg
  {
    return getVimService().hostGetVFlashModuleDefaultConfig(getMor(), vFlashModule);
  }
  
  /**
   * Takes no arguments besides this object's reference.
   */
  public void hostRemoveVFlashResource()
    throws NotFoundFaultMsg, HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg
  {
    getVimService().hostRemoveVFlashResource(getMor());
  }
}
