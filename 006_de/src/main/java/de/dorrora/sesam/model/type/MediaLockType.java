/*
 * Maps media lock states to short codes: UNLOCKED accepts "0" or "+" and LOCKED accepts "1" or
 * "-". toString yields the first code.
 */
package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

  public enum MediaLockType {
	  UNLOCKED(new String[] { "0", "+" }),
	  LOCKED(new String[] { "1", "-" }),
	  DEPRECATED(new String[] {"X"}),

	  NONE(new String[] { "" });

private final String[] lockType;

MediaLockType(final String[] lockType) {
    this.lockType = lockType;
}

@Override
public String toString() {
    if (this == NONE || lockType == null || lockType.length == 0) {
        return "";
    }
    return lockType[0];
}

public static MediaLockType fromString(final String lockType) {
    if (StringUtils.isBlank(lockType)) {
        return NONE;
    }

    // Only the first char of longer input counts, and it is then trimmed, so "-x" gives LOCKED and
    // " 1" becomes "" and gives NONE. Code matching is case-sensitive, so "x" gives NONE.
    final String s = StringUtils.trim(StringUtils.length(lockType) > 1 ? "" + lockType.charAt(0) : lockType);
    for (final MediaLockType st : MediaLockType.values()) {
        if (s.equalsIgnoreCase(st.name())) {
        	return st;
        }
        for (final String val : st.lockType) {
            if (Strings.CS.equals(val, s)) {
                return st;
            }
        }
    }

    return NONE;
}
}
