/*
 * Extends the default theme by appending one customizer that sets both tree expand-icon colors to
 * the tree text color.
 */
package de.dorrora.sesam.gui.common.themes;

import com.jidesoft.plaf.LookAndFeelFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LightThemeProvider extends DefaultThemeProvider {

	@Override
	public LookAndFeelFactory.UIDefaultsCustomizer[] getUIDefaultsCustomizer() {
		// Copies the parent's array into a growable list, so the tree customizer runs after all
		// the default ones.
		List<LookAndFeelFactory.UIDefaultsCustomizer> customizer = new ArrayList<LookAndFeelFactory.UIDefaultsCustomizer>(Arrays.asList(super.getUIDefaultsCustomizer()));

		customizer.add(getLightTreeCustomizer());

		return customizer.toArray(new LookAndFeelFactory.UIDefaultsCustomizer[0]);
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getLightTreeCustomizer() {
		return defaults -> {
			defaults.put("Tree.icon.collapsedColor", defaults.getColor("Tree.textForeground"));
			defaults.put("Tree.icon.expandedColor", defaults.getColor("Tree.textForeground"));
		};
	}

}
