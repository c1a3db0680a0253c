package de.dorrora.sesam.gui.server.rss;

import java.util.List;

/**
 * reading access to publication data
 */
public class Publication {

	/**
	 * @return null
	 */
	public Object getCurrentRevision(){return null;}

	/**
	 * @return null
	 */
	public List<String> getNonRegisteredAuthors() {return null;}

	/**
	 * Like the other accessors, this returns null, so callers must handle null lists.
	 */
	public List<String> getBranches() {return null;}

	public List<String> getParentBranches() {return null;}

	public void setUri(String magazinUri) {
	}

}
