package de.dorrora.sesam.restapi.v2.vms.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;

/**
 * The "with" prefix matches Jackson's default builder prefix, so JSON properties bind to
 * withServer and the like; without it deserialization fails. Fields are set only through the
 * builder, and only getters are exposed.
 */
@Builder(builderClassName = "RegisterVirtualMachineDtoBuilder", buildMethodName = "build", builderMethodName = "builder", toBuilder = false, setterPrefix = "with")
@JsonDeserialize(builder = RegisterVirtualMachineDto.RegisterVirtualMachineDtoBuilder.class)
@Schema(description = "The DTO to register a virtual machine.")
public class RegisterVirtualMachineDto extends AbstractSerializableObject {


	/**
	 * Changing this value breaks Java deserialization of earlier serialized instances.
	 */
	@JsonIgnore
	private static final long serialVersionUID = -564285597629216675L;

	/** The name or ID of the remote server. */
	@Schema(description = "The name or ID of the remote server.", example = "localhost")
	@Getter
	private String server;

	/** The name of the datacenter. */
	@Schema(description = "The name of the data center.", example = "datacenter-1")
	@Getter
	private String datacenterName;

	/** The name of the vm. */
	@Schema(description = "The name of the virtual machine.", example = "vm-123")
	@Getter
	private String vm;

	/** The name of the host system. */
	@Schema(description = "The name of the host system.", example = "host-123")
	@Getter
	private String hostsystemName;

	/** The remote file as datastore path. */
	@Schema(description = "The remote file as datastore path.", example = "[datastore1] test.vmdk")
	@Getter
	private String remoteFile;

}
