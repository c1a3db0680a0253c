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
import de.nava.informa.core.TextInputIF;
import de.nava.informa.core.UnsupportedFormatException;
import de.nava.informa.impl.basic.Category;
import de.nava.informa.impl.basic.ChannelBuilder;
import de.nava.informa.parsers.FeedParser;
import de.nava.informa.utils.ParserUtils;
import de.dorrora.sesam.gui.client.notification.NotificationConverter;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.rss.RssComponent;
import de.dorrora.sesam.gui.server.rss.RssCustomArticle;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <i>ChannelFetcher</i>: Runs 'forever' and
 * fetches all channels which poll interval is passed and updates the channel
 * with its articles. All sleepintervalls in this class can be changed with an
 * other value than 1000ms and 100ms
 */
public class ChannelFetcher extends Thread {
    /** Reference to the model which provides the channels */
    private final ChannelModel model;

    /** map with available channels */
    private final Map fetchDataMap;

    /** should the channel updated at the next try */
    private boolean updateAtOnce;

    /** stops the endless while loop in run */
    private boolean stopFetch = false;

    private static final Log log = LogFactory.getLog(ChannelFetcher.class);

    /**
     * create the fetcher with a reference to the provided model
     * 
     * @param model
     */
    public ChannelFetcher(ChannelModel model) {
        super("ChannelFetcher");
        // Runs at minimum priority so polling feeds yields to other threads of the same process.
        this.setPriority(Thread.MIN_PRIORITY);
        this.model = model;
        this.fetchDataMap = new HashMap();
        this.updateAtOnce = false;
        // Every channel known now gets a zero time stamp, so all of them are due on the first
        // pass.
        this.initFetchData(this.model);
    }

    /**
     * initialize any Channel from the given model
     * 
     * @param updatedModel
     */
    protected void initFetchData(ChannelModel updatedModel) {
        Iterator iter = updatedModel.channelIterator();
        while (iter.hasNext()) {
            Channel channel = (Channel) iter.next();
            this.fetchDataMap.put(channel, new FetchData());
        }
    }

    /**
     * start the thread
     */
    public synchronized void start() {
        super.start();
    }

