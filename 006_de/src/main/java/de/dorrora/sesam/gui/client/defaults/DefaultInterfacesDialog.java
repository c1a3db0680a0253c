/*
 * Modal dialog that lists drive groups, lets the user edit each group's user-defined default
 * interface, and on OK writes all of them to the server's system settings. When the window opens,
 * a background thread loads the DefaultInterfaceDto list from the database connection, and the
 * list and panel are then filled on the Swing event thread. Edits stay in the panel until the
 * selection moves or OK is pressed; only then are they copied into the DTO at lastIndex, so the
 * DTO list is what gets saved. Cancel and window close dispose without saving.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.dto.DefaultInterfaceDto;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Cursor;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DefaultInterfacesDialog extends DefaultInterfacesListDialog
		implements Runnable {

	private static final long serialVersionUID = -2781681041613455952L;
	private String sTitle;
	private LocalDBConns dbConnection;
	private boolean changed = false;
	
	/**
	 * Background loader thread. It is non-null once start has run, which keeps windowOpened from
	 * starting a second load.
	 */
	Thread runner;
	
	private List<DefaultInterfaceDto>infos = null;
	/**
	 * Index of the group whose DTO is shown in the panel, or -1 before any group has been shown.
	 */
	private int lastIndex = -1;
	private int indexForRevert = -1;

	public DefaultInterfacesDialog(FrameImpl parent) {
		super(parent);
		initialize();
		
		setModal(true);
		enableButtons(false);
		
		SymAction lSymAction = new SymAction();
		getButtonOK().addActionListener(lSymAction);
		getButtonCancel().addActionListener(lSymAction);
		
		SymSelectionListener symListSelect = new SymSelectionListener();
		this.getDriveGroupsList().addListSelectionListener(symListSelect);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// Restores stored bounds when retrieveBounds reports success, otherwise centers the
		// dialog; either way this replaces the 0,0 location set by the base class.
		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);

	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		
	}

	public DefaultInterfacesDialog(FrameImpl parent,
			DefaultsDialog caller, LocalDBConns dbConnection) {
		// The one-argument constructor leaves the connection null. It must be set, here or through
		// setServerConnection, before the window opens, because the loader thread reads it.
		this(parent);
		
		this.dbConnection = dbConnection;
		
		sTitle = I18n.get("DefaultsInterfacesDialog.Title.UserDefinedInterfacesDefaultsServer", dbConnection.getServerName()); //$NON-NLS-1$
		this.setTitle(sTitle);
		this.setName(I18n.get("DefaultsInterfacesDialog.Title.UserDefinedInterfacesDefaults")); //$NON-NLS-1$
	}

	private void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.setName("DefaultInterfaceDialog.runner"); //$NON-NLS-1$
			runner.start();	
		}
	}
	
	public void stop()
	{
		if (runner != null)
		{
			runner = null;
		}
	}
	
	@Override
	public void run() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// fillInfos runs on the loader thread so the database query does not block the event
		// thread; the UI update that follows is posted back with invokeLater.
		fillInfos();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fillTable();
				// OK stays disabled unless at least one group was loaded.
				if (getInfos().size() > 0)
					enableButtons(true);
				else if (getInfos().size() == 0)
				{
					getDefaultInterfacesPanel().init();
					setLastIndex(0);
				}			
				
				DefaultInterfacesDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}
	
	private void fillTable()
	{
		if (getInfos() == null)
			return;

		for (DefaultInterfaceDto info : getInfos()) {
			getGrpNameListModel().addElement(info.getDriveGroup().getName());
		}
		if (getInfos().size() > 0) {
			// Selecting index 0 also fires the selection listener, which shows the first DTO and
			// sets lastIndex to 0.
			getDriveGroupsList().setSelectedIndex(0);
			this.setDriveGroupPanelInfo(getInfos().get(0));
		}

	}
	
	private void fillInfos() {
		setInfos(dbConnection.getAccess().getDefaultInterfaceInfos());
	}

	private void enableButtons(boolean enabled)
	{
		getButtonOK().setEnabled(enabled);
	}

	private void doSave() {
		for (DefaultInterfaceDto info : getInfos()) {
			String grpName = info.getDriveGroup().getName();
			// Each group's interface is written under its drive group name, including groups the
			// user never selected.
			getServerConnection().getSystemSettings().setDefaultInterface(grpName, info.getUserDefinedInterface());
		}

	}

	void ok_actionPerformed(java.awt.event.ActionEvent event) {
		getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Copies the panel's current edits into the DTO still on display. Other DTOs were already
		// updated when the selection left them; without this step the last edits would not be
		// saved.
		if (getLastIndex() > -1)
			updateDriveGroupPanelInfo(getInfos().get(getLastIndex()));			

		doSave();
		getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}
	
	void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so the dialog can reopen at the same place; any
			// exception from either call is ignored.
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}
	}
	
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonOK())
				ok_actionPerformed(event);
			else if (object == getButtonCancel())
				cancel_actionPerformed(event);
		}

	}

	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DefaultInterfacesDialog.this)
				try {
					DefaultInterfacesDialog.this.start();
				} catch (Exception e) {
				}
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DefaultInterfacesDialog.this)
				doDisposeAction();
		}

	}

	class SymSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Events fired while the selection is still changing are skipped, so each change is
			// handled once.
			if (e.getValueIsAdjusting())
				return;
			// The panel is flushed into the previously shown DTO before the new one is loaded.
			// Reversing the order would copy the new group's values into the old group's DTO.
			if (getLastIndex() > -1)
				updateDriveGroupPanelInfo(getInfos().get(getLastIndex()));			
			int index = getDriveGroupsList().getSelectedIndex();
			if (index > -1) {
				setDriveGroupPanelInfo(getInfos().get(index));
				setLastIndex(index);
			}

		}
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns serverConnection) {
		this.dbConnection = serverConnection;
	}

	private void setStatusText(String text) {
		// The given text is an I18n key, translated before display.
		getStatusTextField().setText(I18n.get(text)); 
	}

	/**
	 * @return the infos
	 */
	public List<DefaultInterfaceDto> getInfos() {
		return infos;
	}

	/**
	 * @param infos the infos to set
	 */
	public void setInfos(List<DefaultInterfaceDto> infos) {
		this.infos = infos;
	}

	/**
	 * @return the changed
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * @param changed the changed to set
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * @return the indexForRevert
	 */
	public int getIndexForRevert() {
		return indexForRevert;
	}

	/**
	 * @param indexForRevert the indexForRevert to set
	 */
	public void setIndexForRevert(int indexForRevert) {
		this.indexForRevert = indexForRevert;
	}

	/**
	 * @return the lastIndex
	 */
	public int getLastIndex() {
		return lastIndex;
	}

	/**
	 * @param lastIndex the lastIndex to set
	 */
	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

}
