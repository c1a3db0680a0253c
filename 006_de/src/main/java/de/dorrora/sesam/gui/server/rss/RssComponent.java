/*
 * Starts and drives the RSS reader on the server. setUp builds the feed model, a notifier and a
 * fetcher, turns the configured default feed URLs into RssFeed nodes polled at a configured
 * interval, starts the fetcher and attaches one model listener. When the model reports a feed
 * added or changed, decodeFeedModel walks every entry and looks up a stored notification by title
 * and publishing date. It creates and stores one for new entries that carry a category, and passes
 * open notifications to NotificationHandler. All state is static, so setUp must run before
 * updateInterval, and the listener callbacks rely on the model that setUp stored.
 */
package de.dorrora.sesam.gui.server.rss;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.types.DefaultsKeys;
import de.dorrora.sesam.gui.remote.notification.NotificationHandler;
import de.dorrora.sesam.gui.server.RemoteIni;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.NotificationsDao;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

public class RssComponent {
	private static ContextLogger logger = new ContextLogger (RssComponent.class, SesamComponent.CLIENT);

    /**
     * Model and fetcher created by setUp; each call to setUp replaces both.
     */
    private static RssFeedModel feedModel;
    private static FeedFetcher fetcher;

    /**
     * Cache of the expanded feed URLs. Only a successful build is stored, so a null result is
     * retried on the next call.
     */
    private static String[] defaultFeeds = null;

    /**
     * Single listener instance, created lazily by getFeedModelListener and reused across setUp
     * calls.
     */
    private static IFeedEventListener feedEventListener = null;

    private RssComponent() { }

    /**
     * Reads the feed URL setting through the defaults DAO bean. A ServiceException yields null,
     * which getDefaultFeeds treats like an unset value.
     */
    private static String getDefaultFeedUrl() {
		try {
			return SpringUtils.getBean(DefaultsDaoServer.class).getSesamDefault(DefaultsKeys.FEED_URL);
		} catch (ServiceException e) {
			return null;
		}
    }

    /**
     * Same lookup for the poll interval in minutes; a null result on ServiceException makes setUp
     * keep its default.
     */
    private static String getDefaultFeedIntervall() {
		try {
			return SpringUtils.getBean(DefaultsDaoServer.class).getSesamDefault(DefaultsKeys.FEED_INTERVAL);
		} catch (ServiceException e) {
			return null;
		}
    }

    /**
     * Takes the text between the first and last comma of the SETUP version entry. For example,
     * "a,1.2.3,b" gives beginIndex 2, endIndex 7 and "1.2.3". Returns null when the entry is
     * missing.
     */
    public static String getKitVersion() {
    	RemoteIni remoteIni = RemoteIni.getInstance();
    	String serverVersion = remoteIni.get("SETUP", "version");

        if (serverVersion == null) {
        	return null;
        }

        int beginIndex = serverVersion.indexOf(",") + 1;
        int endIndex   = serverVersion.lastIndexOf(",");
        String kitVersion = serverVersion.substring (beginIndex, endIndex);

        return kitVersion;
    }

    private static String getGvServer() {
    	RemoteIni remoteIni = RemoteIni.getInstance();
    	String server = remoteIni.get("SERVER", "gv_server");
        return server;
    }

    /**
     * Host written into each created notification; reads the same entry as getGvServer.
     */
    private static String getGvServerClient() {
    	RemoteIni remoteIni = RemoteIni.getInstance();
        return remoteIni.get("SERVER", "gv_server");
    }
    
    /**
     * Expands the comma-separated URL setting into concrete feed URLs. Entries containing {x.x}
     * become one URL per version prefix of the kit version; other entries are taken as they are
     * after trimming.
     */
    private static String[] getDefaultFeeds() {
    	String method = "getDefaultFeeds";
        if (defaultFeeds == null) {

        	// A comma separated list of default feed URLs which can give a version
        	String retVal = getDefaultFeedUrl();

        	if (retVal == null || retVal.isEmpty()) {
        		return null;
        	}

        	String kitVersion = getKitVersion();

        	if (kitVersion == null) {
        		return null;
        	}

        	// create the list of complete versions
        	Vector<String> vKits = new Vector<String>();

        	// Collects the kit version and each shorter prefix while a dot remains after position
        	// 0, cutting at the last dot. "4.4.3" yields "4.4.3", then "4.4", and stops at "4". A
        	// version with no dot leaves the list empty, so templated entries then produce no URL.
        	while (kitVersion.indexOf(".") > 0) {
        		vKits.add(kitVersion);
        		kitVersion = kitVersion.substring(0, kitVersion.lastIndexOf(46));
        	}


        	StringTokenizer st = new StringTokenizer (retVal, ",");
        	Vector<String> v = new Vector<String>();

        	String token = new String();

        	while (st.hasMoreTokens()) {
        		token  = st.nextToken();

        		if (token.contains("{x.x}")) {
        			for (int i=0; i<vKits.size(); i++) {
        				String feed = token;
        				String feedID = (String)vKits.elementAt(i);
        				String languageFlag = getLanguageFlag();

        				// Substitutes the version plus an encoded language suffix, "de" when the
        				// flag is "2" and "en" otherwise; {x} is then filled with the raw flag.
        				feed = feed.replace("{x.x}", feedID + "%20%28" + (languageFlag.equals("2")?"de":"en") + "%29");
        				if (token.contains("{x}")) {
        					feed = feed.replace ("{x}", languageFlag);
        				}
        				v.add(feed.trim());
        				logger.debug(method, feed.trim());
        			}
        		} else {
        			v.add(token.trim());
        			logger.debug(method, token.trim());
        		}
        	}

            defaultFeeds = v.toArray(new String[v.size()]);
        }

        return defaultFeeds;
    }

