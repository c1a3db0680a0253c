/*
 * Holds the strings shown by a JIDE dual list as a plain array. setSelectedValues marks each
 * position whose value equals one of the given strings and then notifies listeners. setValues must
 * be called before setSelectedValues or getElementAt, because only getSize treats a null array as
 * empty.
 */
package de.dorrora.swing.models;

import com.jidesoft.list.AbstractDualListModel;

public class StringDualListModel extends AbstractDualListModel {
	
    private static final long serialVersionUID = -1713238227742589392L;

	protected String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
		fireValueChanged(0, values.length);
	}
	
	private String[] values;

	@Override
	public int getSize() {
		if (values == null)
			return 0;
		return values.length;
	}

	@Override
	public Object getElementAt(int index) {
		return values[index];
	}

	public void setSelectedValues(String[] selected) {
	       for (int i = 0,size = values.length; i < size; i++) {
	            for (int j = 0; j < selected.length; j++) {
	                String s = selected[j];
	                // Each matching position is selected, so a value that appears twice in the
	                // array gets both of its positions selected.
	                if (s.compareTo(values[i]) == 0) {
	                    addSelectionInterval(i, i);
	                }
	            }    
	        } 
		fireValueChanged(0, values.length);
	}

}
