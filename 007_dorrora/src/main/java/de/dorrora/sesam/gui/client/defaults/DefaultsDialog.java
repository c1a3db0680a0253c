/*
 * Implements a modal settings dialog with four tabs: online help, extras, end-of-lifetime values
 * and a table of stored defaults. The constructor builds the widgets and registers one dispatcher
 * object per event kind. It loads the status filter and help settings through the static Defaults
 * helpers, which need no connection yet. The server-dependent values are loaded by the
 * window-opened handler once a connection is found: the table rows, the extra flags and the
 * lifetimes. Listeners raise a change flag per settings group. OK writes only the groups whose
 * flag is set, through a DefaultsDataAccess bound to that connection, and then disposes the
 * dialog.
 */
package de.dorrora.sesam.gui.client.defaults;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.net.URI;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

import org.jdesktop.swingx.JXTable;

/**
 * Settings dialog for the defaults, the online help, the extras and the end of
 * lifetime values.
 */
public class DefaultsDialog extends javax.swing.JDialog {

  private static final long serialVersionUID = -8006174495075886018L;

  /**
   * Used with SLASH by putInDefaults, which replaces every backslash in a value with a forward
   * slash before the value is stored.
   */
  private final char BACKSLASH = '\\';

  private final char SLASH = '/';

  /**
   * Base window title; the window-opened handler appends the server name to it unless the master
   * mode default is "0".
   */
  private final String sTitle =
      LocalStrings.getString("DefaultsDialog.Title_Defaults"); //$NON-NLS-1$

  /**
   * Title of the error box shown by openURLinBrowser when a help file or address cannot be opened.
   */
  private final String errorTitle =
      LocalStrings
          .getString("DefaultsDialog.errorTitle_Configuration_Online_Help"); //$NON-NLS-1$

  /**
   * Table model of the defaults table
   */
  protected ObjectTableModel defaultsTableModel = new ObjectTableModel();

  protected javax.swing.ToolTipManager toolTipManager;

  /**
   * Registered on the table model only after fillTable has added the rows, so loading the table
   * does not call the write-back handler.
   */
  private final SymTableModel lSymTableModel = new SymTableModel();

  /**
   * Registered on the table's selection model in the window-opened handler; it copies the text of
   * the selected cell into keyBuffer, valueBuffer or userBuffer.
   */
  private final ListSelection listSelection = new ListSelection();

  /**
   * A single space marks a buffer that has not yet received a cell from the selection listener;
   * the table handler compares the buffers against it to choose between a plain insert and a
   * delete followed by an insert.
   */
  final String emptyString = " ";

  /**
   * Key text of the last selected key cell, or the single-space marker if no key cell has been
   * selected.
   */
  private String keyBuffer = new String(emptyString);

  /**
   * Value text of the last selected value cell, or the single-space marker if no value cell has
   * been selected.
   */
  private String valueBuffer = new String(emptyString);

  private String userBuffer = new String(emptyString);

  /**
   * Stays null until the window-opened handler finds a server connection; getServerConnection
   * returns it and getDataAccess captures it on its first call.
   */
  LocalDBConns dbConnection;

  private final int MININTERVAL = 5;

  private final int MAXINTERVAL = 120;

  /**
   * Owner frame. OK calls its updateMsgSettings, and it owns the file dialogs opened by the search
   * buttons.
   */
  private Frame parent;

  /**
   * Extra panel
   */
  private ExtraPanel extraPanel = new ExtraPanel();

  /**
   * Created on first use by getEndOfLifetimePanel, which the constructor calls while it builds the
   * tabs.
   */
  private EndOfLifetimePanel endOfLifetimePanel = null;

  /**
   * Panel für die Anzeige und Bearbeitung der Online Hilfe
   */
  private OnlineHelpPanel onlineHelpPanel = null;

  /**
   * Access to the defaults and preferences of the server
   */
  private DefaultsDataAccess dataAccess = null;

  private CustomizePanel customizePanel = null;

  /**
   * Flag for status changed
   */
  private boolean statusFilterChanged = false;

  private boolean currentMessagesChanged = false;

  /**
   * Raised by typing in a help field, by choosing a file or by switching the help mode radio
   * buttons; OK calls saveOnlineHelp only while it is true.
   */
  private boolean onlineHelpChanged = false;

  /**
   * Raised by the ticker, broken backups and docking checkboxes and by the max log lines spinner;
   * OK calls saveExtras only while it is true.
   */
  private boolean extrasChanged = false;

  /**
   * Raised by the three lifetime spinners once initDone is true; OK calls saveEndOfLifetimes only
   * while it is true.
   */
  private boolean endOfLifetimeChanged = false;

  /**
   * Becomes true at the end of the window-opened handler; until then SymChange ignores spinner
   * changes, so filling in the loaded values does not count as a user edit.
   */
  private boolean initDone = false;

  /**
   * Local help path loaded by setupHelpDefault; the local search button starts from it when the
   * text field is blank.
   */
  private String localHelpFile = null;

  /**
   * Web help address loaded by setupHelpDefault, or the localized fallback when nothing is stored.
   */
  private String webHelpFile = null;

  /**
   * Help mode read by setupHelpDefault; "local" selects the local radio button and any other value
   * selects the web one.
   */
  private String helpMode = null;

  /**
   * Shared client logger; openURLinBrowser writes the message of any failure to it before showing
   * the error box.
   */
  private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

  /**
   * @param parent
   */
  public DefaultsDialog(Frame parent) {
    // Passes the frame to JDialog as owner, so the dialog stays tied to that frame.
    super(parent);
    this.parent = parent;

    // Setup the layout manager for the dialog.
    getContentPane().setLayout(new BorderLayout(0, 0));
    // Initial size; the saved bounds from Placer.retrieveBounds further down may replace it.
    setSize(408, 420);
    // Being modal, showing the dialog blocks the caller until doDisposeAction disposes it.
    setModal(true);
    setVisible(false);

    titledBorder1.setTitleColor(Color.black);
    titledBorder1.setTitleFont(
        new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

    titledBorder1.setTitle(LocalStrings
        .getString("DefaultsDialog.Border_Resfresh_interval")); //$NON-NLS-1$
    // OK and Cancel are placed right-aligned in a flow layout at the bottom of the dialog. The
    // setBounds calls on them have no effect while a layout manager places them.
    buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 5, 5));
    getContentPane().add("South", buttonPanel); //$NON-NLS-1$
    buttonPanel.setBounds(0, 244, 392, 35);
    Ok.setText(LocalStrings.getString("DefaultsDialog.Button_Ok")); //$NON-NLS-1$
    Ok.setActionCommand(LocalStrings.getString("DefaultsDialog.Button_Ok")); //$NON-NLS-1$
    Ok.setMnemonic('O');
    buttonPanel.add(Ok);
    Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    Ok.setBounds(254, 5, 49, 25);
    Cancel.setHorizontalAlignment(SwingConstants.RIGHT);
    Cancel.setText(LocalStrings.getString("DefaultsDialog.Button_Cancel")); //$NON-NLS-1$
    Cancel.setActionCommand("Cancel"); //$NON-NLS-1$
    Cancel.setMnemonic('C');
    buttonPanel.add(Cancel);
    Cancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    Cancel.setBounds(308, 5, 79, 25);
    getContentPane().add("Center", tabbedPane); //$NON-NLS-1$
    // The tab font name comes from the localized strings, so each language can use its own font.
    tabbedPane.setFont(new Font(
        LocalStrings.getString("DefaultsDialog.TabbedPane_Dialog"), Font.PLAIN, //$NON-NLS-1$
        12));
    tabbedPane.setBounds(0, 0, 392, 244);

