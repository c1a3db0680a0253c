/*
 * Runs as a low-priority background thread that keeps walking the channels of a ChannelModel and
 * refreshes each active channel once its poll interval has passed. A refresh parses the channel
 * URL with the informa FeedParser, translates the result into an RssChannel of articles and merges
 * that into the model's channel. Per-channel fetch times live in fetchDataMap, which run reads and
 * updates and initFetchData resets. Other callers set the stopFetch and updateAtOnce flags, which
 * run reads between channels and passes.
 */
package de.dorrora.sesam.rss;

import de.cinek.rssview.Article;
import de.cinek.rssview.Channel;
import de.cinek.rssview.ChannelModel;
import de.cinek.rssview.RssChannel;
import de.cinek.rssview.RssChannelHeader;
import de.cinek.rssview.RssQuery;
import de.nava.informa.core.ChannelIF;
import de.nava.informa.core.ItemGuidIF;
import de.nava.informa.core.ItemIF;
import de.nava.informa.core.ParseException;
import de.nava.informa.core.TextInputIF;
import de.nava.informa.core.UnsupportedFormatException;
import de.nava.informa.impl.basic.Category;
import de.nava.informa.impl.basic.ChannelBuilder;
import de.nava.informa.parsers.FeedParser;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.rss.RssComponent;
import de.dorrora.sesam.model.type.NotificationSeverity;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class fetches rss feeds from configured extern rss channels. If channel
 * has changed the differences will be merged into the channel.
 */
public class ChannelFetcher extends Thread {
	/**
	 * Private class to manage fetch status.
	 */
	private class FetchData {
		/**
		 * Zero means never fetched, so a new entry is due on the first pass for any ordinary poll
		 * interval.
		 */
		private long fetchTimeStamp = 0;

		/**
		 * Default Constructor of FetchData object
		 */
		public FetchData() {
			super();
		}

		/**
		 * @return Returns the time of last fetch.
		 */
		public long getFetchTimeStamp() {
			return fetchTimeStamp;
		}

		/**
		 * Set the time of last fetch.
		 *
		 * @param fetchTimeStamp
		 */
		public void setFetchTimeStamp( long fetchTimeStamp ) {
			this.fetchTimeStamp = fetchTimeStamp;
		}
	}

	private final ChannelModel model;
	/**
	 * Keyed by the Channel objects the model iterator returns; run adds entries for channels that
	 * appear after construction.
	 */
	private final Map<Channel, FetchData> fetchDataMap;
	/**
	 * When set, the next pass ends without the one-second pause and every fetch time is reset, so
	 * all channels are fetched on the pass after.
	 */
	private boolean updateAtOnce;
	/**
	 * Checked only at the top of each loop, so a pass already running finishes before the thread
	 * exits.
	 */
	private boolean stopFetch = false;

	/**
	 * Constructor
	 *
	 * @param model
	 *            The model of channels to fetch.
	 */
	public ChannelFetcher(final ChannelModel model) {
		super("ChannelFetcher");
		setPriority(Thread.MIN_PRIORITY);
		this.model = model;
		this.fetchDataMap = new HashMap<Channel, ChannelFetcher.FetchData>();
		this.updateAtOnce = false;
		initFetchData(model);
	}

	/**
	 * Helper, that initializes the Map, that keeps track of the fetch information
	 * for all channels in the updatedModel
	 *
	 * @param updatedModel
	 */
	protected void initFetchData(final ChannelModel updatedModel) {
		// Puts a fresh FetchData for every channel, replacing existing entries, which resets their
		// fetch time to zero and makes them due at once.
		for (final Iterator<Channel> iter = updatedModel
				.channelIterator(); iter.hasNext();) {
			final Channel channel = iter.next();
			fetchDataMap.put(channel, new FetchData());
		}
	}

	/**
	 * Implements thread-behavior.
	 */
	@Override
	synchronized public void start() {
		// Only delegates to Thread.start; a second call throws IllegalThreadStateException as for
		// any Thread.
		super.start();
	}

