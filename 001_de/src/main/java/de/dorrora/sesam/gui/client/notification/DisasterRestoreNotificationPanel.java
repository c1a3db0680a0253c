/*
 * Lays out the content of the disaster-restore dialog: a bold title, a read-only HTML text pane
 * for the message, and a progress bar beneath it, arranged with GroupLayout. The getters create
 * each component lazily. The text pane and progress bar are exposed to the dialog, which fills in
 * the message and switches the bar to indeterminate mode during the update. Activated hyperlinks
 * in the message open in the system browser.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Desktop;
import java.awt.Font;
import java.net.URI;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DisasterRestoreNotificationPanel extends JPanel
		implements HyperlinkListener
{

	private static final long	serialVersionUID	= 117433831618682242L;
	private JLabel lblCompleteDisasterRestore;
	private JTextPane textPane;
	
	ImageIcon permissionIcon	= SesamIconsFactory.getImageIcon("/images/permission.gif"); 
	ImageIcon aboutIcon	= SesamIconsFactory.getImageIcon("/images/aboutdialog.gif");
	private JProgressBar progressBar;


	public DisasterRestoreNotificationPanel()
	{	
		initialize();
	}


	private void initialize()
	{
		setBorder(new EmptyBorder(4, 4, 4, 4));
		
		GroupLayout groupLayout = new GroupLayout(this);
		// The text pane and progress bar share one column that starts at 419 pixels and can grow
		// without limit, with a 12-pixel gap on the right.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getLblCompleteDisasterRestore())
							.addContainerGap())
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(getProgressBar(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
								.addComponent(getEditorPaneMessageText(), GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE))
							.addGap(12))))
		);
		// The text pane starts at 177 pixels high and takes all extra height, while the progress
		// bar keeps its preferred height above a 15-pixel bottom gap.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(getLblCompleteDisasterRestore())
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(getEditorPaneMessageText(), GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(getProgressBar(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(15))
		);
		setLayout(groupLayout);
	}


	private JLabel getLblCompleteDisasterRestore()
	{
		if (lblCompleteDisasterRestore == null) {
			// Shows the same localized title that the dialog's result messages use, in bold at
			// size 14.
			lblCompleteDisasterRestore = new JLabel(LocalStrings.getString("NotificationPanel.getLblCompleteDisasterRestore.text"));
			lblCompleteDisasterRestore.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.SIZE_14));
		}
		return lblCompleteDisasterRestore;
	}

	protected JTextPane getEditorPaneMessageText()
	{
		// Created once and shared by both layout groups and the dialog.
		if (textPane == null) {
			textPane = new JTextPane();
			// A read-only pane is also what lets Swing's HTML view fire hyperlink events on click.
			textPane.setEditable(false);
			// Set before any text is assigned, so the dialog's message is parsed as HTML.
			textPane.setContentType("text/html");
			textPane.addHyperlinkListener(this);
			textPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			textPane.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
			
		}
		return textPane;
	}

	@Override
	public void hyperlinkUpdate(final HyperlinkEvent e) {
		// Only ACTIVATED events, i.e. clicks, open a link; hover events are ignored. Any failure
		// while converting the URL or launching the browser is swallowed, so a bad link does
		// nothing.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			final Desktop desktop = Desktop.getDesktop();
			URI uri = null;
			try {
				uri = new URI(e.getURL().toString());
				desktop.browse(uri);
			} catch (Exception e2) {
				
			}
		}
	}
	/**
	 * Created lazily so the layout and the dialog work on the same instance.
	 */
	protected JProgressBar getProgressBar()
	{
		if (progressBar == null) {
			progressBar = new JProgressBar();
		}
		return progressBar;
	}
}
