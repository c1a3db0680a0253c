package de.dorrora.sesam.cli.server.model;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Equality and hash code use only name. Two instances with the same name but different params or
 * properties are therefore equal.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "name")
public class ParamInfo {

	/**
	 * Shared by all instances and used only to report setting errors through throwError.
	 */
	private static final CliRequestExecutorClient client = new CliRequestExecutorClient();

	/**
	 * Name of the parameter
	 */
	private String name;
	/**
	 * Field params e.g. {"-id"}
	 */
	private List<String> params = new ArrayList<>();
	/**
	 * Usage description
	 */
	private String description;
	/**
	 * A target for the operation, e.g. group.id if you have job.group.id in the field list
	 */
	private String target;
	/**
	 * {@link Enum} -> Parameter is given as a {@link String} and should be converted
	 * using the <b>fromString(String)</b> - which will be invoked using reflection
	 */
	private boolean stringEnum;
	/**
	 * Whether the parameter is hidden
	 */
	private boolean isHidden;
	/**
	 * The default Value
	 */
	private String defaultValue;
	/**
	 * The property the parameter value is written to
	 */
	private PropertyDescriptor prop;
	/**
	 * Field in case of complex type
	 */
	private Field field;
	/**
	 * Length constraint of the parameter
	 */
	private Length len;



