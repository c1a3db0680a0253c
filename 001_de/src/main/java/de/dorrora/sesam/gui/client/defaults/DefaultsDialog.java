/*
 * Presents a modal settings dialog with five tabs: online-help locations, extra options,
 * end-of-lifetime limits, font and table representation, and a table of stored defaults. The
 * constructor lays out the components, wires the listeners and loads the settings that come from
 * DefaultsAccess statics. Opening the window then resolves the server connection, fills the
 * defaults table and loads the settings read through DefaultsDataAccess. Listeners set one changed
 * flag per settings group, and each loader clears its own flag at the end, because its setSelected
 * and setValue calls fire those same listeners. OK writes back only the flagged groups, saving
 * representation last because that step may end the process; Cancel, OK and the close box all save
 * the window bounds before disposing.
 */
package de.dorrora.sesam.gui.client.defaults;

import com.jidesoft.grid.SortableTable;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.ticker.TickerControl;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.model.type.StripesType;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

/**
 * Edits client and server defaults in one modal dialog. Most widgets are package-visible fields
 * created by field initializers, and the tab contents come from lazily created panel classes
 * reached through getters. State lives in the changed flags, the selection buffers and
 * dbConnection, which is only assigned once the window opens.
 */
public class DefaultsDialog extends JDialog {
	private static final long serialVersionUID = -8006174495075886018L;
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private final String sTitle = LocalStrings
			.getString("DefaultsDialog.Title_Defaults");
	private final String errorTitle = LocalStrings.getString("DefaultsDialog.errorTitle_Configuration_Online_Help"); //$NON-NLS-1$
	/**
	 * Holds the rows shown on the Settings tab, one row per stored default with Key, Value and
	 * User columns. Its change listener is attached only after the first fill, so loading rows
	 * does not trigger writes.
	 */
	protected ObjectTableModel defaultsTableModel = new ObjectTableModel();
	protected ToolTipManager toolTipManager;
	private final SymTableModel lSymTableModel = new SymTableModel();
	private final ListSelection listSelection = new ListSelection();
	/**
	 * A single space, not an empty string. It serves as the "nothing selected yet" marker for the
	 * three selection buffers below.
	 */
	final String emptyString = " ";
	/**
	 * The buffers record the last clicked cell per column. The table-change handler compares
	 * keyBuffer and valueBuffer against the single-space marker to choose between a plain insert
	 * and a delete-then-insert.
	 */
	private String keyBuffer = new String(emptyString);
	private String valueBuffer = new String(emptyString);
	private String userBuffer = new String(emptyString);
	/**
	 * Stays null from construction until DefaultsDialog_windowOpened assigns it.
	 * getServerConnection returns this field, so anything that uses the connection earlier
	 * receives null.
	 */
	LocalDBConns dbConnection;
	private Frame parent;
	private ExtraPanel extraPanel = new ExtraPanel();
	private EndOfLifetimePanel endOfLifetimePanel = null;
	private RepresentationPanel representationPanel = null;
	private OnlineHelpPanel onlineHelpPanel = null;
	private DefaultsDataAccess dataAccess = null;
	private CustomizePanel customizePanel = null;

