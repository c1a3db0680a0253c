/*
 * Stores key/value properties as rows of one database table, each row scoped by a component name
 * and a user, on top of AbstractConfiguration. Every read goes through select, which builds its
 * WHERE clause with where and binds name, user and, when given, key as parameters 1 to 3. Every
 * write goes through execute, which binds the same three and then the values. Each call opens and
 * closes its own connection from the data source, so no state is held between calls beyond the
 * constructor's settings. SQL failures are not thrown but passed to fireError with the matching
 * event type.
 */
package de.dorrora.sesam.gui.common.prefs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.configuration.AbstractConfiguration;

/**
 * The properties of one component (name column) and one GUI user (user column) in a key/value
 * table of the data source, as PerUserDBPreferences reads and writes them.
 */
public class PerUserDatabaseConfiguration extends AbstractConfiguration {

	private final DataSource datasource;
	private final String table;
	private final String nameColumn;
	private final String userColumn;
	private final String keyColumn;
	private final String valueColumn;
	private final String name;
	private final String user;

	public PerUserDatabaseConfiguration(DataSource datasource, String table, String nameColumn, String userColumn,
			String keyColumn, String valueColumn, String name, String user) {
		this.datasource = datasource;
		this.table = table;
		this.nameColumn = nameColumn;
		this.userColumn = userColumn;
		this.keyColumn = keyColumn;
		this.valueColumn = valueColumn;
		this.name = name;
		this.user = user;
	}

	/**
	 * Shared tail of SELECT and DELETE: with a null key it has two placeholders, otherwise three,
	 * matching what select binds. For table "preferences" and a key it reads " FROM preferences
	 * WHERE pref_node = ? AND pref_user = ? AND pref_key = ?".
	 */
	private String where(String key) {
		return " FROM " + table + " WHERE " + nameColumn + " = ? AND " + userColumn + " = ?"
				+ (key != null ? " AND " + keyColumn + " = ?" : "");
	}

	/**
	 * The values of the column in the rows of this component and user (and of the key, if one is given).
	 */
	private List<Object> select(String column, String key) {
		List<Object> result = new ArrayList<Object>();
		try (Connection conn = datasource.getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT " + column + where(key))) {
			ps.setString(1, name);
			ps.setString(2, user);
			if (key != null) {
				ps.setString(3, key);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					result.add(rs.getObject(1));
				}
			}
		} catch (SQLException e) {
			// The list gathered so far is still returned, so a failed read looks like a partial or
			// empty result to the caller.
			fireError(EVENT_READ_PROPERTY, key, null, e);
		}
		return result;
	}

	/**
	 * Runs the statement with the component, user and key as its first parameters and the values after them.
	 */
	private void execute(int event, String sql, String key, Object... values) {
		try (Connection conn = datasource.getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.setString(1, name);
			ps.setString(2, user);
			ps.setString(3, key);
			for (int i = 0; i < values.length; i++) {
				// Values are bound as text, so an int 5 is stored as "5" and true as "true"; a
				// null value becomes SQL NULL.
				ps.setString(4 + i, values[i] != null ? String.valueOf(values[i]) : null);
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			fireError(event, key, values.length > 0 ? values[0] : null, e);
		}
	}

	@Override
	public Object getProperty(String key) {
		List<Object> values = select(valueColumn, key);
		if (values.isEmpty()) {
			return null;
		}
		// One matching row gives the value itself; several rows for the same key, as repeated adds
		// leave, come back as a list.
		return values.size() == 1 ? values.get(0) : values;
	}

	@Override
	protected void addPropertyDirect(String key, Object value) {
		execute(EVENT_ADD_PROPERTY, "INSERT INTO " + table + " (" + nameColumn + ", " + userColumn + ", " + keyColumn + ", "
				+ valueColumn + ") VALUES (?, ?, ?, ?)", key, value);
	}

	@Override
	protected void clearPropertyDirect(String key) {
		// Deletes every row of the key for this component and user, so all values of a
		// multi-valued key go at once.
		execute(EVENT_CLEAR_PROPERTY, "DELETE" + where(key), key);
	}

	@Override
	public boolean isEmpty() {
		// Runs without a key filter, so any row of this component and user makes the configuration
		// non-empty.
		return select(keyColumn, null).isEmpty();
	}

	@Override
	public boolean containsKey(String key) {
		return !select(keyColumn, key).isEmpty();
	}

	@Override
	public Iterator<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		// One entry per row, so a key holding several values is listed several times.
		for (Object key : select(keyColumn, null)) {
			keys.add(String.valueOf(key));
		}
		return keys.iterator();
	}
}
