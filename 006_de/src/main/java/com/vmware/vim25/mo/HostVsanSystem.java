/*
 * Wraps a host's vSAN system. getConfig reads the "config" property, and the other methods send
 * disk, node and configuration requests to the service with this object's reference first.
 * Long-running operations come back as a task reference, which is wrapped in a new Task that
 * shares this object's connection provider. queryDisksForVsan and queryHostStatus return their
 * results directly, and evacuateVsanNode_Task is the one method that reshapes its input before the
 * call.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.HostMaintenanceSpec;
import com.vmware.vim25.HostScsiDisk;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RequestCanceledFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TimedoutFaultMsg;
import com.vmware.vim25.VsanFaultFaultMsg;
import com.vmware.vim25.VsanHostClusterStatus;
import com.vmware.vim25.VsanHostConfigInfo;
import com.vmware.vim25.VsanHostDiskMapping;
import com.vmware.vim25.VsanHostDiskResult;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * Adds no fields, so all of its state comes from ManagedObject.
 */
public class HostVsanSystem
  extends ManagedObject
{
  public HostVsanSystem(IAdaptable connectionProvider, ManagedObjectReference mor)
  {
    super(connectionProvider, mor);
  }
  
  /**
   * Casts the "config" property to the same type that updateVsan_Task takes as input.
   */
  public VsanHostConfigInfo getConfig()
  {
	return    (VsanHostConfigInfo)getCurrentProperty("config");
  }
  
  public Task addDisks_Task(List<HostScsiDisk> disk)
    throws RuntimeFaultFaultMsg
  {
    ManagedObjectReference mor = getVimService().addDisksTask(getMor(), disk);
    return new Task(getConnectionProvider(), mor);
  }
  
  /**
   * With a null or empty list the service receives a null spec; with a list of two specs only the
   * first reaches the service and the second is dropped.
   */
  public Task evacuateVsanNode_Task(List<HostMaintenanceSpec> maintenanceSpec, int timeout)
    throws InvalidStateFaultMsg, RequestCanceledFaultMsg, RuntimeFaultFaultMsg, TimedoutFaultMsg, VsanFaultFaultMsg
  {
    // the service takes a single spec, so the first one of the list is used
    HostMaintenanceSpec spec = (maintenanceSpec == null || maintenanceSpec.isEmpty()) ? null : maintenanceSpec.get(0);
    return new Task(getConnectionProvider(), getVimService().evacuateVsanNodeTask(getMor(), spec, timeout));
  }
  
  public Task initializeDisks_Task(List<VsanHostDiskMapping> mapping)
    throws RuntimeFaultFaultMsg
  {
    ManagedObjectReference mor = getVimService().initializeDisksTask(getMor(), mapping);
    return new Task(getConnectionProvider(), mor);
  }
  
  /**
   * The canonical names are forwarded as given, and the list of per-disk results is returned as
   * the service builds it.
   */
  public List<VsanHostDiskResult> queryDisksForVsan(List<String> canonicalName)
    throws RuntimeFaultFaultMsg
  {
    return getVimService().queryDisksForVsan(getMor(), canonicalName);
  }
  
  public VsanHostClusterStatus queryHostStatus()
    throws RuntimeFaultFaultMsg
  {
    // Returns the service's status object directly, without a Task.
    return getVimService().queryHostStatus(getMor());
  }
  
  public Task recommissionVsanNode_Task()
    throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, VsanFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().recommissionVsanNodeTask(getMor()));
  }
  
  /**
   * Unlike evacuateVsanNode_Task, this method takes the maintenance spec directly, so no list
   * handling is needed.
   */
  public Task removeDisk_Task(List<HostScsiDisk> disk, HostMaintenanceSpec maintenanceSpec, int timeout)
    throws RuntimeFaultFaultMsg
  {
    ManagedObjectReference mor = getVimService().removeDiskTask(getMor(), disk, maintenanceSpec, timeout);
    return new Task(getConnectionProvider(), mor);
  }
  
  public Task removeDiskMapping_Task(List<VsanHostDiskMapping> mapping, HostMaintenanceSpec maintenanceSpec, int timeout)
    throws RuntimeFaultFaultMsg
  {
    ManagedObjectReference mor = getVimService().removeDiskMappingTask(getMor(), mapping, maintenanceSpec, timeout);
    return new Task(getConnectionProvider(), mor);
  }
  
  /**
   * Unmounting takes only the mappings, while removeDiskMapping_Task also takes a maintenance spec
   * and a timeout.
   */
  public Task unmountDiskMapping_Task(List<VsanHostDiskMapping> mapping)
    throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, VsanFaultFaultMsg
  {
    return new Task(getConnectionProvider(), getVimService().unmountDiskMappingTask(getMor(), mapping));
  }
  
  /**
   * The config is forwarded unchanged, and the returned reference is wrapped in a Task.
   */
  public Task updateVsan_Task(VsanHostConfigInfo config)
    throws RuntimeFaultFaultMsg
  {
    ManagedObjectReference mor = getVimService().updateVsanTask(getMor(), config);
    return new Task(getConnectionProvider(), mor);
  }
}
