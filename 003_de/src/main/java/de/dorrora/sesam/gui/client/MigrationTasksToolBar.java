/*
 * Toolbar with four buttons, Properties, New, Print and Help, each built lazily by its getter and
 * added in that order by initialize before customInit assigns their icons. The owning frame
 * registers its listeners on the buttons returned by the getters, can switch the toolbar to
 * icon-only mode with tooltips, and enables or disables all buttons together through setButtons.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class MigrationTasksToolBar extends JToolBar {

    private static final long serialVersionUID = 7342013519973845037L;
    private JButton buttonProperties = null;
    private JButton buttonNew = null;
    private JButton buttonPrint = null;
    private JButton buttonHelp = null;

    /**
     * initialize must run before customInit, because customInit uses the button fields directly
     * and they are set only once the getters have run.
     */
    public MigrationTasksToolBar() {
        super();
        initialize();
        customInit();
    }

    /**
     * Initializes class.
     */
    private void customInit() {

        ImageIcons imageIcons = ImageIcons.getInstance();

        ImageIcon migrationIcon = new ImageIcon(imageIcons.getImage("migration") );
        ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail") );
        ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print") );
        ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help") );

        // assign icons to the buttons
        buttonProperties.setIcon(detailIcon);
        buttonNew.setIcon(migrationIcon);
        buttonPrint.setIcon(printIcon);
        buttonHelp.setIcon(helpIcon);

    }

    /**
     * Initializes layout.
     */
    private void initialize() {
        this.add(getButtonProperties());
        this.add(getButtonNew());
        this.add(getButtonPrint());
        this.add(getButtonHelp());
    }


    /**
     * Each getter builds its button on first call and returns the same instance afterwards; every
     * button gets a localized label, a keyboard mnemonic, no painted border and no focus request
     * on click.
     */
    JButton getButtonProperties() {
        if (buttonProperties == null) {
            buttonProperties = new JButton();
            buttonProperties.setFont(new Font("Tahoma", 0, 11));
            buttonProperties.setMnemonic(KeyEvent.VK_E);
            buttonProperties.setBorderPainted(false);
            buttonProperties.setRequestFocusEnabled(false);
            buttonProperties.setText(LocalStrings.getString("MigrationTask.Properties") );
        }
        return buttonProperties;
    }

    /**
     * This method initializes buttonNew
     *
     * @return javax.swing.JButton
     */
    JButton getButtonNew() {
        if (buttonNew == null) {
            buttonNew = new JButton();
            buttonNew.setFont(new Font("Tahoma", 0, 11));
            buttonNew.setMnemonic(KeyEvent.VK_N);
            buttonNew.setBorderPainted(false);
            buttonNew.setRequestFocusEnabled(false);
            buttonNew.setText(LocalStrings.getString("MigrationTask.New_migration_task") );
        }
        return buttonNew;
    }

    /**
     * This method initializes buttonPrint
     *
     * @return javax.swing.JButton
     */
    JButton getButtonPrint() {
        if (buttonPrint == null) {
            buttonPrint = new JButton();
            buttonPrint.setFont(new Font("Tahoma", 0, 11));
            buttonPrint.setMnemonic(KeyEvent.VK_P);
            buttonPrint.setBorderPainted(false);
            buttonPrint.setRequestFocusEnabled(false);
            buttonPrint.setText(LocalStrings.getString("MigrationTask.Print") );
        }
        return buttonPrint;
    }

    /**
     * This method initializes buttonHelp
     *
     * @return javax.swing.JButton
     */
    JButton getButtonHelp() {
        if (buttonHelp == null) {
            buttonHelp = new JButton();
            buttonHelp.setFont(new Font("Tahoma", 0, 11));
            buttonHelp.setMnemonic(KeyEvent.VK_H);
            buttonHelp.setBorderPainted(false);
            buttonHelp.setRequestFocusEnabled(false);
            buttonHelp.setText(LocalStrings.getString("MigrationTask.Help") );
        }
        return buttonHelp;
    }

    /**
     * Switched toolbar to icon view.
     *
     */
    public void switchToIconView() {
        // Tooltips receive the same localized texts before the labels are cleared, so each button
        // keeps a description once only its icon shows.
        getButtonProperties().setToolTipText(LocalStrings.getString("MigrationTask.Properties") );
        getButtonNew().setToolTipText(LocalStrings.getString("MigrationTask.New_migration_task") );
        getButtonHelp().setToolTipText(LocalStrings.getString("MigrationTask.Help") );
        getButtonPrint().setToolTipText(LocalStrings.getString("MigrationTask.Print") );

        getButtonProperties().setText(null);
        getButtonNew().setText(null);
        getButtonHelp().setText(null);
        getButtonPrint().setText(null);
    }

    /**
     * Modifies the buttons' status.
     *
     * @param b new status
     */
    public void setButtons(boolean b) {
        // Help is switched along with the others, so while disabled no toolbar button reacts.
        getButtonProperties().setEnabled(b);
        getButtonNew().setEnabled(b);
        getButtonHelp().setEnabled(b);
        getButtonPrint().setEnabled(b);
    }

}
