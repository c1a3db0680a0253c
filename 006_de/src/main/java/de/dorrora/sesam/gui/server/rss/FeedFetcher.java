package de.dorrora.sesam.gui.server.rss;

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
 * FeedFetcher handles fetching the feeds and putting them into the feed model.
 * This is done in an extra thread.
 *
 */
public class FeedFetcher extends Thread {

	private static ContextLogger log = new ContextLogger(FeedFetcher.class, SesamComponent.UNKNOWN);
	
  private final IFeedModel model;
  private final Map<IFeed,FetchData> fetchDataMap;

  /** boolean that defines whether the Update shall be forced */
  private boolean updateAtOnce;
  /** boolean that indicated whether the Thread should not fetch any more */
  private boolean stopFetch = false;

  /**
   * Create a new FeedFetcher. Gets the IFeedModel to fetch data into.
   *
   * @param model
   *          The model whose data to fetch.
   */
  public FeedFetcher(IFeedModel model) {
    super("FeedFetcher");
    // run with the lowest priority
    this.setPriority(MIN_PRIORITY);
    this.model = model;
    fetchDataMap = new HashMap<IFeed,FetchData>();
    updateAtOnce = false;
    // Every feed already in the model starts with timestamp 0.
    initFetchData(model);
  }

  /**
   * Initiates and fills {@link FetchData}.
   * @param updatedModel to fill in
   */
  protected void initFetchData(IFeedModel updatedModel) {
    Iterator<IFeed> iter = updatedModel.feedIterator();
    while (iter.hasNext()){
      IFeed feed = iter.next();
      fetchDataMap.put(feed, new FetchData());
    }
  }

  /**
   * Starts the FeedFetcher.
   */
  @Override
  public synchronized void start() {
    super.start();
  }

  /**
   * Fetches all active feeds whose poll interval has elapsed and merges them
   * into the model, until {@link #stopFetch()} is called.
   */
  @Override
  public void run() {
    final String method = "run";

	final ChannelBuilder builder = new ChannelBuilder();

    while (!stopFetch) {
      long now = System.currentTimeMillis();
      try {
        Iterator<IFeed> iter = model.feedIterator();
        while (iter.hasNext()) {
          IFeed feed = iter.next();
          if (!feed.isActive()) {
            continue;
          }
          // Feeds added to the model after construction get their timestamp lazily here, starting
          // at 0.
          FetchData data = fetchDataMap.get(feed);
          if (data == null) {
            data = new FetchData();
            fetchDataMap.put(feed, data);
          }
          // The poll interval is in seconds. For example, 3600 becomes 3,600,000 ms.
          long pollMillis = feed.getPollInterval()*1000;
          long ts = data.getFetchTimeStamp();
          // A timestamp of 0 means the feed has never been fetched, so it is fetched on the first
          // pass.
          if (now > pollMillis + ts) {
        	  
			log.debug("run", "Fetching '" + feed.getName() + "' from URL " + feed.getUrl());
		
        	  // The timestamp is set before parsing, so a failed fetch also waits a full poll
        	  // interval before it is retried.
        	  data.setFetchTimeStamp(now);

  	        builder.beginTransaction();

  	        ChannelIF informaChannel = null;
  	        try {
	  	        informaChannel = FeedParser.parse(builder, feed.getUrl());
	
			} catch (UnknownHostException uhe) {
				log.warn(method, LogGroup.SUB, "No access to notification provider: " + feed.getUrl());
				// Each continue skips the 10 second sleep below and moves straight to the next
				// feed. The finally block still ends the transaction.
				continue;	// check any further
			} catch (UnsupportedFormatException e) {
				log.info(method, "Could not find RSS feed for URL: " + feed.getUrl());
				continue;	// check any further
			} catch (ParseException e) {
				log.info(method, "RSS feed with ParseException for URL: " + feed.getUrl() + "\n" + e.getMessage());
				continue;	// check any further
			} catch (ConnectException e) {
				log.info(method, "ConnectException: " + e.getMessage());
				continue;	// check any further
			} finally {
				// Every beginTransaction is paired with this call, including on the continue
				// paths.
				builder.endTransaction();
			}

	  	  // Only a successfully parsed channel is merged. translate has already dropped the
	  	  // ignored items.
	  	  feed.merge(translate(informaChannel));
          }
          // Sleeps 10 seconds after every active feed, whether or not it was due. An interrupt is
          // only logged and the pass continues.
          try {
	        // sleep at least 10 seconds
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			log.info(method, "Interrupted while sleeping" + e.getMessage());
		}
        }
      } catch (UnknownHostException uhe) {
		log.info(method, "No access to notification provider " + uhe.getMessage());
	} catch (Exception e) {
        log.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Could not fetch Channel " + e.getMessage());
    }
    // Without an update request, the thread waits 10 seconds before the next pass. With one, all
    // timestamps are reset to 0 so every active feed is fetched on the next pass.
    if (!updateAtOnce) {
    	try {
	        // sleep at least 10 seconds
            Thread.sleep(10000);
		} catch (InterruptedException iex) {
			log.info(method, "Interrupted while sleeping" + iex.getMessage());
			continue;	// check any further
		}
    } else {
      initFetchData(model);
      updateAtOnce = false;
    }
  }
  }

