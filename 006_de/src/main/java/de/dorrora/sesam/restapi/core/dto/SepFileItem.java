package de.dorrora.sesam.restapi.core.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * File serialization model of the SEP backend.
 * This class serves as a class for our web service.
 *
 */

@Schema(description = "A file item for the sep-rest-api.")
public class SepFileItem implements Serializable {
	private static final long serialVersionUID = 8997631276675583720L;
	@Schema(description = "The name of the file.", example = "file.txt")
	private String name;
	@Schema(description = "The type.", example = "type")
	private String type;
	@Schema(description = "The file type.", example = "FILE", defaultValue = "UNSPECIFIED")
	private FileType fileType = FileType.UNSPECIFIED;

	/**
     * Default constructor.
     * This constructor doesn't do anything. 
     */
	
	public SepFileItem() {		
	}
	
	/**
	 * Initializing constructor. 								
	 *  	
	 * @param name 			The name of the file
	 * @param type 			The type of file if set by the agent during the file querying; otherwise null
	 * @param fileType 		The file type; null is treated as {@link FileType#UNSPECIFIED}
	 */
	
	public SepFileItem(String name, String type, FileType fileType) {
		this.name = name;
		this.type = type;
		if (fileType == null) {
			this.fileType = FileType.UNSPECIFIED;
		} else {
			this.fileType = fileType;
		}
	}
	

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
	
	/**
	 * Only FILE counts; UNSPECIFIED and every other type return false.
	 */
	public boolean isFile () {
		return this.fileType == FileType.FILE;
	}

	/**
	 * Returns just the name, which is null for an instance built with the no-arg constructor.
	 */
	public String toString() {
		return name;
	}
}