	/**
	 * Implements thread-behavior.
	 */
	@Override
	public void run() {
		final ChannelBuilder builder = new ChannelBuilder();

		while (!stopFetch) {
			final long now = System.currentTimeMillis();
			try {
				for (final Iterator<Channel> iter = model
						.channelIterator(); iter.hasNext();) {
					final Channel channel = iter.next();
					// if channel is not active (blocked or removed), skip here
					if (!channel.isActive()) {
						continue;
					}

					FetchData data = fetchDataMap.get(channel);
					if (data == null) {
						// channel not tracked yet
						data = new FetchData();
						fetchDataMap.put(channel, data);
					}

					// The poll interval is taken as seconds: 300 gives 300000 ms, so a channel
					// last fetched at ts is fetched again only once now passes ts + 300000.
					final long pollMillis = channel.getPollInterval() * 1000;
					final long ts = data.getFetchTimeStamp();
					if (now > pollMillis + ts) {
						SesamLogger.getInstance().info(
								"Fetching '" + channel.getName() + "' from URL"
										+ channel.getUrl());
						// fetch channel
						data.setFetchTimeStamp(now);
						// The timestamp was stored before parsing, so a failed fetch still waits a
						// full poll interval before the next try.
						ChannelIF informaChannel = null;
						// The finally block ends this transaction on every path, including each
						// continue below.
						builder.beginTransaction();
						try {
							informaChannel = FeedParser.parse(builder, channel
									.getUrl());
						} catch (final UnknownHostException uhe) {
							SesamLogger.getInstance().warn(
									"No access to notification provider: "
											+ channel.getUrl());
							// Continue skips translation and the 100 ms pause and moves straight
							// to the next channel.
							continue;
						} catch (final UnsupportedFormatException e) {
							// could not be parsed - no feed data found => no
							// action required
							SesamLogger.getInstance().info(
									"Could not find RSS feed for URL: "
											+ channel.getUrl());
							continue;
						} catch (final ParseException e) {
							// could not be parsed - no feed data found => no
							// action required
							SesamLogger.getInstance().info(
									"RSS feed with ParseException for URL: "
											+ channel.getUrl()
											+ "\n" + e.getMessage());
							continue;
						} finally {
							builder.endTransaction();
						}
						// Reached only when the parse threw none of the caught exceptions.
						final Channel translatedChannel = translate(informaChannel);
						// now, update internal model from external channel
						channel.merge(translatedChannel);
					}
					// Short pause between channels, taken whether or not this channel was fetched;
					// an interrupt is only logged and does not end the thread.
					try {
						Thread.sleep(100);
					} catch (final InterruptedException e) {
						SesamLogger.getInstance().info(
								"Interrupted while sleeping", e);
					}
				}
			} catch (final UnknownHostException uhe) {
				SesamLogger.getInstance().info(
						"No access to notification provider ", uhe);
			} catch (final Exception e) {
				// Any other exception, for example from translate, merge or a non-numeric version
				// part, abandons the rest of this pass; the remaining channels are tried on the
				// next one.
				SesamLogger.getInstance().error("Could not fetch Channel ", e);
			}
			// Normally one second separates passes; with updateAtOnce the pause is skipped and all
			// fetch times are reset instead.
			if (!this.updateAtOnce) {
				try {
					Thread.sleep(1000);
				} catch (final InterruptedException iex) {
					SesamLogger.getInstance().info(
							"Interrupted while sleeping", iex);
				}
			} else {
				initFetchData(model);
				this.updateAtOnce = false;
			}
		}
	}

