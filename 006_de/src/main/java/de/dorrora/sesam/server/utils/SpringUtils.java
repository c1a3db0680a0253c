package de.dorrora.sesam.server.utils;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.dao.IGenericDao;
import de.dorrora.sesam.server.impl.GUIServerImpl;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.sql.DataSource;

import lombok.Generated;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

public final class SpringUtils {

	private static final ContextLogger logger = new ContextLogger(SpringUtils.class);
	private static ApplicationContext ctx;
	private static String dbProduct;
	private static String dbVersion;
	private static volatile Integer dbMajor;
	private static volatile Integer dbMinor;

	public static ApplicationContext init(final ApplicationContext ctx) {
		assert (ctx != null);
		// make sure the common fork join pool is initialized
		ForkJoinPool.commonPool();
		if (SpringUtils.ctx != null) {
			return SpringUtils.ctx;
		}
		SpringUtils.ctx = ctx;
		return ctx;
	}

	@SuppressWarnings("resource")
	public static void initClassPathXmlContext(final String path) {
		assert (StringUtils.isNotBlank(path));
		if (ctx != null) {
			logger.error("initClassPathXmlContext", "SpringContext already initialized. Skipping.");
			return;
		}
		ClassUtils.overrideThreadContextClassLoader(GUIServerImpl.class.getClassLoader());
		init(new ClassPathXmlApplicationContext(path));
	}

	public static ApplicationContext getContext() {
		if (ctx == null) {
			throw new RuntimeException(
					"Spring Context not initialized yet. Make sure to call SpringUtils.init() before trying to get a Context");
		}
		return ctx;
	}

	public static boolean isAvailable() {
		return ctx != null;
	}

	public static <T> T getBean(final Class<T> beanClass) {
		assert (beanClass != null);
		return isAvailable() ? getContext().getBean(beanClass) : null;
	}

	public static Object getBean(final String name) {
		assert (StringUtils.isNotBlank(name));
		return getContext().getBean(name);
	}

	public static List<Class<? extends IRestService>> listServiceBeans() {
		final ArrayList<Class<? extends IRestService>> services = new ArrayList<>();
		if (isAvailable()) {
			final String[] beanNames = getContext().getBeanNamesForAnnotation(RestService.class);
			if (ArrayUtils.isNotEmpty(beanNames)) {
				final List<? extends Class<? extends IRestService>> candidates =
						Stream.of(beanNames).filter(StringUtils::isNotBlank).map(SpringUtils::getBean).filter(Objects::nonNull)
								.map(b -> getServiceClass(b.getClass())).filter(Objects::nonNull).collect(Collectors.toList());
				if (CollectionUtils.isNotEmpty(candidates)) {
					services.addAll(candidates);
				}
			}
			if (CollectionUtils.isNotEmpty(services)) {
				services.sort((o1, o2) -> {
					if (o1 == o2) {
						return 0;
					} else if ((o1 != null && o1.getName() == null) && (o2 != null && o2.getName() == null)) {
						return 0;
					} else if (o1 != null && o1.getName() != null) {
						if (o2 != null && o2.getName() != null) {
							return o1.getName().compareToIgnoreCase(o2.getName());
						}
						return 1;
					}
					return -1;
				});
			}
		}
		return services;
	}

	private static Class<? extends IRestService> getServiceClass(Class<?> clazz) {
		Class<? extends IRestService> c = null;
		if (clazz != null) {
			final Set<Class<?>> interfaces = ClassUtils.getAllInterfacesForClassAsSet(clazz);
			if (CollectionUtils.isNotEmpty(interfaces)) {
				final Optional<Class<?>> candidate =
						interfaces.stream().filter(i -> AnnotationUtils.findAnnotation(i, RestService.class) != null).findFirst();
				if (candidate.isPresent() && ClassUtils.isAssignable(IRestService.class, candidate.get())) {
					c = (Class<? extends IRestService>) candidate.get();
				}
			}
			// a service class that carries the annotation itself (restapi.service.NotificationService)
			if (c == null && clazz.getAnnotation(RestService.class) != null && IRestService.class.isAssignableFrom(clazz)) {
				c = (Class<? extends IRestService>) clazz;
			}
		}
		return c;
	}

