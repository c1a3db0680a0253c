// Stand-in for de.cinek.rssview.io.DataStoreException of the RSSView library (not served by Maven Central): a data
// store could not keep the model. Written from this project's callers.
package de.cinek.rssview.io;

public class DataStoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
