/*
 * Builds a toolbar of four buttons, properties, new, print and help, each created lazily by its
 * getter and added in that order. The replication type picks the replication or migration wording
 * and icon for the new button. showButtonText() switches between labelled buttons and icon-only
 * buttons whose labels move into tooltips. The show methods set which of the properties and new
 * buttons are visible for the selected tree level, and setButtons() enables or disables all four
 * at once.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class MigrationTasksToolBar extends ShowButtonCommandBar {
    
    private static final long serialVersionUID = 7342013519973845037L;

    /**
     * All four buttons stay null until their getters run, which happens first in initialize().
     */
    private JideButton buttonProperties = null;
	private JideButton buttonNew = null;
	private JideButton buttonPrint = null;
	private JideButton buttonHelp = null;
	/**
	 * Compared against a fixed string, so it must be set before getButtonNew(), customInit() or
	 * showButtonText() run.
	 */
	private String replicationType;
	
	/**
	 * Adds no buttons; only the other constructor builds the toolbar.
	 */
	public MigrationTasksToolBar () {
		super();
	}
	
	public MigrationTasksToolBar (String replicationType) {
		this();
		this.replicationType = replicationType;
		// initialize() must come first: it creates the buttons through their getters, and
		// customInit() then sets icons on the fields directly.
		initialize();
		customInit();
	}
	
	private void customInit () {
		ImageIcon migrationIcon = SesamIconsFactory.getImageIcon("/images/migration.gif");
		ImageIcon replicationIcon = SesamIconsFactory.getImageIcon("/images/replication.gif");
        ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");        
        ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
        ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");        
		buttonProperties.setIcon(detailIcon);
		// Only the exact replication type string gets the replication icon. Any other value,
		// including one differing only in case, gets the migration icon.
		if (replicationType.equals("SEP Si3 Replication")) {
			buttonNew.setIcon(replicationIcon);
		} else {
			buttonNew.setIcon(migrationIcon);
		}		
		buttonPrint.setIcon(printIcon);
		buttonHelp.setIcon(helpIcon);
	}
	
	private void initialize() {
		add(getButtonProperties());
		add(getButtonNew());
		add(getButtonPrint());
		add(getButtonHelp());
	}

	/**
	 * Each getter builds its button once with the shared font, a mnemonic (E, N, P or H), no
	 * border and no focus request on click, then returns the same instance on later calls.
	 */
	JideButton getButtonProperties() {
		if (buttonProperties == null) {
			buttonProperties = new JideButton();
			buttonProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonProperties.setMnemonic(KeyEvent.VK_E);
			buttonProperties.setBorderPainted(false);
			buttonProperties.setRequestFocusEnabled(false);
			buttonProperties.setText(LocalStrings
					.getString("MigrationTask.Properties"));
		}
		return buttonProperties;
	}

	JideButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = new JideButton();
			buttonNew.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonNew.setMnemonic(KeyEvent.VK_N);
			buttonNew.setBorderPainted(false);
			buttonNew.setRequestFocusEnabled(false);
			if (replicationType.equals("SEP Si3 Replication")) {
				buttonNew.setText(LocalStrings.getString("MigrationTask.New_replication_task"));
			} else {
				buttonNew.setText(LocalStrings.getString("MigrationTask.New_migration_task"));
			}
		}
		return buttonNew;
	}

	JideButton getButtonPrint() {
		if (buttonPrint == null) {
			buttonPrint = new JideButton();
			buttonPrint.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonPrint.setMnemonic(KeyEvent.VK_P);
			buttonPrint.setBorderPainted(false);
			buttonPrint.setRequestFocusEnabled(false);
			buttonPrint.setText(LocalStrings
					.getString("MigrationTask.Print"));
		}
		return buttonPrint;
	}

	JideButton getButtonHelp() {
		if (buttonHelp == null) {
			buttonHelp = new JideButton();
			buttonHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonHelp.setMnemonic(KeyEvent.VK_H);
			buttonHelp.setBorderPainted(false);
			buttonHelp.setRequestFocusEnabled(false);
			buttonHelp.setText(LocalStrings
					.getString("MigrationTask.Help"));
		}
		return buttonHelp;
	}
	
	/**
	 * With text shown, each button keeps its label and tooltips are cleared, except Help, whose
	 * tooltip comes from the help tag URL for the docking class that holds this bar. Without text,
	 * the labels move into tooltips and the button text is cleared.
	 */
	@Override
	public void showButtonText (boolean showButtonText) {
		if (showButtonText) {
			getButtonProperties().setText(
					LocalStrings.getString("MigrationTask.Properties"));
			if (replicationType.equals("SEP Si3 Replication")) {
				getButtonNew().setText(
						LocalStrings.getString("MigrationTask.New_replication_task"));
			} else {
				getButtonNew().setText(
						LocalStrings.getString("MigrationTask.New_migration_task"));
			}			
			getButtonHelp().setText(
					LocalStrings.getString("MigrationTask.Help"));
			getButtonPrint().setText(
					LocalStrings.getString("MigrationTask.Print"));
			
			getButtonProperties().setToolTipText(null);
			getButtonNew().setToolTipText(null);
			Class<?> clazz = DockingController.getDockableCenterClass(this);
			getButtonHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
			getButtonPrint().setToolTipText(null);
		} else {
			getButtonProperties().setToolTipText(
					LocalStrings.getString("MigrationTask.Properties"));
			if (replicationType.equals("SEP Si3 Replication")) {
				getButtonNew().setToolTipText(
						LocalStrings.getString("MigrationTask.New_replication_task"));
			} else {
				getButtonNew().setToolTipText(
						LocalStrings.getString("MigrationTask.New_migration_task"));
			}
			getButtonHelp().setToolTipText(
					LocalStrings.getString("MigrationTask.Help"));
			getButtonPrint().setToolTipText(
					LocalStrings.getString("MigrationTask.Print"));
			
			getButtonProperties().setText(null);
			getButtonNew().setText(null);
			getButtonHelp().setText(null);
			getButtonPrint().setText(null);
		}
	}
	
	/**
	 * Only the enabled state changes; the visibility set by the show methods is left as it is.
	 */
	public void setButtons(boolean b) {
		getButtonProperties().setEnabled(b);
		getButtonNew().setEnabled(b);
		getButtonHelp().setEnabled(b);
		getButtonPrint().setEnabled(b);
	}
	
	/**
	 * At root level the new button shows only when ServerConnectionManager reports no-master mode,
	 * and properties is hidden; print and help keep their visibility.
	 */
	public void showRootButtons() {
		if (ServerConnectionManager.isNoMasterMode()) {
			getButtonNew().setVisible(true);
		} else {
			getButtonNew().setVisible(false);
		}
		getButtonProperties().setVisible(false);
	}
	
	/**
	 * Server and migration levels both show new and properties, so the two methods have the same
	 * effect.
	 */
	public void showServerButtons() {
		getButtonNew().setVisible(true);
		getButtonProperties().setVisible(true);
	}
	
	public void showMigrationButtons() {
		getButtonNew().setVisible(true);
		getButtonProperties().setVisible(true);
	}
}