	/**
	 * Dirty flags, one per settings group. Listeners set them, the setup methods reset them after
	 * loading, and Ok_actionPerformed reads them to decide which save routines run.
	 */
	private boolean statusFilterChanged = false;
	private boolean onlineHelpChanged = false;
	private boolean extrasChanged = false;
	private boolean endOfLifetimeChanged = false;
	private boolean representationChanged = false;
	private boolean activateCbtChanged = false;
	/**
	 * Turns true only at the end of DefaultsDialog_windowOpened. SymChange ignores end-of-lifetime
	 * spinner events until then, so the spinner values loaded on open are not taken for user
	 * edits.
	 */
	private boolean initDone = false;
	/**
	 * The help locations read from the defaults in setupHelpDefault. The search buttons use them
	 * as a fallback when the matching text field is blank.
	 */
	private String localHelpFile = null;
	private String webHelpFile = null;
	private String helpMode = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Builds the whole component tree with absolute bounds and a BorderLayout content pane, then
	 * registers listeners and loads the settings that do not need dbConnection. The position of
	 * each listener registration relative to the setup calls decides whether loading marks a group
	 * as changed.
	 */
	public DefaultsDialog(Frame frame) {
		super(frame);
		parent = frame;
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(408, 420);
		setModal(true);
		setVisible(false);
		// This border frames JPanel2, which holds the refresh-interval slider inside messagePanel.
		titledBorder1.setTitleColor(Color.black);
		titledBorder1.setTitleFont(new Font(
				SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		titledBorder1.setTitle(LocalStrings
				.getString("DefaultsDialog.Border_Resfresh_interval"));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 244, 392, 35);
		Ok.setText(LocalStrings.getString("DefaultsDialog.Button_Ok"));
		Ok.setActionCommand(LocalStrings.getString("DefaultsDialog.Button_Ok"));
		Ok.setMnemonic('O');
		buttonPanel.add(Ok);
		Ok.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		Ok.setBounds(254, 5, 49, 25);
		Cancel.setHorizontalAlignment(SwingConstants.RIGHT);
		Cancel.setText(LocalStrings.getString("DefaultsDialog.Button_Cancel"));
		Cancel.setActionCommand("Cancel");
		Cancel.setMnemonic('C');
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		Cancel.setBounds(308, 5, 79, 25);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new Font(LocalStrings
				.getString("DefaultsDialog.TabbedPane_Dialog"), SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
		tabbedPane.setBounds(0, 0, 392, 244);
		// The status filter panel uses a null layout, so every checkbox and colour label placed on
		// it needs an explicit setBounds to appear.
		statusFilterPanel.setLayout(null);
		statusFilterPanel.setBounds(2, 27, 387, 214);
		statusFilterPanel.setVisible(false);
		queuedCB.setText(LocalStrings
				.getString("DefaultsDialog.JCheckBox_In_queue"));
		queuedCB.setActionCommand("Error");
		statusFilterPanel.add(queuedCB);
		queuedCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		queuedCB.setBounds(143, 39, 120, 15);
		activeCB.setText(LocalStrings
				.getString("DefaultsDialog.JCheckBox_Active"));
		activeCB.setActionCommand("jcheckBox");
		statusFilterPanel.add(activeCB);
		activeCB.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		activeCB.setBounds(143, 56, 120, 15);
		notrestorableCB
				.setText(LocalStrings
						.getString("DefaultsDialog.JCheckBox_Not_successful_not_restoreable"));
		notrestorableCB.setAutoscrolls(true);
		notrestorableCB.setActionCommand("Waiting");
		statusFilterPanel.add(notrestorableCB);
		notrestorableCB.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		notrestorableCB.setBounds(100, 82, 240, 17);
		errorCB.setText(LocalStrings
				.getString("DefaultsDialog.JCheckBox_Error"));
		errorCB.setAutoscrolls(true);
		errorCB.setActionCommand("jcheckBox");
		statusFilterPanel.add(errorCB);
		errorCB.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		errorCB.setBounds(143, 118, 120, 15);
		restorableCB
				.setText(LocalStrings
						.getString("DefaultsDialog.JCheckBox_Successful_restorable"));
		restorableCB.setActionCommand("Restore");
		statusFilterPanel.add(restorableCB);
		restorableCB.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		restorableCB.setBounds(100, 142, 240, 17);
		successCB.setText(LocalStrings
				.getString("DefaultsDialog.JCheckBox_Successful"));
		successCB.setActionCommand("All");
		statusFilterPanel.add(successCB);
		successCB.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		successCB.setBounds(143, 161, 120, 15);
		infoCB.setText(LocalStrings
				.getString("DefaultsDialog.JCheckBox_Info"));
		infoCB.setActionCommand("jcheckBox");
		statusFilterPanel.add(infoCB);
		infoCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		infoCB.setBounds(143, 178, 120, 15);
		cancelledCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Cancelled"));
		cancelledCB.setActionCommand("jcheckBox");
		statusFilterPanel.add(cancelledCB);
		cancelledCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		cancelledCB.setBounds(143, 101, 120, 15);
		allCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_All"));
		allCB.setActionCommand("All");
		statusFilterPanel.add(allCB);
		allCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		allCB.setBounds(25, 20, 60, 17);
		inprogressCB.setText(LocalStrings
				.getString("DefaultsDialog.JCheckBox_In_progress"));
		inprogressCB.setActionCommand("in Arbeit");
		statusFilterPanel.add(inprogressCB);
		inprogressCB.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		inprogressCB.setBounds(100, 20, 100, 17);
		queuedLabel.setOpaque(true);
		statusFilterPanel.add(queuedLabel);
		queuedLabel.setBounds(121, 39, 14, 14);
		activeLabel.setOpaque(true);
		statusFilterPanel.add(activeLabel);
		activeLabel.setBounds(121, 56, 14, 14);
		cancelledLabel.setOpaque(true);
		statusFilterPanel.add(cancelledLabel);
		cancelledLabel.setBounds(121, 101, 14, 14);
		errorLabel.setOpaque(true);
		statusFilterPanel.add(errorLabel);
		errorLabel.setBounds(121, 118, 14, 14);
		successLabel.setOpaque(true);
		statusFilterPanel.add(successLabel);
		successLabel.setBounds(121, 161, 14, 14);
		infoLabel.setOpaque(true);
		statusFilterPanel.add(infoLabel);
		infoLabel.setBounds(121, 178, 14, 14);
		messagePanel.setLayout(null);
		messagePanel.setBounds(2, 27, 387, 214);
		messagePanel.setVisible(false);
		JPanel2.setBorder(titledBorder1);
		JPanel2.setLayout(null);
		messagePanel.add(JPanel2);
		JPanel2.setBounds(7, 90, 372, 105);
		// The slider runs from 5 to 120 with ticks every 5 and labels every 20, and starts at 30.
		// Its change handler reads the value without storing it anywhere.
		slider.setMinimum(5);
		slider.setMaximum(120);
		slider.setPaintTicks(true);
		slider.setMajorTickSpacing(20);
		slider.setValueIsAdjusting(true);
		slider.setMinorTickSpacing(5);
		slider.setPaintLabels(true);
		slider.setValue(30);
		JPanel2.add(slider);
		slider.setForeground(Color.black);
		slider.setBounds(12, 21, 350, 52);
		slider.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		defaultsPanel.setLayout(new BorderLayout(0, 0));
		defaultsPanel.setBounds(2, 27, 387, 214);
		defaultsPanel.setVisible(false);
		defaultsScrollPane.setOpaque(true);
		defaultsPanel.add("Center", defaultsScrollPane);
		defaultsScrollPane.setBounds(0, 0, 387, 214);
		defaultsTable.setToolTipText(null);
		defaultsScrollPane.getViewport().add(defaultsTable);
		defaultsTable.setForeground(Color.black);
		defaultsTable.setBounds(0, 0, 384, 0);
		// Gives the defaults table alternating row colours through the stripe style provider.
		defaultsTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		// The panels are added in this order, so the setTitleAt indices 0 to 4 must follow it:
		// Help, Extras, End Of Lifetime, Fonts And Tables, Settings. Reordering the add calls
		// without the titles would mislabel the tabs.
		tabbedPane.add(getOnlineHelpPanel());
		tabbedPane.add(getExtraPanel());
		tabbedPane.add(getEndOfLifetimePanel());
		tabbedPane.add(getRepresentationPanel());
		tabbedPane.add(defaultsPanel);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setTitleAt(0, LocalStrings.getString("DefaultsDialog.Title_Help"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("DefaultsDialog.Title_Extras"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("DefaultsDialog.Title_End_Of_Lifetime"));
		tabbedPane.setTitleAt(3, LocalStrings.getString("DefaultsDialog.Title_Fonts_And_Tables"));
		tabbedPane.setTitleAt(4, LocalStrings.getString("DefaultsDialog.Title_Settings"));
		// Each status label shows a coloured square next to its checkbox (cyan for queued, blue
		// for active, magenta for cancelled and so on), matching the colours used for those states
		// elsewhere in the client.
		queuedLabel.setIcon(new ColorizedIcon(Color.cyan, true));
		activeLabel.setIcon(new ColorizedIcon(SepColor.blue, true));
		cancelledLabel.setIcon(new ColorizedIcon(Color.magenta, true));
		errorLabel.setIcon(new ColorizedIcon(Color.red.brighter(), true));
		successLabel.setIcon(new ColorizedIcon(Color.green, true));
		infoLabel.setIcon(new ColorizedIcon(Color.green.darker(), true));
		// Restores the size and position saved by doDisposeAction on an earlier close. Only when
		// no stored bounds exist is the dialog centred on screen.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		// register actionListener to events on components
		SymAction lSymAction = new SymAction();
		// One SymAction instance serves every button and dispatches on the event source by
		// identity.
		Cancel.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);
		getButtonLocalSeach().addActionListener(lSymAction);
		getButtonLocalTest().addActionListener(lSymAction);
		getButtonWebSearch().addActionListener(lSymAction);
		getButtonWebTest().addActionListener(lSymAction);
		getExtraPanel().getButtonDriveGroupDefaultInterfaces().addActionListener(lSymAction);
		// register itemListener to events on components
		inprogressCB.addItemListener(lSymItem);
		// These item listeners are registered before setupCheckboxDefaults runs. Selecting boxes
		// during that setup therefore fires the cascade handlers, and that is why
		// setupCheckboxDefaults clears the status-filter flag at its end.
		notrestorableCB.addItemListener(lSymItem);
		restorableCB.addItemListener(lSymItem);
		allCB.addItemListener(lSymItem);
		queuedCB.addItemListener(lSymItem);
		activeCB.addItemListener(lSymItem);
		errorCB.addItemListener(lSymItem);
		successCB.addItemListener(lSymItem);
		infoCB.addItemListener(lSymItem);
		cancelledCB.addItemListener(lSymItem);
		getExtraPanel().getUpdateTickerCB().addItemListener(lSymItem);
		getExtraPanel().getBrokenBackupsCB().addItemListener(lSymItem);
		getExtraPanel().getCbDockingSwitch().addItemListener(lSymItem);
		getExtraPanel().getActivateCbtCB().addItemListener(lSymItem);
		
		// Any change on these extras spinners or on the compress checkbox just raises the extras
		// flag through SymExtraChange. setupExtras clears the flag again after loading.
		getSpinnerMaxLogLines().addChangeListener(lSymExtraChange);
		getSpinnerRSSPollInterVal().addChangeListener(lSymExtraChange);
		
		getSpinnerCompressLis().addChangeListener(lSymExtraChange);
		
		getChckbxCompressLisFiles().addChangeListener(lSymExtraChange);
		
		// These are registered before setupHelpDefault, so selecting the saved help mode fires
		// them. setupHelpDefault resets the online-help flag afterwards.
		getRadioButtonUseLocalHelp().addItemListener(lSymItem);
		getRadioButtonUseWebHelp().addItemListener(lSymItem);

		// register windowListener to events on components
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// register changeListener to events on components
		SymChange lSymChange = new SymChange();
		slider.addChangeListener(lSymChange);
		// End-of-lifetime spinners share SymChange. Their events only count once initDone is true,
		// which happens after setupEndOfLifetimes has set their values.
		getEndOfLifetimePanel().getSpinnerSesamLogs().addChangeListener(lSymChange);
		getEndOfLifetimePanel().getSpinnerReadCheckLogs().addChangeListener(lSymChange);
		getEndOfLifetimePanel().getSpinnerCalSheetEntries().addChangeListener(lSymChange);
		getEndOfLifetimePanel().getSpinnerEOL().addChangeListener(lSymChange);
		// register keyadapter to events on components
		SymKey aSymKey = new SymKey();
		getTextFieldLocalHelp().addKeyListener(aSymKey);
		getTextFieldWebHelp().addKeyListener(aSymKey);
		// Three columns: Key, Value and User, in the same order fillTable adds each row's
		// elements.
		Vector<String> columnNames = new Vector<String>();
		columnNames.addElement("Key");
		columnNames.addElement("Value");
		columnNames.addElement("User");
		defaultsTableModel.setColumnIdentifiers(columnNames);
		defaultsTable.setModel(defaultsTableModel);
		defaultsTableModel.setModelEditable(true);
		defaultsTable.setToolTipText(null);
		// Single selection keeps ListSelection working on one row and cell. The table is also
		// disabled, so it is not interactive.
		defaultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		defaultsTable.setEnabled(false);
		// These three loaders read through DefaultsAccess statics. The checkbox and help loaders
		// pass null, and the representation loader passes getServerConnection(), which is still
		// null at this point. No DefaultsDataAccess is created here, so the cached data-access
		// object later gets the real connection.
		setupCheckboxDefaults();
		setupHelpDefault();
		setupRepresentationDefaults();
		// Representation listeners are attached only after setupRepresentationDefaults, so loading
		// the saved font style, colour pattern and row spacing does not raise the representation
		// flag.
		getRepresentationPanel().getRdbtnBoldFonts().addItemListener(lSymItem);
		getRepresentationPanel().getRdbtnPlainFonts().addItemListener(lSymItem);
		getRepresentationPanel().getCbColorPattern().addItemListener(lSymItem);
		getRepresentationPanel().getSpinnerTableRowSpacing().addChangeListener(lSymChange);
	}
	
	/**
	 * Leaves the dialog with only the field-initialized components: no layout, no tabs, no
	 * listeners and no loaded settings.
	 */
	public DefaultsDialog() {}

	/**
	 * Although these fields appear after the constructor, Java runs all field initializers before
	 * the constructor body. The components, lSymItem and lSymExtraChange are therefore non-null
	 * when the constructor uses them.
	 */
	boolean frameSizeAdjusted = false;
	TitledBorder titledBorder1 = new TitledBorder();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel statusFilterPanel = new JPanel();
	JCheckBox queuedCB = new JCheckBox();
	JCheckBox activeCB = new JCheckBox();
	JCheckBox notrestorableCB = new JCheckBox();
	JCheckBox errorCB = new JCheckBox();
	JCheckBox restorableCB = new JCheckBox();
	JCheckBox successCB = new JCheckBox();
	JCheckBox infoCB = new JCheckBox();
	JCheckBox cancelledCB = new JCheckBox();
	JCheckBox allCB = new JCheckBox();
	JCheckBox inprogressCB = new JCheckBox();
	JLabel queuedLabel = new JLabel();
	JLabel activeLabel = new JLabel();
	JLabel cancelledLabel = new JLabel();
	JLabel errorLabel = new JLabel();
	JLabel successLabel = new JLabel();
	JLabel infoLabel = new JLabel();
	JPanel messagePanel = new JPanel();
	JPanel JPanel2 = new JPanel();
	JSlider slider = new JSlider();
	JPanel defaultsPanel = new JPanel();
	JScrollPane defaultsScrollPane = new JScrollPane();
	SortableTable defaultsTable = new SortableTable();

	/**
	 * Centres the dialog on the primary screen size. For example, a 1920x1080 screen and the
	 * 408x420 dialog give the location ((1920-408)/2, (1080-420)/2) = (756, 330).
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();

		Rectangle abounds = getBounds();

		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);

		requestFocus();
	}

	/**
	 * Routes table model events to defaultsTableModel_tableChanged, but only those whose source is
	 * this dialog's defaults model.
	 */
	class SymTableModel implements javax.swing.event.TableModelListener {
		@Override
		public void tableChanged(javax.swing.event.TableModelEvent event) {
			Object object = event.getSource();
			if (object == DefaultsDialog.this.defaultsTableModel)
				defaultsTableModel_tableChanged(event);
		}
	}

	/**
	 * Writes a table edit back through DefaultsDataAccess. It ignores events whose first row is 0
	 * or 1 or whose column is 0, and reads the key, value and user from model columns 1, 2 and 3
	 * of the changed row.
	 */
	private void defaultsTableModel_tableChanged(
			javax.swing.event.TableModelEvent event) {
		int row = event.getFirstRow();
		int column = event.getColumn();
		int type = event.getType();
		if (row > 1 && column > 0) {
			boolean success = false;
			String key = (String) defaultsTableModel.getValueAt(row, 1);
			String value = (String) defaultsTableModel.getValueAt(row, 2);
			String userName = (String) defaultsTableModel.getValueAt(row, 3);
			if (type == TableModelEvent.UPDATE) {
				// An update with an empty key, value or user cell writes nothing; the empty
				// statement after the condition is that deliberate no-op branch.
				if (defaultsTableModel.getValueAt(row, 1).equals("")
						|| defaultsTableModel.getValueAt(row, 2).equals("")
						|| defaultsTableModel.getValueAt(row, 3).equals(""))
					;
				else {
					// If neither a key nor a value cell has been selected since opening (both
					// buffers still hold the single space), the row is inserted as new. Otherwise
					// the stored entry for that key and user is deleted first, then re-inserted
					// with the new value.
					if (keyBuffer.equals(emptyString)
							&& valueBuffer.equals(emptyString))
						success = getDataAccess().insertDefault(key, value, userName);
					else {
						success = getDataAccess().deleteDefault(key, userName);
						success = getDataAccess().insertDefault(key, value, userName);
					}
				}
			} else if (type == TableModelEvent.DELETE)
				success = getDataAccess().deleteDefault(key, userName);
		}
	}

	/**
	 * Compares the source by identity against each button. The help buttons are fetched through
	 * the panel getters each time, which works because the panels are created once and cached.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == DefaultsDialog.this.Cancel)
				Cancel_actionPerformed(event);
			else if (object == DefaultsDialog.this.Ok)
				Ok_actionPerformed(event);
			else if (object == DefaultsDialog.this.getButtonLocalSeach())
				localSeachButton_actionPerformed(event);
			else if (object == DefaultsDialog.this.getButtonLocalTest())
				localTestButton_actionPerformed(event);
			else if (object == DefaultsDialog.this.getButtonWebSearch())
				webSearchButton_actionPerformed(event);
			else if (object == DefaultsDialog.this.getButtonWebTest())
				webTestButton_actionPerformed(event);
			else if (object == DefaultsDialog.this.getExtraPanel().getButtonDriveGroupDefaultInterfaces())
				buttonDriveGroupDefaultInterfaces_actionPerformed(event);
		}
	}

	void Cancel_actionPerformed(
			@SuppressWarnings("unused") java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Replaces the entry for aKey under the user from ClipHandler: delete first, then insert. An
	 * empty key does nothing. An empty value leaves just the deletion, so clearing a field removes
	 * the stored default.
	 */
	private void putInDefaults(String aKey, String aValue) {
		String aUser = ClipHandler.getClipped("user");

		if (aKey.length() > 0) {
			getDataAccess().deleteDefault(aKey, aUser);
			aValue = aValue.replace(BACKSLASH, SLASH);
			if (aValue != null && aValue.length() > 0)
				getDataAccess().insertDefault(aKey, aValue, aUser);
		}
	}

	/**
	 * Stores the six individual status boxes as "1" or "0" under keys such as inqueue and
	 * cancelled. The grouping boxes (in progress, restorable, not restorable, all) are not stored;
	 * they are recomputed from these six by the cascade handlers.
	 */
	private void saveStatusFilter() {
		String key = "";
		String value = "";
		key = "inqueue";
		if (queuedCB.isSelected())
			value = "1";
		else
			value = "0";
		putInDefaults(key, value);
		key = "active";
		if (activeCB.isSelected())
			value = "1";
		else
			value = "0";
		putInDefaults(key, value);
		key = "error";
		if (errorCB.isSelected())
			value = "1";
		else
			value = "0";
		putInDefaults(key, value);
		key = "success";
		if (successCB.isSelected())
			value = "1";
		else
			value = "0";
		putInDefaults(key, value);
		key = "info";
		if (infoCB.isSelected())
			value = "1";
		else
			value = "0";
		putInDefaults(key, value);
		key = "cancelled";
		if (cancelledCB.isSelected())
			value = "1";
		else
			value = "0";
		putInDefaults(key, value);
	}

	/**
	 * Saves the local help path, web help location and help mode through putInDefaults. The local
	 * path key depends on the operating system.
	 */
	private void saveOnlineHelp() {
		String key = "";
		String value = "";
		// Local help paths are kept per platform. On a JVM whose os.name starts with "Windows" the
		// key is win_localhelp, and everywhere else unix_localhelp.
		String pre_ = "unix_";
		if (System.getProperty("os.name").startsWith("Windows"))
			pre_ = "win_";
		key = pre_ + "localhelp";
		value = getTextFieldLocalHelp().getText().trim();
		putInDefaults(key, value);
		key = "webhelp";
		value = getTextFieldWebHelp().getText().trim();
		putInDefaults(key, value);
		key = "helpmode";
		if (getRadioButtonUseLocalHelp().isSelected())
			value = "local";
		else
			value = "web";
		putInDefaults(key, value);
	}

	/**
	 * Shows a wait cursor while saving only the groups whose changed flag is set, then closes the
	 * dialog through doDisposeAction.
	 */
	void Ok_actionPerformed(
			@SuppressWarnings("unused") java.awt.event.ActionEvent event) {
		Ok.setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (isStatusFilterChanged())
			saveStatusFilter();
		// Runs on every OK, whether or not the status filter changed, so the main frame re-reads
		// its message settings each time.
		parent.updateMsgSettings();
		if (isOnlineHelpChanged())
			saveOnlineHelp();
		if (isExtrasChanged()) {
			saveExtras();
			setInTickerControl();
		}
		// End-of-lifetime values are saved only if a spinner changed after initDone became true.
		if (isEndOfLifetimeChanged()) {
			saveEndOfLifetimes();
		}
		if (isActivateCbtChanged()) {
			updateCbtUsage();
		}
		// Representation is saved last because saveRepresentation can call System.exit after
		// asking for a restart. Everything above is already written by then, and doDisposeAction
		// is then never reached.
		if (isRepresentationChanged())
			saveRepresentation();
		Ok.setCursor(Cursor
				.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}

	/**
	 * Re-runs the ticker singleton's setup and wakes it, so a changed update-ticker setting or
	 * poll interval takes effect without a restart.
	 */
	private void setInTickerControl() {
		TickerControl tickerControl = TickerControl.getInstance();
		tickerControl.setup();
		tickerControl.wakeup();
	}

	/**
	 * Writes every extras setting together, whichever one changed. The flags go to "sesam"
	 * defaults, the docking switch goes to a per-OS-user preference, and the numeric values go
	 * through DefaultsAccess.
	 */
	private void saveExtras() {
		String aKey = "update_ticker"; //$NON-NLS-1$
		boolean b = getExtraPanel().getUpdateTickerCB().isSelected();
		// The checkbox means the opposite of the stored flag. A selected box stores update_ticker
		// = 0 and a cleared box stores 1, mirroring the inversion in setupExtras.
		saveExtras(aKey, !b);
		aKey = "provide_broken_backups"; //$NON-NLS-1$
		b = getExtraPanel().getBrokenBackupsCB().isSelected();
		saveExtras(aKey, b);
		
		// The docking switch is stored as a preference under node DockingGui, keyed by the
		// operating-system login name rather than the "sesam" user.
		String aNode = "DockingGui"; //$NON-NLS-1$
		aKey = "MainFrameDockable";  //$NON-NLS-1$
		b = getExtraPanel().getCbDockingSwitch().isSelected();
		saveExtras(aNode, aKey, b);
		
		String maxLogLines = String.valueOf(getSpinnerMaxLogLines().getValue());
		DefaultsAccess.saveDefaultNumberOfTraceLinesSetting(maxLogLines, getServerConnection());
		// The spinner value is turned into a string and parsed back, so the docking controller
		// gets the same integer that was just saved.
		DockingController.setMaxNumberOfLines(Integer.parseInt(maxLogLines));
		
		String rssPollInterval = String.valueOf(getSpinnerRSSPollInterVal().getValue());
		DefaultsAccess.saveDefaultRSSNotificationPollInterval(rssPollInterval, getServerConnection());
		
		// A cleared compress checkbox stores "0" whatever the spinner shows. setupExtras reads "0"
		// back as unchecked and leaves the spinner at its default.
		b = getChckbxCompressLisFiles().isSelected();
		if (b) {
			int num = (Integer) getSpinnerCompressLis().getValue();
			String value = String.valueOf(num);
			DefaultsAccess.saveDefaultCompressLis(value, getServerConnection());
		}
		else
			DefaultsAccess.saveDefaultCompressLis("0", getServerConnection());
	}

	/**
	 * Upserts a boolean as "1" or "0" under the "sesam" user. It inserts directly when no value
	 * exists, and otherwise deletes and re-inserts.
	 */
	private void saveExtras(String aKey, boolean b) {
		String aValue = null;
		String aUser = "sesam"; //$NON-NLS-1$
		if (b) {
			aValue = "1"; //$NON-NLS-1$
		} else {
			aValue = "0"; //$NON-NLS-1$
		}
		String result = getDataAccess().getDefault(aKey, aUser);
		if (result == null)
			getDataAccess().insertDefault(aKey, aValue, aUser);
		else {
			getDataAccess().deleteDefault(aKey, aUser);
			getDataAccess().insertDefault(aKey, aValue, aUser);
		}
	}

	/**
	 * Builds the Preference for the current OS user and upserts it. The delete call takes only key
	 * and user, not the node.
	 */
	private void saveExtras(String aNode, String aKey, boolean b) {
		String aValue = null;
		String aUser = "sesam"; //$NON-NLS-1$
		String userName = System.getProperty("user.name"); //$NON-NLS-1$
		if (b) {
			aValue = "1"; //$NON-NLS-1$
		} else {
			aValue = "0"; //$NON-NLS-1$
		}
		Preference preference = new Preference(aNode, aKey, userName, aValue);
		String result = getDataAccess().getPreferenceValue(aNode, aKey, userName);
		if (result == null)
			getDataAccess().insertPreference(preference);
		else {
			getDataAccess().deletePreferencesByKey(aKey, userName);
			getDataAccess().insertPreference(preference);
		}
	}
	
	/**
	 * Three limits go into "sesam" defaults under eol_ keys. The general end-of-lifetime value
	 * goes through updateRestEolFromParamsFix, so it is stored separately from the others.
	 */
	private void saveEndOfLifetimes() {
		String aKey = "eol_sesam_logs"; //$NON-NLS-1$
		String s = getEndOfLifetimePanel().getSpinnerSesamLogs().getValue().toString();
		saveEndOfLifetimes(aKey, s);
		aKey = "eol_readchecks"; //$NON-NLS-1$
		s = getEndOfLifetimePanel().getSpinnerReadCheckLogs().getValue().toString();
		saveEndOfLifetimes(aKey, s);
		aKey = "eol_cal_sheets"; //$NON-NLS-1$
		s = getEndOfLifetimePanel().getSpinnerCalSheetEntries().getValue().toString();
		saveEndOfLifetimes(aKey, s);
		s = getEndOfLifetimePanel().getSpinnerEOL().getValue().toString();
		saveDefaultEOL(s);
	}

	/**
	 * Sends the checkbox state to the data access layer and returns its boolean result.
	 * Ok_actionPerformed ignores that result.
	 */
	private boolean updateCbtUsage() {
		boolean cbtActive = getExtraPanel().getActivateCbtCB().isSelected();
		return getDataAccess().updateCbtUsage(cbtActive);
	}

	private boolean saveDefaultEOL(String eol) {
		return getDataAccess().updateRestEolFromParamsFix(eol);
	}

	/**
	 * Upserts a string value for the "sesam" user. Unlike saveExtras, it also treats a stored
	 * empty string as absent and inserts directly.
	 */
	private void saveEndOfLifetimes(String aKey, String aValue) {
		String aUser = "sesam"; //$NON-NLS-1$
		String result = getDataAccess().getDefault(aKey, aUser);
		if (result == null || result.length() == 0)
			getDataAccess().insertDefault(aKey, aValue, aUser);
		else {
			getDataAccess().deleteDefault(aKey, aUser);
			getDataAccess().insertDefault(aKey, aValue, aUser);
		}
	}

	/**
	 * Returns the stored value, or "0" when it is missing or empty, so setupEndOfLifetimes always
	 * has a number to parse in those cases.
	 */
	private String getEndOfLifetimes(String aKey) {
		String aUser = "sesam"; //$NON-NLS-1$
		String result = getDataAccess().getDefault(aKey, aUser);
		if (result == null || result.length() == 0)
			return "0";
		else
			return result;
	}

	/**
	 * Writes font style, stripe colours and row spacing, then asks for a restart. Choosing yes
	 * ends the JVM with status 0 immediately.
	 */
	private void saveRepresentation() {
		saveFontStyleDefaults();
		saveTableStripingDefaults();
		saveTableRowSpacingDefaults();
		
		int reply = showRestartRequiredDialog();
		if (reply == JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}

	/**
	 * Asks whether the GUI should be restarted to apply the changed representation settings.
	 *
	 * @return the index of the chosen option
	 */
	private int showRestartRequiredDialog() {
		Component parentComponent = parent;
		Object message = LocalStrings.getString("DefaultsDialog.Gui_must_be_restarted");
		String title = LocalStrings.getString("DefaultsDialog.Restart_required");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		String yes = LocalStrings.getString("Dialog.Button_Yes");
		String no = LocalStrings.getString("Dialog.Button_No");
		Object[] options = {yes, no};
		// The default button is "no", so pressing Enter keeps the GUI running.
		Object initialValue = no;
		
		// With an options array the reply is the index of the chosen button. Index 0 ("yes")
		// equals JOptionPane.YES_OPTION, which is what saveRepresentation tests.
		int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
		return reply;
	}

	/**
	 * A spacing of 0 (or null) deletes default_additional_row_height, so "no extra height" is
	 * stored as an absent key. Any other value, for example 4, is saved as the string "4".
	 */
	private void saveTableRowSpacingDefaults() {
		Integer value = (Integer) getRepresentationPanel().getSpinnerTableRowSpacing().getValue();
		String key = "default_additional_row_height";
		if (value == null || value.intValue() == 0)
			DefaultsAccess.deleteSesamDefault(getServerConnection(), key);
		else
			DefaultsAccess.saveSesamDefault(getServerConnection(), key, String.valueOf(value));
		
	}

	/**
	 * Changes the static SepFont.DEFAULT_STYLE at once, so fonts created afterwards in this
	 * process use the new style. Bold is stored as "bold", while plain removes the key.
	 */
	private void saveFontStyleDefaults() {
		boolean isBoldSelected = getRepresentationPanel().getRdbtnBoldFonts().isSelected();
		String key = "default_font_style";
		if (isBoldSelected) {
			SepFont.DEFAULT_STYLE = SepFont.FONT_BOLD;
			DefaultsAccess.saveSesamDefault(getServerConnection(), key, "bold");
		} else {
			SepFont.DEFAULT_STYLE = SepFont.FONT_PLAIN;
			DefaultsAccess.deleteSesamDefault(getServerConnection(), key);
		}
	}

	/**
	 * Maps the chosen pattern name to a background colour array and sets
	 * SepColor.usedBackgroundColors to it. If nothing matches, the current array is kept.
	 */
	private void saveTableStripingDefaults() {
		String value = (String) getRepresentationPanel().getCbColorPattern().getSelectedItem();
		Color[] retVal = SepColor.usedBackgroundColors;
		if (value != null && value.equalsIgnoreCase("DEFAULT"))
			retVal = SepColor.defaultBackgroundColors;
		
		if (value.equalsIgnoreCase("WHITE_RED"))
			retVal = SepColor.whiteRedBackgroundColors;
		else if (value.equalsIgnoreCase("WHITE_GREEN"))
			retVal = SepColor.whiteGreenBackgroundColors;
		else if (value.equalsIgnoreCase("WHITE_BLUE"))
			retVal = SepColor.whiteBlueBackgroundColors;
		else if (value.equalsIgnoreCase("WHITE_YELLOW"))
			retVal = SepColor.whiteYellowBackgroundColors;
		else if (value.equalsIgnoreCase("WHITE_GRAY"))
			retVal = SepColor.whiteGrayBackgroundColors;
		else if (value.startsWith("#")) {
			// Handles a value of the form "#RRGGBB,#RRGGBB". For example, "#FFFFFF, #E0E0E0"
			// yields white and a light grey stripe, because each token is trimmed before
			// Color.decode. With fewer than two tokens, the missing-element exception is caught
			// and the previous choice stands.
			StringTokenizer st = new StringTokenizer(value, ",");
			try {
				String token = st.nextToken();
				Color stripe1 = Color.decode(token.trim());
				token = st.nextToken();
				Color stripe2 = Color.decode(token.trim());
				retVal = new Color[]{stripe1, stripe2};
			} catch (NoSuchElementException t) {
				/*nop*/
			}
		}
			
		
		SepColor.usedBackgroundColors = retVal;
		
		String key = "default_table_colors";
		// DEFAULT is stored as an absent key. Every other value, including a custom "#..." pair,
		// is saved verbatim under default_table_colors.
		if (value.equalsIgnoreCase("DEFAULT")) {
			DefaultsAccess.deleteSesamDefault(getServerConnection(), key);
		} else {
			DefaultsAccess.saveSesamDefault(getServerConnection(), key, value);
		}
		
	}

	/**
	 * Reads the general end-of-lifetime value shown in the fourth spinner, the counterpart of
	 * saveDefaultEOL.
	 */
	private Integer getDefaultEOL() {
		return getDataAccess().getRestEolFromParamsFix();
	}

	/**
	 * Forwards open and close events of this dialog only. windowOpened is where all
	 * connection-dependent loading happens.
	 */
	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == DefaultsDialog.this)
				DefaultsDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == DefaultsDialog.this)
				DefaultsDialog_windowClosing(event);
		}
	}

	/**
	 * Runs once, when the window first opens. It binds the connection, fills the table and loads
	 * the connection-dependent settings, then sets initDone last so end-of-lifetime spinner edits
	 * count from then on.
	 */
	void DefaultsDialog_windowOpened(
			@SuppressWarnings("unused") WindowEvent event) {
		String argMasterServer = ClipHandler.getClipped("masterServer");
		dbConnection = ServerConnectionManager.getConnection(argMasterServer);

		// Falls back to the master server named on the frame's start arguments when the clipped
		// masterServer has no open connection.
		if (dbConnection == null) {
			String serverName = SepFrame.getArgMasterServer();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		// Without any connection nothing can be loaded, so the dialog closes straight away.
		if (dbConnection == null) {
			doDisposeAction();
			return;
		}

		// In no-master mode the title is just the plain dialog title. Otherwise the server name
		// follows, closed by a bracket.
		if (ServerConnectionManager.isNoMasterMode())
			setTitle(sTitle);
		else
			setTitle(sTitle + LocalStrings.getString("DefaultsDialog.Title_Server_") + dbConnection.serverName + "]");

		setName(sTitle);
		Cancel.requestFocus();
		// Fills the table before attaching the table model listener, so the addRow calls for
		// loaded defaults do not reach the write-back handler.
		fillTable();
		defaultsTableModel.addTableModelListener(lSymTableModel);

		ListSelectionModel rowSM = defaultsTable.getSelectionModel();
		rowSM.addListSelectionListener(listSelection);

		// These loaders go through getDataAccess, which is first created here with the connection
		// just assigned and then cached for the rest of the dialog's life.
		setupExtras(dbConnection.serverName);
		setupEndOfLifetimes(dbConnection.serverName);
		setupActivateCbt(dbConnection.serverName);
		setInitDone(true);
	}

	void DefaultsDialog_windowClosing(
			@SuppressWarnings("unused") WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the bounds first so the next constructor's Placer.retrieveBounds restores the same
	 * position. Any exception is swallowed.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) { /*nop*/ 
		}
	}

	/**
	 * Adds the current user's defaults first, then the "sesam" defaults, each row holding key,
	 * value and user. A null array from either query just skips that part.
	 */
	private void fillTable() {
		Vector<String> data = null;
		Default[] userDefaults = getDataAccess().getDefaults(ClipHandler.getClipped("user"));
		if (userDefaults != null) {
			for (Default userDefault : userDefaults) {
				data = new Vector<String>();
				data.addElement(userDefault.getKey());
				data.addElement(userDefault.getValue());
				data.addElement(userDefault.getUserName());
				defaultsTableModel.addRow(data);
			}
		}
		Default[] sesamDefaults = getDataAccess().getDefaults("sesam");
		if (sesamDefaults != null) {
			for (Default sesamDefault : sesamDefaults) {
				data = new Vector<String>();
				data.addElement(sesamDefault.getKey());
				data.addElement(sesamDefault.getValue());
				data.addElement(sesamDefault.getUserName());
				defaultsTableModel.addRow(data);
			}
		}
		setUnprotectedRowsEditable();
	}

	/**
	 * Marks model columns 0 to 2 editable for every loaded row.
	 */
	private void setUnprotectedRowsEditable() {
		int numRows = defaultsTableModel.getRowCount();
		for (int i = 0; i < numRows; i++) {
			defaultsTableModel.setCellEditable(i, 0, true);
			defaultsTableModel.setCellEditable(i, 1, true);
			defaultsTableModel.setCellEditable(i, 2, true);
		}
	}

	/**
	 * Copies the clicked cell of the selected row into the buffer for its column index. Indices 1,
	 * 2 and 3 map to key, value and user, and any other column leaves the buffers untouched.
	 */
	class ListSelection implements javax.swing.event.ListSelectionListener {
		@Override
		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (!lsm.isSelectionEmpty()) {
				int selectedRow = defaultsTable.getSelectedRow();
				int selectedColumn = defaultsTable.getSelectedColumn();
				Object selectedCell = defaultsTableModel.getValueAt(selectedRow,
						selectedColumn);
				if (selectedColumn == 1)
					keyBuffer = (String) selectedCell;
				else if (selectedColumn == 2)
					valueBuffer = (String) selectedCell;
				else if (selectedColumn == 3)
					userBuffer = (String) selectedCell;
			}// end if
		}// end valueChanged
	}

