/*
 * Builds a Swing panel for working through notifications: a table of unconfirmed messages with
 * four mutually exclusive action radio buttons, a reminder date picker and an Apply button; a
 * second table that starts hidden; an HTML pane for a single message; and a footer with a feed
 * link button and a further button. Each component is created lazily by its getter on first call
 * and cached in a field, so every later call returns the same instance, and other classes can use
 * the public and package-private getters to attach models and listeners. The constructor runs
 * initialize, which pulls the whole component tree in through the getters, and then customInit,
 * which groups the radio buttons already created. Links activated in the HTML pane are passed on
 * to DockablePanelFactory for an external browser.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultCaret;

public class ConfirmRssNotificationsPanel extends JPanel implements HyperlinkListener {

	private static final long serialVersionUID = 1858459130962988158L;

	/**
	 * The three section labels are built when the fields are initialised, before the constructor
	 * body runs, so the panel getters can add them directly without a null check.
	 */
	private SectionHeaderLabel labelUnconfirmedNotifications = UIFactory
			.createSectionHeaderLabel(I18n.get("ConfirmRssNotificationsPanel.Title.NewMessages"));

	private SectionHeaderLabel labelAcknowledgedNotifications = UIFactory
			.createSectionHeaderLabel(I18n.get("ConfirmRssNotificationsPanel.Title.AcknowledgedMessages"));

	private SectionHeaderLabel labelShownNotification = UIFactory.createSectionHeaderLabel(I18n.get("Label.Message"));

	private JButton buttonShowAcknowledgedMessages;
	private JEditorPane editorPaneShownNotification;
	private JPanel panelAcceptButtons;
	private JPanel panelAcknowledgedNotifications;
	private JPanel panelNewNotifications;
	private JPanel panelNorth;
	private JPanel panelShownNotification;
	private JPanel panelSouth;
	private JScrollPane scrollPaneShownNotification;

	private JSplitPane splitPaneMain;
	private JSplitPane splitPaneTables;
	private ToolTipSortableTable tableAcknowledgedNotifications;
	private ToolTipSortableTable tableUnconfirmedNotifications;
	private TableScrollPane scrollPaneAcknowledgedNotifications;
	private TableScrollPane scrollPaneUnconfirmedNotifications;
	private JRadioButton btnAccept;
	private JRadioButton btnResolved;
	private JRadioButton btnRemindLater;
	private JRadioButton btnDismiss;
	private ButtonGroup buttonGroup;
	private MinMaxDateSpinnerComboBox minMaxDateSpinnerComboBox;
	private JButton buttonApply;

	private JButton btnMainFeedUrl;
	private SepLabel subScribeToRssFeed;

	/**
	 * Constructor.
	 */
	public ConfirmRssNotificationsPanel() {

		// initialize must come first: it creates the radio buttons through getPanelAcceptButtons,
		// and customInit then groups those same cached instances.
		initialize();
		customInit();

	}

	/**
	 * Inits the panel.
	 */
	private void initialize() {
		// The outer grid has a 10-pixel margin column and row around the content; column 1 and row
		// 1 carry weight 1.0, so extra space goes to the north panel. The final Double.MIN_VALUE
		// entries add an empty trailing column and row.
		setMinimumSize(new Dimension(800, 480));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 10, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_panelNorth = new GridBagConstraints();
		gbc_panelNorth.fill = GridBagConstraints.BOTH;
		gbc_panelNorth.insets = new Insets(0, 0, 5, 5);
		gbc_panelNorth.gridx = 1;
		gbc_panelNorth.gridy = 1;
		// The north panel (split panes with the tables and the message) sits in row 1 and grows;
		// the south footer sits in row 2 and keeps its preferred height because its row weight is
		// 0.
		add(getPanelNorth(), gbc_panelNorth);
		GridBagConstraints gbc_panelSouth = new GridBagConstraints();
		gbc_panelSouth.fill = GridBagConstraints.BOTH;
		gbc_panelSouth.insets = new Insets(0, 0, 5, 5);
		gbc_panelSouth.gridx = 1;
		gbc_panelSouth.gridy = 2;
		add(getPanelSouth(), gbc_panelSouth);
	}

	/**
	 * Puts the action radio buttons into one button group.
	 */
	private void customInit() {
		// Joining one ButtonGroup makes the four actions mutually exclusive; since getBtnAccept
		// selects its button on creation, one action is always chosen when the panel first
		// appears.
		getButtonGroup().add(getBtnAccept());
		getButtonGroup().add(getBtnResolved());
		getButtonGroup().add(getBtnRemindLater());
		getButtonGroup().add(getBtnDismiss());
	}

	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			// The label alignment is set here because this getter runs only once for the panel's
			// lifetime, before the labels are shown inside the split panes.
			labelShownNotification.setHorizontalAlignment(SwingConstants.CENTER);
			labelUnconfirmedNotifications.setHorizontalAlignment(SwingConstants.CENTER);
			labelAcknowledgedNotifications.setHorizontalAlignment(SwingConstants.CENTER);

			panelNorth = UIFactory.createJPanel();
			// panelNorth is assigned on the line above, so the nested getPanelNorth() call returns
			// that same panel without recursing; BoxLayout needs the very container it lays out as
			// its target.
			panelNorth.setLayout(new BoxLayout(getPanelNorth(), BoxLayout.Y_AXIS));
			panelNorth.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			panelNorth.add(getSplitPaneMain(), null);
		}
		return panelNorth;
	}

	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = UIFactory.createJPanel();
			panelSouth.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			GridBagLayout gbl_panelSouth = new GridBagLayout();
			// Column 0 is an empty zero-width spacer, the feed label and link button take columns
			// 1 and 2, and column 3 takes all extra width with weight 1.0; its button is anchored
			// EAST, which pushes it to the right edge.
			gbl_panelSouth.columnWidths = new int[] { 0, 0, 0, 0, 0 };
			// The single footer row is at least 39 pixels tall.
			gbl_panelSouth.rowHeights = new int[] { 39, 0 };
			gbl_panelSouth.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
			gbl_panelSouth.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			panelSouth.setLayout(gbl_panelSouth);
			GridBagConstraints gbc_subScribeToRssFeed = new GridBagConstraints();
			gbc_subScribeToRssFeed.fill = GridBagConstraints.BOTH;
			gbc_subScribeToRssFeed.insets = new Insets(0, 0, 0, 5);
			gbc_subScribeToRssFeed.gridx = 1;
			gbc_subScribeToRssFeed.gridy = 0;
			panelSouth.add(getSubscribeToRssFeed(), gbc_subScribeToRssFeed);
			GridBagConstraints gbc_btnMainFeedUrl = new GridBagConstraints();
			gbc_btnMainFeedUrl.weightx = 0.2;
			gbc_btnMainFeedUrl.fill = GridBagConstraints.BOTH;
			gbc_btnMainFeedUrl.gridx = 2;
			gbc_btnMainFeedUrl.gridy = 0;
			panelSouth.add(getBtnMainFeedUrl(), gbc_btnMainFeedUrl);
			GridBagConstraints gbc_buttonShowAcknowledgedMessages = new GridBagConstraints();
			gbc_buttonShowAcknowledgedMessages.anchor = GridBagConstraints.EAST;
			gbc_buttonShowAcknowledgedMessages.gridx = 3;
			gbc_buttonShowAcknowledgedMessages.gridy = 0;
			panelSouth.add(getButtonShowAcknowledgedMessages(), gbc_buttonShowAcknowledgedMessages);
		}
		return panelSouth;
	}

	/**
	 * This method initializes tableAcknowledgedNotifications
	 * 
	 * @return de.dorrora.swing.treetable.ToolTipSortableTable
	 */
	protected ToolTipSortableTable getTableAcknowledgedNotifications() {
		// Same lazy caching as the other getters, written as a conditional expression: a table is
		// created only while the field is still null.
		tableAcknowledgedNotifications = (tableAcknowledgedNotifications == null
				? UIFactory.createToolTipSortableTable() : tableAcknowledgedNotifications);
		return tableAcknowledgedNotifications;
	}

	/**
	 * This method initializes panelShownNotification
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelShownNotification() {
		if (panelShownNotification == null) {
			panelShownNotification = UIFactory.createJPanel();
			panelShownNotification.setLayout(new BorderLayout());
			// The message label goes above the scrolling HTML pane in the bottom part of the main
			// split.
			panelShownNotification.add(labelShownNotification, BorderLayout.NORTH);
			panelShownNotification.add(getScrollPaneShownNotification(), java.awt.BorderLayout.CENTER);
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
			splitPaneMain = UIFactory.createJSplitPane();
			splitPaneMain.setBorder(null);
			// A resize weight of 0.7 gives the tables 70 percent of any extra height and the
			// message pane 30 percent; for example, growing the window by 100 pixels adds 70 to
			// the tables and 30 to the message.
			splitPaneMain.setResizeWeight(0.7);
			splitPaneMain.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			splitPaneMain.setTopComponent(getSplitPaneTables());
			splitPaneMain.setBottomComponent(getPanelShownNotification());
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
			splitPaneTables = UIFactory.createJSplitPane();
			splitPaneTables.setBorder(null);
			// With weight 0.4 the unconfirmed panel on top gets 40 percent of extra height and the
			// panel below it 60 percent.
			splitPaneTables.setResizeWeight(0.4);
			splitPaneTables.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			splitPaneTables.setTopComponent(getPanelNewNotifications());
			splitPaneTables.setBottomComponent(getPanelAcknowledgedNotifications());
		}
		return splitPaneTables;
	}

	/**
	 * This method initializes panelNewNotifications
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelNewNotifications() {
		if (panelNewNotifications == null) {
			panelNewNotifications = UIFactory.createJPanel();
			panelNewNotifications.setLayout(new BorderLayout());
			panelNewNotifications.add(labelUnconfirmedNotifications, BorderLayout.NORTH);
			// The action buttons sit under the unconfirmed table, so the chosen action visibly
			// belongs to that table.
			panelNewNotifications.add(getPanelAcceptButtons(), java.awt.BorderLayout.SOUTH);
			panelNewNotifications.add(getScrollPaneUnconfirmedNotifications(), java.awt.BorderLayout.CENTER);
		}
		return panelNewNotifications;
	}

	/**
	 * This method initializes scrollPaneUnconfirmedNotifications
	 * 
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	private TableScrollPane getScrollPaneUnconfirmedNotifications() {
		if (scrollPaneUnconfirmedNotifications == null) {
			scrollPaneUnconfirmedNotifications = UIFactory.createTableScrollPane();
			scrollPaneUnconfirmedNotifications.setViewportView(getTableUnconfirmedNotifications());
			((JideTable) scrollPaneUnconfirmedNotifications.getRowHeaderTable()).setFillsGrids(false);
			((JideTable) scrollPaneUnconfirmedNotifications.getMainTable()).setFillsGrids(false);
		}
		return scrollPaneUnconfirmedNotifications;
	}

	/**
	 * This method initializes tableUnconfirmedNotifications
	 * 
	 * @return de.dorrora.swing.treetable.ToolTipSortableTable
	 */
	protected ToolTipSortableTable getTableUnconfirmedNotifications() {
		if (tableUnconfirmedNotifications == null) {
			tableUnconfirmedNotifications = UIFactory.createToolTipSortableTable();
			// The following code enables columns to be customized in size
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(
					tableUnconfirmedNotifications);
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			// Property which enables to leave a current edit operation when the
			// focus of the table is lost.
			tableUnconfirmedNotifications.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		}
		return tableUnconfirmedNotifications;
	}

	/**
	 * This method initializes panelAcknowledgedNotifications
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelAcknowledgedNotifications() {
		if (panelAcknowledgedNotifications == null) {
			panelAcknowledgedNotifications = UIFactory.createJPanel();
			panelAcknowledgedNotifications.setLayout(new BorderLayout());
			panelAcknowledgedNotifications.add(labelAcknowledgedNotifications, BorderLayout.NORTH);
			panelAcknowledgedNotifications.add(getScrollPaneAcknowledgedNotifications(), BorderLayout.CENTER);
			// The panel starts hidden, so at first the tables split pane shows only the
			// unconfirmed table; because this getter is public, other code can fetch the panel and
			// make it visible.
			panelAcknowledgedNotifications.setVisible(false);
		}
		return panelAcknowledgedNotifications;
	}

	/**
	 * This method initializes scrollPaneAcknowledgedNotifications
	 * 
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	private TableScrollPane getScrollPaneAcknowledgedNotifications() {
		if (scrollPaneAcknowledgedNotifications == null) {
			scrollPaneAcknowledgedNotifications = UIFactory.createTableScrollPane();
			// The table getter is called here, so the acknowledged table is created at the latest
			// when this scroll pane is built.
			scrollPaneAcknowledgedNotifications.setViewportView(getTableAcknowledgedNotifications());
			((JideTable) scrollPaneAcknowledgedNotifications.getRowHeaderTable()).setFillsGrids(false);
			((JideTable) scrollPaneAcknowledgedNotifications.getMainTable()).setFillsGrids(false);
		}
		return scrollPaneAcknowledgedNotifications;
	}

	/**
	 * This method initializes scrollPaneShownNotification
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneShownNotification() {
		if (scrollPaneShownNotification == null) {
			scrollPaneShownNotification = UIFactory.createJScrollPane();
			scrollPaneShownNotification.setViewportView(getEditorPaneShownNotification());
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
			editorPaneShownNotification = UIFactory.createJEditorPane();
			editorPaneShownNotification.setBorder(null);
			// The text is cleared before the content type is switched to text/html, so the pane
			// begins with an empty HTML document.
			editorPaneShownNotification.setText("");
			editorPaneShownNotification.setContentType("text/html");
			// This panel is the hyperlink listener, so clicks on links in a shown message reach
			// hyperlinkUpdate.
			editorPaneShownNotification.addHyperlinkListener(this);
			// disable caret-movement when adding html-text
			DefaultCaret caret = (DefaultCaret) editorPaneShownNotification.getCaret();
			caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		}
		return editorPaneShownNotification;
	}

	/**
	 * This method initializes panelAcceptButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelAcceptButtons() {
		if (panelAcceptButtons == null) {
			panelAcceptButtons = UIFactory.createJPanel();
			GridBagLayout gbl_panelAcceptButtons = new GridBagLayout();
			// Five columns: accept, resolved, the reminder group, dismiss, and a last column with
			// weight 1.0 that takes all spare width and holds the Apply button.
			gbl_panelAcceptButtons.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
			// The row of action controls is at least 33 pixels tall.
			gbl_panelAcceptButtons.rowHeights = new int[] { 33, 0 };
			gbl_panelAcceptButtons.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
			gbl_panelAcceptButtons.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			panelAcceptButtons.setLayout(gbl_panelAcceptButtons);
			GridBagConstraints gbc_btnAccept = new GridBagConstraints();
			gbc_btnAccept.fill = GridBagConstraints.BOTH;
			gbc_btnAccept.insets = new Insets(0, 0, 0, 5);
			gbc_btnAccept.gridx = 0;
			gbc_btnAccept.gridy = 0;
			panelAcceptButtons.add(getBtnAccept(), gbc_btnAccept);
			GridBagConstraints gbc_btnResolved = new GridBagConstraints();
			gbc_btnResolved.fill = GridBagConstraints.BOTH;
			gbc_btnResolved.insets = new Insets(0, 0, 0, 5);
			gbc_btnResolved.gridx = 1;
			gbc_btnResolved.gridy = 0;
			panelAcceptButtons.add(getBtnResolved(), gbc_btnResolved);
			// The remind-later button and its date picker share one FlowLayout sub-panel, so both
			// take grid column 2 together and stay next to each other.
			JPanel panel = UIFactory.createJPanel();
			panel.setLayout(new FlowLayout());
			panel.add(getBtnRemindLater());
			panel.add(getMinMaxDateSpinnerComboBox());
			GridBagConstraints gbc_panelReminder = new GridBagConstraints();
			gbc_panelReminder.fill = GridBagConstraints.BOTH;
			gbc_panelReminder.insets = new Insets(0, 0, 0, 5);
			gbc_panelReminder.gridx = 2;
			gbc_panelReminder.gridy = 0;
			panelAcceptButtons.add(panel, gbc_panelReminder);
			GridBagConstraints gbc_btnDismiss = new GridBagConstraints();
			gbc_btnDismiss.fill = GridBagConstraints.BOTH;
			gbc_btnDismiss.insets = new Insets(0, 0, 0, 5);
			gbc_btnDismiss.gridx = 3;
			gbc_btnDismiss.gridy = 0;
			panelAcceptButtons.add(getBtnDismiss(), gbc_btnDismiss);
			// The local variable is reused for a second sub-panel; its TRAILING flow alignment
			// keeps the Apply button at the end of the wide last column.
			panel = UIFactory.createJPanel();
			FlowLayout fl_panel = new FlowLayout();
			fl_panel.setAlignment(FlowLayout.TRAILING);
			panel.setLayout(fl_panel);
			panel.add(getButtonApply());
			GridBagConstraints gbc_panelApply = new GridBagConstraints();
			gbc_panelApply.fill = GridBagConstraints.BOTH;
			gbc_panelApply.gridx = 4;
			gbc_panelApply.gridy = 0;
			panelAcceptButtons.add(panel, gbc_panelApply);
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
			minMaxDateSpinnerComboBox = UIFactory.createMinMaxDateSpinnerComboBox();
			// The earliest selectable date is the day after the current day, computed from the
			// system calendar at creation time; for example, a calendar on day 10 of a month
			// yields a minimum of day 11.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 1);
			minMaxDateSpinnerComboBox.setMinDate(calendar);
			// The picker starts disabled, showing the date only and no time, and uses the format
			// that DateUtils returns for the name of DateFormats.LD.
			minMaxDateSpinnerComboBox.setEnabled(false);
			minMaxDateSpinnerComboBox.setTimeDisplayed(false);
			minMaxDateSpinnerComboBox.setFormat(DateUtils.getDateFormat(DateFormats.LD.name()));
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
			buttonApply = UIFactory.createApplyButton();
			// Apply starts disabled; this panel never enables it, so whatever code holds the
			// button must do so.
			buttonApply.setEnabled(false);
		}
		return buttonApply;
	}

	/**
	 * This method initializes btnAccept
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getBtnAccept() {
		if (btnAccept == null) {
			btnAccept = UIFactory.createJRadioButton(I18n.get("NotificationPanel.Label.Accept"));
			// Accept is the default action; once customInit groups the buttons, selecting any
			// other one clears this selection.
			btnAccept.setSelected(true);
		}
		return btnAccept;
	}

	/**
	 * This method initializes btnResolved
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getBtnResolved() {
		if (btnResolved == null) {
			btnResolved = UIFactory.createJRadioButton(I18n.get("NotificationPanel.Label.Resolve"));
		}
		return btnResolved;
	}

	/**
	 * This method initializes btnRemindLater
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getBtnRemindLater() {
		if (btnRemindLater == null) {
			btnRemindLater = UIFactory.createJRadioButton(I18n.get("NotificationPanel.Label.Later"));
		}
		return btnRemindLater;
	}

	/**
	 * This method initializes btnDismiss
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getBtnDismiss() {
		if (btnDismiss == null) {
			btnDismiss = UIFactory.createJRadioButton(I18n.get("NotificationPanel.Label.Dismiss"));
		}
		return btnDismiss;
	}

	/**
	 * This method initializes buttonGroup
	 * 
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.
	 * HyperlinkEvent)
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only ACTIVATED events, meaning a click on a link, are handled; ENTERED and EXITED events
		// from hovering, and a null event, are ignored.
		if (e != null && HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
			// The link target is passed on as a string, with null for the other arguments, so that
			// DockablePanelFactory opens it in an external browser.
			DockablePanelFactory.createComponentExternalBrowser(null, null, e.getURL().toString(),
					(String[]) null);
		}
	}

	/**
	 * This method initializes subScribeToRssFeed
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	private SepLabel getSubscribeToRssFeed() {
		if (subScribeToRssFeed == null) {
			// The footer label text comes from the I18n key given here, the same way as the other
			// captions.
			subScribeToRssFeed = UIFactory.createSepLabel(I18n.get("Frame.JMenuItemRemoteAccessRssFeedsUrl"));
		}
		return subScribeToRssFeed;
	}

	/**
	 * This method initializes btnMainFeedUrl
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getBtnMainFeedUrl() {
		if (btnMainFeedUrl == null) {
			// The hyperlink button is created by UIFactory with a fixed link target and is placed
			// in column 2 of the footer grid.
			btnMainFeedUrl = UIFactory.createHyperlinkButton("http://notification.example");
		}
		return btnMainFeedUrl;
	}

	/**
	 * This method initializes buttonShowAcknowledgedMessages
	 * 
	 * @return JButton
	 */
	JButton getButtonShowAcknowledgedMessages() {
		if (buttonShowAcknowledgedMessages == null) {
			// This panel adds no listener to the button; whatever it does is wired up by callers
			// through this getter.
			buttonShowAcknowledgedMessages = UIFactory
					.createJButton(I18n.get("ConfirmRssNotificationsPanel.Button.ShowAcknowledged"));
		}
		return buttonShowAcknowledgedMessages;
	}

}
