/*
 * Hosts the restore wizard's expert options in a tabbed pane, taking its six tabs and their
 * controls from the wizard dialog's shared components rather than creating them. The fill methods
 * load the wizard's current options, filter, EOL value, relocation paths and type flags into those
 * controls. The listeners in this package then react to edits and write the values back. The
 * relocation choices come from one sorted set of directory prefixes, which are shown after their
 * Latin-1 text is reinterpreted as UTF-8.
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

public class RWExpertOptsPanel extends JPanel
{
	private static final long serialVersionUID = 8498144514323138911L;

	/**
	 * Package-visible so the listeners can read from and write to the wizard directly.
	 */
	RestoreWizard restoreWizard;

	private JideTabbedPane _jideTabbedPane;

	private StringComboBoxModel verboseCBModel = new StringComboBoxModel();
	private StringComboBoxModel pathCBModel = new StringComboBoxModel();
	private StringComboBoxModel replaceCBModel = new StringComboBoxModel();

	// Helper components to setup relocation
	private TreeSet<String> treeSet = new TreeSet<>();
	// Constants
	private final char SLASH = '/';
	private final char SEPARATOR = '/';
	private final char QUOTATIONMARKS = '"';

	// Other helper components
	private RWCheckNode nodes;
	/**
	 * node and s are scratch fields that each step of getMarked overwrites.
	 */
	private RWCheckNode node;
	private String s;
	private Charset charsetIso = Charset.forName("ISO-8859-1");
	private Charset charsetUtf8 = Charset.forName("UTF-8");
	private CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

	public RWExpertOptsPanel(RestoreWizard wizard)
	{
		// Must be set before initialize, since every tab panel is fetched through the wizard's
		// dialog.
		restoreWizard = wizard;
		initialize();
		customInit();
	}

	private void initialize()
	{
		setPreferredSize(new Dimension(452, 400));
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS, 0));

		getTabbedPane().addTab(getVerbosePanel().getTitle(), getVerbosePanel());

		JLabel labelRelocPanel = new JLabel(getRelocPanel().getTitle());
		labelRelocPanel.setForeground(Color.BLUE);
		getTabbedPane().addTab(getRelocPanel().getTitle(), getRelocPanel());

		getTabbedPane().addTab(getFilterPanel().getTitle(), getFilterPanel());

		getTabbedPane().addTab(getTypePanel().getTitle(), getTypePanel());

		getTabbedPane().addTab(getPrePostPanel().getTitle(), getPrePostPanel());

		getTabbedPane().addTab(getEolPanel().getTitle(), getEolPanel());

		add(getTabbedPane());
	}

	private void customInit()
	{
		getPatternArea().setLineWrap(true);
		getRestoreOptionsArea().setLineWrap(true);
		getVerboseCB().setMaximumRowCount(7);
		getPathCB().setMaximumRowCount(7);
		getReplaceCB().setMaximumRowCount(7);
		getVerboseCB().setModel(verboseCBModel);
		getPathCB().setModel(pathCBModel);
		getReplaceCB().setModel(replaceCBModel);
		// The verbose choices are the localized no entry followed by levels 0 to 6, eight items in
		// all, with seven rows visible at once.
		String[] tempString =
		{ LocalStrings.getString("RWExpertOptsDialog._no"), "0", "1", "2", "3", "4", "5", "6" };
		verboseCBModel.setItems(tempString);
		getPatternScrollPane().setOpaque(true);
		// These defaults are set before setupListeners, so they do not reach the item listener.
		getNoReductionRB().setSelected(true);
		getResultsBackupTypeRB().setSelected(true);
		getRestoreOptionsArea().setWrapStyleWord(true);
		setupListeners();
	}

	void fillAreas()
	{
		// Options the wizard already holds take precedence; the task's own options are loaded only
		// when those are null or empty.
		if (restoreWizard.getRestoreOptions() != null && restoreWizard.getRestoreOptions().length() > 0)
		{
			getRestoreOptionsArea().setText(restoreWizard.getRestoreOptions());
		}
		else
		{
			String option = restoreWizard.getRestoreOptionsFromTask(restoreWizard.getTask().getName());
			getRestoreOptionsArea().setText(option);
		}
		getPatternArea().setText(restoreWizard.getRestoreFilter());
	}

	void fillEOL()
	{
		getEolSpinner().setValue(restoreWizard.getEol());
	}

	void fillPathCB()
	{
		String restorePath;
		// The target path field drives the path combo: each of its prefixes is added and the full
		// path is preselected, e.g. "/a/b" adds "/a" and "/a/b".
		restorePath = restoreWizard.getRestoreWizardDialog().getRWComponents().getTfTargetRestorePath().getText();
		if (restorePath.length() > 0)
		{
			pathToTreeSet(restorePath);
		}
		int linesWritten = 0;
		if (nodes != null)
		{
			linesWritten = getMarked(nodes, linesWritten);
		}

		// toUTF8 advances the iterator itself, so it must be called exactly once per hasNext
		// check.
		Iterator<String> it = treeSet.iterator();
		while (it.hasNext())
		{
			String subString = toUTF8(it);
			pathCBModel.addElement(subString);
		}
		if (restorePath.length() > 0)
		{
			getPathCB().setSelectedItem(restorePath);
		}
	}

	void fillReplaceCB()
	{
		// A non-empty relocation source overrides the target path. The combo lists the shared set,
		// so it also shows the prefixes gathered by fillPathCB.
		String replacePath = restoreWizard.getTargetPath();
		if (restoreWizard.getRelocSource() != null && restoreWizard.getRelocSource().length() > 0)
		{
			replacePath = restoreWizard.getRelocSource();
		}
		if (replacePath.length() > 0)
		{
			pathToTreeSet(replacePath);
		}

		Iterator<String> it = treeSet.iterator();
		while (it.hasNext())
		{
			String subString = toUTF8(it);
			replaceCBModel.addElement(subString);
		}
		if (replacePath.length() > 0)
		{
			getReplaceCB().setSelectedItem(replacePath);
		}
	}

	void setRadioButtons()
	{
		// The enabled state of both combos follows the stored relocation setting, as the reduction
		// radio's item listener does on later changes.
		boolean b = restoreWizard.isUseRelocation();
		getReductionRB().setSelected(b);
		getPathCB().setEnabled(b);
		getReplaceCB().setEnabled(b);

		if (restoreWizard.getTaskType() != null)
		{
			// When the path radio is hidden, its label is replaced with the task's backup type.
			if (!getPathRB().isVisible())
			{
				getPathRB().setText(String.valueOf(restoreWizard.getTaskType().getBackupType()));
			}
			String type = String.valueOf(restoreWizard.getResultsBackupType());
			selectExpertOptRadioButtons();
		}
	}

	/**
	 * Selects the path, dump or results backup type radio button.
	 */
	private void selectExpertOptRadioButtons()
	{
		RestoreTask obj = null;
		// Path wins over dump, and results backup type is the fallback when neither flag is set.
		if (restoreWizard.isPathFlag())
		{
			getPathRB().setSelected(true);
		}
		else if (restoreWizard.isDumpFlag())
		{
			getDumpFlagRB().setSelected(true);
		}
		else
		{
			getResultsBackupTypeRB().setSelected(true);
		}
	}

	/**
	 * Adds each leading prefix of path to the set, longest first, dropping the last component each
	 * round and keeping a leading slash. E.g. "/a/b/c" adds "/a/b/c", "/a/b" and "/a"; a path made
	 * only of slashes adds nothing.
	 */
	public void pathToTreeSet(String path)
	{
		Vector<String> v = pathToVector(path);
		while (!v.isEmpty())
		{
			StringBuffer sb = new StringBuffer();
			int last, first;
			if (path.charAt(0) == SLASH)
			{
				sb.append(SLASH);
			}
			for (first = 0, last = v.size(); first < last; first++)
			{
				sb.append(v.elementAt(first));
				sb.append(SEPARATOR);
			}
			sb.setLength(sb.length() - 1);
			treeSet.add(sb.toString());
			v.removeElementAt(last - 1);
		}
	}

	public Vector<String> pathToVector(String path)
	{
		Vector<String> v = new Vector<>();
		StringTokenizer st;

		// The tokenizer skips empty segments from repeated or trailing slashes.
		st = new StringTokenizer(path, "/");

		while (st.hasMoreTokens())
		{
			v.addElement(st.nextToken());
		}
		return v;
	}

	/**
	 * Walks the tree depth first and counts nodes that are selected, not tri-state and not
	 * placeholders whose info ends in ?". It recurses into every non-leaf child, selected or not.
	 * Node info is a quoted path, and a path ending in a slash also has its prefixes added.
	 */
	private int getMarked(RWCheckNode nodes, int lines)
	{
		boolean isDummy = false;
		for (Enumeration<?> e = nodes.children(); e.hasMoreElements();)
		{
			node = (RWCheckNode) e.nextElement();
			s = node.getNodeInfo();
			isDummy = s.endsWith("?\"");
			if (node.isSelected() && !node.isInTriState() && !isDummy)
			{
				// The closing quote is searched from index 1, and a slash right after the opening
				// quote is stripped too. E.g. info "/data/x/" in quotes yields data/x/, which adds
				// data/x and data without a leading slash.
				int index = s.indexOf(QUOTATIONMARKS, 1);

				if (s.charAt(1) == SLASH)
				{
					s = s.substring(2, index);
				}
				else
				{
					s = s.substring(1, index);
				}

				if (s.length() > 0 && s.charAt(s.length() - 1) == SLASH)
				{
					pathToTreeSet(s);
				}
				lines++;
			}
			if (!node.isLeaf())
			{
				lines = getMarked(node, lines);
			}
		}
		return lines;
	}

	/**
	 * Takes one element from the iterator, encodes it as ISO-8859-1 bytes and decodes those bytes
	 * as UTF-8, which restores UTF-8 text that was read as Latin-1. If either step fails, e.g. on
	 * a character outside Latin-1 or on bytes that are not valid UTF-8, the element is returned
	 * unchanged.
	 */
	private String toUTF8(Iterator<String> it)
	{
		String subString = it.next();
		try
		{
			ByteBuffer bbuf = charsetIso.newEncoder().encode(CharBuffer.wrap(subString));
			CharBuffer cbuf = decoderUtf8.decode(bbuf);
			subString = cbuf.toString();
		}
		catch (Exception e)
		{
		}
		;
		return subString;
	}

	private void setupListeners()
	{

		// VERBOSE_PANEL
		// verboseCB, restoreOptionsArea
		RWExpertOptsItemListener itemListener = new RWExpertOptsItemListener(this);
		// One item listener instance serves all four sources and dispatches on the event source.
		getVerboseCB().addItemListener(itemListener);

		// RELOCATION
		getReductionRB().addItemListener(itemListener);

		// Second Prepost
		getPreExe2CBox().addItemListener(itemListener);
		getPostExe2CBox().addItemListener(itemListener);

		// VERBOSE_PANEL
		// restoreOptionsArea
		RWExpertOptsCaretListener caretListener = new RWExpertOptsCaretListener(this);
		getRestoreOptionsArea().addCaretListener(caretListener);
	}

	public JComponent centerParent()
	{
		return this;
	}

	JRadioButton getDumpFlagRB()
	{
		return getTypePanel().getDumpFlagRB();
	}

	JRadioButton getResultsBackupTypeRB()
	{
		return getTypePanel().getResultsBackupTypeRB();
	}

	private JRadioButton getPathRB()
	{
		return getTypePanel().getPathRB();
	}

	JRadioButton getNoReductionRB()
	{
		return getRelocPanel().getNoReductionRB();
	}

	private JScrollPane getPatternScrollPane()
	{
		return getFilterPanel().getPatternScrollPane();
	}

	JComboBox getVerboseCB()
	{
		return getVerbosePanel().getVerboseCB();
	}

	// VerbosePanel
	JTextArea getRestoreOptionsArea()
	{
		return getVerbosePanel().getRestoreOptionsArea();
	}

	// FilterPanel
	JTextArea getPatternArea()
	{
		return getFilterPanel().getPatternArea();
	}

	// RelocPanel
	JComboBox getPathCB()
	{
		return getRelocPanel().getPathCB();
	}

	JComboBox getReplaceCB()
	{
		return getRelocPanel().getReplaceCB();
	}

	JEditorPane getPathEditorPane()
	{
		return getRelocPanel().getPathEditorPane();
	}

	JEditorPane getReplaceEditorPane()
	{
		return getRelocPanel().getReplaceEditorPane();
	}

	JRadioButton getReductionRB()
	{
		return getRelocPanel().getReductionRB();
	}

	JSpinner getEolSpinner()
	{
		return getEolPanel().getEolSpinner();
	}

	RWVerbosePanel getVerbosePanel()
	{
		// Each tab getter goes through the wizard's dialog, so these controls are shared with the
		// rest of the wizard.
		return restoreWizard.getRestoreWizardDialog().getRWComponents().getVerbosePanel();
	}

	RWRelocPanelNB getRelocPanel()
	{
		return restoreWizard.getRestoreWizardDialog().getRWComponents().getRelocPanel();
	}

	RWPatternFilterPanel getFilterPanel()
	{
		return restoreWizard.getRestoreWizardDialog().getRWComponents().getFilterPanel();
	}

	private RWPrePostPanel getPrePostPanel()
	{
		return restoreWizard.getRestoreWizardDialog().getRWComponents().getPrePostPanel();
	}

	private RWEolPanel getEolPanel()
	{
		return restoreWizard.getRestoreWizardDialog().getRWComponents().getEolPanel();
	}

	private RWBackupTypePanel getTypePanel()
	{
		return restoreWizard.getRestoreWizardDialog().getRWComponents().getTypePanel();
	}

	public JCheckBox getPostExe2CBox()
	{
		return getPrePostPanel().getPostExe2CBox();
	}

	public JCheckBox getPreExe2CBox()
	{
		return getPrePostPanel().getPreExe2CBox();
	}

	public JCheckBox getRestoreAlwaysCBox()
	{
		return getPrePostPanel().getRestoreAlwaysCBox();
	}

	public JCheckBox getPostAlways2CBox()
	{
		return getPrePostPanel().getPostAlways2CBox();
	}

	JideTabbedPane getTabbedPane()
	{
		if (_jideTabbedPane == null)
		{
			_jideTabbedPane = new JideTabbedPane();
		}
		return _jideTabbedPane;
	}
}
