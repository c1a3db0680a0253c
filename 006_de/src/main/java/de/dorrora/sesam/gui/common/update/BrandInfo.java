/*
 * Serializable record of a build's id, revision id and date text that also derives major and minor
 * version numbers from the id; any part that cannot be found or parsed yields -1.
 */
package de.dorrora.sesam.gui.common.update;

import java.io.Serializable;

public class BrandInfo implements Serializable {
	
	private static final long serialVersionUID = 4399299913191254234L;
	private String id;
	private String gitId;
	private String dateString;

	public BrandInfo(String id, String gitId, String dateString) {
		super();
		this.id = id;
		this.gitId = gitId;
		this.dateString = dateString;
	}

	public String getId() {
		return id;
	}

	public String getGitId() {
		return gitId;
	}

	public String getDateString() {
		return dateString;
	}

	public int getMainVersion() {
			// The version is read between the first character and the first space: for id "v4.2 x"
			// the space is at 4, so "4.2" is passed on; an id without a space, or starting with
			// one, gives -1.
			int idx = getId().indexOf(" ");
			if (idx < 1) return -1;
        	String version = getId().substring(1, idx);
        	return getMajor(version);
	}

	public int getSubVersion() {
		int idx = getId().indexOf(" ");
		if (idx < 1) return -1;
    	String version = getId().substring(1, idx);
    	return getMinor(version);
	}
	
	
	@Override
	public String toString() {
		return "BrandInfo [id=" + id + ", gitId=" + gitId + ", dateString=" + dateString + ", getMainVersion()="
				+ getMainVersion() + ", getSubVersion()=" + getSubVersion() + "]";
	}

	private static int getMajor(String val) {
    	if (val == null) return -1;
    	int idx = val.indexOf('.');
    	if (idx < 1) return -1;
    	String s = val.substring(0, idx);
    	int i = -1;
    	try {
    		i = Integer.parseInt(s);
    	} catch (NumberFormatException ignored) {}
    	return i;
	}
	
	private static int getMinor(String val) {
    	if (val == null) return -1;
    	// Everything after the first dot must be an integer: "4.2" gives 2, while "4.2.1" fails to
    	// parse and gives -1.
    	int idx = val.indexOf('.');
    	int len = val.length();
    	if (idx < 1) return -1;
    	if (len < idx+1) return -1;
    	String s = val.substring(idx+1);
    	int i = -1;
    	try {
    		i = Integer.parseInt(s);
    	} catch (NumberFormatException ignored) {}
    	return i;
	}
	
}