    // A null layout places every checkbox and colour label of this panel at the absolute position
    // given by its setBounds call.
    statusFilterPanel.setLayout(null);
    statusFilterPanel.setBounds(2, 27, 387, 214);
    statusFilterPanel.setVisible(false);
    queuedCB.setText(LocalStrings
        .getString("DefaultsDialog.JCheckBox_In_queue")); //$NON-NLS-1$
    queuedCB.setActionCommand("Error"); //$NON-NLS-1$
    statusFilterPanel.add(queuedCB);
    queuedCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
    queuedCB.setBounds(143, 39, 120, 15);
    activeCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Active")); //$NON-NLS-1$
    activeCB.setActionCommand("jcheckBox"); //$NON-NLS-1$
    statusFilterPanel.add(activeCB);
    activeCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
    activeCB.setBounds(143, 56, 120, 15);
    notrestorableCB
        .setText(LocalStrings
            .getString("DefaultsDialog.JCheckBox_Not_successful_not_restoreable")); //$NON-NLS-1$
    notrestorableCB.setAutoscrolls(true);
    notrestorableCB.setActionCommand("Waiting"); //$NON-NLS-1$
    statusFilterPanel.add(notrestorableCB);
    notrestorableCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    notrestorableCB.setBounds(100, 82, 240, 17);
    errorCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Error")); //$NON-NLS-1$
    errorCB.setAutoscrolls(true);
    errorCB.setActionCommand("jcheckBox"); //$NON-NLS-1$
    statusFilterPanel.add(errorCB);
    errorCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
    errorCB.setBounds(143, 118, 120, 15);
    restorableCB
        .setText(LocalStrings
            .getString("DefaultsDialog.JCheckBox_Successful_restorable")); //$NON-NLS-1$
    restorableCB.setActionCommand("Restore"); //$NON-NLS-1$
    statusFilterPanel.add(restorableCB);
    restorableCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    restorableCB.setBounds(100, 142, 240, 17);
    successCB
        .setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Successful")); //$NON-NLS-1$
    successCB.setActionCommand("All"); //$NON-NLS-1$
    statusFilterPanel.add(successCB);
    successCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
    successCB.setBounds(143, 161, 120, 15);
    infoCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Info")); //$NON-NLS-1$
    infoCB.setActionCommand("jcheckBox"); //$NON-NLS-1$
    statusFilterPanel.add(infoCB);
    infoCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
    infoCB.setBounds(143, 178, 120, 15);
    cancelledCB.setText(LocalStrings
        .getString("DefaultsDialog.JCheckBox_Cancelled")); //$NON-NLS-1$
    cancelledCB.setActionCommand("jcheckBox"); //$NON-NLS-1$
    statusFilterPanel.add(cancelledCB);
    cancelledCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
    cancelledCB.setBounds(143, 101, 120, 15);
    allCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_All")); //$NON-NLS-1$
    allCB.setActionCommand("All"); //$NON-NLS-1$
    statusFilterPanel.add(allCB);
    allCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    allCB.setBounds(25, 20, 60, 17);
    inprogressCB.setText(LocalStrings
        .getString("DefaultsDialog.JCheckBox_In_progress")); //$NON-NLS-1$
    inprogressCB.setActionCommand("in Arbeit"); //$NON-NLS-1$
    statusFilterPanel.add(inprogressCB);
    inprogressCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    inprogressCB.setBounds(100, 20, 100, 17);
    // Opaque labels serve as colour swatches beside the status checkboxes; their icons are set
    // further down.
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
    slider.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

    defaultsPanel.setLayout(new java.awt.BorderLayout(0, 0));
    defaultsPanel.setBounds(2, 27, 387, 214);
    defaultsPanel.setVisible(false);
    defaultsScrollPane.setOpaque(true);
    defaultsPanel.add("Center", defaultsScrollPane); //$NON-NLS-1$
    defaultsScrollPane.setBounds(0, 0, 387, 214);
    defaultsTable.setToolTipText(null);
    defaultsScrollPane.getViewport().add(defaultsTable);
    defaultsTable.setForeground(Color.black);
    defaultsTable.setBounds(0, 0, 384, 0);
    // Tabs are added in the order help, extras, end of lifetime, defaults table; the setTitleAt
    // indexes 0 to 3 below rely on this order.
    tabbedPane.add(getOnlineHelpPanel());
    tabbedPane.add(getExtraPanel());
    tabbedPane.add(getEndOfLifetimePanel());
    tabbedPane.add(defaultsPanel);
    tabbedPane.setSelectedIndex(0);
    tabbedPane.setTitleAt(0, LocalStrings.getString("DefaultsDialog.Title_Help")); //$NON-NLS-1$
    tabbedPane
        .setTitleAt(1, LocalStrings.getString("DefaultsDialog.Title_Extras")); //$NON-NLS-1$
    tabbedPane
        .setTitleAt(
            2,
            LocalStrings
                .getString("DefaultsDialog.Title_End_Of_Lifetime")); //$NON-NLS-1$
    tabbedPane
        .setTitleAt(3, LocalStrings.getString("DefaultsDialog.Title_Settings")); //$NON-NLS-1$

    // Each status label gets a fixed colour icon, so each status checkbox is shown next to its
    // colour.
    queuedLabel.setIcon(new ColorizedIcon(Color.cyan, true));
    activeLabel.setIcon(new ColorizedIcon(SepColor.blue, true));
    cancelledLabel.setIcon(new ColorizedIcon(Color.magenta, true));
    errorLabel.setIcon(new ColorizedIcon(Color.red.brighter(), true));
    successLabel.setIcon(new ColorizedIcon(Color.green, true));
    infoLabel.setIcon(new ColorizedIcon(Color.green.darker(), true));

    // Restores the position saved by doDisposeAction; when no bounds are restored, the dialog is
    // centred on the screen.
    if (!Placer.retrieveBounds(this)) {
      centerScreen();
    }

    // One SymAction instance serves every button. It tells the sources apart by identity against
    // the getter results, so those getters must return the same component each time.
    SymAction lSymAction = new SymAction();
    Cancel.addActionListener(lSymAction);
    Ok.addActionListener(lSymAction);
    getButtonLocalSeach().addActionListener(lSymAction);
    getButtonLocalTest().addActionListener(lSymAction);
    getButtonWebSearch().addActionListener(lSymAction);
    getButtonWebTest().addActionListener(lSymAction);
    getExtraPanel().getButtonDriveGroupDefaultInterfaces()
        .addActionListener(lSymAction);

