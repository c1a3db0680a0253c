/*
 * Builds a Swing toolbar of three buttons for the schedule dates view: properties, print and help.
 * Construction follows the same two steps as the backup task toolbar: the lazy getters create and
 * add the buttons, then customInit sets their icons from the shared ImageIcons registry.
 * switchToIconView and setButtons then work on those same button instances, either to turn them
 * into icon-only buttons with tooltips or to enable and disable them as a group.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ScheduleDatesToolBar extends JToolBar {

    private static final long serialVersionUID = 7342013519973845037L;
    /**
     * Constructor
     */
    public ScheduleDatesToolBar() {
        initialize();
        // customInit reads the button fields directly, so it only works after initialize has
        // created them through the getters.
        customInit();
    }

    /**
     * Method to initialize the toolbar buttons with images
     */
    private void customInit() {
        // Only three icons are loaded, because this toolbar has no new-event button.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon	detailIcon	= new ImageIcon(imageIcons.getImage("detail"));
        ImageIcon	printIcon	= new ImageIcon(imageIcons.getImage("print"));
        ImageIcon	helpIcon	= new ImageIcon(imageIcons.getImage("help"));

        Properties.setIcon(detailIcon);
        Print.setIcon(printIcon);
        Help.setIcon(helpIcon);

    }

    /**
     * Method to initialize the toolbar
     */
    private void initialize() {

        // The add order fixes the left-to-right button order: properties, print, help.
        add(getProperties());
        add(getPrint());
        add(getHelp());

    }

    /**
     * Lazy getter: the button is built and configured once, and every later call returns the same
     * instance.
     */
    JButton getProperties() {
        if (Properties == null) {
            Properties = new JButton();
            Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Properties.setMnemonic(KeyEvent.VK_E);
            Properties.setBorderPainted(false);
            Properties.setRequestFocusEnabled(false);
            Properties.setText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
        }
        return Properties;
    }

    JButton getPrint() {
        if (Print == null) {
            Print = new JButton();
            Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Print.setMnemonic(KeyEvent.VK_P);
            Print.setBorderPainted(false);
            Print.setRequestFocusEnabled(false);
            Print.setText(LocalStrings.getString("ScheduleDates.Drucken"));
        }
        return Print;
    }

    JButton getHelp() {
        if (Help == null) {
            Help = new JButton();
            Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Help.setMnemonic(KeyEvent.VK_H);
            Help.setBorderPainted(false);
            Help.setBorder(null);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("ScheduleDates.Hilfe"));
        }
        return Help;
    }

    public void switchToIconView(){
        // Here the tooltips use the same LocalStrings keys as the button labels, so each tooltip
        // shows the text that is removed below.
        getProperties().setToolTipText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
        getHelp().setToolTipText(LocalStrings.getString("ScheduleDates.Hilfe"));
        getPrint().setToolTipText(LocalStrings.getString("ScheduleDates.Drucken"));

        // Clearing the text leaves only the icons from customInit, and nothing in this class puts
        // the text back.
        getProperties().setText(null);
        getHelp().setText(null);
        getPrint().setText(null);
    }

    /**
     * Enables all three buttons when opt is true and disables them when it is false.
     */
    public void setButtons(boolean opt){
        getProperties().setEnabled(opt);
        getHelp().setEnabled(opt);
        getPrint().setEnabled(opt);
    }

    /**
     * The fields are declared after the methods, but their null initializers still run before the
     * constructor body, so initialize always starts with empty fields.
     */
    private JButton Properties = null;
    private JButton Print = null;
    private JButton Help = null;
}
