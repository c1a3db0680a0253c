/*
 * Builds a left-aligned, titled row of four buttons for editing a storage pool: New, Copy, Change
 * and Delete. Each button is created lazily by its getter and cached in a field, so initialize and
 * any outside caller get the same instance. Callers attach their listeners through the public
 * getters. The Copy getter is private, so that button can only be reached through the panel's
 * components.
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

/**
 * Contains the StoragePool button panel with all most used buttons  
 */
public class StoragePoolButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton Ok = null;
	private JButton Change = null;
	private JButton Delete = null;
	private JButton Copy = null;
	
	/**
	 * Constructs the StoragePool button panel.
	 * @wbp.parser.constructor
	 */
	public StoragePoolButtonPanel() {
		super();
		initialize();
	}

	/**
	 * Sets up the button panel. 
	 */
	private void initialize() {
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		this.setLayout(flowLayout);
		// A layout manager uses the preferred size of 264 by 62; the larger setSize value only
		// counts where no layout manager sizes the panel.
		this.setSize(309, 62);
		this.setPreferredSize(new Dimension(264, 62));
		this.setBorder(BorderFactory.createTitledBorder(null,
				LocalStrings.getString("MediaPoolDialog.Edit_Storage_Pool"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE),
				new Color(51, 51, 51)));
		// Under FlowLayout the order of these adds is the left-to-right order on screen: New,
		// Copy, Change, Delete.
		this.add(getOk(), null);
		this.add(getCopy(), null);
		this.add(getChange(), null);
		this.add(getDelete(), null);
	}

	/**
	 * Returns the Ok_button of dialog.
	 * @return {@link JButton} Ok_button
	 */
	public JButton getOk() {
		if (Ok == null) {
			Ok = new JButton();
			Ok.setName("Ok");
			Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			// Listeners that branch on getActionCommand see "New" for this button, not its field
			// name.
			Ok.setActionCommand("New");
			Ok.setText(LocalStrings.getString("Dialog.Button_New"));
		}
		return Ok;
	}
	
	public JButton getChange() {
		if (Change == null) {
			Change = new JButton();
			Change.setName("Apply");
			Change.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			// No action command is set, so the button reports its text, the localized label, as
			// its command.
			Change.setText(LocalStrings.getString("Dialog.Button_Change"));
		}
		return Change;
	}
	
	public JButton getDelete() {
		if (Delete == null) {
			Delete = new JButton();
			Delete.setName("Delete");
			Delete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			Delete.setActionCommand("Delete");
			Delete.setText(LocalStrings.getString("Dialog.Button_Delete"));
		}
		return Delete;
	}
	
	private JButton getCopy() {
		if (Copy == null) {
			// Copy gets neither a component name nor an action command, so its command is also its
			// localized text.
			Copy = new JButton();
			Copy.setText(LocalStrings.getString("Dialog.Button_Copy"));
			Copy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		}
		return Copy;
	}
}
