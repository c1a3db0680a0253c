// Stand-in for de.cinek.rssview.RssNotification of the RSSView library (not served by Maven Central): shows the new
// articles of a channel model's channels in a small Swing window, where a display is present. Written from this
// project's callers.
package de.cinek.rssview;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import de.cinek.rssview.event.ChannelModelEvent;
import de.cinek.rssview.event.ChannelModelListener;

public class RssNotification {

	public RssNotification() {
	}

	public void setChannelModel(RssChannelModel model) {
		model.addChannelModelListener(new ChannelModelListener() {
			@Override
			public void channelChanged(ChannelModelEvent event) {
				if (!event.getArticles().isEmpty() && !GraphicsEnvironment.isHeadless()) {
					SwingUtilities.invokeLater(() -> show(event.getChannel(), event.getArticles()));
				}
			}

			@Override
			public void channelAdded(ChannelModelEvent event) {
			}

			@Override
			public void channelRemoved(ChannelModelEvent event) {
			}
		});
	}

	private static void show(Channel channel, List<Article> articles) {
		DefaultListModel<String> titles = new DefaultListModel<>();
		for (Article article : articles) {
			titles.addElement(article.getTitle());
		}
		JDialog dialog = new JDialog((Frame) null, channel.getName());
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(new JScrollPane(new JList<>(titles)));
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}
}
