/*
 * Turns command-line tokens into model and filter objects by reflection, checks them and prints
 * help for them. The constructor scans the model class and the filter class once, building for
 * each a lookup map from parameter name to ParamInfo and an ordered list. fillModel, getFilter and
 * fillObject walk a token list, pair each dash-prefixed token with the token after it, and hand
 * that value to ParamInfo.setValue, which converts the string to the member's type. checkModel
 * then enforces required and length rules over the model list. printOptions rebuilds a list for
 * any class to print its option lines, and subclasses supply the object name, samples, commands
 * and SQL.
 */
package de.dorrora.sesam.cli.param;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.ListParameter;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.annotations.ExtraSesamFields;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.sf.oval.constraint.Length;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

public abstract class GenericParams<MODEL> {
	/**
	 * Prefix for the long form of a parameter: analyzeClass also registers each member as F plus
	 * its name, so a member called name is reached with -Fname, besides --name through the
	 * dash-prefixed key.
	 */
	private static final String propertyPrefix = "F";

	/**
	 * Describes one settable member of an analyzed class and writes string values into it;
	 * getParamInfo sets field only when no property descriptor is given, so an entry from the
	 * field pass writes the public field directly and one from the property pass goes through its
	 * write method.
	 */
	class ParamInfo {
		String name = null;
		/**
		 * Short parameter names; the first is shown in help and reported in missing-parameter
		 * errors, and entries with none are skipped by checkObject and printOptions.
		 */
		ArrayList<String> params = new ArrayList<String>();
		String description = null;
		public boolean required = false;
		/**
		 * Name of a nested property inside this member; when set, values go to member.target
		 * instead of the member itself.
		 */
		public String target;
		/**
		 * When true, the member's type is expected to offer a static fromString(String) that
		 * builds the value.
		 */
		public boolean stringEnum;
		PropertyDescriptor prop;
		Field field;
		public Length len;

