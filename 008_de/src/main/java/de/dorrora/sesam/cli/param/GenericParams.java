/*
 * Builds command-line options for one model class and one filter class by reflection, then uses
 * them to fill new model or filter instances from argument lists, check the result and print help.
 * The constructor runs analyzeClass twice. The model's option names go into paramNameMap and
 * paramList, and the filter's option names go into filterParamMap. getModel creates the object,
 * applies setDefaultValues, then fills it through fillModelInternal; checkModel later walks
 * paramList. Help and description texts come from I18n keys built from the runtime subclass's
 * simple name. commandDescription stores the command subtype that getSample reads afterwards, so
 * it must be called first for subtype examples.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.exception.CliParameterValueMissingException;
import de.dorrora.sesam.cli.type.CliCommandSubType;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliHelpIndent;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.common.core.CliHelpable;
import de.dorrora.sesam.common.text.I18n;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.ExtraSesamFields;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.restapi.dao.filter.AbstractAclEnabledFilter;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.sf.oval.constraint.Length;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class GenericParams<MODEL> {

	/**
	 * Each analyzed member is also registered under this prefix plus its name. Because
	 * fillModelInternal strips one leading dash before the lookup, an argument "-Fowner" becomes
	 * "Fowner", and "--owner" becomes "-owner"; both match the entry for a member named owner.
	 */
	private static final String propertyPrefix = "F";

	/**
	 * Option key to ParamInfo for the model class; short names, "-name" and "Fname" keys can all
	 * point to the same ParamInfo.
	 */
	private Map<String, ParamInfo> paramNameMap = new HashMap<String, ParamInfo>();
	/**
	 * Model entries in the order set by analyzeClass, which sorts them case-insensitively by first
	 * short name with nameless entries last; checkModel validates against this list.
	 */
	private List<ParamInfo> paramList = new ArrayList<ParamInfo>();
	/**
	 * Same kind of keys, built for the filter class; only getFilter reads it.
	 */
	private Map<String, ParamInfo> filterParamMap = new HashMap<String, ParamInfo>();

	private CommandRule[] commands;
	private Class<MODEL> modelClass;
	private Class<? extends AbstractAclEnabledFilter> filterClass;
	/**
	 * Written by commandDescription and read by getSample.
	 */
	private CliCommandSubType cliCommandSubType = CliCommandSubType.NONE;

	/**
	 * Help-output order: case-sensitive by first short name, with entries that have no first name
	 * placed before all others. "B" sorts before "a" here because 'B' is 66 and 'a' is 97.
	 */
	private static final Comparator<ParamInfo> sorter = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if ((o1 == null) || (o1.getParams() == null) || (o1.getParams().size() == 0) || (o1.getParams().get(0) == null)) {
			return -1;
		}
		if ((o2 == null) || (o2.getParams() == null) || (o2.getParams().size() == 0) || (o2.getParams().get(0) == null)) {
			return 1;
		}
		return o1.getParams().get(0).compareTo(o2.getParams().get(0));
	};

	/**
	 * The field-name maps and the filter list built here are locals, so only paramNameMap,
	 * paramList and filterParamMap outlive the constructor.
	 */
	public GenericParams(final Class<MODEL> baseClass,
			final Class<? extends AbstractAclEnabledFilter> filterClass,
			final CommandRule... commands) {
		modelClass = baseClass;
		this.filterClass = filterClass;
		this.commands = commands;
		Map<String, ParamInfo> fieldInfoMap = new HashMap<String, ParamInfo>();

		analyzeClass(baseClass, paramNameMap, fieldInfoMap, paramList);

		Map<String, ParamInfo> filterFieldInfoMap = new HashMap<String, ParamInfo>();
		List<ParamInfo> filterParamList = new ArrayList<>();

		// With a null filter class analyzeClass returns at once and filterParamMap stays empty, so
		// getFilter matches nothing.
		analyzeClass(filterClass, filterParamMap, filterFieldInfoMap, filterParamList);

	}

	public String getOutput(final Object obj, final CommandRule cmdRule) {
		return null;
	}

	/**
	 * Two passes: first the public fields (including inherited ones), then the bean properties
	 * reported by PropertyUtils. Any of the three collections may be null to skip filling it.
	 * Members without SesamField short names still get entries with an empty params list;
	 * checkObject and printOptions skip those entries.
	 */
	public void analyzeClass(final Class<?> baseClass,
			final Map<String, ParamInfo> paramNameMap,
			final Map<String, ParamInfo> fieldInfoMap,
			final List<ParamInfo> paramList) {
		// Names of public fields registered in the first pass, so an annotated property of the
		// same name is not registered a second time.
		HashSet<String> used = new HashSet<String>();
		if (baseClass == null) {
			return;
		}
		for (Field f : baseClass.getFields()) {
			SesamField sf = f.getAnnotation(SesamField.class);
			ExtraSesamFields sfs = f.getAnnotation(ExtraSesamFields.class);
			ParamInfo pi = null;
			if (sf != null) {
				pi = getParamInfo(null, f, sf);
				// getParamInfo has already added these short names to pi, so the contains check
				// only keeps the list free of repeats while the map gains each short key.
				if (sf.shortFields().length > 0) {
					for (String s : sf.shortFields()) {
						if (paramNameMap != null) {
							paramNameMap.put(s, pi);
						}
						assert pi != null;
						if (!pi.getParams().contains(s)) {
							pi.getParams().add(s);
						}
					}
				}
			} else {
				pi = getParamInfo(null, f, null);
			}
			if (pi != null) {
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
				// Each extra annotation yields its own ParamInfo, reachable in the field pass only
				// through its short names; it is not added to the list or the name map by field
				// name.
				if (sfs != null) {
					for (SesamField sesamField : sfs.value()) {
						pi = getParamInfo(null, f, sesamField);
						if (pi != null) {
							if (sesamField.shortFields().length > 0) {
								for (String s : sesamField.shortFields()) {
									if (paramNameMap != null) {
										paramNameMap.put(s, pi);
									}
									pi.getParams().add(s);
								}
							}
						}
					}
				}
				used.add(f.getName());
			}
		}
		// "class" comes from Object.getClass and "PK" is never offered as an option.
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(baseClass)) {
			if (pd.getName().equals("class") || pd.getName().equals("PK")) {
				continue;
			}
			if (pd.getReadMethod() != null) {
				ParamInfo pi = null;
				SesamField sf = pd.getReadMethod().getAnnotation(SesamField.class);
				ExtraSesamFields sfs = pd.getReadMethod().getAnnotation(ExtraSesamFields.class);
				Attributes atts = pd.getReadMethod().getAnnotation(Attributes.class);
				Field field = null;
				// When the getter lacks any of the three annotations, the field of the same name
				// declared directly in baseClass (not a superclass) supplies a missing SesamField
				// or ExtraSesamFields. If the lookup fails, field stays null and only the getter's
				// annotations count.
				if (sf == null || atts == null || sfs == null) {
					try {
						field = baseClass.getDeclaredField(pd.getName());
					} catch (NoSuchFieldException | SecurityException e) {
					}
					if (field != null) {
						if (sf == null) {
							sf = field.getAnnotation(SesamField.class);
						}
						if (sfs == null) {
							sfs = field.getAnnotation(ExtraSesamFields.class);
						}
					}
				}
				// A null here means a readonly Attributes on the field or getter, and the property
				// is dropped.
				if (sf != null) {
					pi = applyAttributes(getParamInfo(pd, field, sf), atts);
					if (pi == null) {
						if (paramNameMap != null) {
							paramNameMap.remove(pd.getName());
						}
						continue;
					}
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
					// Unannotated readable properties are still registered under their "-" and "F"
					// keys, but with no short names.
					pi = applyAttributes(getParamInfo(pd, field, null), atts);
					if (pi == null) {
						continue;
					}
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
				// Unlike the field pass, extra annotations on properties are also added to the
				// list, and each one replaces the main entry for this name in fieldInfoMap.
				if (sfs != null) {
					for (SesamField sesamField : sfs.value()) {
						pi = applyAttributes(getParamInfo(pd, field, sesamField), atts);
						if (pi != null) {
							if (sesamField.shortFields().length > 0) {
								for (String s : sesamField.shortFields()) {
									if (paramNameMap != null) {
										paramNameMap.put(s, pi);
									}
									if (!pi.getParams().contains(s)) {
										pi.getParams().add(s);
									}
								}
							}
							if (paramList != null) {
								paramList.add(pi);
							}
							if (fieldInfoMap != null) {
								fieldInfoMap.put(pd.getName(), pi);
							}
						}
					}
				}
			}
		}
		if (paramList != null) {
			try {
				// Case-insensitive by first short name, with entries that have no short names
				// moved to the end.
				paramList.sort((o1, o2) -> {
					if (o1.getParams().isEmpty() && o2.getParams().isEmpty()) {
						return 0;
					}
					if (o1.getParams().isEmpty()) {
						return 1;
					}
					if (o2.getParams().isEmpty()) {
						return -1;
					}
					return o1.getParams().get(0).compareToIgnoreCase(o2.getParams().get(0));
				});
			} catch (IllegalArgumentException e) {
				e.getCause();
			}
		}
	}

	/**
	 * Builds one entry. A field is kept only when no property descriptor is given, but the field's
	 * Attributes and Length are still read for properties. A readonly Attributes returns null;
	 * otherwise the field's description fills a blank one and its required flag is copied. The
	 * final description is passed through mapDescription with no command type.
	 */
	private ParamInfo getParamInfo(final PropertyDescriptor pd, final Field f,
			final SesamField sf) {
		ParamInfo pi = new ParamInfo();
		pi.setField(pd != null ? null : f);
		pi.setProp(pd);
		pi.setName(pd != null ? pd.getName() : f.getName());
		if (sf != null) {
			pi.setStringEnum(sf.stringEnum());
			pi.setDescription(sf.description());
			if (StringUtils.isNotEmpty(sf.target())) {
				pi.setTarget(sf.target());
			}
			if (sf.shortFields().length > 0) {
				pi.getParams().addAll(Arrays.asList(sf.shortFields()));
			}
		}
		if (f != null) {
			Attributes atts = f.getAnnotation(Attributes.class);
			if (atts != null) {
				if (atts.readonly()) {
					return null;
				}
				if (StringUtils.isBlank(pi.getDescription())) {
					pi.setDescription(atts.description());
				}
				pi.setRequired(atts.required());
			}
			Length len = f.getAnnotation(Length.class);
			if (len != null) {
				pi.setLen(len);
			}
		}
		if (StringUtils.isNotBlank(pi.getDescription())) {
			pi.setDescription(mapDescription(pi.getDescription(), null));
		}
		return pi;
	}

	/**
	 * Applies the getter's Attributes after getParamInfo: readonly drops the entry, and required
	 * overrides the value taken from the field.
	 */
	private ParamInfo applyAttributes(final ParamInfo pi, final Attributes atts) {
		if ((pi == null) || (atts == null)) {
			return pi;
		}
		if (atts.readonly()) {
			return null;
		}
		pi.setRequired(atts.required());
		return pi;
	}

	/**
	 * Picks a localized description. For a subclass UserParams, description "desc" and a command
	 * type named X, the keys tried are "desc.USER.X", "desc.USER", then "desc.X" (only when
	 * cmdType is set), then "desc"; if none exists, the raw text is returned. Every "PARAMS" in
	 * the upper-cased class name is removed.
	 */
	public String mapDescription(final String description, final CliCommandType cmdType) {
		assert StringUtils.isNotBlank(description);
		String key;
		if (cmdType != null) {
			key = description + "." + getClass().getSimpleName().toUpperCase().replace("PARAMS", "") + "." + cmdType.name().toUpperCase();
			if (I18n.containsKey(key)) {
				return I18n.get(key);
			}
		}
		key = description + "." + getClass().getSimpleName().toUpperCase().replace("PARAMS", "");
		if (I18n.containsKey(key)) {
			return I18n.get(key);
		} else if (cmdType != null) {
			key = description + "." + cmdType.name().toUpperCase();
			if (I18n.containsKey(key)) {
				return I18n.get(key);
			}
		}
		if (I18n.containsKey(description)) {
			return I18n.get(description);
		}
		return description;
	}

	public abstract String getObject();

	public String getObjectLabel(@SuppressWarnings("unused") final CliCommandType cmdType) {
		return getObject();
	}

	public String getPrimaryKeyLabel(final CliCommandType cmdType) {
		assert cmdType != null;
		return "ID";
	}

	/**
	 * Only the PK and PK_POST parameter types print the label.
	 */
	public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
		assert cmdType != null;
		assert paramType != null;
		boolean print = false;
		if (CliParamType.PK_POST.equals(paramType) || CliParamType.PK.equals(paramType)) {
			print = true;
		}
		return print;
	}

	/**
	 * Tells whether the help should print the object options.
	 */
	public boolean isPrintObjectOptions(final CliCommandType cmdType, final CliParamType paramType) {
		assert cmdType != null;
		assert paramType != null;
		return true;
	}

	/**
	 * Looks up the key "Cli.<SimpleName>.Examples", with ".<subtype>" appended when
	 * commandDescription stored a subtype other than NONE. A missing key leaves "", which splits
	 * into an array holding one empty string.
	 */
	public String[] getSample() {
		String examples = "";
		String key = "Cli." + getClass().getSimpleName() + ".Examples";
		if ((cliCommandSubType != null) && (cliCommandSubType != CliCommandSubType.NONE)) {
			key = key + "." + cliCommandSubType.toString();
		}
		if (I18n.containsKey(key)) {
			examples = I18n.get(key);
		}
		return examples.split("\n");

	}

	/**
	 * The caller must pass an instance of MODEL, because the cast is unchecked; the parameter list
	 * is read, not changed.
	 */
	public MODEL fillModel(final Object obj, final List<String> parameter) throws CliParameterValueMissingException {
		fillModelInternal(obj, parameter, paramNameMap);
		@SuppressWarnings("unchecked")
		MODEL rc = (MODEL) obj;
		return rc;
	}

	/**
	 * Defaults are set before filling, so values given on the command line override them. The
	 * model class needs an accessible no-argument constructor.
	 */
	public MODEL getModel(final List<String> parameter) throws CliParameterValueMissingException {
		MODEL obj = null;
		try {
			obj = modelClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		setDefaultValues(obj);
		return fillModel(obj, parameter);
	}

	protected void checkModel(final MODEL obj) throws CliInvalidParameterException, CliParameterMissingException {
		checkObject(obj, paramList);
	}

	/**
	 * Handles only entries with short names. It reads the value through the getter or the field
	 * and, when a target is set, follows that nested property. A Length on the nested class's
	 * declared field is used if the entry has none. A null required value raises a
	 * missing-parameter error named after the first short name. For strings, a min or max of 0 or
	 * less is not checked; with max 8, "abcdefghij" fails as "too long (10) - max. 8 chars".
	 * Reflection failures are printed and that entry is skipped.
	 */
	private void checkObject(final Object obj, final Collection<ParamInfo> parameter) throws CliInvalidParameterException, CliParameterMissingException {
		for (ParamInfo info : parameter) {
			if (info.getParams().isEmpty()) {
				continue;
			}
			try {
				if (obj == null) {
					continue;
				}
				Object o = info.getProp() != null ? info.getProp().getReadMethod().invoke(obj) : info.getField().get(obj);
				Field f = null;
				if ((o != null) && (info.getTarget() != null)) {
					try {
						f = o.getClass().getDeclaredField(info.getTarget());
					} catch (NoSuchFieldException | SecurityException e) {
						e.printStackTrace();
					}
					o = PropertyUtils.getProperty(o, info.getTarget());
				}
				if ((o == null) && info.isRequired()) {
					throw new CliParameterMissingException(info.getParams().get(0), info.getName());
				}
				if (o instanceof String) {
					String s = (String) o;
					Length len = info.getLen();
					if ((len == null) && (f != null)) {
						len = f.getAnnotation(Length.class);
					}
					if (len != null) {
						if (len.min() > 0) {
							if (s.length() < len.min()) {
								throw new CliInvalidParameterException(info.getName(), s, "too short (" + s.length() + ") - min. " + len.min() + " chars");
							}
						}
						if (len.max() > 0) {
							if (s.length() > len.max()) {
								throw new CliInvalidParameterException(info.getName(), s, "too long (" + s.length() + ") - max. " + len.max() + " chars");
							}
						}
					}
				}
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Hook called by getModel before the arguments are applied.
	 */
	protected void setDefaultValues(@SuppressWarnings("unused") final MODEL obj) {
	}

	/**
	 * Scans "-name value" pairs and looks the name, without its dash, up in filterParamMap. Every
	 * dash token consumes the next token, even when unknown, and a trailing option with no value
	 * ends the scan. Matched pairs are removed from the caller's list, which must therefore be
	 * mutable.
	 */
	public AbstractFilter getFilter(final List<String> parameter) {
		AbstractFilter obj = null;
		try {
			obj = filterClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		List<Integer> removeParams = new ArrayList<Integer>();
		for (int i = 0; i < parameter.size(); i++) {
			String param = parameter.get(i);
			if (param.startsWith("-")) {
				if (i + 1 >= parameter.size()) {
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
		int removed = 0;
		// Indices were collected in ascending order, and each removal shifts later ones left by
		// two. For matches at 0 and 4, the loop removes index 0 twice, then index 4-2=2 twice.
		for (Integer integer : removeParams) {
			int toRemove = integer;
			parameter.remove(toRemove - removed);
			parameter.remove(toRemove - removed);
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
	 * For an object name "Client" this gives "clients".
	 */
	public String getRestName(final CliCommandType cmdType) {
		assert cmdType != null;
		return getObject().toLowerCase() + "s";
	}

	public CliObjectWriter getObjectWriter(final CliRequestExecutor executor) {
		return new CliObjectWriter(getOutputFields(), executor);
	}

	/**
	 * The columns of getObjectWriter. The classes of the older CLI generation (006 cli.param) write
	 * their output through their own getObjectWriter and have none: an empty list.
	 */
	protected List<CliOutputColumn> getOutputFields() {
		return new ArrayList<>();
	}

	public Class<MODEL> getModelClass() {
		return modelClass;
	}

	public abstract String exportSqlStatement();

	/**
	 * Post-processes the object before it is posted. The default
	 * implementation returns it unchanged.
	 * 
	 * @param postObject Object to post
	 * @param cmd         CliParams object
	 * @param request Cli HttpJsonConnection
	 * @return the object to post
	 * @throws Exception
	 */
	public Object postProcessObject(final Object postObject, final CliParams cmd, final JsonHttpRequest request) throws Exception {
		assert cmd != null;
		assert request != null;
		return postObject;
	}

	/**
	 * Analyzes the given class again on every call and fills a new instance from the arguments;
	 * setDefaultValues is not applied, and no check is run.
	 */
	public Object getCustomModel(final Class<?> customObjectClass, final List<String> parameter) throws CliParameterValueMissingException {
		Object obj = null;
		try {
			obj = customObjectClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		Map<String, ParamInfo> paramsField = new HashMap<String, ParamInfo>();
		Map<String, ParamInfo> fieldsInfo = new HashMap<String, ParamInfo>();
		List<ParamInfo> params = new ArrayList<>();

		analyzeClass(customObjectClass, paramsField, fieldsInfo, params);
		return fillObject(obj, parameter, paramsField);
	}

	/**
	 * Sends the location text to "resolveLocationToId" under "v2/locations" on the server and port
	 * from the base parameters, then reads the reply as a Long id.
	 */
	protected Long resolveLocation(final CliParams cmd, final String location, final JsonHttpRequest request) throws IOException {
		assert cmd != null;
		assert location != null;
		assert request != null;
		Long locationId = null;
		String server = cmd.getBaseParams().getServer();
		int port = cmd.getBaseParams().getPort();
		JsonResult jres = request.call(server, port, "v2/locations", "resolveLocationToId", location, null);
		assert jres != null;
		locationId = jres.read(Long.class);
		return locationId;
	}

	private Object fillObject(final Object obj, final List<String> parameter, final Map<String, ParamInfo> fields) throws CliParameterValueMissingException {
		fillModelInternal(obj, parameter, fields);
		return obj;
	}

	public void printOptionsByObjectClass(final PrintStream out, @SuppressWarnings("unused") final CommandRule cr, final Class<?> customObjectClass) {
		assert out != null;
		List<ParamInfo> params = new ArrayList<>();
		// Null maps make analyzeClass build only the list needed for printing.
		analyzeClass(customObjectClass, null, null, params);
		printOptions(out, params);
	}

	/**
	 * Sorts the caller's list in place with sorter. It prints one line per entry that has a short
	 * name: indent, "-" plus the first short name, a type tag, padding, then the description. Enum
	 * and CliHelpable entries add their values on the same line.
	 */
	public void printOptions(final PrintStream out, final List<ParamInfo> params) {
		assert out != null;
		assert params != null;
		params.sort(sorter);

		for (ParamInfo info : params) {
			if (info.getParams().size() == 0) {
				continue;
			}
			out.print(CliHelpIndent.indent(CliHelpIndent.Indent.LEVEL3));
			out.print("-" + info.getParams().get(0));

			Class<?> fieldClass = null;
			String type = null;
			if (info.getField() != null) {
				fieldClass = info.getField().getType();
			} else if (info.getProp() != null) {
				fieldClass = info.getProp().getPropertyType();
			}
			if (fieldClass != null) {
				// Arrays are described by their element type.
				if (fieldClass.isArray()) {
					fieldClass = fieldClass.getComponentType();
				}

				// Width of "[number]" plus one, so 9. Padding is 9 minus the tag length minus
				// (name length - 1); "-dir [param]" gets 9-7-2 = 0 extra spaces.
				int typeMaxLength = "[number]".length() + 1;

				if (fieldClass == String.class) {
					type = "[param]";
				} else if ((fieldClass == Boolean.class) || (fieldClass == boolean.class)) {
					type = "[0|1]";
				} else if (Number.class.isAssignableFrom(fieldClass)) {
					type = "[number]";
				} else if (fieldClass == Date.class) {
					type = "[date]";
				} else if (fieldClass.isEnum()) {
					boolean first = true;
					StringBuilder result = new StringBuilder();
					result.append("Valid values: [");
					for (Object enumField : fieldClass.getEnumConstants()) {
						if (("null".equals(enumField.toString())) || ("UNDEFINED".equals(enumField.toString())) || (StringUtils.isEmpty(enumField.toString()))) {
							continue;
						}
						if (!isEnumValueVisible(fieldClass, enumField)) {
							continue;
						}
						if (!first) {
							result.append('|');
						} else {
							first = false;
						}
						result.append(enumField.toString());
					}
					result.append(']');
					type = "[param]";
					printType(type, out, typeMaxLength, info, fieldClass);
					printDescription(info, out, true);
					out.print(CliHelpIndent.indentByInt(typeMaxLength - type.length() - (info.getParams().get(0).length() - 1)));
					out.print(result.toString());
					out.println();
					continue;
				} else if (CliHelpable.class.isAssignableFrom(fieldClass)){
					try {
						CliHelpable cliHelpable = (CliHelpable) fieldClass.newInstance();
						type = "[ID]";
						printType(type, out, typeMaxLength, info, fieldClass);
						printDescription(info, out, true);
						out.print(CliHelpIndent.indentByInt(typeMaxLength - type.length() - (info.getParams().get(0).length() - 1)));
						out.print(cliHelpable.listHelpParam());
						out.println();
						continue;
					} catch (InstantiationException | IllegalAccessException e) {
						e.printStackTrace();
					}
				} else if (IDisplayLabelProvider.class.isAssignableFrom(fieldClass)) {
					type = "[ID]";
				}
				printType(type, out, typeMaxLength, info, fieldClass);
			}
			printDescription(info, out, false);

		}
	}

	/**
	 * With no known tag, a non-enum option prints "[param]" (7 characters) only when its first
	 * short name is a single character.
	 */
	private void printType(final String type, final PrintStream out, final int typeMaxLength, final ParamInfo info, final Class<?> fieldClass) {
		if (type != null) {
			out.print(" ");
			out.print(type);
			out.print(CliHelpIndent.indentByInt(typeMaxLength - type.length() - (info.getParams().get(0).length() - 1)));
		} else if (!fieldClass.isEnum()) {
			if (info.getParams().get(0).length() < 2) {
				out.print(" ");
				out.print("[param]");
				out.print(CliHelpIndent.indentByInt(typeMaxLength - 7 - (info.getParams().get(0).length() - 1)));
			}
		}
	}

	/**
	 * " * " marks a required option, and a blank description falls back to the member name. Short
	 * names after the first are shown as "(old: -a -b)". With omit the line is left open for the
	 * caller to finish.
	 */
	private void printDescription(final ParamInfo info, final PrintStream out, final boolean omit) {
		if (info.isRequired()) {
			out.print(" * ");
		} else {
			out.print("   ");
		}
		if (StringUtils.isBlank(info.getDescription())) {
			out.print(info.getName());
		} else {
			out.print(info.getDescription());
		}
		if (info.getParams().size() > 1) {
			out.print(" (old: ");
			for (int i = 1; i < info.getParams().size(); i++) {
				out.print((i > 1 ? " " : "") + "-" + info.getParams().get(i));
			}
			out.print(")");
		}
		if (!omit) {
			out.println();
		}
	}

	public Class<?> getFilterClass() {
		return filterClass;
	}

	public String postProcessId(@SuppressWarnings("unused") final CliParams cmd, final String idparam) throws Exception {
		return idparam;
	}

	public List<ParamInfo> getParamList() {
		return paramList;
	}

	public void setParamList(final List<ParamInfo> paramList) {
		this.paramList = paramList;
	}

	/**
	 * Hook for hiding single enum constants in the help listing.
	 */
	protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
		return true;
	}

	/**
	 * Null when the key "Cli.<SimpleName>.AdditionalInfo" is missing or empty. Otherwise the text
	 * starts with LEVEL0 indentation, and each newline is followed by the same indentation.
	 */
	public String getAdditionalInfo() {
		String addInfo = null;
		String key = "Cli." + getClass().getSimpleName() + ".AdditionalInfo";
		if (I18n.containsKey(key)) {
			addInfo = I18n.get(key);
		}
		if (StringUtils.isNotEmpty(addInfo)) {
			addInfo = CliHelpIndent.indent(CliHelpIndent.Indent.LEVEL0) + addInfo.replaceAll("\\n", "\\\n" + CliHelpIndent.indent(CliHelpIndent.Indent.LEVEL0));
		}
		return addInfo;
	}

	/**
	 * Prints the text under "Cli.<SimpleName>.AdditionalHelp.<capitalized command name>" at
	 * LEVEL2, indenting continuation lines the same way; nothing is printed when it is missing or
	 * empty.
	 */
	public void addHelp(final CliCommandType type, final PrintStream out) {
		String addHelp = null;
		String key = "Cli." + getClass().getSimpleName() + ".AdditionalHelp." + type.nameCapitalized();
		if (I18n.containsKey(key)) {
			addHelp = I18n.get(key);
		}
		if (StringUtils.isNotEmpty(addHelp)) {
			addHelp = addHelp.replaceAll("\\n", "\\\n" + CliHelpIndent.indent(CliHelpIndent.Indent.LEVEL2));
			out.print(CliHelpIndent.indent(CliHelpIndent.Indent.LEVEL2));
			out.println(addHelp);
		}
	}

	/**
	 * Besides printing, this stores the subtype in the field that getSample uses to choose its
	 * key.
	 */
	public void commandDescription(final CliCommandType type, final PrintStream out, final CliCommandSubType cliCommandSubType) {
		this.cliCommandSubType = cliCommandSubType;
		String description = null;
		String key = "Cli." + getClass().getSimpleName() + ".CommandDescription." + type.nameCapitalized();
		if ((cliCommandSubType != null) && (cliCommandSubType != CliCommandSubType.NONE)) {
			key = key + "." + cliCommandSubType.toString();
		}

		if (I18n.containsKey(key)) {
			description = I18n.get(key);
		}
		if (StringUtils.isNotEmpty(description)) {
			description = description.replaceAll("\\n", "\\\n" + CliHelpIndent.indent(CliHelpIndent.Indent.LEVEL2));
			out.print(CliHelpIndent.indent(CliHelpIndent.Indent.LEVEL2));
			out.println(description);
		}
	}

	public void printOutput(final CliParams cmd, final JsonResult response, final PrintStream out) throws IOException {
	}

	public Object[] postProcessResults(final Object[] result, @SuppressWarnings("unused") final CliParams cmd, @SuppressWarnings("unused") final CommandRule cmdRule) {
		return result;
	}

	public boolean printObject(final CliCommandType type) {
		return true;
	}

	/**
	 * The object names this class handles; the classes of the older CLI generation (006 cli.param)
	 * handle their object name.
	 */
	public String[] getHandledObjectNames() {
		return new String[] { getObject() };
	}

	/*
	 * The members of the older CLI generation's GenericParams (006), which its cli.param classes
	 * override or call, with the command and parameter types of that generation
	 * (cli.util.CliCommandType, CommandRuleParameter, CliParams); where the 008 member of the same
	 * name serves, it is called with the 008 value of the same name.
	 */
	public String getRestName() {
		return getObject().toLowerCase() + "s";
	}

	public String getRestName(final de.dorrora.sesam.cli.util.CliCommandType cmdType) {
		// Maps by constant name through valueOf, which throws IllegalArgumentException if the 008
		// enum has no constant of that name.
		return getRestName(CliCommandType.valueOf(cmdType.name()));
	}

	/**
	 * Unlike the overload taking an executor, this builds the writer from the model class rather
	 * than from getOutputFields, with no executor.
	 */
	public CliObjectWriter getObjectWriter() {
		return new CliObjectWriter(modelClass, null);
	}

	public String getObjectLabel() {
		return getObject();
	}

	public boolean isPrintPrimaryKeyLabel(final de.dorrora.sesam.cli.util.CliCommandType cmdType,
			final de.dorrora.sesam.cli.util.CommandRuleParameter paramType) {
		return isPrintPrimaryKeyLabel(CliCommandType.valueOf(cmdType.name()), CliParamType.valueOf(paramType.name()));
	}

	public boolean isPrintObjectOptions(final de.dorrora.sesam.cli.util.CliCommandType cmdType,
			final de.dorrora.sesam.cli.util.CommandRuleParameter paramType) {
		return isPrintObjectOptions(CliCommandType.valueOf(cmdType.name()), CliParamType.valueOf(paramType.name()));
	}

	public Object postProcessObject(final Object postObject, final de.dorrora.sesam.cli.util.CliParams cmd)
			throws de.dorrora.sesam.cli.util.CliParameterMissingException,
			de.dorrora.sesam.cli.util.CliInvalidParameterException {
		return postObject;
	}

	public Object postProcessObject(final Object postObject, final de.dorrora.sesam.cli.util.CliParams cmd,
			final JsonHttpRequest request) throws Exception {
		// The request is not passed on; subclasses override the two-argument form.
		return postProcessObject(postObject, cmd);
	}

	public String postProcessId(final de.dorrora.sesam.cli.util.CliParams cmd, final String idparam) {
		return idparam;
	}

	public void addHelp(final de.dorrora.sesam.cli.util.CliCommandType type, final PrintStream out) {
	}

	public void commandDescription(final de.dorrora.sesam.cli.util.CliCommandType type, final PrintStream out) {
	}

	public void printOutput(final de.dorrora.sesam.cli.util.CliParams cmd, final JsonResult response,
			final PrintStream out) throws IOException {
	}

	/**
	 * Walks the tokens and strips one dash from each dash token before the lookup. Unknown options
	 * are skipped without consuming a value. Properties typed Boolean (wrapper, via a getter) take
	 * an optional value: "true"/"1" or "false"/"0" set it, and a following dash token or the end
	 * of the list sets true. Another value such as "yes" sets nothing. The value token is not
	 * consumed, so it is examined on the next pass and ignored if it has no dash:
	 * ["-active","0","-name","x"] sets active false and name "x". Any other type consumes the next
	 * token, and a missing one throws an error naming the option without its dash.
	 */
	private void fillModelInternal(final Object obj, final List<String> parameter, final Map<String, ParamInfo> fields) throws CliParameterValueMissingException {
		for (int i = 0; i < parameter.size(); i++) {
			String param = parameter.get(i);
			if (param.startsWith("-")) {
				param = param.substring(1);
				ParamInfo info = fields.get(param);
				if (info != null) {
					if (info.getProp() != null && info.getProp().getPropertyType() == Boolean.class) {
						try {
							if (!parameter.get(i + 1).startsWith("-")) {
								String booleanValue = parameter.get(i + 1);
								if ("true".equals(booleanValue) || "1".equals(booleanValue)) {
									info.setValue(obj, "true");
								} else if ("false".equals(booleanValue) || "0".equals(booleanValue)) {
									info.setValue(obj, "false");
								}
							} else {
								info.setValue(obj, "true");
							}
						} catch (IndexOutOfBoundsException e) {
							info.setValue(obj, "true");
						}
					} else {
						try {
							String value = parameter.get(++i);
							info.setValue(obj, value);
						} catch (IndexOutOfBoundsException e) {
							throw new CliParameterValueMissingException(param);
						}
					}
				}
			}
		}
	}

}