	/**
	 * Selects each status box whose stored setting is present and neither "0" nor empty; for
	 * example "1" or "yes" selects it. Boxes start cleared, so absent settings leave them off.
	 */
	private void setupCheckboxDefaults() {
		String checkBoxDefault = DefaultsAccess.getDefaultInQueueSetting(null);
		if (checkBoxDefault != null
				&& !checkBoxDefault.equals("0")
				&& !checkBoxDefault.equals(""))
			queuedCB.setSelected(true);
		checkBoxDefault = DefaultsAccess.getDefaultActiveSetting(null);
		if (checkBoxDefault != null
				&& !checkBoxDefault.equals("0")
				&& !checkBoxDefault.equals(""))
			activeCB.setSelected(true);
		checkBoxDefault = DefaultsAccess.getDefaultErrorSetting(null);
		if (checkBoxDefault != null
				&& !checkBoxDefault.equals("0")
				&& !checkBoxDefault.equals(""))
			errorCB.setSelected(true);
		checkBoxDefault = DefaultsAccess.getDefaultSuccessSetting(null);
		if (checkBoxDefault != null
				&& !checkBoxDefault.equals("0")
				&& !checkBoxDefault.equals(""))
			successCB.setSelected(true);
		checkBoxDefault = DefaultsAccess.getDefaultInfoSetting(null);
		if (checkBoxDefault != null
				&& !checkBoxDefault.equals("0")
				&& !checkBoxDefault.equals(""))
			infoCB.setSelected(true);
		checkBoxDefault = DefaultsAccess.getDefaultCancelledSetting(null);
		if (checkBoxDefault != null
				&& !checkBoxDefault.equals("0")
				&& !checkBoxDefault.equals(""))
			cancelledCB.setSelected(true);
		// Each setSelected above fires the cascade handlers, which raise the status-filter flag.
		// Resetting it keeps OK from rewriting unchanged filters.
		setStatusFilterChanged(false);
	}

