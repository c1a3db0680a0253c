/*
 * A background thread that loops over the channels of a ChannelModel and refetches each active
 * channel whose poll interval has passed since its last fetch. It parses the feed with informa,
 * translates it into an RssChannel and merges that into the channel. Per-channel last-fetch times
 * live in fetchDataMap. stopFetch ends the loop; updateAtOnce resets all times to zero so every
 * active channel is due on the next pass. translate drops items whose first category maps to
 * IGNORE, and items whose guid location holds a version constraint the installed kit version
 * fails, as judged by versionMatchesRange and compareVersions.
 */
package de.dorrora.sesam.gui.server.rss;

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
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.type.GuidLocationType;
import de.dorrora.sesam.model.type.NotificationSeverity;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Eine Instanz dieser Klasse lädt ein ChannelModel in regelmäßigen Intervallen neu. Es wird jeweils ein
 * Rss-Channel nach vorgegebener Zeit neu geladen. Die Zeitspanne, die zwischen den einzelnen Aktualisierungen liegt (
 * Poll-Interval) kann im ChannelModel für jeden Channel angegeben werden.
 * </p>
 * 
 */
public class ChannelFetcher extends Thread {

	private final ChannelModel model;
	/**
	 * Last-fetch time per channel, read and written by the fetch loop and refilled by
	 * initFetchData.
	 */
	private final Map<Channel, FetchData> fetchDataMap;
	/**
	 * Set by updateAtOnce(); run() acts on it and clears it at the end of a pass.
	 */
	private boolean updateAtOnce;

	/**
	 * Wenn gesetzt, wird das Aktualisieren der Channels beendet.
	 */
	private boolean stopFetch = false;

	/**
	 * Logger dieser Anwendung
	 */
	private static ContextLogger log = new ContextLogger(ChannelFetcher.class, SesamComponent.UNKNOWN);

	/**
	 * <p>
	 * Initialisiert eine neue Instanz dieser Klasse und übergibt das ChannelModel.
	 * </p>
	 * 
	 * @param model
	 *            Das zu initialisierende Channel-Model.
	 */
	public ChannelFetcher(ChannelModel model) {
		super("ChannelFetcher");
		// Minimum priority so feed polling yields to other threads.
		setPriority(MIN_PRIORITY);
		this.model = model;
		fetchDataMap = new HashMap<Channel, FetchData>();
		updateAtOnce = false;
		initFetchData(model);
	}

	/**
	 * Replaces every channel's entry with a timestamp of 0, which makes the channel due on the
	 * next pass because now exceeds pollMillis + 0.
	 */
	protected void initFetchData(ChannelModel updatedModel) {
		Iterator iter = updatedModel.channelIterator();
		while (iter.hasNext()) {
			Channel channel = (Channel) iter.next();
			fetchDataMap.put(channel, new FetchData());
		}
	}

	/**
	 * <p>
	 * Startet den Thread.
	 * </p>
	 */
	@Override
	public synchronized void start() {
		super.start();
	}

