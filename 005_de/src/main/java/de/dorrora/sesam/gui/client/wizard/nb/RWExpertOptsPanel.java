/*
 * Builds the restore wizard's expert-options page as one tabbed pane with six tabs: verbosity and
 * restore options, relocation, pattern filter, backup type, pre/post commands and EOL. It then
 * copies the wizard's current settings into their widgets. The wizard constructor runs initialize
 * to build the tabs, then customInit to set models, defaults and listeners. The fill and
 * setRadioButtons methods read the wizard, so they need that constructor. Both relocation combos
 * are filled from one shared sorted set of path prefixes, built by splitting paths on '/' and,
 * when a check-node tree is set, from its marked directories.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideTabbedPane;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.wizard.RWCheckNode;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;

public class RWExpertOptsPanel extends JPanel {
	private static final long serialVersionUID = 8498144514323138911L;
	/**
	 * Source of every value shown; it stays null with the no-arg constructor, and every fill
	 * method dereferences it.
	 */
	RestoreWizard restoreWizard;
	private RWRelocPanelNB relocPanel = null;
	private RWPatternFilterPanel filterPanel = null;
	private RWPrePostPanel prePostPanel = null;
	private RWEolPanel eolPanel = null;
	private RWBackupTypePanel backupTypePanel = null;

	private StringComboBoxModel verboseCBModel = new StringComboBoxModel();
	private StringComboBoxModel pathCBModel = new StringComboBoxModel();
	private StringComboBoxModel replaceCBModel = new StringComboBoxModel();
	/**
	 * Sorted, duplicate-free path prefixes shared by fillPathCB and fillReplaceCB; nothing here
	 * clears it, so each fill adds every entry collected so far, including those gathered by the
	 * other fill.
	 */
	private TreeSet<String> treeSet = new TreeSet<String>();

	private final char SLASH = '/';
	private final char SEPARATOR = '/';
	private final char QUOTATIONMARKS = '"';

	/**
	 * Root whose children getMarked walks; fillPathCB skips the walk while it is null.
	 */
	private RWCheckNode nodes;
	/**
	 * Scratch fields written by getMarked for each visited child; recursion overwrites them, so
	 * they are only meaningful right after assignment.
	 */
	private RWCheckNode node;
	private String nodeInfo;
	/**
	 * Used by toUTF8 to turn each char back into one byte before those bytes are decoded as UTF-8.
	 */
	private Charset charsetIso = Charset.forName("ISO-8859-1");
	private Charset charsetUtf8 = Charset.forName("UTF-8");
	private CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

	private JideTabbedPane _jideTabbedPane;

	public RWExpertOptsPanel() {
		initialize();
	}

	/**
	 * Runs this() first so the tabs and their widgets exist before customInit configures them.
	 */
	public RWExpertOptsPanel(RestoreWizard wizard) {
		this();
		this.restoreWizard = wizard;
		customInit();
	}

	private void initialize() {
		setPreferredSize(new Dimension(452, 400));
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS, 0));

		// Tabs appear in this order, each titled by its panel; the lazy getters create each panel
		// once, so the widget getters below reach these same instances.
		getTabbedPane().addTab(getVerbosePanel().getTitle(), getVerbosePanel());
		JLabel labelRelocPanel = new JLabel(getRelocPanel().getTitle());
		labelRelocPanel.setForeground(Color.BLUE);
		getTabbedPane().addTab(getRelocPanel().getTitle(), getRelocPanel());
		getTabbedPane().addTab(getFilterPanel().getTitle(), getFilterPanel());
		getTabbedPane().addTab(getBackupTypePanel().getTitle(), getBackupTypePanel());
		getTabbedPane().addTab(getPrePostPanel().getTitle(), getPrePostPanel());
		getTabbedPane().addTab(getEolPanel().getTitle(), getEolPanel());

		add(getTabbedPane());
	}

	private void customInit() {
		getPatternArea().setLineWrap(true);
		getRestoreOptionsArea().setLineWrap(true);

		// Eight verbose entries, the localized 'no' entry plus levels 0 to 6, against seven
		// visible rows means the verbose list scrolls by one row.
		getVerboseCB().setMaximumRowCount(7);
		getPathCB().setMaximumRowCount(7);
		getReplaceCB().setMaximumRowCount(7);

		getVerboseCB().setModel(verboseCBModel);
		getPathCB().setModel(pathCBModel);
		getReplaceCB().setModel(replaceCBModel);

		String[] tempString = { LocalStrings.getString("RWExpertOptsDialog._no"), "0", "1", "2", "3", "4",
				"5", "6" };
		verboseCBModel.setItems(tempString);

		getPatternScrollPane().setOpaque(true);
		// Defaults are no relocation and the results backup type; setRadioButtons may replace them
		// later.
		getNoReductionRB().setSelected(true);
		getResultsBackupTypeRB().setSelected(true);
		getRestoreOptionsArea().setWrapStyleWord(true);

		// Registered last, so the default selections above do not reach the item listeners.
		setupListeners();
	}

	void fillAreas() {
		// The wizard's own options win when non-empty; null or empty falls back to the options
		// stored in the task.
		if (restoreWizard.getRestoreOptions() != null && restoreWizard.getRestoreOptions().length() > 0)
			getRestoreOptionsArea().setText(restoreWizard.getRestoreOptions());
		else
			// fall back to the options stored in the task
			getRestoreOptionsArea().setText(restoreWizard.getRestoreOptionsFromTask(restoreWizard.getTask()));
		getPatternArea().setText(restoreWizard.getRestoreFilter());
	}

	void fillEOL() {
		getEolSpinner().setValue(restoreWizard.getEol());
	}

	void fillPathCB() {
		// Reads the target path from the dialog's restore components, not the wizard target path
		// that fillReplaceCB uses.
		String s = restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetRestorePath().getText();
		if (s.length() > 0)
			pathToTreeSet(s);

		// getMarked adds prefixes of marked directories to treeSet before the combo is filled.
		int i = 0;
		if (nodes != null) {
			i = getMarked(nodes, i);
		}

		// Each toUTF8 call advances the iterator by one, so the body must call it exactly once per
		// hasNext.
		for (Iterator<String> it = treeSet.iterator(); it.hasNext();) {
			String subString = toUTF8(it);

			pathCBModel.addElement(subString);
		}

		if (s.length() > 0)
			getPathCB().setSelectedItem(s);
	}

	void fillReplaceCB() {
		String s = restoreWizard.getTargetPath();
		// A non-empty relocation source replaces the target path, both as prefix source and as the
		// selected item.
		if (restoreWizard.getRelocSource() != null && restoreWizard.getRelocSource().length() > 0) {
			s = restoreWizard.getRelocSource();
		}
		if (s.length() > 0)
			pathToTreeSet(s);

		for (Iterator<String> it = treeSet.iterator(); it.hasNext();) {
			String subString = toUTF8(it);

			replaceCBModel.addElement(subString);
		}

		if (s.length() > 0)
			getReplaceCB().setSelectedItem(s);
	}

	void setRadioButtons() {
		// Relocation is on only with the reduction button; both combos stay disabled otherwise.
		boolean b = restoreWizard.isUseRelocation();
		getReductionRB().setSelected(b);
		getPathCB().setEnabled(b);
		getReplaceCB().setEnabled(b);

		if (restoreWizard.getTaskType() != null) {
			// set BackupTypeRB's from task
			if (!getPathRB().isVisible()) {
				getPathRB().setText(restoreWizard.getTaskType().getBackupType());
			}
			selectExpertOptRadioButtons();
		}
	}

	private void selectExpertOptRadioButtons() {
		RestoreTask obj = null;

		// Priority is the path flag, then the dump flag, else the results backup type.
		if (restoreWizard.isPathFlag()) {
			getPathRB().setSelected(true);
		} else if (restoreWizard.isDumpFlag())
			getDumpFlagRB().setSelected(true);
		else
			getResultsBackupTypeRB().setSelected(true);
	}

	/*
	 * Split path into Vector.
	 */
	public Vector<String> pathToVector(String pathStr) {
		// StringTokenizer drops empty tokens, so leading, trailing and doubled separators vanish:
		// "/a//b/" gives [a, b], and an empty or all-slash string gives an empty vector.
		Vector<String> vec = new Vector<String>();
		StringTokenizer st = new StringTokenizer(pathStr, "" + SEPARATOR);
		while (st.hasMoreTokens())
			vec.addElement(st.nextToken());
		return vec;
	}

	/*
	 * Parses the path down to its basement and cuts the last subPath.part at each state. Every rest gets added into a treeset.
	 */
	public void pathToTreeSet(String path) {

		StringBuffer word;
		// Example: "/a/b/c" gives tokens [a, b, c] and adds "/a/b/c", "/a/b" and "/a"; "a/b/" adds
		// "a/b" and "a". An empty path or "/" has no tokens, so charAt(0) is never reached and
		// nothing is added.
		Vector pathVector = pathToVector(path);
		while (!pathVector.isEmpty()) {
			word = new StringBuffer();
			// The leading separator is put back because tokenizing discarded it.
			if (path.charAt(0) == SEPARATOR)
				word.append(SEPARATOR);
			int last = pathVector.size();
			for (int first = 0; first < last; first++) {
				word.append(pathVector.elementAt(first));
				word.append(SEPARATOR);
			}
			// Drops the separator appended after the last token; the vector is non-empty here, so
			// the word holds at least one token plus that separator.
			word.setLength(word.length() - 1);
			treeSet.add(word.toString());
			// Removing the last component makes the next pass add the parent prefix.
			pathVector.removeElementAt(last - 1);
		}
	}

	/*
	 * Gets every marked (recursive) node of the selected tab of the RestoreWizard
	 */
	private int getMarked(RWCheckNode nodes, int i) {
		boolean isDummy = false;

		// Walks all descendants depth-first and returns i plus the count of nodes that are
		// selected, not tri-state and not dummy; children are visited whether or not their parent
		// is selected.
		for (Enumeration e = nodes.children(); e.hasMoreElements();) {
			node = (RWCheckNode) e.nextElement();
			nodeInfo = node.getNodeInfo();
			// A dummy node's info ends with a question mark followed by the closing quote.
			isDummy = nodeInfo.endsWith("?\"");

			if (node.isSelected() && !node.isInTriState() && !isDummy) {
				// Node info must be a quoted path with a closing quote after index 1, or substring
				// throws. Example: for "/home/user/" in quotes the closing quote is at 12,
				// substring(2, 12) gives home/user/, and pathToTreeSet adds "home/user" and
				// "home".
				int quotPos = nodeInfo.indexOf(QUOTATIONMARKS, 1);
				if (nodeInfo.charAt(1) == SEPARATOR)
					nodeInfo = nodeInfo.substring(2, quotPos);
				else
					nodeInfo = nodeInfo.substring(1, quotPos);

				// Only entries ending in a separator add prefixes; other selected nodes are
				// counted but add nothing.
				if (nodeInfo.length() > 0 && nodeInfo.charAt(nodeInfo.length() - 1) == SEPARATOR)
					pathToTreeSet(nodeInfo);
				i++;
			}

			if (!node.isLeaf())
				i = getMarked(node, i);
		}
		return i;
	}

	/**
	 * Converts ISO-8859-1 (=ANSI) String to UFT-8 String
	 *
	 * @param it
	 *            the iterator
	 * @return String
	 */
	private String toUTF8(Iterator<String> it) {
		// Consumes one element; on any encoding or decoding failure it is returned unchanged.
		// Plain ASCII passes through as is, while Latin-1 text such as ü becomes the lone byte FC,
		// which is not valid UTF-8, so decoding throws and the text is kept.
		String subString = it.next();
		try {
			// Re-reads text whose UTF-8 bytes were decoded as ISO-8859-1. Each char becomes one
			// byte and the bytes are decoded as UTF-8, so chars U+00C3 U+00BC become bytes C3 BC
			// and then U+00FC. Chars outside ISO-8859-1 make the encoder throw.
			ByteBuffer bbuf = charsetIso.newEncoder().encode(CharBuffer.wrap(subString));
			// This convenience decode resets the shared decoder around the operation, so no state
			// carries between calls.
			CharBuffer cbuf = decoderUtf8.decode(bbuf);
			subString = cbuf.toString();
		} catch (Exception e) {
		}
		return subString;
	}

	private void setupListeners() {
		// One listener of each kind serves all its widgets and is given this panel.
		RWExpertOptsItemListener itemListener = new RWExpertOptsItemListener(this);
		getVerboseCB().addItemListener(itemListener);
		getReductionRB().addItemListener(itemListener);
		getPreExe2CBox().addItemListener(itemListener);
		getPostExe2CBox().addItemListener(itemListener);

		RWExpertOptsCaretListener caretListener = new RWExpertOptsCaretListener(this);
		getRestoreOptionsArea().addCaretListener(caretListener);
	}

	public JComponent centerParent() {
		return this;
	}

	// ********************* getter **********************************

	JRadioButton getDumpFlagRB() {
		// Widget getters delegate to the tab panels; since each panel is created once, they return
		// widgets inside the tabs that initialize added.
		return getBackupTypePanel().getDumpFlagRB();
	}

	JRadioButton getResultsBackupTypeRB() {
		return getBackupTypePanel().getResultsBackupTypeRB();
	}

	private JRadioButton getPathRB() {
		return getBackupTypePanel().getPathRB();
	}

	JRadioButton getNoReductionRB() {
		return getRelocPanel().getNoReductionRB();
	}

	private JScrollPane getPatternScrollPane() {
		return getFilterPanel().getPatternScrollPane();
	}

	JComboBox getVerboseCB() {
		return getVerbosePanel().getVerboseCB();
	}

	JTextArea getRestoreOptionsArea() {
		return getVerbosePanel().getRestoreOptionsArea();
	}

	JTextArea getPatternArea() {
		return getFilterPanel().getPatternArea();
	}

	JComboBox getPathCB() {
		return getRelocPanel().getPathCB();
	}

	JComboBox getReplaceCB() {
		return getRelocPanel().getReplaceCB();
	}

	JEditorPane getPathEditorPane() {
		return getRelocPanel().getPathEditorPane();
	}

	JEditorPane getReplaceEditorPane() {
		return getRelocPanel().getReplaceEditorPane();
	}

	JRadioButton getReductionRB() {
		return getRelocPanel().getReductionRB();
	}

	JSpinner getEolSpinner() {
		return getEolPanel().getEolSpinner();
	}

	// ****************************************************************
	// tab panels
	// ****************************************************************

	private RWVerbosePanel verbosePanel = null;

	RWVerbosePanel getVerbosePanel() {
		// initialize calls these getters first, so each field holds its tab before any widget
		// getter runs.
		if (verbosePanel == null) {
			verbosePanel = new RWVerbosePanel();
		}
		return verbosePanel;
	}

	RWRelocPanelNB getRelocPanel() {
		if (relocPanel == null) {
			relocPanel = new RWRelocPanelNB();
		}
		return relocPanel;
	}

	RWPatternFilterPanel getFilterPanel() {
		if (filterPanel == null) {
			filterPanel = new RWPatternFilterPanel();
		}
		return filterPanel;
	}

	private RWPrePostPanel getPrePostPanel() {
		if (prePostPanel == null) {
			prePostPanel = new RWPrePostPanel();
		}
		return prePostPanel;
	}

	private RWEolPanel getEolPanel() {
		if (eolPanel == null) {
			eolPanel = new RWEolPanel();
		}
		return eolPanel;
	}

	private RWBackupTypePanel getBackupTypePanel() {
		if (backupTypePanel == null) {
			backupTypePanel = new RWBackupTypePanel();
		}
		return backupTypePanel;
	}

	public JCheckBox getPostExe2CBox() {
		return getPrePostPanel().getPostExe2CBox();
	}

	public JCheckBox getPreExe2CBox() {
		return getPrePostPanel().getPreExe2CBox();
	}

	public JCheckBox getRestoreAlwaysCBox() {
		return getPrePostPanel().getRestoreAlwaysCBox();
	}

	public JCheckBox getPostAlways2CBox() {
		return getPrePostPanel().getPostAlways2CBox();
	}

	JideTabbedPane getTabbedPane() {
		if (_jideTabbedPane == null) {
			_jideTabbedPane = new JideTabbedPane();
		}
		return _jideTabbedPane;
	}

	// for testing

	public static void main(String args[]) {
		try {
			// Uses the no-arg constructor, so customInit and the listeners are skipped; any
			// Throwable is printed and ends the process with status 1.
			RWExpertOptsPanel aRWExpertOptsPanel = new RWExpertOptsPanel();
			aRWExpertOptsPanel.setVisible(true);
		} catch (Throwable exception) {
			exception.printStackTrace();
			System.exit(1);
		}
	}
}
