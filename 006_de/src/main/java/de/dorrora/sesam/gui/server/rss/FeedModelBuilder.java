package de.dorrora.sesam.gui.server.rss;

/**
 * FeedModelBuilder is an helper class that builds the {@link RssFeedModel}.
 *
 */
public class FeedModelBuilder {

  /**
   * Constructor
   */
  public FeedModelBuilder() {
    // nothing to do
  }

	/**
	 * builds a RssFeedModel and sets its root node.
	 * @return The generated model. A IFeedEventListener has to be attached by the caller.
	 */
	RssFeedModel buildModel() {
    RssFeedModel model = new RssFeedModel();
    // Each model starts with a single group node as its root. Listeners must be attached by the
    // caller.
    model.setRootNode(new RssGroupNode("news-provider.example"));
    return model;
  }
  
}
