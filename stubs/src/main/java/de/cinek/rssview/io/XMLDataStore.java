// Stand-in for de.cinek.rssview.io.XMLDataStore of the RSSView library (not served by Maven Central): keeps the
// subscriptions in the XML file .rssview/channels.xml in the user's home directory. Written from this project's
// callers.
package de.cinek.rssview.io;

import java.io.File;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import de.cinek.rssview.Channel;
import de.cinek.rssview.ChannelModel;

public class XMLDataStore implements DataStore {

	private final File file = new File(new File(System.getProperty("user.home"), ".rssview"), "channels.xml");

	public XMLDataStore() {
	}

	@Override
	public void persist(ChannelModel model) throws DataStoreException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element channels = document.createElement("channels");
			document.appendChild(channels);
			for (Iterator<Channel> it = model.channelIterator(); it.hasNext();) {
				Channel channel = it.next();
				Element element = document.createElement("channel");
				element.setAttribute("name", String.valueOf(channel.getName()));
				element.setAttribute("url", String.valueOf(channel.getUrl()));
				element.setAttribute("pollInterval", String.valueOf(channel.getPollInterval()));
				element.setAttribute("active", String.valueOf(channel.isActive()));
				channels.appendChild(element);
			}
			file.getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			throw new DataStoreException("cannot write " + file, e);
		}
	}
}
