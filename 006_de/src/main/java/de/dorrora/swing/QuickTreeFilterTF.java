/*
 * A JIDE tree filter field that searches with no delay and has a localized hint. It matches branch
 * nodes as well as leaves, keeps all children of a match, and hides parents that end up empty.
 */
package de.dorrora.swing;

import com.jidesoft.tree.QuickTreeFilterField;

import de.dorrora.sesam.common.text.I18n;

public class QuickTreeFilterTF extends QuickTreeFilterField
{
	private static final long serialVersionUID = 5378105783537800081L;

	public QuickTreeFilterTF()
	{
		initialize();
	}

	private void initialize()
	{
		setAutoscrolls(true);
		setMatchesLeafNodeOnly(false);
		setKeepAllChildren(true);
		setHideEmptyParentNode(true);
		setSearchingDelay(0); 
		setHintText(I18n.get("Button.Search"));
	}

}