	/**
	 * Loads the help locations and mode into the help tab. The local path comes from a
	 * platform-specific key and falls back to the platform's HTML-help key when that is blank.
	 */
	private void setupHelpDefault() {
		webHelpFile = DefaultsAccess.getDefaultWebHelp(null);
		if (System.getProperty("os.name").startsWith("Windows")) {
			localHelpFile = DefaultsAccess.getDefaultWinLocalHelp(null);
			if (localHelpFile == null || localHelpFile.trim().length() == 0)
				localHelpFile = DefaultsAccess.getDefaultWinHtmlHelp(null);
		} else {
			localHelpFile = DefaultsAccess.getDefaultUnixLocalHelp(null);
			if (localHelpFile == null || localHelpFile.trim().length() == 0)
				localHelpFile = DefaultsAccess.getDefaultUnixHtmlHelp(null);
		}
		// A Test button is enabled only when there is a non-blank location to open.
		if (localHelpFile != null && localHelpFile.trim().length() > 0) {
			getTextFieldLocalHelp().setText(localHelpFile);
			getButtonLocalTest().setEnabled(true);
		}
		if (webHelpFile != null && webHelpFile.trim().length() > 0) {
			getTextFieldWebHelp().setText(webHelpFile);
			getButtonWebTest().setEnabled(true);
		}
		// Stored mode "local" selects the local radio button, and any other value selects web
		// help.
		helpMode = DefaultsAccess.getDefaultHelpMode(null);
		if (helpMode.equals("local"))
			getRadioButtonUseLocalHelp().setSelected(true);
		else
			getRadioButtonUseWebHelp().setSelected(true);
		// Clears the flag raised by the radio-button selection just above, before the web-help
		// fallback below decides whether a real change exists.
		setOnlineHelpChanged(false);
		// When no web help is stored, the localized default location is filled in and the flag is
		// raised, so OK persists it even if the user touches nothing.
		if (webHelpFile == null || webHelpFile.length() == 0) {
			webHelpFile = LocalStrings
					.getString("DefaultsDialog.String_Web_help_file");
			if (webHelpFile != null && webHelpFile.trim().length() > 0) {
				getTextFieldWebHelp().setText(webHelpFile);
				getButtonWebTest().setEnabled(true);
				setOnlineHelpChanged(true);
			}
		}
	}

