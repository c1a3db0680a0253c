/*
 * Holds one command-line parameter and writes its string value into an object by reflection.
 * setValue takes the Field path when a field is set: it first goes through the bean property's
 * setter if there is one, then also assigns the field directly. Otherwise it uses the property's
 * write method alone. Values are converted with a static fromString for string enums, HumanDate
 * for dates, a String constructor for StringCapable types, or ConvertUtils for anything else. Most
 * failures are printed to standard error and swallowed rather than thrown.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.restapi.util.HumanDate;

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
import org.apache.commons.lang.StringUtils;

public class ParamInfo {

	String name = null;
	ArrayList<String> params = new ArrayList<String>();
	String description = null;
	public boolean required = false;
	/**
	 * Name of a nested property inside prop. When non-empty, the value goes to "prop.target"
	 * instead of to prop itself.
	 */
	public String target;
	/**
	 * When true, the value is converted through the target type's static fromString(String)
	 * method.
	 */
	public boolean stringEnum;
	PropertyDescriptor prop;
	Field field;
	public Length len;

	/**
	 * Converts the string value to the destination's type and stores it on obj. The field path is
	 * chosen first; the setter-only path runs only when field is null and prop is set.
	 */
	public void setValue(Object obj, String value) {
		if (field != null) {
			try {
				Class<?> pt= field.getType();
				if (prop != null) {
					if (stringEnum) {
						// fromString is static, so it is invoked with a null receiver.
						Object val= pt.getDeclaredMethod("fromString", new Class[] {String.class}).invoke(null, value);
						prop.getWriteMethod().invoke(obj, new Object[] {val});
					}

					if (StringUtils.isNotEmpty(target)) {
						// model option
						if (PropertyUtils.getProperty(obj, prop.getName()) == null) {
							// A null intermediate bean is created with its no-arg constructor so
							// the nested path resolves. For prop "server" and target "port", the
							// value lands in "server.port".
							Object newProp = PropertyUtils.getPropertyType(obj, prop.getName()).newInstance();
							PropertyUtils.setProperty(obj, prop.getName(), newProp);
						}
						PropertyDescriptor desc= PropertyUtils.getPropertyDescriptor(obj, prop.getName()+"."+target);
						if (desc == null) {
							throw new IllegalAccessException("unable to access "+prop.getName()+"."+target+ " in "+ obj.getClass().getName());
						}
						Object val= value;
						if (value instanceof String) {
							// Converts to the nested property's own type, not to the type of prop.
							val= ConvertUtils.convert(value, desc.getPropertyType());
						}
						PropertyUtils.setProperty(obj, prop.getName()+"."+target, val);
					}
					else {
						if (prop.getPropertyType() == Date.class) {
							prop.getWriteMethod().invoke(obj, new Object[] { HumanDate.toDate(value) });
						}
						else if (pt.isAnnotationPresent(StringCapable.class)) {
							Class<?> propobj= pt;
							Constructor<?> constr= propobj.getConstructor(new Class<?>[] {String.class});
					        prop.getWriteMethod().invoke(obj, new Object[] { constr.newInstance(new Object[] {value}) });
						} else {

							prop.getWriteMethod().invoke(obj, new Object[] { ConvertUtils.convert(value, pt) });
						}

					}
				}
				// Runs after any setter call above, converting the value again, this time to the
				// field's declared type.
				field.set(obj, ConvertUtils.convert(value, field.getType()));


			} catch (Exception e) {
				// Any exception ends the call here, with only a stack trace as output.
				e.printStackTrace();
			}
		}
		else if (prop != null) {
			Class<?>[] pt= null;
			try {
				// A property without a write method gives a null here, and the resulting
				// NullPointerException is rethrown with the property name.
				pt= prop.getWriteMethod().getParameterTypes();
			}
			catch (NullPointerException npe) {
				throw new NullPointerException(getClass().getSimpleName()+": No write Method for: " + prop.getName());
			}
			// Only single-argument setters are handled; any other setter is skipped silently.
			if (pt.length != 1) {
				return;
			}
			try {
				if (stringEnum) {
					Object val= pt[0].getDeclaredMethod("fromString", new Class[] {String.class}).invoke(null, value);

					prop.getWriteMethod().invoke(obj, new Object[] {val});
				}

				if (StringUtils.isNotEmpty(target)) {
					// model option
					if (PropertyUtils.getProperty(obj, prop.getName()) == null) {
						Object newProp = PropertyUtils.getPropertyType(obj, prop.getName()).newInstance();
						PropertyUtils.setProperty(obj, prop.getName(), newProp);
					}
					PropertyDescriptor desc= PropertyUtils.getPropertyDescriptor(obj, prop.getName()+"."+target);
					if (desc == null) {
						throw new IllegalAccessException("unable to access "+prop.getName()+"."+target+ " in "+ obj.getClass().getName());
					}
					Object val= value;
					if (value instanceof String) {
						val= ConvertUtils.convert(value, desc.getPropertyType());
					}
                    PropertyUtils.setProperty(obj, prop.getName()+"."+target, val);
				}
				else {
					if (prop.getPropertyType() == Date.class) {
						Date d= HumanDate.toDate(value);
						prop.getWriteMethod().invoke(obj, new Object[] { d });
					}
					else if (pt[0].isAnnotationPresent(StringCapable.class)) {
						Class<?> propobj= pt[0];
						Constructor<?> constr= propobj.getConstructor(new Class<?>[] {String.class});
				        prop.getWriteMethod().invoke(obj, new Object[] { constr.newInstance(new Object[] {value}) });
					}
					else if (pt[0] == Date.class) {
						prop.getWriteMethod().invoke(obj, new Object[] { HumanDate.toDate(value) });
					}
					else if (pt[0].isArray() && pt[0].getComponentType() == Date.class) {
						prop.getWriteMethod().invoke(obj, new Object[] { new Date[] { HumanDate.toDate(value) } });
					}
					else {
						prop.getWriteMethod().invoke(obj, new Object[] { ConvertUtils.convert(value, pt[0]) });
					}

				}
			} catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | InstantiationException | ConversionException e) {
				// For enum parameters, a failed conversion is retried once through fromString. If
				// that retry also fails, the error is still reported below.
				if (pt[0].isEnum()) {
					try {
						Object val= pt[0].getDeclaredMethod("fromString", new Class[] {String.class}).invoke(null, value);

						prop.getWriteMethod().invoke(obj, new Object[] {val});
						return;
					} catch ( IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e1 ) {

					}
				}
				System.err.println("Error while setting: " + prop.getName() + " with " + pt[0].getSimpleName() + " (" + value + ")");


				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		// Only name is included, so an unnamed instance prints "ParamInfo []".
		StringBuilder builder= new StringBuilder();
		builder.append("ParamInfo [");
		if (name != null) {
			builder.append("name=");
			builder.append(name);
		}
		builder.append("]");
		return builder.toString();
	}
	public ArrayList<String> getParams() {
		return params;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the field
	 */
	public Field getField() {
		return field;
	}
	/**
	 * @param field the field to set
	 */
	public void setField(Field field) {
		this.field = field;
	}
}
