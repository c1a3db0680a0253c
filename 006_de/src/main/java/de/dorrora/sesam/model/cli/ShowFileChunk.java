/*
 * Marks a chunk of one server file by offset and length, with a header flag.
 */
package de.dorrora.sesam.model.cli;

import de.dorrora.sesam.model.dto.ServerFileListDto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ShowFileChunk {
	private ServerFileListDto file;
	private long offset;
	private long length;
	private boolean withHeader;
}
