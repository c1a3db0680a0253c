package de.dorrora.sesam.restapi.core.dto;

import java.io.Serializable;

/**
 * size is a separate field and is not derived from the length of content.
 */
public class BinaryResponse implements Serializable {

	private static final long serialVersionUID = 6643523826849803213L;

	public String downloadName;

	public String mimeType;

	public byte[] content;

	public long size;

}
