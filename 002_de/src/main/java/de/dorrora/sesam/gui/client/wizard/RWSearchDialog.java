/*
 * Shows a search dialog for the restore wizard. It runs a "restoreListing" remote shell command
 * for the wizard's task, date and cnt, lists each hit as a checkable row, and hands the checked
 * names back through parent.transferSelection. The Search button or Enter calls
 * searchButton_actionPerformed, which calls execute_search to fill a vector of DataLine rows;
 * CheckListCellRenderer then draws them. Space or a click near the left edge toggles rows through
 * doCheck. Reset clears all checks, and OK collects them. Searching needs the five-argument
 * constructor, because execute_search reads dbConnection, task, date and cnt and calls methods on
 * a non-null parent.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * dialog for RestoreWizard to search for restore items (files, folders) within chosen client and
 * version
 */
public class RWSearchDialog extends JDialog {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Type codes that execute_search reads from each listing line; DataLine.isFile compares only
	 * against file, so any other code is drawn as a directory.
	 */
	final char		dir				= 'd';
	final char		file			= 'f';
	String			task			= null;
	String			date			= null;
	String			cnt				= null;
	String			sTitle			= RWStrings
			.getString("RWSearchDialog.Title_Restore_wizard_searching");								//$NON-NLS-1$
	/**
	 * Last pattern taken up by a search, stored trimmed and possibly re-decoded; it is reset to
	 * null when a search throws, so the same text can then be retried.
	 */
	String			searchString	= null;
	LocalDBConns	dbConnection;
	RestoreWizard	parent;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * constructor with the owning wizard
	 * 
	 * @param owner
	 */
	public RWSearchDialog(RestoreWizard owner) {
		// The component fields declared below the constructors are already initialized here,
		// because field initializers run right after super returns and before this body.
		super(owner);
		parent = owner;
		setTitle(RWStrings
				.getString("RWSearchDialog.Title_Restore_wizard_searching"));							//$NON-NLS-1$
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(440, 300);
		setVisible(false);
		upperPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("North", upperPanel1); //$NON-NLS-1$
		upperPanel1.setBounds(0, 0, 440, 35);
		JLabel1.setText(RWStrings.getString("RWSearchDialog.Suchmuster_3")); //$NON-NLS-1$
		upperPanel1.add(JLabel1);
		JLabel1.setForeground(java.awt.Color.black);
		JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		JLabel1.setBounds(55, 10, 67, 15);
		searchTextField.setColumns(16);
		upperPanel1.add(searchTextField);
		searchTextField.setBounds(127, 8, 176, 19);
		searchButton.setText(RWStrings.getString("RWSearchDialog.Button_Search")); //$NON-NLS-1$
		// Actions are dispatched by event source in SymAction, not by command string, so the
		// shared "Abbruch" command on Reset, OK and Cancel does not matter.
		searchButton.setActionCommand("Suchen"); //$NON-NLS-1$
		upperPanel1.add(searchButton);
		searchButton.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		searchButton.setBounds(308, 5, 77, 25);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel); //$NON-NLS-1$
		buttonPanel.setBounds(0, 265, 440, 35);
		Clear.setText(RWStrings.getString("RWSearchDialog.Button_Reset")); //$NON-NLS-1$
		Clear.setActionCommand("Abbruch"); //$NON-NLS-1$
		buttonPanel.add(Clear);
		Clear.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Clear.setBounds(196, 5, 99, 25);
		OK.setText(RWStrings.getString("RWSearchDialog.Button_Ok")); //$NON-NLS-1$
		OK.setActionCommand("Abbruch"); //$NON-NLS-1$
		buttonPanel.add(OK);
		OK.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		OK.setBounds(300, 5, 51, 25);
		Cancel.setText(RWStrings.getString("RWSearchDialog.Button_Cancel")); //$NON-NLS-1$
		Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Cancel.setBounds(356, 5, 79, 25);
		innerPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", innerPanel); //$NON-NLS-1$
		innerPanel.setBounds(0, 35, 440, 230);
		infoTextField.setEditable(false);
		infoTextField.setHorizontalAlignment(SwingConstants.CENTER);
		innerPanel.add("North", infoTextField); //$NON-NLS-1$
		infoTextField.setForeground(java.awt.Color.black);
		infoTextField.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		infoTextField.setBounds(0, 0, 440, 19);
		JScrollPane1.setOpaque(true);
		innerPanel.add("Center", JScrollPane1); //$NON-NLS-1$
		JScrollPane1.setBounds(0, 10, 440, 201);
		JScrollPane1.getViewport().add(searchList);
		searchList.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		searchList.setBounds(0, 0, 437, 198);
		statusTextField.setEditable(false);
		statusTextField.setHorizontalAlignment(SwingConstants.CENTER);
		statusTextField.setScrollOffset(14);
		innerPanel.add("South", statusTextField); //$NON-NLS-1$
		statusTextField.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		statusTextField.setBounds(0, 211, 440, 19);
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		searchButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymKey aSymKey = new SymKey();
		searchTextField.addKeyListener(aSymKey);
		searchList.addKeyListener(aSymKey);
		SymMouse aSymMouse = new SymMouse();
		searchList.addMouseListener(aSymMouse);
		Clear.addActionListener(lSymAction);
		OK.addActionListener(lSymAction);
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		searchList.setCellRenderer(renderer);
		// A stored window position is used when Placer.retrieveBounds reports one; otherwise the
		// dialog is centered with its initial 440x300 size.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	/**
	 * constructor with null as owner
	 */
	public RWSearchDialog() {
		this((RestoreWizard) null);
	}

