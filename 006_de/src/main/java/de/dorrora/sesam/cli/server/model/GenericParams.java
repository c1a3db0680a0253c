/*
 * Base class for per-module command-line handlers: it turns option tokens into model, filter or
 * custom objects by reflecting over fields annotated with SesamParameter, and builds help text
 * from I18n keys derived from the subclass's simple name. analyzeClass registers each annotated
 * field as a ParamInfo under a ParamKey of option name plus command type, and fillModelInternal
 * walks the token list, writes values through those ParamInfo entries, applies defaults and, in
 * dry mode, validates the object. paramNameMap is instance state that grows with every analysis
 * and is never cleared. commandDescription stores the sub type that getSample reads, so it has to
 * run first for sub-type examples. Subclasses supply the object name, output columns, export
 * statement and handled names, and may override hooks that by default pass values through
 * unchanged.
 */
package de.dorrora.sesam.cli.server.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.cli.core.utils.CliIndent;
import de.dorrora.sesam.cli.core.utils.CliIndent.Indent;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.exception.CliParameterValueMissingException;
import de.dorrora.sesam.cli.server.exception.CliRequiredParamsMissed;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.type.CliCommandSubType;
import de.dorrora.sesam.cli.server.util.GenericParamsUtil;
import de.dorrora.sesam.cli.server.util.HierarchyClassGetter;
import de.dorrora.sesam.cli.server.util.ParameterValueValidator;
import de.dorrora.sesam.cli.server.util.exec.GenericRequestUtils;
import de.dorrora.sesam.cli.server.util.file.holder.LocalFileHolder;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.BaseParamsDto;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IListParameterHelpProvider;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.DateTimeRangeFilter;

