// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.ServiceContent:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Extends Object here, whereas the SDK class extends DynamicData, so code typed against
 * DynamicData cannot take this stub.
 */
public class ServiceContent {

    protected ManagedObjectReference rootFolder;
    protected ManagedObjectReference propertyCollector;
    protected ManagedObjectReference viewManager;
    protected AboutInfo about;
    protected ManagedObjectReference sessionManager;
    protected ManagedObjectReference customFieldsManager;
    protected ManagedObjectReference eventManager;
    protected ManagedObjectReference fileManager;
    protected ManagedObjectReference virtualDiskManager;
    protected ManagedObjectReference ovfManager;
    protected ManagedObjectReference guestOperationsManager;
    protected ManagedObjectReference datastoreNamespaceManager;

    public ManagedObjectReference getRootFolder() {
        return rootFolder;
    }

    public void setRootFolder(ManagedObjectReference value) {
        this.rootFolder = value;
    }

    public ManagedObjectReference getPropertyCollector() {
        return propertyCollector;
    }

    public void setPropertyCollector(ManagedObjectReference value) {
        this.propertyCollector = value;
    }

    public ManagedObjectReference getViewManager() {
        return viewManager;
    }

    public void setViewManager(ManagedObjectReference value) {
        this.viewManager = value;
    }

    public AboutInfo getAbout() {
        return about;
    }

    public void setAbout(AboutInfo value) {
        this.about = value;
    }

    public ManagedObjectReference getSessionManager() {
        return sessionManager;
    }

    public void setSessionManager(ManagedObjectReference value) {
        this.sessionManager = value;
    }

    public ManagedObjectReference getCustomFieldsManager() {
        return customFieldsManager;
    }

    public void setCustomFieldsManager(ManagedObjectReference value) {
        this.customFieldsManager = value;
    }

    public ManagedObjectReference getEventManager() {
        return eventManager;
    }

    public void setEventManager(ManagedObjectReference value) {
        this.eventManager = value;
    }

    public ManagedObjectReference getFileManager() {
        return fileManager;
    }

    public void setFileManager(ManagedObjectReference value) {
        this.fileManager = value;
    }

    public ManagedObjectReference getVirtualDiskManager() {
        return virtualDiskManager;
    }

    public void setVirtualDiskManager(ManagedObjectReference value) {
        this.virtualDiskManager = value;
    }

    public ManagedObjectReference getOvfManager() {
        return ovfManager;
    }

    public void setOvfManager(ManagedObjectReference value) {
        this.ovfManager = value;
    }

    public ManagedObjectReference getGuestOperationsManager() {
        return guestOperationsManager;
    }

    public void setGuestOperationsManager(ManagedObjectReference value) {
        this.guestOperationsManager = value;
    }

    public ManagedObjectReference getDatastoreNamespaceManager() {
        return datastoreNamespaceManager;
    }

    public void setDatastoreNamespaceManager(ManagedObjectReference value) {
        this.datastoreNamespaceManager = value;
    }
}
