/*
 * Loads build metadata once, in a static initializer, from a properties resource on the class
 * path, and exposes it through static getters and three formatted build strings. id joins the
 * fixed build prefix with the abbreviated commit id. When the resource cannot be read, id ends in
 * " UNKNOWN" and every other loaded field stays null. Each formatter skips the null parts.
 */
package de.dorrora.sesam.common.brand;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SepVersion {

	private static final String propFileName = "META-INF/sesam_build_version.properties";

	private static final String build = "V5.1 Build 2 R ";

	static {
		try {
			Properties versions = new Properties();
			InputStream in = SepVersion.class.getClassLoader().getResourceAsStream(propFileName);
			if (in == null) {
				throw new IOException("resource not found");
			}
			versions.load(in);
			String idString = versions.getProperty("git.commit.id.abbrev");
			gitId = versions.getProperty("git.commit.id");
			gitIdWebUi = versions.getProperty("git.commit.id.web-ui-ng2");
			gitIdWebRestore = versions.getProperty("git.commit.id.web-ui");
			gitBranch = versions.getProperty("git.branch");
			String time = versions.getProperty("git.commit.time");
			// Every '/' in the commit time becomes '-'; a missing time leaves dateString null.
			dateString = time == null ? null : time.replace('/', '-');
			// build ends with a space, so the abbreviated commit id follows it directly after that
			// space.
			id = build + idString;
		} catch (IOException e) {
			System.out.println(SepVersion.propFileName + " not read: " + e.getMessage());
			id = build + " UNKNOWN";
		}
	}

	/**
	 * These are declared after the static block without initializers, so the values the block
	 * assigns are kept.
	 */
	private static String id;
	private static String gitId;
	private static String gitIdWebUi;
	private static String gitIdWebRestore;
	private static String gitBranch;
	private static String dateString;
	
	public static String getFullBuildString() {
		StringBuilder sb = new StringBuilder();
		sb.append(id);
		if (dateString != null) {
			sb.append(" ").append(dateString);
		}
		if (gitId != null){
			sb.append(" ").append(gitId);
		}
		if (gitBranch != null){
			sb.append(" (").append(gitBranch).append(")");
		}
		return sb.toString();
	}

	public static String getFullBuildStringWebUi() {
		StringBuilder sb = new StringBuilder();
		sb.append(build.trim());
		// Appends the first eight characters of the trimmed commit id, and later the full id after
		// the date; a hypothetical id "abcdef0123" gives "abcdef01" and then "abcdef0123".
		if (gitIdWebUi != null){
			sb.append(" ").append(gitIdWebUi.trim().substring(0, 8));
		}
		if (dateString != null) {
			sb.append(" ").append(dateString);
		}
		if (gitIdWebUi != null){
			sb.append(" ").append(gitIdWebUi.trim());
		}
		if (gitBranch != null){
			sb.append(" (").append(gitBranch).append(")");
		}
		return sb.toString();
	}

	public static String getFullBuildStringRestoreAssistant() {
		StringBuilder sb = new StringBuilder();
		sb.append(build.trim());
		if (gitIdWebRestore != null){
			sb.append(" ").append(gitIdWebRestore.trim().substring(0, 8));
		}
		if (dateString != null) {
			sb.append(" ").append(dateString);
		}
		if (gitIdWebRestore != null){
			sb.append(" ").append(gitIdWebRestore.trim());
		}
		if (gitBranch != null){
			sb.append(" (").append(gitBranch).append(")");
		}
		return sb.toString();
	}

	public static String getBuild() {
		return build;
	}

	public static String getId() {
		return id;
	}

	public static String getGitId() {
		return gitId;
	}

	public static String getGitBranch() {
		return gitBranch;
	}

	public static String getDateString() {
		return dateString;
	}

	/**
	 * Returns id up to its first space, which is the first token of build.
	 */
	public static String getVersion() {
		int idx = getId().indexOf(" ");
		return getId().substring(0, idx);
	}

	/**
	 * Unlike getFullBuildString, this appends dateString without a null check.
	 */
	public static String getString() {
		StringBuilder sb = new StringBuilder();
		sb.append(id);
		sb.append(" ");
		sb.append(dateString);
		return sb.toString();
	}
}
