/*
 * Runs a manual feed read with debug logging on a logger that writes no log file, then logs the
 * parsed feed and each of its messages.
 */
package de.dorrora.sesam.rss;

import de.dorrora.sesam.gui.common.SesamLogger;

import org.apache.log4j.Level;

public class ReadTest {

	private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	public static void main( final String[] args ) {
		sesamLogger.setLevel(Level.DEBUG);
		final RSSFeedParser parser = new RSSFeedParser(
				"http://feeds.example/?id=625&L=0&tx_push2rss3ds[channel]=4.0.5.20");
		final Feed feed = parser.readFeed();
		sesamLogger.debug(feed.toString());
		for ( final FeedMessage message : feed.getMessages() ) {
			sesamLogger.debug(message.toString());
		}
	}

}
