/*
 * Configures a JIDE quick filter field for trees with no searching delay, a reset icon and a
 * localized hint.
 */
package de.dorrora.swing;

import com.jidesoft.tree.QuickTreeFilterField;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public class QuickTreeFilterTF extends QuickTreeFilterField {

	public QuickTreeFilterTF() {
		super();
		initialize();
	}

	public QuickTreeFilterTF(TreeModel model) {
		super(model);
		initialize();
	}
	
	private void initialize(){
		setAutoscrolls(true);
		// Parent nodes can match as well; a matching node keeps all its children, and parents
		// without matching children stay visible.
		setMatchesLeafNodeOnly(false);
		setKeepAllChildren(true);
		setHideEmptyParentNode(false);
		setSearchingDelay(0);
		ImageIcon ii= SesamIconsFactory.getImageIcon("/images/undo.gif");//$NON-NLS-1$
		setResetIcon(ii);
		setHintText(LocalStrings
				.getString("QuickTreeFilterTF.Label_Search"));
	}

}
