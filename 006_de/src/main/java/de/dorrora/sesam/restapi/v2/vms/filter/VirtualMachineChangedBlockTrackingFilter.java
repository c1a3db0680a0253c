/*
 * Holds four single-string criteria for changed block tracking lookups: server, data center name,
 * VM name and backup task name. Unlike the list filters, it has no collections to snapshot.
 * build() passes the four strings straight to the constructor. Every field also has a setter, so a
 * built filter can still be changed afterwards. JSON input is read through the builder named in
 * @JsonDeserialize.
 */
package de.dorrora.sesam.restapi.v2.vms.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Schema(description = "The filter implementation to filter virtual machine changed block tracking.")
@JsonDeserialize(builder = VirtualMachineChangedBlockTrackingFilter.VirtualMachineChangedBlockTrackingFilterBuilder.class)
public class VirtualMachineChangedBlockTrackingFilter extends AbstractSerializableObject {
	
	@JsonIgnore
	private static final long serialVersionUID = 9006561738223034777L;

	@Getter
	@Setter
	@Schema(description = "The name or ID of the remote server to query.", example = "localhost") 
	private String server;
	
	@Getter
	@Setter
	@Schema(description = "The name of the data center to match.", example = "datacenterName") 
	private String datacenterName;
	
	@Getter
	@Setter
	@Schema(description = "The name of the virtual machine to match.", example = "vmName") 
	private String vm;
	
	@Getter
	@Setter
	@Schema(description = "The name of the backup task to match.", example = "backupTaskName") 
	private String taskName;

	/**
	 * The parameters are all Strings in the order server, data center, VM, task; a call with
	 * swapped arguments still compiles, so callers must keep this order.
	 */
	VirtualMachineChangedBlockTrackingFilter(final String server, //
		final String datacenterName, //
		final String vm, //
		final String taskName) {
		this.server = server;
		this.datacenterName = datacenterName;
		this.vm = vm;
		this.taskName = taskName;
	}

	public static VirtualMachineChangedBlockTrackingFilterBuilder builder() {
		return new VirtualMachineChangedBlockTrackingFilterBuilder();
	}

	@ToString
	@NoArgsConstructor(access = AccessLevel.PACKAGE)
	public static class VirtualMachineChangedBlockTrackingFilterBuilder {
		
		private String server;
		private String datacenterName;
		private String vm;
		private String taskName;
		
		/**
		 * Each with-method overwrites its field, so the last call wins, and passing null clears an
		 * earlier value.
		 */
		public VirtualMachineChangedBlockTrackingFilterBuilder withServer(final String server) {
			this.server = server;
			return this;
		}
		
		public VirtualMachineChangedBlockTrackingFilterBuilder withDatacenterName(final String datacenterName) {
			this.datacenterName = datacenterName;
			return this;
		}
		
		public VirtualMachineChangedBlockTrackingFilterBuilder withVm(final String vm) {
			this.vm = vm;
			return this;
		}
		
		public VirtualMachineChangedBlockTrackingFilterBuilder withTaskName(final String taskName) {
			this.taskName = taskName;
			return this;
		}
		
		/**
		 * Arguments are positional and share one type, so this call must follow the constructor's
		 * parameter order exactly, or values land in the wrong fields without any error.
		 */
		public VirtualMachineChangedBlockTrackingFilter build() {
			return new VirtualMachineChangedBlockTrackingFilter(server, datacenterName, vm, taskName);
		}
	}
}
