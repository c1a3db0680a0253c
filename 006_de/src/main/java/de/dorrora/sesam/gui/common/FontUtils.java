package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.util.Joiner;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Utility class with font helper methods
 */
public final class FontUtils {

	/**
	 * A font counts as Unicode capable if it can render all of any one of these samples.
	 */
	private static final String CHINESE_SAMPLE = "2012-11-業績統計表-已收款.xls";
	private static final String ARABIC_SAMPLE = "تسجّل الآن لحضور المؤتمر الدولي العاشر ليونيكود";
	private static final String HEBREW_SAMPLE = "אבגדהו";

	/**
	 * Default font size - we typically increase by 1 for scaling devices
	 */
	private static final int defaultSystemFontSize = determineDefaultFontSize();

	/**
	 * The default system UI font.
	 */
	private static final Font defaultSystemFont = determineDefaultFont();
	static {
		// Checked only when assertions are enabled.
		assert defaultSystemFont != null;
	}

	/**
	 * Default system UI font as {@link FontUIResource}
	 */
	private static final FontUIResource defaultSystemFontResource = new FontUIResource(defaultSystemFont);

	/**
	 * The default Sesam application font (may differ from the default system font)
	 */
	private static Font defaultApplicationFont;

	/**
	 * Current global scaling factor
	 */
	private static Float scaleFactor;

	private static final ContextLogger logger = new ContextLogger(FontUtils.class);

	static  {
		FontUtils.logger.status("init", toFontInfoString("Default system font", defaultSystemFont, true));
		FontUtils.logger.status("init", "Scaling factor detected: " + getCurrentScalingFactor());
	}

	/**
	 * Determine default system font (for Windows and Linux so far)
	 *
	 * @return The default system font - To be used for derivation.
	 */
	private static Font determineDefaultFont() {
		Font f = null;
		List<String> fontNames;
		if (HostUtils.isWindowsHost()) {
			// Candidates in order of preference; a font's position in this list sets its rank.
			fontNames = Arrays.asList("SansSerif", "Verdana", "Tahoma", "Arial");
		} else {
			fontNames = Arrays.asList("SansSerif", "Verdana", "Tahoma", "Arial");
		}
		// Determine all fonts
		Font[] allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		// Keeps only plain faces of the listed families. "SansSerif.plain" with family "SansSerif"
		// is kept, while "SansSerif.bold" is dropped.
		List<Font> fonts = Arrays.stream(allFonts)
			.filter(fo -> fontNames.contains(fo.getFamily()) && fo.getFamily().equals(fo.getName().replace(".plain","")))
			.collect(Collectors.toList());

		if (CollectionUtils.isNotEmpty(fonts)) {
			fonts.sort(new Comparator<Font>() {
				@Override
				public int compare(Font o1, Font o2) {
					if (o1 == o2) {
						return 0;
					} else if (o1 != null && o1.getName() != null && o2 != null && o2.getName() == null) {
						return 0;
					} else if (o1 == null || o1.getName() == null) {
						// Nulls first
						return -1;
					} else if (o2 == null || o2.getName() == null) {
						// Nulls first
						return 1;
					} else {
						// Fonts are ranked by their index in fontNames, and names not in the list
						// sort last at Integer.MAX_VALUE.
						int idx1 = fontNames.indexOf(o1.getName().replace(".plain", ""));
						if (idx1 == -1) {
							// Push unknown items to the end
							idx1 = Integer.MAX_VALUE;
						}
						int idx2 = fontNames.indexOf(o2.getName().replace(".plain", ""));
						if (idx2 == -1) {
							// Push unknown items to the end
							idx2 = Integer.MAX_VALUE;
						}
						return Integer.compare(idx1, idx2);
					}
				}
			});
			// The most preferred installed family wins and is derived as PLAIN at the default
			// size.
			Font candidate = fonts.get(0);
			f = candidate.deriveFont(Font.PLAIN, defaultSystemFontSize);
		}
		if (f == null) {
			// Used only when none of the listed families exists. Java substitutes its Dialog font
			// if Tahoma is not installed either.
			f = new Font("Tahoma", Font.PLAIN, defaultSystemFontSize);
		}
		assert f != null;
		return f;
	}

