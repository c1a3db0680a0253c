package de.dorrora.sesam.model.dto;

import java.io.File;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Data transfer object that holds information of a file
 *
 */
public final class FileContentDto {

	/** Actual file object. */
	private File file;

	/** The name of the file. Independent of the file itself. */
	private String fileName;

	/** Length of the file. */
	private long length;

	/** Last modification date of the file. */
	private long lastModified;

	/** File content as string. */
	private String content;
	
	private byte[] byteContent;

	/** Files to delete after completion. */
	private final HashSet<File> deleteOnCompletion = new HashSet<>();
	
	/**
	 * @param file the file to wrap
	 */
	public FileContentDto(File file) {
		super();
		assert file != null;
		this.file = file;
		// Size and modification time are captured once here, so later changes to the file show
		// only through the setters. For a missing file, File reports 0 for both.
		this.length = file.length();
		this.lastModified = file.lastModified();
	}

	public File getFile() {
		return file;
	}
	
	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public long lastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFilename() {
		// A blank override falls back to the wrapped file's own name.
		return StringUtils.isNotBlank(fileName) ? fileName : file.getName();
	}

	public void setFilename(String fileName) {
		this.fileName = fileName;
	}
	
	public HashSet<File> getDeleteOnCompletion() {
		// Returns null, not an empty set, when nothing is registered, so callers must null-check.
		// Otherwise the live set is returned.
		return deleteOnCompletion.isEmpty() ? null : deleteOnCompletion;
	}

	public void addDeleteOnCompletion(File file) {
		assert file != null;
		this.deleteOnCompletion.add(file);
	}

	public byte[] getByteContent() {
		return byteContent;
	}

	public void setByteContent(final byte[] byteContent) {
		this.byteContent = byteContent;
	}

}
