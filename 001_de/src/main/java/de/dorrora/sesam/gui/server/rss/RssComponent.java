/*
 * Runs an RSS feed reader inside the server GUI and turns feed articles into user notifications.
 * setUp builds a channel model and creates one channel per URL derived from the "sesam" feed_url
 * default and the kit version in the server ini, then starts a fetcher. A shared model listener's
 * add and change callbacks call decodeChannelModel. Decoding looks up each article's stored
 * notification, creates and persists one for categorized articles lacking it, and queues open or
 * deferred ones for display. State sits in static fields, so setUp must run before decoding has a
 * model to read.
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
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.remote.notification.NotificationHandler;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.RemoteIni;
import de.dorrora.sesam.gui.server.db.DefaultsHandler;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.restapi.dao.NotificationsDao;
import de.dorrora.sesam.rss.ChannelFetcher;
import de.dorrora.sesam.rss.RssCustomArticle;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

public class RssComponent {

	private static SesamLogger sesamLogger =  SesamLogger.getInstance();

	/**
	 * Bundle "rssview" supplies the display name for channels added through addChannel.
	 */
	private static final ResourceBundle	rb	= ResourceBundle.getBundle("rssview");

	private static RssComponent			instance;

	/**
	 * The only instance-level state, set through the singleton by initializeRssDatastore;
	 * everything else is static and shared.
	 */
	private DataStore rssDataStoreService;
	/**
	 * Shared by setUp, decodeChannelModel and persistSubscriptionModel; it stays null until setUp
	 * runs, and decodeChannelModel returns early while it is null.
	 */
	private static RssChannelModel channelModel;

	private static ChannelFetcher					fetcher;
	private static RssChannelSelectionModel			selectionModel;
	private static RssArticleSelectionModel			articleSelectionModel;

	/**
	 * Cache of expanded feed URLs, filled only when both a feed URL and a kit version were found,
	 * so calls that returned null retry the lookup.
	 */
	private static String[] defaultChannels = null;
	/**
	 * Set by the first shutdown call so persisting and saving settings happen at most once.
	 */
	private static boolean shutdown = false;
	private static ChannelModelListener cannelModelListener = null;

	private RssComponent() {
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public static synchronized RssComponent getInstance() {
		if (instance == null) {
			instance = new RssComponent();
		}
		return instance;
	}

	public DataStore getRssDataStore() {
		return rssDataStoreService;
	}

	/**
	 * Maps a store type name to a DataStore; any name not in RssStoreTypes, including null, falls
	 * back to the embedded HSQL store. setUp always passes NONE, which yields a
	 * TransientDataStore.
	 */
	private static void initializeRssDatastore(String rssDataStore) {
		if (RssStoreTypes.HSQL.equals(rssDataStore)) {
			RssComponent.getInstance().setRssDataStoreService(new HsqldbDataStore());
		} else if (RssStoreTypes.HSQLSTANDALONE.equals(rssDataStore)) {
			RssComponent.getInstance().setRssDataStoreService(new HsqldbDataStore(true));
		} else if (RssStoreTypes.XML.equals(rssDataStore)) {
			RssComponent.getInstance().setRssDataStoreService(new XMLDataStore());
		} else if (RssStoreTypes.NONE.equals(rssDataStore)) {
			RssComponent.getInstance().setRssDataStoreService(new TransientDataStore());
		}
		else {
			RssComponent.getInstance().setRssDataStoreService(new HsqldbDataStore());
		}
	}

	public void setRssDataStoreService(DataStore rssDataStoreService) {
		this.rssDataStoreService = rssDataStoreService;
	}

	/**
	 * Appends a channel under the root node of the given model with a poll interval of 15 and the
	 * bundle's name, and returns the same model.
	 */
	public RssChannelModel addChannel(RssChannelModel channelModel, String channelUrl) {
		RssChannel channel = new RssChannel();
		channel.setName(rb.getString("Exclusive_Channel"));
		channel.setUrl(channelUrl);
		channel.setPollInterval(15);
		channelModel.add(channelModel.getRootNode(), channel);
		return channelModel;
	}

	public static String getDefaultFeedUrl() {
		String key = "feed_url";

		return getSesamDefault(key);
	}

	public static String getDefaultFeedIntervall() {
		String key = "feed_intervall";

		return getSesamDefault(key);
	}

	private static String getSesamDefault(String key) {
		String userName = "sesam";

		return getDefault(key, userName);
	}

	/**
	 * On SQLException or NullPointerException the error is logged and defaultValue keeps the
	 * freshly constructed Default, so the method still returns that object's value; only a null
	 * from getData makes the result null.
	 */
	private static String getDefault(String key, String userName) {
		String result = null;

		DefaultsHandler defaultsHandler = new DefaultsHandler();

		Default defaultValue = new Default();

		try {
			defaultValue = (Default) defaultsHandler.getDefaultsValue(key, userName).getData();
		} catch (SQLException sqlException) {
			sesamLogger.fatal(sqlException.toString());
		} catch (NullPointerException nullPointerException) {
			sesamLogger.fatal(nullPointerException.toString());
		}

		if (defaultValue != null) {
			result = defaultValue.getValue();
			sesamLogger.debug("got '" + key + "' for user '" + userName + "': '"
							+ result + "'");
		}

		return result;
	}

	/**
	 * Takes the text between the first and last comma of SETUP/version, e.g. "x,4.4.3,y" gives
	 * "4.4.3"; null is returned only when the key is missing.
	 */
	public static String getKitVersion() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		String serverVersion = remoteIni.get("SETUP", "version");

		if (serverVersion == null) {
			return null;
		}

		int beginIndex = serverVersion.indexOf(",") + 1;
		int endIndex = serverVersion.lastIndexOf(",");
		String kitVersion = serverVersion.substring(beginIndex, endIndex);
		return kitVersion;
	}

	private static String getGvServer() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		String server = remoteIni.get("SERVER", "gv_server");
		return server;
	}

	/**
	 * Wraps the gv_server name in a Clients object that serves as the notification host; no other
	 * field is set.
	 */
	private static Clients getGvServerClient() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		String server = remoteIni.get("SERVER", "gv_server");
		Clients client = new Clients();
		client.setName(server);
		return client;
	}

	/**
	 * Expands the comma-separated feed_url default into concrete channel URLs: a token containing
	 * {x.x} yields one URL per version prefix, any other token is used as it is, trimmed.
	 */
	public static String[] getDefaultChannels() {
		if (defaultChannels == null) {
			String retVal = RssComponent.getDefaultFeedUrl();
			if (retVal == null || retVal.isEmpty()) {
				return defaultChannels;
			}
			String version;
			{
				version = RssComponent.getKitVersion();
				if (version == null) {
					return null;
				}

			}
			// collect the version and each shorter prefix, e.g. 4.4.3 -> 4.4.3, 4.4
			Vector<String> versions = new Vector<String>();
			// The indexOf > 0 test stops once no dot remains, so a version "4" adds nothing and
			// {x.x} tokens then yield no channels.
			while (version.indexOf(".") > 0) {
				versions.add(version);
				version = version.substring(0, version.lastIndexOf('.'));
			}


			StringTokenizer tokenizer = new StringTokenizer(retVal, ",");
			Vector<String> channels = new Vector<String>();
			String token = new String();
			while(tokenizer.hasMoreTokens())
			{
			  token = tokenizer.nextToken();
			  if (token.contains("{x.x}")) {
				  for (int i = 0; i < versions.size(); i++) {
					  String channel = token;
					  String channelID = versions.elementAt(i);
					  String languageFlag = getLanguageFlag();
					  // Inserts the version followed by URL-encoded " (de)" or " (en)", chosen by
					  // the language flag. Trace: token "a{x.x}b{x}", versions [4.4.3, 4.4],
					  // German locale give "a4.4.3%20%28de%29b2" and "a4.4%20%28de%29b2".
					  channel = channel.replace("{x.x}", channelID + "%20%28" + (languageFlag.equals("2")?"de":"en")+ "%29");
					  // {x} is replaced only in tokens that also contain {x.x}; a token with {x}
					  // alone keeps the placeholder.
					  if (token.contains("{x}")) {
						  channel = channel.replace("{x}",languageFlag);
					  }
					  channels.add(channel.trim());
					  sesamLogger.debug(channel.trim());
				  }
			  }
			  else {
				  channels.add(token.trim());
				  sesamLogger.debug(token.trim());
			  }
			}
			defaultChannels = channels.toArray(new String[channels.size()]);
		}
		return defaultChannels;
	}


	/**
	 * Returns "2" when the JVM default locale's language is German, otherwise "0"; it serves both
	 * as the {x} value and to pick de or en.
	 */
	private static String getLanguageFlag() {
		String flag = "0";
	     String lang =  Locale.getDefault().getLanguage();
	     if (lang.equals(Locale.GERMAN.getLanguage())) {
	    	 flag = "2";
	     }
		return flag;
	}

	/**
	 * Writes the channel model through RssCore's data store, not rssDataStoreService; a
	 * DataStoreException is ignored, so shutdown still goes on to save settings.
	 */
	private static synchronized void persistSubscriptionModel() {
		try {
			RssCore.getInstance().getDataStore()
			.persist(channelModel);
		} catch (DataStoreException dex) {
		}
	}
	private static void shutdown() {
		if (shutdown) {
			return;
		}
		shutdown = true;

		persistSubscriptionModel();
		RssSettings.getInstance().saveSettings();
	}

	/**
	 * Thread whose run delegates to shutdown, fit for a JVM shutdown hook; the flag in shutdown
	 * keeps a repeated run from persisting twice.
	 */
	private static class RssShutdownHook extends Thread {
		@Override
		public void run() {
			RssComponent.shutdown();
		}
	}

	/**
	 * Names accepted by initializeRssDatastore.
	 */
	public interface RssStoreTypes {
		String HSQL = "hsql";
		String HSQLSTANDALONE = "hsqlstandalone";
		String XML = "xml";
		String NONE = "none";
	}

	/**
	 * Builds the model and fetcher, adds one channel per default URL and starts polling. Without
	 * URLs it returns before the fetcher starts, leaving model, fetcher and selection models
	 * created but idle.
	 */
	public static void setUp() {
		String rssDataStore = RssStoreTypes.NONE;
		initializeRssDatastore(rssDataStore);

		// 1) Get a new model builder instance, here the default builder.
		ModelBuilder modelBuilder = new DefaultModelBuilder();

		// 2) Create new model from builder.
		channelModel = modelBuilder.buildModel();

		// 3) Hook in an update notifier.
		final RssNotification notifier = new RssNotification();
		notifier.setChannelModel(channelModel);

		// 4) Create new ChannelFetcher that uses the model of subscriptions.
		fetcher = new ChannelFetcher(channelModel);

		// 5) Create new ChannelSelectionModel (the default parts in the GUI).
		selectionModel = new RssChannelSelectionModel();

		articleSelectionModel = new RssArticleSelectionModel();

		// 6) Start the fetcher, i.e load the channels.
		int pollInterval = 12 * 60;
		String feedIntervall = RssComponent.getDefaultFeedIntervall();
		if (feedIntervall != null && !feedIntervall.isEmpty()) {
			try {
				pollInterval = Integer.parseInt(feedIntervall);
			} catch (NumberFormatException nfe) {
				// keep the default interval
			}
		}

		String[] channelUrls = RssComponent.getDefaultChannels();

		if (channelUrls == null) {
			sesamLogger.debug("RssComponent.setUP: Got no channel URLs - RSS Feed Reader Component will not be started");
			return;
		}

		for (String channelUrl: channelUrls) {
			RssChannel channel = new RssChannel();
			// A random UUID keeps channel names distinct even when two URLs are equal.
			channel.setName("channel-" + UUID.randomUUID().toString());
			channel.setUrl(channelUrl);
			// Multiplied by 60 before being passed to the channel, so the default 720 becomes
			// 43200.
			channel.setPollInterval(pollInterval * 60);
			channelModel.add(channelModel.getRootNode(), channel);
			// This per-channel listener only logs article events; notifications come from the
			// model listener.
			channel.addChannelListener(new ChannelListener() {
						@Override
						public void articlesAdded(ChannelEvent event) {
							sesamLogger.debug("ChannelListener: articlesAdded "
											+ event.toString());
						}

						@Override
						public void articleStateChanged(ChannelEvent event) {
							sesamLogger.debug("ChannelListener: articleStateChanged "
											+ event.toString());
						}

						@Override
						public void articleRemoved(ChannelEvent event) {
							sesamLogger.debug("ChannelListener: articleRemoved "
											+ event.toString());
						}
					});
		}

		fetcher.start();
		// Attaches the shared listener so later channel additions and changes run
		// decodeChannelModel.
		channelModel.addChannelModelListener(getCannelModelListener());
	}

	/**
	 * Creates the listener once and returns that same object on later calls; removal only logs,
	 * while adding or changing a channel re-decodes the whole model.
	 */
	public static ChannelModelListener getCannelModelListener() {
		if (cannelModelListener == null) {
			cannelModelListener = new ChannelModelListener() {
				@Override
				public void channelRemoved(ChannelModelEvent event) {
					sesamLogger.debug("ChannelModelListener: channelRemoved "
							+ event.toString());
				}

				@Override
				public void channelChanged(ChannelModelEvent event) {
					sesamLogger.debug("ChannelModelListener: channelChanged "
							+ event.toString());
					RssComponent.decodeChannelModel();
				}

				@Override
				public void channelAdded(ChannelModelEvent event) {
					sesamLogger.debug("ChannelModelListener: channelAdded "
							+ event.toString());
					RssComponent.decodeChannelModel();
				}
			};
		}
		return cannelModelListener;
	}

	/** Decodes the channel model for title, description, ... and raises notifications for the articles. */
	private static void decodeChannelModel() {
		// Each call walks every channel and article, so articles seen before are looked up again;
		// repeats are held back by handleNotification, which only shows notifications still OPEN
		// or LATER.
		if (channelModel == null) {
			return;
		}
		sesamLogger.debug("RssComponent.decodeChannelModel:");
		for (Iterator iterator = channelModel.channelIterator(); iterator
				.hasNext();) {
			Node node = (Node) iterator.next();
			sesamLogger.debug("  node = " + node.toString());
			if (node instanceof RssChannel) {
				RssChannel rssChannel = (RssChannel) node;
				for (Object article : rssChannel.getArticles()) {
					if (article instanceof RssArticle) {
						// Articles are cast to RssCustomArticle, the type providing the
						// isTitleSet, isDescriptionSet and getCategory accessors used below.
						RssCustomArticle customArticle = (RssCustomArticle) article;
						if (customArticle.isTitleSet()) {
							String title = customArticle.getTitle();
							sesamLogger.debug("    title = " + title);
						}
						if (customArticle.isDescriptionSet()) {
							String description = customArticle.getDescription();
							int maxLength = 80;
							// The 80-character cut plus "..." and the newline removal shape only
							// the log line; the notification keeps the full description.
							if (description.length() > maxLength) {
								description = description.substring(0,
										maxLength) + "...";
							}
							description = description.replace("\n", " ");
							sesamLogger.debug("    description = "
									+ description);
						}

						Date publishingDate = customArticle.getPublishingDate();
						sesamLogger.debug("    publishingDate = "
								+ publishingDate);

						Notifications notificationObject = null;
						RemoteData remoteData = new RemoteData();
						try {
							// Looks for a stored notification matching title, description and
							// publishing date; any exception is swallowed and treated as none
							// found.
							notificationObject = remoteData.getRssNotification(customArticle.getTitle(), customArticle.getDescription(), customArticle.getPublishingDate());
						} catch (Exception ae) {
						}

						if (notificationObject == null) {
							// Only articles with a category get a new notification, because the
							// category becomes the severity; a failed DAO create is printed, yet
							// the notification is still handled.
							if (customArticle != null && customArticle.getCategory() != null) {
								notificationObject = createNotification(customArticle);
								try {
									SpringUtils.getBean(NotificationsDao.class).create(notificationObject);
								} catch (Exception ignored) {
									ignored.printStackTrace();
								}

							}
						}

						if (notificationObject != null) {
							handleNotification(notificationObject);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds an OPEN RSS notification for the gv_server host with the article title as comment id,
	 * description as comment and publishing date as timestamp. A highlighted severity makes it a
	 * confirm dialog, any other a popup.
	 */
	private static Notifications createNotification(RssCustomArticle customArticle) {
		Date now = new Date();
		Notifications notification = new Notifications();
		notification.setModule(NotificationsModule.RSS_INFO);
		notification.setSesamDate(now);
		notification.setTimestamp(customArticle.getPublishingDate());
		notification
				.setObjectType(NotificationsObjectType.ACCEPT_RSS_INFO);
		notification.setHost(getGvServerClient());
		notification.setAction(null);
		notification.setState(null);
		notification.setAcknowledged(NotificationsAcknowledged.OPEN);
		notification.setAckBy(null);
		notification.setAckDate(null);
		notification.setPid(0L);
        notification.setSepcommentId(customArticle.getTitle());
		
		String description = customArticle.getDescription();
        notification.setSepcomment(description);

		NotificationSeverity severity = NotificationSeverity.fromString(customArticle.getCategory());

		notification.setSeverity(severity);
		boolean useConfirmDialog = severity.isHighlight();
		notification.setType(useConfirmDialog ? NotificationsType.CONFIRM: NotificationsType.POPUP);

		return notification;
	}

	/**
	 * Only OPEN and LATER notifications reach the dialog queue; other acknowledgement states are
	 * ignored.
	 */
	private static void handleNotification(Notifications notificationObject) {
		if (notificationObject == null) {
			return;
		}
		NotificationsAcknowledged ack = notificationObject.getAcknowledged();
		switch(ack) {
			case OPEN:
			case LATER:
				handleDialog(notificationObject);
				break;
			default: //do nothing
		}
	}

	/**
	 * Wraps the notification with the gv_server name and its dialog type, uses the stored comment
	 * as message, and queues it with NotificationHandler.
	 */
	private static void handleDialog(Notifications notificationObject) {
		NotificationsType nType = convertDialogType(notificationObject.getType());
		NotificationInfo notification = new NotificationInfo(getGvServer(), nType, notificationObject);
		notification.setMessage(notificationObject.getSepcomment());
		NotificationHandler.add(notification);
	}

	/**
	 * Null or UNDEFINED types fall back to POPUP, so a queued notification always carries a
	 * concrete dialog type.
	 */
	private static NotificationsType convertDialogType(NotificationsType ntype) {
		if (ntype == null || ntype == NotificationsType.UNDEFINED) {
			return NotificationsType.POPUP;
		}
		return ntype;
	}

}
