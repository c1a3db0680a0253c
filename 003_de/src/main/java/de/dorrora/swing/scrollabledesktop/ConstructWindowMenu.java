package de.dorrora.swing.scrollabledesktop;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JSeparator;

/**
 * This class builds up the menu items for the "Window" menu.
 * It will also serve as ActionListener for the menu items.
 */
public class ConstructWindowMenu implements ActionListener {
	
	private DesktopMediator desktopMediator;

	// constructors 
	public ConstructWindowMenu(JMenu sourceMenu, DesktopMediator desktopMediator)
	{
		this.desktopMediator = desktopMediator;
		// Radio and check states are read from the mediator only here. This class does not refresh
		// them later.
		constructMenuItems(sourceMenu);
	}


	/**
	 * Builds up all MenuItems in the source Menu.
	 * @param sourceMenu a JMenu the items will be added to.
	 */
	private void constructMenuItems(JMenu sourceMenu)
	{
        /**
         * Add the three simple menu items.
         */
        sourceMenu.add(new BaseMenuItem(this, StringConstants.TILE_VERTICAL, KeyEvent.VK_V, -1));
        sourceMenu.add(new BaseMenuItem(this, StringConstants.TILE_HORIZONTAL, KeyEvent.VK_H, -1));
        sourceMenu.add(new BaseMenuItem(this, StringConstants.CASCADE, KeyEvent.VK_C, -1));
        sourceMenu.addSeparator();

        /*
         * Add the auto arrange menu. with Radio Buttons
         * (auto tile modes: 1 = vertical, 2 = horizontal, 0 = cascade)
         */
        JMenu tempMenu = new JMenu(StringConstants.AUTO);
		tempMenu.setMnemonic(KeyEvent.VK_U);
		tempMenu.setFont(new Font("Tahoma",Font.PLAIN,11));
        ButtonGroup autoMenuGroup = new ButtonGroup();
		// Any tile mode other than 0, 1 or 2 leaves all three auto items unselected.
		int tileMode = desktopMediator.desktopScrollpane.getAutoTile();
		BaseRadioButtonMenuItem radioItem  = 
            new BaseRadioButtonMenuItem(this, StringConstants.TILE_VERTICAL, -1, -1, tileMode == 1);
		radioItem.setSelected(tileMode == 1);
        tempMenu.add(radioItem);
		// The group keeps one auto mode selected at a time. At most one tileMode test is true, so
		// the preselected items do not clash.
		autoMenuGroup.add(radioItem);

        radioItem = new BaseRadioButtonMenuItem(this, StringConstants.TILE_HORIZONTAL, -1, -1, tileMode == 2);
        radioItem.setSelected(tileMode == 2);
        tempMenu.add(radioItem);
		autoMenuGroup.add(radioItem);

        radioItem = new BaseRadioButtonMenuItem(this, StringConstants.CASCADE, -1, -1, tileMode == 0);
        radioItem.setSelected(tileMode == 0);
        tempMenu.add(radioItem);
		autoMenuGroup.add(radioItem);

        sourceMenu.add(tempMenu);

        /**
         * Add the window count menu with Radio Buttons and Check Boxes
         */
        tempMenu = new JMenu(StringConstants.WIN_COUNT);
        tempMenu.setMnemonic(KeyEvent.VK_A);
        tempMenu.setFont(new Font("Tahoma",Font.PLAIN,11));

        ButtonGroup autoMenuGroup1 = new ButtonGroup();
		
		// Only 1, 2, 4 and 8 have items. Any other count leaves the group with nothing selected.
		final int maxFrames = desktopMediator.getMaxFrames();
        // Each mnemonic digit matches the window count of its item.
        radioItem = new BaseRadioButtonMenuItem(this, StringConstants.ONE_WINDOW, KeyEvent.VK_1, -1, maxFrames == 1);
        tempMenu.add(radioItem);
        autoMenuGroup1.add(radioItem);

        radioItem = new BaseRadioButtonMenuItem(this, StringConstants.TWO_WINDOW, KeyEvent.VK_2, -1, maxFrames == 2);
        tempMenu.add(radioItem);
        autoMenuGroup1.add(radioItem);

        radioItem = new BaseRadioButtonMenuItem(this, StringConstants.FOUR_WINDOW, KeyEvent.VK_4, -1, maxFrames == 4);
        tempMenu.add(radioItem);
        autoMenuGroup1.add(radioItem);

        radioItem = new BaseRadioButtonMenuItem(this, StringConstants.EIGHT_WINDOW, KeyEvent.VK_8, -1, maxFrames == 8);
        tempMenu.add(radioItem);
        autoMenuGroup1.add(radioItem);

        sourceMenu.add(tempMenu);
        
		final JSeparator separatorLine = new JSeparator();
		// tempMenu still refers to the window count submenu. The separator and both check boxes go
		// inside it, below the radio items, even though it is already attached.
		tempMenu.add(separatorLine);

		// add the two subsequent menu items and check their selection state
		final boolean closeFrames = desktopMediator.isAutoCloseFrames();
		// The check boxes are in no group, so each toggles on its own.
		final BaseJCheckBoxMenuItem autoCloseWin = new BaseJCheckBoxMenuItem(this, StringConstants.AUTO_CLOSE_WIN, -1, -1, closeFrames);
		tempMenu.add(autoCloseWin);

		final boolean scaleDown = desktopMediator.isAutoScaleDown();
		final BaseJCheckBoxMenuItem autoScaleDown = new BaseJCheckBoxMenuItem(this, StringConstants.AUTO_SCALE_DOWN, -1, -1, scaleDown);
		tempMenu.add(autoScaleDown);


        sourceMenu.addSeparator();

        sourceMenu.add(new BaseMenuItem(this, StringConstants.CLOSE, -1, -1));
        sourceMenu.add(new BaseMenuItem(this, StringConstants.CLOSE_ALL, -1, -1));

        sourceMenu.addSeparator();
        sourceMenu.add(new BaseMenuItem(this, StringConstants.CUSTOMIZE, KeyEvent.VK_E, -1));
        sourceMenu.addSeparator();
    }
	
	
	/**
	 * Passes all actions received from the window menu to the desktopMediator.
	 * It does not alter or handles any actions itself. 
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Every item was built with this listener, so telling the items apart is left to the
		// mediator.
		desktopMediator.actionPerformed(e);
	}

}
