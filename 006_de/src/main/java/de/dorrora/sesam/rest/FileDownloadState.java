package de.dorrora.sesam.rest;

/**
 * Receives the progress of a file download.
 */
public interface FileDownloadState {

	/**
	 * The name of the file on the server, known once the download starts.
	 */
	void setRemoteName(String name);

	/**
	 * The size of the file in bytes.
	 */
	void setTotal(long total);

	/**
	 * The bytes received so far.
	 */
	void setCur(long cur);

	void done();
}
