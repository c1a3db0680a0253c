/*
 * Date-and-time cell editor that remembers the last value handed to it and returns that value
 * whenever the underlying JIDE date editor yields null, so an edit that produces no date falls
 * back to the previously set date.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.grid.DateCellEditor;
import com.jidesoft.grid.EditorContext;

public class AnimatedDateCellEditor extends DateCellEditor {
	private static final long serialVersionUID = 8052480589349818096L;

	public static final EditorContext ANIMATED_DATETIME_CONTEXT = new EditorContext(
			"AnimatedDateTime");
	
	Object lastObj = null;

	public AnimatedDateCellEditor()
	{
	  super(true);
	  setTimeDisplayed(true);
    }
	
	public Object getCellEditorValue()
	{
		Object obj = super.getCellEditorValue();
		if(obj == null)
		{
			return lastObj;
		}
		return obj;
	}
	
	public void setCellEditorValue(Object obj)
	{
		lastObj = obj;
		super.setCellEditorValue(obj);
	}

}