	/**
	 * Copies the header fields, the optional text-input query and the feed items into a new
	 * RssChannel. Each item keeps only its first category, and an item is left out when that
	 * category resolves to NotificationSeverity.IGNORE or its guid version range excludes the kit
	 * version.
	 */
	private Channel translate(final ChannelIF channel) {
		final RssChannel returnValue = new RssChannel();

		final RssChannelHeader header = new RssChannelHeader();
		header.setDescription(channel.getDescription());
		header.setTitle(channel.getTitle());
		if (channel.getImage() != null) {
			header.setIconUrl(channel.getImage().getLocation()
					.toExternalForm());
		}
		if (channel.getLocation() != null) {
			header.setLink(channel.getLocation().toExternalForm());
		}
		returnValue.setHeader(header);

		final RssQuery query = new RssQuery();
		if (channel.getTextInput() != null) {
			final TextInputIF input = channel.getTextInput();
			query.setLink(input.getLink().toExternalForm());
			query.setTitle(input.getTitle());
			query.setName(input.getName());
			query.setDescription(input.getDescription());
			returnValue.setQuery(query);
		}

		for (final Iterator<?> it = channel.getItems().iterator(); it
				.hasNext();) {
			final ItemIF item = (ItemIF) it.next();
			final Iterator<?> tmp = item.getCategories().iterator();
			String category = null;
			if (tmp.hasNext()) {
				final Category o = (Category) tmp.next();
				category = o.getTitle();
			}
			String guidLocation = null;
			final ItemGuidIF guidIf = item.getGuid();
			if (guidIf != null && StringUtils.isNotBlank(guidIf.getLocation())) {
				// also consider the version of the RSS-Guid when using
				// category filter to determine whether to filter or not
				guidLocation = guidIf.getLocation();
				SesamLogger.getInstance().info(
						"guidIf.getLocation() is", guidLocation);
				// The guid location is read as a JSON version range; a mismatch replaces the
				// category with the IGNORE title so the check below drops the item.
				if (!versionMatchesRange(guidLocation)) {
					SesamLogger
							.getInstance()
							.info("Rejected due to constraint applicable for version",
									guidLocation);
					category = NotificationSeverity.IGNORE.getTitle();
				}
			}
			if (NotificationSeverity.fromString(category) == NotificationSeverity.IGNORE) {
				final String message = "ignore article '" + item.getTitle() + "'";
				SesamLogger.getInstance().info(message);
			} else {
				// The link is null when the item has none; the guid location, possibly null, is
				// passed on with the article.
				final Article article = new RssCustomArticle(item.getTitle(),
						(item.getLink() != null) ? item.getLink()
								.toExternalForm() : null,
								item.getDescription(), item.getDate(), category, guidLocation);
				final String message2 = "add article '" + article.getTitle() + "'";
				SesamLogger.getInstance().info(message2);
				returnValue.add(article);
			}
		}

		return returnValue;
	}

	private boolean versionMatchesRange(final String guidLocation) {
		boolean result = true; // return true by default
		// sample guidLocation:
		// {
		// 	"GREATER" : "4.0",
		//	"LESSER" : "8.0"
		// }
		if (StringUtils.isEmpty(guidLocation)) {
			return true;
		}
		final String kitVersion = RssComponent.getKitVersion(); // e.g. 4.1.4.13
		if (kitVersion == null) {
			return true;
		}

		try {
			final JSONObject o = new JSONObject(guidLocation);
			// Keys go through GuidLocationType.fromString, which matches the enum name or its type
			// string ignoring case; unknown keys give UNDEFINED and change nothing.
			final Iterator<String> it = o.keys();
			while (it.hasNext()) {
				final String key = it.next();
				final GuidLocationType guid = GuidLocationType.fromString(key);
				final String value = o.getString(key); // e.g. 4.0
				final int cmp = compareVersions(kitVersion, value);
				SesamLogger.getInstance().debug("JSONObject key = " + key);
				SesamLogger.getInstance().debug("JSONObject value = " + value);
				boolean b;
				switch (guid) {
				// EQUAL assigns the result outright while GREATER and LESSER are ANDed into it, so
				// with mixed keys the outcome depends on the order in which the JSONObject yields
				// them.
				case EQUAL:
					b = false;
					if (cmp == 0) {
						b = true;
					}
					result = b;
					break;
				case GREATER:
					b = false;
					if (cmp > 0) {
						b = true;
					}
					result = result && b;
					break;
				case LESSER:
					b = false;
					if (cmp < 0) {
						b = true;
					}
					result = result && b;
					break;
				case UNDEFINED:
					break;
				default:
					break;
				}

			}
		} catch (final JSONException e) {

			return false;
		}
		return result;
	}

	/**
	 * Compares two dotted version strings part by part; missing parts count as 0.
	 */
	private static int compareVersions(final String a, final String b) {
		final String[] pa = a.split("\\.");
		final String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			final int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			final int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Calls the fetching process to stop.
	 */
	public void stopFetch() {
		// The loop sees this only at its next check, after the current pass and its pause.
		stopFetch = true;
	}

	/**
	 * Force an update of all channels at once.
	 */
	public void updateAtOnce() {
		// Takes effect at the end of the current pass, not immediately.
		this.updateAtOnce = true;
	}

}