	/**
	 * Sets a value to the property represented by the parameter.
	 * This method supports various property types and uses their write methods
	 *
	 * @param obj   The object on which the value is set
	 * @param value The value to set
	 * @throws ServiceException
	 */
	void setValue(Object obj, String value) throws ServiceException {
		// A parameter without a property is ignored without any error.
		if(prop == null){
			return;
		}

		// Array properties take a comma-separated value that is converted element by element.
		if (prop.getPropertyType().isArray()) {
			setArrayValue(obj, value, prop.getPropertyType().getComponentType().getName() + "[]");
		} else {
			Class<?>[] pt;
			// A property without a write method fails here with a message naming the property.
			try {
				pt = prop.getWriteMethod().getParameterTypes();
			} catch (NullPointerException npe) {
				throw new NullPointerException(this.getClass().getSimpleName() + ": No write Method for: " + prop.getName());
			}
			// Only single-argument setters are supported. Other setters are skipped without an
			// error.
			if (pt.length != 1) {
				return;
			}
			try {
				if (stringEnum) {
					// fromString is looked up on the setter's parameter type and called
					// statically, hence the null receiver.
					Object val = pt[0].getDeclaredMethod("fromString", String.class).invoke(null, value);
					prop.getWriteMethod().invoke(obj, val);
				}

				// With a target, the value goes to a nested property, e.g. target id on property
				// group sets group.id. A null group is first created with its no-arg constructor.
				if (StringUtils.isNotEmpty(target)) {
					if (PropertyUtils.getProperty(obj, prop.getName()) == null) {
						Object newProp = PropertyUtils.getPropertyType(obj, prop.getName()).getDeclaredConstructor().newInstance();
						PropertyUtils.setProperty(obj, prop.getName(), newProp);
					}

					PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(obj, prop.getName() + "." + target);
					if (desc == null) {
						throw new IllegalAccessException("unable to access " + prop.getName() + "." + target + " in " + obj.getClass().getName());
					}
					Object val = value;
					// A null value stays null. Otherwise it is converted to the nested property's
					// type.
					if (value != null) {
						val = ConvertUtils.convert(value, desc.getPropertyType());
					}
					PropertyUtils.setProperty(obj, prop.getName() + "." + target, val);
				} else if (prop.getPropertyType() == Date.class) {
					Date d = HumanDate.toDate(value);
					prop.getWriteMethod().invoke(obj, d);
				} else if (pt[0].isAnnotationPresent(StringCapable.class)) {

					Class<?> propobj = pt[0];
					Constructor<?> constr = propobj.getConstructor(String.class);
					prop.getWriteMethod().invoke(obj, constr.newInstance(value));
				} else if (pt[0] == Date.class) {
					prop.getWriteMethod().invoke(obj, HumanDate.toDate(value));
				} else if (pt[0].isArray() && pt[0].getComponentType() == Date.class) {
					// The Date[] is wrapped in Object[] so that invoke passes it as the single
					// argument instead of spreading its elements.
					prop.getWriteMethod().invoke(obj, new Object[]{new Date[]{HumanDate.toDate(value)}});
				} else {
					// All other types go through BeanUtils conversion to the setter's parameter
					// type.
					prop.getWriteMethod().invoke(obj, ConvertUtils.convert(value, pt[0]));
				}
			} catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException
					| InstantiationException | ConversionException e) {
				// After any failure, enum setters get one more attempt through a static
				// fromString. If that also fails, the generic error below is reported.
				if (pt[0].isEnum()) {
					try {
						Object val = pt[0].getDeclaredMethod("fromString", String.class).invoke(null, value);
						prop.getWriteMethod().invoke(obj, val);
						return;
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e1) {
					}
				}
				client.throwError("Error while setting: " + prop.getName() + " with " + pt[0].getSimpleName() + " (" + value + ")");
			}
		}
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ParamInfo [");
		if (name != null) {
			builder.append("name=");
			builder.append(name);
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * className is the element's binary name followed by [], e.g. java.lang.Long[] or
	 * a.Outer$Inner[]. Stripping [] gives the element
	 * class. Primitive element types such as int have no class under that name and end in the
	 * error below.
	 */
	private void setArrayValue(Object obj, String value, String className) throws ServiceException {
		Class<?> classType;
		try {
			classType = Class.forName(className.replace("[]", ""));
		} catch (ClassNotFoundException e) {
			client.throwError("Error while setting value \"" + value + "\" to \"" + obj + "\"");
			return;
		}

		// Values are split on commas without trimming, so "1, 2" gives "1" and " 2".
		String[] values = value.split(",");
		Object[] resultArray = new Object[values.length];

		for (int i = 0; i < values.length; i++) {
			try {
				if (!stringEnum && !classType.isEnum()) {
					// With a target, each element becomes a new instance with only that target
					// set. For example, ids 1,2 give two objects with id 1 and id 2.
					if (StringUtils.isNotEmpty(target)) {
						Object objectToSet = classType.getDeclaredConstructor().newInstance();
						PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(objectToSet, target);
						if (desc == null) {
							throw new IllegalAccessException("unable to access " + target + " in " + className);
						}
						Object val = values[i];
						if (values[i] != null) {
							val = ConvertUtils.convert(values[i], desc.getPropertyType());
						}
						PropertyUtils.setProperty(objectToSet, target, val);
						resultArray[i] = objectToSet;
					} else if (classType == Date.class) {
						resultArray[i] = HumanDate.toDate(values[i]);
					} else if (classType.isAnnotationPresent(StringCapable.class)) {
						Constructor<?> constructor = classType.getConstructor(String.class);
						resultArray[i] = constructor.newInstance(values[i]);
					} else {
						resultArray[i] = ConvertUtils.convert(values[i], classType);
					}
				} else {
					// Enum -> can not create new instance
					Object objectValue = classType.getDeclaredMethod("fromString", String.class).invoke(null, values[i]);
					resultArray[i] = objectValue;
				}
			} catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException
					| InstantiationException | ConversionException e) {
				// The message shows the whole input value, not just the failing element.
				client.throwError("Error while setting: " + prop.getName() + " with " + classType.getSimpleName() + " (" + value + ")");
			}
		}
		try {
			if (prop != null) {
				// The write method expects an array of the component type, not Object[]
				Object o = Array.newInstance(classType, resultArray.length);
				for (int i = 0; i < resultArray.length; i++) {
					Array.set(o, i, classType.cast(resultArray[i]));
				}
				// o is declared as Object, so invoke passes the typed array as one argument rather
				// than spreading it.
				prop.getWriteMethod().invoke(obj, o);
			}
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			client.throwError("Error while setting value \"" + Arrays.deepToString(resultArray) + "\" to \"" + obj + "\"");
		}
	}
}
