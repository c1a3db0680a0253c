/*
 * Maps the flag letters of an SMS to constants. fromString trims and then compares
 * case-sensitively, so "S" matches nothing, and null, "-", "" or unknown text gives NONE. toString
 * writes the first code, which for NONE is "-", and getValues returns the stored array.
 */
package de.dorrora.sesam.model.type;

import io.swagger.v3.oas.annotations.media.Schema;

/**
* SmsFlags are used to determine from which Software an SMS was created.
*
*/
@Schema(description = "The flag for the SMS.")
public enum SmsFlag implements MultiValue {

	@Schema(description = "Sesam", allowableValues = "s")
    SESAM(new String[] { "s" }),
    @Schema(description = "Ndmp", allowableValues = "a")
	NDMP(new String[] { "a" }),
	NONE(new String[] { "-", "" });

	public static SmsFlag fromString (String s) {
		if (s == null)
			return NONE;
		s = s.trim ();
		for (final SmsFlag st : values ()) {
			for (final String val : st.flag) {
				if (val.equals (s))
					return st;
			}
		}
		return NONE;
	}

	private String[] flag;

	private SmsFlag (final String[] flag) {
		this.flag = flag;
	}

	@Override
	public String[] getValues () {
		return flag;
	}

	@Override
    public String toString () {
        return flag[0];
    }
}
