package de.dorrora.sesam.restapi.v2.vms.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Builder;
import lombok.Getter;

/**
 * Deserialized through the builder, whose "with" prefix matches Jackson's default. Because
 * fileContent is a byte array, JSON carries it as a Base64 string.
 */
@Builder(builderClassName = "UploadVirtualMachineFileDtoBuilder", buildMethodName = "build", builderMethodName = "builder", toBuilder = false, setterPrefix = "with")
@JsonDeserialize(builder = UploadVirtualMachineFileDto.UploadVirtualMachineFileDtoBuilder.class)
public class UploadVirtualMachineFileDto extends AbstractSerializableObject {


	@JsonIgnore
	private static final long serialVersionUID = -8328119115034609685L;

	/** The remote server name or ID. */
	@Getter
	private String server;

	/** The name of the datacenter. */
	@Getter
	private String datacenterName;

	/** The file content. */
	@Getter
	private byte[] fileContent;

	/** The file name. */
	@Getter
	private String fileName;

	/** The remote file as datastore path. */
	@Getter
	private String remoteFile;

}
