/*
 * Contract for displayable rows: an icon getter and setter plus toString.
 */
package de.dorrora.sesam.gui.common.info;

import javax.swing.ImageIcon;

public interface SesamTable {
	/**
	 * Interface fields are implicitly static and final, so this is a constant null that
	 * implementers hide with their own field.
	 */
	public ImageIcon icon = null;

	public ImageIcon getIcon();

	public void setIcon(ImageIcon icon);

	public String toString();
}
