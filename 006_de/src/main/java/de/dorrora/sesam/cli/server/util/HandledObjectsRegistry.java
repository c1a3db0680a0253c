/*
 * A Spring component that, once its properties are set, scans the parameter package for
 * GenericParams subclasses and indexes them by the object names they handle. init fills four
 * static collections: all instances, hidden instances, one display name per class, and a map from
 * singular handled name to class. getGenericParam returns a new instance per lookup. It tries the
 * map, then the name with a trailing "s" removed, then a class named by convention, and reports
 * failure through handleError, which always throws. The collections are static, so all instances
 * share them, and the getters return the live lists.
 */
package de.dorrora.sesam.cli.server.util;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.cli.BaseParamsDto;
import de.dorrora.sesam.model.cli.StatusMsgJsonEntity;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException.CCEMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;

@Component
public class HandledObjectsRegistry implements InitializingBean {

	/**
	 * This package is both the scan root and the prefix for the class names that getByLoadClass
	 * builds.
	 */
	private static final String PACKAGE_PREFIX = "de.dorrora.sesam.cli.server.parameter.params";

	/**
	 * Spring calls this after injection, so the registry is filled before any lookup through the
	 * bean.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		init();
	}

	/**
	 * Keys are handled names with one trailing "s" removed, so "clients" and "client" share the
	 * key "client". A later-scanned class replaces an earlier one under the same key.
	 */
	private static final Map<String, Class<?>> REGISTRY = new HashMap<>();
	/**
	 * Holds one entry per class with handled names: its first name made singular, without
	 * duplicates.
	 */
	private static final List<String> OBJECTS_NAMES = new ArrayList<>();
	private static final List<GenericParams<?>> HIDDEEN_PARAMS = new ArrayList<>();
	private static final List<GenericParams<?>> PARAMS = new ArrayList<>();

	/**
	 * The exact name is tried first. Because keys are singular, "clients" misses here and is found
	 * by getByPlural. Reflection failures become an OBJECT_NOT_FOUND error through handleError.
	 */
	public GenericParams<?> getGenericParam(String objName, BaseParamsDto baseParams) throws ServiceException {
		Class<?> genericParamsCls = REGISTRY.get(objName);
		try {
			GenericParams<?> params = getInstance(genericParamsCls);
			return checkNullAndGet(params, objName, baseParams);
		} catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
			handleError(I18n.get("Cli.CliMainImpl.Executor.UnableFindValidObject", objName, baseParams), baseParams);
			return null;
		}
	}

	public List<String> getObjectsList() {
		return OBJECTS_NAMES;
	}

	public List<GenericParams<?>> getHiddenObjs() {
		return HIDDEEN_PARAMS;
	}

	public List<GenericParams<?>> getAllParams() {
		return PARAMS;
	}

	private void init() throws Exception {
		// Passing false turns off the default filters, so only the GenericParams assignability
		// filter selects classes.
		ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
		provider.addIncludeFilter(new AssignableTypeFilter(GenericParams.class));

		Set<BeanDefinition> beanDefinitions = provider.findCandidateComponents(PACKAGE_PREFIX);
		for (BeanDefinition beanDefinition : beanDefinitions) {
			Class<?> cls = Class.forName(beanDefinition.getBeanClassName());
			// Each found class needs an accessible no-argument constructor. Any reflection failure
			// propagates out of init and fails the bean's initialisation.
			GenericParams<?> instance = getInstance(cls);
			if (instance.isHidden()) {
				HIDDEEN_PARAMS.add(instance);
			}
			PARAMS.add(instance);
			// A class without handled names is still kept in PARAMS and, if hidden, in
			// HIDDEEN_PARAMS. It cannot be found by name, though.
			if (ArrayUtils.isNotEmpty(instance.getHandledObjectNames())) {
				String objName = instance.getHandledObjectNames()[0];
				objName = Strings.CS.endsWith(objName, "s") ? StringUtils.substring(objName, 0, objName.length() - 1) : objName;
				if (!OBJECTS_NAMES.contains(objName)) {
					OBJECTS_NAMES.add(objName);
				}
				for (String handledObj : instance.getHandledObjectNames()) {
					if (StringUtils.isNotBlank(handledObj)) {
						REGISTRY.put(Strings.CS.endsWith(handledObj, "s") ? StringUtils.substring(handledObj, 0, handledObj.length() - 1)
								: handledObj, cls);
					}
				}
			}
		}
	}

	/**
	 * A null class yields null, which checkNullAndGet treats as a lookup miss.
	 */
	private GenericParams<?> getInstance(Class<?> cls) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		if (cls == null) {
			return null;
		}
		return (GenericParams<?>) cls.getDeclaredConstructor().newInstance();
	}

	/**
	 * The fallbacks run only when the direct lookup found nothing: first the singular key, then
	 * the class loaded by naming convention.
	 */
	private GenericParams<?> checkNullAndGet(GenericParams<?> genericParams, String objName, BaseParamsDto baseParams) throws IllegalAccessException, InstantiationException, ServiceException, InvocationTargetException, NoSuchMethodException {
		if (genericParams == null) {
			genericParams = getByPlural(objName);
			if (genericParams != null) {
				return genericParams;
			}
			genericParams = getByLoadClass(objName, baseParams);
		}
		return genericParams;
	}

	/**
	 * For example, "clients" becomes the key "client".
	 */
	private GenericParams<?> getByPlural(String objName) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String key = Strings.CS.endsWith(objName, "s")? StringUtils.substring(objName, 0, objName.length() - 1) : objName;
		return getInstance(REGISTRY.get(key));
	}

	/**
	 * Uses the system class loader. A ClassNotFoundException is passed to handleError, which
	 * throws, so a missing class ends in an error rather than a null result.
	 */
	private GenericParams<?> getByLoadClass(String objName, BaseParamsDto baseParams) throws ServiceException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		GenericParams<?> params = null;
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		StringBuilder paramClassName = new StringBuilder();
		// For example, "client" becomes "de.dorrora.sesam.cli.server.parameter.params.ClientParams".
		paramClassName.append(PACKAGE_PREFIX).append(".").append(Character.toUpperCase(objName.charAt(0)));
		paramClassName.append(objName.substring(1)).append("Params");
		try {
			final Class<?> aClass = cl.loadClass(paramClassName.toString());
			if (aClass == null) {
				handleError(I18n.get("Cli.CliMainImpl.Executor.UnableFindValidObject", objName), baseParams);
				return params;
			}
			return getInstance(aClass);
		} catch (ClassNotFoundException e) {
			handleError(I18n.get("Cli.CliMainImpl.Executor.UnableFindValidObject", objName), baseParams);
		}
		return params;
	}

	/**
	 * Double quotes in msg become single quotes so the text can sit inside the quoted MSG field.
	 * The error is built as JSON when the format is "json", case-insensitive, and as plain
	 * STATUS/MSG text otherwise. A null msg becomes empty.
	 */
	private void handleError(String msg, BaseParamsDto baseParams) throws ServiceException {
		String errMessage;
		if ("json".equalsIgnoreCase(baseParams.getFormat())) {
			errMessage = StatusMsgJsonEntity.getJsonString("STATUS=ERROR", "MSG=CLI: " + (msg != null ? msg.replace('"', '\'') : ""));
		} else {
			errMessage = "STATUS=ERROR MSG=\"CLI: " + (msg != null ? msg.replace('"', '\'') : "") + "\"";
		}
		throw new CliCommonErrorException(CCEMessage.OBJECT_NOT_FOUND, errMessage);
	}

}
