/*
 * Root node of the tree: path and _rmiData are "/", the check box is shown, and the task type is
 * the plain path type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

/**
 * represents the base node in the first column
 *
 */

public class RootRow extends ParentRow
{

	public RootRow(String name)
	{
		this.setPath("/");

		this.setName(name);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/client.gif");
		_description = "root";
		setShowCheckBox(true);
		_rmiData = "/";
		_taskType = "Path";
	}

	@Override
	public String getPath()
	{
		return super.getPath();
	}

	@Override
	public String getModPath()
	{
		// Fixed to "/", so ParentRow's prefix rewriting never applies to the root.
		return "/";
	}
}
