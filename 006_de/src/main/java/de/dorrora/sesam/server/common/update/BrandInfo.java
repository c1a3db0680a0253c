/*
 * Serializable value carrying a build id, git id and date string, from which the major and minor
 * version numbers are parsed. Parsing takes the id's first space-separated token without its first
 * character, then splits it at the first dot; any malformed part yields -1.
 */
package de.dorrora.sesam.server.common.update;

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

	public String getGitId() {
		return gitId;
	}

	public String getDateString() {
		return dateString;
	}

	public int getMainVersion() {
		int idx = getId().indexOf(" ");
		if (idx < 1)
			return -1;
		// Skips the first character, so an id such as "v4.2 build" yields "4.2", giving main
		// version 4 and sub version 2.
		String version = getId().substring(1, idx);
		return getMajor(version);
	}

	public int getSubVersion() {
		int idx = getId().indexOf(" ");
		if (idx < 1)
			return -1;
		String version = getId().substring(1, idx);
		return getMinor(version);
	}

	@Override
	public String toString() {
		return "BrandInfo [id=" + id + ", gitId=" + gitId + ", dateString=" + dateString + ", getMainVersion()="
				+ getMainVersion() + ", getSubVersion()=" + getSubVersion() + "]";
	}

	private static int getMajor(String val) {
		if (val == null)
			return -1;
		int idx = val.indexOf('.');
		// No dot, or a dot in first position, yields -1.
		if (idx < 1)
			return -1;
		String s = val.substring(0, idx);
		int i = -1;
		try {
			// A non-numeric part leaves the -1 default.
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	private static int getMinor(String val) {
		int i;
		String s;
		if (val == null)
			return -1;
		int idx = val.indexOf('.');
		int len = val.length();
		if (idx < 1 || len < idx + 1)
			return -1;
		// Everything after the first dot is parsed, so "4.2.1" fails as "2.1" and "4." fails as
		// empty, both giving -1.
		s = val.substring(idx + 1);
		i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return i;
	}
}
