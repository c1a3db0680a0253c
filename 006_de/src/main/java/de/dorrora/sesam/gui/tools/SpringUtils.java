package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.server.impl.GUIServerImpl;
import de.dorrora.sesam.gui.server.RemoteIni;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.cli.CliServiceServer;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.ClassUtils;
import org.sqlite.SQLiteConfig;

public class SpringUtils {
	/**
	 * Value is in seconds and is multiplied by 1000 before use, so "120" becomes a busy_timeout of
	 * 120000 milliseconds.
	 */
	private static final String DEFAULT_SQLITE_BUSY_TIMEOUT = "120";
	private static ApplicationContext ctx;
	/**
	 * Null means not read yet, so every getter call retries initialize until a read succeeds.
	 */
	private static String dbProduct = null;
	private static String dbVersion = null;
	private static ContextLogger logger = new ContextLogger(SpringUtils.class, SesamComponent.SERVER);

	/**
	 * The first stored context wins. Later calls ignore the argument and return the stored one, so
	 * callers should use the return value.
	 */
	public static ApplicationContext init(final ApplicationContext ctx) {
		if (SpringUtils.ctx != null) {
			return SpringUtils.ctx;
		}
		SpringUtils.ctx = ctx;
		return ctx;
	}

	public static ApplicationContext getContext() {
		if (ctx == null) {
			throw new RuntimeException(
					"Spring Context not initialized yet. Make sure to call SpringUtils.init() before trying to get a Context");
		}
		return ctx;
	}

	public static <T>T getBean(Class<T> beanClass) {
		return getContext().getBean(beanClass);
	}

	/**
	 * If a context already exists, a stack trace is printed and a new context is still built, but
	 * init keeps the old one.
	 */
	public static void initClassPathXmlContext(String path) {
		if (ctx != null) {
			new Exception("SpringContext already initialized. Skipping.").printStackTrace();
		}
		// Points the thread context class loader at the loader of GUIServerImpl while the XML
		// context loads.
		ClassUtils.overrideThreadContextClassLoader(GUIServerImpl.class.getClassLoader());
		init(new ClassPathXmlApplicationContext(path));
	}

	public static boolean isAvailable() {
		return ctx != null;
	}

	public static Object getBean(String bean) {
		return getContext().getBean(bean);
	}

	/**
	 * Returns null without a context, and also stays null when initialize hits an SQLException.
	 */
	public static String getDbProduct() {
		if (!isAvailable()) {
			return null;
		}
		if (dbProduct != null) {
			return dbProduct;
		}
		initialize();
		return dbProduct;
	}

	public static String getDbVersion() {
		if (!isAvailable()) {
			return null;
		}
		if (dbVersion != null) {
			return dbVersion;
		}
		initialize();
		return dbVersion;
	}

	/**
	 * Each call opens a fresh connection from the "dataSource" bean, fills both cached fields and
	 * closes the connection.
	 */
	private static void initialize() {
		final String method = "initialize";
		if (!isAvailable()) {
			return;
		}
		Connection conn;
		try {
			DataSource dataSource = (DataSource) getBean("dataSource");
			conn = dataSource.getConnection();
			// Must be set before isSqlite below, whose getDbProduct call then returns this cached
			// value instead of re-entering initialize.
			dbProduct = conn.getMetaData().getDatabaseProductName();
			dbVersion = conn.getMetaData().getDatabaseProductVersion();

			if (isSqlite()) {
				String timeout = DEFAULT_SQLITE_BUSY_TIMEOUT;
				// Reads key gv_sqlite_busy_timeout from section "Params". A missing or blank value
				// keeps the 120-second default.
				String paramTimeout = RemoteIni.getInstance().get("Params", "gv_sqlite_busy_timeout");
				if (StringUtils.isNotBlank(paramTimeout)) {
					timeout = paramTimeout;
				}
				logger.info(method, "Set sqlite busy timeout to " + timeout + " seconds.");

				// Seconds to milliseconds, e.g. "30" gives 30000. A non-numeric value throws
				// NumberFormatException, which the SQLException handler does not catch.
				Long lTimeout = Long.parseLong(timeout) * 1000;
				CliServiceServer infoServiceDao = getBean(CliServiceServer.class);
				SqlParamDto sqlParamDto = new SqlParamDto();
				sqlParamDto.setQuery("PRAGMA busy_timeout=" + Long.toString(lTimeout));
				try {
					infoServiceDao.executeSql(sqlParamDto);
					// In SQLite, temp_store=2 keeps temporary tables in memory. If the first
					// statement throws, this one is skipped.
					sqlParamDto.setQuery("PRAGMA temp_store=2");
					infoServiceDao.executeSql(sqlParamDto);
				} catch (ServiceException e) {
					// failures of the PRAGMA statements are ignored
				}
			}
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private static void initialize2() {
		final String method = "initialize";
		if (!isAvailable()) {
			return;
		}
		Connection conn;
		try {
			DataSource dataSource = (DataSource) getBean("dataSource");
			conn = dataSource.getConnection();
			dbProduct = conn.getMetaData().getDatabaseProductName();
			dbVersion = conn.getMetaData().getDatabaseProductVersion();

			if (isSqlite()) {
				SQLiteConfig config = new SQLiteConfig();
				String timeout = DEFAULT_SQLITE_BUSY_TIMEOUT;
				String paramTimeout = RemoteIni.getInstance().get("Params", "gv_sqlite_busy_timeout");
				if (StringUtils.isNotBlank(paramTimeout)) {
					timeout = paramTimeout;
				}
				logger.info(method, "Set sqlite busy timeout to " + timeout + " seconds.");

				Long lTimeout = Long.parseLong(timeout) * 1000;
				config.setBusyTimeout(lTimeout.intValue());
				config.setTempStore(SQLiteConfig.TempStore.MEMORY);
				String dbname = conn.getMetaData().getURL();
				conn = config.createConnection(dbname);
				dbProduct = conn.getMetaData().getDatabaseProductName();
				dbVersion = conn.getMetaData().getDatabaseProductVersion();
			}
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private static void initializeBroken() {
		final String method = "initialize";
		Connection connection = null;
		DataSource dataSource = (DataSource) getBean("dataSource");
		try {
			connection = dataSource.getConnection();
			if (isSqlite()) {
				String dbname = connection.getMetaData().getURL();
				SQLiteConfig config = new SQLiteConfig();
				String timeout = DEFAULT_SQLITE_BUSY_TIMEOUT;
				String paramTimeout = RemoteIni.getInstance().get("Params", "gv_sqlite_busy_timeout");
				if (StringUtils.isNotBlank(paramTimeout)) {
					timeout = paramTimeout;
				}
				logger.info(method, "Set sqlite busy timeout to " + timeout + " seconds.");
				Long lTimeout = Long.parseLong(timeout) * 1000;
				config.setBusyTimeout(lTimeout.intValue());
				config.setTempStore(SQLiteConfig.TempStore.MEMORY);
				connection = config.createConnection(dbname);
				dbProduct = connection.getMetaData().getDatabaseProductName();
				dbVersion = connection.getMetaData().getDatabaseProductVersion();
			}
			connection.close();
		} catch (SQLException ex) {
			logger.error(method, ex);
		}
	}

	/**
	 * Case-insensitive match on the cached product name; false when no context is set.
	 */
	public static boolean isPostgresql() {
		return "PostgreSQL".equalsIgnoreCase(getDbProduct());
	}

	public static boolean isSqlite() {
		return "SQLite".equalsIgnoreCase(getDbProduct());
	}
}
