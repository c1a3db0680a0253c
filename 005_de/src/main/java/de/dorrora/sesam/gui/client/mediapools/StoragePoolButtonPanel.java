/*
 * Groups four small-font storage pool buttons, New, Copy, Change and Delete in that order,
 * left-aligned inside a titled border whose caption comes from the localized strings. Each button
 * is created lazily, once. Three are exposed through public getters; Copy is private and reachable
 * only as a child component of the panel.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class StoragePoolButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton Ok = null;
	private JButton Change = null;
	private JButton Delete = null;
	private JButton Copy = null;

	/**
	 * This is the default constructor
	 */
	public StoragePoolButtonPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		this.setLayout(flowLayout);
		// The preferred width of 264 is narrower than the 309 set here, so a parent layout that
		// uses preferred size lays the panel out at 264 by 62.
		this.setSize(309, 62);
		this.setPreferredSize(new Dimension(264,62));
		this.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MediaPoolDialog.Edit_Storage_Pool"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE), new Color(51, 51, 51)));
		this.add(getOk(), null);
		this.add(getCopy(), null);
		this.add(getChange(), null);
		this.add(getDelete(), null);
	}

	/**
	 * This method initializes Ok	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	public JButton getOk() {
		if (Ok == null) {
			Ok = new JButton();
			Ok.setName("Ok");
			Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
			// The field and name are Ok, but the action command is "New", matching the New
			// caption, so listeners that check getActionCommand see "New".
			Ok.setActionCommand("New");
			Ok.setText(LocalStrings.getString("Dialog.Button_New"));
		}
		return Ok;
	}

	/**
	 * This method initializes Change	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	public JButton getChange() {
		if (Change == null) {
			Change = new JButton();
			// No action command is set, so Swing reports the button's caption as its action
			// command. The component name is "Apply".
			Change.setName("Apply");
			Change.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
			Change.setText(LocalStrings.getString("Dialog.Button_Change"));
		}
		return Change;
	}

	/**
	 * This method initializes Delete
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getDelete() {
		if (Delete == null) {
			Delete = new JButton();
			Delete.setName("Delete");
			Delete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
			Delete.setActionCommand("Delete");
			Delete.setText(LocalStrings.getString("Dialog.Button_Delete"));
		}
		return Delete;
	}

	/**
	 * This method initializes Copy
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCopy() {
		if (Copy == null) {
			Copy = new JButton();
			// Copy has neither a name nor an action command, so its localized caption also serves
			// as its action command.
			Copy.setText(LocalStrings.getString("Dialog.Button_Copy"));
			Copy.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
		}
		return Copy;
	}

}
