package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the name column as a tri-state box plus the row's icon and label. For values that are
 * not a ParentRow the panel is returned with whatever the previous cell left in it.
 */
public class FileRowCellRenderer extends TristatePanel implements
		TableCellRenderer {
	
	private static final long serialVersionUID = -8062212813337842873L;
	

	public FileRowCellRenderer(){
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		ParentRow fileRow = null;
		if (value instanceof ParentRow){
			fileRow = (ParentRow)value;
			if(fileRow.isExclude()){
				// exclude rows are never shown as selected
				fileRow.setSelectedWithoutLogic(false);
			}
			
			// The order of these checks sets the priority: disabled, selected, excluded,
			// sub-selected, none.
			if(!fileRow.isRowEnabled()){
			    // do not allow any operations on disabled rows
			    getTriStateBox().setTriState(-3);
			} else if(fileRow.isSelected()){
				// the selected state takes precedence over the exclude state
				getTriStateBox().setTriState(1);
			} else if(fileRow.isExclude()){
				getTriStateBox().setTriState(-2);
			} else if(fileRow.isSubSelected()){
				getTriStateBox().setTriState(-1);
			} else {
			    getTriStateBox().setTriState(0);
			}

			// This state overrides any set above.
			if (!fileRow.isSelectable() && !fileRow.isExpandable()){
			    // rows that are neither selectable nor expandable
				getTriStateBox().setTriState(2);
			}
			// A separate label is returned, so the box state set above is not shown for these
			// rows.
			if( fileRow.isAccessDenied()){
				// rows with denied access are shown as a plain label
				JLabel label = UIFactory.createJLabel(fileRow.getLabel());
				label.setIcon(fileRow.getIcon());
				label.setToolTipText(fileRow.getName());
				label.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
				return label;	
			}

			getTriStateBox().setEnabled(fileRow.isSelectable() && fileRow.isRowEnabled());
			if(fileRow.isRowEnabled()){
				getLabel().setForeground(UIManager.getColor("Label.foreground"));
			}else{
				getLabel().setForeground(UIManager.getColor("Label.disabledForeground")); 
			}
			getLabel().setIcon(fileRow.getIcon());
			getLabel().setText(fileRow.getLabel());
		}
		return this;
	}
	

}