    // The item listener is attached before setupCheckboxDefaults and setupHelpDefault run, so
    // their setSelected calls fire the handlers; those methods clear the change flags at their end
    // for this reason.
    inprogressCB.addItemListener(lSymItem);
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
    // This listener raises extrasChanged on any spinner change and is not gated by initDone, so
    // setupExtras clears the flag after it has set the loaded value.
    getSpinnerMaxLogLines().addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        setExtrasChanged(true);

      }
    });

    getRadioButtonUseLocalHelp().addItemListener(lSymItem);
    getRadioButtonUseWebHelp().addItemListener(lSymItem);

    // windowOpened loads everything that needs the server connection; windowClosing disposes the
    // dialog without saving.
    SymWindow aSymWindow = new SymWindow();
    this.addWindowListener(aSymWindow);

    // One SymChange instance listens to the slider and to the three lifetime spinners.
    SymChange lSymChange = new SymChange();
    slider.addChangeListener(lSymChange);
    getEndOfLifetimePanel().getSpinnerSesamLogs().addChangeListener(lSymChange);
    getEndOfLifetimePanel().getSpinnerReadCheckLogs().addChangeListener(
        lSymChange);
    getEndOfLifetimePanel().getSpinnerCalSheetEntries().addChangeListener(
        lSymChange);

    // Key events on the two help fields enable the matching test button and mark the help settings
    // as changed.
    SymKey aSymKey = new SymKey();
    getTextFieldLocalHelp().addKeyListener(aSymKey);
    getTextFieldWebHelp().addKeyListener(aSymKey);

    // Three visible columns in the order key, value, user; fillTable adds each row's cells in this
    // same order.
    Vector<String> columnNames = new Vector<String>();
    columnNames.addElement("Key"); //$NON-NLS-1$
    columnNames.addElement("Value"); //$NON-NLS-1$
    columnNames.addElement("User"); //$NON-NLS-1$

    defaultsTableModel.setColumnIdentifiers(columnNames);
    defaultsTable.setModel(defaultsTableModel);
    // The model is made editable so that setUnprotectedRowsEditable can then enable single cells
    // row by row.
    defaultsTableModel.setModelEditable(true);

    defaultsTable.setToolTipText(null);
    defaultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // The table is shown disabled
    defaultsTable.setEnabled(false);

    // Both setup calls read through the static Defaults helpers with a null argument instead of
    // the data access object, so they can run before any server connection exists.
    setupCheckboxDefaults();

    setupHelpDefault();

  }

  /**
   * Creates an ownerless dialog; only the field initialisers run, so no layout, tab or listener is
   * set up.
   */
  public DefaultsDialog() {
    super();
  }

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

  JXTable defaultsTable = new JXTable();

  SymItem lSymItem = new SymItem();

  /**
   * Center the dialog on the screen.
   */
  private void centerScreen() {
    // Centres by halving the free space on each axis. For example, a 408x420 dialog on a 1920x1080
    // screen is placed at (756, 330).
    Dimension dim = getToolkit().getScreenSize();
    Rectangle abounds = getBounds();
    setLocation((dim.width - abounds.width) / 2,
        (dim.height - abounds.height) / 2);
    requestFocus();
  }

  /**
   * Listen to changes of the defaults table model.
   */
  class SymTableModel implements javax.swing.event.TableModelListener {
    /**
     * Events from any source other than defaultsTableModel are ignored.
     */
    @Override
    public void tableChanged(javax.swing.event.TableModelEvent event) {
      Object object = event.getSource();
      if (object == defaultsTableModel) {
        defaultsTableModel_tableChanged(event);
      }
    }
  }

  /**
   * write an updated or deleted table row into the defaults
   */
  private void defaultsTableModel_tableChanged(
      javax.swing.event.TableModelEvent event) {
    // Takes the first changed row, the changed column and the event kind (update or delete) from
    // the event.
    int row = event.getFirstRow();
    int column = event.getColumn();
    int type = event.getType();
    // Only changes that pass this row and column guard are written back to the server.
    if ((row > 1) && (column > 0)) {
      boolean success = false;
      String key = (String) defaultsTableModel.getValueAt(row, 1);
      String value = (String) defaultsTableModel.getValueAt(row, 2);
      String _user = (String) defaultsTableModel.getValueAt(row, 3);
      // An update is written only if the key, value and user cells all hold text; if any of them
      // is empty, nothing is stored.
      if (type == TableModelEvent.UPDATE) {
        if ((defaultsTableModel.getValueAt(row, 1)).equals("") //$NON-NLS-1$
            || (defaultsTableModel.getValueAt(row, 2)).equals("") //$NON-NLS-1$
            || (defaultsTableModel.getValueAt(row, 3)).equals("")) { //$NON-NLS-1$
          // nothing is saved if key, value or user are left empty
        }
        else {
          // If no key and no value cell has been selected yet, both buffers still hold the
          // single-space marker and a plain insert is enough; otherwise the old entry for this key
          // and user is deleted first, so the new value replaces it.
          if ((keyBuffer.equals(emptyString))
              && (valueBuffer.equals(emptyString))) {
            success = getDataAccess().insertDefault(key, value, _user);
          }
          else {
            success = getDataAccess().deleteDefault(key, _user);
            success = getDataAccess().insertDefault(key, value, _user);
          }
        }

      }
      else if (type == TableModelEvent.DELETE) {
        // A deleted row removes the entry for its key and user on the server.
        success = getDataAccess().deleteDefault(key, _user);
      }
    }

  }

  /**
   * Handle actions.
   */
  class SymAction implements java.awt.event.ActionListener {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {
      // The source is compared with each known component, and the first match chooses the handler;
      // an event from any other source is ignored.
      Object object = event.getSource();
      if (object == Cancel) {
        Cancel_actionPerformed(event);
      }
      else if (object == Ok) {
        Ok_actionPerformed(event);
      }
      else if (object == getButtonLocalSeach()) {
        localSeachButton_actionPerformed(event);
      }
      else if (object == getButtonLocalTest()) {
        localTestButton_actionPerformed(event);
      }
      else if (object == getButtonWebSearch()) {
        webSearchButton_actionPerformed(event);
      }
      else if (object == getButtonWebTest()) {
        webTestButton_actionPerformed(event);
      }
      else if (object == getExtraPanel().getButtonDriveGroupDefaultInterfaces()) {
        buttonDriveGroupDefaultInterfaces_actionPerformed(event);
      }
    }
  }

  /**
   * Close the dialog.
   */
  void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
    // Closes without writing anything; changes held in the dirty flags are dropped with the
    // dialog.
    doDisposeAction();
  }

  /**
   * @param aKey
   * @param aValue
   */
  private void putInDefaults(String aKey, String aValue) {
    // Entries written here always belong to the user name held in the clipped "user" setting.
    String aUser = Globals.getClipped("user");
    // An empty key is ignored, and nothing is deleted or written.
    if (aKey.length() > 0) {
      // Deleting first turns the following insert into a replace of the previous entry.
      getDataAccess().deleteDefault(aKey, aUser);
      // Path separators are normalised before storing. For example, C:\help\index.html is stored
      // as C:/help/index.html.
      aValue = aValue.replace(BACKSLASH, SLASH);
      // An empty value is not inserted again, so an empty help field removes the entry.
      if ((aValue != null) && (aValue.length() > 0)) {
        getDataAccess().insertDefault(aKey, aValue, aUser);
      }
    }
  }

  /**
   * Stores the six single-status checkboxes as "1" or "0" under fixed keys; the group boxes for
   * all, in progress, not restorable and restorable are not stored, because the item handlers
   * derive them from these six.
   */
  private void saveStatusFilter() {

    String key = "", value = "";

    // Each block below sets the key, picks "1" for a selected box and "0" otherwise, and writes
    // the pair through putInDefaults.
    key = "inqueue";
    if (queuedCB.isSelected()) {
      value = "1";
    }
    else {
      value = "0";
    }
    putInDefaults(key, value);

    key = "active";
    if (activeCB.isSelected()) {
      value = "1";
    }
    else {
      value = "0";
    }
    putInDefaults(key, value);

    key = "error";
    if (errorCB.isSelected()) {
      value = "1";
    }
    else {
      value = "0";
    }
    putInDefaults(key, value);

    key = "success";
    if (successCB.isSelected()) {
      value = "1";
    }
    else {
      value = "0";
    }
    putInDefaults(key, value);

    key = "info";
    if (infoCB.isSelected()) {
      value = "1";
    }
    else {
      value = "0";
    }
    putInDefaults(key, value);

    key = "cancelled";
    if (cancelledCB.isSelected()) {
      value = "1";
    }
    else {
      value = "0";
    }
    putInDefaults(key, value);

  }

  /**
   * The local help path is stored per operating system family, while the web address and the help
   * mode are shared.
   */
  private void saveOnlineHelp() {

    String key = "", value = "";
    String pre_ = "unix_";
    // On Windows the local help key becomes "win_localhelp", and on other systems it becomes
    // "unix_localhelp".
    if (System.getProperty("os.name").startsWith("Windows")) {
      pre_ = "win_";
    }

    key = pre_ + "localhelp";
    value = getTextFieldLocalHelp().getText().trim();
    putInDefaults(key, value);

    // The web help address is trimmed before saving; an empty address deletes the stored one.
    key = "webhelp";
    value = getTextFieldWebHelp().getText().trim();
    putInDefaults(key, value);

    key = "helpmode";
    // The mode is "local" only when the local radio button is selected; otherwise it is "web".
    if (getRadioButtonUseLocalHelp().isSelected()) {
      value = "local";
    }
    else {
      value = "web";
    }
    putInDefaults(key, value);

  }

  /**
   * Save the changed settings. When done, close the dialog.
   */
  void Ok_actionPerformed(java.awt.event.ActionEvent event) {
    // Update the Defaults table
    Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // The status filter keys are written before the parent is told to update its message settings.
    if (isStatusFilterChanged()) {
      saveStatusFilter();
    }

    // The parent is told to update its message settings on every OK, even when no filter box
    // changed.
    parent.updateMsgSettings();

    // Online Help
    if (isOnlineHelpChanged()) {
      // Each of the remaining groups is written only if one of its controls changed since loading.
      saveOnlineHelp();
    }
    if (isExtrasChanged()) {
      saveExtras();
    }
    if (isEndOfLifetimeChanged()) {
      saveEndOfLifetimes();
    }
    // The cursor is reset after all server writes have returned, and only then is the dialog
    // disposed.
    Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    doDisposeAction();
  }

  /**
   * Saves the extra flags.
   */
  private void saveExtras() {
    // The ticker flag is stored inverted. A checked box gives b = true, so false is saved as "0",
    // and useUpdateTicker later reads "0" as false, which setupExtras shows as checked again.
    String aKey = "update_ticker";
    boolean b = getExtraPanel().getUpdateTickerCB().isSelected();
    saveExtras(aKey, !b); // the checkbox state is stored inverted

    aKey = "provide_broken_backups";
    b = getExtraPanel().getBrokenBackupsCB().isSelected();
    saveExtras(aKey, b);

    // The docking switch is stored as a preference under node "DockingGui" for the operating
    // system user, not as a shared default.
    String aNode = "DockingGui";
    aKey = "MainFrameDockable";
    b = getExtraPanel().getCbDockingSwitch().isSelected();
    saveExtras(aNode, aKey, b);

    // The spinner value is saved as text through Defaults and then parsed back to an int.
    String maxLogLines = String.valueOf(getSpinnerMaxLogLines().getValue());
    Defaults.saveDefaultNumberOfTraceLinesSetting(maxLogLines,
        getServerConnection());
    // The new line limit takes effect at once through DockingController, besides being stored on
    // the server.
    DockingController.setMaxNumberOfLines(Integer.parseInt(maxLogLines));
  }

  /**
   * Stores a boolean as "1" or "0" for the fixed shared user. If an entry exists it is deleted
   * before the insert, so the call works as a replace.
   */
  private void saveExtras(String aKey, boolean b) {

    String aValue = null;
    String aUser = "sesam";

    if (b) {
      aValue = "1";
    }
    else {
      aValue = "0";
    }

    // A null result means that no entry exists, so a plain insert is enough.
    String result = getDataAccess().getDefault(aKey, aUser);
    if (result == null) {
      getDataAccess().insertDefault(aKey, aValue, aUser);
    }
    else {
      getDataAccess().deleteDefault(aKey, aUser);
      getDataAccess().insertDefault(aKey, aValue, aUser);
    }

  }

  /**
   * Works like the two-argument saveExtras, but stores a Preference for the node, the key and the
   * operating system user name.
   */
  private void saveExtras(String aNode, String aKey, boolean b) {

    // "DockingGui", "MainFrameDockable"
    String aValue = null;
    String aUser = "sesam";
    // Preferences are keyed by the local login name from the JVM property "user.name".
    String userName = System.getProperty("user.name");

    if (b) {
      aValue = "1";
    }
    else {
      aValue = "0";
    }

    // The preference object is built once and used by either branch below.
    Preference preference = new Preference(aNode, aKey, userName, aValue);
    String result = getDataAccess().getPreferenceValue(aNode, aKey, userName);
    if (result == null) {
      getDataAccess().insertPreference(preference);
    }
    else {
      // The existing preference for this key and user is removed first, so the insert replaces it.
      getDataAccess().deletePreferencesByKey(aKey, userName);
      getDataAccess().insertPreference(preference);
    }

  }

  /**
   * Reads each lifetime spinner, turns its value into text with toString, and stores it under its
   * own key.
   */
  private void saveEndOfLifetimes() {

    String aKey = "eol_sesam_logs";
    String s = getEndOfLifetimePanel().getSpinnerSesamLogs().getValue()
        .toString();
    saveEndOfLifetimes(aKey, s);

    aKey = "eol_readchecks";
    s = getEndOfLifetimePanel().getSpinnerReadCheckLogs().getValue().toString();
    saveEndOfLifetimes(aKey, s);

    aKey = "eol_cal_sheets";
    s = getEndOfLifetimePanel().getSpinnerCalSheetEntries().getValue()
        .toString();
    saveEndOfLifetimes(aKey, s);

  }

  /**
   * Writes a lifetime for the fixed shared user. An empty stored value is treated like a missing
   * one, so only a plain insert is done.
   */
  private void saveEndOfLifetimes(String aKey, String aValue) {
    String aUser = "sesam";

    String result = getDataAccess().getDefault(aKey, aUser);
    // Both null and "" count as no entry.
    if ((result == null) || (result.length() == 0)) {
      getDataAccess().insertDefault(aKey, aValue, aUser);
    }
    else {
      getDataAccess().deleteDefault(aKey, aUser);
      getDataAccess().insertDefault(aKey, aValue, aUser);
    }
  }

  /**
   * Returns the stored lifetime text, or "0" when it is missing or empty, so the caller can always
   * parse a number in those cases.
   */
  private String getEndOfLifetimes(String aKey) {
    String aUser = "sesam";
    String result = getDataAccess().getDefault(aKey, aUser);
    if ((result != null) && (result.length() != 0)) {
      return result;
    }
    else {
      return "0";
    }
  }

  /**
   * Forwards window events only when they come from this dialog.
   */
  class SymWindow extends java.awt.event.WindowAdapter {
    @Override
    public void windowOpened(java.awt.event.WindowEvent event) {
      Object object = event.getSource();
      if (object == DefaultsDialog.this) {
        DefaultsDialog_windowOpened(event);
      }
    }

    @Override
    public void windowClosing(java.awt.event.WindowEvent event) {
      Object object = event.getSource();
      if (object == DefaultsDialog.this) {
        DefaultsDialog_windowClosing(event);
      }
    }
  }

  /**
   * On window open event, connect to the server, set the title, fill the table
   * and load the extras and end of lifetime values.
   */
  void DefaultsDialog_windowOpened(java.awt.event.WindowEvent event) {
    // Looks up the connection for the clipped master server first and falls back to the master
    // server given on the command line.
    String rmiHost = Globals.getClipped("masterServer");
    dbConnection = Globals.getConnection(rmiHost);
    if (dbConnection == null) {
      String serverName = SepFrame.getArgMasterServer();
      dbConnection = Globals.getConnection(serverName);
    }
    // Without any connection the dialog closes at once, before any data access object has been
    // created.
    if (dbConnection == null) {
      doDisposeAction();
      return;
    }

    // In master mode "0" the plain title is used; otherwise the server name and a closing bracket
    // are appended.
    if ("0".equals(Globals.getClipped("masterMode"))) {
      this.setTitle(sTitle);
    }
    else {
      this.setTitle(sTitle
          + LocalStrings.getString("DefaultsDialog.Title_Server_") //$NON-NLS-1$
          + dbConnection.serverName + "]");
    }

    // Cancel gets the focus, so an Enter key press on opening does not trigger a save.
    Cancel.requestFocus();
    // The rows are filled before the model listener is added on the next line, so the loaded rows
    // are not written back.
    fillTable();
    defaultsTableModel.addTableModelListener(lSymTableModel);
    ListSelectionModel rowSM = defaultsTable.getSelectionModel();
    rowSM.addListSelectionListener(listSelection);

    // Extras and lifetimes are loaded only now, because they need the connection found above.
    setupExtras(dbConnection.serverName);
    setupEndOfLifetimes(dbConnection.serverName);

    // From here on, spinner changes count as user edits.
    setInitDone(true);
  }

  void DefaultsDialog_windowClosing(java.awt.event.WindowEvent event) {
    doDisposeAction();
  }

  /**
   * Saves the window bounds for the next opening, then disposes; any exception from either step is
   * ignored.
   */
  private void doDisposeAction() {
    try {
      Placer.saveBounds(this);
      dispose();
    }
    catch (Exception ex) {
    }
  }

  /**
   * Fill the table with the defaults of the current user and of sesam.
   */
  private void fillTable() {
    // Lists the current user's defaults first and the shared defaults after them. A null array
    // from the server adds no rows.
    Vector<String> data = null;

    // The user name comes from the clipped "user" setting, the same one putInDefaults writes
    // under.
    Default[] userDefaults = getDataAccess().getDefaults(
        Globals.getClipped("user"));
    if (userDefaults != null) {
      for (int i = 0; i < userDefaults.length; i++) {
        Default userDefault = userDefaults[i];
        data = new Vector<String>();
        data.addElement(userDefault.getKey());
        data.addElement(userDefault.getValue());
        data.addElement(userDefault.getUserName());
        defaultsTableModel.addRow(data);
      }
    }
    // Shared defaults are added in the same key, value, user column order as the user rows.
    Default[] sesamDefaults = getDataAccess().getDefaults("sesam");
    if (sesamDefaults != null) {
      for (int i = 0; i < sesamDefaults.length; i++) {
        Default sesamDefault = sesamDefaults[i];
        data = new Vector<String>();
        data.addElement(sesamDefault.getKey());
        data.addElement(sesamDefault.getValue());
        data.addElement(sesamDefault.getUserName());
        defaultsTableModel.addRow(data);
      }
    }
    // The editable flags are set after all rows exist, because they are set per existing row.
    setUnprotectedRowsEditable();
  }

  /**
   * Set editable flag in table model
   */
  private void setUnprotectedRowsEditable() {
    // Marks the first three cells of each row editable; a table with no rows is left unchanged.
    int numRows = defaultsTableModel.getRowCount();

    for (int i = 0; i < numRows; i++) {
      defaultsTableModel.setCellEditable(i, 0, true);
      defaultsTableModel.setCellEditable(i, 1, true);
      defaultsTableModel.setCellEditable(i, 2, true);
    }
  }

  /**
   * check if cell has been selected
   */
  class ListSelection implements ListSelectionListener {
    // Note: You get 2 valueChanged events for each click or key press as
    // one
    // selection is lost but another is gained!!
    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Reads the current selection; an empty selection leaves all buffers as they are.
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();

      if (!lsm.isSelectionEmpty()) {
        int selectedRow = defaultsTable.getSelectedRow();
        int selectedColumn = defaultsTable.getSelectedColumn();
        Object selectedCell = defaultsTableModel.getValueAt(selectedRow,
            selectedColumn);
        // Only the selected column's buffer is updated, so the other buffers keep their earlier
        // values.
        if (selectedColumn == 1) {
          keyBuffer = (String) selectedCell;
        }
        else {
          if (selectedColumn == 2) {
            valueBuffer = (String) selectedCell;
          }
          else {
            if (selectedColumn == 3) {
              userBuffer = (String) selectedCell;
            }
          }
        }
      }
    }
  }

  /**
   * set the checkbox status from the defaults
   */
  private void setupCheckboxDefaults() {

    // Any stored value other than null, "0" or "" selects its checkbox. An unset value leaves the
    // box unselected, because a new checkbox starts unselected.
    String checkBoxDefault = Defaults.getDefaultInQueueSetting(null);
    if ((checkBoxDefault != null) && !checkBoxDefault.equals("0")
        && !checkBoxDefault.equals("")) {
      queuedCB.setSelected(true);
    }

    checkBoxDefault = Defaults.getDefaultActiveSetting(null);
    if ((checkBoxDefault != null) && !checkBoxDefault.equals("0")
        && !checkBoxDefault.equals("")) {
      activeCB.setSelected(true);
    }

    checkBoxDefault = Defaults.getDefaultErrorSetting(null);
    if ((checkBoxDefault != null) && !checkBoxDefault.equals("0")
        && !checkBoxDefault.equals("")) {
      errorCB.setSelected(true);
    }

    checkBoxDefault = Defaults.getDefaultSuccessSetting(null);
    if ((checkBoxDefault != null) && !checkBoxDefault.equals("0")
        && !checkBoxDefault.equals("")) {
      successCB.setSelected(true);
    }

    checkBoxDefault = Defaults.getDefaultInfoSetting(null);
    if ((checkBoxDefault != null) && !checkBoxDefault.equals("0")
        && !checkBoxDefault.equals("")) {
      infoCB.setSelected(true);
    }

    checkBoxDefault = Defaults.getDefaultCancelledSetting(null);
    if ((checkBoxDefault != null) && !checkBoxDefault.equals("0")
        && !checkBoxDefault.equals("")) {
      cancelledCB.setSelected(true);
    }

    // The setSelected calls above fire the item handlers, which raise the status filter flag;
    // clearing it here means that loaded values count as unchanged.
    setStatusFilterChanged(false);

  }

  /**
   * set the help files and the help mode from the defaults
   */
  private void setupHelpDefault() {

    // The web address is read first; a blank one is filled from the localized fallback at the end
    // of this method.
    webHelpFile = Defaults.getDefaultWebHelp(null);

    // The local help key depends on the operating system, and a blank local help entry falls back
    // to the HTML help entry of the same system.
    if (System.getProperty("os.name").startsWith("Windows")) {
      localHelpFile = Defaults.getDefaultWinLocalHelp(null);
      if ((localHelpFile == null) || (localHelpFile.trim().length() == 0)) {
        localHelpFile = Defaults.getDefaultWinHtmlHelp(null);
      }
    }
    else {
      localHelpFile = Defaults.getDefaultUnixLocalHelp(null);
      if ((localHelpFile == null) || (localHelpFile.trim().length() == 0)) {
        localHelpFile = Defaults.getDefaultUnixHtmlHelp(null);
      }
    }

    // A test button is enabled only for a non-blank stored path or address.
    if ((localHelpFile != null) && (localHelpFile.trim().length() > 0)) {
      getTextFieldLocalHelp().setText(localHelpFile);
      getButtonLocalTest().setEnabled(true);
    }

    if ((webHelpFile != null) && (webHelpFile.trim().length() > 0)) {
      getTextFieldWebHelp().setText(webHelpFile);
      getButtonWebTest().setEnabled(true);
    }

    // Selecting a radio button fires the item handler, which marks the help settings as changed.
    helpMode = Defaults.getDefaultHelpMode(null);
    if (helpMode.equals("local")) {
      getRadioButtonUseLocalHelp().setSelected(true);
    }
    else {
      getRadioButtonUseWebHelp().setSelected(true);
    }

    // Clears the flag raised by the radio button selection above, so the loaded values count as
    // unchanged.
    setOnlineHelpChanged(false);

    // With no stored web address the localized fallback is filled in, and the flag is raised again
    // so that OK stores the fallback.
    if ((webHelpFile == null) || (webHelpFile.length() == 0)) {
      webHelpFile = LocalStrings.getString("DefaultsDialog.String_Web_help_file");
      if ((webHelpFile != null) && (webHelpFile.trim().length() > 0)) {
        getTextFieldWebHelp().setText(webHelpFile);
        getButtonWebTest().setEnabled(true);
        setOnlineHelpChanged(true);
      }
    }

  }

  /**
   * check whether the update ticker is used (default: true)
   */
  private boolean useUpdateTicker(String serverName) {

    // Defaults to true. A missing value or text that is not an integer gives true, "0" gives
    // false, and any other integer, such as "2", gives true.
    String result = null;
    int val = 1;
    result = getDataAccess().getDefault("update_ticker", "sesam");

    if (result == null) {
      return true;
    }

    try {
      val = Integer.parseInt(result);
    }
    catch (NumberFormatException e) {
      return true;
    }

    if (val == 0) {
      return false;
    }

    return true;
  }

  /**
   * check whether broken backups are provided (default: false)
   */
  private boolean useBrokenBackups(String serverName) {

    // Defaults to false. A missing value, text that is not an integer or "0" gives false, and any
    // other integer, such as "1", gives true.
    String result = null;
    int val = 0;
    result = getDataAccess().getDefault("provide_broken_backups", "sesam");

    if (result == null) {
      return false;
    }

    try {
      val = Integer.parseInt(result);
    }
    catch (NumberFormatException e) {
      return false;
    }

    if (val == 0) {
      return false;
    }

    return true;
  }

  /**
   * @param serverName
   */
  private void setupExtras(String serverName) {
    // Each setSelected call below fires the item handler and raises extrasChanged, and the docking
    // switch also activates or deactivates the docking view when its state changes.
    boolean b = useUpdateTicker(serverName);
    getExtraPanel().getUpdateTickerCB().setSelected(!b); // the checkbox state is stored inverted

    b = useBrokenBackups(serverName);
    getExtraPanel().getBrokenBackupsCB().setSelected(b);

    // The docking state is read from the table preferences on this server connection.
    b = TablePreferences.getDockableFlag(getServerConnection());
    getExtraPanel().getCbDockingSwitch().setSelected(b);

    String maxLogLines = Globals.getClipped("maxLogLines");
    // The clipped "maxLogLines" setting must hold integer text; Integer.parseInt throws
    // NumberFormatException otherwise.
    getSpinnerMaxLogLines().setValue(Integer.parseInt(maxLogLines));

    // Clears the flag raised by the calls above, so the loaded extras count as unchanged.
    setExtrasChanged(false);

  }

  /**
   * @param serverName
   */
  private void setupEndOfLifetimes(String serverName) {

    // Each stored lifetime must be integer text, or "0" when missing; Integer.parseInt throws
    // NumberFormatException for any other text.
    String aKey = "eol_sesam_logs";
    String s = getEndOfLifetimes(aKey);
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

    // Spinner changes made before initDone are ignored already; clearing the flag here also covers
    // any earlier state.
    setEndOfLifetimeChanged(false);

  }

  /**
   * change "all" if a subfilter status changes
   */
  private void switchAllCB() {
    // The listener is removed while "all" is set, so that setting it does not run
    // allCB_itemStateChanged and overwrite all the group boxes.
    allCB.removeItemListener(lSymItem);
    // "All" is checked only when each of the six single statuses is checked. For example,
    // unchecking only info clears "all" and leaves the other five as they are.
    if (queuedCB.isSelected() && activeCB.isSelected() && errorCB.isSelected()
        && successCB.isSelected() && infoCB.isSelected()
        && cancelledCB.isSelected()) {
      allCB.setSelected(true);
    }
    else {
      allCB.setSelected(false);
    }
    allCB.addItemListener(lSymItem);
  }

  class SymItem implements java.awt.event.ItemListener {
    @Override
    public void itemStateChanged(java.awt.event.ItemEvent event) {
      // The source is compared with each checkbox and radio button in turn, and only the first
      // match is handled.
      Object object = event.getSource();
      if (object == inprogressCB) {
        inprogressCB_itemStateChanged(event);
      }
      else if (object == notrestorableCB) {
        notrestorableCB_itemStateChanged(event);
      }
      else if (object == restorableCB) {
        restorableCB_itemStateChanged(event);
      }
      else if (object == allCB) {
        allCB_itemStateChanged(event);
      }
      else if (object == queuedCB) {
        queuedCB_itemStateChanged(event);
      }
      else if (object == activeCB) {
        activeCB_itemStateChanged(event);
      }
      else if (object == errorCB) {
        errorCB_itemStateChanged(event);
      }
      else if (object == successCB) {
        successCB_itemStateChanged(event);
      }
      else if (object == infoCB) {
        infoCB_itemStateChanged(event);
      }
      else if (object == cancelledCB) {
        cancelledCB_itemStateChanged(event);
      }
      else if (object == getExtraPanel().getUpdateTickerCB()) {
        setExtrasChanged(true);
      }
      else if (object == getExtraPanel().getBrokenBackupsCB()) {
        setExtrasChanged(true);
      }
      else if (object == getRadioButtonUseLocalHelp()) {
        setOnlineHelpChanged(true);
      }
      else if (object == getRadioButtonUseWebHelp()) {
        setOnlineHelpChanged(true);
      }
      else if (object == getExtraPanel().getCbDockingSwitch()) {
        // The docking switch has its own handler because it also changes the running GUI, not just
        // the flag.
        cbDockableSwitch_actionPerformed(event);
      }
    }
  }

  /** set filter "in work" and its subfilters */
  void inprogressCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // "In progress" groups queued and active. Each sub-box change runs its own handler, and after
    // both have run, "in progress" ends up checked exactly when queued and active both are.
    if (inprogressCB.isSelected()) {
      queuedCB.setSelected(true);
      activeCB.setSelected(true);
    }
    else {
      queuedCB.setSelected(false);
      activeCB.setSelected(false);
    }
    switchAllCB();
    setStatusFilterChanged(true);
  }

  /** cb docking switch */
  public void cbDockableSwitch_actionPerformed(java.awt.event.ItemEvent event) {
    // The docking view is switched as soon as the box changes, while the preference itself is
    // written only on OK.
    setExtrasChanged(true);
    if (event.getStateChange() == ItemEvent.SELECTED) {
      DockingController.activateDockingGui();
    }
    else {
      DockingController.deactivateDockingGui();
    }
  }

  /** set filter "not restoreable" and its subfilters */
  void notrestorableCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // "Not restorable" groups cancelled and error, and both follow its state.
    if (notrestorableCB.isSelected()) {
      cancelledCB.setSelected(true);
      errorCB.setSelected(true);
    }
    else {
      cancelledCB.setSelected(false);
      errorCB.setSelected(false);
    }
    switchAllCB();
    setStatusFilterChanged(true);
  }

  /** set filter "restoreable" and its subfilters */
  void restorableCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // "Restorable" groups success and info, and both follow its state.
    if (restorableCB.isSelected()) {
      successCB.setSelected(true);
      infoCB.setSelected(true);
    }
    else {
      successCB.setSelected(false);
      infoCB.setSelected(false);
    }
    switchAllCB();
    setStatusFilterChanged(true);
  }

  /** set filter "all" and its subfilters */
  void allCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // Setting the three group boxes cascades to all six single statuses through their handlers;
    // switchAllCB then derives "all" again from those six.
    if (allCB.isSelected()) {
      inprogressCB.setSelected(true);
      notrestorableCB.setSelected(true);
      restorableCB.setSelected(true);
    }
    else {
      inprogressCB.setSelected(false);
      notrestorableCB.setSelected(false);
      restorableCB.setSelected(false);
    }
    switchAllCB();
    setStatusFilterChanged(true);
  }

  /**
   * item change queued ">jobs in queue(running)" <BR>
   * toggles inprogress and all, if both queued and active are checked
   */
  void queuedCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // The "in progress" listener is removed, so setting it here does not push its state back onto
    // queued and active.
    inprogressCB.removeItemListener(lSymItem);
    if (queuedCB.isSelected() && activeCB.isSelected()) {
      inprogressCB.setSelected(true);
    }
    else {
      inprogressCB.setSelected(false);
    }
    switchAllCB();
    inprogressCB.addItemListener(lSymItem);
    setStatusFilterChanged(true);
  }

  /** item change "active" <BR>
   * toggles inprogress and all, if both queued and active are checked
   */
  void activeCB_itemStateChanged(java.awt.event.ItemEvent event) {
    inprogressCB.removeItemListener(lSymItem);
    if (queuedCB.isSelected() && activeCB.isSelected()) {
      inprogressCB.setSelected(true);
    }
    else {
      inprogressCB.setSelected(false);
    }
    switchAllCB();
    inprogressCB.addItemListener(lSymItem);
    setStatusFilterChanged(true);
  }

  /** item change "cancelled" <BR>
   * toggles notrestorable and all, if both cancelled and error are checked
   */
  void cancelledCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // The same pattern as for queued and active: "not restorable" is checked only when cancelled
    // and error both are, without cascading back.
    notrestorableCB.removeItemListener(lSymItem);
    if (cancelledCB.isSelected() && errorCB.isSelected()) {
      notrestorableCB.setSelected(true);
    }
    else {
      notrestorableCB.setSelected(false);
    }
    switchAllCB();
    notrestorableCB.addItemListener(lSymItem);
    setStatusFilterChanged(true);
  }

  /** item change "error" <BR>
   * toggles notrestorable and all, if both cancelled and error are checked
   */
  void errorCB_itemStateChanged(java.awt.event.ItemEvent event) {
    notrestorableCB.removeItemListener(lSymItem);
    if (cancelledCB.isSelected() && errorCB.isSelected()) {
      notrestorableCB.setSelected(true);
    }
    else {
      notrestorableCB.setSelected(false);
    }
    switchAllCB();
    notrestorableCB.addItemListener(lSymItem);
    setStatusFilterChanged(true);
  }

  /** item change "successful" <BR>
   * toggles restoreable and all, if both successful and info are checked
   */
  void successCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // The same pattern: "restorable" is checked only when success and info both are, without
    // cascading back.
    restorableCB.removeItemListener(lSymItem);
    if (successCB.isSelected() && infoCB.isSelected()) {
      restorableCB.setSelected(true);
    }
    else {
      restorableCB.setSelected(false);
    }
    switchAllCB();
    restorableCB.addItemListener(lSymItem);
    setStatusFilterChanged(true);
  }

  /** item change "info" <BR>
   * toggles restoreable and all, if both successful and info are checked
   */
  void infoCB_itemStateChanged(java.awt.event.ItemEvent event) {
    restorableCB.removeItemListener(lSymItem);
    if (successCB.isSelected() && infoCB.isSelected()) {
      restorableCB.setSelected(true);
    }
    else {
      restorableCB.setSelected(false);
    }
    switchAllCB();
    restorableCB.addItemListener(lSymItem);
    setStatusFilterChanged(true);
  }

  class SymChange implements javax.swing.event.ChangeListener {
    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
      // Changes from the three lifetime spinners are counted only after the window-opened handler
      // has finished.
      Object object = event.getSource();
      if (object == slider) {
        slider_stateChanged(event);
      }
      else if ((object == getEndOfLifetimePanel().getSpinnerSesamLogs())
          || (object == getEndOfLifetimePanel().getSpinnerReadCheckLogs())
          || (object == getEndOfLifetimePanel().getSpinnerCalSheetEntries())) {
        // Before init the spinners are being filled with the loaded values, which must not count
        // as edits.
        if (isInitDone()) {
          setEndOfLifetimeChanged(true);
        }
      }
    }
  }

  void slider_stateChanged(javax.swing.event.ChangeEvent event) {
    new Integer(slider.getValue());
    if (isInitDone()) {
      setCurrentMessagesChanged(true);
    }
  }

  class SymKey extends java.awt.event.KeyAdapter {
    @Override
    public void keyTyped(java.awt.event.KeyEvent event) {
      // Only the two help text fields are handled; key events from any other source are ignored.
      Object object = event.getSource();
      if (object == getTextFieldLocalHelp()) {
        localHelpField_keyTyped(event);
      }
      else if (object == getTextFieldWebHelp()) {
        webHelpTextField_keyTyped(event);
      }
    }
  }

  private void localHelpField_keyTyped(java.awt.event.KeyEvent event) {
    // The test button is enabled from the field's current text length, and any typed key marks the
    // help settings as changed.
    int i = getTextFieldLocalHelp().getText().length();
    getButtonLocalTest().setEnabled(i > 0);
    setOnlineHelpChanged(true);
  }

  private void webHelpTextField_keyTyped(java.awt.event.KeyEvent event) {
    int i = getTextFieldWebHelp().getText().length();
    getButtonWebTest().setEnabled(i > 0);
    setOnlineHelpChanged(true);
  }

  private void localSeachButton_actionPerformed(java.awt.event.ActionEvent event) {
    // Opens a native file chooser owned by the parent frame, starting from the field text or, if
    // the field is blank, from the stored local help path.
    java.awt.FileDialog openFileDialog = new java.awt.FileDialog(parent);
    openFileDialog.setMode(java.awt.FileDialog.LOAD);
    openFileDialog.setTitle(LocalStrings.getString(
        "DefaultsDialog.JLabel_Address_of_local_help_file")); //$NON-NLS-1$

    // Initialize a inputFileName
    String inputFileName = getTextFieldLocalHelp().getText();
    if (inputFileName.trim().length() == 0) {
      inputFileName = localHelpFile;
    }
    openFileDialog.setFile(inputFileName);

    // Display the file dialog
    try {
      // FileDialog is modal, so this call returns only after the user has chosen a file or
      // cancelled.
      openFileDialog.setVisible(true);
    }
    catch (Exception e) {
    }

    // Set the inputFileName and the path
    inputFileName = openFileDialog.getDirectory() + openFileDialog.getFile();
    // When the user cancels, the directory and file are both null, and joining them gives the text
    // "nullnull"; in that case the field is left unchanged.
    if (inputFileName.compareTo("nullnull") != 0) {
      getTextFieldLocalHelp().setText(inputFileName);
      getButtonLocalTest().setEnabled(true);
      setOnlineHelpChanged(true);
    }
    repaint();
  }

  private void localTestButton_actionPerformed(java.awt.event.ActionEvent event) {
    // The trimmed field text is opened as given, so a web address in the local field works too.
    String url = getTextFieldLocalHelp().getText().trim();
    openURLinBrowser(url);
    repaint();
  }

  private void openURLinBrowser(String url) {

    Desktop desktop = Desktop.getDesktop();
    URI uri = null;

    try {
      if (!url.startsWith("http")) {
        url = "file:///" + url;
        url = url.replace('\\', '/');
      }

      // Spaces are the only characters escaped; other characters that are not allowed in a URI
      // make the URI constructor throw, which leads to the error box.
      url = url.replaceAll(" ", "%20");
      uri = new URI(url);
      desktop.browse(uri);
    }
    catch (Exception e) {
      // Any failure, such as a bad URI or a browser that cannot start, is logged and shown in an
      // error box with the exception message.
      sesamLogger.error(e.getMessage());
      JXOptionPane
          .showMessageDialog(
              Globals.parentComponent,
              LocalStrings
                  .getString("DefaultsDialog.Message_IO_error_when_opening_the_html_help_file") //$NON-NLS-1$
                  + "\n"
                  + e.getMessage()
                  + "\n\n", errorTitle, JXOptionPane.ERROR_MESSAGE);
    }
  }

  private void webSearchButton_actionPerformed(java.awt.event.ActionEvent event) {
    // Uses the same native file chooser as the local search, titled for the web help address.
    java.awt.FileDialog openFileDialog = new java.awt.FileDialog(parent);
    openFileDialog.setMode(java.awt.FileDialog.LOAD);
    openFileDialog
        .setTitle(LocalStrings
            .getString("DefaultsDialog.JLabel_Address_of_web_help_file")); //$NON-NLS-1$

    String inputFileName = getTextFieldWebHelp().getText();
    if (inputFileName.trim().length() == 0) {
      inputFileName = webHelpFile;
    }

    try {
      openFileDialog.setVisible(true);
    }
    catch (Exception e) {
    }

    inputFileName = openFileDialog.getDirectory() + openFileDialog.getFile();
    // As in the local search, the "nullnull" result of a cancelled dialog leaves the web field
    // unchanged.
    if (inputFileName.compareTo("nullnull") != 0) {
      getTextFieldWebHelp().setText(inputFileName);
      getButtonWebTest().setEnabled(true);
      setOnlineHelpChanged(true);
    }
    repaint();
  }

  private void webTestButton_actionPerformed(java.awt.event.ActionEvent event) {
    String url = getTextFieldWebHelp().getText().trim();
    openURLinBrowser(url);
    repaint();
  }

  private void buttonDriveGroupDefaultInterfaces_actionPerformed(
      ActionEvent event) {
    // Opens the drive group interfaces dialog with this dialog, its parent frame and the current
    // server connection.
    DefaultInterfacesDialog dlg = new DefaultInterfacesDialog(parent, this,
        getServerConnection());
    dlg.setVisible(true);
  }

  /**
   * Creates the panel on first use and then always returns that same instance, which the identity
   * checks in the dispatchers rely on.
   */
  public ExtraPanel getExtraPanel() {
    if (extraPanel == null) {
      extraPanel = new ExtraPanel();
    }
    return extraPanel;
  }

  public OnlineHelpPanel getOnlineHelpPanel() {
    if (onlineHelpPanel == null) {
      onlineHelpPanel = new OnlineHelpPanel();
    }
    return onlineHelpPanel;
  }

  public CustomizePanel getCustomizePanel() {
    if (customizePanel == null) {
      customizePanel = new CustomizePanel();
    }
    return customizePanel;
  }

  /**
   * The help tab widgets are reached through the online help panel, so each of these getters
   * creates that panel on first use.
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
    if (endOfLifetimePanel == null) {
      endOfLifetimePanel = new EndOfLifetimePanel();
    }
    return endOfLifetimePanel;
  }

  /**
   * @return the dataAccess
   */
  private DefaultsDataAccess getDataAccess() {
    // The data access object is created once with the connection held at that moment. Its first
    // use must therefore come after the window-opened handler has set dbConnection.
    if (dataAccess == null) {
      dataAccess = new DefaultsDataAccess(getServerConnection());
    }
    return dataAccess;
  }

  /**
   * @return the connection
   */
  private LocalDBConns getServerConnection() {
    // Returns null before the window-opened handler has found a connection.
    return dbConnection;
  }

  /**
   * @return the currentMessagesChanged
   */
  private boolean isCurrentMessagesChanged() {
    return currentMessagesChanged;
  }

  /**
   * @param currentMessages
   *          the currentMessagesChanged to set
   */
  private void setCurrentMessagesChanged(boolean currentMessages) {
    currentMessagesChanged = currentMessages;
  }

  /**
   * @return the onlineHelpChanged
   */
  private boolean isOnlineHelpChanged() {
    return onlineHelpChanged;
  }

  /**
   * @param onlineHelp
   *          the onlineHelpChanged to set
   */
  private void setOnlineHelpChanged(boolean onlineHelp) {
    onlineHelpChanged = onlineHelp;
  }

  /**
   * @return the statusFilterChanged
   */
  private boolean isStatusFilterChanged() {
    return statusFilterChanged;
  }

  /**
   * @param statusFilterChanged
   *          the statusFilterChanged to set
   */
  private void setStatusFilterChanged(boolean statusFilterChanged) {
    this.statusFilterChanged = statusFilterChanged;
  }

  /**
   * @return the extrasChanged
   */
  private boolean isExtrasChanged() {
    return extrasChanged;
  }

  /**
   * @param xtras
   *          the extrasChanged to set
   */
  private void setExtrasChanged(boolean xtras) {
    extrasChanged = xtras;
  }

  /**
   * @return the endOfLifetimeChanged
   */
  public boolean isEndOfLifetimeChanged() {
    return endOfLifetimeChanged;
  }

  /**
   * @param endOfLifetimeChanged
   *          the endOfLifetimeChanged to set
   */
  public void setEndOfLifetimeChanged(boolean endOfLifetimeChanged) {
    this.endOfLifetimeChanged = endOfLifetimeChanged;
  }

  /**
   * @return the initDone
   */
  private boolean isInitDone() {
    return initDone;
  }

  /**
   * @param initDone
   *          the initDone to set
   */
  private void setInitDone(boolean initDone) {
    this.initDone = initDone;
  }

  /**
   * @return the spinnerMaxLogLines
   */
  public JSpinner getSpinnerMaxLogLines() {
    // The spinner lives on the extras panel; the constructor attaches the listener that raises
    // extrasChanged to it.
    return getExtraPanel().getSpinnerMaxLogLines();
  }

}
