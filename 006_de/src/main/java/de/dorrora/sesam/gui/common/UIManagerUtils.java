/*
 * Installs the Swing look and feel from a theme name kept in user preferences. It can also
 * register theme-specific JIDE UI customizations and the FlatLaf inspectors. getCurrentTheme reads
 * the stored name, and setupLookAndFeel uses it to choose dark or light FlatLaf. When JIDE is
 * requested, a theme provider class is resolved by naming convention, and its customizers are
 * registered before the JIDE extension is installed. The preference node for this package is the
 * only shared state.
 */
package de.dorrora.sesam.gui.common;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLightLaf;
import com.formdev.flatlaf.extras.FlatInspector;
import com.formdev.flatlaf.extras.FlatUIDefaultsInspector;
import com.jidesoft.plaf.LookAndFeelFactory;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.common.themes.IThemeProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.WordUtils;

/**
 * Utility class for the UIManager.
 *
 */
public class UIManagerUtils {

    private static final ContextLogger logger = new ContextLogger(UIManagerUtils.class);

    /**
     * Customizers are added before installJideExtension so they are in place when the extension
     * installs. The inspectors are bound to Ctrl+Shift+Alt+X and Ctrl+Shift+Alt+Y only when the
     * enable_theme_utils preference is true.
     */
    public static void setupLookAndFeel(final boolean initializeJide) throws Exception {
        if (isDarkMode()) {
            FlatDarkLaf.setup();
        } else {
            FlatLightLaf.setup();
        }
        if (!initializeJide) {
            return;
        }
        List<LookAndFeelFactory.UIDefaultsCustomizer> customizers = UIManagerUtils.getUIDefaultsCustomizer(UIManagerUtils.getCurrentTheme());
        if (CollectionUtils.isNotEmpty(customizers)) {
            customizers.forEach(LookAndFeelFactory::addUIDefaultsCustomizer);
        }
        LookAndFeelFactory.installJideExtension();
        if (isEnableThemeUtils()) {
            FlatInspector.install("ctrl shift alt X");
            FlatUIDefaultsInspector.install("ctrl shift alt Y");
        }
    }

    public static String getCurrentTheme() {
        Preferences prefs = Preferences.userNodeForPackage(UIManagerUtils.class);
        return prefs != null ? prefs.get("default_theme", "default") : "default";
    }

    public static void setCurrentTheme(final String theme) {
        Preferences prefs = Preferences.userNodeForPackage(UIManagerUtils.class);
        if (prefs != null) {
            // Normalizes the name so isDarkMode needs to test only one value. "dark" or "darcula"
            // in any case is stored as "darcula", and anything else, null included, is stored as
            // "default".
            prefs.put("default_theme", Strings.CI.equalsAny(theme, "darcula", "dark") ? "darcula" : "default");
        }
    }

    public static boolean isDarkMode() {
        return Strings.CI.equalsAny(getCurrentTheme(), "darcula");
    }

    private static boolean isEnableThemeUtils() {
        Preferences prefs = Preferences.userNodeForPackage(UIManagerUtils.class);
        return prefs != null ? prefs.getBoolean("enable_theme_utils", false) : false;
    }

    /**
     * Returns a new list, which is empty when no provider is found or the provider supplies no
     * customizers.
     */
    private static List<LookAndFeelFactory.UIDefaultsCustomizer> getUIDefaultsCustomizer(final String theme) {
        assert StringUtils.isNotBlank(theme);
        List<LookAndFeelFactory.UIDefaultsCustomizer> customizer = new ArrayList<>();
        IThemeProvider themeProvider = getThemeProvider(theme);
        if (themeProvider != null) {
            LookAndFeelFactory.UIDefaultsCustomizer[] themeCustomizer = themeProvider.getUIDefaultsCustomizer();
            if (themeCustomizer != null) {
                customizer.addAll(Arrays.asList(themeCustomizer));
            }
        }
        return customizer;
    }

    private static IThemeProvider getThemeProvider(final String theme) {
        assert theme != null;
        String method = "getThemeProvider";
        IThemeProvider themeProvider = null;
        try {
            // "default" in any case maps to LightThemeProvider. Other names are capitalized, so
            // "darcula" or "DARCULA" becomes DarculaThemeProvider in the themes package.
            String className = "de.dorrora.sesam.gui.common.themes."
                    + (Strings.CI.equals(theme, "default") ? "Light" : WordUtils.capitalizeFully(theme)) + "ThemeProvider";
            Class<?> clazz = Class.forName(className);
            if (clazz == null || clazz.getDeclaredConstructor() == null) {
                className = "de.dorrora.sesam.gui.common.themes.DefaultThemeProvider";
                clazz = Class.forName(className);
            }
            Object candidate = clazz != null && clazz.getDeclaredConstructor() != null
                    ? clazz.getDeclaredConstructor().newInstance()
                    : null;
            if (candidate instanceof IThemeProvider) {
                themeProvider = (IThemeProvider) candidate;
            }
        } catch (Throwable e) {
            logger.error(method, LogGroup.ERROR, new SimpleMessage("Failed to load theme provider for theme ''{0}''. Cause: {1}"), theme, e.getMessage());
        }
        return themeProvider;
    }
}
