/*
 * Describes one command parameter and writes a string argument into a target object through
 * reflection. When a Field is set, setValue first converts the argument for the property setter if
 * a PropertyDescriptor exists, then writes the field directly. With only a descriptor, it converts
 * the argument to the type of the setter's single parameter. Conversion tries, in order,
 * fromString for string enums, a nested target path, Date via HumanDate, a StringCapable type
 * built from a String constructor, and finally ConvertUtils. Failures are printed, not thrown,
 * except a missing setter when no field is set.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.annotations.StringCapable;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;

import net.sf.oval.constraint.Length;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

public class ParamInfo {
	private String name;
	private ArrayList<String> params = new ArrayList<>();
	private String description;
	private boolean required;
	/**
	 * Nested property name under prop; when set, the value goes to prop.target instead of prop
	 * itself.
	 */
	private String target;
	/**
	 * When true, the value is built with the type's static fromString(String) method.
	 */
	private boolean stringEnum;
	private PropertyDescriptor prop;
	private Field field;
	private Length len;

	/**
	 * Conversion and reflection errors are printed and swallowed, so a failed argument can leave
	 * obj unchanged or only partly set.
	 */
	void setValue(Object obj, String arg) {
		if (field != null) {
			try {
				Class<?> pt = field.getType();
				if (prop != null) {
					// The fromString write is not exclusive: the branch chain below still runs and
					// writes again.
					if (this.stringEnum) {
						Object val = pt.getDeclaredMethod("fromString", String.class) //
						.invoke(null, arg);
						prop.getWriteMethod().invoke(obj, val);
					}

					if (StringUtils.isNotEmpty(target)) {
						// A null parent is replaced by a new instance of its property type, which
						// needs an accessible no-argument constructor. E.g. with prop server and
						// target port, server is created if null and then server.port is set.
						if (PropertyUtils.getProperty(obj, prop.getName()) == null) {
							Object newProp = PropertyUtils.getPropertyType(obj, prop.getName()).newInstance();
							PropertyUtils.setProperty(obj, prop.getName(), newProp);
						}
						// A null descriptor means the nested path does not exist; this is raised
						// as IllegalAccessException and ends in the catch below.
						PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(obj, prop.getName() + "." + target);
						if (desc == null) {
							throw new IllegalAccessException("unable to access " + prop.getName() + "." + target + " in " + obj.getClass().getName());
						}
						// A null arg is stored as null rather than converted.
						Object val = arg;
						if (arg != null) {
							val = ConvertUtils.convert(arg, desc.getPropertyType());
						}
						PropertyUtils.setProperty(obj, prop.getName() + "." + target, val);
					} else if (Date.class == prop.getPropertyType()) {
						prop.getWriteMethod().invoke(obj, HumanDate.toDate(arg));
					} else if (pt.isAnnotationPresent(StringCapable.class)) {
						Constructor<?> constr = pt.getConstructor(String.class);
						prop.getWriteMethod().invoke(obj, constr.newInstance(arg));
					} else {
						prop.getWriteMethod().invoke(obj, ConvertUtils.convert(arg, pt));
					}
				}
				// The field is written directly after any setter call, with arg converted to the
				// field type, so this is the value left in the field.
				field.set(obj, ConvertUtils.convert(arg, field.getType()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (prop != null) {
			// A null write method makes getParameterTypes throw; the exception is rethrown with
			// the property name.
			Class<?>[] pt;
			try {
				pt = prop.getWriteMethod().getParameterTypes();
			} catch (NullPointerException npe) {
				throw new NullPointerException(getClass().getSimpleName() + ": No write Method for: " + prop.getName());
			}
			// Setters that take other than exactly one argument are skipped silently.
			if (pt.length != 1) {
				return;
			}
			try {
				if (this.stringEnum) {
					Object val = pt[0].getDeclaredMethod("fromString", String.class) //
					.invoke(null, arg);
					prop.getWriteMethod().invoke(obj, val);
				}
				if (StringUtils.isNotEmpty(target)) {
					if (PropertyUtils.getProperty(obj, prop.getName()) == null) {
						Object newProp = PropertyUtils.getPropertyType(obj, prop.getName()).newInstance();
						PropertyUtils.setProperty(obj, prop.getName(), newProp);
					}
					PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(obj, prop.getName() + "." + target);
					if (desc == null) {
						throw new IllegalAccessException("unable to access " + prop.getName() + "." + target + " in " + obj.getClass().getName());
					}
					Object val = arg;
					if (arg != null) {
						val = ConvertUtils.convert(arg, desc.getPropertyType());
					}
					PropertyUtils.setProperty(obj, prop.getName() + "." + target, val);
				} else if (Date.class == prop.getPropertyType()) {
					Date d = HumanDate.toDate(arg);
					prop.getWriteMethod().invoke(obj, d);
				} else if (pt[0].isAnnotationPresent(StringCapable.class)) {
					Class<?> propobj = pt[0];
					Constructor<?> constr = propobj.getConstructor(String.class);
					prop.getWriteMethod().invoke(obj, constr.newInstance(arg));
				} else if (pt[0] == Date.class) {
					// Covers setters whose declared parameter is Date while the property type
					// differs.
					prop.getWriteMethod().invoke(obj, HumanDate.toDate(arg));
				} else if (pt[0].isArray() && (Date.class == pt[0].getComponentType())) {
					// The Date array is wrapped in an Object array so invoke passes it as the
					// single argument instead of spreading it as varargs.
					prop.getWriteMethod().invoke(obj, new Object[] { new Date[] { HumanDate.toDate(arg) } });
				} else {
					prop.getWriteMethod().invoke(obj, ConvertUtils.convert(arg, pt[0]));
				}
			} catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException
					| InstantiationException | ConversionException e) {
				// For enum setters, a failed conversion is retried with fromString(String); if
				// that also fails, the error is logged with the type and the argument.
				if (pt[0].isEnum()) {
					try {
						Object val = pt[0].getDeclaredMethod("fromString", String.class).invoke(null, arg);
						prop.getWriteMethod().invoke(obj, val);
						return;
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
							| SecurityException ignored) {
					}
				}
				System.err.println("Error while setting: " + prop.getName() + " with " + pt[0].getSimpleName() + " (" + arg + ")");
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		// Only the name is included, e.g. ParamInfo [name=foo]; a null name gives ParamInfo [].
		StringBuilder builder = new StringBuilder();
		builder.append("ParamInfo [");
		if (name != null) {
			builder.append("name=");
			builder.append(name);
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 *
	 * @return the params
	 */
	public ArrayList<String> getParams() {
		return params;
	}

	/**
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 *
	 * @return the required
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 *
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 *
	 * @return the stringEnum
	 */
	public boolean isStringEnum() {
		return stringEnum;
	}

	/**
	 *
	 * @return the prop
	 */
	public PropertyDescriptor getProp() {
		return prop;
	}

	/**
	 *
	 * @return the field
	 */
	public Field getField() {
		return field;
	}

	/**
	 *
	 * @return the len
	 */
	public Length getLen() {
		return len;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param params the params to set
	 */
	public void setParams(ArrayList<String> params) {
		this.params = params;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param required the required to set
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * @param stringEnum the stringEnum to set
	 */
	public void setStringEnum(boolean stringEnum) {
		this.stringEnum = stringEnum;
	}

	/**
	 * @param prop the prop to set
	 */
	public void setProp(PropertyDescriptor prop) {
		this.prop = prop;
	}

	/**
	 * @param field the field to set
	 */
	public void setField(Field field) {
		this.field = field;
	}

	/**
	 * @param len the len to set
	 */
	public void setLen(Length len) {
		this.len = len;
	}
}
