package de.dorrora.sesam.gui.common.themes;

import com.jidesoft.plaf.LookAndFeelFactory.UIDefaultsCustomizer;

/**
 * A theme supplies the customizers that adjust the UI defaults.
 */
public interface IThemeProvider {

	/**
	 * Provides the UI defaults customizers of the theme.
	 *
	 * @return the customizers to apply
	 */
	UIDefaultsCustomizer[] getUIDefaultsCustomizer();

}
