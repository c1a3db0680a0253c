/*
 * JList of LabelModelClass items whose default renderer is wrapped in a LabelListCellRenderer.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.util.List;
import java.util.Vector;

import javax.swing.JList;

public class LabelJList<T extends LabelModelClass> extends JList<T>
{
	private static final long serialVersionUID = 1014826549319730417L;

	public LabelJList()
	{
		super();
		setCellRenderer(new LabelListCellRenderer<T>(getCellRenderer()));
	}

	public void setListData(List<T> data)
	{
		// A null list clears the list instead of failing.
		if (data == null)
		{
			super.setListData(new Vector<T>());
			return;
		}
		// Copies the items into a Vector in iteration order for the superclass setter.
		Vector<T> list = new Vector<T>();
		for (T item : data)
		{
			list.add(item);
		}
		super.setListData(list);				
	}
}
