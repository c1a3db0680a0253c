package de.dorrora.sesam.restapi.v2.vms.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;

/**
 * <div class="en">The state of a remote server.</div>
 */
@Builder(builderClassName = "RemoteServerStateDtoBuilder", buildMethodName = "build", builderMethodName = "builder", toBuilder = false, setterPrefix = "with")
@JsonDeserialize(builder = RemoteServerStateDto.RemoteServerStateDtoBuilder.class)
@Schema(description = "The state of the remote server.")
public class RemoteServerStateDto extends AbstractSerializableObject {

	/**
	 * <div class="en">The generated serial version UID</div>
	 */
	@JsonIgnore
	private static final long serialVersionUID = -7963811298893625946L;

	/**
	 * <div class="en">Flag to indicate if the remote server for which the state is
	 * request, is known/valid to the buffer.</div>
	 */
	@Schema(description = "Flag to indicate if the remote server for which the state is request, is known/valid to the buffer.", example = "true")
	@Getter
	private boolean serverValid;

	/**
	 * <div class="en">Flag to indicate if the remote buffer manager is
	 * synchronizing the remote buffers at the time of the request.</div>
	 */
	@Schema(description = "Flag to indicate if the remote buffer manager is synchronizing the remote buffers at the time of the request.", example = "true")
	@Getter
	private boolean synchronizing;

	/** The current buffer state. */
	@Schema(description = "The buffer state.", example = "OK")
	@Getter
	private IBufferState bufferState;

	/** The buffer connection state. */
	@Schema(description = "The buffer connection state.", example = "CONNECTED")
	@Getter
	private IBufferConnectionState connectionState;

}
