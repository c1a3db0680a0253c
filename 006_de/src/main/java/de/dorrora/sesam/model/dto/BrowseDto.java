/*
 * Holds a browse target that is either a virtual machine or a file and renders it as text. When
 * both are set, the file's text wins because it is assigned last.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class BrowseDto implements Serializable {

	private VMDto vmDto;
	private FileDto fileDto;

	public VMDto getVmDto() {
		return vmDto;
	}

	public void setVmDto(VMDto vmDto) {
		this.vmDto = vmDto;
	}

	public FileDto getFileDto() {
		return fileDto;
	}

	public void setFileDto(FileDto fileDto) {
		this.fileDto = fileDto;
	}

	@JsonIgnore
	@Override
	public String toString() {
		String retVal = null;
		if (vmDto != null) {
			retVal = vmDto.toString();
			StringBuffer sb = new StringBuffer();
			sb.append("\"/");
			sb.append(vmDto.getClient().getName());
			sb.append("/");
			// Drops the first two characters of the VM text and puts the client name in front. For
			// example, VM text "xyvm1" with client "c1" becomes "/c1/vm1 with a leading quote. The
			// client must be non-null.
			sb.append(retVal.substring(2));
			retVal = sb.toString();
		}
		if (fileDto != null) {
			retVal = fileDto.toString();
		}
		return retVal;
	}
}
