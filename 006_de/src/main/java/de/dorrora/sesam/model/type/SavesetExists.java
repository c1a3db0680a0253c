/*
 * Holds how many savesets exist, parsed from text where "yy" means 200 and "M" means 100. Any
 * count above 99 counts as migration and prints back as "M".
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class SavesetExists implements Serializable {
	private static final long serialVersionUID = 6699835031115049176L;
	
	public static final SavesetExists MIGRATION = new SavesetExists("M");
	
	private int count;
	
	public SavesetExists() {}
	
	/**
	 * Unparsable text prints the stack trace and leaves count at 0, so it reads as not existing.
	 */
	public SavesetExists(String s) {
        if (StringUtils.isEmpty(s)) {
            count = 0;
        } else if (s.equalsIgnoreCase("yy")) {
            count = 200;
        } else if (s.equalsIgnoreCase("M")) {
                count = 100;
        } else {
            try {
                count = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
     }

	public SavesetExists(int count) {
		this.count = count;
	}
	
	public boolean exists() {
		return count > 0;
	}
	
	public boolean isMigration() {
		return count > 99;
	}

	/**
	 * "yy" parses to 200 but prints as "M", so it does not round-trip; a count of 0 prints as an
	 * empty string.
	 */
	public String toString() {
		if (isMigration()) {
			return "M";
		}
		if (count == 0) {
			return "";
		}
		return String.valueOf(count);
	}

	public Object getCount() {
		return count;
	}
}
