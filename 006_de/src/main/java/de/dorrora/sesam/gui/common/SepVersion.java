/*
 * Reads build identification once, at class load, from a build properties file and formats it into
 * version strings for display. The static block fills id, idString, gitId and dateString, and the
 * methods only read these fields.
 */
package de.dorrora.sesam.gui.common;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.FileConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * SepVersion reads the build version properties file.
 * 
 * It  provides the last git commit id 
 */
public class SepVersion {
	private static String propFileName = "META-INF/sesam_build_version.properties";
	private final static String build = "V4.4 Build 2 R ";
	private static String id;
	private static String gitId;
	private static String dateString;
	private static String idString;
	public final static String SM_UI_VERSION = CVSLibVersion.getString();

	
	static {
        try {
                FileConfiguration reader = new PropertiesConfiguration(propFileName);
                id   = build + reader.getString("git.commit.id.abbrev");
                idString = reader.getString("git.commit.id.abbrev");
                gitId = reader.getString("git.commit.id");
                dateString = reader.getString("git.commit.time");
        } catch (ConfigurationException e) {
                System.out.println(SepVersion.propFileName + 
                                " not read: " + e.getMessage());
                // On failure only id is set; idString, gitId and dateString stay null.
                id  = build + " UNKNOWN";
        }
	}


	/**
	 * idString and gitId are appended even when null, which StringBuffer writes as "null"; slashes
	 * in the date are turned into dashes.
	 */
	public static StringBuffer getFullBuildString() {
		StringBuffer sb = new StringBuffer();
		sb.append ("Build: ");
		sb.append(build);
		sb.append(idString);
		sb.append(" ");
		if (dateString != null) {
			String customizedDateString = dateString.replace('/', '-');
			sb.append(customizedDateString);
		}
		sb.append(" ");
		sb.append(gitId);
		return sb;
	}

	
	
	public static String getId() {
		return id;
	}


	public static String getGitId() {
		return gitId;
	}


	public static String getDateString() {
		return dateString;
	}


	/**
	 * Returns id up to its first space; build itself contains a space, so an id of "V4.4 Build 2 R
	 * abc" gives "V4.4".
	 */
	public static String getVersion(){
		int idx = getId().indexOf(" ");
		return getId().substring(0,idx);
	}

	/**
	 * Three spaces separate id from the date.
	 */
	public static String getString() {
		StringBuffer sb =  new StringBuffer();
		sb.append(id);
		sb.append("   ");
		if (dateString != null) {
			String newDateString = dateString.replace('/', '-');
			sb.append(newDateString);
		}
		return sb.toString();
	}

	public static String getDecription() {
		return "Main method prints the CVS version string and the build string";
	}



}
