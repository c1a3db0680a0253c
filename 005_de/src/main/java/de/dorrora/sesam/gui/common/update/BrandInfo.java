/*
 * A serializable record of a build's id, revision and date strings. The major and minor version
 * numbers are derived from the part of the id before its first space.
 */
package de.dorrora.sesam.gui.common.update;

import de.dorrora.sesam.api.VersionChecker;

import java.io.Serializable;

public class BrandInfo implements Serializable {

	private static final long serialVersionUID = 4399299913191254234L;

	private String id;

	private String gitId;

	private String dateString;

	public BrandInfo(String id, String gitId, String dateString) {
		this.id = id;
		this.gitId = gitId;
		this.dateString = dateString;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGitId() {
		return gitId;
	}

	public void setGitId(String gitId) {
		this.gitId = gitId;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public int getMainVersion(){
		// For id "4.4 build", the text "4.4" is handed to VersionChecker. An id with no space, or
		// one that starts with a space, gives -1.
		int spaceIndex = getId().indexOf(" ");
		if ( spaceIndex < 1 ){
			return -1;
		}
		String version = getId().substring(0, spaceIndex);
		return VersionChecker.getMajor(version);
	}

	public int getSubVersion(){
		int spaceIndex = getId().indexOf(" ");
		if ( spaceIndex < 1 ){
			return -1;
		}
		String version = getId().substring(0, spaceIndex);
		return VersionChecker.getMinor(version);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Includes the derived versions, so an id without a space shows -1 for both.
		return "BrandInfo [id=" + id + ", gitId=" + gitId + ", dateString=" + dateString + ", getMainVersion()="
				+ getMainVersion() + ", getSubVersion()=" + getSubVersion() + "]";
	}


}
