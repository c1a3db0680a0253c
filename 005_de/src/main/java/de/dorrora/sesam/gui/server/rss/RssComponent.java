/*
 * Runs a singleton RSS reader inside the server and turns feed articles into SESAM notifications.
 * setUp selects a transient datastore, builds the channel model and fetcher, reads the poll
 * interval and feed URLs from the "sesam" user's defaults and the kit version from RemoteIni, adds
 * one channel per URL and starts fetching. After setup, a shared channel model listener re-reads
 * every article whenever a channel is added or changed. For each article it looks up or stores a
 * Notification and sends those with acknowledged state 1 or 3 to remote observers through
 * RemoteNotificationServer. State lives in static fields: the model, the fetcher, a cached channel
 * list and a shutdown flag.
 */
package de.dorrora.sesam.gui.server.rss;

import de.cinek.rssview.DefaultModelBuilder;
import de.cinek.rssview.ModelBuilder;
import de.cinek.rssview.Node;
import de.cinek.rssview.RssArticle;
import de.cinek.rssview.RssArticleSelectionModel;
import de.cinek.rssview.RssChannel;
import de.cinek.rssview.RssChannelModel;
import de.cinek.rssview.RssChannelSelectionModel;
import de.cinek.rssview.RssCore;
import de.cinek.rssview.RssNotification;
import de.cinek.rssview.RssSettings;
import de.cinek.rssview.event.ChannelEvent;
import de.cinek.rssview.event.ChannelListener;
import de.cinek.rssview.event.ChannelModelEvent;
import de.cinek.rssview.event.ChannelModelListener;
import de.cinek.rssview.io.DataStore;
import de.cinek.rssview.io.DataStoreException;
import de.cinek.rssview.io.HsqldbDataStore;
import de.cinek.rssview.io.TransientDataStore;
import de.cinek.rssview.io.XMLDataStore;
import de.dorrora.sesam.gui.client.converter.onoffchooser.SeverityConverter;
import de.dorrora.sesam.gui.client.notification.NotificationConverter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.remote.notification.NotificationInfo;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.RemoteIni;
import de.dorrora.sesam.gui.server.db.DefaultsHandler;
import de.dorrora.sesam.gui.server.db.NotificationsHandler;
import de.dorrora.sesam.gui.server.notification.RemoteNotificationServer;
import de.dorrora.sesam.rss.ChannelFetcher;
import de.dorrora.sesam.rss.RssCustomArticle;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class RssComponent {
	/** get sesam logger */
	private static SesamLogger sesamLogger				= SesamLogger.getInstance();

	/** resource bundle */
	private static final ResourceBundle rb				= ResourceBundle.getBundle("rssview");

	/** singleton reference */
	private static RssComponent instance				= null;

	/** RSS datastore type */
	public static interface RssStoreTypes{
		/**
		 * RssStoreTypes.	Valid Values: hsql, hsqlstandalone, xml, none
		 */
		/** hsql */ final static String HSQL             = "hsql";
		/** hsql stand alone */ final static String HSQLSTANDALONE   = "hsqlstandalone";
		/** xml */ final static String XML              = "xml";
		/** none */ final static String NONE             = "none";
	}

	/**
	 * create new RssComponent object
	 */
	private RssComponent() { }

	/**
	 * get singleton instance
	 *
	 * @return singleton instance
	 */
	public static synchronized	RssComponent	getInstance() {
		// Synchronized lazy creation, so concurrent first callers share one instance.
		if (instance == null)
			instance = new RssComponent();
		return instance;
	}

	/** RSS datastore service */
	private DataStore rssDataStoreService;

	/**
	 * get reference to RSS datastore
	 *
	 * @return RSS datastore
	 */
	public DataStore getRssDataStore(){
		return rssDataStoreService;
	}

	/**
	 * create datastore referenced in param rssDataStore
	 *
	 * @param rssDataStore
	 */
	private static void initializeRssDatastore(String rssDataStore) {
		// Comparing on the constant lets a null type fall through to the last branch, and any
		// unknown type also gets an HsqldbDataStore.
		if (RssStoreTypes.HSQL.equals(rssDataStore))
			RssComponent.getInstance().setRssDataStoreService(new HsqldbDataStore());
		else if (RssStoreTypes.HSQLSTANDALONE.equals(rssDataStore))
			RssComponent.getInstance().setRssDataStoreService(new HsqldbDataStore(true));
		else if (RssStoreTypes.XML.equals(rssDataStore))
			RssComponent.getInstance().setRssDataStoreService(new XMLDataStore());
		else if (RssStoreTypes.NONE.equals(rssDataStore))
			RssComponent.getInstance().setRssDataStoreService(new TransientDataStore());
		else
			RssComponent.getInstance().setRssDataStoreService(new HsqldbDataStore());
	}

	/**
	 * set RSS datastore
	 *
	 * @param rssDataStoreService
	 */
	public void setRssDataStoreService(DataStore rssDataStoreService) {
		this.rssDataStoreService = rssDataStoreService;
	}

	/** RSS channel model */
	private static RssChannelModel channelModel;

	/** channel fetcher */
	private static ChannelFetcher fetcher;

	/** RSS channel selection model */
	private static RssChannelSelectionModel selectionModel;

	/** RSS article selection model */
	private static RssArticleSelectionModel articleSelectionModel;

	/**
	 * add RssChannel with specified channel url to specified channel model
	 *
	 * @param channelModel
	 * @param channelUrl
	 * @return RssChannelModel
	 */
	public RssChannelModel addChannel(RssChannelModel channelModel, String channelUrl) {
		RssChannel channel = new RssChannel();
		// The channel name comes from the rssview bundle key Exclusive_Channel, and the channel is
		// added under the root node of the same model that is returned.
		channel.setName(RssComponent.rb.getString("Exclusive_Channel"));
		channel.setUrl(channelUrl);
		channel.setPollInterval(15);
		channelModel.add(channelModel.getRootNode(), channel);
		return channelModel;
	}


	/**
	 * get default feed url configured for application
	 *
	 * @return feed url
	 */
	public static String getDefaultFeedUrl() {
		String key = "feed_url";
		return getSesamDefault(key);
	}

	/**
	 * get default feed intervall
	 *
	 * @return feed intervall
	 */
	public static String getDefaultFeedIntervall() {
		String key = "feed_intervall";
		return getSesamDefault(key);
	}

	/**
	 * get sesam default for given key (preferences only)
	 *
	 * @param key
	 * @return value
	 */
	private static String getSesamDefault(String key) {
		// Feed settings are read from the defaults of user "sesam", not from the calling user.
		String userName = "sesam";
		return getDefault(key, userName);
	}

	/**
	 * get configured default for specified user (preferences only)
	 *
	 * @param key
	 * @param userName
	 * @return value
	 */
	private static String getDefault(String key, String userName) {
		String result = null ;
		DefaultsHandler dHandler = new DefaultsHandler();
		Default defaultTmp = new Default();
		try {
			// A SQLException or NullPointerException is logged as fatal, and defaultTmp then keeps
			// the fresh Default created above, so its getValue is returned. Null is returned only
			// when the lookup yields null data.
			defaultTmp = (Default) dHandler.getDefaultsValue(key, userName).getData();
		} catch (SQLException e1) {
			sesamLogger.fatal(e1.toString());
		} catch (NullPointerException e2) {
			sesamLogger.fatal(e2.toString());
		}
		if(defaultTmp != null){
			result = defaultTmp.getValue();
			sesamLogger.debug("got '" + key + "' for user '" + userName + "': '" + result + "'");
		}
		return result;
	}

	/**
	 * get version of currently installed sesam kit
	 *
	 * @return kit version
	 */
	public static String getKitVersion() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		String serverVersion = remoteIni.get("SETUP", "version");
		if(serverVersion == null)
			return null;
		// Returns the text between the first and the last comma, e.g. "a,1.2.3,b" gives "1.2.3".
		// With fewer than two commas, substring throws StringIndexOutOfBoundsException.
		int beginIndex = serverVersion.indexOf(",")+1;
		int endIndex   = serverVersion.lastIndexOf(",");
		String kitVersion = serverVersion.substring(beginIndex, endIndex);
		return kitVersion;
	}

	/**
	 * get currently used GV server
	 *
	 * @return gv server
	 */
	private static String getGvServer() {
		// The value is used as the host of created notifications and as the server in each
		// NotificationInfo.
		RemoteIni remoteIni = RemoteIni.getInstance();
		String server = remoteIni.get("SERVER", "gv_server");
		return server;
	}

	/** default channels */
	private static String[] defaultChannels = null;

	/**
	 * get stringarray of default channels
	 *
	 * @return default channels
	 */
	public static String[] getDefaultChannels() {
		// Only a successful build is cached. A missing feed URL or kit version returns null
		// without caching, so later calls try again.
		if(defaultChannels == null){
			String retVal = getDefaultFeedUrl();
			if(retVal == null || retVal.isEmpty()){
				return defaultChannels;
			}
			String kitVersion = getKitVersion();
			if(kitVersion == null)
				return null;
			Vector<String> vKits = new Vector<String>();
			// Collects each dotted prefix of the kit version, e.g. "1.2.3" gives "1.2.3" and
			// "1.2". The single part "1" is not added, because the loop stops when no dot is left.
			while(kitVersion.indexOf(".") > 0){
				vKits.add(kitVersion);
				kitVersion = kitVersion.substring(0, kitVersion.lastIndexOf('.'));
			}

			StringTokenizer st = new StringTokenizer(retVal, ",");
			Vector<String> v = new Vector<String>();
			String token = new String();
			while(st.hasMoreTokens()){
				token = st.nextToken();
				// A token with {x.x} expands into one URL per prefix. The placeholder becomes the
				// prefix plus "%20%28de%29" or "%20%28en%29", which are the URL-encoded forms of "
				// (de)" and " (en)". For example, "feed?v={x.x}" on an English system yields
				// "feed?v=1.2.3%20%28en%29" and "feed?v=1.2%20%28en%29". If the version has no
				// dot, such tokens produce no URL.
				if(token.contains("{x.x}")) {
					for(int i = 0 ; i < vKits.size(); i++){
						String channel = token;
						String channelID = vKits.elementAt(i);
						String languageFlag = getLanguageFlag();
						channel = channel.replace("{x.x}", channelID + "%20%28" + (languageFlag.equals("2")?"de":"en") + "%29");
						// {x} is replaced with the language flag "2" or "0", but only inside
						// tokens that also hold {x.x}.
						if (token.contains("{x}"))
							channel = channel.replace("{x}", languageFlag);
						v.add(channel.trim());
						sesamLogger.debug(channel.trim());
					}
				} else {
					v.add(token.trim());
					sesamLogger.debug(token.trim());
				}
			}
			defaultChannels = (String[])v.toArray(new String[v.size()]);
		}
		return defaultChannels;
	}

	/**
	 * get system language ("2" or "0")
	 *
	 * @return "2" if system language is German, "0" else.
	 */
	private static String getLanguageFlag(){
		// Only the default locale's language is checked, so German in any country gives "2".
		String flag = "0";
		String lang = Locale.getDefault().getLanguage();
		if(lang.equals(Locale.GERMAN.getLanguage()))
			flag = "2";
		return flag;
	}

	/**
	 * store current channel model to backing storage
	 */
	private static synchronized void persistSubscriptionModel() {
		try {
			// Persists to RssCore's datastore, not to rssDataStoreService; a DataStoreException is
			// caught and ignored.
			RssCore.getInstance().getDataStore().persist(channelModel);

		} catch (DataStoreException dex) { }
	}

	/**
	 * Set by the first shutdown call, so later calls neither persist nor save again.
	 */
	private static boolean shutdown  = false;

	/**
	 * peform RSS component shutdown
	 */
	private static void shutdown() {
		if (shutdown)
			return;
		shutdown = true;
		persistSubscriptionModel();
		RssSettings.getInstance().saveSettings();
	}

	/**
	 * peform RSS component shutdown hook
	 */
	private static class RssShutdownHook extends Thread {
		public void run() {
			shutdown();
		}
	}

	/**
	 * setup RSS component
	 */
	public static void setUp() {
		// The store type is always "none", so the transient store is used regardless of the other
		// types.
		String rssDataStore = RssStoreTypes.NONE;
		initializeRssDatastore(rssDataStore);

		ModelBuilder modelBuilder = new DefaultModelBuilder();
		channelModel = modelBuilder.buildModel();

		RssNotification notifier = new RssNotification();

		notifier.setChannelModel(channelModel);

		fetcher = new ChannelFetcher(channelModel);

		selectionModel = new RssChannelSelectionModel();

		articleSelectionModel = new RssArticleSelectionModel();

		// 720 is used when feed_intervall is missing, empty or not an integer.
		int pollInterval = 720;
		String s = getDefaultFeedIntervall();
		if(s != null && !s.isEmpty()) {
			try{
				pollInterval = Integer.parseInt(s);
			}catch(NumberFormatException nfe){
			}
		}
		String[] channelUrls = getDefaultChannels();
		// Without URLs, setUp returns before the fetcher starts and before the model listener is
		// attached.
		if(channelUrls == null){
			sesamLogger.debug("RssComponent.setUP: Got no channel URLs - RSS Feed Reader Component will not be started");
			return;
		}
		for(String channelUrl : channelUrls){
			RssChannel channel = new RssChannel();
			// Names come from the current time stamp, so channels added in the same instant can
			// share a name.
			channel.setName("channel-" + DateUtils.dateToStampStr(new Date()));
			channel.setUrl(channelUrl);
			// The configured value is multiplied by 60 before it is set, e.g. the default 720
			// becomes 43200.
			channel.setPollInterval(pollInterval*60);
			channelModel.add(channelModel.getRootNode(), channel);

			channel.addChannelListener(new ChannelListener() {
				public void articlesAdded(ChannelEvent event) {
					sesamLogger.debug("ChannelListener: articlesAdded " + event.toString());
				}

				public void articleStateChanged(ChannelEvent event) {
					sesamLogger.debug("ChannelListener: articleStateChanged " + event.toString());
				}

				public void articleRemoved(ChannelEvent event) {
					sesamLogger.debug("ChannelListener: articleRemoved " + event.toString());
				}
			});
		}
		fetcher.start();

		// The listener is attached after the loop, so adding the initial channels does not trigger
		// decodeChannelModel.
		channelModel.addChannelModelListener(getCannelModelListener());
	}

	private static ChannelModelListener  cannelModelListener = null;

	/**
	 * @return the cannelModelListener
	 */
	public static ChannelModelListener getCannelModelListener() {
		// One listener is created lazily and shared, so repeated calls return the same object.
		if(cannelModelListener == null){
			cannelModelListener = new ChannelModelListener() {
				public void channelRemoved(ChannelModelEvent event) {
					sesamLogger.debug("ChannelModelListener: channelRemoved " + event.toString());
				}

				public void channelChanged(ChannelModelEvent event) {
					sesamLogger.debug("ChannelModelListener: channelChanged " + event.toString());
					decodeChannelModel();
				}

				public void channelAdded(ChannelModelEvent event) {
					sesamLogger.debug("ChannelModelListener: channelAdded " + event.toString());
					decodeChannelModel();
				}
			};
		}
		return cannelModelListener;
	}

	/**
	 * Walks every channel's articles on each added or changed event. An article that already has a
	 * stored notification is sent again as long as its acknowledged state is 1 or 3. Every
	 * RssArticle is cast to RssCustomArticle, so articles of another RssArticle type would throw
	 * ClassCastException.
	 */
	private static void decodeChannelModel() {
		if (channelModel == null)
			return;
		sesamLogger.debug("RssComponent.decodeChannelModel:");
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = channelModel.channelIterator(); iterator.hasNext();) {
			Node node = (Node) iterator.next();
			sesamLogger.debug("  node = " + node.toString());
			if(node instanceof RssChannel) {
				// get list of articles:
				List items = ((RssChannel)node).getArticles();
				for (Object item : items){
					if(item instanceof RssArticle) {
						RssCustomArticle article = (RssCustomArticle)item;
						if(article.isTitleSet()){
							String title = article.getTitle();
							sesamLogger.debug("    title = " + title);
						}
						if(article.isDescriptionSet()){
							String description = article.getDescription();
							// The description is cut to 80 characters plus "..." and newlines are
							// flattened, but only for the log line; the full text is used below.
							int endIndex = 80;
							if(description.length() > endIndex)
								description = description.substring(0, endIndex) + "...";
							description = description.replace("\n", " ");
							sesamLogger.debug("    description = " + description);
						}
						Date publishingDate = article.getPublishingDate();
						sesamLogger.debug("    publishingDate = " + publishingDate);
						Notification info = null;
						RemoteData data = new RemoteData();
	    				try {
	    					// An existing notification is matched by the article's title,
	    					// description and publishing date; a SQLException leaves info null,
	    					// which leads to a new insert.
	    					info = (Notification)data.getRssNotification(article.getTitle(), article.getDescription(),
	    							article.getPublishingDate()).getData();
	    				} catch (SQLException ignored) { }
						if(info == null){
							// Only articles with a category are stored, because createNotification
							// derives severity and dialog type from it.
							if(article != null && article.getCategory() != null){
								info = createNotification(article);
								info.setInsert(true);
								try {
									String message = info.getMessage();
									// Quotes are doubled before storing, and the doubled text
									// stays in info, so handleNotification receives it as well.
									message = message.replaceAll("'", "''");
									info.setMessage(message);
									insertNotification(info);
								} catch (SQLException ignored) { }
							}
						}
						if(info != null)
    						handleNotification(info);
					}
				}
			}
		}
	}

	/**
	 * store notification
	 *
	 * @param notification
	 * @throws SQLException
	 */
	private static void insertNotification(Notification notification) throws SQLException {
		NotificationsHandler notificationsHandler = new NotificationsHandler();
		notificationsHandler.storeNotification(notification);
	}
	/**
	 * create Notification from article
	 *
	 * @param article
	 * @return article as Notification
	 */
	private static Notification createNotification(RssCustomArticle article) {
		Date date = new Date();
		Notification notification = new Notification();

		// The id is a time stamp of now, sesamDate is now, and timestamp is the article's
		// publishing date.
		notification.setId(DateUtils.dateToStampStr(date));
		notification.setModule("RSS_INFO");
		notification.setSesamDate(DateUtils.dateToTableFormat(date));
		notification.setTimestamp(DateUtils.dateToTableFormat(article.getPublishingDate()));
		notification.setObjectType("accept_rss_info");
		notification.setHost(getGvServer());
		notification.setAction(null);
		notification.setState(null);
		notification.setAcknowledged("open");
		notification.setAckBy(null);
		notification.setAckDate(null);
		notification.setPid("0");
		notification.setMessageId(article.getTitle());
		String description = article.getDescription();
		notification.setMessage(description);
		String severityID = String.valueOf(SeverityConverter.getSeverityId(article.getCategory()));
		notification.setSeverity(severityID);
		// Categories "security" and "strictly recommended" give type "confirm", and every other
		// category gives "popup"; convertDialogType maps these to 4 and 2.
		boolean useConfirmDialog = article.getCategory().equals("security") || article.getCategory().equals("strictly recommended");
		notification.setType(useConfirmDialog?"confirm":"popup");
		notification.setGuidLocation(article.getGuidLocation());


		return notification;
	}

	/**
	 * handle notification
	 *
	 * @param notification
	 */
	protected static void handleNotification(Notification notification){
		if(notification == null)
			return;
		// Only acknowledged codes 1 and 3 open a dialog; every other code is ignored.
		int acknowledged = NotificationConverter.getAcknowledged(notification.getAcknowledged());
		switch(acknowledged){
		case 1:
		case 3:
			handleDialog(notification);
			break;
		default:
			break;
		}
	}
	/**
	 * @param notification
	 * @deprecated no longer called
	 */
	@Deprecated
	private static void handleMustAccept(
			Notification notification) {
		NotificationInfo noteInfo = new NotificationInfo(getGvServer(), 4, null);
		noteInfo.setNotification(notification);
		RemoteNotificationServer.notify(noteInfo);
	}
	/**
	 * @param notification
	 */
	private static void handleDialog(
			Notification notification) {
		// The delivery goes through the static RemoteNotificationServer.notify, which needs that
		// server's main to have run in this JVM.
		short type = convertDialogType(notification.getType());
		NotificationInfo noteInfo = new NotificationInfo(getGvServer(), type, notification);
		noteInfo.setMessage(notification.getMessage());
		RemoteNotificationServer.notify(noteInfo);
	}
	/**
	 * type : dialog, popup, confirm, newday, ticker, browse, log
	 * @param type
	 */
	private static short convertDialogType(String type) {
		short sType;
		// Unknown types fall back to 2, the same as popup; a null type throws NullPointerException
		// at the first equals.
		if(type.equals("confirm"))			sType = 4;
		else if(type.equals("popup"))		sType = 2;
		else if(type.equals("dialog"))		sType = 3;
		else if(type.equals("browse"))		sType = 5;
		else if(type.equals("newday"))		sType = 0;
		else if(type.equals("ticker"))		sType = 1;
		else if(type.equals("log"))			sType = 6;
		else								sType = 2;
		return sType;
	}

}
