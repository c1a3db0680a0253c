/*
 * Builds a Swing toolbar with five buttons (refresh, properties, new task, print, help). The
 * constructor stores a replication type, then initialize adds the buttons through lazy getters
 * that each create their button once and reuse it, and customInit sets the icons. The new-task
 * button gets replication text and icon when ReplicationTypes.isAnyReplication accepts the stored
 * type, and migration ones otherwise. showButtonText switches every button between a text label
 * and icon-only with tooltips, while the show*Buttons methods change which buttons are visible.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.commons.lang3.StringUtils;

public class ComponentMigrationTasksToolBar extends ShowButtonToolBar {
	
	private static final long serialVersionUID = 7342013519973845037L;
	private JButton Refresh = null;
	private JButton buttonProperties = null;
	private JButton buttonNew = null;
	private JButton buttonPrint = null;
	private JButton buttonHelp = null;
	/**
	 * Assigned once in the constructor before initialize, because getButtonNew already reads it
	 * when the button is first created.
	 */
	private String replicationType;

	public ComponentMigrationTasksToolBar(String replicationType) {
		super();
		// Checked only when assertions are enabled; without them a blank or null type reaches
		// ReplicationTypes.isAnyReplication unchecked.
		assert StringUtils.isNotBlank(replicationType);
		this.replicationType = replicationType;
		// Order matters: initialize creates the buttons through the getters, and customInit then
		// uses the fields directly, so running it first would throw a NullPointerException.
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcon iRefresh = ImageRegistry.getInstance().getImageIcon("refresh");
		ImageIcon iNew = ImageRegistry.getInstance().getImageIcon("migration");
		ImageIcon iNew2 = ImageRegistry.getInstance().getImageIcon("replication");
		ImageIcon iProperties = ImageRegistry.getInstance().getImageIcon("detail");
		ImageIcon iPrint = ImageRegistry.getInstance().getImageIcon("print");
		ImageIcon iHelp = ImageRegistry.getInstance().getImageIcon("help");
		
		Refresh.setIcon(iRefresh);
		buttonProperties.setIcon(iProperties);
		
		// The same test as in getButtonNew keeps icon and label in step; a replication type gets
		// the replication icon and text, and any other type gets the migration ones.
		if (ReplicationTypes.isAnyReplication(replicationType)) {
			buttonNew.setIcon(iNew2);
		}
		else {
			buttonNew.setIcon(iNew);
		}
		buttonPrint.setIcon(iPrint);
		buttonHelp.setIcon(iHelp);
	}

	private void initialize() {
		add(getRefresh());
		add(getButtonProperties());
		add(getButtonNew());
		add(getButtonPrint());
		add(getButtonHelp());
	}

	JButton getRefresh() {
		if (Refresh == null) {
			Refresh = UIFactory.createToolbarButton(I18n.get("Button.Refresh"));
			// Starts with an empty tooltip; showButtonText later sets it to null or to the label.
			Refresh.setToolTipText("");
			Refresh.setMnemonic(KeyEvent.VK_E);
			Refresh.setBorderPainted(false);
			Refresh.setRequestFocusEnabled(false);
		}
		return Refresh;
	}

	JButton getButtonProperties() {
		if (buttonProperties == null) {
			buttonProperties = UIFactory.createToolbarButton(I18n.get("MigrationTask.Properties"));
			buttonProperties.setMnemonic(KeyEvent.VK_E);
			buttonProperties.setBorderPainted(false);
			buttonProperties.setRequestFocusEnabled(false);
		}
		return buttonProperties;
	}

	JButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = UIFactory.createToolbarButton(I18n.get("MigrationTask.NewMigrationTask"));
			buttonNew.setMnemonic(KeyEvent.VK_N);
			buttonNew.setBorderPainted(false);
			buttonNew.setRequestFocusEnabled(false);
			// Replaces the migration label set at creation, so replication toolbars start with the
			// replication text.
			if (ReplicationTypes.isAnyReplication(replicationType)) {
				buttonNew.setText(I18n.get("MigrationTask.NewReplicationTask"));
			}
		}
		return buttonNew;
	}

	JButton getButtonPrint() {
		if (buttonPrint == null) {
			buttonPrint = UIFactory.createToolbarButton(I18n.get("MigrationTask.Print"));
			buttonPrint.setMnemonic(KeyEvent.VK_P);
			buttonPrint.setBorderPainted(false);
			buttonPrint.setRequestFocusEnabled(false);
		}
		return buttonPrint;
	}

	JButton getButtonHelp() {
		if (buttonHelp == null) {
			buttonHelp = UIFactory.createToolbarButton(I18n.get("MigrationTask.Help"));
			buttonHelp.setMnemonic(KeyEvent.VK_H);
			buttonHelp.setBorderPainted(false);
			buttonHelp.setRequestFocusEnabled(false);
		}
		return buttonHelp;
	}
	
	@Override
	public void showButtonText(boolean showButtonText) {
		// Text mode: labels are shown and tooltips cleared, except help, whose tooltip becomes the
		// help tag URL for the dockable class that contains this toolbar.
		if (showButtonText) {			
			getButtonProperties().setText(I18n.get("MigrationTask.Properties"));
			if (ReplicationTypes.isAnyReplication(replicationType)) {
				getButtonNew().setText(I18n.get("MigrationTask.NewReplicationTask"));
			}
			else {
				getButtonNew().setText(I18n.get("MigrationTask.NewMigrationTask"));
			}
			getButtonHelp().setText(I18n.get("MigrationTask.Help"));
			getButtonPrint().setText(I18n.get("MigrationTask.Print"));			
			getRefresh().setText(I18n.get("Button.Refresh"));			
			
			getRefresh().setToolTipText(null);
			getButtonProperties().setToolTipText(null);
			getButtonNew().setToolTipText(null);
			getButtonHelp().setToolTipText(
					ProgramExecuter.getHelpTagUrl(DockingController
							.getDockableCenterClass(this)));
			getButtonPrint().setToolTipText(null);
		} else {
			getButtonProperties().setToolTipText(I18n.get("MigrationTask.Properties"));
			if (ReplicationTypes.isAnyReplication(replicationType)) {
				getButtonNew().setToolTipText(I18n.get("MigrationTask.NewReplicationTask"));
			}
			else {
				getButtonNew().setToolTipText(I18n.get("MigrationTask.NewMigrationTask"));
			}
			getButtonHelp().setToolTipText(I18n.get("MigrationTask.Help"));
			getButtonPrint().setToolTipText(I18n.get("MigrationTask.Print"));
			getRefresh().setToolTipText(I18n.get("Button.Refresh"));
			
			getRefresh().setText(null);
			getButtonProperties().setText(null);
			getButtonNew().setText(null);
			getButtonHelp().setText(null);
			getButtonPrint().setText(null);
		}
	}

	@Override
	public void updateButtonsEnablement(boolean b) {
		// One flag enables or disables all five buttons together; there is no per-button state.
		getButtonProperties().setEnabled(b);
		getButtonNew().setEnabled(b);
		getButtonHelp().setEnabled(b);
		getButtonPrint().setEnabled(b);
		getRefresh().setEnabled(b);
	}

	public void showRootButtons() {
		// In no-master mode new and refresh are shown. Otherwise only new is hidden and refresh
		// keeps its current visibility. Properties is hidden in both cases.
		if (ServerConnectionManager.isNoMasterMode()) {
			getButtonNew().setVisible(true);
			getRefresh().setVisible(true);
		} else
			getButtonNew().setVisible(false);
		getButtonProperties().setVisible(false);
	}

	public void showServerButtons()
	{
		// Shows refresh, new and properties; print and help keep their current visibility.
		getRefresh().setVisible(true);
		getButtonNew().setVisible(true);
		getButtonProperties().setVisible(true);
	}

	public void showMigrationButtons()
	{
		// Same visibility as showServerButtons, and it also leaves print and help untouched.
		getRefresh().setVisible(true);
		getButtonNew().setVisible(true);
		getButtonProperties().setVisible(true);
	}
}
