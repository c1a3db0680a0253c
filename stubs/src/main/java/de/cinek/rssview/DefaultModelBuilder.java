// Stand-in for de.cinek.rssview.DefaultModelBuilder of the RSSView library (not served by Maven Central): makes an
// empty channel model. Written from this project's callers.
package de.cinek.rssview;

public class DefaultModelBuilder implements ModelBuilder {

	public DefaultModelBuilder() {
	}

	@Override
	public RssChannelModel buildModel() {
		return new RssChannelModel();
	}
}
