/*
 * Modal Swing dialog that shows and edits one remote server record: name, a hidden IP address,
 * connect flag, read-only operating system, RMI port and comment. When the window opens, a
 * background thread loads the record through the data access of the calling list dialog or of the
 * master connection, fills the fields and then sets initDone. Setting initDone lets later key and
 * combo events raise the changed flag. Apply copies the fields into the Servers object and
 * persists it, creating it when serverName is empty and updating it otherwise, then tells the list
 * dialog; OK runs Apply and closes only if it succeeds. Deleting the master server and switching
 * off its connection are refused.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.Servers;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.converters.OnOffConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SingleRemoteServerDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = -2822958672418966861L;

	protected SectionHeaderLabel lblProperties = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties")); //$NON-NLS-1$

	private final JButton buttonApply = UIFactory.createApplyButton();

	private final JButton buttonDelete = UIFactory.createDeleteButton();

	private final JButton buttonOk = UIFactory.createOkButton();

	private final JCancelButton buttonCancel = UIFactory.createCancelButton();

	private final JComboBox<String> connectCB = UIFactory.createJComboBox();

	private final SepLabel osLabel = UIFactory.createSepLabel(I18n.get("Label.OperatingSystem")); //$NON-NLS-1$

	private final JTextField ipAddress = UIFactory.createJTextField();

	private final JTextField komment = UIFactory.createJTextField();

	private final JTextField name = UIFactory.createJTextField();

	private final JTextField rmiPort = UIFactory.createJTextField();

	private final JTextField operatingSystem = UIFactory.createJTextField();

	private RemoteServerDialog remoteServerDialog;

	/**
	 * Record being edited; a fresh Servers for new entries, replaced by fillDialog for existing
	 * ones, and filled from the fields by Apply before each store.
	 */
	private Servers server = new Servers();

	private String sTitle;

	/**
	 * Name the dialog was opened for; the empty string means a new server, which makes Apply
	 * create instead of update. Run and the main constructor call methods on it, so it must not be
	 * null.
	 */
	private String serverName = null;

	/**
	 * True when serverName matches the master connection's server name, ignoring case; this
	 * disables editing of name, port and connect flag and forces the connect flag to "1" in
	 * fillDialog.
	 */
	private boolean isMaster = false;

	/**
	 * Set only by the combo-box-model constructor; OK adds the new server name to it after a
	 * successful create.
	 */
	private StringComboBoxModel model = null;

	/**
	 * Loader thread created by start on window open and ended by stop on window closing.
	 */
	private Thread runner;

	@SuppressWarnings("unused")
	private boolean addDataToCBModel = false;

	/**
	 * Dirty flag read by Apply; when false, Apply stores nothing and reports success.
	 */
	private boolean changed = false;

	/**
	 * False until run has filled the dialog; setChanged ignores calls before then, so selections
	 * made while loading do not count as user edits.
	 */
	private boolean initDone = false;

	/**
	 * Shared base constructor: builds the grid form and the button row, restores the window bounds
	 * and registers all listeners except the combo item listener, which run adds later.
	 */
	@SuppressWarnings("synthetic-access")
	private SingleRemoteServerDialog(Window parent) {
		super(parent);
		setModal(true);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(500, 360)));
		BorderLayout borderLayout = new BorderLayout();
		getContentPane().setLayout(borderLayout);

		JPanel panel = UIFactory.createJPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 and rows 0 and 9 are 5-pixel margins; column 3 holds the fields and is
		// the only column with weight, so it takes all extra width, and row 8 takes extra height,
		// which the two-row comment field grows into.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 5 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };
		panel.setLayout(gridBagLayout);
		GridBagConstraints gbc_lblProperties = new GridBagConstraints();
		gbc_lblProperties.fill = GridBagConstraints.BOTH;
		gbc_lblProperties.gridwidth = 3;
		gbc_lblProperties.insets = new Insets(0, 0, 5, 5);
		gbc_lblProperties.gridx = 1;
		gbc_lblProperties.gridy = 1;
		panel.add(lblProperties, gbc_lblProperties);
		GridBagConstraints gbc_serverLabel = new GridBagConstraints();
		gbc_serverLabel.fill = GridBagConstraints.BOTH;
		gbc_serverLabel.insets = new Insets(0, 0, 5, 5);
		gbc_serverLabel.gridx = 2;
		gbc_serverLabel.gridy = 2;
		SepLabel serverLabel = UIFactory.createSepLabel(I18n.get("SingleRemoteServerDialog.Label.ServerName")); //$NON-NLS-1$
		panel.add(serverLabel, gbc_serverLabel);

		GridBagConstraints gbc_name = new GridBagConstraints();
		gbc_name.fill = GridBagConstraints.BOTH;
		gbc_name.insets = new Insets(0, 0, 5, 5);
		gbc_name.gridx = 3;
		gbc_name.gridy = 2;
		panel.add(name, gbc_name);

		GridBagConstraints gbc_ipLabel = new GridBagConstraints();
		gbc_ipLabel.fill = GridBagConstraints.BOTH;
		gbc_ipLabel.insets = new Insets(0, 0, 5, 5);
		gbc_ipLabel.gridx = 2;
		gbc_ipLabel.gridy = 3;
		SepLabel ipLabel = UIFactory.createSepLabel(I18n.get("SingleRemoteServerDialog.Label.IpAddress")); //$NON-NLS-1$
		panel.add(ipLabel, gbc_ipLabel);
		// The IP label and field are hidden, yet fillDialog still fills the field and Apply still
		// stores its text.
		ipLabel.setVisible(false);
		GridBagConstraints gbc_ipAddress = new GridBagConstraints();
		gbc_ipAddress.fill = GridBagConstraints.BOTH;
		gbc_ipAddress.insets = new Insets(0, 0, 5, 5);
		gbc_ipAddress.gridx = 3;
		gbc_ipAddress.gridy = 3;
		panel.add(ipAddress, gbc_ipAddress);
		ipAddress.setVisible(false);

		GridBagConstraints gbc_connectLabel = new GridBagConstraints();
		gbc_connectLabel.fill = GridBagConstraints.BOTH;
		gbc_connectLabel.insets = new Insets(0, 0, 5, 5);
		gbc_connectLabel.gridx = 2;
		gbc_connectLabel.gridy = 4;
		SepLabel connectLabel = UIFactory.createSepLabel(I18n.get("Label.Connection")); //$NON-NLS-1$
		panel.add(connectLabel, gbc_connectLabel);

		// The connect flag is kept as the strings "0" and "1"; Apply stores true only for "1". The
		// combo stays disabled unless run enables it for a non-master server opened from the list
		// dialog.
		StringComboBoxModel connectCBModel = new StringComboBoxModel();
		connectCBModel.addElement("0"); //$NON-NLS-1$
		connectCBModel.addElement("1"); //$NON-NLS-1$
		connectCB.setModel(connectCBModel);
		connectCB.setEnabled(false);
		connectCB.setSelectedItem("0"); //$NON-NLS-1$
		final OnOffConverter onOffConverter = new OnOffConverter();
		connectCB.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus) {
				// "0"/"1" are shown as the localized Off/On.
				return super.getListCellRendererComponent(list, onOffConverter.toString(value, OnOffConverter.CONTEXT_ZERO_ONE),
						index, isSelected, cellHasFocus);
			}
		});
		GridBagConstraints gbc_connectCB = new GridBagConstraints();
		gbc_connectCB.fill = GridBagConstraints.BOTH;
		gbc_connectCB.insets = new Insets(0, 0, 5, 5);
		gbc_connectCB.gridx = 3;
		gbc_connectCB.gridy = 4;
		panel.add(connectCB, gbc_connectCB);

		GridBagConstraints gbc_osLabel = new GridBagConstraints();
		gbc_osLabel.fill = GridBagConstraints.BOTH;
		gbc_osLabel.insets = new Insets(0, 0, 5, 5);
		gbc_osLabel.gridx = 2;
		gbc_osLabel.gridy = 5;
		panel.add(osLabel, gbc_osLabel);

		operatingSystem.setEnabled(false);
		GridBagConstraints gbc_operatingSystem = new GridBagConstraints();
		gbc_operatingSystem.fill = GridBagConstraints.BOTH;
		gbc_operatingSystem.insets = new Insets(0, 0, 5, 5);
		gbc_operatingSystem.gridx = 3;
		gbc_operatingSystem.gridy = 5;
		panel.add(operatingSystem, gbc_operatingSystem);

		GridBagConstraints gbc_rmiPortLabel = new GridBagConstraints();
		gbc_rmiPortLabel.fill = GridBagConstraints.BOTH;
		gbc_rmiPortLabel.insets = new Insets(10, 0, 5, 5);
		gbc_rmiPortLabel.gridx = 2;
		gbc_rmiPortLabel.gridy = 6;
		SepLabel rmiPortLabel = UIFactory.createSepLabel(I18n.get("SingleRemoteServerDialog.Label.RmiPort")); //$NON-NLS-1$
		panel.add(rmiPortLabel, gbc_rmiPortLabel);

		// Preset port text, which a new server keeps unless the user changes it; fillDialog
		// overwrites it for existing servers.
		rmiPort.setText("11401"); //$NON-NLS-1$
		GridBagConstraints gbc_rmiPort = new GridBagConstraints();
		gbc_rmiPort.fill = GridBagConstraints.BOTH;
		gbc_rmiPort.insets = new Insets(10, 0, 5, 5);
		gbc_rmiPort.gridx = 3;
		gbc_rmiPort.gridy = 6;
		panel.add(rmiPort, gbc_rmiPort);

		GridBagConstraints gbc_kommentLabel = new GridBagConstraints();
		gbc_kommentLabel.fill = GridBagConstraints.BOTH;
		gbc_kommentLabel.insets = new Insets(0, 0, 5, 5);
		gbc_kommentLabel.gridx = 2;
		gbc_kommentLabel.gridy = 7;
		SepLabel kommentLabel = UIFactory.createSepLabel(I18n.get("Label.Comment")); //$NON-NLS-1$
		panel.add(kommentLabel, gbc_kommentLabel);

		GridBagConstraints gbc_komment = new GridBagConstraints();
		gbc_komment.gridheight = 2;
		gbc_komment.insets = new Insets(0, 0, 5, 5);
		gbc_komment.fill = GridBagConstraints.BOTH;
		gbc_komment.gridx = 3;
		gbc_komment.gridy = 7;
		panel.add(komment, gbc_komment);

		JPanel buttonPanel = UIFactory.createJPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// OK, Apply and Delete start disabled; run enables them for a loaded server with a name,
		// and typing in the name field enables OK and Apply.
		buttonOk.setEnabled(false);
		buttonPanel.add(buttonOk);
		buttonApply.setEnabled(false);
		buttonPanel.add(buttonApply);
		buttonDelete.setEnabled(false);
		buttonPanel.add(buttonDelete);
		buttonPanel.add(buttonCancel);
		// Reuses saved bounds for this dialog if there are any, otherwise centers it on the
		// screen.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}

		// ********************************* Listener registrieren ************************************************
		SymAction lSymAction = new SymAction();
		buttonCancel.addActionListener(lSymAction);
		buttonDelete.addActionListener(lSymAction);
		buttonApply.addActionListener(lSymAction);
		buttonOk.addActionListener(lSymAction);
		SymKey aSymKey = new SymKey();
		name.addKeyListener(aSymKey);
		ipAddress.addKeyListener(aSymKey);
		komment.addKeyListener(aSymKey);
		rmiPort.addKeyListener(aSymKey);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
	}

	// Startet den Thread, der den Dialog befuellt
	private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("SingleRemoteServerDialog.runner"); //$NON-NLS-1$
			runner.start();
		}
	}

	@SuppressWarnings("deprecation")
	private void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	@Override
	public void run() {
		if (remoteServerDialog != null) {
			SymItem lSymItem = new SymItem();
			connectCB.addItemListener(lSymItem);
			connectCB.setEnabled(!isMaster);
			name.setEnabled(!isMaster);
			rmiPort.setEnabled(!isMaster);
		}
		if (serverName.length() > 0) {
			fillDialog();
			// Delete can only be enabled here, and only with a list dialog present, so
			// deleteActionPerformed can rely on remoteServerDialog not being null.
			if (name.getText().length() > 0 && remoteServerDialog != null) {
				buttonOk.setEnabled(true);
				buttonApply.setEnabled(true);
				buttonDelete.setEnabled(true);
			}
		} else {
			osLabel.setVisible(false);
			operatingSystem.setVisible(false);
		}
		repaint();
		// From here on setChanged takes effect.
		setInitDone(true);
	}

	/**
	 * Main constructor; serverName must not be null. Example: opening "backup1" while the master
	 * is named "BACKUP1" gives isMaster true, and the title text receives the flag 1.
	 */
	public SingleRemoteServerDialog(RemoteServerDialog remoteServerDialog, String serverName) { // Konstruktor

		this(remoteServerDialog);

		this.remoteServerDialog = remoteServerDialog;
		this.serverName = serverName;
		isMaster = serverName.equalsIgnoreCase(ServerConnectionManager.getMasterConnection().getServerName());
		if ("".equals(serverName)) { //$NON-NLS-1$
			sTitle = I18n.get("SingleRemoteServerDialog.Title.New"); //$NON-NLS-1$
		} else {
			sTitle = I18n.get("SingleRemoteServerDialog.Title", serverName, (isMaster == true ? 1 : 0)); //$NON-NLS-1$
		}
		setTitle(sTitle);
		setName(I18n.get("SingleRemoteServerDialog.Title.NewRemoteServer")); //$NON-NLS-1$
		// Without a list dialog the form is read-only: action buttons are hidden and fields
		// disabled, and run does not enable them again.
		if (remoteServerDialog == null) {
			buttonOk.setVisible(false);
			buttonApply.setVisible(false);
			buttonDelete.setVisible(false);
			name.setEnabled(false);
			ipAddress.setEnabled(false);
			connectCB.setEnabled(false);
			rmiPort.setEnabled(false);
			komment.setEnabled(false);
		}
	} // ! Konstruktor

	/**
	 * The older form with the parent window, which the dialog does not use.
	 */
	public SingleRemoteServerDialog(Window parent, RemoteServerDialog remoteServerDialog, String serverName) {
		this(remoteServerDialog, serverName);
	}

	/**
	 * Opens the dialog for a new server with the name filled in; once it is stored, its name is
	 * added to the model (the client combo box of the caller).
	 */
	public SingleRemoteServerDialog(StringComboBoxModel model, String serverName) {
		this((Window) null);
		this.model = model;
		this.serverName = ""; //$NON-NLS-1$
		sTitle = I18n.get("SingleRemoteServerDialog.Title.New"); //$NON-NLS-1$
		setTitle(sTitle);
		name.setText(serverName);
	}

	/**
	 * Looks the record up by serverName. For the master, if nothing is found it retries with the
	 * name in the master connection's info when that differs. If that also fails, it builds a
	 * record from the master connection: its port and its OS, or "LINUX" when the OS name is not
	 * recognized.
	 */
	private void fillDialog() {
		server = getDataAccess().getServer(serverName);
		if (server == null && isMaster) {
			if (!ServerConnectionManager.getMasterConnection().getInfo().getName().equals(serverName)) {
				server = getDataAccess().getServer(ServerConnectionManager.getMasterConnection().getInfo().getName());
			}
			if (server == null) {
				server = new Servers();
				server.setName(serverName);
				server.setRmiPort(ServerConnectionManager.getMasterConnection().getPort());
				OperSystems os = OperSystems.fromOsName(ServerConnectionManager.getMasterConnection().getInfo().getOs());
				server.setOperSystem(os != null ? os : new OperSystems("LINUX")); //$NON-NLS-1$
			}
		}
		if (server != null) {
			name.setText(server.getName());
			ipAddress.setText(server.getIpAddress());
			Boolean b = server.getConnect();
			// A stored connect value of null or false shows "0", except for the master, which
			// always shows "1".
			if (!Boolean.TRUE.equals(b) && !isMaster) {
				connectCB.setSelectedItem("0"); //$NON-NLS-1$
			} else {
				connectCB.setSelectedItem("1"); //$NON-NLS-1$
			}
			// Assumes every loaded or built record has an operating system.
			operatingSystem.setText(server.getOperSystem().getDisplayLabel());
			rmiPort.setText(String.valueOf(server.getRmiPort()));
			komment.setText(server.getUsercomment());
		}
		// Puts focus on Cancel so that a key press does not start editing at once.
		buttonCancel.requestFocus();

	}

	// ***********************************************************************
	// Ereignisbehandlungen
	// Action Event
	private class SymAction implements ActionListener {
		@Override
		@SuppressWarnings("synthetic-access")
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == buttonCancel) {
				cancelActionPerformed(event);
			} else if (object == buttonDelete) {
				deleteActionPerformed(event);
			} else if (object == buttonApply) {
				applyActionPerformed(event);
			} else if (object == buttonOk) {
				okActionPerformed(event);
			}
		}
	}

	/**
	 * Closes without storing, keeping the current window bounds for the next opening.
	 */
	private void cancelActionPerformed(ActionEvent event) {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Refuses to delete the master entry, otherwise asks for confirmation with No as the default
	 * button. On Yes it deletes through data access, removes the entry from the list dialog and
	 * closes.
	 */
	private void deleteActionPerformed(ActionEvent event) {
		buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (serverName.equals(ServerConnectionManager.getMasterConnection().getServerName())) {
			JXOptionPane.showMessageDialog(this, I18n.get("SingleRemoteServerDialog.Dialog.ThisEntryMayNotBeDeleted"), //$NON-NLS-1$
					I18n.get("SingleRemoteServerDialog.Dialog.RemoteServerDeleteDenied"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		String string1 = I18n.get("SingleRemoteServerDialog.Yes"); //$NON-NLS-1$
		String string2 = I18n.get("SingleRemoteServerDialog.No"); //$NON-NLS-1$
		Object[] options = { string1, string2 };
		int answer = JXOptionPane.showOptionDialog(this, I18n.get("SingleRemoteServerDialog.DialogDeleteConfirm", serverName), //$NON-NLS-1$
				I18n.get("SingleRemoteServerDialog.Dialog.DeleteRemoteServer"), //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, // no custom icon
				options, // the titles of buttons
				string2); // default button title

		if (answer == JOptionPane.YES_OPTION) {
			getDataAccess().deleteServer(serverName);
			remoteServerDialog.removeCurrentEntry();
			Placer.saveBounds(this);
			dispose();
		}
		buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns true at once when nothing changed, so that OK still closes. Returns false, keeping
	 * the dialog open, on an empty name after trimming, on a port that does not parse (for example
	 * "abc" moves focus to the port field) or on a failed create. An empty port stores null and an
	 * empty comment stores null.
	 */
	private boolean applyActionPerformed(ActionEvent event) {
		if (!isChanged()) {
			return true;
		}
		buttonApply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String s = name.getText().trim();
		name.setText(s);
		if (name.getText().length() == 0) {
			JXOptionPane.showMessageDialog(this, I18n.get("SingleRemoteServerDialog.Dialog.PleaseEnterAServerName"), sTitle, //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		server.setName(name.getText());
		if (ipAddress.getText().length() == 0) {
			server.setIpAddress("null"); //$NON-NLS-1$
		} else {
			server.setIpAddress(ipAddress.getText());
		}
		server.setConnect("1".equals(connectCB.getSelectedItem())); //$NON-NLS-1$
		if (rmiPort.getText().length() == 0) {
			server.setRmiPort(null);
		} else {
			try {
				server.setRmiPort(Integer.parseInt(rmiPort.getText()));
			} catch (NumberFormatException e) {
				buttonApply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				rmiPort.requestFocus();
				return false;
			}
		}
		if (komment.getText().length() == 0) {
			server.setUsercomment(null);
		} else {
			server.setUsercomment(komment.getText());
		}
		// Create path: the OS is copied from the master connection. If the store returns null,
		// serverName is reset to the empty string so that the next Apply tries to create again.
		if ("".equals(serverName)) { //$NON-NLS-1$
			serverName = name.getText();
			OperSystems os = OperSystems.fromOsName(ServerConnectionManager.getMasterConnection().getInfo().getOs());
			server.setOperSystem(os != null ? os : new OperSystems("LINUX")); //$NON-NLS-1$
			Servers success = getDataAccess().persistServer(server);
			if (success == null) {
				serverName = ""; //$NON-NLS-1$
				buttonApply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			addDataToCBModel = true;
			if (remoteServerDialog != null) {
				remoteServerDialog.addNewEntry(server);
			}
		} else { // update
			// Update path: the list entry, the title and serverName change only when the store
			// returns a record; the changed flag is cleared below in both paths.
			Servers success = getDataAccess().persistServer(server);
			if (success != null) {
				if (remoteServerDialog != null) {
					remoteServerDialog.modifyCurrentEntry(server);
				}
				this.setTitle(I18n.get("SingleRemoteServerDialog.RemoteServer", name.getText())); //$NON-NLS-1$
				serverName = name.getText();
			}
		}
		setChanged(false);
		buttonApply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Runs Apply and closes only when it returns true. After a successful create in the
	 * combo-box-model form, the new name is then added to the caller's model.
	 */
	private void okActionPerformed(ActionEvent event) {
		buttonOk.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (applyActionPerformed(event)) {
			Placer.saveBounds(this);
			dispose();
		}
		buttonOk.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (addDataToCBModel && model != null) {
			model.addElement(name.getText());
		}
	}

	// Enabled Buttons nur bei Veraenderungen
	// KeyEventListener
	private class SymKey extends KeyAdapter {
		@Override
		@SuppressWarnings("synthetic-access")
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == name) {
				name_keyTyped(event);
			} else if (object == ipAddress) {
				ipAddress_keyTyped(event);
			} else if (object == komment) {
				komment_keyTyped(event);
			} else if (object == rmiPort) {
				rmiPort_keyTyped(event);
			}
		}
	}

	/**
	 * i is the text length before the typed character is inserted. A key is rejected when
	 * StringControl reports it as invalid, or when 64 characters are already present (i > 63). OK
	 * and Apply are enabled only when the field already holds text.
	 */
	private void name_keyTyped(KeyEvent event) {
		int i = name.getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.clientStringControl(c);
		if (invalidChar || i > 63) {
			event.consume();
		} else {
			if (i > 0) {
				buttonOk.setEnabled(true);
				buttonApply.setEnabled(true);
				setChanged(true);
			}
		}
	}

	/**
	 * Accepts any key; a port that is not a number is caught later when Apply parses it.
	 */
	public void rmiPort_keyTyped(KeyEvent event) {
		setChanged(true);
	}

	/**
	 * Accepts only digits and '.', up to 64 characters; for example, typing 'a' is neither, so the
	 * key is consumed.
	 */
	private void ipAddress_keyTyped(KeyEvent event) {
		int i = ipAddress.getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = Character.isDigit(c);
		invalidChar = !invalidChar;
		invalidChar &= c != '.';
		if (invalidChar || i > 63) {
			event.consume();
		} else {
			setChanged(true);
		}
	}

	/**
	 * Allows up to 80 characters, since a key is consumed once 80 are present (i > 79).
	 */
	private void komment_keyTyped(KeyEvent event) {
		int i = komment.getText().length();
		if (i > 79) {
			event.consume();
		} else {
			setChanged(true);
		}
	}

	/**
	 * Reacts only to events whose source is this dialog itself.
	 */
	private class SymWindow extends WindowAdapter {
		@Override
		@SuppressWarnings("synthetic-access")
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == SingleRemoteServerDialog.this) {
				SingleRemoteServerDialog.this.dialog_windowClosing(event);
			}
		}

		@Override
		@SuppressWarnings("synthetic-access")
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == SingleRemoteServerDialog.this) {
				SingleRemoteServerDialog.this.dialog_windowOpened(event);
			}
		}
	}

	/**
	 * Starts loading on the first open; name focus is requested only when the title begins with
	 * the NewRemoteServer text.
	 */
	private void dialog_windowOpened(WindowEvent event) {
		start();
		if (sTitle != null && sTitle.startsWith(I18n.get("SingleRemoteServerDialog.Title.NewRemoteServer"))) { //$NON-NLS-1$
			name.requestFocus();
		}
	}

	/**
	 * Saves the bounds and ends the loader if the window is closed while loading.
	 */
	private void dialog_windowClosing(WindowEvent event) {
		Placer.saveBounds(this);
		stop();
	}

	// ItemListener
	private class SymItem implements ItemListener {
		@Override
		@SuppressWarnings("synthetic-access")
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object != null && object.equals(connectCB)) {
				connectCB_itemStateChanged(event);
			}
		}
	}

	/**
	 * State change 1 is ItemEvent.SELECTED, so deselection events are ignored. Choosing "0" for
	 * the master shows an error and selects "1" again; that selection fires a new event, which
	 * then marks the dialog changed.
	 */
	private void connectCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == 1) {
			if (connectCB.getSelectedItem() == "0") { //$NON-NLS-1$
				String masterServerName = ServerConnectionManager.getMasterConnection().getServerName();
				String host = this.serverName;
				if (host.equals(masterServerName)) {
					JXOptionPane.showMessageDialog(this, I18n.get("SingleRemoteServerDialog.Dialog.ThisEntryMayNotBeSwitchedOff"), //$NON-NLS-1$
							sTitle, JOptionPane.ERROR_MESSAGE);
					connectCB.setSelectedItem("1"); //$NON-NLS-1$
				} else {
					setChanged(true);
				}
			} else {
				setChanged(true);
			}
		}
	}

	// Ende Ereignisbehandlungen

	private RMIDataAccess getDataAccess() {
		return getServerConnection().getAccess();
	}

	/**
	 * Uses the list dialog's master connection when there is a list dialog, otherwise the global
	 * master connection.
	 */
	private LocalDBConns getServerConnection() {
		if (remoteServerDialog != null) {
			return remoteServerDialog.getMasterServerConnection();
		} else {
			return ServerConnectionManager.getMasterConnection();
		}
	}
	/**
	 * @return the changed
	 */
	private boolean isChanged() {
		return changed;
	}

	/**
	 * @param changed
	 *            the changed to set
	 */
	private void setChanged(boolean changed) {
		if(isInitDone()) {
			this.changed = changed;
		}
	}

	/**
	 * @return the initDone
	 */
	private boolean isInitDone() {
		return initDone;
	}

	/**
	 * @param initDone the initDone to set
	 */
	private void setInitDone(boolean initDone) {
		this.initDone = initDone;
	}

}
