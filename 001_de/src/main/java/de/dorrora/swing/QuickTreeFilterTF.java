/*
 * Search field that filters a tree, matching parent nodes as well as leaves, keeping a match's
 * children and hiding parents left without visible children.
 */
package de.dorrora.swing;

import com.jidesoft.tree.QuickTreeFilterField;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import javax.swing.ImageIcon;

public class QuickTreeFilterTF extends QuickTreeFilterField {
	public QuickTreeFilterTF() {
		super();

		initialize();
	}

	private void initialize() {
		this.setAutoscrolls(true);
		this.setMatchesLeafNodeOnly(false);
		this.setKeepAllChildren(true);
		this.setHideEmptyParentNode(true);
		this.setSearchingDelay(0);
		ImageIcon icon = SesamIconsFactory.getImageIcon("/images/undo.gif");
		this.setResetIcon(icon);
		this.setHintText(LocalStrings
				.getString("QuickTreeFilterTF.Label_Search"));
	}
}
