// Stand-in for de.cinek.rssview.Article of the RSSView library (not served by Maven Central): an item of a channel.
// Written from this project's callers.
package de.cinek.rssview;

public interface Article {

	String getTitle();
}