    /**
     * endless loop for fetching the channels from the model
     */
    public void run() {
        ChannelBuilder builder = new ChannelBuilder();

        // The flag is checked only between passes, so a stop can wait for a full pass over all
        // channels plus the one second pause.
        while (!this.stopFetch) {

            // Taken once per pass: every channel in this pass is compared against the same time,
            // even though each active channel adds a 100 ms sleep.
            long now = System.currentTimeMillis();
            try {
                Iterator iter = this.model.channelIterator();

                while (iter.hasNext()) {
                    Channel channel = (Channel) iter.next();
                    if (!channel.isActive())
                        continue;

                    FetchData data = (FetchData) this.fetchDataMap.get(channel);
                    // Channels added to the model after construction get a zero time stamp here,
                    // so they are fetched on the first pass that sees them.
                    if (data == null) {
                        data = new FetchData();
                        this.fetchDataMap.put(channel, data);
                    }
                    // The poll interval is in seconds. The cast to long comes before the
                    // multiplication so large intervals cannot overflow int, e.g. 3600 s gives
                    // 3,600,000 ms.
                    long pollMillis = ((long) channel.getPollInterval()) * 1000;
                    long ts = data.getFetchTimeStamp();

                    // Strictly greater: with an interval of 600 s fetched at time t, the channel
                    // is due again on the first pass after t + 600,000 ms. A zero time stamp is
                    // always due.
                    if (now > (pollMillis + ts)) {
                        if (log.isDebugEnabled()) {
                            log.debug(ParserUtils.formatDate(new Date()));
                            log.debug("Fetching channel '" + channel + "' from URL " + channel.getUrl());
                        }
                        // The time stamp is set before parsing, so a failed fetch still waits a
                        // full interval before the next try.
                        data.setFetchTimeStamp(now);
                        builder.beginTransaction();
                        ChannelIF informaChannel = null;
                        try {
                            informaChannel = FeedParser.parse(builder, channel.getUrl());
                        } catch (UnknownHostException uhe) {
                            SesamLogger.getInstance().warn("No access to notification provider: " + channel.getUrl());
                            // The finally block still ends the transaction before continuing. This
                            // continue also skips the 100 ms sleep for this channel.
                            continue;
                        } catch(UnsupportedFormatException ufe) {
                            SesamLogger.getInstance().info("Could not find RSS feed for URL: " + channel.getUrl());
                            continue;
                        } finally {
                            builder.endTransaction();
                        }
                        // Items filtered out in translate never reach the channel.
                        channel.merge(translate(informaChannel));
                    }

                    // Sleep a while to give opportunity to stop this
                    // thread.
                    try {
                        // Applies only to active channels, whether fetched or not; inactive
                        // channels are skipped without a pause.
                        Thread.sleep(100);
                    } catch (InterruptedException iex) {
                        if (log.isDebugEnabled()) {
                            log.debug("Interrupted while sleeping", iex);
                        }
                    }
                }
            } catch (UnknownHostException uhe) {
                if (log.isErrorEnabled()) {
                    log.error("No access to notification provider ", uhe);
                }
            }
            catch (Exception ex) {
                // Any exception ends the rest of this pass; the remaining channels are checked
                // again on the next pass.
                if (log.isErrorEnabled()) {
                    log.error("Could not fetch Channel ", ex);
                }
            }

            // A pending immediate update skips the one second pause. It takes effect only after
            // the current pass ends.
            if (!this.updateAtOnce) {
                // Sleep a while to give opportunity to stop this
                // thread.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException iex) {
                    if (log.isDebugEnabled()) {
                        log.debug("Interrupted while sleeping", iex);
                    }
                }
            } else {
                // reset all fetch time stamps so every channel is fetched again
                this.initFetchData(this.model);
                // Cleared after the reset, so one request causes exactly one immediate round.
                this.updateAtOnce = false;
            }
        }
    }

    /**
     * Builds an RssChannel from the parsed feed. Only the first category title of an item is used.
     * The query is set only when the feed has a text input. Items whose category is "ignore", or
     * whose guid fails the version check, are dropped.
     */
    private Channel translate(ChannelIF channel) {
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
            TextInputIF input = channel.getTextInput();
            query.setLink(input.getLink().toExternalForm());
            query.setTitle(input.getTitle());
            query.setName(input.getName());
            query.setDescription(input.getDescription());
            returnValue.setQuery(query);
        }

        Iterator itemIter = channel.getItems().iterator();

        while (itemIter.hasNext()) {
            Object element = itemIter.next();
            ItemIF item = (ItemIF) element;
            Iterator categoryIter = item.getCategories().iterator();
            String category = null;
            if (categoryIter.hasNext()) {
                Category firstCategory = (Category) categoryIter.next();
                category = firstCategory.getTitle();
            }

            String guidLocation = null;
            ItemGuidIF guidIf = item.getGuid();
            if (guidIf != null) {
                guidLocation = guidIf.getLocation();
                // A guid outside the version range overrides whatever category the item had.
                if (!this.versionMatchesRange(guidLocation))
                    category = "ignore";
            }

            if ("ignore".equals(category)) {
                String message = "ignore article '" + item.getTitle() + "'";

                if (log.isDebugEnabled()) {
                    log.debug(message);
                }
                continue;
            }

            // A missing item link becomes a null link string.
            Article article = new RssCustomArticle(item.getTitle(),
                                                   item.getLink() != null ? item.getLink().toExternalForm() : null,
                                                   item.getDescription(), item.getDate(), category, guidLocation);

            if (log.isDebugEnabled()) {
                log.debug("add article '" + article.getTitle() + "'");
            }
            returnValue.add(article);
        }
        return returnValue;
    }

    /**
     * The guid location is read as a JSON object whose keys map to a rule type and whose values
     * are version strings. When no kit version is known, every item passes.
     */
    private boolean versionMatchesRange(String guidLocation) {
    	boolean result = true;
        String kitVersion = RssComponent.getKitVersion();
        if (kitVersion == null)
            return true;

        // Versions are compared part by part, e.g. "4.4.3" against "4.10". A part that is not
        // numeric throws NumberFormatException, and it is not caught here.
        
        try
		{
			JSONObject json = new JSONObject(guidLocation);
			Iterator<String> it = json.keys();
	    	while (it.hasNext())
	    	{
	    		String key = it.next();
	    		int guid = NotificationConverter.getGuid(key);
	        	String value = json.getString(key);
		        int cmp = compareVersions(kitVersion, value);
		        System.out.println("JSONObject key = " + key);
		        System.out.println("JSONObject value = " + value);
		        /*
		         * Check for specific types of version in Notifications.
		         * 1 = Notification only if current Version == related version
		         * 2 = Notification only if current Version < related version
		         * 3 = Notification only if current Version > related version
		         */
				boolean b = false;
				// Type 1 sets the result outright, while types 2 and 3 can only turn it false.
				// Unknown types leave the result unchanged.
				switch (guid)
				{
					case 1:
						b = false;
						if (cmp == 0) b = true;
						result = b;
						break;
					case 2:
						b = false;
						if (cmp < 0) b = true;
						result = result && b;
						break;
					case 3:
						b = false;
						if (cmp > 0) b = true;
						result = result && b;
						break;
					default:
						break;
				}
	    	}
		}
		catch (JSONException e)
		{
			// A guid location that is not a JSON object makes the item ignored.
			result = false;
		}
        return result;
    }

    /**
     * Compares two dotted version strings part by part; missing parts count as 0.
     */
    private static int compareVersions(String a, String b) {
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
     * stops the current loop
     */
    public void stopFetch() {
        // Read by the fetch thread only at the start of the next pass.
        this.stopFetch = true;
    }

    /**
     * a next loop should be started without waiting to set the fetchTimeStamp
     * of any channel to zero
     */
    public void updateAtOnce() {
        // Read by the fetch thread when the current pass ends.
        this.updateAtOnce = true;
    }

    /**
     * A zero time stamp means the channel is due on the next pass.
     */
    private class FetchData {
        private long fetchTimeStamp;

        /**
         * 
         * create a new fetchTimeStamp set it to zero
         * 
         */
        public FetchData() {
            this.fetchTimeStamp = 0;
        }

        /**
         * get the current fetchTimeStamp
         * 
         * @return
         */
        public long getFetchTimeStamp() {
            return this.fetchTimeStamp;
        }

        /**
         * set the fetchTimeStamp to a value
         * 
         * @param fetchTimeStamp
         */
        public void setFetchTimeStamp(long fetchTimeStamp) {
            this.fetchTimeStamp = fetchTimeStamp;
        }
    }

}
