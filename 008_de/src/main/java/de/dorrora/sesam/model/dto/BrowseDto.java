/*
 * Holds one entry of a browse result, either a VM or a file, and renders it as text. When both
 * parts are set, the file's text wins.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class BrowseDto implements Serializable {
	private static final long serialVersionUID = -8713236039787219254L;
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
		// Null when neither part is set.
		String retVal = null;
		if (vmDto != null) {
			retVal = vmDto.toString();
			// Example: server name srv and VM text x:vm1 give "/srv/vm1 with a leading quote. VM
			// text shorter than two characters makes substring throw.
			StringBuilder sb = new StringBuilder();
			sb.append("\"/");
			sb.append(vmDto.getServerName());
			sb.append("/");
			// drop the first two characters of the VM representation
			sb.append(retVal.substring(2));
			retVal = sb.toString();
		}
		if (fileDto != null) {
			retVal = fileDto.toString();
		}

		return retVal;
	}

	@JsonIgnore
	public String toStringCli() {
		List<String> annotation = null;
		if (vmDto != null) {
			annotation = vmDto.getAnnotations();
		}
		// Reads the annotation list before rendering and sets it back on the VM afterwards when it
		// is non-empty.
		String retVal = this.toString();
		if (vmDto != null && annotation != null && !annotation.isEmpty()) {
			vmDto.setAnnotations(annotation);
		}
		return retVal;
	}
}
