/*
 * A read-only Swing dialog that shows the settings of one restore task, filled in by name through
 * fillRestoreTask. The constructor places every component by absolute bounds, with label and
 * text-field pairs on one tab and an OK button below. fillRestoreTask gets the task record through
 * a lazily built RMIDataAccess, and setMaskValues turns its fields into localized text. Call
 * setServerConnection before fillRestoreTask, since the accessor is built from the connection held
 * at first use. The OK button and closing the window both take one path: doDisposeAction saves the
 * window bounds through Placer, then disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class RestoreTaskDialog extends JDialog {
	private static final long serialVersionUID = -1794843025605157811L;
	/**
	 * Read only through getServerConnection; setServerConnection replaces it and drops the cached
	 * accessor.
	 */
	LocalDBConns dbConnection;
	/**
	 * Cached accessor; null means the next getDataAccess call builds a new one from the current
	 * connection.
	 */
	private RMIDataAccess dataAccess = null;

	public RestoreTaskDialog(Frame parent) {
		super(parent);
		// With a null layout, each component shows only where its own setBounds call puts it.
		getContentPane().setLayout(null);
		// This size covers the content area only; addNotify later grows it by the window insets.
		setSize(505, 367);
		setVisible(false);
		// Field initializers run after super(parent) and before this body, so tabbedPane and the
		// other components already exist here.
		getContentPane().add(tabbedPane);

		mainPanel.setLayout(null);
		mainPanel.setBounds(2, 27, 479, 277);
		// The tabbed pane decides whether its tab component is visible once the panel is added as
		// the selected tab.
		mainPanel.setVisible(false);
		rTask.setEditable(false);
		mainPanel.add(rTask);
		rTask.setBounds(296, 34, 174, 20);

		// Rows share one grid: labels at x=140 with width 156, fields at x=296 with width 174,
		// each field 2 px below its label. Rows sit 22 px apart, with a larger gap before the
		// drive row (120 to 159).
		rTaskLabel.setText(
				LocalStrings.getString("RestoreTaskDialog.Label_Restore_task")); 
		
		mainPanel.add(rTaskLabel);
		rTaskLabel.setForeground(java.awt.Color.black);
		rTaskLabel.setFont(new java.awt.Font(
				SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		rTaskLabel.setBounds(140, 32, 156, 22);

		backupLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Of_backup")); 
		
		mainPanel.add(backupLabel);
		backupLabel.setForeground(java.awt.Color.black);
		backupLabel.setFont(new java.awt.Font(
				SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		backupLabel.setBounds(140, 54, 156, 22);

		backup.setEditable(false);
		mainPanel.add(backup);
		backup.setBounds(296, 56, 174, 20);

		treeTypLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Tree_type"));
		
		mainPanel.add(treeTypLabel);
		treeTypLabel.setForeground(java.awt.Color.black);
		treeTypLabel.setFont(new java.awt.Font(
				SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		treeTypLabel.setBounds(140, 98, 156, 22);

		treeTyp.setEditable(false);
		mainPanel.add(treeTyp);
		treeTyp.setBounds(296, 100, 174, 20);

		modeLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Mode")); 
		
		mainPanel.add(modeLabel);
		modeLabel.setForeground(java.awt.Color.black);
		modeLabel.setFont(new java.awt.Font(
				SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		modeLabel.setBounds(140, 120, 156, 22);

		mode.setEditable(false);
		mainPanel.add(mode);
		mode.setBounds(296, 122, 174, 20);

		driveLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Source_drive")); 
		
		mainPanel.add(driveLabel);
		driveLabel.setForeground(java.awt.Color.black);
		driveLabel.setFont(new java.awt.Font(
				SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		driveLabel.setBounds(140, 159, 156, 22);

		drive.setEditable(false);
		mainPanel.add(drive);
		drive.setBounds(296, 161, 174, 20);

		interfaceLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Interface")); 
		mainPanel.add(interfaceLabel);
		interfaceLabel.setForeground(java.awt.Color.black);
		interfaceLabel.setFont(new java.awt.Font(
				SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		interfaceLabel.setBounds(140, 181, 156, 22);

		interfaceTF.setEditable(false);
		mainPanel.add(interfaceTF);
		interfaceTF.setBounds(296, 183, 174, 20);

		restTypLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Restore_type")); 
		mainPanel.add(restTypLabel);
		restTypLabel.setForeground(java.awt.Color.black);
		restTypLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		restTypLabel.setBounds(140, 76, 156, 22);

		restTyp.setEditable(false);
		mainPanel.add(restTyp);
		restTyp.setBounds(296, 78, 174, 20);

		targetLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Target_node")); 
		mainPanel.add(targetLabel);
		targetLabel.setForeground(java.awt.Color.black);
		targetLabel.setFont(new java.awt.Font(
				SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		targetLabel.setBounds(140, 203, 156, 22);

		target.setEditable(false);
		mainPanel.add(target);
		target.setBounds(296, 205, 174, 20);

		eolLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_EOL_Days")); 
		mainPanel.add(eolLabel);
		eolLabel.setForeground(java.awt.Color.black);
		eolLabel.setFont(new java.awt.Font(
				SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		eolLabel.setBounds(140, 225, 156, 22);

		eol.setEditable(false);
		mainPanel.add(eol);
		eol.setBounds(296, 227, 174, 20);

		// A borderless button that only carries the dialog image on the left; no listener is
		// attached to it.
		locationBitmap1.setBorderPainted(false);
		locationBitmap1.setText("bitmap");
		locationBitmap1.setActionCommand("jbutton");
		mainPanel.add(locationBitmap1);
		locationBitmap1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		locationBitmap1.setBounds(11, 27, 111, 230);
		tabbedPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		tabbedPane.setBounds(10, 11, 484, 307);

		tabbedPane.addTab(LocalStrings.getString("RestoreTaskDialog.Pane_Task"), mainPanel);
		tabbedPane.setSelectedComponent(mainPanel);
		// Under FlowLayout.RIGHT the layout manager places buttonOK at the right edge, so its own
		// setBounds values are replaced at layout time.
		buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(9, 324, 490, 35);
		buttonOK.setSelected(true);

		buttonOK.setText(LocalStrings.getString("RestoreTaskDialog.Button_Ok")); 
		
		buttonOK.setActionCommand("Ok");
		buttonPanel.add(buttonOK);
		buttonOK.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		buttonOK.setBounds(436, 5, 49, 25);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		buttonOK.addActionListener(lSymAction);

		// imageIcon is a field initialized before this body runs, so it is already loaded here.
		locationBitmap1.setIcon(imageIcon);
		// Reuses bounds stored by an earlier doDisposeAction when Placer finds them; otherwise the
		// dialog is centered.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

	}

	public RestoreTaskDialog() {
		// Used by main; the dialog then has no owner frame.
		this((Frame) null);
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	// Places the dialog in the middle of the screen
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Integer division centers the top-left corner, e.g. a 1920x1080 screen and a 513x401
		// dialog give (703, 339).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Shows an empty dialog: no connection is set and fillRestoreTask is never called.
	 */
	static public void main(String args[]) {
		(new RestoreTaskDialog()).setVisible(true);
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		super.addNotify();
		// addNotify can run again when a disposed dialog is shown anew, and the flag keeps the
		// insets from being added twice.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// E.g. insets of 30 top, 4 on the other sides turn 505x367 into 513x401, so the content
		// area keeps its designed size.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel mainPanel = new JPanel();
	JTextField rTask = new JTextField();
	JLabel rTaskLabel = new JLabel();
	JLabel backupLabel = new JLabel();
	JTextField backup = new JTextField();
	JLabel treeTypLabel = new JLabel();
	JTextField treeTyp = new JTextField();
	JLabel modeLabel = new JLabel();
	JTextField mode = new JTextField();
	JLabel driveLabel = new JLabel();
	JTextField drive = new JTextField();
	JLabel interfaceLabel = new JLabel();
	JTextField interfaceTF = new JTextField();
	JLabel restTypLabel = new JLabel();
	JTextField restTyp = new JTextField();
	JLabel targetLabel = new JLabel();
	JTextField target = new JTextField();
	JLabel eolLabel = new JLabel();
	JTextField eol = new JTextField();
	JButton locationBitmap1 = new JButton();
	JPanel buttonPanel = new JPanel();
	JButton buttonOK = new JButton();

	ImageIcon imageIcon = SesamIconsFactory.getImageIcon("/images/taskdialog.gif");
	
	/**
	 * The name is shown even when no task is found; in that case the other fields keep their
	 * current text, which is empty on a new dialog.
	 */
	void fillRestoreTask(String task) {
		rTask.setText(task);
		RestoreTasks rtask = this.getDataAccess().getRestoreTask(task);
		if (rtask != null) {
			setMaskValues(rtask);
		}
	}

	private void setMaskValues(RestoreTasks rtask) {
		// The result's task and the client are used without null checks, so the restore task must
		// carry them.
		backup.setText(rtask.getResult().getTask());
		// Any mode other than FULL is shown as a selective restore.
		if (rtask.getType().getMode() == RestoreType.FULL) {
			restTyp.setText(LocalStrings.getString("RestoreTaskDialog.Label_Full_restore"));	//$NON-NLS-1$
		} else {
			restTyp.setText(LocalStrings.getString("RestoreTaskDialog.Label_Selective_restore"));	//$NON-NLS-1$
		}
		// Any tree type other than DEEP is shown as a flat structure.
		if (rtask.getTreeType() == RestoreTreeType.DEEP) {
			treeTyp.setText(LocalStrings.getString("RestoreTaskDialog.Label_Hierarchical_structure"));	//$NON-NLS-1$
		} else {
			treeTyp.setText(LocalStrings.getString("RestoreTaskDialog.Label_Flat_structure"));	//$NON-NLS-1$
		}
		// mode
		switch (rtask.getMode()) {
		case OVERWRITE:
			mode.setText(LocalStrings.getString("RestoreTaskDialog.Label_Overwrite"));	//$NON-NLS-1$
			break;
		case NO_OVERWRITE:
			mode.setText(LocalStrings.getString("RestoreTaskDialog.Label_Not_overwrite"));	//$NON-NLS-1$
			break;
		case NEW_VERSION:
			mode.setText(LocalStrings.getString("RestoreTaskDialog.Label_New"));	//$NON-NLS-1$
			break;
		// Any other mode leaves the mode field with its previous text.
		default:
			break;
		}
		// drive
		drive.setText(String.valueOf(rtask.getDriveNum()));
		// interface
		interfaceTF.setText(rtask.getIfaceName());
		// target
		target.setText(rtask.getClient().getName());
		// EOL
		if (rtask.getEol() != null) {
			if (rtask.getEol() == 0) {
				eol.setText(LocalStrings.getString("RestoreTaskDialog.Label_Unrestricted"));	//$NON-NLS-1$
			} else {
				eol.setText(String.valueOf(rtask.getEol()));
			}
		}
	}

	/**
	 * Registered only on buttonOK; the source check sends just that button's events on to the OK
	 * handler.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == buttonOK)
				OK_actionPerformed(event);
		}
	}

	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		OK_actionPerformed_Interaction1(event);
	}

	/**
	 * OK simply closes the dialog; nothing in the fields is written back.
	 */
	void OK_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Closing from the title bar takes the same path as OK, so the bounds are saved either way.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RestoreTaskDialog.this)
				RestoreTaskDialog_windowClosing(event);
		}
	}

	public void RestoreTaskDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose, while the window still has its final bounds. If either call
	 * throws, the exception is dropped, and a failing saveBounds means dispose is not reached.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}

	}

	/**
	 * Builds the accessor on first use and reuses it until setServerConnection or
	 * setDataAccess(null) clears it.
	 */
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Clearing the accessor makes the next getDataAccess call use the new connection instead of
	 * the old one.
	 */
	public void setServerConnection(LocalDBConns serverConnection) {
		this.dbConnection = serverConnection;
		this.setDataAccess(null);
	}

	/**
	 * A non-null value is used as is by getDataAccess; null forces a rebuild on next use.
	 */
	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
