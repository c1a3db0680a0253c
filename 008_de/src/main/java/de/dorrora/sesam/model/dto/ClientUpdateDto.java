/*
 * Carries the options of one request that installs, updates, removes or adds a client. These cover
 * the client name and location, its OS, the package URL and package, the action flags, the check
 * flags, a sync flag and a timeout. The type has no logic, and each field has a plain getter and
 * setter. Three fields are kept out of JSON and can only be filled by code.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

public class ClientUpdateDto extends AbstractSerializableObject {
	private static final long serialVersionUID = 5876934394012270446L;
	private String clientName;
	private Long locationId;
	private String os;

	/**
	 * URL and package name are plain strings, and nothing here checks their format or that either
	 * one is set.
	 */
	private String url;
	private String sesamPackage;
	/**
	 * The Boolean flags have no default and start null, so an option left out of the request stays
	 * distinguishable from one set to false.
	 */
	private Boolean install;
	private Boolean uninstall;
	private Boolean update;
	private Boolean servicepacks;
	private Boolean uiserver;
	private Boolean addClient;
	private Boolean force;
	private Boolean runAsUser;
	private Boolean withBsr;
	private Boolean withClient;
	private Boolean withGui;
	/**
	 * The check flags are independent of the action flags above, and nothing here stops install
	 * and uninstall from both being true.
	 */
	private Boolean remoteAccessCheck;
	private Boolean sbcConnectionCheck;
	private Boolean updateCheck;
	private Boolean versionCheck;
	private Boolean setClient;
	private Boolean sync;
	/**
	 * The timeout is stored as given with no range check, and is null when absent.
	 */
	private Long timeout;

	/**
	 * Jackson ignores these three properties, getters and setters included, so they are never read
	 * from or written to JSON and must be set in code through the setters.
	 */
	@JsonIgnore
	private String address;
	@JsonIgnore
	private String mode;
	@JsonIgnore
	private String sender;

	/**
	 * Getters return the stored values as they are, including null, with no fallback to a default.
	 */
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

	public Boolean getInstall() {
		return install;
	}

	public Boolean getUninstall() {
		return uninstall;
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

	public Boolean getAddClient() {
		return addClient;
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

	public Boolean getUpdateCheck() {
		return updateCheck;
	}

	public Boolean getVersionCheck() {
		return versionCheck;
	}

	public Boolean getSetClient() {
		return setClient;
	}

	public Boolean getSync() {
		return sync;
	}

	public Long getTimeout() {
		return timeout;
	}

	/**
	 * These three getters still work in code; only JSON binding skips them.
	 */
	public String getAddress() {
		return address;
	}

	public String getMode() {
		return mode;
	}

	public String getSender() {
		return sender;
	}

	/**
	 * Setters overwrite without validation, so setting a flag to null returns it to "not given".
	 */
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

	public void setUninstall(Boolean uninstall) {
		this.uninstall = uninstall;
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

	public void setAddClient(Boolean addClient) {
		this.addClient = addClient;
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

	public void setUpdateCheck(Boolean updateCheck) {
		this.updateCheck = updateCheck;
	}

	public void setVersionCheck(Boolean versionCheck) {
		this.versionCheck = versionCheck;
	}

	public void setSetClient(Boolean setClient) {
		this.setClient = setClient;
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
