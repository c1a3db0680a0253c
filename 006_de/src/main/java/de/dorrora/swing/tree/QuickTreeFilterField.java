/*
 * Sets up the library's quick tree filter field with fixed preferred and minimum sizes, a
 * localized hint text, and a 2000 searching delay. Matched nodes keep their children, and empty
 * parents are hidden.
 */
package de.dorrora.swing.tree;

import com.jidesoft.swing.DefaultOverlayable;

import de.dorrora.sesam.common.text.I18n;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;

public class QuickTreeFilterField extends com.jidesoft.tree.QuickTreeFilterField {

	private static final long serialVersionUID = 5378105783537800081L;

	/**
	 * Initializes a new quick filter field
	 */
	public QuickTreeFilterField() {
		super();
		initialize();
	}

	private void initialize() {
		setAutoscrolls(true);
		setPreferredSize(new Dimension(150, 20));
		setMinimumSize(new Dimension(120, 20));

		setMatchesLeafNodeOnly(false);
		setKeepAllChildren(true);
		setHideEmptyParentNode(true);
		setShowMismatchColor(true);

		setSearchingDelay(2000);
		setHintText(I18n.get("Button.Search"));

		setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
	}

	@Override
	public Component add(Component comp) {
		// When an overlayable wrapper is added, the inherited hint label is set to overlay
		// location 0 on it before it is added.
		if (comp instanceof DefaultOverlayable) {
			((DefaultOverlayable) comp).setOverlayLocation(_hintLabel, 0);
		}
		return super.add(comp);
	}

}