import java.beans.PropertyDescriptor;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class GenericParams<MODEL> implements ExtraJsonPostProcessable, ExecutableSpecific {

	/**
	 * Option lookup table for the params object and its hierarchy, keyed by option name and
	 * command type; several keys can point at the same ParamInfo, and a later registration under
	 * an equal key replaces the earlier one.
	 */
	private final Map<ParamKey, ParamInfo> paramNameMap = new HashMap<>();
	/**
	 * Option lookup table filled from filterClass only by getFilter, kept apart so that filter
	 * options and model options with the same name do not collide.
	 */
	private final Map<ParamKey, ParamInfo> filterParamMap = new HashMap<>();
	/**
	 * Rules handed in through the constructor; fillModelInternal searches them in dry mode to
	 * decide whether to validate, and postProcessCommandRules returns them unchanged by default.
	 */
	@Getter
	private final CommandRule[] commandRules;
	private final Class<MODEL> modelClass;
	/**
	 * Static, so one holder is shared by every GenericParams instance and every subclass.
	 */
	protected static final LocalFileHolder localFileHolder = new LocalFileHolder();
	@Getter
	@Setter
	private Class<?> extendedModelClass;
	/**
	 * Filter class whose SesamParameter fields are the filter options on the command line.
	 */
	private final Class<? extends AbstractAclEnabledFilter> filterClass;
	/**
	 * Written by commandDescription and read by getSample to pick sub-type specific examples; NONE
	 * or null means no suffix on the key.
	 */
	private CliCommandSubType cliCommandSubType = CliCommandSubType.NONE;
	@Getter
	@Setter
	private String outputFileName;

	/**
	 * Static helper shared by all instances and subclasses.
	 */
	protected static final GenericRequestUtils requestUtils = new GenericRequestUtils();

	/**
	 * @param modelClass the entity class of the module
	 * @param filterClass the filter class used for filter options
	 * @param commandRule the command rules of the module
	 */
	public GenericParams(final Class<MODEL> modelClass, final Class<? extends AbstractAclEnabledFilter> filterClass, final CommandRule... commandRule) {
		// The varargs array is stored as given; with no rules it is an empty array, so the
		// dry-mode rule search finds nothing and skips validation.
		super();
		this.modelClass = modelClass;
		this.filterClass = filterClass;
		this.commandRules = commandRule;
	}

	/**
	 * Returns null by default, meaning no custom output text for the object.
	 */
	public String getOutput(final Object object, final CommandRule commandRule) {
		return null;
	}

	/**
	 * Whether this module is hidden
	 * @return false by default
	 */
	public boolean isHidden() {
		return false;
	}

	/**
	 * To analyze SesamFields
	 * @param modelClass
	 * @param paramMap
	 */
	public void analyzeClass(final Class<?> modelClass, final Map<ParamKey, ParamInfo> paramMap) {
		// A null class, for example when no filter class was given, adds nothing to the map.
		if (modelClass == null) {
			return;
		}

		// Descriptors cover inherited bean properties too, while getDeclaredFields below sees only
		// fields declared on this exact class, which is why callers walk the hierarchy class by
		// class.
		PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(modelClass);

		// fill paramMap
		Stream.of(modelClass.getDeclaredFields()).filter(f -> f.getAnnotation(SesamParameter.class) != null).forEach(f -> {

			// Each short field name is an option spelling; with command types listed, one key is
			// made per name and type, so two names and two types yield four keys that all share
			// this single ParamInfo.
			SesamParameter sf = f.getAnnotation(SesamParameter.class);
			PropertyDescriptor pd = Stream.of(descriptors).filter(p -> p.getName().equals(f.getName())).findFirst().orElse(null);
			ParamInfo pi = getParamInfo(pd, f, sf);
			Stream.of(sf.shortFields()).forEach(s -> {
				if (sf.cliCommandType().length > 0) {
					for (String commandType : sf.cliCommandType()) {
						// Command type strings are upper-cased before conversion, so the
						// annotation may spell them in any case.
						paramMap.put(new ParamKey(s, CliCommandType.fromString(commandType.toUpperCase())), pi);
					}
				} else {
					// Options without command types are stored under NONE, the fallback key that
					// fillModelInternal tries when no command-specific entry exists.
					paramMap.put(new ParamKey(s, CliCommandType.NONE), pi);
				}
			});
		});
	}

	/**
	 * Builds the option metadata for one field; the property descriptor may be null when the field
	 * has no matching bean property, and then the field name is used as the option's name.
	 */
	private ParamInfo getParamInfo(final PropertyDescriptor pd, final Field f, final SesamParameter sf) {
		ParamInfo pi = new ParamInfo();
		pi.setProp(pd);
		pi.setName(pd != null ? pd.getName() : f.getName());
		if (sf != null) {
			pi.setStringEnum(sf.stringEnum());
			pi.setHidden(sf.hidden());
			pi.setDescription(sf.description());
			if (StringUtils.isNotEmpty(sf.target())) {
				pi.setTarget(sf.target());
			}
			if (sf.shortFields().length > 0) {
				// All short names are kept, and printOptions shows only the first of them.
				pi.getParams().addAll(Arrays.asList(sf.shortFields()));
			}
			pi.setDefaultValue(sf.defaultValue());
		}
		if (f != null) {
			Length len = f.getAnnotation(Length.class);
			if (len != null) {
				pi.setLen(len);
			}
		}
		if (StringUtils.isNotBlank(pi.getDescription())) {
			// With a null command type, mapDescription can only resolve the class-specific key or
			// the plain description key.
			pi.setDescription(mapDescription(pi.getDescription(), null));
		}
		return pi;
	}

	/**
	 * Resolves a description key through I18n from the most specific key to the least, falling
	 * back to the raw text when no key exists. For description "D", a subclass TaskParams and
	 * command type GET it tries "D.TASK.GET", then "D.TASK", then "D.GET", then "D", and finally
	 * returns "D" itself.
	 */
	public String mapDescription(final String description, final CliCommandType cmdType) {
		assert (StringUtils.isNotBlank(description));
		// Try search specify description for the SesamParameter description
		String key;
		if (cmdType != null) {
			// The class part is the upper-cased simple name with every "PARAMS" occurrence
			// removed, so TaskParams becomes TASK.
			key = description + "." + getClass().getSimpleName().toUpperCase().replace("PARAMS", "") + "." + cmdType.name().toUpperCase();
			if (I18n.containsKey(key)) {
				return I18n.get(key);
			}
		}
		// Try search general Description
		key = description + "." + getClass().getSimpleName().toUpperCase().replace("PARAMS", "");
		if (I18n.containsKey(key)) {
			return I18n.get(key);
		}
		if (cmdType != null) {
			// Try search description for CommandType
			key = description + "." + cmdType.name().toUpperCase();
			if (I18n.containsKey(key)) {
				return I18n.get(key);
			}
		}
		// Try use simple description
		if (I18n.containsKey(description)) {
			return I18n.get(description);
		}
		return description;
	}

	public abstract String getObjectName();

	public String getObjectLabel(final CliCommandType cmdType) {
		return getObjectName();
	}

	/**
	 * Define name for primary key depending on cmdType
	 */
	public String getPrimaryKeyLabel(final CliCommandType cmdType) {
		assert (cmdType != null);
		return "ID";
	}

	public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
		assert (cmdType != null);
		assert (paramType != null);
		return CliParamType.PK_POST.equals(paramType) || CliParamType.PK.equals(paramType);
	}

	public boolean isPrintObjectOptions(final CliCommandType cmdType, final CliParamType paramType) {
		assert (cmdType != null);
		assert (paramType != null);
		return cmdType != CliCommandType.GET && cmdType != CliCommandType.REMOVE && cmdType != CliCommandType.CANCEL;
	}

	public boolean isPostProcessResults(final CliCommandType cmdType, final CliParamType paramType) {
		assert (cmdType != null);
		assert (paramType != null);
		return false;
	}

	/**
	 * Returns the example lines for help output; when no key exists the empty string splits into a
	 * single empty line rather than an empty array.
	 */
	public String[] getSample() {
		String examples = "";

		String key = "Cli." + this.getClass().getSimpleName() + ".Examples";
		if (this.cliCommandSubType != null && this.cliCommandSubType != CliCommandSubType.NONE) {
			// The sub type comes from the most recent commandDescription call on this instance.
			key = key + "." + this.cliCommandSubType;
		}
		if (I18n.containsKey(key)) {
			examples = I18n.get(key);
		}
		return examples.split("\n");
	}

	/**
	 * Fill object in parameter with parameter values
	 * @param object
	 * @param parameter
	 * @return the given object
	 * @throws ServiceException
	 * @throws CliInvalidParameterException
	 * @throws CliParameterValueMissingException
	 */
	public MODEL fillModel(final Object object, final List<String> parameter, final CliCommandType commandType, final GenericParams<?> params,
			final BaseParamsDto baseParams, final String timezone) throws CliParameterValueMissingException, CliInvalidParameterException, ServiceException {
		// The params object is filled twice: once inside fillInHierarchy and again below with
		// analyze set, which re-registers the params class in paramNameMap before the second pass
		// over the same tokens.
		fillInHierarchy(parameter, commandType, params, baseParams, timezone);
		fillModelInternal(params, parameter, paramNameMap, true, commandType, baseParams, timezone);
		// Update properties of main object by sub parameter params
		ModelUtils.updatePropertiesCli(object, params);
		return (MODEL) object;
	}

	/**
	 * Creates a model through its no-argument constructor and fills it from the params object; if
	 * the model cannot be instantiated the stack trace is printed and null is returned with no
	 * token parsed.
	 */
	public MODEL getModel(final List<String> parameter, final CliCommandType commandType, final GenericParams<?> params, final BaseParamsDto baseParams, final String timezone) throws CliParameterValueMissingException, CliRequiredParamsMissed, ServiceException, CliInvalidParameterException {
		MODEL modelObj = null;
		try {
			modelObj = this.modelClass.getDeclaredConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
			e.printStackTrace();
		}
		if (modelObj != null) {
			// Defaults are set on the fresh model before any parsing, so the values copied over
			// from params can replace them.
			this.setDefaultValues(modelObj);
			this.fillInHierarchy(parameter, commandType, params, baseParams, timezone);
			this.fillModelInternal(params, parameter, paramNameMap, true, commandType, baseParams, timezone);
			// Update properties of main object by sub parameter params
			ModelUtils.updatePropertiesCli(modelObj, params);
		}
		return modelObj;
	}

	/**
	 * Registers the options of every class in the params object's hierarchy into paramNameMap,
	 * because analyzeClass reads only declared fields, then parses the tokens into the params
	 * object.
	 */
	private void fillInHierarchy(final List<String> parameter, final CliCommandType commandType, final GenericParams<?> params, final BaseParamsDto baseParams, final String timezone) throws CliParameterValueMissingException, CliInvalidParameterException, ServiceException {
		// Get All Class in Hierarchy
		Class<?>[] classes = HierarchyClassGetter.getAllInHierarchy(params.getClass());
		for (Class<?> cls : classes) {
			analyzeClass(cls, paramNameMap);
		}
		// Runs one parse after every class in the hierarchy is registered.
		fillModelInternal(params, parameter, paramNameMap, false, commandType, baseParams, timezone);
	}

	/**
	 * Hook for subclasses, called by getModel on each new model before the params values are
	 * copied onto it; it does nothing by default.
	 */
	protected void setDefaultValues(final MODEL modelObj) {
		// If need to set default values
	}

	/**
	 * Get filter with parameter values
	 * @param parameter
	 * @return
	 * @throws ServiceException
	 * @throws CliInvalidParameterException
	 * @throws CliParameterValueMissingException
	 */
	public AbstractFilter getFilter(final List<String> parameter, final CliCommandType commandType, BaseParamsDto baseParams, final String timezone) throws ServiceException, CliParameterValueMissingException, CliInvalidParameterException {
		// Only fields declared on filterClass itself are registered here, since fillModelInternal
		// is called with analyze off and no hierarchy walk happens.
		analyzeClass(filterClass, filterParamMap);
		AbstractFilter obj = null;
		try {
			obj = (AbstractFilter) filterClass.getDeclaredConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
			e.printStackTrace();
		}
		// When the filter cannot be instantiated obj stays null, fillModelInternal returns at once
		// and the caller gets null.
		fillModelInternal(obj, parameter, filterParamMap, false, commandType, baseParams, timezone);
		return obj;
	}

	/**
	 * Get REST API name for correspondent entity
	 * @param cmdType the command type
	 * @param paramValue : param value after -user for example
	 */
	public String getRestName(final CliCommandType cmdType, final String paramValue) {
		// The default name is the lower-cased object name plus "s", so an object name of "Task"
		// gives "tasks"; paramValue is not used by this default.
		assert (cmdType != null);
		// for list, restName is by default the plural form of object
		// For most of cases, plural form of object is <object + "s">
		return getObjectName().toLowerCase() + "s";
	}

	/**
	 * Output column use to define columns that will be shown for object in output
	 * @return list of fields should be shown in output
	 */
	public abstract List<CliOutputColumn> getOutputFields();

	/**
	 * @return the model class given in the constructor
	 */
	public Class<MODEL> getModelClass() {
		// Returns the model class given in the constructor, which getModel instantiates and
		// modelSorter inspects.
		return modelClass;
	}

	/**
	 * SQL statement to export the objects of this module
	 * @return
	 */
	public abstract String exportSqlStatement();

	/**
	 * Post process query output before print output
	 * @param object
	 * @param cmd
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public Object postProcessObject(final Object object, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		// Hook that returns the object unchanged by default; both arguments must be non-null.
		assert (cmd != null);
		assert (request != null);

		return object;
	}

	/**
	 * Parse from parameter to an object of other class. This Custom object will be
	 * sent out to Json
	 * @param customObjectClass
	 * @param parameters
	 * @return
	 * @throws CliInvalidParameterException
	 * @throws CliParameterValueMissingException
	 * @throws ServiceException
	 */
	public Object getCustomModel(final Class<?> customObjectClass, final List<String> parameters, final CliCommandType commandType, BaseParamsDto baseParams, final String timezone) throws CliParameterValueMissingException, CliInvalidParameterException, ServiceException {
		// Uses a fresh local option map, so parsing a custom class neither reads nor changes
		// paramNameMap; if instantiation fails the fill step sees null and the method returns
		// null.
		Object obj = null;
		try {
			obj = customObjectClass.getDeclaredConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
			e.printStackTrace();
		}
		Map<ParamKey, ParamInfo> paramsField = new HashMap<>();
		analyzeClass(customObjectClass, paramsField);
		obj = fillObject(obj, parameters, paramsField, commandType, baseParams, timezone);
		return obj;
	}

	/**
	 * Fills an already created object from a map the caller has analyzed before, so no class
	 * analysis happens here.
	 */
	private Object fillObject(final Object obj, final List<String> parameters, final Map<ParamKey, ParamInfo> fields, final CliCommandType commandType, BaseParamsDto baseParams, final String timezone) throws CliParameterValueMissingException, CliInvalidParameterException, ServiceException {
		// No need to analyze
		fillModelInternal(obj, parameters, fields, false, commandType, baseParams, timezone);
		return obj;
	}

	/**
	 * Parse datetime from filter variables
	 * @param filter the filter to convert values in
	 * @param sesamDate the sesam date value
	 * @param dateFrom the value of the date from
	 * @param dateTo the value of the date to
	 * @param timezone the timezone used to parse the dates
	 */
	protected void fillDateTimeRangeFilter(final DateTimeRangeFilter filter, final String sesamDate, final String dateFrom, final String dateTo, final String timezone) {
		// One field wins, in this order: a sesam date, then both bounds, then only a start, then
		// only an end; when all are blank the filter stays untouched.
		assert (filter != null);
		if (StringUtils.isNotBlank(sesamDate)) {
			// "today" and "yesterday", in any case, are passed on as relative words; any other
			// value is parsed and used as both the start and the end of the sesam date.
			if (Strings.CI.equalsAny(sesamDate, "today", "yesterday")) {
				filter.setSesamDateRelative(sesamDate);
			} else {
				filter.setSesamDate(HumanDate.toDate(sesamDate, timezone), HumanDate.toDate(sesamDate, timezone));
			}
		} else if (StringUtils.isNotBlank(dateFrom) && StringUtils.isNotBlank(dateTo)) {
			filter.setStartTime(HumanDate.toDate(dateFrom, timezone), HumanDate.toDate(dateTo, timezone));
		} else if (StringUtils.isNotBlank(dateFrom)) {
			// A start alone leaves the end of the range open as null.
			filter.setStartTime(HumanDate.toDate(dateFrom, timezone), null);
		} else if (StringUtils.isNotBlank(dateTo)) {
			// Only a date to: the range starts at the beginning of that day
			filter.setStartTime(HumanDate.getStartOfDay(HumanDate.toDate(dateTo, timezone)), Strings.CS.contains(dateTo, ":") ? HumanDate.toDate(dateTo, timezone) : HumanDate.getEndOfDay(HumanDate.toDate(dateTo, timezone)));
		}
	}

	/**
	 * Prints options at the fixed third indent level; params is sorted in place by printOptions.
	 */
	public void printOptionsByObjectClass(final StringBuilder out, final List<ParamInfo> params, final boolean isShowAllHidden, final CliCommandType commandType) {
		assert (out != null);
		printOptions(out, params, CliIndent.Indent.LEVEL3, isShowAllHidden, commandType);
	}

	/**
	 * Renders one help line per visible option: an indent, "-" plus the first option name, a type
	 * label chosen from the field's type, and the description, with enum and list-help types
	 * getting an extra list of allowed values.
	 */
	@SuppressWarnings("all")
	public void printOptions(final StringBuilder out, final List<ParamInfo> params, final Indent indentLevel, final boolean isShowAllHidden, final CliCommandType commandType) {
		assert (out != null);
		assert (params != null);

		// Sorts the caller's list in place by first option name, so the list is reordered after
		// the call.
		params.sort(sorter);
		for (ParamInfo info : params) {
			// Entries with no option names cannot be typed on the command line and are left out of
			// help.
			if (CollectionUtils.isEmpty(info.getParams())) {
				continue;
			}
			if (!isShowAllHidden && info.isHidden()) {
				continue;
			}
			out.append(CliIndent.indent(indentLevel));
			out.append("-").append(info.getParams().get(0));
			Class<?> fieldClass = null;
			if (info.getField() != null) {
				fieldClass = info.getField().getType();
			} else if (info.getProp() != null) {
				fieldClass = info.getProp().getPropertyType();
			}

			if (fieldClass != null) {
				// For array fields the label describes one element, so a String[] shows as
				// [param].
				if (fieldClass.isArray()) {
					fieldClass = fieldClass.getComponentType();
				}
				// Column width for the type label: "[number]" has 8 characters, plus 1 gives 9.
				int typeMaxLength = "[number]".length() + 1;
				String type = null;

				if (fieldClass == String.class) {
					type = "[param]";
				} else if (fieldClass == Boolean.class || fieldClass == boolean.class) {
					type = "[0|1]";
				} else if (Number.class.isAssignableFrom(fieldClass)) {
					type = "[number]";
				} else if (fieldClass == Date.class) {
					type = "[date]";
				} else if (fieldClass.isEnum()) {
					type = "[param]";
					Class<?> finalClass = fieldClass;
					// Counts the constants the subclass lets through isEnumValueVisible; with none
					// left the option falls through and prints as a plain [param].
					long count = Arrays.stream(fieldClass.getEnumConstants()).filter(e -> isEnumValueVisible(finalClass, e)).count();
					// Without visible values the option is printed like a plain parameter
					if (count > 0) {
						boolean first = true;
						StringBuilder result = new StringBuilder();
						result.append("Valid values: [");
						for (Object enumField : fieldClass.getEnumConstants()) {
							// Constants whose text is "null", "UNDEFINED" or empty are never
							// listed, even when visible.
							if (!"null".equals(enumField.toString()) && !"UNDEFINED".equals(enumField.toString())
									&& !StringUtils.isEmpty(enumField.toString()) && isEnumValueVisible(fieldClass, enumField)) {
								if (!first) {
									result.append('|');
								} else {
									first = false;
								}
								result.append(enumField);
							}
						}
						result.append(']');

						GenericParamsUtil.printType(type, out, typeMaxLength, info, fieldClass);
						GenericParamsUtil.printDescription(info, out, true, commandType);
						// Pads so the value list lines up after the option name and type; for type
						// [param] (7 characters) and option "-n" this is 9 - 7 - 0 = 2 spaces.
						out.append(CliIndent.indentByInt(typeMaxLength - type.length() - (info.getParams().get(0).length() - 1)));
						out.append(result);
						out.append("\n");
						continue;
					}
				} else if (IListParameterHelpProvider.class.isAssignableFrom(fieldClass)) {
					try {
						// The help text comes from a fresh instance, so the field type needs a
						// public no-argument constructor; if that fails the stack trace is printed
						// and the option drops to the generic printType call below.
						IListParameterHelpProvider cliHelpable = (IListParameterHelpProvider) fieldClass.getDeclaredConstructor().newInstance();
						GenericParamsUtil.printType("[ID]", out, typeMaxLength, info, fieldClass);
						GenericParamsUtil.printDescription(info, out, true, commandType);
						out.append(CliIndent.indentByInt(typeMaxLength - "[ID]".length() - (info.getParams().get(0).length() - 1)));
						out.append(cliHelpable.listHelpParam());
						out.append("\n");
						continue;
					} catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
						e.printStackTrace();
					}
				} else if (IDisplayLabelProvider.class.isAssignableFrom(fieldClass)) {
					// Types that provide display labels are entered by ID but have no value list.
					type = "[ID]";
				}

				// Types matched by no branch reach this call with a null type label.
				GenericParamsUtil.printType(type, out, typeMaxLength, info, fieldClass);

			}

			// This call is skipped only by the enum and list-help branches, which print their own
			// description and value list and then continue.
			GenericParamsUtil.printDescription(info, out, false, commandType);
		}
	}

	/**
	 * Returns the filter class given in the constructor, which getFilter analyzes and
	 * instantiates.
	 */
	public Class<?> getFilterClass() {
		return this.filterClass;
	}

	/**
	 * Post process ID after check validation
	 */
	public String postProcessId(final CliParamsDto cmd, final String idparam, final JsonHttpRequest request,
			final CliParamType paramType) throws Exception {
		// The check reads the ID from cmd, not from the idparam argument; paramType must be
		// non-null since equals is called on it, and for PK, PK_POST and GET_POST_OBJECT a blank
		// ID raises CliParameterMissingException.
		assert (cmd != null);
		assert (request != null);
		if (StringUtils.isBlank(cmd.getIdparam()) && (paramType.equals(CliParamType.PK) || paramType.equals(CliParamType.PK_POST) || paramType.equals(CliParamType.GET_POST_OBJECT))) {
			throw new CliParameterMissingException("ID is missing");
		}

		return idparam;
	}

	/**
	 * Returns the rules given in the constructor; subclasses may override to adjust them per call.
	 */
	public CommandRule[] postProcessCommandRules() {
		return commandRules;
	}

	/**
	 * Post process action before sent to server
	 * @param paramType command rule type
	 * @param cmd command param
	 * @param idParam ID parameter
	 * @param action action to perform
	 * @param isGetAction is this an action for GET command rule type, false for POST
	 */
	public String postProcessAction(final CliParamType paramType, final CliParamsDto cmd, final String idParam, final String action, final boolean isGetAction) throws Exception {
		// If no action is set, the ID parameter is used as action
		assert (paramType != null);
		// For a GET rule an action is appended as a path segment, so ID "17" and action "start"
		// give "17/start"; for POST the action is returned unchanged.
		assert (cmd != null);
		String resolvedAction = action;
		if (StringUtils.isBlank(resolvedAction)) {
			resolvedAction = idParam;
		} else if (isGetAction) {
			resolvedAction = idParam + "/" + resolvedAction;
		}

		return resolvedAction;
	}

	/**
	 * Hook used twice in printOptions, once to count visible constants and once to filter the
	 * printed list, so an override must give the same answer both times.
	 */
	protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
		// override in childclass for visibility check
		return true;
	}

	/**
	 * Returns null when the I18n key is missing or empty; otherwise the text is indented at LEVEL0
	 * on its first line and after every line break.
	 */
	public String getDescription() {
		String key = "Cli." + this.getClass().getSimpleName() + ".Description";
		String description = null;
		if (I18n.containsKey(key)) {
			description = I18n.get(key);
		}

		if (StringUtils.isNotEmpty(description)) {
			// The replacement puts each newline back followed by the indent, since the backslash
			// in the replacement string only escapes the newline.
			description = CliIndent.indent(Indent.LEVEL0) + description.replaceAll("\\n", "\\\n" + CliIndent.indent(Indent.LEVEL0));
		}
		return description;
	}

	public String getAdditionalInfo() {
		// Works like getDescription but for the AdditionalInfo key, with the same null result when
		// nothing is found.
		String key = "Cli." + this.getClass().getSimpleName() + ".AdditionalInfo";
		String addInfo = null;
		if (I18n.containsKey(key)) {
			addInfo = I18n.get(key);
		}

		if (StringUtils.isNotEmpty(addInfo)) {
			addInfo = CliIndent.indent(Indent.LEVEL0) + addInfo.replaceAll("\\n", "\\\n" + CliIndent.indent(Indent.LEVEL0));
		}
		return addInfo;
	}

	public void addHelp(final CliCommandType type, final PrintStream out) {

		// The key ends with the capitalized command type name; nothing is printed when the key is
		// missing or its text is empty.
		String key = "Cli." + this.getClass().getSimpleName() + ".AdditionalHelp." + type.nameCapitalized();
		String addHelp = null;
		if (I18n.containsKey(key)) {
			addHelp = I18n.get(key);
		}

		if (StringUtils.isNotEmpty(addHelp)) {
			addHelp = addHelp.replaceAll("\\n", "\\\n" + CliIndent.indent(Indent.LEVEL2));
			out.print(CliIndent.indent(Indent.LEVEL2));
			out.println(addHelp);
		}
	}

	/**
	 * Besides printing, this stores the sub type on the instance, which changes the key getSample
	 * builds afterwards.
	 */
	public void commandDescription(final CliCommandType type, final StringBuilder out, final CliCommandSubType cliCommandSubType, final Indent indentLevel) {
		this.cliCommandSubType = cliCommandSubType;
		String key = "Cli." + this.getClass().getSimpleName() + ".CommandDescription." + type.nameCapitalized();

		if (cliCommandSubType != null && cliCommandSubType != CliCommandSubType.NONE) {
			key = key + "." + cliCommandSubType;
		}
		String description = null;
		if (I18n.containsKey(key)) {
			description = I18n.get(key);
		}

		if (StringUtils.isNotEmpty(description)) {
			// Every line of the description is indented at the caller's chosen level, not only the
			// first.
			description = description.replaceAll("\\n", "\\\n" + CliIndent.indent(indentLevel));
			out.append(CliIndent.indent(indentLevel));
			out.append(description).append("\n");
		}
	}

	/**
	 * Returns 0 by default; subclasses that print their own output override it.
	 */
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
		// can be overridden if needed
		return 0;
	}

	/**
	 * Print message to output if everything works fine
	 * @param cmd
	 * @param output
	 * @return default print output and return CliResultEntity
	 */
	public CliResultEntity printSuccess(final CliRequestExecutorClient executor, final CliParamsDto cmd, final CommandRule cmdRule, final String output) {
		// Delegates to the executor with the output text; cmd and cmdRule are not used by this
		// default, so executor must be non-null.
		assert (executor != null);
		return executor.printSuccess(output);
	}

	/**
	 * Post process results that get from server
	 * @param result
	 * @param cmd
	 * @param cmdRule
	 * @return
	 * @throws Exception
	 */
	public Object[] postProcessResults(final Object[] result, final CliParamsDto cmd, final CommandRule cmdRule, final JsonHttpRequest request) throws Exception {
		// Returns the server results unchanged by default.
		return result;
	}

	public abstract String[] getHandledObjectNames();

	/**
	 * Walks the tokens left to right: a token starting with "-" is looked up first under the
	 * current command type and then under NONE, unknown options and stray values are ignored, and
	 * matched options are written into obj through ParamInfo. For ["-name","x","-on"] with -on a
	 * Boolean, name is set to "x" and on to "true" because no value follows.
	 */
	private void fillModelInternal(final Object obj, final List<String> parameter, final Map<ParamKey, ParamInfo> fields, final boolean analyze, final CliCommandType commandType, final BaseParamsDto baseParams, final String timezone) throws CliParameterValueMissingException, CliInvalidParameterException, ServiceException {
		if (obj == null) {
			return;
		}
		if (analyze) {
			// With analyze set, the class of obj is registered into paramNameMap even when a
			// different map was passed as fields.
			analyzeClass(obj.getClass(), paramNameMap);
		}
		for (int i = 0; i < parameter.size(); i++) {
			String param = parameter.get(i);
			if (param.startsWith("-")) {
				param = param.substring(1);
				ParamInfo info = fields.get(new ParamKey(param, commandType));
				if (info == null) {
					info = fields.get(new ParamKey(param, CliCommandType.NONE));
				}
				if (info != null) {
					// Only properties typed as the Boolean wrapper act as flags; a primitive
					// boolean property goes through the value branch below and needs an explicit
					// value.
					if (info.getProp() != null && Boolean.class.equals(info.getProp().getPropertyType())) {
						try {
							// A following token not starting with "-" is read as the flag value
							// but not consumed; the loop then meets it as a plain token and skips
							// it.
							if (!parameter.get(i + 1).startsWith("-")) {
								String booleanValue = parameter.get(i + 1);
								// Words outside these two lists, such as "maybe", set nothing and
								// leave the property as it was.
								if (Strings.CI.equalsAny(booleanValue, "true", "y", "yes", "1", "on")) {
									info.setValue(obj, "true");
								} else if (Strings.CI.equalsAny(booleanValue, "false", "n", "no", "0", "off")) {
									info.setValue(obj, "false");
								}
							} else {
								info.setValue(obj, "true");
							}
						} catch (IndexOutOfBoundsException e) {
							// A flag that is the last token has no value after it and counts as
							// true.
							info.setValue(obj, "true");
						}
					} else {
						try {
							// The value token is consumed even when it starts with "-", so "-count
							// -5" reads "-5" as the value; whether that is accepted is up to
							// ParameterValueValidator.
							i++;
							String value = parameter.get(i);
							if (!ParameterValueValidator.isValueValid(value, info)) {
								throw new CliParameterValueMissingException(param);
							}

							if (Strings.CI.equals(value, "null")) {
								// The word "null" in any case becomes the marker TO_NULL, and a
								// blank value becomes TO_EMPTY, so the setter can tell clearing a
								// property from omitting it.
								value = "TO_NULL";
							}
							if (value != null && StringUtils.isBlank(value)) {
								value = "TO_EMPTY";
							}

							if (!Strings.CS.equalsAny(value, "TO_NULL", "TO_EMPTY") && StringUtils.isNotBlank(value) && info.getProp() != null && Date.class.equals(info.getProp().getPropertyType())) {
								// Date values are parsed with the caller's time zone and stored in
								// the table format text; an unparseable value raises
								// CliInvalidParameterException from verifyDateTime.
								Date date = verifyDateTime(param, value, timezone);
								if (date != null) {
									value = DateUtils.dateToTableFormatStr(date);
								}
							}
							info.setValue(obj, value);
						} catch (IndexOutOfBoundsException e) {
							// An option that needs a value but ends the token list raises the
							// missing-value error naming that option.
							throw new CliParameterValueMissingException(param);
						}
					}
				}
			}
		}

		// Set default values
		fillDefaultValues(obj, fields, commandType);

		// Validate
		if (baseParams.isDryMode()) {
			// baseParams must be non-null here; the first rule whose command type name matches
			// ignoring case is used, and only object-posting rules trigger full validation.
			CommandRule cmdRule = Stream.of(this.getCommandRules()).filter(e -> e.getCommandType().name().equalsIgnoreCase(commandType.name())).findFirst().orElse(null);
			if (cmdRule != null && (cmdRule.getParamType().equals(CliParamType.GET_POST_OBJECT) || cmdRule.getParamType().equals(CliParamType.POST_OBJECT) || cmdRule.getParamType().equals(CliParamType.POST_CUSTOM_OBJECT))) {
				validate(obj);
			}
		}

	}

	/**
	 * Runs only the length checks, unlike validate, which runs every check.
	 */
	protected final void checkLength(final Object obj) throws ServiceException {
		GenericParamsUtil.validate(obj, GenericParamsUtil.ValidationType.Length);
	}

	protected final void validate(final Object obj) throws ServiceException {
		GenericParamsUtil.validate(obj, GenericParamsUtil.ValidationType.All);
	}

	protected final Date verifyDateTime(final String parameter, final String dateTimeStr, final String timezone) throws CliInvalidParameterException {
		return verifyDateTime(parameter, dateTimeStr, null, timezone);
	}

	/**
	 * Parses a date or time against a base, defaulting to now; a blank string returns the base
	 * unchanged and an unparseable one raises CliInvalidParameterException naming the option.
	 */
	protected final Date verifyDateTime(final String parameter, final String dateTimeStr, final Date baseDateTime, final String timezone) throws CliInvalidParameterException {
		assert (StringUtils.isNotBlank(parameter));
		Date d = baseDateTime != null ? baseDateTime : new Date();

		// set date from parameter
		if (StringUtils.isNotBlank(dateTimeStr)) {
			Date candidate = HumanDate.toDate(dateTimeStr, timezone);
			if (candidate != null) {
				// A result on the epoch day of 1 Jan 1970 is combined with the base date through
				// HumanDate.getDateTime, then formatted and parsed again with the time zone.
				if (Strings.CS.equals(DateUtils.dateToDateOnlyNoSpaceStr(candidate), "19700101")) {
					candidate = HumanDate.getDateTime(d, HumanDate.toDate(dateTimeStr));
					candidate = HumanDate.toDate(DateUtils.dateToTableFormatStr(candidate), timezone);
				}
				d = candidate;
			} else {
				throw new CliInvalidParameterException(null, null, "The specified value '" + dateTimeStr + "' for parameter '-" + parameter + "' is invalid.");
			}
		}

		return d;
	}

	/**
	 * Applies annotation defaults to properties still null after parsing; MODIFY is skipped so
	 * that a modify command does not overwrite stored values with defaults.
	 */
	private void fillDefaultValues(final Object obj, final Map<ParamKey, ParamInfo> fields, final CliCommandType commandType) throws ServiceException {
		if (!CliCommandType.MODIFY.equals(commandType)) {
			// distinct collapses the single ParamInfo that is registered under several option
			// names and command types, so each default is applied once.
			List<ParamInfo> fieldList = fields.values().stream().filter(f -> StringUtils.isNotBlank(f.getDefaultValue())).distinct().collect(Collectors.toList());
			for (ParamInfo paramInfo : fieldList) {
				try {
					if (paramInfo.getProp() != null) {
						Method getter = paramInfo.getProp().getReadMethod();
						// Only a null getter result gets a default, so primitive properties, whose
						// getters never return null, keep their own values.
						if (getter.invoke(obj) == null) {
							paramInfo.setValue(obj, paramInfo.getDefaultValue());
						}
					}
				} catch (IllegalAccessException | InvocationTargetException e) {
				}
			}
		}
	}

	/**
	 * Orders entries by first option name; an entry that has a usable first name sorts after one
	 * that lacks it.
	 */
	private static final Comparator<ParamInfo> sorter = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getParams() == null && o2 != null && o2.getParams() == null) {
			return 0;
		}
		if (o1 != null && o1.getParams().size() == 0 && o2 != null && o2.getParams().size() == 0) {
			return 0;
		}
		if (o1 != null && CollectionUtils.isNotEmpty(o1.getParams()) && o1.getParams().get(0) == null && o2 != null && CollectionUtils.isNotEmpty(o2.getParams()) && o2.getParams().get(0) == null) {
			return 0;
		}
		if (o1 != null && o1.getParams() != null && o1.getParams().size() != 0 && o1.getParams().get(0) != null) {
			if (o2 != null && o2.getParams() != null && o2.getParams().size() != 0 && o2.getParams().get(0) != null) {
				return o1.getParams().get(0).compareTo(o2.getParams().get(0));
			}
			return 1;
		}
		return -1;
	};

	/**
	 * Returns the model's own comparator only when this subclass implements CliNativeComparable;
	 * the model's declared no-argument sorter method is called on a fresh model instance, and any
	 * reflection failure yields null, as does a non-comparable subclass.
	 */
	@SuppressWarnings("squid:S3011")
	public Comparator<Object> modelSorter() {
		if (this.modelClass != null && CliNativeComparable.class.isAssignableFrom(this.getClass())) {
			try {
				Method method = this.modelClass.getDeclaredMethod("sorter");
				return (Comparator<Object>) method.invoke(this.modelClass.getDeclaredConstructor().newInstance());
			} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Map key for option lookup; equality and hash use both the option name and the command type,
	 * so the same name can map to different fields for different commands.
	 */
	@Getter
	@Setter
	public static class ParamKey extends AbstractSerializableObject {
		@JsonIgnore
		private static final long serialVersionUID = -6212188798465247592L;

		private String paramName;
		private CliCommandType cmdType;

		ParamKey(final String param, final CliCommandType commandType) {
			this.paramName = param;
			this.cmdType = commandType;
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			ParamKey paramKey = (ParamKey) o;
			// Command types are enum values, so an identity check is enough.
			return Objects.equals(paramName, paramKey.paramName) && cmdType == paramKey.cmdType;
		}

		@Override
		public int hashCode() {
			return Objects.hash(paramName, cmdType);
		}
	}

}