	/**
	 * set up with parameters needed as defaults
	 * 
	 * @param owner
	 * @param task
	 * @param date
	 * @param cnt
	 * @param connection
	 */
	public RWSearchDialog(RestoreWizard owner, String task, String date, String cnt, LocalDBConns connection) {
		// connection must be non-null here, since its serverName goes into the title and
		// execute_search later builds the remote shell from it.
		this(owner);
		parent = owner;
		dbConnection = connection;
		this.task = task;
		this.date = date;
		this.cnt = cnt;
		setTitle(sTitle
				+ RWStrings.getString("RWSearchDialog.Title_Server_") + connection.serverName + "]"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * centralizes this dialog
	 */
	public void centerScreen() {
		// Centers by halving the free space on each axis; for example, a 1920x1080 screen and a
		// 440x300 dialog give the location (740, 390).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Container#addNotify()
	 */
	@Override
	public void addNotify() {
		// Similar to Window.pack, except the contents of the dialog
		// are taken into account, but padding for the borders, title bar,
		// etc.. is not.
		Dimension size = getSize();

		// Insets are only known once the native peer exists, so the size is read before
		// super.addNotify and enlarged afterwards.
		super.addNotify();

		// The flag makes the inset padding happen only once, even if addNotify runs again after
		// the dialog is disposed and shown anew.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	boolean			frameSizeAdjusted	= false;
	JPanel			upperPanel1			= new JPanel();
	JLabel			JLabel1				= new JLabel();
	JTextField		searchTextField		= new JTextField();
	JButton			searchButton		= new JButton();
	JPanel			buttonPanel			= new JPanel();
	JButton			Clear				= new JButton();
	JButton			OK					= new JButton();
	JCancelButton	Cancel				= new JCancelButton();
	JPanel			innerPanel			= new JPanel();
	JTextField		infoTextField		= new JTextField();
	JScrollPane		JScrollPane1		= new JScrollPane();
	JList			searchList			= new JList();
	JTextField		statusTextField		= new JTextField();

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Routes each button to its handler by identity; a source that matches none of the
			// four buttons is ignored.
			if (object == RWSearchDialog.this.Cancel)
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
			// Bounds are saved before dispose, so the next dialog can reopen at this position;
			// exceptions from either call are swallowed.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	void searchButton_actionPerformed(java.awt.event.ActionEvent event) {
		int count = 0;
		Vector resultVector = new Vector();
		boolean searched = false;
		Cursor lastCursor = getCursor();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		searchButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		infoTextField.setText(""); //$NON-NLS-1$
		statusTextField.setText(""); //$NON-NLS-1$
		repaint();
		try {
			// The raw field text is compared with the stored, trimmed pattern, so clicking Search
			// again with unchanged text repeats nothing and leaves the list as it is. An empty
			// field after an empty search is also skipped, without a second message.
			if (!searchTextField.getText().equals(searchString)) {
				searched = true;
				searchString = searchTextField.getText().trim();
				if (searchString.length() == 0) {
					JXOptionPane
							.showMessageDialog(
									parent,
									RWStrings
											.getString("RWSearchDialog.Dialog_Please_enter_a_search_pattern"), //$NON-NLS-1$
									sTitle, JXOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					searchTextField.requestFocus();
				} else {
					// execute_search appends to resultVector, so hits from both the first and the
					// second search end up in one list.
					execute_search(resultVector, count, searchString);

					// The pattern's UTF-8 bytes are read back as ISO-8859-1 characters. A pure
					// ASCII pattern comes out unchanged and gets no second search, while "ä" (two
					// UTF-8 bytes) becomes two Latin-1 characters and triggers one.
					Charset charsetIso = Charset.forName("ISO-8859-1"); //$NON-NLS-1$
					String oldSearchString = searchString;
					try {
						ByteBuffer bbuf = ByteBuffer.wrap(searchString.getBytes("UTF-8")); //$NON-NLS-1$
						CharBuffer cbuf = charsetIso.decode(bbuf);
						searchString = cbuf.toString();
						if (oldSearchString.equals(searchString)) {
							sesamLogger.debug("No 2nd search bcs. search string unchanged"); //$NON-NLS-1$
						}
						else {
							sesamLogger.debug("2nd search string=" + searchString); //$NON-NLS-1$
							execute_search(resultVector, count, searchString);
						}
					} catch (Exception e) {
						sesamLogger.warn("No 2nd search bcs. of " + e); //$NON-NLS-1$
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a malformed listing line in execute_search, forgets the
			// pattern so the next click searches again.
			searchString = null;
		}
		// This runs even after an exception or an empty pattern whenever the pattern was taken up,
		// so the list then shows exactly this call's results.
		if (searched)
			searchList.setListData(resultVector);
		// Revalidation and repaint are queued on the event thread, so the list is redrawn after
		// this handler returns and the new model is in place.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				searchList.revalidate();
				searchList.repaint();

			}
		});
		setCursor(lastCursor);
		searchButton.setCursor(lastCursor);
	}

	void Clear_actionPerformed(java.awt.event.ActionEvent event) {
		// Unchecks every row in the current model, not only the highlighted ones, then drops the
		// list's highlight selection.
		for (int i = 0; i < searchList.getModel().getSize(); i++) {
			DataLine data = (DataLine) searchList.getModel().getElementAt(i);
			data.setSelected(false);
		}
		searchList.clearSelection();
		searchList.repaint();
	}

	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		Vector v = new Vector();

		// Only rows whose check flag is set are returned, whatever rows are highlighted in the
		// list.
		for (int i = 0; i < searchList.getModel().getSize(); i++) {
			DataLine data = (DataLine) searchList.getModel().getElementAt(i);

			if (data.isSelected()) {
				String s = data.getText();

				v.addElement(s);
			}
		}
		int anz = v.size();
		String veryString = ""; //$NON-NLS-1$
		// More than 99 checked rows adds an extra word to the warning, and more than 24 asks for
		// confirmation first.
		if (anz > 99)
			veryString = RWStrings
					.getString("RWSearchDialog._Very"); //$NON-NLS-1$
		if (anz > 24) {
			Object[] options = {RWStrings.getString("RWSearchDialog._Yes"), RWStrings.getString("RWSearchDialog._No")}; //$NON-NLS-1$ //$NON-NLS-2$
			String anzString = String.valueOf(anz);
			int ret = JXOptionPane.showOptionDialog(parent,
					RWStrings.getString("RWSearchDialog.Dialog_You_have_selected") + veryString //$NON-NLS-1$
							+ RWStrings
									.getString("RWSearchDialog.Dialog_much_entries") + anzString + ").\n" //$NON-NLS-1$ //$NON-NLS-2$
							+ RWStrings
									.getString("RWSearchDialog.Dialog_The_transfer_to_the_selection_tree_may") //$NON-NLS-1$
							+ RWStrings
									.getString("RWSearchDialog.Dialog_Be_time_consuming") + RWStrings //$NON-NLS-1$
									.getString("RWSearchDialog.Dialog_Do_you_really_want_to_go_on_with_this_selection"), //$NON-NLS-1$
					RWStrings
							.getString("RWSearchDialog.Dialog_Confirm_selection"), JXOptionPane.YES_NO_OPTION,//$NON-NLS-1$ 
					JXOptionPane.QUESTION_MESSAGE, null, options,
					RWStrings.getString("RWSearchDialog._No")); //$NON-NLS-1$
			// A return of 1 is the index of the No option, which keeps the dialog open with its
			// checks intact.
			if (ret == 1)
				return;
		}
		Cursor lastCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Hands the checked names to the wizard under a wait cursor; the dialog is then closed
		// with its bounds saved, as in Cancel.
		parent.transferSelection(v);
		setCursor(lastCursor);
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RWSearchDialog.this)
				SearchDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RWSearchDialog.this)
				SearchDialog_windowClosing(event);
		}
	}

