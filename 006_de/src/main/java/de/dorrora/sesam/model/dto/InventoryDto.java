/*
 * Reports six license counters in pairs, real or used against licensed, for loaders, clients and
 * slots. Every counter is a primitive int starting at 0, so a missing value reads as 0 rather than
 * null. The setters store any value without checking, negatives included.
 */
package de.dorrora.sesam.model.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * Inventory reporting the numbers of real and licensed loaders, clients and slots
 */
@Schema(description = "The inventory of the system.")
public class InventoryDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * realHwLoaders pairs with licensedLoaders, while the client and slot pairs use the used
	 * prefix instead.
	 */
	@Schema(description = "The number of real hardware loaders.", example = "1", defaultValue = "0")
	private int realHwLoaders = 0;
	@Schema(description = "The number of licensed hardware loaders.", example = "1", defaultValue = "0")
	private int licensedLoaders = 0;
	@Schema(description = "The number of used clients.", example = "1", defaultValue = "0")
	private int usedClients = 0;
	@Schema(description = "The number of licensed clients.", example = "1", defaultValue = "0")
	private int licensedClients = 0;
	@Schema(description = "The number of used slots.", example = "1", defaultValue = "0")
	private int usedSlots = 0;
	@Schema(description = "The number of licensed slots.", example = "1", defaultValue = "0")
	private int licensedSlots = 0;

	public int getRealHwLoaders() {
		return realHwLoaders;
	}

	public void setRealHwLoaders(int realHwLoaders) {
		this.realHwLoaders = realHwLoaders;
	}

	public int getLicensedLoaders() {
		return licensedLoaders;
	}

	public void setLicensedLoaders(int licensedLoaders) {
		this.licensedLoaders = licensedLoaders;
	}

	public int getUsedClients() {
		return usedClients;
	}

	public void setUsedClients(int usedClients) {
		this.usedClients = usedClients;
	}

	public int getLicensedClients() {
		return licensedClients;
	}

	public void setLicensedClients(int licensedClients) {
		this.licensedClients = licensedClients;
	}

	public int getUsedSlots() {
		return usedSlots;
	}

	public void setUsedSlots(int usedSlots) {
		this.usedSlots = usedSlots;
	}

	public int getLicensedSlots() {
		return licensedSlots;
	}

	public void setLicensedSlots(int licensedSlots) {
		this.licensedSlots = licensedSlots;
	}

}
