// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostConfigInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class HostConfigInfo {

    protected AboutInfo product;
    protected HostFileSystemVolumeInfo fileSystemVolume;

    public AboutInfo getProduct() {
        return product;
    }

    public void setProduct(AboutInfo value) {
        this.product = value;
    }

    public HostFileSystemVolumeInfo getFileSystemVolume() {
        return fileSystemVolume;
    }

    public void setFileSystemVolume(HostFileSystemVolumeInfo value) {
        this.fileSystemVolume = value;
    }
}
