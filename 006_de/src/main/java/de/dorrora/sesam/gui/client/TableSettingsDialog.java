/*
 * Dialog that shows three number spinners from a TableSettingsPanel and writes their values to the
 * server's system settings when OK is pressed after a change. The constructor lays out the panel
 * and an OK/Cancel bar, restores or centers the bounds and wires the listeners. When the window
 * opens it resolves the server connection, loads the current values into the spinners and clears
 * the change flag, and any later spinner change sets that flag again. OK, Cancel and closing the
 * window all save the bounds and dispose the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.defaults.UserSettings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TableSettingsDialog extends JDialog {
	private static final long serialVersionUID = -4744176712136949038L;
	

	private JPanel buttonPanel;
	private JButton ok;
	private JCancelButton cancel;
	
	private TableSettingsPanel tableSettingsPanel;
	
	/**
	 * Set by any spinner change through SymChange and cleared once setupExtras has loaded the
	 * server values; OK saves only while it is true.
	 */
	private boolean extrasChanged = false;
	
	/**
	 * Built lazily by getDataAccess from dbConnection and then kept for the life of the dialog.
	 */
	private RMIDataAccess dataAccess = null;

	/**
	 * Resolved in dialogWindowOpened; null until the window has opened.
	 */
	private LocalDBConns dbConnection;
	private Frame parent;


	@SuppressWarnings("unused")
	public TableSettingsDialog() {
		super();
		setTitle(LocalStrings.getString("TableSettingsDialog.this.title"));
		// Default size; customInit may replace it with stored bounds or center it.
		setBounds(100, 100, 450, 300);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	

		getContentPane().add(getTableSettingsPanel(), BorderLayout.CENTER);
		// Runs after both parts are added, because the listeners it registers reach the spinners
		// through the panel and the buttons through the fields their getters filled.
		customInit();
	}


	public TableSettingsDialog(Frame parent) {
		// All layout and wiring come from the no-argument constructor; this one only records the
		// parent.
		this();
		this.parent = parent;
	}

	private void customInit() {
		// When retrieveBounds reports false, no stored bounds were applied and the dialog is
		// centered at its default 450x300 size.
		if(! Placer.retrieveBounds(this)) {
			centerScreen();
		}
		SymAction symAction = new SymAction();
		getCancel().addActionListener(symAction);
		getOk().addActionListener(symAction);
		
		SymChange symChange = new SymChange();
		
		// Registered before the window opens, so the values loaded in setupExtras may fire these
		// listeners too; setupExtras clears the flag afterwards for that reason.
		getSpinnerResultSizeInitial().addChangeListener(symChange);
		getSpinnerResultSizeRequest().addChangeListener(symChange);
		getSpinnerResultTiming().addChangeListener(symChange);
		
		SymWindow symWindow = new SymWindow();
		addWindowListener(symWindow);
	}
	
	
	
	private void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Example: a 1920x1080 screen and a 450x300 dialog give the location (735, 390).
        setLocation((dim.width - abounds.width) / 2,   (dim.height - abounds.height) / 2);
        requestFocus();
    }
	
	

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Identity checks against the fields work because getOk and getCancel filled them
			// while the button panel was built.
			if (object == cancel)
				cancelActionPerformed(event);
			else if (object == ok)
				okActionPerformed(event);
		}
	}

	void cancelActionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}



	void okActionPerformed(java.awt.event.ActionEvent event) {
		// The wait cursor covers the save and the three reloads and is reset before disposing.
		ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// With no spinner change since loading, nothing is written and the dialog just closes.
		if (isExtrasChanged()) {
			saveExtras();
			// Reloading after the save lets the cached system, user and local machine settings
			// pick up the new values.
			getDataAccess().getSystemSettings().reload();
			String serverName = Frame.argMasterServer;
			// User settings come from the connection named by Frame.argMasterServer, not
			// necessarily the one chosen in dialogWindowOpened.
			UserSettings settings = ServerConnectionManager.getConnection(serverName).getUserSettings();
			settings.reload();
			getDataAccess().getLocalMachineSettings().reload();
		}
		ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();

	}

	private void saveExtras() {
		// Spinner values are read as Number and narrowed to int before each is stored.
		int initialResultSize = ((Number) getSpinnerResultSizeInitial().getValue()).intValue();
		getDataAccess().getSystemSettings().setInitialResultSize(initialResultSize);

		int requestResultSize = ((Number) getSpinnerResultSizeRequest().getValue()).intValue();
		getDataAccess().getSystemSettings().setRequestResultSize(requestResultSize);

		int requestResultTiming = ((Number) getSpinnerResultTiming().getValue()).intValue();
		getDataAccess().getSystemSettings().setRequestResultTiming(requestResultTiming);
	}




	class SymChange implements ChangeListener {

	
		@Override
		public void stateChanged(ChangeEvent e) {
			// Any change, even back to the loaded value, marks the settings as changed.
			setExtrasChanged(true);

		}

		
	}

	

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == TableSettingsDialog.this)
				dialogWindowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == TableSettingsDialog.this)
				dialogWindowClosing(event);
		}
	}

	private void dialogWindowOpened(java.awt.event.WindowEvent event) {
		// Prefers the master server named in the local GUI settings and falls back to
		// Frame.argMasterServer when no connection exists under that name.
		String argMasterServer = LocalGuiSettings.get().getMasterServer();
		dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		if (dbConnection == null) {
			String serverName = Frame.argMasterServer;
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}

		// In master mode the chosen server's name is appended to the title, closed with a bracket.
		if (ServerConnectionManager.isMasterMode())
			setTitle(getTitle() + LocalStrings.getString("DefaultsDialog.Title_Server_") + dbConnection.getServerName() + "]");

		// Must follow the assignment of dbConnection, since setupExtras and later getDataAccess
		// read it through getServerConnection.
		setupExtras(dbConnection.getServerName());

		cancel.requestFocus();
	}


	

	private void setupExtras(String serverName) {
		getSpinnerResultSizeInitial().setValue(getServerConnection().getSystemSettings().getInitialResultSize());
		getSpinnerResultSizeRequest().setValue(getServerConnection().getSystemSettings().getRequestResultSize());
		getSpinnerResultTiming().setValue(getServerConnection().getSystemSettings().getRequestResultTiming());

		// Cleared last because the setValue calls above may have fired SymChange and set the flag.
		setExtrasChanged(false);

	}

	private void dialogWindowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Shared by OK, Cancel and window closing; the bounds are saved before disposing so customInit
	 * can restore them next time.
	 */
	private void doDisposeAction() {
		try {
			// Any exception from saving the bounds or disposing is caught and dropped.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}

	}

	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// A new JPanel uses FlowLayout by default, so the cast holds; right alignment puts OK
			// and then Cancel at the right edge.
			FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel.add(getOk());
			buttonPanel.add(getCancel());
		}
		return buttonPanel;
	}

	private JButton getOk() {
		if (ok == null) {
			ok = new JButton("OK");
			ok.setText(LocalStrings.getString("DefaultsDialog.Button_Ok"));
			ok.setMnemonic('o');
			ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		}
		return ok;
	}

	private JCancelButton getCancel() {
		if (cancel == null) {
			cancel = new JCancelButton();
		}
		return cancel;
	}
	
	private TableSettingsPanel getTableSettingsPanel() {
		if (tableSettingsPanel == null) {
			tableSettingsPanel = new TableSettingsPanel();
		}
		return tableSettingsPanel;
	}
	
	public JSpinner getSpinnerResultSizeInitial() {
		return getTableSettingsPanel().getSpinnerResultSizeInitial();
	}
	
	public JSpinner getSpinnerResultSizeRequest() {
		return getTableSettingsPanel().getSpinnerResultSizeRequest();
	}
	
	public JSpinner getSpinnerResultTiming() {
		return getTableSettingsPanel().getSpinnerResultTiming();
	}

	
	private boolean isExtrasChanged() {
		return extrasChanged;
	}

	
	private void setExtrasChanged(boolean xtras) {
		extrasChanged = xtras;
	}

	

	
	/**
	 * Cached on its first call, so that call must come after dialogWindowOpened has set
	 * dbConnection; okActionPerformed and saveExtras are the callers here.
	 */
	private RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	
	/**
	 * @return the dbConnection
	 */
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	

}