	void SearchDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			// Pre-fills the pattern from a value kept under "clippedPattern" by Globals, but only
			// when it is non-empty.
			String clippedPattern = Globals.getClipped("clippedPattern"); //$NON-NLS-1$
			if (clippedPattern != null && clippedPattern.length() > 0)
				searchTextField.setText(clippedPattern);
			searchTextField.requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * window closing method
	 * 
	 * @param event
	 */
	public void SearchDialog_windowClosing(java.awt.event.WindowEvent event) {
		// Closing by the window frame saves bounds like Cancel and OK do before disposing.
		doDisposeAction();
		try {
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * set action for window closing
	 */
	void doDisposeAction() {
		Placer.saveBounds(this);
	}

	class SymKey extends java.awt.event.KeyAdapter {
		@Override
		public void keyPressed(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == searchTextField)
				searchTextField_keyPressed(event);
			else if (object == searchList)
				searchList_keyPressed(event);
		}
	}

	void searchTextField_keyPressed(java.awt.event.KeyEvent event) {
		// Enter in the pattern field acts like the Search button, going through the same action
		// handler.
		if (event.getKeyChar() == '\n')
			searchButton.doClick();
	}

	void searchList_keyPressed(java.awt.event.KeyEvent event) {
		// Space toggles the checks of all highlighted rows, not just the focused one.
		if (event.getKeyChar() == ' ')
			doCheck();
	}

	/**
	 * One panel is reused for every cell, so each call must set the colors, check state, text,
	 * icon and border again, or values from the previous row would show.
	 */
	class CheckListCellRenderer extends JPanel implements ListCellRenderer {
		private static final long	serialVersionUID	= 1L;
		protected JCheckBox			check;
		protected JLabel			label;
		protected Icon				directoryIcon;
		protected Icon				fileIcon;
		protected Border			noFocusBorder		= new EmptyBorder(1, 1, 1, 1);

		public CheckListCellRenderer() {
			super();
			setOpaque(true);
			add(check = new JCheckBox());
			add(label = new JLabel());
			check.setBackground(UIManager
					.getColor("Tree.textBackground")); //$NON-NLS-1$
			setBorder(noFocusBorder);
			setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Under the Windows look and feel files get the "new" image from ImageIcons;
			// elsewhere, and for directories always, the tree icons from UIManager are used.
			if (UIManager.getLookAndFeel().getName().equals("Windows")) { //$NON-NLS-1$
				ImageIcons imageIcons = ImageIcons.getInstance();
				fileIcon = new ImageIcon(imageIcons.getImage("new")); //$NON-NLS-1$
			} else
				fileIcon = UIManager.getIcon("Tree.leafIcon"); //$NON-NLS-1$
			directoryIcon = UIManager.getIcon("Tree.closedIcon"); //$NON-NLS-1$
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object obj, int nRow,
				boolean isSelected, boolean hasFocus) {
			// The label text is forced to white on highlighted rows, while the panel and the check
			// box follow the list's selection colors.
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
				label.setForeground(Color.white);
				check.setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
				label.setForeground(list.getForeground());
				check.setBackground(list.getBackground());
			}
			DataLine data = (DataLine) obj;
			check.setSelected(data.isSelected());
			label.setText(data.getText());
			Icon icon;
			if (data.isFile()) {
				icon = fileIcon;
			} else
				icon = directoryIcon;
			label.setIcon(icon);
			setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			setBorder((hasFocus) ? UIManager
					.getBorder("List.focusCellHighlightBorder") //$NON-NLS-1$
					: noFocusBorder);

			return (this);
		}
	}

