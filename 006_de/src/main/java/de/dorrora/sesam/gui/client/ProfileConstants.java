/*
 * Pairs each profile number from 0 to 3 with a name suffix, and looks constants up by number.
 */
package de.dorrora.sesam.gui.client;

public enum ProfileConstants {
	NO_PROFILE(0, ""),
	USE_PROFILE_1(1, "_profile1"),
	USE_PROFILE_2(2, "_profile2"),
	USE_PROFILE_3(3, "_profile3");

	private final int num;
	private final String name;

	private ProfileConstants(final int num, final String name) {
		this.num = num;
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public String getName() {
		return name;
	}

	public static ProfileConstants fromInt(final int num) {
		for(final ProfileConstants cur : ProfileConstants.values()) {
			if (cur.num == num) {
				return cur;
			}
		}
		// Any number without a match, such as 7 or -1, gives NO_PROFILE rather than null.
		return ProfileConstants.NO_PROFILE;
	}
}
