/*
 * Serializable holder for one entry of a file listing plus storage figures, turned into JSON by
 * Jackson. Most getters carry JsonIgnore, which leaves those properties out of the JSON, so the
 * output carries fileName, fullFileName and the integer figures total, free, capacity,
 * highWaterMark and lowWaterMark. Dates, times, positions and the segment number are kept as
 * strings, with no parsing.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.apache.commons.io.FilenameUtils;

public class FileRow implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialised forms compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	// files part
	private String client = null;
	private String taskType = null;
	/**
	 * Full path of the file; getFileName derives the bare name from it.
	 */
	private String fullFileName = null;
	private String fullLisfileName = null;
	private String fileType = null;
	private String lastModifiedDate = null;
	private String lastModifiedTime = null;
	private String creationDate = null;
	private String creationTime = null;
	private String segmentNum = null;
	private String startPos = null;
	private String endPos = null;
	private String fullContents = null;

	/**
	 * Set through setFile, setDirectory and setVM, and read through isIsFile, isIsDirectory and
	 * isIsVM.
	 */
	private boolean isFile = false;
	private boolean isDirectory = false;
	private boolean isVM = false;	
	/**
	 * Storage figures, zero until set; these appear in the JSON, unlike the string fields above.
	 */
	private int total = 0;
	private int free = 0;
	private int capacity = 0;
	private int highWaterMark = 0;
	private int lowWaterMark = 0;
	
	@JsonIgnore
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	
	@JsonIgnore
	public String getTaskType() {
		return taskType;
	}
	/**
	 * The argument is stored as the task type; its getter is left out of the JSON.
	 */
	public void setTaskType(String backupType) {
		this.taskType = backupType;
	}
	
	public String getFileName() {
		// Null when no full name is set; otherwise FilenameUtils.getName drops everything up to
		// the last '/' or '\', so "/var/data/a.txt" and "C:\data\a.txt" both give "a.txt".
		if (fullFileName == null) return null;
		return FilenameUtils.getName(fullFileName);
	}
	
	public String getFullFileName() {
		return fullFileName;
	}
	public void setFullFileName(String fullFileName) {
		this.fullFileName = fullFileName;
	}
	
	@JsonIgnore
	public String getFullLisfileName() {
		return fullLisfileName;
	}
	public void setFullLisfileName(String fullLisfileName) {
		this.fullLisfileName = fullLisfileName;
	}
	@JsonIgnore
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	@JsonIgnore
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	@JsonIgnore
	public String getLastModifiedTime() {
		return lastModifiedTime;
	}
	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	@JsonIgnore
	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	@JsonIgnore
	public String getCreationTime() {
		return creationTime;
	}
	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}
	@JsonIgnore
	public String getSegmentNum() {
		return segmentNum;
	}
	public void setSegmentNum(String segmentNum) {
		this.segmentNum = segmentNum;
	}
	@JsonIgnore
	public String getStartPos() {
		return startPos;
	}
	public void setStartPos(String startPos) {
		this.startPos = startPos;
	}
	@JsonIgnore
	public String getEndPos() {
		return endPos;
	}
	public void setEndPos(String endPos) {
		this.endPos = endPos;
	}
	@JsonIgnore
	public String getFullContents() {
		return fullContents;
	}
	public void setFullContents(String fullContents) {
		this.fullContents = fullContents;
	}
	/**
	 * The doubled "Is" follows the field name; the matching setter is setFile.
	 */
	@JsonIgnore
	public boolean isIsFile() {
		return isFile;
	}
	@JsonIgnore
	public boolean isIsDirectory() {
		return isDirectory;
	}
	
	@JsonIgnore
	public boolean isIsVM() {
		return isVM;
	}
	
	public int getTotal() {
		return total;
	}
	public int getFree() {
		return free;
	}
	public int getCapacity() {
		return capacity;
	}
	public int getHighWaterMark() {
		return highWaterMark;
	}
	public int getLowWaterMark() {
		return lowWaterMark;
	}
	
	public void setFile(boolean isFile) {
		this.isFile = isFile;
	}

	public void setVM(boolean isVM) {
		this.isVM = isVM;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	public void setFree(int free) {
		this.free = free;
	}
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	public void setLowWaterMark(int lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	public void setDirectory(boolean b) {
		this.isDirectory=b;
	}

	public void setHighWaterMark(int highWaterMark) {
		this.highWaterMark=highWaterMark;
	}
}