	public static boolean isV2Services(final Class<?> clazz) {
		if (clazz != null && ClassUtils.isAssignable(IRestService.class, clazz)) {
			return !ClassUtils.isAssignable(IGenericDao.class, clazz)
					&& !Strings.CS.equals(ClassUtils.getPackageName(clazz), "de.dorrora.sesam.restapi.service");
		}
		return false;
	}

	public static String normalizeBeanName(final String name) {
		if (StringUtils.isBlank(name)) {
			return name;
		}
		String n = name;
		final Map<String, IGenericDao> beans = getContext().getBeansOfType(IGenericDao.class);
		if (MapUtils.isNotEmpty(beans)) {
			final Optional<String> key = beans.keySet().stream().filter(k -> Strings.CI.equals(k, name)).findFirst();
			if (key.isPresent()) {
				final IGenericDao<?, ?> bean = beans.get(key.get());
				if (bean != null) {
					n = Strings.CS.removeEnd(
							StringUtils.substringAfterLast(StringUtils.substringBefore(bean.toString(), "@"), "."),
							"Impl");
				}
			}
		}
		return n;
	}

	public static String getDbProduct() throws Exception {
		if(!isAvailable()) {
			return null;
		}
		if (dbProduct != null) {
			return dbProduct;
		}
		initialize();
		return dbProduct;
	}

	public static String getDbVersion() throws Exception {
		if(!isAvailable()) {
			return null;
		}
		if (dbVersion != null) {
			return dbVersion;
		}
		initialize();
		return dbVersion;
	}

	public static int getDbMajor() {
		if (dbMajor != null) {
			return dbMajor;
		}
		String version = null;
		try {
			version = getDbVersion();
		} catch (Exception e) {
			// ignore
		}
		int major = -1;
		if (Strings.CS.contains(version, ".")) {
			try {
				major = Integer.parseInt(StringUtils.substringBefore(version, "."));
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		if (major > -1) {
			dbMajor = major;
		}
		return major;
	}

	public static int getDbMinor() {
		if (dbMinor != null) {
			return dbMinor;
		}
		String version = null;
		try {
			version = getDbVersion();
		} catch (Exception e) {
			// ignore
		}
		int minor = -1;
		if (Strings.CS.contains(version, ".")) {
			String s = StringUtils.substringAfter(version, ".");
			if (Strings.CS.contains(s, " ")) {
				s = StringUtils.substringBefore(s, " ");
			}
			if (StringUtils.isNotEmpty(s)) {
				try {
					minor = Integer.parseInt(StringUtils.substringBefore(s, "."));
				} catch (NumberFormatException e) {
					// ignore
				}
			}
		}
		if (minor > -1) {
			dbMinor = minor;
		}
		return minor;
	}

	private static void initialize() throws Exception {
		if(!isAvailable()) {
			return;
		}
		final DataSource dataSource = (DataSource) getBean("dataSource");
		if (dataSource != null) {
			try (Connection conn = dataSource.getConnection()) {
				if (conn != null && conn.getMetaData() != null) {
					dbProduct = conn.getMetaData().getDatabaseProductName();
					dbVersion = conn.getMetaData().getDatabaseProductVersion();
				}
			}
		}
	}

	public static boolean isPostgresql() {
		return isDbProduct("PostgreSQL", "H2");
	}

	public static boolean isH2() {
		return isDbProduct("H2");
	}

	private static boolean isDbProduct(final String... dbProduct) {
		assert (ArrayUtils.isNotEmpty(dbProduct));
		String v = null;
		try {
			v = getDbProduct();
		} catch (Exception e) {
			// ignore
		}
		return Strings.CI.equalsAny(v, dbProduct);
	}

	@Generated
	private SpringUtils() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
