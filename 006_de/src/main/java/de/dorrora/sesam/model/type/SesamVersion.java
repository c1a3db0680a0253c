package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.StringTokenizer;

@StringCapable
public class SesamVersion implements Serializable{
	private static final long serialVersionUID = 6002571446440646998L;

	private String component;

	private String versionString;
	
	private String value;

	public SesamVersion() {}
	
	public SesamVersion(String sesamVersion) {
		setValue(sesamVersion);
	}
	
	/**
	 * The raw value is always kept. component and versionString are taken only when there are
	 * exactly three comma-separated tokens; for any other count they keep their previous values.
	 */
	public void setValue(String sesamVersion){
		this.value = sesamVersion;
		if (sesamVersion != null) {
			final StringTokenizer st = new StringTokenizer(sesamVersion,",");
			if (st.countTokens() == 3) {
				// three comma-separated tokens: component, version and a third one
				component = st.nextToken();
				versionString = st.nextToken();
			}
		} else {
			component = null;
			versionString = null;
		}
	}
	
	public String getValue(){
		return value;
	}

	@JsonIgnore
	public String getVersionString() {
		return versionString;
	}

	public String toString() {
		return value;
	}

	public static boolean isServer(SesamVersion version) {
		// This is a case-sensitive substring test on the component token.
		return version != null && version.component != null && version.component.contains("server");
	}
	
	public static int getVersion(SesamVersion version){
		if (version != null && version.getVersionString() != null) {
			final String versionString = version.getVersionString().replaceAll("\\.", "");
			if (!versionString.isEmpty() && versionString.length() > 3) {
				return Integer.valueOf(versionString.substring(0, 3));
			}			
		}
		return -1;
	}
}
