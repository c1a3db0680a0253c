/*
 * Sets up server-side RSS notifications from static state. setUp builds the feed model with one
 * root group and a notifier, and reads the poll interval in minutes from system defaults. It
 * builds the feed URLs, adds one feed per URL, starts a FeedFetcher and registers a model
 * listener. When the listener sees a feed added or changed, decodeFeedModel walks all entries and
 * stores a notification for each categorized entry not yet recorded for its title and publishing
 * date. updateInterval relies on feedModel, so setUp must run first.
 */
package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.NotificationsDao;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.server.rss.interfaces.IEntry;
import de.dorrora.sesam.server.rss.interfaces.IFeedEventListener;
import de.dorrora.sesam.server.rss.interfaces.IFeedNode;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RssComponent {

	// -- logging
	private static final ContextLogger logger = new ContextLogger(RssComponent.class);

    // -- the rss component instance
    private static RssFeedModel feedModel;
    /**
     * Cached once built; it stays null when the URL default is blank or the kit version is
     * missing, so a later call tries again.
     */
    private static String[] defaultFeeds = null;
    
   	// -- the feed event listener
   	private static IFeedEventListener feedEventListener = null;

   	private RssComponent() {
	}

	/**
	 * These system-default lookups turn a ServiceException into null, which callers treat as "not
	 * configured".
	 */
	private static String getDefaultFeedUrl() {
		try {
			return SpringUtils.getBean(DefaultsDaoServer.class).getSystemDefault("feed_url");
		} catch (ServiceException e) {
			return null;
		}
	}
	
	private static String getDefaultFeedIntervall() {
		try {
			return SpringUtils.getBean(DefaultsDaoServer.class).getSystemDefault("feed_intervall");
		} catch (ServiceException e) {
			return null;
		}
	}
	
	private static String getDefaultEdition() {
		try {
			return SpringUtils.getBean(DefaultsDaoServer.class).getSystemDefault("edition");
		} catch (ServiceException e) {
			return null;
		}
	}
	
	/**
	 * Returns the text between the first and last comma of the SETUP version, so the value needs
	 * at least two commas; e.g. "x,4.4.3,y" gives "4.4.3".
	 */
	public static String getKitVersion() {
		SesamIni remoteIni = SesamIni.getInstance();
	    String serverVersion = remoteIni.get("SETUP", "version");
	    if (serverVersion == null) {
	    	return null;
	    }
	    int beginIndex = serverVersion.indexOf(",") + 1;
	    int endIndex = serverVersion.lastIndexOf(",");
	    return serverVersion.substring(beginIndex, endIndex);
	}
	
   	private static String getGvServerClient() {
   		// -- retrieve my GlobalView client name
   		SesamIni remoteIni = SesamIni.getInstance();
   		return remoteIni.get("SERVER",	"gv_server");
   	}
	
	
	/**
	 * Expands the comma-separated default feed URLs. Tokens containing "{x.x}" produce one URL per
	 * kit label; all other tokens are added trimmed.
	 */
	private static String[] getDefaultFeeds() {
		String method = "getDefaultFeeds";
		if (defaultFeeds == null) {
			String retVal = getDefaultFeedUrl();
			if (StringUtils.isNotBlank(retVal)) {
				List<String> vKits = new ArrayList<>();
				// Community edition uses the single label "Community%20Edition" instead of version
				// prefixes.
				if (Strings.CS.equals(getDefaultEdition(), "Community")) {
					vKits.add("Community%20Edition");
				} else {
					String kitVersion = getKitVersion();
		
			    	if (kitVersion == null) {
			    		return null;
			    	}
			    	// Collects the version and each dotted prefix: "4.4.3" adds "4.4.3", then
			    	// "4.4", and stops at "4" because no dot is left.
			    	while (kitVersion.indexOf(".") > 0) {
				    	vKits.add(kitVersion);
				    	kitVersion = kitVersion.substring(0, kitVersion.lastIndexOf('.'));
			    	}
				}

		    	StringTokenizer st = new StringTokenizer(retVal, ",");
		    	List<String> v = new ArrayList<>();
		    	while (st.hasMoreTokens()) {
		    		String token = st.nextToken();
		    		if (Strings.CS.contains(token, "{x.x}")) {
		    			for (String feedID : vKits) {
		    				String feed = token;
		    				String languageFlag = getLanguageFlag();
							// The label gets a URL-encoded " (de)" or " (en)" suffix; e.g. "4.4"
							// in a German locale becomes "4.4%20%28de%29", and "{x}" becomes the
							// language flag.
							feed = feed.replace("{x.x}", feedID + "%20%28" + (languageFlag.equals("2") ? "de" : "en") + "%29");
							if (token.contains("{x}")) {
								feed = feed.replace("{x}", languageFlag);
							}
							v.add(feed.trim());
			    			logger.info(method, feed.trim());
		    			}
		    		} else {
		    			v.add(token.trim());
		    			logger.info(method, token.trim());
		    		}
		    	}
		    	defaultFeeds = v.toArray(new String[0]);
			}
		}
		return defaultFeeds;
	}
	
	/**
	 * "2" when the default locale's language is German, otherwise "0".
	 */
	private static String getLanguageFlag() {
		String flag = "0";
    	String lang = Locale.getDefault().getLanguage();
    	if (lang.equals(Locale.GERMAN.getLanguage())) {
    		flag = "2";
    	}
    	return flag;
	}


	public static void setUp() {
		String method = "setUp";
        // -- get FeedModel instance
        feedModel = new RssFeedModel();
        // -- create RSS feed group
        feedModel.setRootNode(new RssGroupNode("notification.vendor.example"));
        // -- set up notification component
        RssNotification notifier = new RssNotification();
        notifier.setFeedModel(feedModel);
        // -- start feed fetcher
        FeedFetcher fetcher = new FeedFetcher(feedModel);
        // -- set up default feeds
        int pollInterval = 720;
        // Minutes, defaulting to 720; an unparsable value keeps the default.
        String s = getDefaultFeedIntervall();
        if (s != null && !s.isEmpty()) {
           	try {
	   			pollInterval = Integer.parseInt(s);
	   		} catch (NumberFormatException e) {
	   			// do nothing
	   		}
        }
        String[] feedUrls = getDefaultFeeds();
        // Without URLs the method returns before the fetcher starts and before the listener is
        // registered, leaving feedModel with only its root group.
        if (feedUrls == null) {
        	logger.trace(method, "RssComponent.setUp: " + "Got no feed URLs - RSS Feed Reader Component will not be started");
        	return;
        } else {
	        for (String feedUrl : feedUrls) {
	        	RssFeed feed = new RssFeed();
	        	// A generated UUID gives each feed a distinct name.
	        	feed.setName("feed-" + UuidUtils.generate());
	            feed.setUrl(feedUrl);
	            // Feeds store seconds, so 720 minutes becomes 43200.
	            feed.setPollInterval(pollInterval * 60);
				feedModel.add(feedModel.getRootNode(), feed);
	        }
        }
        // The fetcher starts only after all default feeds are in the model, and the listener is
        // registered after that.
        fetcher.start();
        feedModel.addFeedModelListener(getFeedModelListener());
    }
    
	/**
     * Gets the feed listener to react on feed model changes.
     * <p>
     * 
     * @return the feed listener instance.
     */
    private static IFeedEventListener getFeedModelListener() {
    	// One listener is created on first use and reused. A removed feed is only logged, while an
    	// added or changed feed rescans the whole model.
    	String method = "getFeedModelListener";
        if (feedEventListener == null) {
        	feedEventListener = new IFeedEventListener() {

                @Override
                public void feedRemoved(final FeedModelEvent event) {
                	logger.trace(method, "FeedModelListener: feedRemoved " + event.toString());
                }

                @Override
                public void feedChanged(final FeedModelEvent event) {
                	logger.trace(method, "FeedModelListener: feedChanged " + event.toString());
                	decodeFeedModel();
                }

                @Override
                public void feedAdded(final FeedModelEvent event) {
                	logger.trace(method, "FeedModelListener: feedAdded " + event.toString());
                	decodeFeedModel();
                }
            };
        }
        return feedEventListener;
    }

    /**
     * Scans every feed entry and persists the missing notifications; does nothing before setUp has
     * created the model.
     */
    private static void decodeFeedModel() {
		String method = "decodeFeedModel";
		if (feedModel == null) {
			return;
		}
		logger.trace(method, "RssComponent.decodeFeedModel:");
		Iterator<?> iterator = feedModel.feedIterator();
		while (iterator.hasNext()) {
			IFeedNode node = (IFeedNode) iterator.next();
			logger.trace(method, "  node = " + node.toString());
			if (node instanceof RssFeed feed) {
				List<IEntry> entries = feed.getEntries();
				for (Object entry : entries) {
					if (entry instanceof RssEntry) {
						RssCustomEntry item = (RssCustomEntry) entry;
						if (item.isTitleSet()) {
							String title = item.getTitle();
							logger.trace(method, "    title = " + title);
						}
						if (item.isDescriptionSet()) {
							String description = item.getDescription();
							// The description is cut to 80 characters plus "..." and put on one
							// line, for the log only.
							int endIndex = 80;
							if (description.length() > endIndex) {
								description = description.substring(0, endIndex) + "...";
							}
							description = description.replace("\n", " ");
							logger.trace(method, "    description = " + description);
						}
						Date publishingDate = item.getPublishingDate();
						logger.trace(method, "    publishingDate = " + publishingDate);
						Notifications info = null;
						// A failing lookup is swallowed and leaves info null, so the entry is
						// treated as unrecorded and creation is attempted.
						try {
							info = SpringUtils.getBean(NotificationsDao.class).getRssForDate(item.getTitle(), item.getPublishingDate());
						} catch (Exception e) {
						}
						// Entries without a category are never stored; an existing title and date
						// match prevents duplicates across rescans.
						if ((info == null) && (item != null) && StringUtils.isNotBlank(item.getCategory())) {
							info = createNotification(item);
							try {
								SpringUtils.getBean(NotificationsDao.class).create(info);
							} catch (Exception e) {
								logger.error(method, e);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds an open RSS notification. The id comes from the current time, and the sesam date is
	 * the start of the current sesam day, falling back to today when that day is blank or the
	 * lookup fails.
	 */
	private static Notifications createNotification(final RssCustomEntry item) {
	    Date timestamp = new Date();
		Notifications notification = new Notifications();
		notification.setId(DateUtils.dateToTimestampStr(timestamp));
		notification.setModule(NotificationsModule.RSS_INFO);
	    try {
	        String s = SpringUtils.getBean(ServerServiceServer.class).getCurrentSesamDay();
			notification.setSesamDate(HumanDate.getStartOfDay(StringUtils.isNotBlank(s) ? HumanDate.toDate(s) : timestamp));
		} catch (ServiceException e) {
			notification.setSesamDate(HumanDate.getStartOfDay(timestamp));
		}
		notification.setTimestamp(timestamp);
		notification.setVersionConstraint(item.getGuidLocation());
		// This second timestamp call replaces the creation time with the entry's publishing date.
		notification.setTimestamp(item.getPublishingDate());
		notification.setObjectType(NotificationsObjectType.ACCEPT_RSS_INFO);
		notification.setHost(getGvServerClient());
		notification.setAction(null);
		notification.setState(null);
		notification.setAcknowledged(NotificationsAcknowledged.OPEN);
		notification.setAckBy(null);
		notification.setAckDate(null);
		notification.setPid(0L);
		notification.setSubject(item.getTitle());
		notification.setMessage(item.getDescription());
		NotificationSeverity severity = NotificationSeverity.fromString(item.getCategory());
		notification.setSeverity(severity);
		// Highlighted severities become CONFIRM (dialog); all others become TRAY.
		boolean useConfirmDialog = severity.isHighlight(); // --> Store as rss type TRAY or confirmation dialog as CONFIRM
		notification.setType(useConfirmDialog ? NotificationsType.CONFIRM : NotificationsType.TRAY);
		return notification;
	}

    /**
     * The interval is in minutes and is stored as seconds on every RssFeed. The fetcher reads the
     * poll interval on each pass, so the change applies on its next check.
     */
    public static void updateInterval(final int interval) {
		Iterator<?> iterator = feedModel.feedIterator();
		while (iterator.hasNext()) {
			IFeedNode node = (IFeedNode) iterator.next();
			if (node instanceof RssFeed feed) {
				feed.setPollInterval(interval * 60);
			}
		}
    }

}
