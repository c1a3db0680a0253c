/*
 * Holds an uploaded file's name, its declared size and its raw bytes, documented for the OpenAPI
 * schema, and can write those bytes to a stream the caller supplies.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;
import java.io.OutputStream;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;

@Schema(description = "UploadedFileItem")
public class UploadedFileItem extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -1500996097416304455L;

	@Schema(description = "The name of the file.", example = "test.txt")
	@Getter
	@Setter
	private String name;

	@Schema(description = "The size of the file in bytes.", example = "1024")
	@Getter
	@Setter
	private long size;

	@Schema(description = "The data of the file.", example = "[\"1234\"]")
	@Getter
	@Setter
	private byte[] data;


	/**
	 * Does nothing when the stream is null or data is null or empty. Otherwise it writes the whole
	 * array in one call and does not consult size. The stream is neither flushed nor closed, and
	 * an IOException reaches the caller.
	 */
	public void writeData(OutputStream fout) throws IOException {
		if (fout != null && ArrayUtils.isNotEmpty(data)) {
			fout.write(data);
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
