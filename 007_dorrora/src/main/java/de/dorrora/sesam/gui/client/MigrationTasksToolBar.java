/*
 * Builds a command bar of four buttons (properties, new, print and help), each created lazily by
 * its getter and added in that order by initialize. customInit then sets each icon through the
 * fields, and the replication constructor may replace the New button's icon and text. Callers can
 * switch between labelled and icon-only modes, enable or disable all buttons at once, and show or
 * hide New and Properties through the three show methods. Besides the buttons, replicationType is
 * the only state, and showButtonText reads it again when labels are restored.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import javax.swing.ImageIcon;

public class MigrationTasksToolBar extends CommandBar {

	private static final long serialVersionUID = 7342013519973845037L;

	private JideButton buttonProperties = null;

	private JideButton buttonNew = null;

	private JideButton buttonPrint = null;

	private JideButton buttonHelp = null;

	/**
	 * Null when the no-argument constructor is used; only the exact value "SEP Si3 Replication"
	 * changes anything, here and in showButtonText.
	 */
	private String replicationType;

	public MigrationTasksToolBar() {
		super();
		// initialize must run first: customInit uses the button fields directly and would hit a
		// NullPointerException before the getters have created them.
		initialize();
		customInit();
	}

	/**
	 * The form of the 006 view MigrationTasksPanel (moved in from the 006 copy): the replication
	 * type "SEP Si3 Replication" makes the New button one for a new replication task.
	 */
	public MigrationTasksToolBar(String replicationType) {
		// Chaining to this() means the buttons and their default migration icon exist before the
		// replication icon and text replace them.
		this();
		this.replicationType = replicationType;
		if ("SEP Si3 Replication".equals(replicationType)) {
			buttonNew.setIcon(SesamIconsFactory.getImageIcon("/images/replication.gif"));
			buttonNew.setText(LocalStrings.getString("MigrationTask.New_replication_task"));
		}
	}

	private void customInit() {

		// get images
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon migrationIcon = new ImageIcon(
				imageIcons.getImage("migration"));
		ImageIcon detailIcon = new ImageIcon(
				imageIcons.getImage("detail"));
		ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
		ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

		// initialize button icons
		buttonProperties.setIcon(detailIcon);
		buttonNew.setIcon(migrationIcon);
		buttonPrint.setIcon(printIcon);
		buttonHelp.setIcon(helpIcon);
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		this.add(getButtonProperties());
		this.add(getButtonNew());
		this.add(getButtonPrint());
		this.add(getButtonHelp());
	}

	/**
	 * Creates the button on the first call and returns the same instance afterwards; all four
	 * getters share the 11-point plain font, no painted border and no focus on click, and differ
	 * only in mnemonic and label key.
	 */
	JideButton getButtonProperties() {
		if (buttonProperties == null) {
			buttonProperties = new JideButton();
			buttonProperties
					.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
							java.awt.Font.PLAIN, 11));
			buttonProperties.setMnemonic(java.awt.event.KeyEvent.VK_E);
			buttonProperties.setBorderPainted(false);
			buttonProperties.setRequestFocusEnabled(false);
			buttonProperties
					.setText(LocalStrings
							.getString("MigrationTask.Properties"));
		}
		return buttonProperties;
	}

	JideButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = new JideButton();
			buttonNew.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			buttonNew.setMnemonic(java.awt.event.KeyEvent.VK_N);
			buttonNew.setBorderPainted(false);
			buttonNew.setRequestFocusEnabled(false);
			buttonNew.setText(LocalStrings
					.getString("MigrationTask.New_migration_task"));
		}
		return buttonNew;
	}

	JideButton getButtonPrint() {
		if (buttonPrint == null) {
			buttonPrint = new JideButton();
			buttonPrint.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			buttonPrint.setMnemonic(java.awt.event.KeyEvent.VK_P);
			buttonPrint.setBorderPainted(false);
			buttonPrint.setRequestFocusEnabled(false);
			buttonPrint.setText(LocalStrings.getString("MigrationTask.Print"));
		}
		return buttonPrint;
	}

	JideButton getButtonHelp() {
		if (buttonHelp == null) {
			buttonHelp = new JideButton();
			buttonHelp.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			buttonHelp.setMnemonic(java.awt.event.KeyEvent.VK_H);
			buttonHelp.setBorderPainted(false);
			buttonHelp.setRequestFocusEnabled(false);
			buttonHelp.setText(LocalStrings.getString("MigrationTask.Help"));
		}
		return buttonHelp;
	}

	/**
	 * Moves every label into the tooltip and clears the text, like showButtonText(false), except
	 * that New always gets the migration-task label.
	 */
	public void switchToIconView() {
		getButtonProperties().setToolTipText(
				LocalStrings.getString("MigrationTask.Properties"));
		getButtonNew().setToolTipText(
				LocalStrings.getString("MigrationTask.New_migration_task"));
		getButtonHelp().setToolTipText(
				LocalStrings.getString("MigrationTask.Help"));
		getButtonPrint().setToolTipText(
				LocalStrings.getString("MigrationTask.Print"));
		getButtonProperties().setText(null);
		getButtonNew().setText(null);
		getButtonHelp().setText(null);
		getButtonPrint().setText(null);
		
	}
	/**
	 * Each button carries its label in exactly one place: as text with no tooltip, or as a tooltip
	 * with null text. With text shown, Help's tooltip is the help URL for the dockable's class.
	 */
	public void showButtonText(boolean showButtonText) {
		// Picks the New label from replicationType: "SEP Si3 Replication" selects the
		// replication-task key, while null or any other value selects the migration-task key.
		String newText = LocalStrings.getString("SEP Si3 Replication".equals(replicationType)
				? "MigrationTask.New_replication_task" : "MigrationTask.New_migration_task");
		if (showButtonText) {
			getButtonProperties().setText(LocalStrings.getString("MigrationTask.Properties"));
			getButtonNew().setText(newText);
			getButtonHelp().setText(LocalStrings.getString("MigrationTask.Help"));
			getButtonPrint().setText(LocalStrings.getString("MigrationTask.Print"));
			getButtonProperties().setToolTipText(null);
			getButtonNew().setToolTipText(null);
			// Help's tooltip depends on which dockable class DockingController finds for this
			// toolbar, turned into a URL by ProgramExecuter.getHelpTagUrl.
			Class<?> clazz = DockingController.getDockableCenterClass(this);
			getButtonHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
			getButtonPrint().setToolTipText(null);
		} else {
			getButtonProperties().setToolTipText(LocalStrings.getString("MigrationTask.Properties"));
			getButtonNew().setToolTipText(newText);
			getButtonHelp().setToolTipText(LocalStrings.getString("MigrationTask.Help"));
			getButtonPrint().setToolTipText(LocalStrings.getString("MigrationTask.Print"));
			getButtonProperties().setText(null);
			getButtonNew().setText(null);
			getButtonHelp().setText(null);
			getButtonPrint().setText(null);
		}
	}

	public void setButtons(boolean combined) {
		// The combined flag is applied to all four buttons alike: true enables each one, false
		// disables each one.
		getButtonProperties().setEnabled(combined);
		getButtonNew().setEnabled(combined);
		getButtonHelp().setEnabled(combined);
		getButtonPrint().setEnabled(combined);
	}

	public void showRootButtons() {

		// New is visible only when Globals.getClipped("masterMode") equals "0"; any other value,
		// including null, hides it. Properties is always hidden, and Print and Help keep their
		// current visibility.
		if ("0".equals(Globals.getClipped("masterMode")))
			getButtonNew().setVisible(true);
		else
			getButtonNew().setVisible(false);
		getButtonProperties().setVisible(false);

	}

	public void showServerButtons() {

		// Shows New and Properties again, undoing what showRootButtons hid; showMigrationButtons
		// does exactly the same.
		getButtonNew().setVisible(true);
		getButtonProperties().setVisible(true);
	}

	public void showMigrationButtons() {

		getButtonNew().setVisible(true);
		getButtonProperties().setVisible(true);

	}

}