	protected void doCheck() {
		// Flips the check of each highlighted row independently, so a mixed highlight of checked
		// and unchecked rows swaps each one.
		int index[] = searchList.getSelectedIndices();
		for (int i = 0; i < index.length; i++) {
			DataLine data = (DataLine) searchList.getModel().getElementAt(
					index[i]);
			data.invertSelected();
		}
		searchList.repaint();
	}

	/**
	 * One search hit: a display name, the type code taken from the listing, and a check flag that
	 * starts unchecked and is changed only by doCheck, Reset or setSelected.
	 */
	class DataLine {
		protected String	f_name;
		protected char		f_type;
		protected boolean	f_selected;

		public DataLine(String name, char type) {
			f_name = name;
			f_selected = false;
			f_type = type;
		}

		public String getText() {
			return (f_name);
		}

		public char getType() {
			return f_type;
		}

		public boolean isFile() {
			return (f_type == file);
		}

		public void setSelected(boolean flag) {
			f_selected = flag;
		}

		public void invertSelected() {
			f_selected = !f_selected;
		}

		public boolean isSelected() {
			return (f_selected);
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("DataLine("); //$NON-NLS-1$
			sb.append("f_name="); //$NON-NLS-1$
			sb.append(this.getText());
			sb.append(", f_type="); //$NON-NLS-1$
			sb.append(this.getType());
			sb.append(", f_selected="); //$NON-NLS-1$
			sb.append(this.isSelected());
			sb.append(")"); //$NON-NLS-1$
			return sb.toString();
		}
	}

