// Stand-in for de.cinek.rssview.Node of the RSSView library (not served by Maven Central): a node of the channel
// model's tree. Written from this project's callers.
package de.cinek.rssview;

public interface Node {
}
