/*
 * Builds a command bar of four lazily created buttons for migration-task views: properties, new
 * migration task, print and help. The constructor adds the buttons in that order through
 * initialize(), then customInit() attaches their icons. Both go through the same getters, so each
 * button is created once and shared. showButtonText switches every button between labelled and
 * icon-only display. setButtons enables or disables all four together. The show*Buttons methods
 * decide whether New and Properties are visible.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class MigrationTasksToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * Each button field stays null until its getter first runs, so code should read the buttons
	 * through the getters rather than the fields.
	 */
	private JideButton buttonProperties = null;
	private JideButton buttonNew = null;
	private JideButton buttonPrint = null;
	private JideButton buttonHelp = null;

	public MigrationTasksToolBar() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();

		ImageIcon migrationIcon = new ImageIcon(imageIcons.getImage("migration"));
		ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
		ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
		ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

		getButtonProperties().setIcon(detailIcon);
		getButtonNew().setIcon(migrationIcon);
		getButtonPrint().setIcon(printIcon);
		getButtonHelp().setIcon(helpIcon);

	}

	private void initialize() {
		add(getButtonProperties());
		add(getButtonNew());
		add(getButtonPrint());
		add(getButtonHelp());
	}
	
	/**
	 * Creates the button on the first call with the shared font, mnemonic E, no border, no focus
	 * request on click and its localized label; later calls return the same instance.
	 */
	JideButton getButtonProperties() {
		if (buttonProperties == null) {
			buttonProperties = new JideButton();
			buttonProperties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonProperties.setMnemonic(KeyEvent.VK_E);
			buttonProperties.setBorderPainted(false);
			buttonProperties.setRequestFocusEnabled(false);
			buttonProperties.setText(LocalStrings.getString("MigrationTask.Properties"));
		}
		return buttonProperties;
	}
	
	JideButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = new JideButton();
			buttonNew.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonNew.setMnemonic(KeyEvent.VK_N);
			buttonNew.setBorderPainted(false);
			buttonNew.setRequestFocusEnabled(false);
			buttonNew.setText(LocalStrings.getString("MigrationTask.New_migration_task"));
		}
		return buttonNew;
	}

	JideButton getButtonPrint() {
		if (buttonPrint == null) {
			buttonPrint = new JideButton();
			buttonPrint.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonPrint.setMnemonic(KeyEvent.VK_P);
			buttonPrint.setBorderPainted(false);
			buttonPrint.setRequestFocusEnabled(false);
			buttonPrint.setText(LocalStrings.getString("MigrationTask.Print"));
		}
		return buttonPrint;
	}

	JideButton getButtonHelp() {
		if (buttonHelp == null) {
			buttonHelp = new JideButton();
			buttonHelp.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonHelp.setMnemonic(KeyEvent.VK_H);
			buttonHelp.setBorderPainted(false);
			buttonHelp.setRequestFocusEnabled(false);
			buttonHelp.setText(LocalStrings.getString("MigrationTask.Help"));
		}
		return buttonHelp;
	}

	/**
	 * When isSelected is true, the buttons show their localized labels and their tooltips are
	 * cleared, except Help's. When it is false, each label moves into the tooltip and the visible
	 * text is set to null, leaving icon-only buttons.
	 */
	@Override
	public void showButtonText(boolean isSelected) {
		if (isSelected) {
			getButtonProperties().setText(LocalStrings.getString("MigrationTask.Properties"));
			getButtonNew().setText(LocalStrings.getString("MigrationTask.New_migration_task"));
			getButtonHelp().setText(LocalStrings.getString("MigrationTask.Help"));
			getButtonPrint().setText(LocalStrings.getString("MigrationTask.Print"));

			getButtonProperties().setToolTipText(null);
			getButtonNew().setToolTipText(null);
			// The help tooltip is the help-tag URL of the dockable center class that holds this
			// bar, looked up again on every call.
			Class clazz = DockingController.getDockableCenterClass(this);
			getButtonHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
			getButtonPrint().setToolTipText(null);
		} else {
			getButtonProperties().setToolTipText(LocalStrings.getString("MigrationTask.Properties"));
			getButtonNew().setToolTipText(LocalStrings.getString("MigrationTask.New_migration_task"));
			getButtonHelp().setToolTipText(LocalStrings.getString("MigrationTask.Help"));
			getButtonPrint().setToolTipText(LocalStrings.getString("MigrationTask.Print"));

			getButtonProperties().setText(null);
			getButtonNew().setText(null);
			getButtonHelp().setText(null);
			getButtonPrint().setText(null);
		}		
	}

	/**
	 * Applies one enabled state to all four buttons and leaves their visibility unchanged.
	 */
	public void setButtons(boolean enabled) {
		getButtonProperties().setEnabled(enabled);
		getButtonNew().setEnabled(enabled);
		getButtonHelp().setEnabled(enabled);
		getButtonPrint().setEnabled(enabled);

	}

	/**
	 * In no-master mode New stays visible, otherwise it is hidden; Properties is hidden in both
	 * cases, and Print and Help are left as they are.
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
	 * Shows New and Properties; showMigrationButtons does exactly the same, so server and
	 * migration selections get one button set.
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
