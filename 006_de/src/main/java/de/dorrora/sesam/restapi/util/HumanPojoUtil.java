package de.dorrora.sesam.restapi.util;

import org.apache.commons.beanutils.PropertyUtils;

public class HumanPojoUtil {
	
	/**
	 * Trim all String properties on the given POJO. String properties holding
	 * "null" or "NULL" are set to null.
	 * 
	 * @param o
	 *            the POJO whose String properties are fixed
	 */
	public static void fixStringProperties(Object o) {
		if (o == null)
			return;
		java.beans.PropertyDescriptor[] properties = PropertyUtils.getPropertyDescriptors(o.getClass());
		for (java.beans.PropertyDescriptor prop : properties) {
			// "class" is skipped because getClass has no setter. "displayLabel" is also left
			// untouched.
			if (!prop.getName().equals("class") && !prop.getName().equals("displayLabel")) {
				try {
					Object value = PropertyUtils.getProperty(o, prop.getName());
					if (value != null && value instanceof String) {
						String s = (String) value;
						// Only the exact spellings "null" and "NULL" become null; "Null" is only
						// trimmed.
						if (s.equals("null") || s.equals("NULL"))
							s = null;
						else
							s = s.trim();
						PropertyUtils.setProperty(o, prop.getName(), s);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


}