	private static int determineDefaultFontSize() {
		// A scale of 2.0 or more, such as 192 dpi, gives 13; anything less gives 12.
		return (getCurrentScalingFactor() >= 2.0f) ? 13 : 12;
	}


	/**
	 * Size deltas in points, added to the default system font size. For example, LARGER gives 12 +
	 * 2 = 14.
	 */
	public static final float SMALL = -4f;		// Smaller
	public static final float SMALLER = -2f;	// Small
	public static final float LARGER = 2f;		// Large
	public static final float LARGE = 4f;		// Larger

	/**
	 * Get current default system font.
	 *
	 * @return Default system font determined at initialization time
	 */
	public static Font getDefaultSystemFont() {
		return defaultSystemFont;
	}

	/**
	 * Get default Sesam font (can differ from the default system font)
	 *
	 * @return Default Sesam font
	 */
	public static Font getDefaultApplicationFont() {
		Font f = (defaultApplicationFont != null) ? defaultApplicationFont : defaultSystemFont;
		assert f != null;
		return f;
	}

	/**
	 * Apply a derived font with a certain style and/or size offset
	 *
	 * @param component
	 *            The component to change the derived font on
	 * @param style
	 *            The new font style to apply
	 * @param sizeDelta
	 *            The new font size relative to the size of the default system font
	 */
	public static void applyDerivedFont(final JComponent component, final int style, final float sizeDelta) {
		assert component != null;
		Font currentFont = component.getFont();
		if (currentFont == null) {
			currentFont = defaultSystemFont;
		}
		if (currentFont != null) {
			// Apply font style
			boolean mustDerive = style >= 0 && (currentFont.getStyle() & style) == 0;
			// Apply font size change
			if (sizeDelta != 0) {
				mustDerive = true;
			}
			if (mustDerive) {
				// Determine new font size
				float desiredFontSize = Integer.valueOf(defaultSystemFont != null ? defaultSystemFont.getSize() : 11).floatValue() + sizeDelta;
				Font f = null;
				// Example: on a 12 pt plain font with BOLD and delta 0, the target is 12, so only
				// the style changes. With style -1 and an equal size, nothing is set.
				if (currentFont.getSize() == Float.valueOf(Math.abs(desiredFontSize)).intValue()) {
					// Preserve default system font size
					if (style != -1) {
						f = currentFont.deriveFont(style);
					}
				} else {
					if (style != -1) {
						f = currentFont.deriveFont(style, desiredFontSize);
					} else {
						f = currentFont.deriveFont(desiredFontSize);
					}
				}
				if (f != null) {
					component.setFont(f);
				}
			}
		}
	}

	/**
	 * Apply a derived font with a certain style
	 *
	 * @param component
	 *            The component to change the derived font on
	 * @param style
	 *            The new font style to apply
	 */
	public static void applyDerivedFont(final JComponent component, final int style) {
		applyDerivedFont(component, style, 0f);
	}

	/**
	 * Apply a derived font with a certain size offset
	 *
	 * @param component
	 *            The component to change the derived font on
	 * @param sizeDelta
	 *            The new font size relative to the size of the default system font
	 */
	public static void applyDerivedFont(final JComponent component, final float sizeDelta) {
		applyDerivedFont(component, -1, sizeDelta);
	}

	/**
	 * Calculate default Tree.rowHeight, taking the default application font size into account
	 *
	 * @return The new Tree.rowHeight
	 */
	public static Integer calculateTreeRowHeight() {
		// Example: 12 pt gives max(23, 18) = 23, and 18 pt gives 24.
		int size = getDefaultApplicationFont().getSize();
		// Tree.rowHeight is at least 23
		return Math.max(23, size + 6);
	}