	/**
	 * Loads the three representation settings. It is called from the constructor before the
	 * representation listeners are added.
	 */
	private void setupRepresentationDefaults() {
		setupFontStyleDefaults();
		setupTableStripingDefaults();
		setupTableRowSpacingDefaults();
	}

	/**
	 * A missing or zero height shows 0 in the spinner, matching the save side, where 0 deletes the
	 * key.
	 */
	private void setupTableRowSpacingDefaults() {
		Integer retVal = DefaultsAccess.getDefaultAdditionalRowHeight(getServerConnection());
		if (retVal == null || retVal.intValue() == 0)
			getRepresentationPanel().getSpinnerTableRowSpacing().setValue(new Integer(0));
		else
			getRepresentationPanel().getSpinnerTableRowSpacing().setValue(retVal);
		
	}

	/**
	 * A stored style of 1 selects the bold radio button, and any other value selects plain.
	 */
	private void setupFontStyleDefaults() {
		Integer style = DefaultsAccess.getDefaultFontStyle(getServerConnection());
		if (style.equals(1))
			getRepresentationPanel().getRdbtnBoldFonts().setSelected(true);
		else
			getRepresentationPanel().getRdbtnPlainFonts().setSelected(true);
	}

	/**
	 * Fills the pattern combo with the named stripe types, DEFAULT first, then selects the entry
	 * matching the stored colours.
	 */
	private void setupTableStripingDefaults() {
		StringComboBoxModel model = new StringComboBoxModel();
		model.addElement(StripesType.DEFAULT.toString());
		model.addElement(StripesType.WHITE_RED.toString());
		model.addElement(StripesType.WHITE_GREEN.toString());
		model.addElement(StripesType.WHITE_BLUE.toString());
		model.addElement(StripesType.WHITE_YELLOW.toString());
		model.addElement(StripesType.WHITE_GRAY.toString());
		getRepresentationPanel().getCbColorPattern().setModel(model);
		
		// Colour arrays are compared with Object.equals, which for arrays is reference identity. A
		// named type is recognised only when DefaultsAccess returns the very same SepColor array
		// instance.
		Color[] backgroundColors = DefaultsAccess.getDefaultTableColors(getServerConnection());
		StripesType retVal;
		// The named palettes are tested before usedBackgroundColors, so a match on a named palette
		// wins even if it is also the array currently in use.
		if (backgroundColors.equals(SepColor.whiteRedBackgroundColors)) {
			retVal = StripesType.WHITE_RED;
		} else if (backgroundColors.equals(SepColor.whiteGreenBackgroundColors)) {
			retVal = StripesType.WHITE_GREEN;
		} else if (backgroundColors.equals(SepColor.whiteBlueBackgroundColors)) {
			retVal = StripesType.WHITE_BLUE;
		} else if (backgroundColors.equals(SepColor.whiteYellowBackgroundColors)) {
			retVal = StripesType.WHITE_YELLOW;
		} else if (backgroundColors.equals(SepColor.whiteGrayBackgroundColors)) {
			retVal = StripesType.WHITE_GRAY;
		} else if (backgroundColors.equals(SepColor.usedBackgroundColors)) {
			retVal = StripesType.DEFAULT;
		} else
			retVal = StripesType.NONE;
		
		// NONE selects index 0, which is the DEFAULT entry because it was added first.
		if (retVal == StripesType.NONE)
			getRepresentationPanel().getCbColorPattern().setSelectedIndex(0);
		else
			getRepresentationPanel().getCbColorPattern().setSelectedItem(retVal.toString());
	}