    /**
     * Returns "2" when the JVM default locale language is German, else "0". The value is used both
     * as the {x} substitute and to pick the suffix.
     */
    private static String getLanguageFlag() {
    	String flag = "0";

    	String lang = java.util.Locale.getDefault().getLanguage();

    	if (lang.equals(Locale.GERMAN.getLanguage())){
    		flag = "2";
    	}

    	return flag;
    }

    /**
     * Must run before updateInterval. The model listener is attached only after all feeds are
     * added and the fetcher has started, so the feedAdded events fired by feedModel.add here do
     * not reach decodeFeedModel.
     */
    public static void setUp() {
    	String method = "setUp";

    	FeedModelBuilder modelBuilder = new FeedModelBuilder();
        feedModel = modelBuilder.buildModel();

        RssNotification notifier = new RssNotification ();
        notifier.setFeedModel (feedModel);

        fetcher = new FeedFetcher (feedModel);

        // Standard polling interval
        int pollInterval = 720;
        // A setting that is absent, empty or not an integer leaves the 720-minute default, because
        // the parse failure is swallowed below.
        String s = getDefaultFeedIntervall();

        if (s != null && !s.isEmpty()) {
        	try {
        		pollInterval = Integer.parseInt(s);
        	} catch (NumberFormatException e) {}
        }

        String[] feedUrls = getDefaultFeeds();

        // Without feed URLs, the fetcher is never started and no model listener is registered.
        if (feedUrls == null) {
        	logger.debug(method, "RssComponent.setUp: Got no feed URLs - RSS Feed Reader Component will not be started");
        	return;
        }

        for (final String feedUrl : feedUrls) {
            RssFeed feed = new RssFeed ();
            // Each feed gets a distinct random name, even when two URLs are equal.
            feed.setName ("feed-" + UUID.randomUUID().toString());
            feed.setUrl (feedUrl);
            // 720 minutes becomes 43200 seconds.
            feed.setPollInterval (pollInterval * 60); // minutes to sec

            feedModel.add(feedModel.getRootNode(), feed);
            // These per-feed listeners only log; notification work is driven by the model listener
            // attached below.
            feed.addFeedListener (new IFeedListener () {

                public void itemAdded(FeedEvent event) {
                	logger.debug(method, "FeedListener: eventAdded " + event.toString());
                }

                @Override
                public void itemStateChanged(FeedEvent event) {
                	logger.debug(method, "FeedListener: eventStateChanged " + event.toString());
                }

                @Override
                public void itemRemoved(FeedEvent event) {
                	logger.debug(method, "FeedListener: eventRemoved " + event.toString());
                }
            });
        }

        fetcher.start ();

        feedModel.addFeedModelListener(getFeedModelListener());

    }

    /**
     * Created once and reused, so repeated setUp calls register the same instance. feedAdded and
     * feedChanged both rerun decodeFeedModel over the whole model, while feedRemoved only logs.
     */
    private static IFeedEventListener getFeedModelListener() {
    	String method = "getFeedModelListener";
    	if (feedEventListener == null) {
    		feedEventListener = new IFeedEventListener() {

    			@Override
    			public void feedRemoved(FeedModelEvent event) {
    				logger.debug(method, "FeedModelListener: feedRemoved " + event.toString());
    			}

    			@Override
    			public void feedChanged(FeedModelEvent event) {
    				logger.debug(method, "FeedModelListener: feedChanged " + event.toString());
    				decodeFeedModel();
    			}

    			@Override
    			public void feedAdded(FeedModelEvent event) {
    				logger.debug(method, "FeedModelListener: feedAdded " + event.toString());
    				decodeFeedModel();
    			}
    		};
    	}
    	return feedEventListener;
    }

