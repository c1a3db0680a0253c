/*
 * Shows eight task-type check boxes in a two-column grid and reports which task types the user has
 * ticked, as localized label strings. Each check box is created lazily by its getter, and the
 * constructor forces all of them into existence through initialize before customInit enables them.
 * getChecked reads the live selection, while getAssumeAllChecked returns the full list without
 * looking at any box. A separate hyperlink-style button is also built lazily here but is left for
 * callers to place.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * JPanel with check boxes to select which task types are shown
 * 
 */
public class PanelTaskTypesVE extends JPanel {

	/**
	 * Fields hold the lazily built components; each stays null until its getter runs, and after
	 * construction all eight check boxes are non-null.
	 */
	private static final long serialVersionUID = -1947519385952447552L;
	private JCheckBox cbNewDay = null;
	private JCheckBox cbMediaActions = null;
	private JCheckBox cbCommandEvents = null;
	private JCheckBox cbBackup = null;
	private JCheckBox cbStartup;
	private JCheckBox cgGroup = null;
	private JCheckBox cbMTask = null;
	private JideButton buttonMemFilter	= null;
	private JCheckBox cbExternal = null;
	/**
	 * Private, so outside code cannot create an instance with new. initialize must run before
	 * customInit, because switchCbs acts on the boxes that initialize has added.
	 */
	private PanelTaskTypesVE()
	{
		super();
		initialize();
		customInit();
	}
	/**
	 * Only the enabled state is set here; JCheckBox starts unselected, so getChecked returns an
	 * empty Vector until the user ticks a box.
	 */
	private void customInit()
	{
		//Default settings:
		switchCbs(true);
	}
	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		// With rows fixed at 4, GridLayout derives the column count from the number of components:
		// (8 + 4 - 1) / 4 = 2. The rows then read NewDay|Startup, Backup|CommandEvents,
		// Media|Group, MTask|External.
		GridLayout gridLayout =	new	GridLayout();
		gridLayout.setRows(4);
		gridLayout.setVgap(0);
		gridLayout.setHgap(0);
		gridLayout.setColumns(2);
		setLayout(gridLayout);
		// A 10x10 minimum lets the enclosing layout shrink this panel far below its preferred
		// size.
		setMinimumSize(new Dimension(10, 10));
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		// The order of these add calls fixes the grid positions, filling each row left to right.
		// buttonMemFilter is not added here.
		add(getCbNewDay(), null);
		add(getCbStartup(), null);
		add(getCbBackup(), null);
		add(getCbCommandEvents(), null);
		add(getCbMediaActions(), null);
		add(getCbGroup(), null);
		add(getCbMTask(), null);
		add(getCbExternal(), null);
	}
	/**
	 * Enables or disables all check boxes
	 * 
	 * @param b	true to enable, false to disable
	 */
	protected void switchCbs(boolean b)
	{
		// Disabling a box leaves its selection as it is, so a disabled but ticked box is still
		// reported by getChecked.
		getCbNewDay().setEnabled(b);
		getCbStartup().setEnabled(b);
		getCbMediaActions().setEnabled(b);
		getCbCommandEvents().setEnabled(b);
		getCbBackup().setEnabled(b);
		getCbGroup().setEnabled(b);
		getCbMTask().setEnabled(b);
		getCbExternal().setEnabled(b);
	}
	/**
	 * This method initializes cbNewDay	
	 * 	
	 * @return	javax.swing.JCheckBox	
	 */
	public JCheckBox getCbNewDay()
	{
		// This lazy-creation pattern repeats in every getter: the first call builds and styles the
		// component, and later calls return the same instance.
		if(cbNewDay	== null)
		{
			cbNewDay =	new	JCheckBox();
			cbNewDay.setFont(new Font(SepFont.DEFAULT_NAME,	SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbNewDay.setText(LocalStrings.getString("FdiTypString.Newday"));
		}
		return cbNewDay;
	}
	/**
	 * This method initializes cbStartup	
	 * 	
	 * @return	javax.swing.JCheckBox	
	 */
	public JCheckBox getCbStartup()			{
		if(cbStartup ==	null){
			cbStartup =	new	JCheckBox();
			cbStartup.setFont(new Font(SepFont.DEFAULT_NAME,	SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbStartup.setText(LocalStrings.getString("FdiTypString.Startup"));
		}
		return cbStartup;
	}
	
	/**
	 * This method initializes cbMediaActions	
	 * 	
	 * @return	javax.swing.JCheckBox	
	 */
	public JCheckBox getCbMediaActions()
	{
		if(cbMediaActions ==	null)
		{
			cbMediaActions =	new	JCheckBox();
			cbMediaActions.setFont(new Font(SepFont.DEFAULT_NAME,	SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbMediaActions.setText(LocalStrings.getString("FdiTypString.Media"));
		}
		return cbMediaActions;
	}
	/**
	 * This method initializes cbCommandEvents	
	 * 	
	 * @return	javax.swing.JCheckBox	
	 */
	public JCheckBox getCbCommandEvents()
	{
		if(cbCommandEvents ==	null)
		{
			cbCommandEvents =	new	JCheckBox();
			cbCommandEvents.setFont(new	Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbCommandEvents.setText(LocalStrings.getString("FdiTypString.CommandEvent"));
		}
		return cbCommandEvents;
	}
	/**
	 * This method initializes cbBackup	
	 * 	
	 * @return	javax.swing.JCheckBox	
	 */
	public JCheckBox getCbBackup()
	{
		if(cbBackup	== null)
		{
			cbBackup =	new	JCheckBox();
			cbBackup.setFont(new Font(SepFont.DEFAULT_NAME,	SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbBackup.setText(LocalStrings.getString("FdiTypString.Backup"));
		}
		return cbBackup;
	}
	/**
	 * Returns a Vector of checked	CheckBoxes
	 * @return	Vector<String>
	 */
	public Vector<String> getChecked()
	{
		// A new Vector is built on each call, and entries follow a fixed order. That order differs
		// from the grid order, with Startup second and Media third. For example, if NewDay and
		// Backup are ticked, the result is [text of FdiTypString.Newday, text of
		// FdiTypString.Backup].
		Vector<String> ret =	new	Vector<String>();
		if(getCbNewDay().isSelected())
			ret.addElement(LocalStrings.getString("FdiTypString.Newday"));
		if(this.getCbStartup().isSelected())
			ret.addElement(LocalStrings.getString("FdiTypString.Startup"));
		if(getCbMediaActions().isSelected())
			ret.addElement(LocalStrings.getString("FdiTypString.Media"));
		if(getCbCommandEvents().isSelected())
			ret.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
		if(getCbBackup().isSelected())
			ret.addElement(LocalStrings.getString("FdiTypString.Backup"));
		if(getCbGroup().isSelected())
			ret.addElement(LocalStrings.getString("FdiTypString.Group"));
		if(getCbMTask().isSelected())
			ret.addElement(LocalStrings.getString("FdiTypString.MTask"));
		if(getCbExternal().isSelected())
			ret.addElement(LocalStrings.getString("FdiTypString.RExtern"));
		return	ret;
	}
	/**
	 * This method initializes cgGroup	
	 * 	
	 * @return	javax.swing.JCheckBox	
	 */
	public JCheckBox getCbGroup()
	{
		if(cgGroup	== null)
		{
			cgGroup	=	new	JCheckBox();
			cgGroup.setFont(new	Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cgGroup.setText(LocalStrings.getString("FdiTypString.Group"));
		}
		return cgGroup;
	}
	/**
	 * This method initializes cbMTask	
	 * 	
	 * @return	javax.swing.JCheckBox	
	 */
	public JCheckBox getCbMTask()
	{
		if(cbMTask ==	null)
		{
			cbMTask =	new	JCheckBox();
			cbMTask.setFont(new	Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The label key comes from the ExtraFilterString group, while getChecked reports this
			// box under FdiTypString.MTask.
			cbMTask.setText(LocalStrings.getString("ExtraFilterString.MTask"));
		}
		return cbMTask;
	}
	/**
	 * This method initializes buttonMemFilter
	 * 
	 * @return	com.jidesoft.swing.JideButton
	 */
	public JideButton getButtonMemFilter() {
		// No border, no opaque fill and HYPERLINK_STYLE make the button draw as white link text
		// over whatever background its parent has.
		if(this.buttonMemFilter	== null) {
			this.buttonMemFilter = new JideButton();
			this.buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME,	SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.buttonMemFilter.setBorderPainted(false);
			this.buttonMemFilter.setOpaque(false);
			this.buttonMemFilter.setForeground(Color.white);
			this.buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);
			this.buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));
		}
		return this.buttonMemFilter;
	}
	/**
	 * @return	Vector<String>	Assume all types checked	
	 */
	public Vector<String> getAssumeAllChecked()
	{
		// Matches what getChecked returns when all eight boxes are ticked, in the same order and
		// with the same keys, but it never reads the boxes.
		Vector<String> ret =	new	Vector<String>();
		ret.addElement(LocalStrings.getString("FdiTypString.Newday"));
		ret.addElement(LocalStrings.getString("FdiTypString.Startup"));
		ret.addElement(LocalStrings.getString("FdiTypString.Media"));
		ret.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
		ret.addElement(LocalStrings.getString("FdiTypString.Backup"));
		ret.addElement(LocalStrings.getString("FdiTypString.Group"));
		ret.addElement(LocalStrings.getString("FdiTypString.MTask"));
		ret.addElement(LocalStrings.getString("FdiTypString.RExtern"));
		return	ret;
	}
	/**
	 * This method initializes cbExternal	
	 * 	
	 * @return	javax.swing.JCheckBox	
	 */
	public JCheckBox getCbExternal()
	{
		if(this.cbExternal	== null)
		{
			this.cbExternal = new JCheckBox();
			this.cbExternal.setFont(new Font(SepFont.DEFAULT_NAME,	SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The label key comes from the ExtraFilterString group, while getChecked reports this
			// box under FdiTypString.RExtern.
			this.cbExternal.setText(LocalStrings.getString("ExtraFilterString.RExtern"));
		}
		return this.cbExternal;
	}
}
