package de.dorrora.sesam.server.rss.reader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads the channel and the items of an RSS 2.0 feed.
 */
public class RssReader {

	/**
	 * Returns the items of the feed at the given URL, each linked to the feed's channel.
	 */
	public Stream<Item> read(final String url) throws IOException, XMLStreamException {
		final XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);

		final Channel channel = new Channel();
		final List<Item> items = new ArrayList<>();
		try (InputStream in = new URL(url).openStream()) {
			final XMLStreamReader reader = factory.createXMLStreamReader(in);
			try {
				// only the direct children of channel and item are read, so the title of a
				// channel image does not replace the channel title
				final Deque<String> parents = new ArrayDeque<>();
				Item item = null;
				while (reader.hasNext()) {
					final int event = reader.next();
					if (event == XMLStreamConstants.END_ELEMENT) {
						parents.pop();
						continue;
					}
					if (event != XMLStreamConstants.START_ELEMENT) {
						continue;
					}
					final String name = reader.getLocalName();
					final String parent = parents.peek();
					if ("item".equals(name)) {
						item = new Item();
						item.setChannel(channel);
						items.add(item);
					} else if ("item".equals(parent) && item != null) {
						readItemElement(reader, name, item);
						// getElementText stops on the end tag of this element
						continue;
					} else if ("channel".equals(parent)) {
						if (readChannelElement(reader, name, channel)) {
							continue;
						}
					}
					parents.push(name);
				}
			} finally {
				reader.close();
			}
		}
		return items.stream();
	}

	private static void readItemElement(final XMLStreamReader reader, final String name, final Item item) throws XMLStreamException {
		switch (name) {
			case "title":
				item.setTitle(reader.getElementText());
				break;
			case "description":
				item.setDescription(reader.getElementText());
				break;
			case "link":
				item.setLink(reader.getElementText());
				break;
			case "author":
				item.setAuthor(reader.getElementText());
				break;
			case "category":
				item.setCategory(reader.getElementText());
				break;
			case "guid":
				// RSS 2.0: a guid is a permalink unless isPermaLink="false"
				item.setPermaLink(!"false".equalsIgnoreCase(reader.getAttributeValue(null, "isPermaLink")));
				item.setGuid(reader.getElementText());
				break;
			case "pubDate":
				item.setPubDate(reader.getElementText());
				break;
			default:
				skipElement(reader);
				break;
		}
	}

	/**
	 * Reads up to the end tag of the current element.
	 */
	private static void skipElement(final XMLStreamReader reader) throws XMLStreamException {
		int depth = 1;
		while (depth > 0) {
			final int event = reader.next();
			if (event == XMLStreamConstants.START_ELEMENT) {
				depth++;
			} else if (event == XMLStreamConstants.END_ELEMENT) {
				depth--;
			}
		}
	}

	/**
	 * @return true if the element was read up to its end tag
	 */
	private static boolean readChannelElement(final XMLStreamReader reader, final String name, final Channel channel) throws XMLStreamException {
		switch (name) {
			case "title":
				channel.setTitle(reader.getElementText());
				return true;
			case "description":
				channel.setDescription(reader.getElementText());
				return true;
			case "language":
				channel.setLanguage(reader.getElementText());
				return true;
			case "link":
				channel.setLink(reader.getElementText());
				return true;
			case "copyright":
				channel.setCopyright(reader.getElementText());
				return true;
			case "generator":
				channel.setGenerator(reader.getElementText());
				return true;
			case "lastBuildDate":
				channel.setLastBuildDate(reader.getElementText());
				return true;
			default:
				return false;
		}
	}
}