	/**
	 * Reads update_ticker for the "sesam" user. A missing or non-numeric value means the ticker is
	 * on; "0" turns it off and any other integer keeps it on. The serverName argument is not used.
	 */
	private boolean useUpdateTicker(@SuppressWarnings("unused") String serverName) {
		String result = null;
		int val = 1;
		result = getDataAccess().getDefault("update_ticker", "sesam");
		if (result == null)
			return true;
		try {
			val = Integer.parseInt(result);
		} catch (NumberFormatException e) {
			return true;
		}
		if (val == 0)
			return false;
		else
			return true;
	}

	/**
	 * Reads provide_broken_backups for the "sesam" user. Missing, non-numeric or "0" give false,
	 * and any other integer such as "1" gives true.
	 */
	private boolean useBrokenBackups(@SuppressWarnings("unused") String serverName) {
		String result = null;
		int val = 0;
		result = getDataAccess().getDefault("provide_broken_backups", "sesam");
		if (result == null)
			return false;
		try {
			val = Integer.parseInt(result);
		} catch (NumberFormatException e) {
			return false;
		}
		if (val == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Delegates the CBT check for the named server to the data access layer.
	 */
	private boolean isCbtActive(String serverName) {
		boolean result = true;
		result = getDataAccess().isCbtActive(serverName);
		return result;
	}
	

	/**
	 * Loads the Extras tab from the current connection. Every setSelected or setValue here can
	 * fire listeners that raise the extras flag, so the flag is cleared at the end.
	 */
	private void setupExtras(String serverName) {
		boolean b = useUpdateTicker(serverName);
		// Inverted on purpose: the box is checked when the ticker is off, matching the !b in
		// saveExtras.
		getExtraPanel().getUpdateTickerCB().setSelected(!b);
		b = useBrokenBackups(serverName);
		getExtraPanel().getBrokenBackupsCB().setSelected(b);
		
		// Selecting the docking switch fires its item listener, but only if the state actually
		// changes. Opening with a stored true flag therefore calls
		// DockingController.activateDockingGui.
		b = TablePreferences.getDockableFlag(getServerConnection());
		getExtraPanel().getCbDockingSwitch().setSelected(b);
		
		// The clipped maxLogLines value must be a decimal integer, otherwise parseInt throws
		// NumberFormatException and the rest of the window-open setup does not run.
		String maxLogLines = ClipHandler.getClipped("maxLogLines");
		getSpinnerMaxLogLines().setValue(Integer.parseInt(maxLogLines));
		
		String rssPollInterval = DefaultsAccess.getDefaultRSSNotificationPollInterval(getServerConnection());
		// Only a stored value made of digits is applied; otherwise the spinner keeps its initial
		// value.
		if (rssPollInterval != null && rssPollInterval.matches("[0-9]*"))
			getSpinnerRSSPollInterVal().setValue(Integer.parseInt(rssPollInterval));
		
		String lisCompress = DefaultsAccess.getDefaultCompressLis(getServerConnection());
		// A positive digit string such as "3" sets the spinner to 3 and checks the compress box.
		// "0" or a non-numeric value leaves both untouched.
		if (lisCompress != null && lisCompress.matches("[0-9]+")) {
			int val = Integer.parseInt(lisCompress);
			if (val > 0) {
				getSpinnerCompressLis().setValue(val);
				getChckbxCompressLisFiles().setSelected(true);
			}
		}			
		
		setExtrasChanged(false);
	}

	/**
	 * Loads the CBT checkbox, then clears the flag its item listener just raised.
	 */
	private void setupActivateCbt(String serverName) {
		boolean b = isCbtActive(serverName);
		getExtraPanel().getActivateCbtCB().setSelected(b);
		setActivateCbtChanged(false);
	}
	
	/**
	 * Loads the four end-of-lifetime spinners. The flag reset at the end is redundant while
	 * initDone is still false, but it keeps the state consistent.
	 */
	private void setupEndOfLifetimes(String serverName) {
		String aKey = "eol_sesam_logs";
		String s = getEndOfLifetimes(aKey);
		// getEndOfLifetimes supplies "0" for missing values. A stored value that is not a decimal
		// integer makes parseInt throw NumberFormatException here.
		Integer i = new Integer(Integer.parseInt(s));
		getEndOfLifetimePanel().getSpinnerSesamLogs().setValue(i);

		aKey = "eol_readchecks";
		s = getEndOfLifetimes(aKey);
		Integer j = new Integer(Integer.parseInt(s));
		getEndOfLifetimePanel().getSpinnerReadCheckLogs().setValue(j);

		aKey = "eol_cal_sheets";
		s = getEndOfLifetimes(aKey);
		Integer k = new Integer(Integer.parseInt(s));
		getEndOfLifetimePanel().getSpinnerCalSheetEntries().setValue(k);
		
		// The general value comes from the data access layer as an Integer rather than from a
		// "sesam" default.
		Integer l = getDefaultEOL();
		getEndOfLifetimePanel().getSpinnerEOL().setValue(l);
		
		setEndOfLifetimeChanged(false);
	}

	/**
	 * Recomputes the All box from the six individual status boxes. Its listener is detached
	 * meanwhile, because otherwise allCB_itemStateChanged would fire and force all three group
	 * boxes to match.
	 */
	private void switchAllCB() {
		allCB.removeItemListener(lSymItem);
		if (queuedCB.isSelected() && activeCB.isSelected()
				&& errorCB.isSelected() && successCB.isSelected()
				&& infoCB.isSelected() && cancelledCB.isSelected())
			allCB.setSelected(true);
		else
			allCB.setSelected(false);
		allCB.addItemListener(lSymItem);
	}

	/**
	 * One shared instance, so the removeItemListener calls in the handlers can detach exactly the
	 * listener that was added.
	 */
	SymItem lSymItem = new SymItem();
	SymExtraChange lSymExtraChange = new SymExtraChange();

	/**
	 * Dispatches item events by source. Status boxes go to their cascade handlers, most other
	 * sources only raise a changed flag, and the docking switch also toggles the docking GUI at
	 * once.
	 */
	class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == DefaultsDialog.this.inprogressCB)
				inprogressCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.notrestorableCB)
				notrestorableCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.restorableCB)
				restorableCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.allCB)
				allCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.queuedCB)
				queuedCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.activeCB)
				activeCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.errorCB)
				errorCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.successCB)
				successCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.infoCB)
				infoCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.cancelledCB)
				cancelledCB_itemStateChanged(event);
			else if (object == DefaultsDialog.this.getExtraPanel()
					.getUpdateTickerCB())
				setExtrasChanged(true);
			else if (object == DefaultsDialog.this.getExtraPanel()
					.getBrokenBackupsCB())
				setExtrasChanged(true);
			else if (object == DefaultsDialog.this.getRadioButtonUseLocalHelp())
				setOnlineHelpChanged(true);
			else if (object == DefaultsDialog.this.getRadioButtonUseWebHelp())
				setOnlineHelpChanged(true);
			else if (object == DefaultsDialog.this.getRepresentationPanel()
					.getCbColorPattern())
				setRepresentationChanged(true);
			else if (object == DefaultsDialog.this.getRepresentationPanel()
					.getRdbtnBoldFonts())
				setRepresentationChanged(true);
			else if (object == DefaultsDialog.this.getRepresentationPanel()
					.getRdbtnPlainFonts())
				setRepresentationChanged(true);
			else if (object == DefaultsDialog.this.getExtraPanel()
					.getCbDockingSwitch())
				cbDockableSwitch_actionPerformed(event);
			else if (object == DefaultsDialog.this.getExtraPanel()
					.getActivateCbtCB())
				activateCbtCB_itemStateChanged();
		}
	}

	/**
	 * Group box for queued plus active. Checking it sets queued, whose handler briefly clears this
	 * box (active is still off), then sets active, whose handler sees both on and checks it again.
	 * The end state is all three checked.
	 */
	void inprogressCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		if (inprogressCB.isSelected()) {
			queuedCB.setSelected(true);
			activeCB.setSelected(true);
		} else {
			queuedCB.setSelected(false);
			activeCB.setSelected(false);
		}
		switchAllCB();
		setStatusFilterChanged(true);
	}
	
	/**
	 * Raises the extras flag and switches the docking GUI immediately, before OK is pressed.
	 * Cancel does not undo that switch.
	 */
	public void cbDockableSwitch_actionPerformed(ItemEvent event) {
		setExtrasChanged(true);
		if (event.getStateChange() == ItemEvent.SELECTED) {
			DockingController.activateDockingGui();
		} else {
			DockingController.deactivateDockingGui();
		}
	}

	/**
	 * Group box for cancelled plus error. It sets both children, whose handlers recompute this box
	 * with its listener detached.
	 */
	void notrestorableCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		if (notrestorableCB.isSelected()) {
			cancelledCB.setSelected(true);
			errorCB.setSelected(true);
		} else {
			cancelledCB.setSelected(false);
			errorCB.setSelected(false);
		}
		switchAllCB();
		setStatusFilterChanged(true);
	}

	/**
	 * Group box for success plus info, working the same way as the other group boxes.
	 */
	void restorableCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		if (restorableCB.isSelected()) {
			successCB.setSelected(true);
			infoCB.setSelected(true);
		} else {
			successCB.setSelected(false);
			infoCB.setSelected(false);
		}
		switchAllCB();
		setStatusFilterChanged(true);
	}

	/**
	 * Drives the three group boxes, which in turn drive all six status boxes. The final
	 * switchAllCB makes All reflect the six boxes after the cascade.
	 */
	void allCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		if (allCB.isSelected()) {
			inprogressCB.setSelected(true);
			notrestorableCB.setSelected(true);
			restorableCB.setSelected(true);
		} else {
			inprogressCB.setSelected(false);
			notrestorableCB.setSelected(false);
			restorableCB.setSelected(false);
		}
		switchAllCB();
		setStatusFilterChanged(true);
	}

	/**
	 * Keeps the in-progress box equal to queued AND active. Its listener is detached so setting it
	 * does not cascade back into queued and active.
	 */
	void queuedCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		inprogressCB.removeItemListener(lSymItem);
		if (queuedCB.isSelected() && activeCB.isSelected())
			inprogressCB.setSelected(true);
		else
			inprogressCB.setSelected(false);
		switchAllCB();
		inprogressCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	void activeCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		inprogressCB.removeItemListener(lSymItem);
		if (queuedCB.isSelected() && activeCB.isSelected())
			inprogressCB.setSelected(true);
		else
			inprogressCB.setSelected(false);
		switchAllCB();
		inprogressCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/**
	 * Keeps the not-restorable box equal to cancelled AND error, with its listener detached for
	 * the same reason.
	 */
	void cancelledCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		notrestorableCB.removeItemListener(lSymItem);
		if (cancelledCB.isSelected() && errorCB.isSelected())
			notrestorableCB.setSelected(true);
		else
			notrestorableCB.setSelected(false);
		switchAllCB();
		notrestorableCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	void errorCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		notrestorableCB.removeItemListener(lSymItem);
		if (cancelledCB.isSelected() && errorCB.isSelected())
			notrestorableCB.setSelected(true);
		else
			notrestorableCB.setSelected(false);
		switchAllCB();
		notrestorableCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/**
	 * Keeps the restorable box equal to success AND info.
	 */
	void successCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		restorableCB.removeItemListener(lSymItem);
		if (successCB.isSelected() && infoCB.isSelected())
			restorableCB.setSelected(true);
		else
			restorableCB.setSelected(false);
		switchAllCB();
		restorableCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	void infoCB_itemStateChanged(
			@SuppressWarnings("unused") java.awt.event.ItemEvent event) {
		restorableCB.removeItemListener(lSymItem);
		if (successCB.isSelected() && infoCB.isSelected())
			restorableCB.setSelected(true);
		else
			restorableCB.setSelected(false);
		switchAllCB();
		restorableCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/**
	 * Routes slider, end-of-lifetime and row-spacing spinner changes. End-of-lifetime changes
	 * count only after initDone, which guards against the values loaded on open.
	 */
	class SymChange implements javax.swing.event.ChangeListener {
		@Override
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == DefaultsDialog.this.slider)
				slider_stateChanged(event);
			else if (object == DefaultsDialog.this.getEndOfLifetimePanel()
					.getSpinnerSesamLogs()
					|| object == DefaultsDialog.this.getEndOfLifetimePanel()
							.getSpinnerReadCheckLogs()
					|| object == DefaultsDialog.this.getEndOfLifetimePanel()
							.getSpinnerCalSheetEntries()
					|| object == DefaultsDialog.this.getEndOfLifetimePanel()
							.getSpinnerEOL()) {
				if (isInitDone())
					setEndOfLifetimeChanged(true);
			} else if (object == DefaultsDialog.this.getRepresentationPanel().getSpinnerTableRowSpacing())
				setRepresentationChanged(true);
		}
	}
	
	
	/**
	 * Any change from the extras spinners or the compress checkbox raises the extras flag
	 * unconditionally; setupExtras resets it after loading.
	 */
	class SymExtraChange implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			setExtrasChanged(true);
		}
	}

	/**
	 * Reads the slider value into an unused local, so slider moves have no effect on saved
	 * settings.
	 */
	void slider_stateChanged(
			@SuppressWarnings("unused") javax.swing.event.ChangeEvent event) {
		@SuppressWarnings("unused")
		Integer i = new Integer(slider.getValue());
	}

	/**
	 * Handles typing in either help text field by enabling the matching Test button and raising
	 * the online-help flag.
	 */
	class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == DefaultsDialog.this.getTextFieldLocalHelp())
				localHelpField_keyTyped(event);
			else if (object == DefaultsDialog.this.getTextFieldWebHelp())
				webHelpTextField_keyTyped(event);
		}
	}

	/**
	 * The Test button is enabled while the field holds any characters, including spaces.
	 */
	private void localHelpField_keyTyped(KeyEvent event) {
		int i = getTextFieldLocalHelp().getText().length();
		getButtonLocalTest().setEnabled(i > 0);
		setOnlineHelpChanged(true);
	}

	private void webHelpTextField_keyTyped(KeyEvent event) {
		int i = getTextFieldWebHelp().getText().length();
		getButtonWebTest().setEnabled(i > 0);
		setOnlineHelpChanged(true);
	}

	/**
	 * Opens a modal AWT file chooser preset to the current field text, or to the stored local help
	 * path when the field is blank, and copies the chosen full path into the field.
	 */
	private void localSeachButton_actionPerformed(
			@SuppressWarnings("unused") java.awt.event.ActionEvent event) {
		FileDialog openFileDialog = new FileDialog(parent);
		openFileDialog.setMode(FileDialog.LOAD);
		openFileDialog.setTitle(LocalStrings
				.getString("DefaultsDialog.JLabel_Address_of_local_help_file"));
		String inputFileName = getTextFieldLocalHelp().getText();
		if (inputFileName.trim().length() == 0)
			inputFileName = localHelpFile;
		openFileDialog.setFile(inputFileName);
		try {
			openFileDialog.setVisible(true);
		} catch (Exception e) {/* nop */
		}
		inputFileName = openFileDialog.getDirectory()
				+ openFileDialog.getFile();
		// When the chooser is cancelled, getDirectory and getFile both return null, and string
		// concatenation turns them into "nullnull". So this test means "a file was chosen".
		if (inputFileName.compareTo("nullnull") != 0) {
			getTextFieldLocalHelp().setText(inputFileName);
			getButtonLocalTest().setEnabled(true);
			setOnlineHelpChanged(true);
		}
		repaint();
	}

	/**
	 * Opens the trimmed local help location in the desktop browser.
	 */
	private void localTestButton_actionPerformed(
			@SuppressWarnings("unused") java.awt.event.ActionEvent event) {
		String url = getTextFieldLocalHelp().getText().trim();

		openURLinBrowser(url);

		repaint();
	}

	/**
	 * Turns a help location into a URI for the desktop browser. Any failure, including a malformed
	 * URI or a missing browser, is logged and shown as an error dialog.
	 */
	private void openURLinBrowser(String url) {
		Desktop desktop = Desktop.getDesktop();
		URI uri = null;
		try {
			if (!url.startsWith("http")) {
				url = "file:///" + url;
				url = url.replace(BACKSLASH, '/');
			}
			url = url.replaceAll(" ", "%20");
			uri = new URI(url);

			desktop.browse(uri);

		} catch (Exception e) {
			sesamLogger.error(e.getMessage());
			JXOptionPane
					.showMessageDialog(
							Globals.parentComponent,
							LocalStrings
							.getString("DefaultsDialog.Message_IO_error_when_opening_the_html_help_file") //$NON-NLS-1$
							+ "\n"
							+ e.getMessage()
							+ "\n\n", //$NON-NLS-1$
							errorTitle, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Same chooser flow as the local search, but for the web help field. The fallback name is
	 * computed but not passed to the chooser.
	 */
	private void webSearchButton_actionPerformed(
			@SuppressWarnings("unused") java.awt.event.ActionEvent event) {
		FileDialog openFileDialog = new FileDialog(parent);
		openFileDialog.setMode(FileDialog.LOAD);
		openFileDialog.setTitle(LocalStrings
				.getString("DefaultsDialog.JLabel_Address_of_web_help_file"));
		String inputFileName = getTextFieldWebHelp().getText();
		if (inputFileName.trim().length() == 0)
			inputFileName = webHelpFile;
		try {
			openFileDialog.setVisible(true);
		} catch (Exception e) {/* nop */
		}
		inputFileName = openFileDialog.getDirectory()
				+ openFileDialog.getFile();
		if (inputFileName.compareTo("nullnull") != 0) {
			getTextFieldWebHelp().setText(inputFileName);
			getButtonWebTest().setEnabled(true);
			setOnlineHelpChanged(true);
		}
		repaint();
	}

	private void webTestButton_actionPerformed(
			@SuppressWarnings("unused") java.awt.event.ActionEvent event) {
		String url = getTextFieldWebHelp().getText().trim();

		openURLinBrowser(url);

		repaint();
	}

	/**
	 * Opens the default-interfaces dialog with the main frame, this dialog and the current
	 * connection.
	 */
	private void buttonDriveGroupDefaultInterfaces_actionPerformed(
			@SuppressWarnings("unused") java.awt.event.ActionEvent event) {

		DefaultInterfacesDialog dlg = new DefaultInterfacesDialog(
				parent, this,
				getServerConnection());

		dlg.setVisible(true);
	}

	/**
	 * The panel getters create their panel on first use and then return the same instance. The
	 * listener identity checks rely on that.
	 */
	public ExtraPanel getExtraPanel() {
		if (extraPanel == null)
			extraPanel = new ExtraPanel();
		return extraPanel;
	}

	public OnlineHelpPanel getOnlineHelpPanel() {
		if (onlineHelpPanel == null)
			onlineHelpPanel = new OnlineHelpPanel();
		return onlineHelpPanel;
	}

	public CustomizePanel getCustomizePanel() {
		if (customizePanel == null)
			customizePanel = new CustomizePanel();
		return customizePanel;
	}

	/**
	 * The help-tab getters all forward to the single OnlineHelpPanel instance.
	 */
	public JButton getButtonLocalSeach() {
		return getOnlineHelpPanel().getButtonLocalSeach();
	}

	public JButton getButtonLocalTest() {
		return getOnlineHelpPanel().getButtonLocalTest();
	}

	public JTextField getTextFieldLocalHelp() {
		return getOnlineHelpPanel().getTextFieldLocalHelp();
	}

	public JButton getButtonWebSearch() {
		return getOnlineHelpPanel().getButtonWebSearch();
	}

	public JButton getButtonWebTest() {
		return getOnlineHelpPanel().getButtonWebTest();
	}

	public JTextField getTextFieldWebHelp() {
		return getOnlineHelpPanel().getTextFieldWebHelp();
	}

	public JRadioButton getRadioButtonUseLocalHelp() {
		return getOnlineHelpPanel().getRadioButtonUseLocalHelp();
	}

	public JRadioButton getRadioButtonUseWebHelp() {
		return getOnlineHelpPanel().getRadioButtonUseWebHelp();
	}

	public EndOfLifetimePanel getEndOfLifetimePanel() {
		if (endOfLifetimePanel == null)
			endOfLifetimePanel = new EndOfLifetimePanel();
		return endOfLifetimePanel;
	}

	public RepresentationPanel getRepresentationPanel() {
		if (representationPanel == null)
			representationPanel = new RepresentationPanel();
		return representationPanel;
	}

	/**
	 * Created on first call and then cached with whatever connection exists at that moment. It
	 * must not be first called before DefaultsDialog_windowOpened assigns dbConnection.
	 */
	private DefaultsDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new DefaultsDataAccess(getServerConnection());
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private boolean isOnlineHelpChanged() {
		return onlineHelpChanged;
	}

	private void setOnlineHelpChanged(boolean onlineHelp) {
		onlineHelpChanged = onlineHelp;
	}

	private boolean isStatusFilterChanged() {
		return statusFilterChanged;
	}

	private void setStatusFilterChanged(boolean statusFilterChanged) {
		this.statusFilterChanged = statusFilterChanged;
	}

	private boolean isExtrasChanged() {
		return extrasChanged;
	}

	private void setExtrasChanged(boolean xtras) {
		extrasChanged = xtras;
	}

	private boolean isRepresentationChanged() {
		return representationChanged;
	}

	private void setRepresentationChanged(boolean representationChanged) {
		this.representationChanged = representationChanged;
	}

	public boolean isEndOfLifetimeChanged() {
		return endOfLifetimeChanged;
	}

	public void setEndOfLifetimeChanged(boolean endOfLifetimeChanged) {
		this.endOfLifetimeChanged = endOfLifetimeChanged;
	}

	private boolean isInitDone() {
		return initDone;
	}

	private void setInitDone(boolean initDone) {
		this.initDone = initDone;
	}
	
	/**
	 * The extras widget getters forward to the single ExtraPanel instance created at field
	 * initialization.
	 */
	public JSpinner getSpinnerMaxLogLines() {
		return getExtraPanel().getSpinnerMaxLogLines();
	}
	
	public JSpinner getSpinnerRSSPollInterVal() {
		return getExtraPanel().getSpinnerRSSPollInterVal();
	}
	
	private JSpinner getSpinnerCompressLis() {
		return getExtraPanel().getSpinnerCompressLis();
	}

	/**
	 * Returns the title of the currently selected tab, one of the five set in the constructor.
	 */
	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	public JCheckBox getChckbxCompressLisFiles() {
		return getExtraPanel().getChckbxCompressLisFiles();
	}

	/**
	 * Only raises the flag; the new CBT state is sent by updateCbtUsage when OK is pressed.
	 */
	public void activateCbtCB_itemStateChanged() {
		setActivateCbtChanged(true);
	}

	public boolean isActivateCbtChanged() {
		return activateCbtChanged;
	}

	public void setActivateCbtChanged(boolean activateCbtChanged) {
		this.activateCbtChanged = activateCbtChanged;
	}

}
