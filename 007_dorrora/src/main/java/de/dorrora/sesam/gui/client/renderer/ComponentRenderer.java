/*
 * Table cell renderer whose cell values are themselves Swing components: each value is cast to
 * Component and returned to be painted as is, so no table or selection colours are applied to it.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ComponentRenderer extends DefaultTableCellRenderer
{

	private static final long serialVersionUID = -7174090380506395983L;

	public void vcInit() {
		this.setOpaque(true);
		this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		this.setSize(0,0);
	}

	@Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object comp,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col)
	{
		// A value that is not a Component throws ClassCastException here.
		Component c = (Component) comp;
		return c;
    }
	String getCVSId()
	{
		return "$Id: ComponentRenderer.java,v 1.2 2010/11/15 12:17:29 devuser Exp $"; //$NON-NLS-1$
	}

}
