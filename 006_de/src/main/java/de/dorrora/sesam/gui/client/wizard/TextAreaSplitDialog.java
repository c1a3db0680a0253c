/*
 * A modal dialog that shows a full log in the bottom pane of a vertical split and, in the top
 * pane, only the lines that match a status pattern. Text arrives through append, one piece at a
 * time, or through setMessage, which replaces everything. Either way the raw text goes to the
 * trace area, and the lines that match go to the filtered area. The copy-files flag chooses which
 * of the two patterns is used. Components are built lazily by their getters: initialize installs
 * the center panel as the content pane, and customInit then sizes the dialog and adds the OK
 * button.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.icons.JideIconsFactory;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;

public class TextAreaSplitDialog extends JDialog {

	private static final long serialVersionUID = -6254535310099310171L;

	private static final String NEWLINE = "\n";

	private JScrollPane jScrollPaneFilteredLog = null;
	private JScrollPane jScrollPaneTraceLog = null;
	private JTextArea jTextAreaTraceLog = null;
	private JPanel panelCenter;
	private JPanel panelSouth;
	private JButton buttonOk = null;

	private JPanel panelFilteredLog;
	private JTextArea textAreaFilteredLog;
	private JSplitPane jSplitPane;
	private JButton btnShowAll;

	/**
	 * Matches a whole line that starts with a "yyyy-mm-dd hh:mm:ss" timestamp and later holds
	 * INFO, ERROR or WARNING followed by a colon, or any line containing "STATUS=ERROR MSG=".
	 */
	private final String regexSplitString = "[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}.*(INFO|ERROR|WARNING):.*"
			+ "|.*STATUS=ERROR MSG=.*";
	/**
	 * Same as regexSplitString but also accepts "sbc-" after the timestamp; it applies only in
	 * copy-files mode.
	 */
	private final String regexSplitStringForCopy = "[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}.*(INFO:|ERROR:|WARNING:|sbc-).*"
			+ "|.*STATUS=ERROR MSG=.*";
	/**
	 * Read on every append and setMessage call, so changing it affects only text added afterwards;
	 * text already in the filtered area is not refiltered.
	 */
	boolean filterOutputForCommandSMCopyFiles = false;
	/**
	 * True while the trace pane is collapsed (divider at 10000); the show-all button flips it
	 * after each click.
	 */
	boolean splitterExpanded = true;

	public TextAreaSplitDialog(Window owner, boolean enableAutoScroll) {
		this(owner);
		if (enableAutoScroll) {
			enableAutoScroll();
		}
	}

	public TextAreaSplitDialog(Window owner) {
		super(owner);
		initialize();
		customInit(owner);

	}

	/**
	 * Centering is overridden by the parent's bounds when a parent is given. Because initialize
	 * already made panelCenter the content pane, the OK button lands in that panel's south region.
	 */
	private void customInit(Window parent) {
		Placer.centerScreen(this);
		if (parent != null) {
			setBounds(parent.getBounds());
		}
		getContentPane().add(getPanelSouth(), BorderLayout.SOUTH);
	}

	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = UIFactory.createJPanel();
			panelCenter.setLayout(new BorderLayout());
			// Calling the getter here is safe because panelCenter is already assigned, so it
			// returns without rebuilding.
			getPanelCenter().add(getSplitPane(), BorderLayout.CENTER);

		}
		return panelCenter;
	}

	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = UIFactory.createJPanel();
			panelSouth.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			panelSouth.add(getButtonOk());
		}
		return panelSouth;
	}

	public JButton getButtonOk() {
		if (buttonOk == null) {
			buttonOk = UIFactory.createOkButton();
			buttonOk.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					dispose();

				}
			});
		}
		return buttonOk;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setMinimumSize(new Dimension(640, 480));
		this.setContentPane(getPanelCenter());
		this.setModal(true);

	}

	/**
	 * This method initializes jScrollPane
	 * 
	 */
	private JScrollPane getJScrollPaneTraceLog() {
		if (jScrollPaneTraceLog == null) {
			jScrollPaneTraceLog = UIFactory.createJScrollPane();
			jScrollPaneTraceLog.setViewportView(getJTextAreaTraceLog());
		}

		return jScrollPaneTraceLog;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 */
	private JScrollPane getJScrollPaneFilteredLog() {
		if (jScrollPaneFilteredLog == null) {
			jScrollPaneFilteredLog = UIFactory.createJScrollPane();
			jScrollPaneFilteredLog.setViewportView(getJTextAreaFilteredLog());
		}

		return jScrollPaneFilteredLog;
	}

	/**
	 * This method initializes jTextArea
	 * 
	 */
	public JTextArea getJTextAreaTraceLog() {
		if (jTextAreaTraceLog == null) {
			jTextAreaTraceLog = UIFactory.createJTextArea();
			jTextAreaTraceLog.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
			jTextAreaTraceLog.setEditable(false);
		}
		return jTextAreaTraceLog;
	}

	/**
	 * The trace area receives the text unchanged with no newline added, while the filtered area
	 * gets a newline after each match. Because matches must fit the whole string and "." does not
	 * cross line breaks, a text containing or ending in a newline never matches either pattern.
	 */
	public void append(String text) {
		getJTextAreaTraceLog().append(text);
		// A timestamped "DB:" line has every "DB:" replaced by "INFO:", so it passes the INFO
		// check of the patterns. This rewrite affects only the filtered copy, because the trace
		// area was already appended.
		if (text.matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2} DB:.*")) {
			text = text.replaceAll("DB:", "INFO:");
		}

		if (filterOutputForCommandSMCopyFiles) {
			if (text.matches(regexSplitStringForCopy)) {
				getJTextAreaFilteredLog().append(text + NEWLINE);
			}
		} else {
			if (text.matches(regexSplitString)) {
				getJTextAreaFilteredLog().append(text + NEWLINE);
			}
		}
	}

	public Document getDocument() {
		return getJTextAreaTraceLog().getDocument();
	}

	/**
	 * Replaces only the trace area's model; the filtered area keeps its previous contents.
	 */
	public void setDocument(Document document) {
		getJTextAreaTraceLog().setDocument(document);
	}

	/**
	 * ALWAYS_UPDATE moves the caret with every insertion, so the view scrolls to newly appended
	 * text. The cast requires the text area's caret to be a DefaultCaret.
	 */
	private void enableAutoScroll() {
		DefaultCaret caret = (DefaultCaret) getJTextAreaTraceLog().getCaret();
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

		caret = (DefaultCaret) getJTextAreaTraceLog().getCaret();
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
	}

	/**
	 * Splitting on both \n and \r means CRLF endings and blank lines produce no empty tokens.
	 * Unlike append, no DB-to-INFO rewrite happens here.
	 */
	public void setMessage(String message) {
		getJTextAreaTraceLog().setText(message);

		StringTokenizer st = new StringTokenizer(message, NEWLINE + "\r");
		// The filtered area is cleared first so repeated calls do not accumulate old matches.
		getJTextAreaFilteredLog().setText("");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			if (filterOutputForCommandSMCopyFiles) {
				if (elem.matches(regexSplitStringForCopy)) {
					getJTextAreaFilteredLog().append(elem + NEWLINE);
				}
			} else {
				if (elem.matches(regexSplitString)) {
					getJTextAreaFilteredLog().append(elem + NEWLINE);
				}
			}
		}
	}

	private JPanel getPanelFilteredLog() {
		if (panelFilteredLog == null) {
			panelFilteredLog = UIFactory.createJPanel();
			panelFilteredLog.setBorder(new EmptyBorder(3, 3, 3, 3));
			panelFilteredLog.setLayout(new BorderLayout());
			panelFilteredLog.add(getJScrollPaneFilteredLog(), BorderLayout.CENTER);
			JPanel panel = UIFactory.createJPanel();
			panel.add(getBtnShowAll());
			// Giving the button strip the text-area background makes it blend with the filtered
			// log above it.
			panel.setBackground(UIManager.getColor("TextArea.background"));
			panel.setOpaque(true);
			panelFilteredLog.add(panel, BorderLayout.SOUTH);
		}
		return panelFilteredLog;
	}

	private JTextArea getJTextAreaFilteredLog() {
		if (textAreaFilteredLog == null) {
			textAreaFilteredLog = UIFactory.createJTextArea();
			textAreaFilteredLog.setEditable(false);
			textAreaFilteredLog.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
		}
		return textAreaFilteredLog;
	}

	private JSplitPane getSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = UIFactory.createJSplitPane();
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane.setRightComponent(getJScrollPaneTraceLog());
			// In a vertical split the left component is the top pane and the right one the bottom.
			// The large divider location pushes the divider to the bottom limit, so the dialog
			// opens showing only the filtered lines.
			jSplitPane.setLeftComponent(getPanelFilteredLog());
			jSplitPane.setDividerSize(3);
			jSplitPane.setDividerLocation(10000);
			jSplitPane.setContinuousLayout(true);
		}
		return jSplitPane;
	}

	private JButton getBtnShowAll() {
		if (btnShowAll == null) {
			btnShowAll = UIFactory.createJButton(I18n.get("RestoreWizard.Button_Show_Trace_log"));
			btnShowAll.setBorderPainted(false);
			btnShowAll.setIcon(JideIconsFactory.getImageIcon("jide/direction_down.gif"));
			btnShowAll.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					// The first click moves the divider to 150 px, revealing the trace log below,
					// and relabels the button; the next click collapses it again.
					if (splitterExpanded) {
						getSplitPane().setDividerLocation(150);
						btnShowAll.setText(I18n.get("RestoreWizard.Button_Hide_Trace_log"));
					} else {
						getSplitPane().setDividerLocation(10000);
						btnShowAll.setText(I18n.get("RestoreWizard.Button_Show_Trace_log"));
					}
					splitterExpanded = !splitterExpanded;
				}
			});
		}
		return btnShowAll;
	}

	public boolean isCopyFilesMode() {
		return this.filterOutputForCommandSMCopyFiles;
	}

	/**
	 * Affects only lines added after the call; setMessage or append must follow for the new
	 * pattern to be used.
	 */
	public void setCopyFilesMode(boolean copyFilesMode) {
		this.filterOutputForCommandSMCopyFiles = copyFilesMode;
	}

}
