/*
 * Lets the user search a backup listing on a remote server for a text pattern and pick matching
 * paths to hand back to the restore wizard. Pressing Search, or Enter in the field, calls
 * execute_search. It sends a restore listing command through SesamRemoteShell, parses each quoted
 * path and its type letter from the reply into DataLine rows, and fills the list. If the pattern
 * holds non-ASCII characters, a second query with a re-encoded pattern adds to the same results.
 * Each row keeps its own check state, separate from the JList highlight: Space or a click in the
 * left strip toggles it, and CheckListCellRenderer draws it. OK gathers the checked paths, asks
 * for confirmation above 24, passes them to the parent's transferSelection and closes the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SearchDialog extends JDialog {

	// constants
	final char dir = 'd';

	/**
	 * Type letter for a file row; DataLine.isFile compares against it.
	 */
	final char file = 'f';

	// member variables
	String task = null;
	/**
	 * task, date and cnt are set only by the five-argument constructor and go unchanged into the
	 * remote listing command, cnt with "/s" appended.
	 */
	String date = null;
	String cnt = null;
	String sTitle = LocalStrings.getString("SearchDialog.Title_Restore_wizard_searching"); //$NON-NLS-1$
	/**
	 * Last pattern searched, compared with the raw field text to skip repeat searches; after a
	 * search it can hold the re-encoded second pattern rather than the typed one, and then the
	 * next press searches again.
	 */
	String searchString = null;
	LocalDBConns dbConnection;
	RestoreWizard parent;

	public SearchDialog(RestoreWizard parent) {
		super(parent);
		this.parent = parent;
		setTitle(LocalStrings.getString("SearchDialog.Title_Restore_wizard_searching")); //$NON-NLS-1$
		getContentPane().setLayout(new BorderLayout(0, 0));
		// Content size; addNotify later grows the window by its insets so the content area keeps
		// 440x300.
		setSize(440, 300);
		setVisible(false);
		// Alignment 1 is FlowLayout.CENTER; with a layout manager installed, the setBounds calls
		// below are replaced whenever the container is laid out.
		upperPanel1.setLayout(new FlowLayout(1, 5, 5));
		getContentPane().add("North", upperPanel1); //$NON-NLS-1$
		upperPanel1.setBounds(0, 0, 440, 35);
		JLabel1.setText(LocalStrings.getString("SearchDialog.Suchmuster_3")); //$NON-NLS-1$
		upperPanel1.add(JLabel1);
		JLabel1.setForeground(Color.black);
		JLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
		JLabel1.setBounds(55, 10, 67, 15);
		searchTextField.setColumns(16);
		upperPanel1.add(searchTextField);
		searchTextField.setBounds(127, 8, 176, 19);
		searchButton.setText(LocalStrings.getString("SearchDialog.Button_Search")); //$NON-NLS-1$
		searchButton.setActionCommand("Suchen"); //$NON-NLS-1$
		upperPanel1.add(searchButton);
		searchButton.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
		searchButton.setBounds(308, 5, 77, 25);
		// Alignment 2 is FlowLayout.RIGHT, so the buttons sit at the right edge in the order
		// Reset, OK, Cancel.
		buttonPanel.setLayout(new FlowLayout(2, 5, 5));
		getContentPane().add("South", buttonPanel); //$NON-NLS-1$
		buttonPanel.setBounds(0, 265, 440, 35);
		Clear.setText(LocalStrings.getString("SearchDialog.Button_Reset")); //$NON-NLS-1$
		// All three buttons share this action command; SymAction dispatches on the event source,
		// so the command text never tells them apart.
		Clear.setActionCommand("Abbruch"); //$NON-NLS-1$
		buttonPanel.add(Clear);
		Clear.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
		Clear.setBounds(196, 5, 99, 25);
		OK.setText(LocalStrings.getString("SearchDialog.Button_Ok")); //$NON-NLS-1$
		OK.setActionCommand("Abbruch"); //$NON-NLS-1$
		buttonPanel.add(OK);
		OK.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
		OK.setBounds(300, 5, 51, 25);
		Cancel.setText(LocalStrings.getString("SearchDialog.Button_Cancel")); //$NON-NLS-1$
		Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
		Cancel.setBounds(356, 5, 79, 25);
		innerPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", innerPanel); //$NON-NLS-1$
		innerPanel.setBounds(0, 35, 440, 230);
		infoTextField.setEditable(false);
		infoTextField.setHorizontalAlignment(SwingConstants.CENTER);
		innerPanel.add("North", infoTextField); //$NON-NLS-1$
		infoTextField.setForeground(Color.black);
		infoTextField.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
		infoTextField.setBounds(0, 0, 440, 19);
		JScrollPane1.setOpaque(true);
		innerPanel.add("Center", JScrollPane1); //$NON-NLS-1$
		JScrollPane1.setBounds(0, 10, 440, 201);
		JScrollPane1.getViewport().add(searchList);
		searchList.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
		searchList.setBounds(0, 0, 437, 198);
		statusTextField.setEditable(false);
		statusTextField.setHorizontalAlignment(SwingConstants.CENTER);
		statusTextField.setScrollOffset(14);
		innerPanel.add("South", statusTextField); //$NON-NLS-1$
		statusTextField.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
		statusTextField.setBounds(0, 211, 440, 19);

		// register listeners
		SymAction lSymAction = new SymAction();
		// One SymAction serves all four buttons; one SymKey serves both the text field and the
		// list and routes by source.
		Cancel.addActionListener(lSymAction);
		searchButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymKey aSymKey = new SymKey(this);
		searchTextField.addKeyListener(aSymKey);
		searchList.addKeyListener(aSymKey);
		SymMouse aSymMouse = new SymMouse(this);
		searchList.addMouseListener(aSymMouse);
		Clear.addActionListener(lSymAction);
		OK.addActionListener(lSymAction);
		// A single renderer instance paints every row, so it must reset colours, text, icon and
		// border on each call.
		CheckListCellRenderer renderer = new CheckListCellRenderer(this);
		searchList.setCellRenderer(renderer);
		// Centers using the 440x300 size set above, before addNotify adds the insets.
		centerScreen();
	}

	public SearchDialog() {
		// Leaves parent, dbConnection, task, date and cnt null; execute_search and
		// OK_actionPerformed read parent, and execute_search uses dbConnection.
		this((RestoreWizard) null);
	}

	public SearchDialog(RestoreWizard parent, String task, String date, String cnt, LocalDBConns dbConnection) {
		// this(parent) builds the whole UI; dbConnection must be non-null here because its server
		// name goes into the title.
		this(parent);
		this.parent = parent;
		this.dbConnection = dbConnection;
		this.task = task;
		this.date = date;
		this.cnt = cnt;

		setTitle(sTitle + LocalStrings.getString("SearchDialog.Title_Server") + dbConnection.getServerName() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Centers the dialog on the screen.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920x1080 screen a 440x300 dialog lands at (740, 390).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Notify frame that it has been added to a container		 
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify
		Dimension size = getSize();
		// Creating the native peer is what makes getInsets report the real decoration sizes.
		super.addNotify();
		// Guard so the insets are added only once, even if the peer is created again after dispose
		// and a later show.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: with insets top 26 and left, right, bottom 4 each, 440x300 becomes 448x330.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	JPanel upperPanel1 = new JPanel();
	JLabel JLabel1 = new JLabel();
	JTextField searchTextField = new JTextField();
	JButton searchButton = new JButton();
	JPanel buttonPanel = new JPanel();
	JButton Clear = new JButton();
	JButton OK = new JButton();
	JCancelButton Cancel = new JCancelButton();
	JPanel innerPanel = new JPanel();
	JTextField infoTextField = new JTextField();
	JScrollPane JScrollPane1 = new JScrollPane();
	JList<DataLine> searchList = new JList<DataLine>();
	JTextField statusTextField = new JTextField();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Matches by object identity against the four button fields.
			if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == searchButton)
				searchButton_actionPerformed(event);
			else if (object == Clear)
				Clear_actionPerformed(event);
			else if (object == OK)
				OK_actionPerformed(event);
		}
	}

	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			// Any exception from dispose is ignored.
			this.dispose();
		} catch (Exception e) {
		}
	}

	void searchButton_actionPerformed(java.awt.event.ActionEvent event) {
		// Passed by value, so each execute_search call counts its own parsed lines from zero and
		// this variable stays 0.
		int count = 0;

		// Both search passes append to this one vector, so matches for the typed and the
		// re-encoded pattern appear together.
		Vector<DataLine> resultVector = new Vector<DataLine>();
		boolean searched = false;

		// The old cursor is restored after the try/catch, so it comes back even when a search
		// throws.
		Cursor lastCursor = getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		searchButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		infoTextField.setText(""); //$NON-NLS-1$
		statusTextField.setText(""); //$NON-NLS-1$
		this.repaint();
		try {
			// If the text is what we searched last time, then don't search again
			if (!searchTextField.getText().equals(searchString)) {
				// Set before the empty check, so an empty pattern still replaces the list with the
				// empty vector.
				searched = true;
				// Stored trimmed while the comparison above uses the untrimmed text, so "abc "
				// after "abc" searches again.
				searchString = searchTextField.getText().trim();
				if (searchString.length() == 0) {
					JOptionPane.showMessageDialog(parent, LocalStrings.getString("SearchDialog.Dialog_Please_enter_a_search_pattern"), sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					searchTextField.requestFocus();
				} else {
					if (Trace.actLevel >= 7) {
						MessageView.trace("1st search string=" + searchString); //$NON-NLS-1$
					}
					execute_search(resultVector, count, searchString);

					// Try prospective conversion
					Charset charsetIso = Charset.forName("ISO-8859-1"); //$NON-NLS-1$
					String oldSearchString = searchString;
					try {
						// Reads the UTF-8 bytes as ISO-8859-1, one char per byte: 'ä' is bytes C3
						// A4 and becomes the two chars 'Ã' and '¤'. Pure ASCII comes back
						// unchanged, so only patterns with other characters trigger the second
						// query.
						ByteBuffer bbuf = ByteBuffer.wrap(searchString.getBytes("UTF-8")); //$NON-NLS-1$
						CharBuffer cbuf = charsetIso.decode(bbuf);
						searchString = cbuf.toString();
						if (oldSearchString.equals(searchString)) {
							if (Trace.actLevel >= 7) {
								MessageView.trace("No 2nd search bcs. search string unchanged"); //$NON-NLS-1$
							}
						} else {
							if (Trace.actLevel >= 7) {
								MessageView.trace("2nd search string=" + searchString); //$NON-NLS-1$
							}
							execute_search(resultVector, count, searchString);
						}
					} catch (Exception e) {
						if (Trace.actLevel >= 7) {
							// An encoding failure only skips the second pass; results of the first
							// pass stay.
							MessageView.trace("No 2nd search bcs. of "+e); //$NON-NLS-1$
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// Only a pass that actually searched replaces the model; an unchanged pattern keeps the
		// current rows and their check marks.
		if (searched)
			searchList.setListData(resultVector);

		// Refresh the list later on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				searchList.revalidate();
				searchList.repaint();
			}
		});

		this.setCursor(lastCursor);
		searchButton.setCursor(lastCursor);

	}

	/**
	 * Unchecks every row and clears the highlight; the rows themselves stay in the list.
	 */
	void Clear_actionPerformed(java.awt.event.ActionEvent event) {
		int i;
		DataLine data;

		for (i = 0; i < searchList.getModel().getSize(); i++) {
			data = (DataLine) searchList.getModel().getElementAt(i);
			data.setSelected(false);
		}
		searchList.clearSelection();
		searchList.repaint();
	}

	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		int i;
		Vector<String> v = new Vector<String>();

		DataLine data;

		// Collects checked rows by their own DataLine state, not the JList highlight, in list
		// order.
		for (i = 0; i < searchList.getModel().getSize(); i++) {
			data = (DataLine) searchList.getModel().getElementAt(i);
			if (data.isSelected()) {
				v.addElement(data.getText());
			}
		}
		int anz = v.size();

		if (Trace.actLevel >= 7) {
			MessageView.trace("SearchDialog: got " + anz + " selected items"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		String veryString = ""; //$NON-NLS-1$
		// Above 99 an extra word is added to the prompt: 30 checked rows ask without it, 150 ask
		// with it.
		if (anz > 99)
			veryString = LocalStrings.getString("SearchDialog._Very"); //$NON-NLS-1$

		// Confirmation is asked only above 24; up to 24 rows transfer at once.
		if (anz > 24) {
			int ret;
			// Ask if the user _really_ wants to select so many entries
			String string1 = LocalStrings.getString("SearchDialog._Yes"); //$NON-NLS-1$
			String string2 = LocalStrings.getString("SearchDialog._No"); //$NON-NLS-1$
			// "Yes" sits at index 0 (YES_OPTION) and "No" at index 1 (NO_OPTION); "No" is the
			// default choice.
			Object[] options = { string1, string2 };
			String anzString = String.valueOf(anz);
			ret = JOptionPane.showOptionDialog(parent, LocalStrings.getString("SearchDialog.Dialog_You_have_selected") + veryString + LocalStrings.getString("SearchDialog.Dialog_much_entries") + anzString + ").\n" + LocalStrings.getString("SearchDialog.Dialog_The_transfer_to_the_selection_tree_may") + LocalStrings.getString("SearchDialog.Dialog_Be_time_consuming") + LocalStrings.getString("SearchDialog.Dialog_Do_you_really_want_to_go_on_with_this_selection"), LocalStrings.getString("SearchDialog.Dialog_Confirm_selection"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2); //$NON-NLS-4$ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Only the No button returns here; closing the prompt yields CLOSED_OPTION and the
			// transfer goes ahead.
			if (ret == JOptionPane.NO_OPTION)
				return;
		}

		Cursor lastCursor = getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The wait cursor covers the hand-over to the parent, which must be non-null; the dialog
		// closes only after the transfer returns.
		parent.transferSelection(v);
		this.setCursor(lastCursor);

		try {
			this.dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * Static adapter holding the dialog explicitly so it can compare the event source with it.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final SearchDialog searchDialog;

		SymWindow(SearchDialog searchDialog) {
			this.searchDialog = searchDialog;
		}

		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == searchDialog)
				searchDialog.SearchDialog_windowOpened(event);
		}
	}

	void SearchDialog_windowOpened(WindowEvent event) {
		try {
			// Pre-fills the field with the pattern Globals keeps under this key, if it is
			// non-empty; otherwise the field keeps its text. Exceptions are ignored so the dialog
			// still opens.
			String clippedPattern = Globals.getClipped("clippedPattern"); //$NON-NLS-1$
			if (clippedPattern != null && clippedPattern.length() > 0) {
				searchTextField.setText(clippedPattern);
			}
			searchTextField.requestFocus();
		} catch (Exception e) {
		}
	}

	static class SymKey extends java.awt.event.KeyAdapter {
		private final SearchDialog searchDialog;

		SymKey(SearchDialog searchDialog) {
			this.searchDialog = searchDialog;
		}

		public void keyPressed(KeyEvent event) {
			Object object = event.getSource();
			if (object == searchDialog.searchTextField)
				searchDialog.searchTextField_keyPressed(event);
			else if (object == searchDialog.searchList)
				searchDialog.searchList_keyPressed(event);
		}
	}

	void searchTextField_keyPressed(KeyEvent event) {
		// Enter goes through doClick, so it takes exactly the Search button path.
		if (event.getKeyChar() == '\n') {
			searchButton.doClick();
		}
	}

	void searchList_keyPressed(KeyEvent event) {
		// check/ uncheck with SPACE
		if (event.getKeyChar() == ' ') {
			// Toggles the check state of all highlighted rows, not only the focused one.
			doCheck();
		}
	}

	/**
	 * Draws each row as a check box and a labelled icon laid out from the left.
	 */
	static class CheckListCellRenderer extends JPanel implements ListCellRenderer {
		protected JCheckBox check;
		protected JLabel label;
		protected Icon directoryIcon;
		protected Icon fileIcon;
		protected Border noFocusBorder;

		private final SearchDialog searchDialog;

		public CheckListCellRenderer(SearchDialog searchDialog) {
			super();

			this.searchDialog = searchDialog;
			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
			this.setOpaque(true);
			add(check = new JCheckBox());
			add(label = new JLabel());
			check.setBackground(UIManager.getColor("Tree.textBackground")); //$NON-NLS-1$
			this.setBorder(noFocusBorder);
			this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			this.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$

			// Use Windows icons only in Windows LAF, else use BasicLookAndFeel icons
			if ((UIManager.getLookAndFeel().getName()).equals("Windows")) { //$NON-NLS-1$
				// Under a look and feel named "Windows" the file icon comes from the application's
				// own image set; elsewhere it is the tree leaf icon.
				fileIcon = new ImageIcon(ImageIcons.getImage("new")); //$NON-NLS-1$

			} else {
				fileIcon = (Icon) UIManager.getIcon("Tree.leafIcon"); //$NON-NLS-1$
			}
			// Directories always use the tree's closed-folder icon.
			directoryIcon = (Icon) UIManager.getIcon("Tree.closedIcon"); //$NON-NLS-1$

		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
				// Highlighted label text is forced to white rather than the list's selection
				// foreground.
				label.setForeground(Color.white);
				check.setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
				label.setForeground(list.getForeground());
				check.setBackground(list.getBackground());
			}

			DataLine data = (DataLine) value;
			// The check box mirrors the row's own state, not isSelected, so highlight and check
			// stay independent.
			check.setSelected(data.isSelected());
			label.setText(data.getText());

			Icon icon;
			// Get the correct icon

			if (data.isFile()) {
				icon = fileIcon;
			} else {
				icon = directoryIcon;
			}
			label.setIcon(icon);

			setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
			// The focused row gets the look and feel's focus border; others get the 1-pixel empty
			// border so row height does not shift.
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder); //$NON-NLS-1$
			return this;
		}
	}

	/**
	 * Inverts each highlighted row on its own: with three highlighted, two checked and one not,
	 * the result is one checked and two unchecked.
	 */
	protected void doCheck() {
		int[] indices = searchList.getSelectedIndices();
		DataLine data;
		for (int i = 0; i < indices.length; i++) {
			data = (DataLine) searchList.getModel().getElementAt(indices[i]);
			data.invertSelected();
		}
		searchList.repaint();
	}

	/**
	 * An inner, non-static class because isFile reads the enclosing dialog's file constant.
	 */
	class DataLine {
		protected String f_name;
		protected char f_type;
		protected boolean f_selected;

		/**
		 * Rows start unchecked.
		 */
		public DataLine(String name, char type) {
			f_name = name;
			f_selected = false;
			f_type = type;
		}

		public String getText() {
			return f_name;
		}
		
		public char getType() {
			return f_type;
		}

		public boolean isFile() {
			return (f_type == file);
		}

		public void setSelected(boolean selected) {
			f_selected = selected;
		}
		
		public void invertSelected() {
			f_selected = !f_selected;
		}
		
		public boolean isSelected() {
			return f_selected;
		}
	}

	static class SymMouse extends java.awt.event.MouseAdapter {
		private final SearchDialog searchDialog;

		SymMouse(SearchDialog searchDialog) {
			this.searchDialog = searchDialog;
		}

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == searchDialog.searchList)
				searchDialog.searchList_mouseClicked(event);
		}
	}

	void searchList_mouseClicked(MouseEvent event) {
		// a click on the check box area toggles the selection
		if (event.getX() < 20) {
			// X below 20 covers the check box at the row's left; by mouseClicked the press has
			// already updated the highlight, so the clicked row is among those toggled.
			doCheck();
		}
	}

	/**
	 * Runs one remote listing query on the calling thread and appends one DataLine per parsed
	 * reply line to resultVector; count only feeds the status text and trace.
	 */
	private void execute_search(Vector<DataLine> resultVector, int count, String searchString) {
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		String result = null;
		char QUOTATIONMARKS = '"';
		String helpvar = null;

		String taskArg = task;
		if (parent.isMailBackup) {
			// Mail backups pass the task with a "-mail " prefix in the same argument.
			taskArg = "-mail " + task; //$NON-NLS-1$
		}

		srs.makeCommandString("S", "restoreListing", taskArg, date, cnt + "/s", searchString, "***", "", "", ""); //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		// The whole reply arrives as one string, split into lines below.
		result = srs.callRemoteShellIso();
		if (Trace.actLevel >= 7) {
			MessageView.trace("SearchDialog: RemoteShellIso returned: " + result); //$NON-NLS-1$
		}
		// A reply starting with this text skips parsing and leaves count at the value passed in,
		// so the zero-result texts below apply.
		if (!result.startsWith("Total: 0 matches")) { //$NON-NLS-1$
			infoTextField.setText(LocalStrings.getString("SearchDialog.Textfield_The_search_pattern_was_found_in_following_paths")); //$NON-NLS-1$

			String line = null;
			String name = ""; //$NON-NLS-1$
			char type = file;
			String delim = "\n"; //$NON-NLS-1$
			int iLast = 0;

			// StringTokenizer skips consecutive newlines, so empty lines never reach the loop.
			StringTokenizer smallString = new StringTokenizer(result, delim);

			while (smallString.hasMoreTokens()) {
				line = smallString.nextToken();

				iLast = line.lastIndexOf("\""); //$NON-NLS-1$

				if (Trace.actLevel >= 7) {
					MessageView.trace("index: " + iLast + "; line: " + line); //$NON-NLS-1$ //$NON-NLS-2$
				}

				// Lines without a double quote carry no path and are skipped.
				if (iLast == -1)
					continue;

				// For the line "/data/a.txt" f, iLast is 12, name is /data/a.txt, and the type is
				// the char two past the quote, 'f'. With fewer than two chars after the last
				// quote, substring throws. The exception leaves this method and is swallowed in
				// searchButton_actionPerformed, which keeps the rows already added.
				name = line.substring(1, iLast);
				type = line.substring(iLast + 1, iLast + 3).charAt(1);

				if (Trace.actLevel >= 7) {
					MessageView.trace("name: " + name + ", type " + type); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}

				if (Trace.actLevel >= 7) {
					MessageView.trace("before convert path="+name); //$NON-NLS-1$
				}
				// from ISO-8859-1 to UTF-8
				Charset charsetIso  = Charset.forName("ISO-8859-1"); //$NON-NLS-1$
				Charset charsetUtf8 = Charset.forName("UTF-8"); //$NON-NLS-1$
				// Undoes a byte-per-char reading by encoding name as ISO-8859-1 and decoding the
				// bytes as UTF-8, so 'Ã' '¤' becomes 'ä'. A fresh decoder reports malformed input,
				// so a name whose bytes are not valid UTF-8 throws and keeps its text as received.
				CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
				try {
					ByteBuffer bbuf = charsetIso.encode(name);
					CharBuffer cbuf = decoderUtf8.decode(bbuf);
					name = cbuf.toString();
				} catch (Exception e) {
					if (Trace.actLevel >= 7) {
						MessageView.trace("Do not convert bcs. of exception "+e); //$NON-NLS-1$
					}
				}
				if (Trace.actLevel >= 7) {
					MessageView.trace("after convert path="+name); //$NON-NLS-1$
				}

				DataLine data = new DataLine(name, type);
				resultVector.addElement(data);
				count++;
			}
			// Shows only this call's count; a second pass overwrites it with its own.
			statusTextField.setText(LocalStrings.getString("SearchDialog.Textfield_Found") + count); //$NON-NLS-1$
		}
		// Also reached when lines were returned but none held a quote.
		if (count == 0) {
			infoTextField.setText(LocalStrings.getString("SearchDialog.Textfield_Searching_completed")); //$NON-NLS-1$
			statusTextField.setText(LocalStrings.getString("SearchDialog.Textfield_Found_zero")); //$NON-NLS-1$
		}
		if (Trace.actLevel >= 7) {
			MessageView.trace("SearchDialog: found:" + count + " matches"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Returns a fixed version-control keyword string.
	 */
	String getCVSId() {
		return "$Id: SearchDialog.java,v 1.12 2005/06/15 09:29:15 devuser Exp $";
	}
}