		/**
		 * Converts the string value to the member's type and stores it on obj, through the field
		 * if one is set, otherwise through the property's write method; reflection failures are
		 * printed rather than thrown, except a missing write method.
		 */
		public void setValue(Object obj, String value) {
			Method mtd;
			if (field != null) {
				try {
					Class<?> pt = field.getType();
					if (stringEnum) {
						Object val = null;
						// fromString is looked up as a static method on the declared field type
						// and invoked with a null receiver.
						mtd = pt.getDeclaredMethod("fromString", String.class);
						val = mtd.invoke(null, value);
						field.set(obj, val);
					}
					if (StringUtils.isNotEmpty(target)) {
						// A null parent would make the nested set fail, so a fresh instance of the
						// declared property type is first created through its no-argument
						// constructor.
						if (PropertyUtils.getProperty(obj, prop.getName()) == null) {
							Object newProp = PropertyUtils.getPropertyType(obj, prop.getName()).newInstance();
							PropertyUtils.setProperty(obj, prop.getName(), newProp);
						}
						PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(obj, prop.getName() + "." + target);
						if (desc == null) {
							throw new IllegalAccessException("unable to access " + prop.getName() + "." + target + " in " + obj.getClass().getName());
						}
						Object val = value;
						if (value instanceof String) {
							// The value is converted to the nested property's type, so for an
							// Integer target the string 5 becomes Integer 5.
							val = ConvertUtils.convert(value, desc.getPropertyType());
						}
						PropertyUtils.setProperty(obj, prop.getName() + "." + target, val);
					} else {
						// Dates go through HumanDate, types marked StringCapable through their
						// public String constructor, and everything else through ConvertUtils.
						if (pt == Date.class) {
							field.set(obj, HumanDate.toDate(value));
						} else {
							if (pt.isAnnotationPresent(StringCapable.class)) {
								Class<?> propobj = pt;
								Constructor<?> constr = propobj.getConstructor(String.class);
								field.set(obj, constr.newInstance(value));
							} else {
								field.set(obj, ConvertUtils.convert(value, field.getType()));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			if (prop == null) {
				return;
			}
			// From here on obj is set through the bean write method, whose single parameter type
			// decides the conversion.
			Class<?>[] pt = null;
			try {
				pt = prop.getWriteMethod().getParameterTypes();
			} catch (NullPointerException npe) {
				throw new NullPointerException(getClass().getSimpleName() + ": No write Method for: " + prop.getName());
			}
			// Only one-argument setters can take a converted value; any other signature is
			// silently ignored.
			if (pt.length != 1) {
				return;
			}
			try {
				Object val;
				if (stringEnum) {
					val = null;
					mtd = pt[0].getDeclaredMethod("fromString", String.class);
					val = mtd.invoke(null, value);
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
					val = value;
					if (value instanceof String) {
						val = ConvertUtils.convert(value, desc.getPropertyType());
					}
					PropertyUtils.setProperty(obj, prop.getName() + "." + target, val);
				} else {
					if (prop.getPropertyType() == Date.class) {
						Date d = HumanDate.toDate(value);
						prop.getWriteMethod().invoke(obj, d);
					} else if (pt[0].isAnnotationPresent(StringCapable.class)) {
						Class<?> propobj = pt[0];
						Constructor<?> constr = propobj.getConstructor(String.class);
						prop.getWriteMethod().invoke(obj, constr.newInstance(value));
					} else if (pt[0] == Date.class) {
						prop.getWriteMethod().invoke(obj, HumanDate.toDate(value));
					} else if (pt[0].isArray() && pt[0].getComponentType() == Date.class) {
						// The one-element Date array is wrapped in an Object[] so that the varargs
						// invoke passes the array as the single argument instead of spreading it.
						prop.getWriteMethod().invoke(obj, new Object[] { new Date[] { HumanDate.toDate(value) } });
					} else {
						prop.getWriteMethod().invoke(obj, ConvertUtils.convert(value, pt[0]));
					}
				}
			} catch (IllegalAccessException | NoSuchMethodException |IllegalArgumentException | InvocationTargetException | InstantiationException e) {

				// Enum setters get a second try through fromString, which also covers an enum
				// whose stringEnum flag is not set; if that fails too, the error is only reported.
				if (pt[0].isEnum()) {
					Object val;
					try {
						val = pt[0].getDeclaredMethod("fromString", String.class).invoke(null, value);
						prop.getWriteMethod().invoke(obj, val);
						return;
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e1) {
					}
				}

				System.err.println("Error while setting: " + prop.getName() + " with " + pt[0].getSimpleName() + " (" + value + ")");
				e.printStackTrace();
			}
		}

		@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder();
			builder.append("ParamInfo [");
			if (this.name != null) {
				builder.append("name=");
				builder.append(this.name);
			}
			builder.append("]");
			return builder.toString();
		}

	}

	private Class<MODEL> modelClass;

	private Class<? extends BaseFilter> filterClass;

	/**
	 * Lookup map for model parameters: the short names, dash plus member name and F plus member
	 * name all point at the same ParamInfo.
	 */
	private HashMap<String, ParamInfo> paramNameMap = new HashMap<>();
	/**
	 * Model members keyed by plain member name.
	 */
	private HashMap<String, ParamInfo> fieldInfoMap = new HashMap<>();
	/**
	 * Model entries in discovery order, walked by checkModel.
	 */
	private ArrayList<ParamInfo> paramList = new ArrayList<>();

	/**
	 * The same three structures for the filter class, used by getFilter.
	 */
	private HashMap<String, ParamInfo> filterParamMap = new HashMap<>();
	private HashMap<String, ParamInfo> filterFieldInfoMap = new HashMap<>();
	private ArrayList<ParamInfo> filterParamList = new ArrayList<>();

	private CommandRule[] commands;

	/**
	 * Both classes are analyzed eagerly, so the maps are complete before any subclass code runs; a
	 * null filter class leaves the filter structures empty.
	 */
	public GenericParams(Class<MODEL> baseClass,  Class<? extends BaseFilter> filterClass, CommandRule ... commands) {
		this.modelClass = baseClass;
		this.filterClass = filterClass;
		this.commands = commands;
		analyzeClass(baseClass, paramNameMap, fieldInfoMap, paramList);
		analyzeClass(filterClass, filterParamMap, filterFieldInfoMap, filterParamList);
	}

	/**
	 * Default hook that returns null.
	 */
	public String getOutput(Object obj, CommandRule cmd) {
		return null;
	}

	/**
	 * Fills the given structures, any of which may be null, in two passes: public fields first,
	 * then bean properties. Names handled in the field pass are kept in used, so an annotated
	 * property of the same name is not registered twice.
	 */
	private void analyzeClass(Class<?> baseClass, HashMap<String, ParamInfo> paramNameMap, HashMap<String, ParamInfo> fieldInfoMap, ArrayList<ParamInfo> paramList) {
		HashSet<String> used = new HashSet<>();

		if (baseClass == null) {
			return;
		}

		// getFields includes inherited public fields.
		for (Field f : baseClass.getFields()) {
			SesamField sf = f.getAnnotation(SesamField.class);
			ExtraSesamFields sfs = f.getAnnotation(ExtraSesamFields.class);

			ParamInfo pi;
			if (sf != null) {
				pi = getParamInfo(null, f, sf);
				if (pi == null) {
					continue;
				}
				if (sf.shortFields().length > 0) {
					for (String s : sf.shortFields()) {
						if (paramNameMap != null) {
							paramNameMap.put(s, pi);
						}
						pi.params.add(s);
					}
				}
			} else {
				pi = getParamInfo(null, f, null);
			}

			if (paramNameMap != null) {
				paramNameMap.put("-" + f.getName(), pi);
				paramNameMap.put(propertyPrefix + f.getName(), pi);
			}
			if (paramList != null) {
				paramList.add(pi);
			}
			if (fieldInfoMap != null) {
				fieldInfoMap.put(f.getName(), pi);
			}

			// Each extra SesamField becomes its own ParamInfo on the same member, reachable only
			// through its short names; it is not added to the list or to the field map.
			if (sfs != null) {
				for (SesamField sesamField : sfs.value()) {
					pi = getParamInfo(null, f, sesamField);
					if (pi != null && sesamField.shortFields().length > 0) {
						for (String s : sesamField.shortFields()) {
							if (paramNameMap != null) {
								paramNameMap.put(s, pi);
							}
							pi.params.add(s);
						}
					}
				}
			}

			used.add(f.getName());
		}

		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(baseClass)) {
			// class comes from getClass, and PK is excluded by name; neither is offered as a
			// parameter.
			if (pd.getName().equals("class") || pd.getName().equals("PK")) {
				continue;
			}
			if (pd.getReadMethod() == null)
				continue;
			SesamField sf = pd.getReadMethod().getAnnotation(SesamField.class);
			ExtraSesamFields sfs = pd.getReadMethod().getAnnotation(ExtraSesamFields.class);
			Attributes atts = pd.getReadMethod().getAnnotation(Attributes.class);

			Field field = null;
			// Annotations missing on the getter are looked up on a declared field of the same
			// name, so they may sit on either.
			if (sf == null || atts == null || sfs == null) {
				try {
					field = baseClass.getDeclaredField(pd.getName());
				} catch (NoSuchFieldException | SecurityException e) {
					// ignore
				}
			}
			if (field != null) {
				if (sf == null) {
					sf = field.getAnnotation(SesamField.class);
				}
				if (atts == null) {
					atts = field.getAnnotation(Attributes.class);
				}
				if (sfs == null) {
					sfs = field.getAnnotation(ExtraSesamFields.class);
				}
			}

			ParamInfo pi;
			if (sf != null) {
				pi = getParamInfo(pd, field, sf);
				if (pi == null) {
					if (paramList != null) {
						paramList.remove(pd.getName());
					}
					continue;
				}
				// Only an annotated property is skipped when its field was already handled; an
				// unannotated one is registered again and replaces the earlier map entries.
				if (used.contains(pd.getName())) {
					continue;
				}
				if (sf.shortFields().length > 0) {
					for (String s : sf.shortFields()) {
						if (paramNameMap != null) {
							paramNameMap.put(s, pi);
						}
					}
				}
			} else {
				pi = getParamInfo(pd, field, null);
			}
			if (paramNameMap != null) {
				paramNameMap.put("-" + pd.getName(), pi);
				paramNameMap.put(propertyPrefix + pd.getName(), pi);
			}
			if (paramList != null) {
				paramList.add(pi);
			}
			if (fieldInfoMap != null) {
				fieldInfoMap.put(pd.getName(), pi);
			}

			if (sfs != null) {
				for (SesamField sesamField : sfs.value()) {
					pi = getParamInfo(pd, field, sesamField);
					if (pi != null && sesamField.shortFields().length > 0) {
						for (String s : sesamField.shortFields()) {
							if (paramNameMap != null) {
								paramNameMap.put(s, pi);
							}
							pi.params.add(s);
						}
					}
				}
			}

		}
	}

	/**
	 * Builds one entry and returns null for a readOnly SesamField, so callers drop that member.
	 * The description comes from SesamField, falling back to the jjschema Attributes description,
	 * while required and Length are read only from the field.
	 */
	private ParamInfo getParamInfo(PropertyDescriptor pd, Field f, SesamField sf) {

		ParamInfo pi = new ParamInfo();
		pi.field = pd != null ? null : f;
		pi.prop = pd;
		pi.name = pd != null ? pd.getName() : f.getName();
		if (sf != null) {
			if (sf.readOnly()) {
				return null;
			}

			pi.stringEnum = sf.stringEnum();
			pi.description = sf.description();
			if (StringUtils.isNotEmpty(sf.target())) {
				pi.target = sf.target();
			}
			if (sf.shortFields().length > 0) {
				for (String s : sf.shortFields()) {
					// Short names are recorded here; the caller registers them in the map of the
					// class being analyzed.
					pi.params.add(s);
				}
			}
		}

		if (f != null) {
			Attributes atts = f.getAnnotation(Attributes.class);
			if (atts != null) {
				if (StringUtils.isEmpty(pi.description)) {
					pi.description = atts.description();
				}
				pi.required = atts.required();
			}

			Length len = f.getAnnotation(Length.class);
			if (len != null) {
				pi.len = len;
			}

		}

		return pi;
	}

	public abstract String getObject();

	public abstract String[] getSample();
	
	public abstract String getAdditionalInfo();

	/**
	 * Build a model from Command-Line parameter
	 * @param obj
	 * @param parameter
	 * @return Model
	 */
	public MODEL fillModel(Object obj, List<String> parameter) {

		// Tokens without a leading dash are skipped, and a dash token consumes the next token as
		// its value: for [-s, A,B, x] the key s gets A,B and x is ignored. Unknown names are
		// ignored as well.
		for (int i = 0; i < parameter.size(); i++) {
			String param = parameter.get(i);

			if (param.startsWith("-")) {
				if (i + 1 >= parameter.size()) { // ignore invalid parameter (for example: only -F FIELD)
					return (MODEL) obj;
				}

				// Only one dash is stripped, so -Fname looks up Fname and --name looks up -name.
				param = param.substring(1);
				i++;
				String value = parameter.get(i);
				ParamInfo info = paramNameMap.get(param);

				if (info != null) {
					info.setValue(obj, value);
				}

			}
		}

		return (MODEL) obj;
	}

	/**
	 * Make a new Instance of the Model 
	 * @param parameter
	 * @return
	 */
	public MODEL getModel(List<String> parameter) {
		MODEL obj = null;

		try {
			// On failure obj stays null and is still passed on.
			obj = modelClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}

		setDefaultValues(obj);

		return fillModel(obj, parameter);
	}

	/**
	 * Check if the created Model is valid
	 * @param obj
	 * @throws CliInvalidParameterException
	 * @throws CliParameterMissingException
	 */
	public void checkModel(MODEL obj) throws CliInvalidParameterException, CliParameterMissingException {
		checkObject(obj, paramList);
	}

	/**
	 * Only entries with at least one short name are checked; reflection errors are printed and
	 * that entry is skipped.
	 */
	public void checkObject(Object obj, Collection<ParamInfo> parameter) throws CliInvalidParameterException, CliParameterMissingException {
		for (ParamInfo info : parameter) {
			if (info.params.isEmpty()) {
				continue;
			}

			try {
				Object o = info.field != null ? info.field.get(obj) : info.prop.getReadMethod().invoke(obj);
				Field f = null;
				// With a target, the nested value is checked, and its Length annotation may come
				// from the declared field of that name in the parent's runtime class.
				if (o != null && info.target != null) {
					try {
						f = o.getClass().getDeclaredField(info.target);
					} catch (NoSuchFieldException | SecurityException e) {
						e.printStackTrace();
					}
					o = PropertyUtils.getProperty(o, info.target);
				}
				if (o == null && info.required) {
					throw new CliParameterMissingException(info.params.get(0), info.name);
				}

				if (o != null && o instanceof String) {
					String s = (String) o;
					Length len = info.len;
					if (len == null && f != null) {
						len = f.getAnnotation(Length.class);
					}
					if (len != null) {
						// A bound of zero or less means no limit; with min 3 the value ab fails
						// with too short (2) - min. 3 chars.
						if (len.min() > 0 && s.length() < len.min()) {
							throw new CliInvalidParameterException(info.name, s, "too short (" + s.length() + ") - min. " + len.min() + " chars");
						}
						if (len.max() > 0 && s.length() > len.max()) {
							throw new CliInvalidParameterException(info.name, s, "too long (" + s.length() + ") - max. " + len.max() + " chars");
						}
					}
				}
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
					| NoSuchMethodException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Hook called by getModel between instantiation and filling; does nothing here.
	 */
	void setDefaultValues(MODEL obj) {

	}

	/**
	 * Works like fillModel but on the filter class, and each matched flag and its value are
	 * removed from the caller's list, leaving the other tokens for later processing.
	 */
	public BaseFilter getFilter(List<String> parameter) {
		BaseFilter obj = null;

		try {
			obj = filterClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}

		List<Integer> removeParams = new ArrayList<>();

		for (int i = 0; i < parameter.size(); i++) {
			String param = parameter.get(i);

			if (param.startsWith("-")) {
				if (i + 1 >= parameter.size()) { // ignore invalid parameter (for example: only -F FIELD)
					break;
				}

				param = param.substring(1);
				i++;
				String value = parameter.get(i);
				ParamInfo pi = filterParamMap.get(param);
				if (pi != null) {
					removeParams.add(i - 1);
					pi.setValue(obj, value);
				}

			}
		}

		// Indices refer to the original list, and each earlier removal shifts later ones down by
		// two: for [a, -x, 1, -y, 2] with both matched, index 1 removes -x and 1, then index 3-2=1
		// removes -y and 2, leaving [a].
		int removed = 0;
		for (int i : removeParams) {
			parameter.remove(i - removed);
			parameter.remove(i - removed);
			removed += 2;
		}

		return obj;
	}

	public CommandRule[] getCommands() {
		return commands;
	}

	public ListParameter getListParameter() {
		return new ListParameter();
	}

	/**
	 * For example group becomes groups.
	 */
	public String getRestName() {
		return getObject().toLowerCase() + "s";
	}

	public CliObjectWriter getObjectWriter() {
		return new CliObjectWriter(modelClass, null);
	}

	public Class<MODEL> getModelClass() {
		return modelClass;
	}

	public abstract String exportSqlStatement();

	public Object postProcessObject(Object postObject, CliParams cmd) throws CliParameterMissingException, CliInvalidParameterException {

		return postObject;
	}

	/**
	 * Analyzes the given class on every call into fresh local maps, so nothing is cached in this
	 * object.
	 */
	public Object getCustomModel(Class<?> customObjectClass, List<String> parameter) {
		Object obj = null;

		try {
			obj = customObjectClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}

		HashMap<String, ParamInfo> paramsField = new HashMap<>();
		HashMap<String, ParamInfo> fieldsInfo = new HashMap<>();
		ArrayList<ParamInfo> params = new ArrayList<>();
		analyzeClass(customObjectClass, paramsField, fieldsInfo, params);
		
		return fillObject(obj, parameter, paramsField, fieldsInfo);
	}

	public Object fillObject(Object obj, List<String> parameter, HashMap<String, ParamInfo> fields, HashMap<String, ParamInfo> fieldsInfo) {

		for (int i = 0; i < parameter.size(); i++) {
			String param = parameter.get(i);

			if (param.startsWith("-")) {
				if (i + 1 >= parameter.size()) { // ignore invalid parameter (for example: only -F FIELD)
					return obj;
				}

				param = param.substring(1);
				i++;
				String value = parameter.get(i);
				ParamInfo f = fields.get(param);

				if (f != null) {
					f.setValue(obj, value);
				}

			}
		}

		return obj;
	}

	/**
	 * Analyzes the class into a list only and prints one line per entry that has a short name: the
	 * first name, a type hint, an asterisk when required, the description or member name, and any
	 * further short names as alternatives.
	 */
	public void printOptions(Class<?> customObjectClass, PrintStream out) {
		ArrayList<ParamInfo> params = new ArrayList<>();
		analyzeClass(customObjectClass, null, null, params);
		for (ParamInfo info : params) {
			if (info.params.size() == 0) {
				continue;
			}
			out.print("    -" + info.params.get(0));
			Class<?> fieldClass = null;
			if (info.field != null) {
				fieldClass = info.field.getType();
			} else if (info.prop != null) {
				fieldClass = info.prop.getPropertyType();
			}
			if (fieldClass != null) {
				// For arrays the hint describes the component type.
				if (fieldClass.isArray()) {
					fieldClass = fieldClass.getComponentType();
				}
				if (fieldClass == String.class) {
					out.print(" [param]");
				} else if (fieldClass == Boolean.class || fieldClass == boolean.class) {
					out.print(" [t|f]");
				} else if(Number.class.isAssignableFrom(fieldClass)){
					out.print(" [Number]");
				} else if(LabelModelClass.class.isAssignableFrom(fieldClass)){
					out.print(" [ID]");
				} else if(fieldClass == Date.class){
					out.print(" [Date yyyy-MM-dd]");
				} else if (fieldClass.isEnum()) {
					boolean first = true;
					out.print(" [");
					for (Object e : fieldClass.getEnumConstants()) {
						// Constants whose text is null or empty are left out of the choice list,
						// which is joined with |.
						if (!"null".equals(e.toString()) && !StringUtils.isEmpty(e.toString())) {
							if (!first) {
								out.print('|');
							} else {
								first = false;
							}
							out.print(e.toString());
						}
					}
					out.print(']');
				}
			}
			if (info.required) {
				out.print(" *");
			}
			out.print("  ");
			if (StringUtils.isBlank(info.description)) {
				out.print(info.name);
			} else {
				out.print(info.description);
			}
			if (info.params.size() > 1) {
				out.print(" (alt: ");
				for (int i = 1; i < info.params.size(); i++) {
					out.print((i>1?" " : "") + "-" + info.params.get(i));
				}
				out.print(")");
			}
			out.println();
		}
	}

	public Class<?> getFilterClass() {
		return filterClass;
	}

	public String postProcessId(CliParams cmd, String idparam) {
		return idparam;
	}

	public void addHelp(CliCommandType type, PrintStream out) {
	}

	public void commandDescription(CliCommandType type, PrintStream out) {
	}

	public void printOutput(CliParams cmd, JsonResult response, PrintStream out) throws IOException {
	}

}
