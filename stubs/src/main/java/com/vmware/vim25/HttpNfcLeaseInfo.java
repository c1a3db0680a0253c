// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HttpNfcLeaseInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Object here, whereas the SDK class extends DynamicData, so code typed against
 * DynamicData cannot take this stub.
 */
public class HttpNfcLeaseInfo {

    protected ManagedObjectReference lease;
    protected ManagedObjectReference entity;
    protected List<HttpNfcLeaseDeviceUrl> deviceUrl;
    protected long totalDiskCapacityInKB;
    protected int leaseTimeout;

    public ManagedObjectReference getLease() {
        return lease;
    }

    public void setLease(ManagedObjectReference value) {
        this.lease = value;
    }

    public ManagedObjectReference getEntity() {
        return entity;
    }

    public void setEntity(ManagedObjectReference value) {
        this.entity = value;
    }

    public long getTotalDiskCapacityInKB() {
        return totalDiskCapacityInKB;
    }

    public void setTotalDiskCapacityInKB(long value) {
        this.totalDiskCapacityInKB = value;
    }

    public int getLeaseTimeout() {
        return leaseTimeout;
    }

    public void setLeaseTimeout(int value) {
        this.leaseTimeout = value;
    }

    public List<HttpNfcLeaseDeviceUrl> getDeviceUrl() {
        if (deviceUrl == null) {
            deviceUrl = new ArrayList<>();
        }
        return deviceUrl;
    }
}