    /**
     * Rescans every entry of every feed on each call, so it relies on the title-and-date lookup to
     * avoid storing the same entry twice.
     */
    private static void decodeFeedModel() {
    	String method = "decodeFeedModel";
    	if (feedModel == null) {
    		return;
    	}

    	logger.debug(method, "RssComponent.decodeFeedModel:");

        for (Iterator i = feedModel.feedIterator(); i.hasNext();) {
            IFeedNode node = (IFeedNode) i.next();
            logger.debug(method, "  node = " + node.toString());

            if (node instanceof RssFeed) {
                List entries = ((RssFeed) node).getEntries ();

                for (Object entry : entries) {

                    if (entry instanceof RssEntry) {

                        // The category used below to create a notification comes from
                        // RssCustomEntry.
                        RssCustomEntry item = (RssCustomEntry) entry;

                        if (item.isTitleSet()) {
                            String title = item.getTitle();
                            logger.debug(method, "    title = " + title);
                        }

                        if (item.isDescriptionSet()) {
                            String description = item.getDescription();

                            // Only affects the log text: a 100-character description is logged as
                            // 80 characters plus "...", with newlines turned into spaces.
                            int endIndex = 80;

                            if (description.length() > endIndex) {
                                description = description.substring (0, endIndex) + "...";
                            }

                            description = description.replace("\n", " ");

                            logger.debug(method, "    description = " + description);
                        }

                        Date publishingDate = item.getPublishingDate();
                        logger.debug(method, "    publishingDate = " + publishingDate);


                        Notifications info = null;

                        // Any lookup failure is swallowed and treated as not found.
                        try {
                        	info = SpringUtils.getBean(NotificationsDao.class).getRssForDate(item.getTitle(), item.getPublishingDate());
                        } catch (Exception ignored) {}


                        // Entries without a category are never stored; they are shown only if an
                        // existing notification is found.
                        if (info == null && item != null && item.getCategory() != null) {
                        	info = createNotification(item);

                        	// If storing fails, the created notification is still handed to
                        	// handleNotification below.
                        	try {
                        		SpringUtils.getBean(NotificationsDao.class).create(info);
                        	} catch (Exception ignored) {
                        		ignored.printStackTrace();
                        	}
                        }

                        if (info != null)
                            handleNotification(info);
                    }

                }

            }

        }

    }

    /**
     * Builds an OPEN notification for an RSS entry. The id and sesamDate come from the current
     * time, the timestamp from the entry's publishing date, and subject and comment from title and
     * description. The severity parsed from the category decides the type: CONFIRM for highlighted
     * severities, TRAY otherwise.
     */
    private static Notifications createNotification (RssCustomEntry item) {
    	Date date = new Date();

    	Notifications notification = new Notifications ();
        notification.setId(DateUtils.dateToStampStr(date));
        notification.setModule (NotificationsModule.RSS_INFO);
        notification.setSesamDate (date);
        notification.setTimestamp (item.getPublishingDate());
        notification.setObjectType (NotificationsObjectType.ACCEPT_RSS_INFO);
        notification.setHost (getGvServerClient ());
        notification.setAction (null);
        notification.setState (null);
        notification.setAcknowledged (NotificationsAcknowledged.OPEN);
        notification.setAckBy (null);
        notification.setAckDate (null);
        notification.setPid (0L);
        notification.setSubject (item.getTitle());

        String description = item.getDescription();

        notification.setSepcomment (description);

        NotificationSeverity severity = NotificationSeverity.fromString (item.getCategory());

        notification.setSeverity (severity);

        boolean useConfirmDialog = severity.isHighlight();
        notification.setType (useConfirmDialog ? NotificationsType.CONFIRM : NotificationsType.TRAY);

        return notification;
    }

    /**
     * Only OPEN and LATER notifications reach the dialog; every other acknowledgement state
     * returns early.
     */
    private static void handleNotification (Notifications info) {

        if (info == null)
            return ;

        // Skip, if already read
        switch (info.getAcknowledged()) {
            case OPEN:
            case LATER:
                break;
            default:
                return ;
        }

        handleDialog (info);
    }


    /**
     * Wraps the stored notification with the gv_server host and the normalised type, and queues it
     * with its comment as the message.
     */
    private static void handleDialog (Notifications info_) {
        NotificationsType ntype  = convertDialogType(info_.getType());

        NotificationInfo         info  = new NotificationInfo(getGvServer(), ntype, info_);
        info.setMessage(info_.getSepcomment());

        NotificationHandler.add(info);
    }

    /**
     * Null or UNDEFINED types fall back to TRAY; all others pass through unchanged.
     */
    private static NotificationsType convertDialogType (NotificationsType ntype) {
        if (ntype == null
                || ntype == NotificationsType.UNDEFINED) {
                    ntype = NotificationsType.TRAY;
        }
        return ntype;
    }

    /**
     * Takes minutes and stores seconds on every RssFeed in the model, so 30 becomes 1800. setUp
     * must have stored a model first.
     */
    public static void updateInterval (int interval) {

    	for (Iterator i=feedModel.feedIterator(); i.hasNext();) {
            IFeedNode node = (IFeedNode) i.next ();

            if(node instanceof RssFeed) {
                RssFeed feed = (RssFeed) node;
                feed.setPollInterval (interval * 60); // minutes to sec
            }
    	}
    }
}
