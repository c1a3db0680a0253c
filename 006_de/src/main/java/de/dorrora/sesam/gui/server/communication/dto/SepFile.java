/*
 * Serializable value object that names a file by its location and name, with an optional
 * last-modified date. The no-argument constructor leaves all three fields null so they can be
 * filled in through the setters.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import de.dorrora.sesam.gui.common.types.FileLocation;

import java.io.Serializable;
import java.util.Date;

public final class SepFile implements Serializable {
    private static final long serialVersionUID = 7617643578841530524L;

    private FileLocation location = null;
	private String file;
	private Date lastModified;

	public SepFile(FileLocation location, String file) {
		this.location = location;
		this.file = file;
	}

	public SepFile() {
	}

	public FileLocation getLocation() {
		return location;
	}

	public void setLocation(FileLocation location) {
		this.location = location;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	@Override
	public String toString() {
		// Requires location to be set, otherwise getLoc throws a NullPointerException; an unset
		// date prints as null, giving "loc:name null".
		return location.getLoc() + ":" + file + " " + lastModified;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
}