	/**
	 * Configure custom default application font. This will assign the font to all relevant UIManager style settings.
	 *
	 * @param defaultFont
	 *            A custom default application font, or null to use the default system font
	 * @param tableFontName
	 *            The font family name for the font to use for tables
	 */
	public static void configure(final Font defaultFont, final String tableFontName) {
		// Null falls back to the default system font.
		defaultApplicationFont = defaultFont;

		Font f = getDefaultApplicationFont();
		assert f != null;

		// Font used by default dialog setup
		FontUIResource resource = null;
		// When the system font is applied, the same FontUIResource instance is reused everywhere.
		if (defaultSystemFont.equals(f)) {
			// Always reference the system font resource if applying system font
			resource = defaultSystemFontResource;
		} else {
			resource = new FontUIResource(f);
		}
		assert resource != null;

		// Assign to global UIManager defaults:
		// Set all global Java L&F font defaults to our custom font (basically all keys that end with "font")
		UIDefaults defaults = UIManager.getDefaults();

		// The keys are copied first, so UIManager.put inside the loop does not touch the
		// enumeration being walked.
		List<Object> keys = new ArrayList<>(Collections.list(defaults.keys()));
		for (Object key: keys) {
			if (key == null) {
				continue;
			}
			String strKey = String.valueOf(key);
			// The suffix keeps its dot: "Label.font" becomes ".font". It still matches through the
			// case-insensitive endsWith, as does "Menu.acceleratorFont".
			int idx = strKey.lastIndexOf('.');
			if (idx != -1) {
				strKey = strKey.substring(idx);
			}
			if ("font".equals(strKey) || strKey.toLowerCase().endsWith("font")) {
				// Every key with a matching name gets the resource, whatever its current value.
				UIManager.put(key, resource);
			}
		}

		// Adjust tree row height to the currently selected application font
		UIManager.put("Tree.rowHeight", calculateTreeRowHeight());

		FontUIResource mf = new FontUIResource(new Font("Monospaced", f.getStyle(), f.getSize()));
		UIManager.put("Sesam.Font.monospacedFont", mf);

		// Adjust global banner font settings - specific for OptionPane
		UIManager.put("OptionPane.bannerFontSize", f.getSize());
		UIManager.put("OptionPane.bannerFontStyle", f.getStyle());

		// Apply custom table font
		if (StringUtils.isNotBlank(tableFontName)) {
			FontUIResource tf = new FontUIResource(new Font(tableFontName, getDefaultApplicationFont().getStyle(), getDefaultApplicationFont().getSize()));
			UIManager.put("Tree.font", tf);
			UIManager.put("Table.font", tf);
			UIManager.put("TableHeader.font", tf);
		}
	}

	/**
	 * Check if the font supports Unicode characters for Chinese, Arabic or Hebrew
	 *
	 * @param font
	 *            A font to be checked
	 * @return {@code true} if at least one of the samples can be displayed, {@code false} otherwise
	 */
	public static boolean supportsUnicodeCharacters(final Font font) {
		assert font != null;
		// canDisplayUpTo returns -1 when the whole string can be displayed.
		return (font.canDisplayUpTo(CHINESE_SAMPLE) == -1)
				|| (font.canDisplayUpTo(ARABIC_SAMPLE) == -1)
				|| (font.canDisplayUpTo(HEBREW_SAMPLE) == -1);
	}

	/**
	 * Get current scaling factor.
	 *
	 * @return The effective scaling factor to expect for icons and fonts
	 */
	public static float getCurrentScalingFactor() {
		// Computed once and cached, so later changes to DPI or the environment are not seen. 96
		// dpi gives 1.0, and 144 dpi gives 1.5.
		if (scaleFactor == null) {
			int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
			scaleFactor = Float.valueOf(dpi / 96.0f);

			if (!HostUtils.isWindowsHost()) {
				// Off Windows, GDK_SCALE takes precedence over Qt. A value that cannot be parsed
				// leaves the DPI-based factor in place.
				if (StringUtils.isNotBlank(HostUtils.getenv("GDK_SCALE"))) {
					// GDK toolkit (GTK) environment variable
					try {
						scaleFactor = Float.valueOf(HostUtils.getenv("GDK_SCALE"));
					} catch (NumberFormatException e) {
						// Ignore
					}
				} else if (StringUtils.isNotBlank(HostUtils.getenv("QT_SCREEN_SCALE_FACTORS"))) {
					// QT toolkit environment variable
					// QT_SCREEN_SCALE_FACTORS="DVI-I-1=1.25;HDMI-2=2;DP-1=1;DP-2=2;DP-3=3;DP-4=2;DP-5=1"
					String sep = ";";
					String factors = HostUtils.getenv("QT_SCREEN_SCALE_FACTORS");
					// Only the first screen counts: "DVI-I-1=1.25;HDMI-2=2" gives 1.25.
					String screen = StringUtils.substringBefore(factors, sep); // First display entry
					String factor = StringUtils.substringAfter(screen, "=");
					if (StringUtils.isNotBlank(factor)) {
						try {
							scaleFactor = Float.valueOf(factor);
						} catch (NumberFormatException e) {
							// Ignore
						}
					}
				}
			}
		}
		return scaleFactor;
	}

