package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.StringCapable;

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
	
	/**
	 * Compares the version numbers of two values. Each can be a full value with three
	 * comma-separated tokens, whose middle token is the version, or a plain version such as
	 * "4.4.3". The dot-separated numbers are compared one by one and a missing number counts as 0,
	 * so "4.4.3.77" is newer than "4.4.3" and "4.4.10" newer than "4.4.3". Only the leading digits
	 * of each number count. A null value is older than any other. Returns a negative number, zero
	 * or a positive number when the first version is older than, equal to or newer than the second.
	 */
	public static int compareVersion(final String version1, final String version2) {
		if (version1 == null || version2 == null) {
			return version1 == null ? (version2 == null ? 0 : -1) : 1;
		}
		final String[] numbers1 = versionOf(version1).split("\\.");
		final String[] numbers2 = versionOf(version2).split("\\.");
		for (int i = 0; i < Math.max(numbers1.length, numbers2.length); i++) {
			final int result = Long.compare(i < numbers1.length ? leadingNumber(numbers1[i]) : 0,
					i < numbers2.length ? leadingNumber(numbers2[i]) : 0);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	private static String versionOf(final String value) {
		final StringTokenizer st = new StringTokenizer(value, ",");
		if (st.countTokens() == 3) {
			st.nextToken();
			return st.nextToken().trim();
		}
		return value.trim();
	}

	private static long leadingNumber(final String number) {
		int end = 0;
		while (end < number.length() && end < 18 && Character.isDigit(number.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Long.parseLong(number.substring(0, end));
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
