// Stand-in for de.cinek.rssview.ModelBuilder of the RSSView library (not served by Maven Central): makes a channel
// model. Written from this project's callers.
package de.cinek.rssview;

public interface ModelBuilder {

	RssChannelModel buildModel();
}
