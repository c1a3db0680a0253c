/*
 * Exposes the VSAN upgrade operations of a server-side managed object by forwarding each call to
 * the vim service, with this object's reference as the target and the cluster's reference as the
 * subject. The four shorter performVsanUpgrade_Task overloads each call the five-argument form
 * directly and fill omitted options with null, so those options reach the service unset. The
 * upgrade call returns a Task built on the same connection provider, while the preflight check and
 * the status query return their results directly.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VsanFaultFaultMsg;
import com.vmware.vim25.VsanUpgradeSystemPreflightCheckResult;
import com.vmware.vim25.VsanUpgradeSystemUpgradeStatus;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * vSphere APIs for VSAN upgrade
 *
 */

public class VsanUpgradeSystem extends ManagedObject {

   /**
    * Both values go to ManagedObject, whose getVimService and getMor supply the service and target
    * reference used by every method below.
    */
   public VsanUpgradeSystem(final IAdaptable connectionProvider, final ManagedObjectReference mor) {
      super(connectionProvider, mor);
   }

   /**
    * Cluster is dereferenced through getMor before any remote call, so a null cluster throws
    * NullPointerException locally; the three Boolean options pass through unchanged, so null
    * leaves each one unset.
    */
   public Task performVsanUpgrade_Task(final ClusterComputeResource cluster /* required */
                                     , final Boolean performObjectUpgrade   /* optional */
                                     , final Boolean downgradeFormat        /* optional */
                                     , final Boolean allowReducedRedundancy /* optional */
                                     , final List<HostSystem> excludeHosts  /* optional */
                                     ) throws RuntimeFaultFaultMsg
                                            , VsanFaultFaultMsg {

      // The host list is turned into managed object references by MorUtil.createMORs before
      // sending; the returned reference names the server-side task, not an upgrade result.
      ManagedObjectReference tmor = this.getVimService().performVsanUpgradeTask(this.getMor()
                                                                              , cluster.getMor()
                                                                              , performObjectUpgrade
                                                                              , downgradeFormat
                                                                              , allowReducedRedundancy
                                                                              , MorUtil.createMORs(excludeHosts)
                                                                              );
      // Wrapping the task reference with this object's connection provider ties the returned Task
      // to the same connection this object uses.
      return new Task(getConnectionProvider(), tmor);
   }

   public Task performVsanUpgrade_Task(final ClusterComputeResource cluster   /* required */
                                     , final Boolean performObjectUpgrade     /* optional */
                                     , final Boolean downgradeFormat          /* optional */
                                     , final Boolean allowReducedRedundancy   /* optional */
                                     ) throws RuntimeFaultFaultMsg
                                            , VsanFaultFaultMsg {
      // Same as the full form, with host exclusion left unset.
      return performVsanUpgrade_Task(cluster
                                   , performObjectUpgrade
                                   , downgradeFormat
                                   , allowReducedRedundancy
                                   , null //excludeHosts
                                   );
   }

   public Task performVsanUpgrade_Task(final ClusterComputeResource cluster
                                     , final Boolean performObjectUpgrade
                                     , final Boolean downgradeFormat
                                     ) throws RuntimeFaultFaultMsg
                                            , VsanFaultFaultMsg {
      // Both allowReducedRedundancy and excludeHosts are sent as null, so only the first two
      // options can be set through this overload.
      return performVsanUpgrade_Task(cluster
                                   , performObjectUpgrade
                                   , downgradeFormat
                                   , null //allowReducedRedundancy
                                   , null //excludeHosts
                                   );
   }

   public Task performVsanUpgrade_Task(final ClusterComputeResource cluster /* required */
                                     , final Boolean performObjectUpgrade   /* optional */
                                     ) throws RuntimeFaultFaultMsg
                                            , VsanFaultFaultMsg {
      // Only performObjectUpgrade is forwarded; the remaining three options are sent as null.
      return performVsanUpgrade_Task(cluster
                                   , performObjectUpgrade
                                   , null //downgradeFormat
                                   , null //allowReducedRedundancy
                                   , null //excludeHosts
                                   );
   }

   public Task performVsanUpgrade_Task(final ClusterComputeResource cluster /* required */
                                     ) throws RuntimeFaultFaultMsg
                                            , VsanFaultFaultMsg {
      // For example, performVsanUpgrade_Task(cluster) sends the cluster reference with all four
      // options null, that is, unset as the service sees them.
      return performVsanUpgrade_Task(cluster
                                   , null //performObjectUpgrade
                                   , null //downgradeFormat
                                   , null //allowReducedRedundancy
                                   , null //excludeHosts
                                   );
   }

   public VsanUpgradeSystemPreflightCheckResult performVsanUpgradePreflightCheck(final ClusterComputeResource cluster /* required */
                                                                                , final Boolean downgradeFormat        /* optional */
                                                                                ) throws RuntimeFaultFaultMsg
                                                                                       , VsanFaultFaultMsg {
      // Unlike the upgrade, this returns the check result straight from the service without
      // creating a task; a null downgradeFormat is passed on as unset.
      return this.getVimService().performVsanUpgradePreflightCheck(this.getMor()
                                                                 , cluster.getMor()
                                                                 , downgradeFormat);
   }

   public VsanUpgradeSystemPreflightCheckResult performVsanUpgradePreflightCheck(final ClusterComputeResource cluster /* required */
                                                                                ) throws RuntimeFaultFaultMsg
                                                                                       , VsanFaultFaultMsg {
      // Equivalent to calling the two-argument form with downgradeFormat unset.
      return performVsanUpgradePreflightCheck(cluster, null /* downgradeFormat */);
   }

   public VsanUpgradeSystemUpgradeStatus queryVsanUpgradeStatus(final ClusterComputeResource cluster /* required */
                                                              ) throws RuntimeFaultFaultMsg
                                                                     , VsanFaultFaultMsg {
      // Status is read synchronously for the given cluster; as with the other methods, a null
      // cluster fails on getMor before the service is reached.
      return this.getVimService().queryVsanUpgradeStatus(this.getMor()
                                                       , cluster.getMor());
   }

}