	/**
	 * <p>
	 * Diese Methode ruft die Channels nach der vorgegebenen Zeit. Die Zeit beginnt mit dem letzten Abruf des Channels. Für jeden
	 * Channel ist ein eigenes Intervall vorgegeben. Nach dem Aufruf von stopFetch() stoppt das Holen.
	 * </p>
	 */
	@Override
	public void run() {
		String method = "run";
		ChannelBuilder builder = new ChannelBuilder();
		// stopFetch is checked only here, so a stop request waits for the current pass and its
		// sleeps to finish.
		while (!stopFetch) {
			long now = System.currentTimeMillis();
			try {
				Iterator iter = model.channelIterator();
				while (iter.hasNext()) {
					Channel channel = (Channel) iter.next();
					// Inactive channels are skipped before the 10-second sleep below, so they cost
					// no wait.
					if (!channel.isActive()) {
						continue;
					}

					// Channels added to the model later get a zeroed entry here, so they are
					// fetched on the first pass that sees them.
					FetchData data = fetchDataMap.get(channel);
					if (data == null) {
						data = new FetchData();
						fetchDataMap.put(channel, data);
					}

					// The poll interval is in seconds: with 60 and a last fetch at 1,000,000 ms,
					// the channel is due once now passes 1,060,000.
					long pollMillis = channel.getPollInterval() * 1000;
					long ts = data.getFetchTimeStamp();
					if (now > pollMillis + ts) {
						log.info(method, "Fetching '" + channel.getName() + "' from URL " + channel.getUrl());
						// The stamp is set before parsing, so a failed fetch also waits a full
						// interval before it is retried.
						data.setFetchTimeStamp(now);

						ChannelIF informaChannel = null;

						builder.beginTransaction();
						try {
							informaChannel = FeedParser.parse(builder, channel.getUrl());
						} catch (UnknownHostException uhe) {
							log.warn(method, LogGroup.SUB, "No access to notification provider: " + channel.getUrl());
							continue;
						} catch (UnsupportedFormatException e) {
							log.info(method, "Could not find RSS feed for URL: " + channel.getUrl());
							continue;
						} catch (ParseException e) {
							log.info(method, "RSS feed with ParseException for URL: " + channel.getUrl()+"\n"+e.getMessage());
							continue;
						} catch (ConnectException e) {
							log.info(method, "ConnectException: "+e.getMessage());
							continue;
						} finally {
							builder.endTransaction();
						}

						channel.merge(translate(informaChannel));
					}
					try {
						// Runs after every active channel, fetched or not, so a pass over n active
						// channels lasts about 10·n seconds. An interrupt is only logged.
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						log.info(method, "Interrupted while sleeping"+e.getMessage());
					}
				}
			} catch (UnknownHostException uhe) {
				log.info(method, "No access to notification provider "+uhe.getMessage());
			} catch (Exception e) {
				log.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Could not fetch Channel "+e.getMessage());
			}

			// Between passes the loop either sleeps 10 seconds or, when an update was requested,
			// zeroes all timestamps and starts the next pass at once.
			if (!updateAtOnce) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException iex) {
					log.info(method, "Interrupted while sleeping"+iex.getMessage());
				}
			} else {
				initFetchData(this.model);
				updateAtOnce = false;
			}
		}
	}

	/**
	 * Copies the header and the optional text-input query, then turns each item into an
	 * RssCustomArticle. The item's category is the title of its first category, and the guid
	 * location is kept alongside.
	 */
	private Channel translate(ChannelIF channel) {
		String method = "translate";
		RssChannel returnValue = new RssChannel();
		RssChannelHeader header = new RssChannelHeader();
		header.setDescription(channel.getDescription());
		header.setTitle(channel.getTitle());
		if (channel.getImage() != null) {
			header.setIconUrl(channel.getImage().getLocation().toExternalForm());
		}
		if (channel.getLocation() != null) {
			header.setLink(channel.getLocation().toExternalForm());
		}
		returnValue.setHeader(header);
		
		RssQuery query = new RssQuery();
		if (channel.getTextInput() != null) {
			TextInputIF input = (TextInputIF) channel.getTextInput();
			query.setLink(input.getLink().toExternalForm());
			query.setTitle(input.getTitle());
			query.setName(input.getName());
			query.setDescription(input.getDescription());
			returnValue.setQuery(query);
		}

		String kitVersion = RssComponent.getKitVersion();
		log.info(method, "installed kit version is " + kitVersion);

		for (Object element : channel.getItems()) {
			ItemIF item = (ItemIF) element;
			Iterator it = item.getCategories().iterator();
			String category = null;
			if (it.hasNext()) {
				Category o = (Category) it.next();
				category = o.getTitle();
			}
			String guidLocation = null;
			ItemGuidIF guidIf = item.getGuid();
			if (guidIf != null && StringUtils.isNotBlank(guidIf.getLocation())) {
				guidLocation = guidIf.getLocation();
				log.info(method, "guidIf.getLocation() is " + guidLocation);
				if (!versionMatchesRange(guidLocation)) {
					// articles whose version range does not match the installed kit are ignored
					log.info(method, "Rejected due to constraint applicable for version" + guidLocation);
					// Marking the item IGNORE makes the check below drop it.
					category = NotificationSeverity.IGNORE.getTitle();
				}
				
			}
			if(NotificationSeverity.fromString(category) == NotificationSeverity.IGNORE) {
				String message = "ignore article '" + item.getTitle() + "'";
				log.info(method, message);
				continue;
			}
			Article article = new RssCustomArticle(item.getTitle(), (item.getLink() != null ? item.getLink().toExternalForm()
					: null), item.getDescription(), item.getDate(), category, guidLocation);
			log.info(method, "add article '" + article.getTitle() + "'");
			returnValue.add(article);
		}
		return returnValue;
	}
	
	/**
	 * Reads guidLocation as a JSON object whose keys GuidLocationType turns into EQUAL, GREATER or
	 * LESSER, each paired with a version string. It returns true when the location is empty or no
	 * kit version is known, and false when the location is not valid JSON. GREATER and LESSER are
	 * combined with AND, while EQUAL replaces the result outright, so the outcome can depend on
	 * key order. Example: kit 2.1 with GREATER 2.0 and LESSER 3.0 gives cmp 1 and -1, which is
	 * accepted.
	 */
	private static boolean versionMatchesRange(String guidLocation) {
		String method = "versionMatchesRange";
		boolean result = true;
		if (StringUtils.isEmpty(guidLocation)) {
			return true;
		} else {
			String kitVersion = RssComponent.getKitVersion();
			if (kitVersion == null) {
				return true;
			}
			try {
				JSONObject o = new JSONObject(guidLocation);
				@SuppressWarnings("unchecked")
				Iterator<String> it = o.keys();
				while (it.hasNext()) {
					String key = it.next();
					GuidLocationType guid = GuidLocationType.fromString(key);
					String value = o.getString(key);
					int cmp = compareVersions(kitVersion, value);
					log.debug(method, "JSONObject key = " + key);
					log.debug(method, "JSONObject value = " + value);
					boolean b = false;
					switch(guid) {
					case EQUAL:
						b = (false);
						if (cmp == 0) {
							b = (true);
						}
						result = b;
						break;
					case GREATER:
						b = (false);
						if (cmp > 0) {
							b = (true);
						}
						result = result && b;
						break;
					case LESSER:
						b = (false);
						if (cmp < 0) {
							b = (true);
						}
						result = result && b;
						break;
					}
				}
				return result;
			} catch (JSONException e) {
				return false;
			}
		}
	}

	/**
	 * Compares two dotted version strings part by part; missing parts count as 0.
	 */
	private static int compareVersions(String a, String b) {
		// Compares numerically, not as text: 1.10 against 1.9 gives 1 because 10 > 9, and 4.4.3
		// against 4.4 gives 1 because the missing third part counts as 0.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Takes effect only when run() next reaches the top of its loop.
	 */
	public void stopFetch() {
		stopFetch = true;
	}

	/**
	 * Takes effect at the end of the current pass, which then skips its 10-second pause.
	 */
	public void updateAtOnce() {
		updateAtOnce = true;
	}

	// ----------------------------------------------------------------------------------------------------------------
	// inner classes
	// ----------------------------------------------------------------------------------------------------------------

	private class FetchData {
		/**
		 * 0 means never fetched, so the channel is due at once.
		 */
		private long fetchTimeStamp = 0l;

		public FetchData() {
		}

		public long getFetchTimeStamp() {
			return fetchTimeStamp;
		}

		public void setFetchTimeStamp(long fetchTimeStamp) {
			this.fetchTimeStamp = fetchTimeStamp;
		}
	}
}
