/*
 * Declares what a Swing panel must expose to a restore wizard: text get and set, a sortable table
 * with create, copy and delete buttons, two radio buttons, and setters for source paths, target
 * paths and data stores.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JRadioButton;

public interface IRelocationPanel 
{
	
    public String getText();
    /**
     * The boolean argument chooses whether the data is decoded as UTF-8.
     */
    public void setText( String sFilter, String defaultDS, boolean decodeDataWithUTF8 );
	
    public JRadioButton getNoReductionRB();
	public SortableTable getRelocationTable();
	
	public JButton getButtonCreate();
	public JButton getButtonCopy();
	public JButton getButtonDelete();
	
	/**
	 * Takes the parent window, the database connections and the wizard.
	 */
	public void setBrowserData(Window _parent, String shortname, LocalDBConns dbConns, RestoreWizard wizard);

	public void setSourcePathes(String[] split);

	public JRadioButton getReductionRB();

	public void setTargetPathes(String[] initialize);

	public void setValidDataStore(String[] initialize);

	public void setEnableComponent(boolean enable);

	/**
	 * Takes the source paths and the selected paths as separate arrays.
	 */
	public void setRelocationTableSourceItems(String[] sourcePathes,
			String[] selPathes);
	
}