  /*
   * translates an informa channel into an RssFeed by copying its fields
   */
  private IFeed translate(ChannelIF feed) {
	  final String method = "translate";
    RssFeed returnValue = new RssFeed();

    // header
    RssFeedHeader header = new RssFeedHeader();
    header.setDescription(feed.getDescription());
    header.setTitle(feed.getTitle());
    if (feed.getImage() != null) {
		header.setIconUrl(feed.getImage().getLocation().toExternalForm());
	}
    if (feed.getLocation() != null)
    	header.setLink(feed.getLocation().toExternalForm());

    returnValue.setHeader(header);

    // query
    RssQuery query = new RssQuery();
    if (feed.getTextInput() != null) {
	    TextInputIF input = feed.getTextInput();
	    query.setLink(input.getLink().toExternalForm());
	    query.setTitle(input.getTitle());
	    query.setName(input.getName());
	    query.setDescription(input.getDescription());
	    returnValue.setQuery(query);
    }

    String kitVersion = RssComponent.getKitVersion();
    log.info(method, "installed kit version is " + kitVersion);
    
    for (Object element : feed.getItems()) {
      ItemIF item = (ItemIF) element;
      Iterator it = item.getCategories().iterator();
      String category = null;
      // Only the first category is used as the item's severity.
      if (it.hasNext()) {
    	Category firstCategory = (Category) it.next();
  		category = firstCategory.getTitle();
      }
      String guidLocation = null;
      ItemGuidIF guidIf = item.getGuid();
      if (guidIf != null && StringUtils.isNotBlank(guidIf.getLocation())) {
    	  guidLocation = guidIf.getLocation();
    	  
    	  log.debug(method, "guidIf.getLocation() is " + guidLocation);
    	  
    	// test whether product version fits to version limit from guid
    	if (!versionMatchesRange(guidLocation)) {
    	    log.info(method, "Rejected due to constraint applicable for version" + guidLocation);
    		// A version mismatch overrides the item's category with IGNORE, so the check below
    		// drops the item.
    		category = NotificationSeverity.IGNORE.getTitle();
    	}
      }
      
      if (
      	NotificationSeverity.fromString(category) == NotificationSeverity.IGNORE
      ) {
		String message = "ignore item '" + item.getTitle() + "'";
		log.debug(method, message);
    	} else {
    		IEntry entry = new RssCustomEntry(item.getTitle(),
    				item.getLink() != null ? item.getLink().toExternalForm() : null,
	    					item.getDescription(),	
	    					item.getDate(), 
							category,
							guidLocation);
	
	        log.debug(method, "add entry '" + entry.getTitle() + "'");
			returnValue.add(entry);
    	}
    }

    return returnValue;
  }

