/*
 * Builds a panel for reviewing RSS notifications. Two tables, unconfirmed above and acknowledged
 * below, sit in a split pane above an HTML pane that shows a notification. Beneath the unconfirmed
 * table is an action row: Accept with a Resolved checkbox, Remind later with a date picker,
 * Dismiss, and Apply. A footer holds a feed URL link button and a button for acknowledged
 * messages. Each component is created lazily by its getter on first call. The constructor builds
 * the tree from getJContentPane and then groups the radio buttons, and non-private getters let
 * other code fill the tables and attach listeners. Links clicked in the HTML pane open in the
 * desktop browser.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultCaret;

public class ConfirmRssNotificationsPanel extends JPanel  implements HyperlinkListener{

	private static final long serialVersionUID = 1858459130962988158L;
	/* Begin swing components */
	private JButton buttonShowAcknowledgedMessages = null;
	private JEditorPane editorPaneShownNotification = null;
	private JLabel labelAcknowledgedNotifications;
	private JLabel labelUnconfirmedNotifications;
	private JLabel labelShownNotification;
	private JPanel jContentPane = null;
	private JPanel panelAcceptButtons = null;
	private JPanel panelAcknowledgedNotifications = null;
	private JPanel panelNewNotifications = null;
	private JPanel panelNorth = null;
	private JPanel panelShownNotification = null;
	private JPanel panelSouth = null;
	private JScrollPane scrollPaneShownNotification = null;
	private JSplitPane splitPaneMain = null;
	private JSplitPane splitPaneTables = null;
	private ToolTipSortableTable tableAcknowledgedNotifications = null;
	private ToolTipSortableTable tableUnconfirmedNotifications = null;
	private TableScrollPane scrollPaneAcknowledgedNotifications = null;
	private TableScrollPane scrollPaneUnconfirmedNotifications = null;
	private MinMaxDateSpinnerComboBox minMaxDateSpinnerComboBox = null;
	private JButton buttonApply = null;
	private JRadioButton rdbtnDismiss = null;
	private JRadioButton rdbtnAccept = null;
	private JRadioButton rdbtnRemindLater = null;
	private ButtonGroup buttonGroup = null;
	private JCheckBox ckbxNewCheckBox = null;	
	private JideButton btnMainFeedUrl;
	private JPanel panelWest;
	private JPanel panelEast;
	private JLabel lblNewLabel;

	/**
	 * Constructor
	 */
	public ConfirmRssNotificationsPanel() {
		// initialize builds the whole component tree; customInit then puts the three radio buttons
		// into one group.
		initialize();		
		customInit();
	}	
	
	private void customInit(){
		// Accept is already selected when it joins the group, so the group starts with Accept
		// chosen and the other two cleared.
		getButtonGroup().add(getRdbtnAccept());
		getButtonGroup().add(getRdbtnRemindLater());
		getButtonGroup().add(getRdbtnDismiss());
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Sets an initial size only; the BoxLayout and any parent layout decide the final size.
		setSize(766, 287);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(getJContentPane(), null);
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
			jContentPane.add(getPanelNorth(), BorderLayout.CENTER);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelNorth
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelNorth() {
		// This builder must run before getPanelNewNotifications, getPanelShownNotification and
		// getPanelAcknowledgedNotifications, because those add the three label fields created
		// here; here, that order comes from these labels being created before getSplitPaneMain is
		// called.
		if (panelNorth == null) {
			Color fg = Color.white;
			Color bg = Color.gray;

			labelShownNotification = new JLabel();
			labelShownNotification.setText(LocalStrings
					.getString("ConfirmRssNotificationsPanel.Title_message")); //$NON-NLS-1$
			labelShownNotification.setHorizontalAlignment(SwingConstants.CENTER);
			labelShownNotification.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelShownNotification.setOpaque(true);
			labelShownNotification.setForeground(fg);
			labelShownNotification.setBackground(bg);

			labelUnconfirmedNotifications = new JLabel();
			labelUnconfirmedNotifications.setText(LocalStrings
					.getString("ConfirmRssNotificationsPanel.Title_new_messages")); //$NON-NLS-1$
			labelUnconfirmedNotifications
					.setHorizontalAlignment(SwingConstants.CENTER);
			labelUnconfirmedNotifications.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelUnconfirmedNotifications.setOpaque(true);
			labelUnconfirmedNotifications.setForeground(fg);
			labelUnconfirmedNotifications.setBackground(bg);

			labelAcknowledgedNotifications = new JLabel();
			labelAcknowledgedNotifications
					.setText(LocalStrings
							.getString("ConfirmRssNotificationsPanel.Title_acknowledged_messages")); //$NON-NLS-1$
			labelAcknowledgedNotifications
					.setHorizontalAlignment(SwingConstants.CENTER);
			labelAcknowledgedNotifications.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelAcknowledgedNotifications.setOpaque(true);
			labelAcknowledgedNotifications.setForeground(fg);
			labelAcknowledgedNotifications.setBackground(bg);

			panelNorth = new JPanel();
			// panelNorth is already assigned, so this nested getPanelNorth() returns the new panel
			// instead of building another one.
			panelNorth.setLayout(new BoxLayout(getPanelNorth(),
					BoxLayout.Y_AXIS));
			panelNorth.setPreferredSize(new Dimension(48, 48));
			panelNorth.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			panelNorth.add(getSplitPaneMain(), null);

		}
		return panelNorth;
	}

	/**
	 * This method initializes panelSouth
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new JPanel();
			// In the SOUTH region of a BorderLayout the preferred height is used, so the footer
			// row is 32 pixels tall.
			panelSouth.setPreferredSize(new Dimension(32, 32));
			panelSouth.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			panelSouth.setLayout(new BorderLayout(0, 0));
			panelSouth.add(getPanelWest(), BorderLayout.WEST);
			panelSouth.add(getPanelEast(), BorderLayout.EAST);
		}
		return panelSouth;
	}

	/**
	 * This method initializes scrollPaneUnconfirmedNotifications
	 * 
	 * @return TableScrollPane
	 */
	private TableScrollPane getScrollPaneUnconfirmedNotifications() {
		if (scrollPaneUnconfirmedNotifications == null) {
			scrollPaneUnconfirmedNotifications = new TableScrollPane();
			// Grid filling is turned off on both the row-header table and the main table of this
			// scroll pane.
			scrollPaneUnconfirmedNotifications
					.setViewportView(getTableUnconfirmedNotifications());
			((JideTable) (scrollPaneUnconfirmedNotifications
					.getRowHeaderTable())).setFillGrids(false);
			((JideTable) (scrollPaneUnconfirmedNotifications.getMainTable()))
					.setFillGrids(false);
		}
		return scrollPaneUnconfirmedNotifications;
	}

	/**
	 * This method initializes tableUnconfirmedNotifications
	 * 
	 * @return ToolTipSortableTable
	 */
	protected ToolTipSortableTable getTableUnconfirmedNotifications() {
		if (tableUnconfirmedNotifications == null) {
			tableUnconfirmedNotifications = new ToolTipSortableTable();
			TableHeaderPopupMenuInstaller tableHeaderPopupMenuInstaller = new TableHeaderPopupMenuInstaller(
					tableUnconfirmedNotifications);
			// Adds auto-resize entries to the column header's popup menu.
			tableHeaderPopupMenuInstaller
					.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			// Swing's JTable client property that ends cell editing when the table loses focus.
			tableUnconfirmedNotifications.putClientProperty(
					"terminateEditOnFocusLost", Boolean.TRUE);
		}
		return tableUnconfirmedNotifications;
	}

	protected ToolTipSortableTable getTableAcknowledgedNotifications() {
		if (tableAcknowledgedNotifications == null) {
			tableAcknowledgedNotifications = new ToolTipSortableTable();
		}
		return tableAcknowledgedNotifications;
	}

	/**
	 * This method initializes panelNewNotifications 
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelNewNotifications() {
		if (panelNewNotifications == null) {
			panelNewNotifications = new JPanel();
			panelNewNotifications.setLayout(new BorderLayout());
			// The header label is the field created in getPanelNorth, so that method must already
			// have run.
			panelNewNotifications.add(labelUnconfirmedNotifications,
					BorderLayout.NORTH);
			panelNewNotifications.add(getPanelAcceptButtons(), BorderLayout.SOUTH);
			panelNewNotifications.add(getScrollPaneUnconfirmedNotifications(),
					BorderLayout.CENTER);
		}
		return panelNewNotifications;
	}

	/**
	 * This method initializes panelShownNotification 
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelShownNotification() {
		if (panelShownNotification == null) {
			panelShownNotification = new JPanel();
			panelShownNotification.setLayout(new BorderLayout());
			panelShownNotification.add(labelShownNotification, BorderLayout.NORTH);
			panelShownNotification.add(getScrollPaneShownNotification(),
					BorderLayout.CENTER);
		}
		return panelShownNotification;
	}

	/**
	 * This method initializes splitPaneMain 
	 * 
	 * @return javax.swing.JSplitPane
	 */
	JSplitPane getSplitPaneMain() {
		if (splitPaneMain == null) {
			splitPaneMain = new JSplitPane();
			splitPaneMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splitPaneMain.setTopComponent(getSplitPaneTables());
			splitPaneMain
					.setBottomComponent(getPanelShownNotification());
			// The top gets 60 percent of any extra height: if the pane grows by 100 pixels, the
			// tables gain 60 and the message pane 40.
			splitPaneMain.setResizeWeight(0.6);
		}
		return splitPaneMain;
	}

	/**
	 * This method initializes splitPaneTables 
	 * 
	 * @return javax.swing.JSplitPane
	 */
	JSplitPane getSplitPaneTables() {
		if (splitPaneTables == null) {
			splitPaneTables = new JSplitPane();
			splitPaneTables.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splitPaneTables.setTopComponent(getPanelNewNotifications());
			splitPaneTables
					.setBottomComponent(getPanelAcknowledgedNotifications());
		}
		return splitPaneTables;
	}

	/**
	 * This method initializes scrollPaneShownNotification 
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneShownNotification() {
		if (scrollPaneShownNotification == null) {
			scrollPaneShownNotification = new JScrollPane();
			scrollPaneShownNotification
					.setViewportView(getEditorPaneShownNotification());
		}
		return scrollPaneShownNotification;
	}
	
	/**
	 * This method initializes editorPaneShownNotification 
	 * 
	 * @return javax.swing.JEditorPane
	 */
	JEditorPane getEditorPaneShownNotification() {
		if (editorPaneShownNotification == null) {
			editorPaneShownNotification = new JEditorPane();
			editorPaneShownNotification.setText("");
			// The content type is HTML so notification markup renders and hyperlink events reach
			// hyperlinkUpdate on this panel.
			editorPaneShownNotification.setContentType("text/html");
			editorPaneShownNotification.addHyperlinkListener(this);
			editorPaneShownNotification.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

            // keep the caret (and the scroll position) unchanged when the document changes
			DefaultCaret caret = (DefaultCaret)editorPaneShownNotification.getCaret();
			caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);		                                    
		}
		return editorPaneShownNotification;
	}

	/**
	 * This method initializes panelAcknowledgedNotifications 
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelAcknowledgedNotifications() {
		if (panelAcknowledgedNotifications == null) {
			panelAcknowledgedNotifications = new JPanel();
			panelAcknowledgedNotifications.setLayout(new BorderLayout());
			panelAcknowledgedNotifications.add(labelAcknowledgedNotifications,
					BorderLayout.NORTH);
			panelAcknowledgedNotifications.add(
					getScrollPaneAcknowledgedNotifications(),
					BorderLayout.CENTER);
			// Starts hidden; the public getter lets other code show it, for example in response to
			// the show-acknowledged button.
			panelAcknowledgedNotifications.setVisible(false);
		}
		return panelAcknowledgedNotifications;
	}

	/**
	 * This method initializes scrollPaneAcknowledgedNotifications
	 * 
	 * @return TableScrollPane
	 */
	private TableScrollPane getScrollPaneAcknowledgedNotifications() {
		if (scrollPaneAcknowledgedNotifications == null) {
			scrollPaneAcknowledgedNotifications = new TableScrollPane();
			scrollPaneAcknowledgedNotifications
					.setViewportView(getTableAcknowledgedNotifications());
			((JideTable) (scrollPaneAcknowledgedNotifications
					.getRowHeaderTable())).setFillGrids(false);
			((JideTable) (scrollPaneAcknowledgedNotifications.getMainTable()))
					.setFillGrids(false);
		}
		return scrollPaneAcknowledgedNotifications;
	}

	/**
	 * This method initializes buttonShowAcknowledgedMessages 
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getButtonShowAcknowledgedMessages() {
		if (buttonShowAcknowledgedMessages == null) {
			buttonShowAcknowledgedMessages = new JButton();
			buttonShowAcknowledgedMessages
					.setText(LocalStrings
							.getString("ConfirmRssNotificationsPanel.Button_show_acknowledged")); //$NON-NLS-1$
			buttonShowAcknowledgedMessages.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10));
		}
		return buttonShowAcknowledgedMessages;
	}

	/**
	 * This method initializes panelAcceptButtons
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelAcceptButtons() {
		if (panelAcceptButtons == null) {			
			// The radio options sit in a left-aligned flow on the WEST side and Apply on the EAST
			// side, so Apply stays at the right edge when the panel widens.
			panelAcceptButtons = new JPanel(new BorderLayout());
			JPanel p = new JPanel();
			p.setLayout(new FlowLayout());
			p.add(getRdbtnAccept());
			p.add(getCkbxResolved());
			// Rigid 40 by 20 spacers separate the three choices: accept with resolved, remind
			// later with its date, and dismiss.
			p.add(Box.createRigidArea(new Dimension(40,20)));
			p.add(getRdbtnRemindLater());
			p.add(getMinMaxDateSpinnerComboBox());
			p.add(Box.createRigidArea(new Dimension(40,20)));
			p.add(getRdbtnDismiss());
			p.add(Box.createRigidArea(new Dimension(40,20)));
			JPanel q = new JPanel();
			q.setLayout(new FlowLayout(FlowLayout.RIGHT));			
			q.add(getButtonApply());
			panelAcceptButtons.add(p, BorderLayout.WEST);
			panelAcceptButtons.add(q, BorderLayout.EAST);
		}
		return panelAcceptButtons;
	}

	/**
	 * This method initializes minMaxDateSpinnerComboBox
	 * 	
	 * @return de.dorrora.swing.MinMaxDateSpinnerComboBox	
	 */
	protected MinMaxDateSpinnerComboBox getMinMaxDateSpinnerComboBox() {
		if (minMaxDateSpinnerComboBox == null) {
			minMaxDateSpinnerComboBox = new MinMaxDateSpinnerComboBox();
			// The earliest selectable date is tomorrow; Calendar.add rolls over month ends, so 31
			// January becomes 1 February.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			minMaxDateSpinnerComboBox.setMinDate(calendar);
			// Starts disabled; the spinner is enabled and disabled through setEnableButtonGroup.
			minMaxDateSpinnerComboBox.setEnabled(false);
		}
		return minMaxDateSpinnerComboBox;
	}

	/**
	 * This method initializes buttonApply
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonApply() {
		if (buttonApply == null) {
			buttonApply = new JButton();
			buttonApply.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10));
			buttonApply.setText(LocalStrings
					.getString("ButtonPanel.Button_Apply"));
			// Starts disabled; enabling it is left to code that uses the public getter.
			buttonApply.setEnabled(false);
		}
		return buttonApply;
	}

	/**
	 * This method initializes rdbtnDismiss	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getRdbtnDismiss() {
		if (rdbtnDismiss == null) {
			rdbtnDismiss = new JRadioButton();
			rdbtnDismiss
					.setText(LocalStrings
							.getString("ConfirmRssNotificationsPanel.Button_dismiss"));
			rdbtnDismiss.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return rdbtnDismiss;
	}

	/**
	 * This method initializes rdbtnAccept	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getRdbtnAccept() {
		if (rdbtnAccept == null) {
			rdbtnAccept = new JRadioButton();
			rdbtnAccept
					.setText(LocalStrings
							.getString("ConfirmRssNotificationsPanel.Button_mark_accepted"));
			rdbtnAccept.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Accept is the default choice, which also leaves the Resolved checkbox enabled at
			// start.
			rdbtnAccept.setSelected(true);
			rdbtnAccept.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// The checkbox is enabled only while Accept is selected: choosing Remind later
					// or Dismiss deselects Accept and disables it, and choosing Accept again
					// re-enables it.
					boolean b = e.getStateChange()==ItemEvent.SELECTED;
					getCkbxResolved().setEnabled(b);
				}				
			});
		}
		return rdbtnAccept;
	}

	public JCheckBox getCkbxResolved() {
		if (ckbxNewCheckBox == null) {
			ckbxNewCheckBox = new JCheckBox(LocalStrings
					.getString("ConfirmRssNotificationsPanel.Button_resolved"));
			ckbxNewCheckBox.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			ckbxNewCheckBox.setEnabled(true);
		}
		return ckbxNewCheckBox;
	}
	
	/**
	 * This method initializes rdbtnRemindLater	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getRdbtnRemindLater() {
		if (rdbtnRemindLater == null) {
			rdbtnRemindLater = new JRadioButton();
			rdbtnRemindLater
					.setText(LocalStrings
							.getString("ConfirmRssNotificationsPanel.Button_remind_later"));
			rdbtnRemindLater.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return rdbtnRemindLater;
	}

	/**
	 * @return the buttonGroup
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
	 */
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks (ACTIVATED) are handled; hover enter and exit events do nothing.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			Desktop desktop = Desktop.getDesktop();
			URI uri = null;
			try {
				// The link's URL is converted to a URI and given to the system browser; any
				// exception from getURL, the URI conversion or browse is caught, and the click
				// then has no effect.
				uri = new URI(e.getURL().toString());
				desktop.browse(uri);
			} catch (Exception e2) {
				
			}
		}
	}

	/**
	 * Enables or disables the Remind later and Dismiss choices together with the date picker,
	 * while Accept always stays usable. When disabling, a selection on a now-disabled button is
	 * moved to Accept: with Dismiss selected, setEnableButtonGroup(false) leaves Accept selected.
	 */
	public void setEnableButtonGroup(boolean b){
		getRdbtnRemindLater().setEnabled(b);
		getMinMaxDateSpinnerComboBox().setEnabled(b);
		getRdbtnDismiss().setEnabled(b);
		if(!b && (getRdbtnRemindLater().isSelected() || getRdbtnDismiss().isSelected())){
			getRdbtnAccept().setSelected(true);
		}
	}

	public boolean isEnableButtonGroup(boolean b){
		// Reports the state last set by setEnableButtonGroup, read from the Remind later button's
		// enabled flag.
		return getRdbtnRemindLater().isEnabled();
	}	

	/**
	 * @return the btnMainFeedUrl
	 */
	public JideButton getBtnMainFeedUrl() {
		if (btnMainFeedUrl == null) {
			btnMainFeedUrl = new JideButton();
			btnMainFeedUrl.setHorizontalAlignment(SwingConstants.LEADING);
			// hyperlink button style
			btnMainFeedUrl.setButtonStyle(3);
			btnMainFeedUrl
					.setRolloverEnabled(true);
			btnMainFeedUrl.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			btnMainFeedUrl.setForeground(SepColor.LINKBLUE);
			btnMainFeedUrl.setText("http://notification.vendor.example");
			// The fixed preferred size of 240 by 20 keeps the link area the same width whatever
			// text it shows.
			btnMainFeedUrl.setPreferredSize(new Dimension(240, 20));
		}
		return btnMainFeedUrl;
	}

	/**
	 * @return the panelWest
	 */
	private JPanel getPanelWest() {
		if (panelWest == null) {
			panelWest = new JPanel();
			// The label comes first so it reads as a caption to the left of the URL button in the
			// default flow layout.
			panelWest.add(getLblNewLabel());
			panelWest.add(getBtnMainFeedUrl());
		}
		return panelWest;
	}
	/**
	 * @return the panelEast
	 */
	private JPanel getPanelEast() {
		if (panelEast == null) {
			panelEast = new JPanel();
			FlowLayout flowLayout = new FlowLayout();
			panelEast.setLayout(flowLayout);
			panelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			panelEast.add(getButtonShowAcknowledgedMessages());
		}
		return panelEast;
	}

	/**
	 * @return the lblNewLabel
	 */
	private JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			// The localized caption gets a colon and a space appended before the link button text.
			lblNewLabel = new JLabel(LocalStrings.getString("Frame.JMenuItem_Remote_access_rss_feeds_url") + ": ");
			lblNewLabel.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10));
		}
		return lblNewLabel;
	}
}
