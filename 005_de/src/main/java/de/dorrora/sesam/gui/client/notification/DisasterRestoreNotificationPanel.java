/*
 * Builds the content of the disaster-restore dialog: a bold heading, a read-only HTML text pane,
 * and a progress bar beneath it, arranged with GroupLayout. Links activated in the text pane are
 * opened in the system browser through java.awt.Desktop. The dialog fills the pane through
 * getEditorPaneMessageText and drives the bar through getProgressBar. Each getter creates its
 * component on the first call and returns that same instance afterwards, so initialize() and the
 * dialog share them.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Desktop;
import java.awt.Font;
import java.net.URI;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DisasterRestoreNotificationPanel extends JPanel implements HyperlinkListener {

	private static final long serialVersionUID = 117433831618682242L;
	private JLabel lblCompleteDisasterRestore;
	private JTextPane textPane;
	ImageIcon permissionIcon = SesamIconsFactory.getImageIcon("/images/permission.gif");
	ImageIcon aboutIcon = SesamIconsFactory.getImageIcon("/images/aboutdialog.gif");
	private JProgressBar progressBar;

	public DisasterRestoreNotificationPanel() {
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setBorder(new EmptyBorder(4, 4, 4, 4));

		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally, the heading sits on its own row; the text pane and progress bar share one
		// column that has a preferred width of 419, can grow without limit, and keeps a 12-pixel
		// gap on the right.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getLblCompleteDisasterRestore())
							.addContainerGap())
						.addGroup(GroupLayout.Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(getProgressBar(), GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
								.addComponent(getEditorPaneMessageText(), GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE))
							.addGap(12))))
		);
		// Vertically: heading, an unrelated-size gap, the text pane (preferred height 177, growing
		// to take extra space), a related gap, the progress bar at its fixed preferred height,
		// then a 15-pixel bottom gap.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(getLblCompleteDisasterRestore())
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(getEditorPaneMessageText(), GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(getProgressBar(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(15))
		);
		this.setLayout(groupLayout);
	}

	private JLabel getLblCompleteDisasterRestore() {
		if (lblCompleteDisasterRestore == null) {
			lblCompleteDisasterRestore = new JLabel(LocalStrings.getString("NotificationPanel.getLblCompleteDisasterRestore.text"));
			lblCompleteDisasterRestore.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.SIZE_14));
		}
		return lblCompleteDisasterRestore;
	}

	/**
	 * The HTML content type makes setText parse the message as markup. Swing delivers hyperlink
	 * events only while the pane is not editable, so setEditable(false) is what lets this listener
	 * receive clicks.
	 */
	protected JTextPane getEditorPaneMessageText() {
		if (textPane == null) {
			textPane = new JTextPane();
			textPane.setEditable(false);
			textPane.setContentType("text/html");
			textPane.addHyperlinkListener(this);
			textPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			textPane.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		}
		return textPane;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		// Only ACTIVATED (a click) opens a link; ENTERED and EXITED hover events are ignored.
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			Desktop desktop = Desktop.getDesktop();
			URI uri = null;
			try {
				// Any failure, such as a null URL, a malformed URI or a platform without browse
				// support, is caught and ignored, so the click then does nothing.
				uri = new URI(event.getURL().toString());
				desktop.browse(uri);
			} catch (Exception e2) {
			} 
		}
	}

	/**
	 * The dialog switches this bar to indeterminate mode while the remote update call runs.
	 */
	protected JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
		}
		return progressBar;
	}
}