	class SymMouse extends java.awt.event.MouseAdapter {
		@Override
		public void mouseClicked(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (object == searchList)
				searchList_mouseClicked(event);
		}
	}

	void searchList_mouseClicked(java.awt.event.MouseEvent event) {
		// Only clicks within 20 pixels of the row's left edge, where the check box is drawn,
		// toggle the highlighted rows; other clicks just change the highlight.
		if (event.getX() < 20)
			doCheck();
	}

	/**
	 * executes the search within remote shell and prepares results
	 * 
	 * @param resultVector
	 * @param count
	 * @param pattern
	 */
	private void execute_search(Vector resultVector, int count, String pattern) {
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		String result = null;
		// Flags are prefixed in order, so with mail backup and an active, checked generation
		// restore box the argument reads "-gen -mail " followed by the task.
		String taskArg = task;
		if (parent.isMailBackup())
			taskArg = "-mail " + taskArg; //$NON-NLS-1$
		if (parent.isUseGenerationRestore()
				&& parent.getGenRestoreCB().isEnabled()
				&& parent.getGenRestoreCB().isSelected())
			taskArg = "-gen " + taskArg; //$NON-NLS-1$
		srs.makeCommandString("S", "restoreListing", taskArg, date, cnt + "/s", pattern, "***", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		result = srs.callRemoteShellIso();
		// A reply starting with "Total: 0 matches" skips parsing; count then stays at its passed
		// value, so a call given 0 reports zero found.
		if (!result.startsWith("Total: 0 matches")) { //$NON-NLS-1$
			infoTextField.setText(RWStrings
					.getString("RWSearchDialog.Textfield_The_search_pattern_was_found_in_following_paths")); //$NON-NLS-1$
			String line = null;
			String name = ""; //$NON-NLS-1$
			char type = file;
			String delim = "\n"; //$NON-NLS-1$
			int iLast = 0;
			StringTokenizer smallString = new StringTokenizer(result, delim);
			while (smallString.hasMoreTokens()) {
				line = smallString.nextToken();
				// A hit line is expected as a quoted name followed by a space and the type code.
				// Lines without any quote, such as the total line, are skipped.
				iLast = line.lastIndexOf("\""); //$NON-NLS-1$
				if (iLast == -1) // not found, last line erreicht
					continue;
				// For the line "/etc/hosts" f, the closing quote is at 11, so the name is
				// characters 1 to 10, /etc/hosts, and the type is the character at 13, 'f'. A line
				// ending before iLast+3 throws out of this method.
				name = line.substring(1, iLast);
				type = line.substring(iLast + 1, iLast + 3).charAt(1);
				Charset charsetIso = Charset.forName("ISO-8859-1"); //$NON-NLS-1$
				Charset charsetUtf8 = Charset.forName("UTF-8"); //$NON-NLS-1$
				CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
				try {

					// Undoes the ISO-8859-1 reading of the reply by re-encoding the name to bytes
					// and decoding them as UTF-8. Invalid UTF-8 makes the strict decoder throw,
					// and the name is then kept as read.
					ByteBuffer bbuf = charsetIso.encode(name);
					CharBuffer cbuf = decoderUtf8.decode(bbuf);
					name = cbuf.toString();
				} catch (Exception e) {
					sesamLogger.warn("Do not convert bcs. of exception " + e); //$NON-NLS-1$
				}

				// Names with an "IMAP:" or "MAP:" prefix are shown without everything up to and
				// including the first colon.
				if (name.startsWith("IMAP:") || name.startsWith("MAP:")) //$NON-NLS-1$ //$NON-NLS-2$
				name = name.substring(name.indexOf(':') + 1);
				DataLine data = new DataLine(name, type);
				resultVector.addElement(data);
				count++;
			}
			statusTextField.setText(RWStrings
					.getString("RWSearchDialog.Textfield_Found") + count); //$NON-NLS-1$
		}
		// Reached both for a "Total: 0 matches" reply and for a reply whose lines hold no quoted
		// name.
		if (count == 0) {
			infoTextField.setText(RWStrings
					.getString("RWSearchDialog.Textfield_Searching_completed")); //$NON-NLS-1$
			statusTextField.setText(RWStrings
					.getString("RWSearchDialog.Textfield_Found_zero")); //$NON-NLS-1$
		}
	}

	String getCVSId() {
		return "$Id: RWSearchDialog.java,v 1.15.6.1 2009/11/06 11:50:02 jdoe Exp $"; //$NON-NLS-1$
	}
}
