/*
 * Builds a notifications view: a vertical split pane with a sortable table under a heading on top,
 * a heading with a scrollable editor pane below it, and a strip with two buttons at the bottom.
 * Each part is made lazily by its own getter, which creates the component on the first call and
 * caches it in a field. The constructor brings the whole tree into being through getJContentPane,
 * which reaches getPanelNorth, getJSplitPane and the two heading panels. The table, both buttons
 * and the editor pane are exposed through getters; no data, model or listeners are attached in
 * this class.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class CommandsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JPanel panelNorth = null;
	private TableScrollPane tableNotificationsScrollPane = null;
	private JPanel jContentPane = null;
	private JPanel panelSouth = null;
	private JButton buttonRemindLater = null;
	private JLabel labelNotificationsTable = null;
	private JLabel labelItemTitle = null;
	private SortableTable tableNotifications = null;
	private JPanel panelLabelNotifications = null;
	private JPanel panelLabelBrowser = null;
	private JSplitPane jSplitPane = null;
	private JButton buttonMarkRead = null;
	/**
	 * This method initializes
	 * 
	 */
	public CommandsPanel() {
		super();
		// Runs once per instance; later getter calls return the components built here rather than
		// new ones.
		initialize();
	}
	/**
	 * Created on demand by getScrollPane and getEditorPane, like the fields above.
	 */
	private JScrollPane scrollPane;
	private JEditorPane editorPane;

	/**
	 * This method initializes this
	 */
	private void initialize() {
        // Initial size of 485 by 287 pixels; a containing layout manager may still resize the
        // panel.
        this.setSize(new Dimension(485, 287));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(getJContentPane(), null);
			
	}
	
	/**
	 * This method initializes panelNorth	
	 * 
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			// Both heading labels are created here, before getJSplitPane runs, because the two
			// heading panels add these fields directly instead of through a getter; in any other
			// order they would add null.
			labelItemTitle = new JLabel();
			labelItemTitle.setText(LocalStrings.getString("ConfirmRssNotificationsPanel.Title_message")); //$NON-NLS-1$
			labelItemTitle.setHorizontalAlignment(JLabel.CENTER);
			labelItemTitle.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelNotificationsTable = new JLabel();
			labelNotificationsTable.setText(LocalStrings.getString("ConfirmRssNotificationsPanel.Title_new_messages")); //$NON-NLS-1$
			labelNotificationsTable.setHorizontalAlignment(JLabel.CENTER);
			labelNotificationsTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			panelNorth = new JPanel();
			// The nested getPanelNorth call returns at once, since the field was assigned on the
			// line above.
			panelNorth.setLayout(new BoxLayout(getPanelNorth(), BoxLayout.Y_AXIS));
			panelNorth.setPreferredSize(new Dimension(48, 48));
			panelNorth.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			panelNorth.add(getJSplitPane(), null);
		}
		return panelNorth;
	}

	/**
	 * This method initializes tableNotificationsScrollPane	
	 * 
	 * @return javax.swing.JScrollPane	
	 */
	private TableScrollPane getTableNotificationsScrollPane() {
		if (tableNotificationsScrollPane == null) {
			tableNotificationsScrollPane = new TableScrollPane();
			// The table becomes the scroll pane's viewport content; the casts below assume both
			// the row-header and main tables are JideTable instances, and fill-grids is turned off
			// on each.
			tableNotificationsScrollPane.setViewportView(getTableNotifications());
			((JideTable)tableNotificationsScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable)tableNotificationsScrollPane.getMainTable()).setFillGrids(false);
		}
		return tableNotificationsScrollPane;
	}
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// In a BorderLayout the centre part takes all space left after the south strip, so the
			// split pane grows with the panel.
			jContentPane.add(getPanelNorth(), BorderLayout.CENTER);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	/**
	 * This method initializes panelSouth	
	 * 
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new JPanel();
			panelSouth.setLayout(new FlowLayout());
			// BorderLayout keeps the preferred height of a SOUTH component, so this strip stays 32
			// pixels tall while its width stretches.
			panelSouth.setPreferredSize(new Dimension(32, 32));
			panelSouth.setComponentOrientation(java.awt.ComponentOrientation.UNKNOWN);
			panelSouth.add(getButtonRemindLater(), null);
			panelSouth.add(getButtonMarkRead(), null);
		}
		return panelSouth;
	}

	/**
	 * This method initializes buttonRemindLater	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getButtonRemindLater() {
		// Protected so subclasses can reach the button; only text and font are set here.
		if (buttonRemindLater == null) {
			buttonRemindLater = new JButton();
			buttonRemindLater.setText(LocalStrings.getString("ConfirmRssNotificationsPanel.Button_remind_later")); //$NON-NLS-1$
			buttonRemindLater.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return buttonRemindLater;
	}

	
	/**
	 * This method initializes tableNotifications	
	 * 	
	 * @return javax.swing.JTable	
	 */
	protected SortableTable getTableNotifications() {
		// No model is assigned here; subclasses reach the table through this protected getter.
		if (tableNotifications == null) {
			tableNotifications = new SortableTable();
		}
		return tableNotifications;
	}

	/**
	 * This method initializes panelLabelNotifications	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelNotifications() {
		if (panelLabelNotifications == null) {
			panelLabelNotifications = new JPanel();
			panelLabelNotifications.setLayout(new BorderLayout());
			// Reads labelNotificationsTable directly, so getPanelNorth must already have created
			// it.
			panelLabelNotifications.add(labelNotificationsTable, BorderLayout.NORTH);
			panelLabelNotifications.add(getTableNotificationsScrollPane(), BorderLayout.CENTER);
		}
		return panelLabelNotifications;
	}

	/**
	 * This method initializes panelLabelBrowser	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelLabelNotifications() {
		if (panelLabelBrowser == null) {
			panelLabelBrowser = new JPanel();
			panelLabelBrowser.setLayout(new BorderLayout());
			// Reads labelItemTitle directly, so getPanelNorth must already have created it; below
			// it the editor pane sits inside its scroll pane.
			panelLabelBrowser.add(labelItemTitle, BorderLayout.NORTH);
			panelLabelBrowser.add(getScrollPane(), BorderLayout.CENTER);
		}
		return panelLabelBrowser;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// Divider 120 pixels from the top, so the table area starts that tall and the editor
			// area gets the rest.
			jSplitPane.setDividerLocation(120);
			jSplitPane.setBottomComponent(getPanelLabelNotifications());
			// Top: table with its heading; bottom: title heading with the editor pane.
			jSplitPane.setTopComponent(getPanelNotifications());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes buttonMarkRead	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonMarkRead() {
		// Public, unlike the other button getter; text and font are its only set-up here.
		if (buttonMarkRead == null) {
			buttonMarkRead = new JButton();
			buttonMarkRead.setText(LocalStrings.getString("ConfirmRssNotificationsPanel.Button_mark_accepted")); //$NON-NLS-1$
			buttonMarkRead.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return buttonMarkRead;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getEditorPane());
		}
		return scrollPane;
	}
	/**
	 * Package-private accessor for the editor pane shown under the title heading; it starts with
	 * empty text.
	 */
	JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new JEditorPane();
			editorPane.setText(""); //$NON-NLS-1$
		}
		return editorPane;
	}
}
