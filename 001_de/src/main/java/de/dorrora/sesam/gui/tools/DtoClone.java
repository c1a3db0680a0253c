/*
 * Fills each writable String property of dest from the same-named property of src, as text:
 * entities give their primary key, booleans give rule text or "true"/"false", and other values
 * give toString. A DtoCloneRule on the setter can rename the source property; an exception on one
 * property is printed and the rest are still copied.
 */
package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.model.interfaces.Entity;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Hilfsklasse um String-Attribute eines Objekts aus einem anderen zu befüllen.
 *
 */
public class DtoClone {

	public static void cloneMostAsString(Object dest, Object src) {
		if (src == null || dest == null) {
			return;
		}
		
		PropertyDescriptor[] descs = PropertyUtils.getPropertyDescriptors(dest);
		for (PropertyDescriptor desc : descs) {
			// only writable String properties can be filled
			if (desc.getPropertyType() == String.class && desc.getWriteMethod() != null) {
				String srcName = desc.getName();
				DtoCloneRule rule = desc.getWriteMethod().getAnnotation(DtoCloneRule.class);
				if (rule != null && rule.alias().length() > 0) {
					srcName = rule.alias();
				}
				try {
					// A source without this property gives a null descriptor, leaving that
					// destination property unchanged.
					PropertyDescriptor srcDesc = PropertyUtils.getPropertyDescriptor(src, srcName);
					if (srcDesc != null) {
						Object val = PropertyUtils.getProperty(src, srcName);
						String sval = null;
						if (val != null) {
							if (val instanceof Entity) {
								sval = String.valueOf(((Entity) val)
										.getPK());
							} else if (val instanceof Boolean) {
								sval = String.valueOf(val);
								if (rule != null) {
									// Example: valTrue "J" turns true into "J"; false with an
									// empty valFalse stays "false".
									if (Boolean.TRUE.equals(val)) {
										if (rule.valTrue().length() > 0) {
											sval = rule.valTrue();
										}
									} else {
										if (rule.valFalse().length() > 0) {
											sval = rule.valFalse();
										}
									}
								}
							} else {
								sval = val.toString();
							}
						}

						// A null source value writes null over the destination value.
						PropertyUtils.setProperty(dest, desc.getName(), sval);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
