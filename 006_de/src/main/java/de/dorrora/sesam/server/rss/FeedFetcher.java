package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.restapi.core.rss.RssUtils;
import de.dorrora.sesam.server.rss.interfaces.IEntry;
import de.dorrora.sesam.server.rss.interfaces.IFeed;
import de.dorrora.sesam.server.rss.interfaces.IFeedModel;
import de.dorrora.sesam.server.rss.reader.Item;
import de.dorrora.sesam.server.rss.reader.RssReader;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import lombok.Generated;

import org.apache.commons.lang3.StringUtils;

/**
 * Thread which monitors checks the fetch intervals of the configured RSS
 * feeds.
 */
public class FeedFetcher extends Thread {

    private final IFeedModel model;
    private final Map<IFeed, FetchData> fetchDataMap;
    private boolean stopFetch = false;

    // -- logging
	private static final ContextLogger logger = new ContextLogger(FeedFetcher.class);

    /**
     * Class to keep track of last fetch timestamps.
     */
    private static class FetchData {

        private long fetchTimeStamp = 0;

        /**
		 * Creates a new FetchData
		 */
		public FetchData() {
            // Default constructor
        }

		/**
         * Sets the last fetch timestamp
         */
		@Generated
        public void setFetchTimeStamp(final long fetchTimeStamp) {
            this.fetchTimeStamp = fetchTimeStamp;
        }

        /**
         * Gets the last fetch timestamp in milliseconds
         * after January 1, 1970
         */
		@Generated
        public long getFetchTimeStamp() {
            return fetchTimeStamp;
        }

    }

    /**
     * Create a new feed fetcher instance
     */
    public FeedFetcher(IFeedModel model) {
        super("FeedFetcher");
        setPriority(Thread.MIN_PRIORITY);
        this.model = model;
        fetchDataMap = new HashMap<>();
        initFetchData(model);
    }

    protected void initFetchData(IFeedModel model) {
        TreePathIterator iter = model.feedIterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            if (o instanceof IFeed) {
                fetchDataMap.put((IFeed) o, new FetchData());
            }
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see java.lang.Thread#run()
     */
    @Override
	public void run() {
    	String method = "run";
        RssReader reader = new RssReader();
        // -- main loop
        while (!stopFetch) {
            long now = System.currentTimeMillis();
            try {
                TreePathIterator iter = model.feedIterator();
                while (iter.hasNext()) {
                    Object o = iter.next();
                    if (o instanceof IFeed) {
                        IFeed feed = (IFeed) o;
                        if (!feed.isActive()) {
                            continue;
                        }
                        FetchData data = fetchDataMap.computeIfAbsent(feed, k -> new FetchData());
                        assert (data != null);
                        long pollMillis = feed.getPollInterval() * 1000L;
                        long ts = data.getFetchTimeStamp();
                        if (now > pollMillis + ts) {
                        	logger.trace(method, "Fetching '" + feed.getName() + "' from URL " + feed.getUrl());
                            data.setFetchTimeStamp(now);
                            Stream<Item> items = reader.read(feed.getUrl());
                            if (items != null) {
                                feed.merge(translate(items));
                            }
                        }
                        // -- take a short nap between feeds
                        try {
            				Thread.sleep(10000);
            			} catch (InterruptedException e) {
            				// do nothing
            			}
                    }
                }
            } catch (UnknownHostException uhe) {
            	logger.warn(method, "No access to notification provider " + uhe.getMessage());
            } catch (Exception e) {
                logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Could not fetch RSS news feed. Cause: " + e);
            }
            // -- take a (long) nap after feeding
            try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				// do nothing
			}
        }
    }

   private IFeed translate(Stream<Item> items) {
        assert (items != null);
        String method = "translate";
        RssFeed returnValue = new RssFeed();
        String kitVersion = RssComponent.getKitVersion();
        logger.trace(method, "installed kit version is " + kitVersion);
        items.forEach(item -> {
        	logger.trace(method, "item: " + item.toString());
            String category = item.getCategory();
            String guidLocation = item.getGuid();
            if (StringUtils.isNotBlank(guidLocation)) {
            	logger.trace(method, "guid is " + guidLocation);
            	if (!RssUtils.versionMatchesRange(guidLocation, kitVersion)) {
            		logger.info(method, "Rejected due to constraint applicable for version " + guidLocation);
            		category = NotificationSeverity.IGNORE.getTitle();
            	}
            }
            if (NotificationSeverity.fromString(category) == NotificationSeverity.IGNORE) {
            	String message = new StringBuilder("Ignore item '").append(item.getTitle()).append("'").toString();
            	logger.info(method, message);
            } else {
	            IEntry entry = new RssCustomEntry(item.getTitle(), item.getLink(), item.getDescription(),
	                StringUtils.isNotBlank(item.getPubDate()) ? HumanDate.toDate(item.getPubDate()) : null, category, guidLocation);
	            logger.trace(method, "add entry '" + entry.getTitle() + "'");
	            returnValue.add(entry);
            }
        });
        return returnValue;
    }

    public void stopFetch() {
        stopFetch = true;
    }

}