	/**
	 * A size (e.g. a wrap width in characters) divided by the current scaling factor.
	 */
	public static int scaleByReducedScalingFactor(final int value) {
		return Math.round(value / getCurrentScalingFactor());
	}

	/**
	 * Generate a string with font info
	 *
	 * @param prefix
	 *            A prefix to include
	 * @param font
	 *            A font to describe
	 * @param withUnicodeInfo
	 *            True, to include Unicode characters info
	 * @return Font description as string
	 */
	public static String toFontInfoString(final String prefix, final Font font, final boolean withUnicodeInfo) {
		assert prefix != null;
		assert font != null;

		StringBuilder sb = new StringBuilder();
		sb.append(prefix);
		sb.append(": ");
		sb.append(font.getName());
		sb.append(", ");
		sb.append(font.getSize());
		sb.append(", ");
		sb.append(toFontStyleString(font.getStyle()));
		if (withUnicodeInfo) {
			sb.append(" (Supports Unicode Characters: ");
			sb.append(supportsUnicodeCharacters(font) ? "YES" : "NO");
			sb.append(")");
		}
		return sb.toString();
	}

	/**
	 * Generate a string representation of a font's style
	 *
	 * @param style
	 *            The style value
	 * @return A string representation of a font's style
	 */
	public static String toFontStyleString(final int style) {
		List<String> styles = new ArrayList<>();
		// "PLAIN" appears only for exactly 0, while style 3 gives "BOLD|ITALIC".
		if (style == Font.PLAIN) {
			styles.add("PLAIN");
		}
		if ((style & Font.BOLD) != 0) {
			styles.add("BOLD");
		}
		if ((style & Font.ITALIC) != 0) {
			styles.add("ITALIC");
		}
		return Joiner.on('|').join(styles);
	}

	/**
	 * Debug only: Print a list of all available system fonts and UI Manager fonts
	 */
	public static void debugPrintSystemFonts() {
		System.out.println();
		System.out.println("Available fonts");
		System.out.println("---------------");
		System.out.println();
		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		for (Font f: fonts) {
			StringBuilder sb = new StringBuilder();
			sb.append("Font name: ");
			sb.append(f.getName());
			sb.append(", Font family: ");
			sb.append(f.getFamily());
			sb.append(" (Supports Unicode Characters: ");
			sb.append(supportsUnicodeCharacters(f) ? "YES" : "NO");
			sb.append(")");
			System.out.println(sb);
		}
		System.out.println();
		System.out.println();
		System.out.println("UI Manager default fonts");
		System.out.println("------------------------");
		System.out.println();
		System.out.println("System L&F class name: " + UIManager.getSystemLookAndFeelClassName());
		System.out.println("Current L&F name: " + UIManager.getLookAndFeel().getName() + " (" + UIManager.getLookAndFeel().getClass().getName() + ")");
		System.out.println("Use system font settings: " + Boolean.valueOf(System.getProperty("swing.useSystemFontSettings", "true")));
		System.out.println();
		UIDefaults defaults = UIManager.getDefaults();
		List<Object> keys = new ArrayList<>(Collections.list(defaults.keys()));
		for (Object key: keys) {
			// Lists only keys ending in ".font", a narrower match than configure uses.
			if (key == null || !key.toString().endsWith(".font")) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(key);
			sb.append(": ");
			Font f = UIManager.getFont(key);
			if (f != null) {
				sb.append(f.getName());
				sb.append(", ");
				sb.append(f.getSize());
				sb.append(", ");
				sb.append(toFontStyleString(f.getStyle()));
			} else {
				sb.append("null");
			}
			System.out.println(sb);
		}
		System.out.println();
	}
}
