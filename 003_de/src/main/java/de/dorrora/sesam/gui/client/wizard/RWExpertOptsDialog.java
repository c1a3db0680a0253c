/*
 * Shows a tabbed dialog of expert restore settings for a restore wizard: verbosity and free-form
 * options, path reduction, a file filter, the backup type to restore as, pre/post command flags
 * and an end-of-lifetime number. The constructor only builds the widgets, places them at fixed
 * bounds and attaches listeners. The widgets are filled from the parent wizard later, in a task
 * queued when the window opens. The path and replacement combo boxes both draw on one shared
 * sorted set of path prefixes. Apply and OK collect every widget's value and pass them back to the
 * wizard in a single transferRestoreOptions call.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RWExpertOptsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Becomes true only after the deferred fill queued by the window-opened handler has run.
	 */
	boolean isPathCBFilled = false;
	LocalDBConns dbConnection;
	/**
	 * task, date, cnt and backupType are set by the full constructor; in this class only task and
	 * backupType are read.
	 */
	String task = null;
	String date = null;
	String cnt = null;
	String backupType = null;
	String sTitle = LocalStrings.getString("RWExpertOptsDialog.Title_Restore_expert_options"); //$NON-NLS-1$
	RestoreWizard parent;
	/**
	 * Root of the wizard's check tree, walked by getMarked; node and s below are scratch fields
	 * that the recursive walk overwrites on every visited child.
	 */
	RWCheckNode nodes;
	RWCheckNode node;
	String s;
	final String newline = System.getProperty("line.separator"); //$NON-NLS-1$
	/**
	 * Character code 32 is the ASCII space placed between option tokens in the options text.
	 */
	final char SP = 32;
	/**
	 * Sorted, duplicate-free path prefixes shared by both combo fills; it is never cleared, so the
	 * replacement combo also lists every prefix gathered for the path combo.
	 */
	TreeSet treeSet = new TreeSet();
	/**
	 * Four positions, each 'y' or 'n': run pre command, restore despite a pre error, run post
	 * command, run post despite a restore error.
	 */
	String rPrePost = "nnnn"; //$NON-NLS-1$
	final char yCh = 'y';
	final char nCh = 'n';

	private final char SLASH = '/';
    /**
     * Used both to split paths into parts and to join the parts back together.
     */
    private char SEPARATOR = SLASH;
	private final char QUOTATIONMARKS = '"';

	/**
	 * Builds the widget tree, sets fixed bounds, fonts, texts and defaults, then restores or
	 * centers the window. Listeners are attached last, so the default selections made here fire no
	 * handlers.
	 */
	public RWExpertOptsDialog(RestoreWizard parent) {
		super(parent);
		this.parent = parent;
		getContentPane().setLayout(new BorderLayout(0, 0));
		// This size is the content size; addNotify later grows it by the window insets.
		setSize(416,260);
		setVisible(false);
		buttonPanel.add(Apply);
		buttonPanel.add(Cancel);
		buttonPanel.add(OK);
		eolPanel.add(eolLabel);
		eolPanel.add(eolText);
		filterPanel.add(patternLabel);
		filterPanel.add(patternScrollPane);
		getContentPane().add("Center", tabbedPane); //$NON-NLS-1$
		getContentPane().add("South", buttonPanel); //$NON-NLS-1$
		prePostPanel.add(postAlways2CBox);
		prePostPanel.add(postExe2CBox);
		prePostPanel.add(preExe2CBox);
		prePostPanel.add(restoreAlwaysCBox);
		reductionGroupPanel.add(noReductionRB);
		reductionGroupPanel.add(reductionRB);
		relocPanel.add(JLabel1);
		relocPanel.add(pathCB);
		relocPanel.add(pathLabel);
		relocPanel.add(reductionGroupPanel);
		relocPanel.add(replaceCB);
		relocPanel.add(replaceLabel);
		typePanel.add(pathRB);
		typePanel.add(pathRB);
		typePanel.add(resultsBackupTypeRB);
		typePanel.add(resultsBackupTypeRB);
		verbosePanel.add(restoreOptionsScrollPane);
		verbosePanel.add(verboseCB);
		verbosePanel.add(verboseLabel);
		tabbedPane.add(verbosePanel);
		tabbedPane.add(relocPanel);
		tabbedPane.add(filterPanel);
		tabbedPane.add(typePanel);
		tabbedPane.add(prePostPanel);
		tabbedPane.add(eolPanel);
		// Adding to the viewport makes each text area the scrolled view of its pane.
		restoreOptionsScrollPane.getViewport().add(restoreOptionsArea);
		patternScrollPane.getViewport().add(patternArea);
		// Fixed bounds only take effect in the panels whose layout is set to null further down;
		// components under BorderLayout or GridLayout are resized by their layout.
		noReductionRB.setBounds(0,0,376,25);
		patternArea.setBounds(0,0,397,45);
		restoreOptionsArea.setBounds(0,0,397,69);
		tabbedPane.setBounds(0,0,416,225);
		reductionRB.setBounds(0,25,376,25);
		buttonPanel.setBounds(0,225,416,35);
		verbosePanel.setBounds(2,27,411,195);
		typePanel.setBounds(2,27,411,195);
		relocPanel.setBounds(2,27,411,195);
		filterPanel.setBounds(2,27,411,195);
		eolPanel.setBounds(2,27,411,195);
		reductionGroupPanel.setBounds(6,6,376,51);
		patternLabel.setBounds(6,6,420,24);
		patternScrollPane.setBounds(6,32,400,48);
		restoreOptionsScrollPane.setBounds(6,42,400,72);
		preExe2CBox.setBounds(15,20,146,16);
		postExe2CBox.setBounds(15,40,146,16);
		resultsBackupTypeRB.setBounds(26,0,376,25);
		pathRB.setBounds(26,25,376,25);
		pathLabel.setBounds(26,58,360,24);
		eolLabel.setBounds(26,58,360,24);
		replaceCB.setBounds(26,81,360,24);
		eolText.setBounds(26,81,360,24);
		replaceLabel.setBounds(26,108,360,24);
		pathCB.setBounds(26,133,360,24);
		JLabel1.setBounds(26,161,360,24);
		verboseLabel.setBounds(109,12,90,24);
		OK.setBounds(166,5,49,25);
		restoreAlwaysCBox.setBounds(186,20,228,16);
		postAlways2CBox.setBounds(186,40,228,16);
		verboseCB.setBounds(211,12,90,24);
		Apply.setBounds(220,5,107,25);
		Cancel.setBounds(332,5,79,25);
		postAlways2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		postExe2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		preExe2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		restoreAlwaysCBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		pathCB.setEditable(true);
		replaceCB.setEditable(true);
		Apply.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		OK.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		noReductionRB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		pathCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		pathLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		pathRB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		patternLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		postAlways2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		postExe2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		preExe2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		reductionRB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		replaceCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		replaceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		restoreAlwaysCBox.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		resultsBackupTypeRB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		verboseCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		verboseLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		eolText.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		eolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		verboseLabel.setForeground(Color.black);
		JLabel1.setForeground(Color.black);
		pathLabel.setForeground(Color.black);
		patternLabel.setForeground(Color.black);
		replaceLabel.setForeground(Color.black);
		eolLabel.setForeground(Color.black);
		verboseLabel.setHorizontalAlignment(JLabel.RIGHT); // verbose label
		// The first entry is the localized "no" choice, which removes the -v option from the
		// options text; the other entries are levels 0 to 6.
		String[] tempString = new String[8];
        tempString[0] = LocalStrings.getString("RWExpertOptsDialog._no"); //$NON-NLS-1$
        tempString[1] = "0"; //$NON-NLS-1$
        tempString[2] = "1"; //$NON-NLS-1$
        tempString[3] = "2"; //$NON-NLS-1$
        tempString[4] = "3"; //$NON-NLS-1$
        tempString[5] = "4"; //$NON-NLS-1$
        tempString[6] = "5"; //$NON-NLS-1$
        tempString[7] = "6"; //$NON-NLS-1$
        verboseCBModel.setItems(tempString);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5)); // Button panel
		filterPanel.setLayout(null); // Filter panel
		prePostPanel.setLayout(null);
		reductionGroupPanel.setLayout(new GridLayout(2,0,0,0)); // Reduction group panel
		relocPanel.setLayout(null); // Reduction panel
		typePanel.setLayout(null); // Type panel
		verbosePanel.setLayout(null); // Verbose panel
		eolPanel.setLayout(null);
		patternArea.setLineWrap(true); // Filter pattern area
		restoreOptionsArea.setLineWrap(true); // Restore options area
		verboseCB.setMaximumRowCount(7); // Verbose combobox
		pathCB.setMaximumRowCount(7); // Path combobox
		replaceCB.setMaximumRowCount(7); // Replace combobox
		verboseCB.setModel(verboseCBModel); // Verbose combobox
		pathCB.setModel(pathCBModel); // Path combobox
		replaceCB.setModel(replaceCBModel); // Replace combobox
		patternScrollPane.setOpaque(true);
		restoreOptionsScrollPane.setOpaque(true);
		// Set before any listener is attached, so the combo boxes stay enabled until
		// setRadioButtons runs.
		noReductionRB.setSelected(true); // Standard selection
		resultsBackupTypeRB.setSelected(true);
		tabbedPane.setSelectedComponent(verbosePanel);
		tabbedPane.setSelectedIndex(0);
		Apply.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Apply")); //$NON-NLS-1$
		Cancel.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Cancel")); //$NON-NLS-1$
		JLabel1.setText(LocalStrings.getString("RWExpertOptsDialog.JLabel_discarded")); //$NON-NLS-1$
		OK.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Ok")); //$NON-NLS-1$
		noReductionRB.setText(LocalStrings.getString("RWExpertOptsDialog.Radio_No_reduction")); //$NON-NLS-1$
		pathLabel.setText(LocalStrings.getString("RWExpertOptsDialog.Label_Files_in_this_path")); //$NON-NLS-1$
		pathRB.setText(LocalStrings.getString("RWExpertOptsDialog.Radio_As_path_backup")); //$NON-NLS-1$
		patternLabel.setText(LocalStrings.getString("RWExpertOptsDialog.Label_File_filter")); //$NON-NLS-1$
		postAlways2CBox.setText(LocalStrings
						.getString("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error")); //$NON-NLS-1$
		postExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post")); //$NON-NLS-1$
		preExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre")); //$NON-NLS-1$
		reductionRB.setText(LocalStrings.getString("RWExpertOptsDialog.Radio_With_reduction")); //$NON-NLS-1$
		replaceLabel.setText(LocalStrings.getString("RWExpertOptsDialog.Label_will_be_restored_directly")); //$NON-NLS-1$
		restoreAlwaysCBox.setText(LocalStrings
						.getString("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error")); //$NON-NLS-1$
		resultsBackupTypeRB.setText(LocalStrings.getString("RWExpertOptsDialog.Radio_Get_from_backup")); //$NON-NLS-1$
		verboseLabel.setText(LocalStrings.getString("RWExpertOptsDialog.Label_Verbose_level")); //$NON-NLS-1$
		eolLabel.setText(LocalStrings.getString("RWExpertOptsDialog.Label_End_of_lifetime")); //$NON-NLS-1$
		// Titles are set by index, so they must follow the order in which the tabs were added
		// above; tabs removed later in the full constructor keep their titles.
		tabbedPane.setTitleAt(0, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Options")); //$NON-NLS-1$
		tabbedPane.setTitleAt(1, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Reduction")); //$NON-NLS-1$
		tabbedPane.setTitleAt(2, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Filter")); //$NON-NLS-1$
		tabbedPane.setTitleAt(3, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Backup_type")); //$NON-NLS-1$
		tabbedPane.setTitleAt(4, "Pre/Post"); //$NON-NLS-1$
		tabbedPane.setTitleAt(5, "EOL"); //$NON-NLS-1$
		verboseCB.setToolTipText(LocalStrings.getString("RWExpertOptsDialog.Combobox_<html>")); //$NON-NLS-1$
		filterPanel.setVisible(false);
		relocPanel.setVisible(false);
		typePanel.setVisible(false);
		verbosePanel.setVisible(false);
		eolPanel.setVisible(false);
		restoreOptionsArea.setWrapStyleWord(true);
		// Placer
		if (!Placer.retrieveBounds(this)) centerScreen();
		// Only the verbosity combo, the no-reduction radio and the two command checkboxes report
		// item changes.
		SymItem lSymItem = new SymItem();
		verboseCB.addItemListener(lSymItem);
		noReductionRB.addItemListener(lSymItem);
		preExe2CBox.addItemListener(lSymItem);
		postExe2CBox.addItemListener(lSymItem);
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		OK.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
	}

	/**
	 * Delegates with a null owner and parent wizard.
	 */
	public RWExpertOptsDialog() {
		this((RestoreWizard)null);
	}

	/**
	 * Copies the restore context, sets the title and removes tabs that do not apply. Callers must
	 * pass a non-null parent and backupType, because both are dereferenced here.
	 */
	public RWExpertOptsDialog(RestoreWizard parent, String task, String date, String cnt,
			String backupType, String rPrePost, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.dbConnection = dbConnection;
		this.task = task;
		this.date = date;
		this.backupType = backupType;
		this.cnt = cnt;
		nodes = parent.nodes;
		// Picks either the plain title or one that adds the connection's server name followed by a
		// closing bracket.
		if(Globals.getClipped("masterMode")=="0") { //$NON-NLS-1$ //$NON-NLS-2$
			setTitle(sTitle);
		} else {
			setTitle(new StringBuffer().append(sTitle).append(LocalStrings.getString("RWExpertOptsDialog.Title_Server")) //$NON-NLS-1$
					   	.append(dbConnection.serverName).append("]").toString()); //$NON-NLS-1$
		}
		// Mail backups get neither the reduction tab nor the filter tab.
		if(parent.isMailBackup()) {
			tabbedPane.remove(relocPanel);
			tabbedPane.remove(filterPanel);
		}
		// Path and win32-unicode backups have no choice of restore type, so that tab is dropped.
		if(backupType.equals("Path") || backupType.equals("win32-unicode")) tabbedPane.remove(typePanel); //$NON-NLS-1$ //$NON-NLS-2$
		// Runs after the listeners are attached, so checking the pre or post command box here also
		// triggers its enable handler.
		rPrePostStringToCheckboxes(rPrePost);
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * For example, a 1024x768 screen and a 416x260 dialog give the location (304, 254).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	@Override
	public void addNotify() {
		Dimension size = getSize();	
		super.addNotify();	
		if(frameSizeAdjusted) return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) menuBarHeight = menuBar.getPreferredSize().height;
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}

	/**
	 * Keeps later addNotify calls from growing the window again.
	 */
	boolean frameSizeAdjusted = false;
	/**
	 * These initializers run before the constructor body, so every widget already exists when the
	 * constructor uses it.
	 */
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel verbosePanel = new JPanel();
	JLabel verboseLabel = new JLabel();
	JComboBox verboseCB = new JComboBox();
	JScrollPane restoreOptionsScrollPane = new JScrollPane();
	JTextArea  restoreOptionsArea = new JTextArea();
	JPanel relocPanel = new JPanel();
	JLabel pathLabel = new JLabel();
	JComboBox pathCB = new JComboBox();
	JLabel replaceLabel = new JLabel();
	JComboBox replaceCB = new JComboBox();
	JButtonGroupPanel reductionGroupPanel = new JButtonGroupPanel();
	JRadioButton noReductionRB = new JRadioButton();
	JRadioButton reductionRB = new JRadioButton();
	JLabel JLabel1 = new JLabel();
	JPanel filterPanel = new JPanel();
	JLabel patternLabel = new JLabel();
	JScrollPane patternScrollPane = new JScrollPane();
	JTextArea patternArea = new JTextArea();
	JButtonGroupPanel typePanel = new JButtonGroupPanel();
	JRadioButton resultsBackupTypeRB = new JRadioButton();
	JRadioButton pathRB = new JRadioButton();
	JPanel prePostPanel = new JPanel();
	JCheckBox preExe2CBox = new JCheckBox();
	JCheckBox postExe2CBox = new JCheckBox();
	JCheckBox restoreAlwaysCBox = new JCheckBox();
	JCheckBox postAlways2CBox = new JCheckBox();
	JPanel eolPanel = new JPanel();
	JLabel eolLabel = new JLabel();
	JTextField eolText = new JTextField();
	JPanel buttonPanel = new JPanel();
	JButton OK = new JButton();
	JButton Apply = new JButton();
	JCancelButton Cancel = new JCancelButton();
	StringComboBoxModel verboseCBModel = new StringComboBoxModel();
	StringComboBoxModel pathCBModel = new StringComboBoxModel();
	StringComboBoxModel replaceCBModel = new StringComboBoxModel();

	/**
	 * Routes item events to handlers by comparing the event source with each widget by identity.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == verboseCB) verboseCB_itemStateChanged(event);
			else if (object == noReductionRB)	noReductionRB_itemStateChanged(event);
			else if (object == preExe2CBox)	preExe2CBox_itemStateChanged(event);
			else if (object == postExe2CBox)	postExe2CBox_itemStateChanged(event);
		}
	}

	void verboseCB_itemStateChanged(ItemEvent event) {
		verboseCB_itemStateChanged_Interaction1(event);
	}
	/**
	 * Looks for the first "-v" in the options text, ignoring case. If it is absent and a level was
	 * chosen, it appends "-v N", with a space before it only when the text is not empty. If it is
	 * present, the key and the next two characters are replaced by the new "-v N", or by nothing
	 * for "no". Example: "-x -v 3 -y" with level 5 selects positions 3 to 7 and gives "-x -v 5
	 * -y".
	 */
	void verboseCB_itemStateChanged_Interaction1(ItemEvent event) {
		String replacement = verboseCB.getSelectedItem().toString();
		// The "no" entry is recognized by its localized text, which is the same string the
		// constructor put in the list.
		boolean doRemove = replacement.equals(LocalStrings.getString("RWExpertOptsDialog._no")); //$NON-NLS-1$
		String key = "-v"; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		int xStart = restoreOptionsArea.getText().toLowerCase().indexOf(key);
		int xFinish = (xStart + key.length() + 2);
		if(xStart == -1) {
			if(!doRemove) {
				if(restoreOptionsArea.getText().length() > 0) {
					sb.append(restoreOptionsArea.getText());
					sb.append(SP);
				}
				sb.append(key);
				sb.append(SP);
				sb.append(replacement);
				restoreOptionsArea.setText(sb.toString());
			}
		} else {
			if(!doRemove) {
				sb.append(key);
				sb.append(SP);
				sb.append(replacement);
			}
			restoreOptionsArea.select(xStart,xFinish);
			restoreOptionsArea.replaceSelection(sb.toString());
		}
	}

	/**
	 * Clearing the pre command also clears and locks its "restore despite pre error" flag, so that
	 * flag cannot stay set on its own through the dialog.
	 */
	void preExe2CBox_itemStateChanged(ItemEvent event) {
		if (preExe2CBox.isSelected()) {	restoreAlwaysCBox.setEnabled(true); }
		else {
			restoreAlwaysCBox.setSelected(false);
			restoreAlwaysCBox.setEnabled(false);
		}
	}

	/**
	 * Does the same for the post command and its "post despite restore error" flag.
	 */
	void postExe2CBox_itemStateChanged(ItemEvent event) {
		if (postExe2CBox.isSelected()) { postAlways2CBox.setEnabled(true); }
		else {
			postAlways2CBox.setSelected(false);
			postAlways2CBox.setEnabled(false);
		}
	}

	/**
	 * Shows the wizard's end-of-lifetime value as text; doApplyOptions parses it back into an int.
	 */
	void fillEOL() {
		String s = String.valueOf(parent.getEol());
		eolText.setText(s);
	}

	/**
	 * Options already passed back to the wizard take precedence; only when there are none are the
	 * task's stored options loaded.
	 */
	void fillAreas() {
		if (parent.restoreOptions.length() > 0) { restoreOptionsArea.setText(parent.restoreOptions); }
		else {
			String option = parent.getRestoreOptionsFromTask(task);
			restoreOptionsArea.setText(option);
		}
		patternArea.setText(parent.restoreFilter);
	}

	void fillComboboxes() {
		fillPathCB();
		fillReplaceCB();
	}

	/**
	 * Enables the path and replacement combos only when the wizard uses relocation. The type radio
	 * is relabelled with the backup type, and a type the wizard chose before is re-selected: a
	 * match keeps the results radio, anything else selects the path radio.
	 */
	void setRadioButtons() {
		if(parent.useRelocation) {
			reductionRB.setSelected(true);
			pathCB.setEnabled(true);
			replaceCB.setEnabled(true);
		} else {
			reductionRB.setSelected(false);
			pathCB.setEnabled(false);
			replaceCB.setEnabled(false);
		}
		if(backupType != null) {
			resultsBackupTypeRB.setText(backupType);
			String parentResultsBackupType = parent.getResultsBackupType();
			if(parentResultsBackupType != null && parentResultsBackupType != "") { //$NON-NLS-1$
				if(parentResultsBackupType.equals(backupType)) {
					resultsBackupTypeRB.setSelected(true);
					pathRB.setSelected(false);
				} else {
					resultsBackupTypeRB.setSelected(false);
					pathRB.setSelected(true);
				}
			}
		}
	}
	/**
	 * Adds the path and each of its shorter prefixes to treeSet. Example: "/a/b/c" adds "/a/b/c",
	 * "/a/b" and "/a". A leading separator is kept and a trailing one is dropped. The path must be
	 * non-empty, because charAt(0) is read.
	 */
	public void pathToTreeSet(String path) {
		Vector v = pathToVector(path);
		int first;
		while(!v.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			if(path.charAt(0) == SLASH) {
				sb.append(SEPARATOR);
			}
			int last = v.size();
			for(first = 0; first < last; first++) {
				sb.append(v.elementAt(first));
				sb.append(SEPARATOR);
			}
			// Cuts off the separator appended after the last part.
			sb.setLength(sb.length()-1);
			treeSet.add(sb.toString());
			v.removeElementAt(last-1);
		}
	}

	/**
	 * StringTokenizer skips empty tokens, so "//a//b/" splits into [a, b].
	 */
	public Vector pathToVector(String path) {
		Vector v = new Vector();
		// Appending to an empty string turns the separator char into a delimiter string.
		StringTokenizer st = new StringTokenizer(path,new StringBuffer().append("").append(SEPARATOR).toString()); //$NON-NLS-1$
		while(st.hasMoreTokens()) {
			v.addElement(st.nextToken());
		}
		return v;
	}

	/**
	 * Walks the check tree depth first and counts the selected, not tri-state nodes, starting from
	 * lines. Node info is expected to start with a quote, and the path runs up to the next quote
	 * (code 34). Dummy nodes, whose info ends in ?", are skipped, but the walk still descends into
	 * every non-leaf child whether it is selected or not.
	 */
	private int getMarked(RWCheckNode nodes, int lines) {
		int linesWritten = lines;
		boolean isDummy = false;
		Enumeration e = nodes.children();
		while(e.hasMoreElements()) {
			node = (RWCheckNode)e.nextElement();
			s = node.getNodeInfo();
			isDummy = s.endsWith("?\""); //$NON-NLS-1$
			if((node.isSelected()) && (!node.isInTriState()) && !isDummy) {
				int index = s.indexOf(34,1);
				// Example: info "/home/x/" in quotes has its closing quote at index 9, and
				// substring(2, 9) gives "home/x/". One leading separator is dropped in the same
				// way as two.
				if(s.charAt(1) == SEPARATOR) {        // for units with 2 leading SEPARATORs
					s = s.substring(2,index);
				} else {
					s = s.substring(1,index);
				}
				// Only paths ending in a separator feed the prefix set; for "home/x/" these are
				// "home/x" and "home".
				if(s.charAt(s.length()-1) == SEPARATOR) { // pathfilter
					pathToTreeSet(s);
				}
				linesWritten++;
			}
			if(!node.isLeaf()) {
				linesWritten = getMarked(node,linesWritten);
			}
		}
		return linesWritten;
	}

	/**
	 * Fills the path combo with the prefixes of the wizard's restore path plus those of every
	 * marked directory, in sorted order, then selects the restore path itself. fillComboboxes runs
	 * this before fillReplaceCB.
	 */
	void fillPathCB() {
		String restorePath = parent.getRestorePath().getText();
		if(restorePath.length() > 0) pathToTreeSet(restorePath);
		int linesWritten = 0;
		if(nodes != null) {
			linesWritten = getMarked(nodes,linesWritten);
		}
		Iterator it = treeSet.iterator();
		while(it.hasNext()) {
			pathCBModel.addElement((String) it.next());
		}
		if(restorePath.length() > 0) {
			pathCB.setSelectedItem(restorePath);
		}
	}

	/**
	 * Uses the wizard's relocation source when it is set, otherwise the target path. Its prefixes
	 * are added to the shared set, and the whole set, including the path combo's entries, is
	 * listed.
	 */
	void fillReplaceCB() {
		String replacePath = parent.getTargetPath();
		if(parent.relocSource.length() > 0) replacePath = parent.relocSource;
		if(replacePath.length() > 0) pathToTreeSet(replacePath);
		Iterator it = treeSet.iterator();
		while(it.hasNext()) {
			replaceCBModel.addElement((String) it.next());
		}
		if(replacePath.length() > 0) {
			replaceCB.setSelectedItem(replacePath);
		}
	}

	/**
	 * splits the string at delim, then each part at innerDelim;
	 * all inner tokens are collected in a list.
	 */
	public ArrayList stringToArrayList(String s,String delim,String innerDelim) {
		ArrayList al = new ArrayList();
		String word = null;

		// Example: s "a,b;c" with delim ";" and innerDelim "," gives [a, b, c]; empty tokens are
		// skipped.
		StringTokenizer st = new StringTokenizer(s,delim);
		while (st.hasMoreTokens()) {
			StringTokenizer innerTokenizer = new StringTokenizer(st.nextToken(),innerDelim);
			while(innerTokenizer.hasMoreTokens()) {
			word = innerTokenizer.nextToken();
			al.add(word);
			}
		}
		return al;
	}

	/**
	 * Padding with four spaces lets a short or empty string be read at all four positions, with
	 * missing positions counting as unset. Example: "yn" checks only the pre command box.
	 */
	private void rPrePostStringToCheckboxes(String rPrePost) {
		StringBuffer rPrePostSB = new StringBuffer();
		rPrePostSB.append(rPrePost);
		rPrePostSB.append("    "); //$NON-NLS-1$
		preExe2CBox.setSelected(rPrePostSB.charAt(0) == yCh );
		restoreAlwaysCBox.setSelected(rPrePostSB.charAt(1) == yCh );
		postExe2CBox.setSelected(rPrePostSB.charAt(2) == yCh );
		postAlways2CBox.setSelected(rPrePostSB.charAt(3) == yCh );
	}

	/**
	 * Inverse of rPrePostStringToCheckboxes; always returns four characters.
	 */
	private String rPrePostCheckboxesToString() {
		StringBuffer sb = new StringBuffer("nnnn"); //$NON-NLS-1$
		if(preExe2CBox.isSelected()) sb.setCharAt(0,yCh);
		if(restoreAlwaysCBox.isSelected()) sb.setCharAt(1,yCh);
		if(postExe2CBox.isSelected()) sb.setCharAt(2,yCh);
		if(postAlways2CBox.isSelected()) sb.setCharAt(3,yCh);
		return sb.toString();
	}

	/**
	 * Collects every widget's value and passes it to the wizard. An empty combo selection becomes
	 * "", and an unchecked results radio sends "Path" as the backup type.
	 */
	void doApplyOptions() {
		String option = ""; //$NON-NLS-1$
		String rprepost = rPrePostCheckboxesToString();
		String path = ""; //$NON-NLS-1$
		String replacement = ""; //$NON-NLS-1$
		String filter = ""; //$NON-NLS-1$
		int eol = 0;
		if (restoreOptionsArea.getText().length() > 0) { option = restoreOptionsArea.getText(); }
		path = (String) pathCB.getSelectedItem();
		if(path == null) path = ""; //$NON-NLS-1$
		replacement = (String) replaceCB.getSelectedItem();
		if(replacement == null) replacement = ""; //$NON-NLS-1$
		filter = patternArea.getText();
		String resultsBackupType = ""; //$NON-NLS-1$
		if(resultsBackupTypeRB.isSelected()) {
			resultsBackupType = resultsBackupTypeRB.getText();
		} else {
			resultsBackupType = "Path"; //$NON-NLS-1$
		}
		// Text that is not an integer, such as "" or "abc", leaves eol at 0.
		try {
			eol = Integer.parseInt(eolText.getText());
		} catch(NumberFormatException ne) {
		}
		parent.transferRestoreOptions(option,rprepost,path,replacement,filter,reductionRB.isSelected(),resultsBackupType,eol);
	}

	/**
	 * Routes button clicks to handlers by comparing the source with each button by identity.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == Cancel) {	Cancel_actionPerformed(event); }
			else if (object == Apply) {	Apply_actionPerformed(event); }
			else if (object == OK) {	OK_actionPerformed(event); }
		}
	}

	/**
	 * Closes without applying; the window bounds are still stored.
	 */
	void Cancel_actionPerformed(ActionEvent event) {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch(Exception e) {
		}
	}

	/**
	 * Applies the values and leaves the dialog open.
	 */
	void Apply_actionPerformed(ActionEvent event) {
		doApplyOptions();
	}

	/**
	 * Applies first, so the wizard receives the values before the dialog is disposed.
	 */
	void OK_actionPerformed(ActionEvent event) {
		doApplyOptions();
		try {
			Placer.saveBounds(this);
			dispose();
		} catch(Exception e) {
		}
	}

	/**
	 * Holds an explicit reference to the dialog and forwards only events whose source is that
	 * dialog.
	 */
	static class SymWindow extends WindowAdapter {
		private final RWExpertOptsDialog dialog;
		SymWindow(RWExpertOptsDialog dialog) {
			this.dialog = dialog;
		}
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog) dialog.ExpertOptsDialog_windowOpened(event);
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog) dialog.ExpertOptsDialog_windowClosing(event);
		}
	}

	/**
	 * Queues the fill with invokeLater so it runs on the event thread after the open event,
	 * showing a wait cursor on the tabs meanwhile. setRadioButtons runs last, after the combos it
	 * enables or disables have been filled.
	 */
	void ExpertOptsDialog_windowOpened(WindowEvent event) {
		try {
			SwingUtilities.invokeLater( new Runnable() { public void run() {
				tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				fillAreas();
				fillEOL();
				fillComboboxes();
				setRadioButtons();
				isPathCBFilled = true;
				tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}});
		} catch (Exception e) { }
	}

	/**
	 * Closing the window behaves like Cancel: the bounds are stored and nothing is applied.
	 */
	public void ExpertOptsDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
		try { dispose(); } catch (Exception e) {}
	}

	void doDisposeAction() { Placer.saveBounds(this); }

	/**
	 * Selecting "no reduction" locks both path combos; any other reduction choice unlocks them.
	 */
	void noReductionRB_itemStateChanged(ItemEvent event) { // Reductionradiobutton:
		if(event.getStateChange() == ItemEvent.SELECTED)	{
			pathCB.setEnabled(false);
			replaceCB.setEnabled(false);
		} else {
			pathCB.setEnabled(true);
			replaceCB.setEnabled(true);
		}
	}

	String getCVSId() { return "$Id: RWExpertOptsDialog.java,v 1.19 2008/11/21 12:56:32 devuser Exp $"; } //$NON-NLS-1$

}