  /**
   * test whether the product version is between a given range of version information defined
   * in the Guid of an item.
   * 
   * Thereby is assumed:
   * <ul>
   * <li>versions are compared as numbers after removing all points
   * <li>version "12.0.0.3" of Product greater the version "12.0.0.2" in the Guid of an item
   * </ul>
   * 
   * @param guid location which could contains a range of product version
   * @return true if version of product are covered in the range coded with the Guid of item otherwise false
   */
  private static boolean versionMatchesRange(String guid) {
	final String method = "versionMatchesRange";
	  
	boolean result = true;	// if guid is empty, it can't be determined that this item cannot be processed
	if (StringUtils.isEmpty(guid)) {
		return true;
	}

	String kitVersion = RssComponent.getKitVersion();
	// if version can't be determined, it can't to be determined which version fits into the range
	if (kitVersion == null)
		return true;
	// strip points, only numbers should be left
	kitVersion = kitVersion.replaceAll("\\.","");
	int iKitVersion = Integer.parseInt(kitVersion);

	JSONObject json;
	
	try {
		// The guid location must be a JSON object whose keys name a GuidLocationType and whose
		// values are versions. Any JSONException rejects the item.
		json = new JSONObject(guid);
		
		// objects are read as keys
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			GuidLocationType guid_ = GuidLocationType.fromString(key);
			String value = json.getString(key);
			// strip points, only numbers should be left
			value = value.replaceAll("\\.","");
			// A value that is not a number after the dots are removed throws
			// NumberFormatException. It is not caught here and ends the caller's whole pass over
			// the feeds.
			int iRelatedVersion = Integer.parseInt(value);
			log.debug(method, "JSONObject key = " + key);
			log.debug(method, "JSONObject value = " + value);
			
			boolean matches = false;
			// EQUAL replaces the result built so far, while GREATER and LESSER can only turn it
			// false. An EQUAL key read after a failed GREATER or LESSER can therefore make the
			// result true again.
			switch (guid_) {
			case EQUAL:
				matches = false;
				if (iKitVersion == iRelatedVersion) {
					matches = true;
				}
				result = matches;
				break;
			case GREATER:
				matches = false;
				if (iKitVersion > iRelatedVersion) {
					matches = true;
				}
				result = result && matches;	// and'ed with previous result to get the product version which is in all items matching
				break;
			case LESSER:
				matches = false;
				if (iKitVersion < iRelatedVersion) {
					matches = true;
				}
				result = result && matches;	// and'ed with previous result to get the product version which is in all items matching
				break;

			default:
				break;
			}
			
		}
		
	} catch (JSONException e) {
		// if something is wrong in the range, then assume that item should be filtered out
		return false;
	}
	
	return result;
  }

  /**
   * Stop fetching at the end of the current fetching run. This will never
   * interrupt the fetching of a feed!
   */
  public void stopFetch() {
    // Takes effect only when the outer loop condition is next checked, after the current pass and
    // its wait.
    stopFetch = true;
  }

  /**
   * Updates the Feedmodel directly without waiting until the threaded update
   * cycle begins.
   */
  public void updateAtOnce(){
    // Read at the end of the current pass. It skips the wait and resets all timestamps.
    updateAtOnce = true;
  }


  /**
   * Helper class to manage the different Feeds timestamps. Each feed has a
   * polling interval, the time in Seconds between two fetches of this feed.
   *
   */
  private class FetchData {
    /**
     * 0 means no fetch has been started yet.
     */
    private long fetchTimeStamp = 0;

    public FetchData() {
      // nothing to do
    }

    /**
     * @return Time stamp when last fetch was started.
     */
    public long getFetchTimeStamp() {
      return fetchTimeStamp;
    }

    /**
     * @param fetchTimeStamp time stamp when the last fetch was started
     */
    public void setFetchTimeStamp(long fetchTimeStamp) {
      this.fetchTimeStamp = fetchTimeStamp;
    }


  }
  }
