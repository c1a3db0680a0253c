// Stand-in for de.cinek.rssview.io.HsqldbDataStore of the RSSView library (not served by Maven Central): keeps the
// subscriptions in the table CHANNELS of an HSQLDB database: a file database .rssview/rssview in the user's home
// directory when stand-alone, else the database rssview of an HSQLDB server on this machine. The HSQLDB driver must be
// on the class path. Written from this project's callers.
package de.cinek.rssview.io;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import de.cinek.rssview.Channel;
import de.cinek.rssview.ChannelModel;

public class HsqldbDataStore implements DataStore {

	private final String url;

	public HsqldbDataStore() {
		this(false);
	}

	public HsqldbDataStore(boolean standalone) {
		url = standalone
				? "jdbc:hsqldb:file:" + new File(new File(System.getProperty("user.home"), ".rssview"), "rssview")
				: "jdbc:hsqldb:hsql://localhost/rssview";
	}

	@Override
	public void persist(ChannelModel model) throws DataStoreException {
		try (Connection connection = DriverManager.getConnection(url, "SA", "")) {
			connection.setAutoCommit(false);
			try (Statement statement = connection.createStatement()) {
				statement.execute("CREATE TABLE IF NOT EXISTS CHANNELS (NAME VARCHAR(1024), URL VARCHAR(4096),"
						+ " POLL_INTERVAL INTEGER, ACTIVE BOOLEAN)");
				statement.execute("DELETE FROM CHANNELS");
			}
			try (PreparedStatement insert = connection
					.prepareStatement("INSERT INTO CHANNELS (NAME, URL, POLL_INTERVAL, ACTIVE) VALUES (?, ?, ?, ?)")) {
				for (Iterator<Channel> it = model.channelIterator(); it.hasNext();) {
					Channel channel = it.next();
					insert.setString(1, channel.getName());
					insert.setString(2, channel.getUrl());
					insert.setInt(3, channel.getPollInterval());
					insert.setBoolean(4, channel.isActive());
					insert.executeUpdate();
				}
			}
			connection.commit();
		} catch (SQLException e) {
			throw new DataStoreException("cannot write to " + url, e);
		}
	}
}
