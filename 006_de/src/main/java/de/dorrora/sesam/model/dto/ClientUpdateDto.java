/*
 * Holds the data for a client request: general target data, action flags, option flags and a
 * timeout. Every member is a plain field with a getter and setter, with no validation and no
 * defaults. Flags and numbers are boxed, so each can be null when never set, besides true or
 * false, and unboxing such a getter into a primitive throws NullPointerException. address, mode
 * and sender are kept out of JSON and must be filled in by code.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

public class ClientUpdateDto extends AbstractSerializableObject {

    /**
     * Fixed serial version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 5876934394012270446L;

    // General
    private String clientName;
    /**
     * Boxed so a missing location stays null instead of turning into zero.
     */
    private Long locationId;
    private String os;

    private String url;

    private String sesamPackage;

    // Actor
    private Boolean install;
    private Boolean update;
    private Boolean servicepacks;
    private Boolean uiserver;
    private Boolean force;

    // Options
    private Boolean runAsUser;
    private Boolean withBsr;
    private Boolean withClient;
    private Boolean withGui;
    private Boolean remoteAccessCheck;
    private Boolean sbcConnectionCheck;
    private Boolean versionCheck;
    private Boolean sync;

    /**
     * Stays null unless set; this class applies no unit, range or default to it.
     */
    private Long timeout;

    @JsonIgnore
    private String address;
    @JsonIgnore
    private String mode;
    @JsonIgnore
    private String sender;

    public String getClientName() {
        return clientName;
    }

    public Long getLocationId() {
        return locationId;
    }

    public String getOs() {
        return os;
    }

    public String getUrl() {
        return url;
    }

    public String getSesamPackage() {
        return sesamPackage;
    }

    /**
     * Returns null when the flag was never set, so a check such as if (getInstall()) throws
     * NullPointerException unless null is handled first; the same holds for every Boolean getter
     * here.
     */
    public Boolean getInstall() {
        return install;
    }

    public Boolean getUpdate() {
        return update;
    }

    public Boolean getServicepacks() {
        return servicepacks;
    }

    public Boolean getUiserver() {
        return uiserver;
    }

    public Boolean getForce() {
        return force;
    }

    public Boolean getRunAsUser() {
        return runAsUser;
    }

    public Boolean getWithBsr() {
        return withBsr;
    }

    public Boolean getWithClient() {
        return withClient;
    }

    public Boolean getWithGui() {
        return withGui;
    }

    public Boolean getRemoteAccessCheck() {
        return remoteAccessCheck;
    }

    public Boolean getSbcConnectionCheck() {
        return sbcConnectionCheck;
    }

    public Boolean getVersionCheck() {
        return versionCheck;
    }

    public Boolean getSync() {
        return sync;
    }

    public Long getTimeout() {
        return timeout;
    }

    public String getAddress() {
        return address;
    }

    public String getMode() {
        return mode;
    }

    public String getSender() {
        return sender;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSesamPackage(String sesamPackage) {
        this.sesamPackage = sesamPackage;
    }

    public void setInstall(Boolean install) {
        this.install = install;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }

    public void setServicepacks(Boolean servicepacks) {
        this.servicepacks = servicepacks;
    }

    public void setUiserver(Boolean uiserver) {
        this.uiserver = uiserver;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public void setRunAsUser(Boolean runAsUser) {
        this.runAsUser = runAsUser;
    }

    public void setWithBsr(Boolean withBsr) {
        this.withBsr = withBsr;
    }

    public void setWithClient(Boolean withClient) {
        this.withClient = withClient;
    }

    public void setWithGui(Boolean withGui) {
        this.withGui = withGui;
    }

    public void setRemoteAccessCheck(Boolean remoteAccessCheck) {
        this.remoteAccessCheck = remoteAccessCheck;
    }

    public void setSbcConnectionCheck(Boolean sbcConnectionCheck) {
        this.sbcConnectionCheck = sbcConnectionCheck;
    }

    public void setVersionCheck(Boolean versionCheck) {
        this.versionCheck = versionCheck;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

}
