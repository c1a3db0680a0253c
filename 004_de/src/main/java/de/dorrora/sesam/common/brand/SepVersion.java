/*
 * Builds readable build identifiers from a fixed release prefix and git details. The git details
 * are read once, when the class loads, from a properties resource on the classpath. Every getter
 * reads the static fields set there. If the resource is missing or cannot be loaded, only id is
 * set, to the prefix plus UNKNOWN, and the git and date fields stay null; the string builders then
 * skip those parts.
 */
package de.dorrora.sesam.common.brand;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SepVersion {

	private static final String propFileName = "META-INF/sesam_build_version.properties";

	private static final String build = "V5.2 Build 6 R ";

	private static String id;
	private static String gitId;
	private static String gitIdWebUi;
	private static String gitIdWebRestore;
	private static String gitBranch;
	private static String dateString;

	static {
		try {
			Properties versions = new Properties();
			InputStream in = SepVersion.class.getClassLoader().getResourceAsStream(propFileName);
			if (in == null) {
				throw new IOException("resource not found on classpath");
			}
			versions.load(in);
			String idString = versions.getProperty("git.commit.id.abbrev");
			gitId = versions.getProperty("git.commit.id");
			gitIdWebUi = versions.getProperty("git.commit.id.web-ui-ng2");
			gitIdWebRestore = versions.getProperty("git.commit.id.web-ui");
			gitBranch = versions.getProperty("git.branch");
			String time = versions.getProperty("git.commit.time");
			// Slashes in the commit time become dashes. A missing time leaves dateString null,
			// which the builders below treat as absent.
			dateString = time == null ? null : time.replace('/', '-');
			// build ends with a space, so id is the prefix followed directly by the abbreviated
			// commit id.
			id = build+idString;
		} catch (IOException e) {
			System.out.println(propFileName + " not read: " + e.getMessage());
			id = build + " UNKNOWN";
		}
	}

	public  static String getFullBuildString() {
		StringBuilder sb = new StringBuilder();
		sb.append(id);
		if (dateString != null) {
			sb.append(" ").append(dateString);
		}
		if (gitId != null) {
			sb.append(" ").append(gitId);
		}
		if (gitBranch != null) {
			sb.append(" (").append(gitBranch).append(")");
		}
		return sb.toString();
	}
	
	public  static String getFullBuildStringWebUi() {
		StringBuilder sb = new StringBuilder();
		// Trimming drops the trailing space of build, so each appended part below is separated by
		// exactly one space.
		String std = build.trim();
		sb.append(std);
		// The short form takes substring(0, 7), which needs the trimmed id to have at least seven
		// characters; a shorter one throws StringIndexOutOfBoundsException.
		if (gitIdWebUi != null) {
			// short form of the commit id
			sb.append(" ").append(gitIdWebUi.trim().substring(0, 7));
		}
		if (dateString != null) {
			sb.append(" ").append(dateString);
		}
		if (gitIdWebUi != null) {
			sb.append(" ").append(gitIdWebUi.trim());
		}
		if (gitBranch != null) {
			sb.append(" (").append(gitBranch).append(")");
		}
		return sb.toString();
	}
	
	public  static String getFullBuildStringRestoreAssistant() {
		StringBuilder sb = new StringBuilder();
		String std = build.trim();
		sb.append(std);
		// Same layout as the web client string, using the restore assistant's commit id with the
		// same seven-character requirement.
		if (gitIdWebRestore != null) {
			// short form of the commit id
			sb.append(" ").append(gitIdWebRestore.trim().substring(0, 7));
		}
		if (dateString != null) {
			sb.append(" ").append(dateString);
		}
		if (gitIdWebRestore != null) {
			sb.append(" ").append(gitIdWebRestore.trim());
		}
		if (gitBranch != null) {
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

	public static String getVersion() {
		// id always starts with build in both static-initializer branches. The first space of
		// build is at index 4, so this returns V5.2.
		int idx = getId().indexOf(" ");
		return getId().substring(0, idx);
	}

	public static String getString() {
		return id + " " + dateString;
	}

}
