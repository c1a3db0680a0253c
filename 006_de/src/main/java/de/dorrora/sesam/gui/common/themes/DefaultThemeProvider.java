/*
 * Builds the application's Swing and JIDE look-and-feel settings as an ordered array of
 * UIDefaultsCustomizer lambdas, each of which writes one group of keys into the UIDefaults table
 * it is given. getUIDefaultsCustomizer collects them in a fixed order, and that order matters
 * because later groups read back colors that earlier ones wrote: state colors reuse the common
 * blue and yellow, lock and log colors reuse state colors, and the image registry maps read state
 * and common colors through UIManager. Two customizers also change shared singletons, the
 * ToolTipManager and the ImageRegistry, each time they run. The protected rgba2rgb blends the
 * table selection color into an opaque one and is available to subclasses.
 */
package de.dorrora.sesam.gui.common.themes;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;

import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.sesam.ui.images.registry.ColorMaskDescriptor;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.InsetsUIResource;

public class DefaultThemeProvider implements IThemeProvider {

	/**
	 * Default implementation
	 */
	@Override
	public LookAndFeelFactory.UIDefaultsCustomizer[] getUIDefaultsCustomizer() {
         // Each call builds a fresh list of fresh lambdas, so subclasses can copy and extend the
         // result. Keep this order: getStateColorsCustomizer reads Sesam.Color.Blue and
         // Sesam.Color.Yellow from getCommonElementColorsCustomizer, getLockColorsCustomizer and
         // getLogColorsCustomizer read Sesam.Color.State keys, and getImageRegistryCustomizer
         // comes last because it reads both groups.
         List<LookAndFeelFactory.UIDefaultsCustomizer> customizer = new ArrayList<LookAndFeelFactory.UIDefaultsCustomizer>();
         customizer.add(getUIFactoryCustomizer());
         customizer.add(getOptionPaneCustomizer());
         customizer.add(getJIDECustomizer());
         customizer.add(getTabbedPaneCustomizer());
         customizer.add(getTreeCustomizer());
         customizer.add(getTableCustomizer());
         customizer.add(getToolTipCustomizer());
         customizer.add(getSwingComponentsCustomizer());
         customizer.add(getCommonElementColorsCustomizer());
         customizer.add(getStateColorsCustomizer());
         customizer.add(getLockColorsCustomizer());
         customizer.add(getLogColorsCustomizer());
         customizer.add(getLoaderColorsCustomizer());
         customizer.add(getImageRegistryCustomizer());

         // Passing a zero-length array lets toArray allocate a correctly typed array of exactly
         // the list's size, here 14 entries.
         return customizer.toArray(new LookAndFeelFactory.UIDefaultsCustomizer[0]);
     }

	/**
	 * @return UIFactoryCustomizer
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getUIFactoryCustomizer() {
		// Autoboxing stores 25 as an Integer, which UIDefaults.getInt reads back; getInt returns 0
		// if the key is absent.
		return defaults -> defaults.put("Sesam.Factory.minimumHeight", 25);
	}

	/**
	 * @return OptonPaneCustomizer
	 */
	@SuppressWarnings("deprecation")
	private LookAndFeelFactory.UIDefaultsCustomizer getOptionPaneCustomizer() {
		// The theme painter is looked up each time the customizer runs, not when the lambda is
		// created. If no painter is registered, the three banner color keys receive null.
		return defaults -> {
			ThemePainter painter = (ThemePainter) UIDefaultsLookup.get("Theme.painter");
			defaults.put("OptionPaneUI", "com.jidesoft.plaf.basic.BasicJideOptionPaneUI");
			defaults.put("OptionPane.showBanner", Boolean.FALSE);
			// Banner size and style both follow the application's default font as it is when this
			// runs.
			defaults.put("OptionPane.bannerFontSize", FontUtils.getDefaultApplicationFont().getSize());
			defaults.put("OptionPane.bannerFontStyle", FontUtils.getDefaultApplicationFont().getStyle());
			defaults.put("OptionPane.bannerMaxCharsPerLine", 60);
			defaults.put("OptionPane.bannerForeground", painter != null ? painter.getOptionPaneBannerForeground() : null);
			// UIDefaults.put with a null value removes the key instead of storing null, so
			// bannerBorder and bannerBackgroundPaint end up absent. The same happens to the banner
			// colors when there is no painter.
			defaults.put("OptionPane.bannerBorder", null);
			defaults.put("OptionPane.bannerBackgroundDk", painter != null ? painter.getOptionPaneBannerDk() : null);
			defaults.put("OptionPane.bannerBackgroundLt", painter != null ? painter.getOptionPaneBannerLt() : null);
			defaults.put("OptionPane.bannerBackgroundDirection", Boolean.TRUE);
			defaults.put("OptionPane.bannerBackgroundPaint", null);
			defaults.put("OptionPane.buttonAreaBorder", BorderFactory.createEmptyBorder(6, 6, 6, 6));
			defaults.put("OptionPane.buttonOrientation", 4);
		};
	}

	/**
	 * JideTabbedPane.highlight copies whatever TabbedPane.highlight holds when this runs. getColor
	 * yields null if that key is missing or is not a Color, and the null then removes the JIDE
	 * key.
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getJIDECustomizer() {
		return defaults -> {
			defaults.put("Chevron.alwaysVisible", false);
			// The icon is fetched from the shared ImageRegistry during customization, so the
			// registry must already be able to serve images at that point.
			defaults.put("DockableFrame.defaultIcon", ImageRegistry.getInstance().getImageIcon("properties"));
			defaults.put("JideTabbedPane.highlight", defaults.getColor("TabbedPane.highlight"));
		};
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getTabbedPaneCustomizer() {
		return defaults -> {
			defaults.put("TabbedPane.contentOpaque", false);
			// InsetsUIResource marks the zero insets as look-and-feel supplied, so a later
			// look-and-feel install may replace them.
			defaults.put("TabbedPane.contentBorderInsets", new InsetsUIResource(0, 0, 0, 0));
		};
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getTreeCustomizer() {
		return defaults -> {
			defaults.put("Tree.openIcon", ImageRegistry.getInstance().getImageIcon("tree_opened"));
			defaults.put("Tree.closedIcon", ImageRegistry.getInstance().getImageIcon("tree_closed"));
			// The row height is computed by FontUtils from the fonts current at customization
			// time, and the application-specific auto-height flag is set off.
			defaults.put("Tree.rowHeight", FontUtils.calculateTreeRowHeight());
			defaults.put("Sesam.Tree.autoRowHeight", Boolean.FALSE);
		};
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getTableCustomizer() {
		return defaults -> {
			// Each stripe style is a pair of colors. The Default pair takes the look-and-feel
			// table background as its second color, copied at the moment this runs.
			defaults.put("Sesam.Table.Stripe.Default.Foreground", new ColorUIResource(0xfd, 0xfd, 0xf4));
			defaults.put("Sesam.Table.Stripe.Default.Background", defaults.get("Table.background"));
			defaults.put("Sesam.Table.Stripe.WhiteBlue.Foreground", new ColorUIResource(0xe8, 0xf2, 0xfe));
			defaults.put("Sesam.Table.Stripe.WhiteBlue.Background", new ColorUIResource(0xa6, 0xbb, 0xd9));
			defaults.put("Sesam.Table.Stripe.WhiteGreen.Foreground", new ColorUIResource(0xf1, 0xf6, 0xef));
			defaults.put("Sesam.Table.Stripe.WhiteGreen.Background", new ColorUIResource(0xc7, 0xdb, 0xbd));
			defaults.put("Sesam.Table.Stripe.WhiteRed.Foreground", new ColorUIResource(0xf5, 0xe8, 0xec));
			defaults.put("Sesam.Table.Stripe.WhiteRed.Background", new ColorUIResource(0xe9, 0xcc, 0xd6));
			defaults.put("Sesam.Table.Stripe.WhiteYellow.Foreground", new ColorUIResource(0xff, 0xff, 0xff));
			defaults.put("Sesam.Table.Stripe.WhiteYellow.Background", new ColorUIResource(0xff, 0xef, 0xb2));
			defaults.put("Sesam.Table.Stripe.WhiteGray.Foreground", new ColorUIResource(0xfd, 0xfe, 0xff));
			defaults.put("Sesam.Table.Stripe.WhiteGray.Background", new ColorUIResource(0xe9, 0xea, 0xeb));
			defaults.put("Sesam.Table.foreground", defaults.get("Table.foreground"));
			defaults.put("Sesam.Table.inactiveForeground", new ColorUIResource(Color.gray));
			defaults.put("Sesam.Table.background", defaults.get("Table.background"));
			defaults.put("Sesam.Table.inactiveBackground", new ColorUIResource(Color.lightGray));
			defaults.put("Sesam.Table.highlighter", new ColorUIResource(0xff, 0xff, 0xcc));
			defaults.put("Sesam.Table.faderBackground", new ColorUIResource(0xfe, 0xfd, 0xd9));
			// Reads back the fader color put on the line above, so these two lines must stay in
			// this order.
			defaults.put("Sesam.Table.Newday.Background", defaults.getColor("Sesam.Table.faderBackground"));
			// The selection color is replaced by an opaque blend of itself over the table
			// background (see rgba2rgb). If either color is missing, the original selection
			// background is left untouched.
			final Color bgColor = defaults.getColor("Table.background");
			final Color fgColor = defaults.getColor("Table.selectionBackground");
			if ( bgColor != null && fgColor != null) {
				defaults.put("Table.selectionBackground", rgba2rgb(bgColor, fgColor));
			}
		};
	}


	/**
	 * The lambda ignores its defaults argument and changes the process-wide ToolTipManager
	 * singleton, so the new delay applies to every tooltip each time this customizer runs.
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getToolTipCustomizer() {
		// Modify the ToolTipManager default dismissal time: ten seconds instead of four
		 // defaults.put will not work as ToolTipManager has already read UIDefaults
		 // (probably during app startup, in order to be able to create a ToolTip instance).
		 // Messing with the registered UIDefaults is also impossible, because ToolTipManager
		 // and all other classes work on a a protected LAF-neutral key (the same as used for
		 // public access) - by design.
		 return defaults -> ToolTipManager.sharedInstance().setDismissDelay(10000);
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getSwingComponentsCustomizer() {
		 // On Windows, TextComponents are always slightly grayish, even if state is editable.
	    // Try to counter that
	    return defaults -> {
	    	// The inactive text area background is swapped for the disabled one only on Windows
	    	// hosts; on other hosts the look-and-feel value stays.
	    	if (HostUtils.isWindowsHost() ) {
	    		defaults.put("TextArea.inactiveBackground", defaults.get("TextArea.disabledBackground"));
	    	}
	    	defaults.put("FileChooser.readOnly", Boolean.TRUE);
	    	// The menu scroller foreground follows the menu item foreground as it stands when this
	    	// runs.
	    	defaults.put("MenuScroller.foreground", defaults.getColor("MenuItem.foreground"));
	    	defaults.put("MenuScroller.background", new ColorUIResource(Color.gray));
	    };
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getCommonElementColorsCustomizer() {

		// Later customizers read several of these keys back, for example Sesam.Color.Blue and
		// Sesam.Color.Yellow. Renaming a key here means changing its readers in this file too.
		return defaults -> {
			defaults.put("Sesam.Color.About.Header", new ColorUIResource(0x00, 0x66, 0x8c));
			// About.Text reads back the header color put just above, so it must follow it.
			// Migration and Replication reuse Sesam.Color.Blue in the same way.
			defaults.put("Sesam.Color.About.Text", defaults.getColor("Sesam.Color.About.Header"));
			defaults.put("Sesam.SectionHeaderLabel.foreground", new ColorUIResource(52, 73, 94)); // #34495e
			defaults.put("Sesam.SectionHeaderLabel.separatorForeground", defaults.getColor("Label.disabledForeground"));
			defaults.put("Sesam.Color.SepYellow", new ColorUIResource(0xff, 0xc2, 0x0f));
			defaults.put("Sesam.Color.SepBlue", new ColorUIResource(0x23, 0x3c, 0x4c));
			defaults.put("Sesam.Color.LinkBlue", new ColorUIResource(0x11, 0x55, 0xcc));
			defaults.put("Sesam.Color.Blue", new ColorUIResource(Color.blue));
			defaults.put("Sesam.Color.Brown", new ColorUIResource(0x9f, 0x6d, 0x2b));
			defaults.put("Sesam.Color.Green", new ColorUIResource(0x4c, 0xbb, 0x17));
			defaults.put("Sesam.Color.Migration", defaults.getColor("Sesam.Color.Blue"));
			defaults.put("Sesam.Color.Replication", defaults.getColor("Sesam.Color.Blue"));
			defaults.put("Sesam.Color.Yellow", new ColorUIResource(Color.yellow));
			defaults.put("Sesam.Color.LightGray", new ColorUIResource(Color.lightGray));
			defaults.put("Sesam.Color.White", new ColorUIResource(Color.white));
			defaults.put("Sesam.SeparatorLineBorder.foreground", new ColorUIResource(Color.black));
			defaults.put("Sesam.SeparatorLineBorder.size", 1);
			defaults.put("Sesam.Color.Backup", new ColorUIResource(0, 0x99, 0x33));
			defaults.put("Sesam.Color.Restore", new ColorUIResource(0xff, 0xa5, 0x00));
			defaults.put("Sesam.Color.Start", new ColorUIResource(0, 0x80, 0));
			defaults.put("Sesam.Color.Suspend", new ColorUIResource(0xff, 0xcc, 0x00));
			defaults.put("Sesam.Color.On", new ColorUIResource(0x0d, 0x8d, 0x1a));
			// The disabled-cell, progress and clock icon colors copy look-and-feel values at run
			// time. If any source key is missing, getColor returns null and the matching Sesam key
			// is removed.
			defaults.put("Sesam.Color.disabledCellBackground", defaults.getColor("Table.background"));
			defaults.put("Sesam.Color.disabledCellForeground", defaults.getColor("TabbedPane.disabledForeground"));
			defaults.put("Sesam.Progress.background", defaults.getColor("Desktop.background"));
			defaults.put("Sesam.Progress.foreground", new ColorUIResource(Color.white));
			defaults.put("Sesam.ClockIcon.background", defaults.getColor("Table.background"));
			defaults.put("Sesam.ClockIcon.foreground", defaults.getColor("Label.foreground"));
		};
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getStateColorsCustomizer() {
		return defaults -> {
			// Reads Sesam.Color.Blue from getCommonElementColorsCustomizer, so this customizer
			// must run after that one.
			defaults.put("Sesam.Color.State.Active", defaults.getColor("Sesam.Color.Blue"));
			defaults.put("Sesam.Color.State.Warning", new ColorUIResource(0xff, 0xcc, 0x00));
			defaults.put("Sesam.Color.State.Updateable", defaults.getColor("Sesam.Color.State.Warning"));
			defaults.put("Sesam.Color.State.InfoGreen", new ColorUIResource(0x99, 0xcc, 0x00));
			defaults.put("Sesam.Color.State.SuccessGreen", new ColorUIResource(0x36, 0xb0, 0x00));
			defaults.put("Sesam.Color.State.ErrorRed", new ColorUIResource(0xcc, 0x00, 0x00));
			// DarkErrorRed is derived from ErrorRed, which is put just above. ColorUtils.darker
			// receives the result of getColor, so ErrorRed must already be in place.
			defaults.put("Sesam.Color.State.DarkErrorRed", new ColorUIResource(ColorUtils.darker(defaults.getColor("Sesam.Color.State.ErrorRed"))));
			defaults.put("Sesam.Color.State.LightRed", new ColorUIResource(0xff, 0x66, 0x66));
			defaults.put("Sesam.Color.State.FatalRed", new ColorUIResource(0xff, 0x4d, 0x4d));
			defaults.put("Sesam.Color.State.Broken", new ColorUIResource(0x80, 0x00, 0x00));
			defaults.put("Sesam.Color.State.Queued", new ColorUIResource(Color.cyan));
			defaults.put("Sesam.Color.State.Init", new ColorUIResource(Color.cyan.darker()));
			defaults.put("Sesam.Color.State.Waiting", new ColorUIResource(Color.gray));
			defaults.put("Sesam.Color.State.Deleted", new ColorUIResource(Color.gray.darker()));
			defaults.put("Sesam.Color.State.PartiallyDeleted", new ColorUIResource(Color.black));
			defaults.put("Sesam.Color.State.Blocked", defaults.getColor("Sesam.Color.Yellow"));
			defaults.put("Sesam.Color.State.Cleaning", new ColorUIResource(Color.orange.darker().darker()));
			defaults.put("Sesam.Color.State.None", new ColorUIResource(Color.lightGray));
			defaults.put("Sesam.Color.State.NonRequested", new ColorUIResource(Color.lightGray)); // NN = NoN
			defaults.put("Sesam.Color.State.NotCalibrated", new ColorUIResource(Color.orange));
			defaults.put("Sesam.Color.State.PastDue", new ColorUIResource(Color.orange.darker()));
			defaults.put("Sesam.Color.State.Timeout", new ColorUIResource(Color.pink));
			defaults.put("Sesam.Color.State.Unread", new ColorUIResource(Color.gray));
			defaults.put("Sesam.Color.State.Off", new ColorUIResource(Color.gray));
			defaults.put("Sesam.Color.State.Unknown", new ColorUIResource(Color.gray));
			// All four components are zero, so this color is fully transparent.
			defaults.put("Sesam.Color.State.Transparent", new ColorUIResource(new Color(0,0,0,0)));
			// Each of the three Transparent variants keeps the RGB of an existing state color and
			// sets alpha to Math.round(255 * 0.065F) = Math.round(16.575) = 17, about 6.5%
			// opacity. The asserts only run with assertions enabled; without them, a missing color
			// fails with a NullPointerException at getRed.
			Color c = defaults.getColor("Sesam.Color.State.SuccessGreen");
			assert c != null;
			defaults.put("Sesam.Color.State.SuccessGreen.Transparent", new ColorUIResource(new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.round(255*0.065F))));
			c = defaults.getColor("Sesam.Color.State.DarkErrorRed");
			assert c != null;
			defaults.put("Sesam.Color.State.DarkErrorRed.Transparent", new ColorUIResource(new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.round(255*0.065F))));
			c = defaults.getColor("Sesam.Color.State.Warning");
			assert c != null;
			defaults.put("Sesam.Color.State.Warning.Transparent", new ColorUIResource(new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.round(255*0.065F))));
		};
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getLockColorsCustomizer() {
		return defaults -> {
			defaults.put("Sesam.Color.Lock.Off", new ColorUIResource(0x7a, 0x7a, 0x7a));
			defaults.put("Sesam.Color.Lock.OffDarker", new ColorUIResource(Color.black));
			// Lock colors alias state and common colors, so getStateColorsCustomizer and
			// getCommonElementColorsCustomizer must have run first, or these keys get null and are
			// removed.
			defaults.put("Sesam.Color.Lock.On", defaults.getColor("Sesam.Color.State.DarkErrorRed"));
			defaults.put("Sesam.Color.Lock.OnBrighter", defaults.getColor("Sesam.Color.State.ErrorRed"));
			defaults.put("Sesam.Color.Lock.OnBlue", defaults.getColor("Sesam.Color.Blue"));
		};
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getLogColorsCustomizer() {
		return defaults -> {
			// Alert and Error share the same red. Log colors copy the state colors as they are at
			// this point; they are copies, not live links.
			defaults.put("Sesam.Color.Log.Alert", defaults.getColor("Sesam.Color.State.ErrorRed"));
			defaults.put("Sesam.Color.Log.Error", defaults.getColor("Sesam.Color.State.ErrorRed"));
			defaults.put("Sesam.Color.Log.Warning", defaults.getColor("Sesam.Color.State.Warning"));
			defaults.put("Sesam.Color.Log.Info", defaults.getColor("Sesam.Color.State.InfoGreen"));
		};
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getLoaderColorsCustomizer() {
		return defaults -> {
			// Loader colors copy the table and viewport values from the look-and-feel at run time.
			defaults.put("Sesam.Color.Loader.Grid", defaults.getColor("Table.gridColor"));
			defaults.put("Sesam.Color.Loader.Background", defaults.getColor("Table.background"));
			defaults.put("Sesam.Color.Loader.Viewport", defaults.getColor("Viewport.background"));
		};
	}

	private LookAndFeelFactory.UIDefaultsCustomizer getImageRegistryCustomizer() {
        return defaults -> {
            // Each ColorMaskDescriptor pairs two colors, and each array is registered under a name
            // in the shared ImageRegistry singleton. This customizer therefore has an effect
            // outside UIDefaults every time it runs.
            ColorMaskDescriptor colorMap[] = new ColorMaskDescriptor[] {
                    new ColorMaskDescriptor(Color.black,           new Color(52,73,94)),
                    new ColorMaskDescriptor(new Color(34, 34, 34), new Color(79, 99, 116)),
                    new ColorMaskDescriptor(new Color(47, 47, 47), new Color(89, 106, 203)),
                    new ColorMaskDescriptor(new Color(77, 77, 77), new Color(113, 128, 142)),
                    new ColorMaskDescriptor(new Color(197, 197, 197),new Color(181, 189, 197)),
                    new ColorMaskDescriptor(new Color(207, 207, 207),new Color(224, 227, 231)),
                    new ColorMaskDescriptor(new Color(246, 246, 246),new Color(242, 244, 245)),
            };
            ImageRegistry.getInstance().addColorMap("infoHelp", colorMap);

            // These maps read colors through UIManager, not through the defaults parameter, so
            // they get whatever UIManager returns at that moment; a key it cannot resolve gives
            // null as the second color. Reassigning colorMap creates a new array each time, so
            // arrays already registered are not changed.
            colorMap = new ColorMaskDescriptor[] {
                    new ColorMaskDescriptor(new Color(246, 246, 246),UIManager.getColor("Sesam.Color.State.Transparent")),
                    new ColorMaskDescriptor(new Color(235, 235, 235),UIManager.getColor("Sesam.Color.State.Transparent")),
                    new ColorMaskDescriptor(new Color(214, 214, 214),UIManager.getColor("Sesam.Color.State.SuccessGreen"))
            };
            ImageRegistry.getInstance().addColorMap("dsFillOK", colorMap);

            colorMap = new ColorMaskDescriptor[] {
                    new ColorMaskDescriptor(new Color(246, 246, 246),UIManager.getColor("Sesam.Color.State.Transparent")),
                    new ColorMaskDescriptor(new Color(235, 235, 235),UIManager.getColor("Sesam.Color.Suspend")),
                    new ColorMaskDescriptor(new Color(214, 214, 214),UIManager.getColor("Sesam.Color.Suspend"))
            };
            ImageRegistry.getInstance().addColorMap("dsFillWarning", colorMap);

            colorMap = new ColorMaskDescriptor[] {
                    new ColorMaskDescriptor(new Color(246, 246, 246),UIManager.getColor("Sesam.Color.State.ErrorRed")),
                    new ColorMaskDescriptor(new Color(235, 235, 235),UIManager.getColor("Sesam.Color.State.ErrorRed")),
                    new ColorMaskDescriptor(new Color(214, 214, 214),UIManager.getColor("Sesam.Color.State.ErrorRed"))
            };
            ImageRegistry.getInstance().addColorMap("dsFillBad", colorMap);

            // Each of the three single-entry maps pairs Color.lightGray with one replacement.
            // funnelActive uses a fixed color, and the other two read Sesam keys.
            colorMap = new ColorMaskDescriptor[] {
                    new ColorMaskDescriptor(Color.lightGray, new Color(204, 230, 255))
            };
            ImageRegistry.getInstance().addColorMap("funnelActive", colorMap);

            colorMap = new ColorMaskDescriptor[] {
                    new ColorMaskDescriptor(Color.lightGray,UIManager.getColor("Sesam.Color.SepYellow"))
            };
            ImageRegistry.getInstance().addColorMap("notificationAvailable", colorMap);
            
            colorMap = new ColorMaskDescriptor[] {
                    new ColorMaskDescriptor(Color.lightGray,UIManager.getColor("Sesam.Color.On"))
            };
            ImageRegistry.getInstance().addColorMap("toggleOn", colorMap);
            
        };
	}

	/**
	 * Blends fgColor over bgColor as if fgColor had alpha 150 of 255, and returns an opaque Color;
	 * fgColor's own alpha is ignored. Each channel is fg*150 + bg*105, divided by 255 with integer
	 * truncation. For example, black over white gives 0*150 + 255*105 = 26775, and 26775 / 255 =
	 * 105, so the result is (105,105,105). The sum never exceeds 255*255, so every channel stays
	 * in 0..255 and the Color constructor accepts it. Both arguments must be non-null, which the
	 * asserts check only when enabled.
	 */
	protected final Color rgba2rgb(Color bgColor, Color fgColor) {
		assert bgColor != null;
		assert fgColor != null;
		// TODO: use transparency instead.
		final int alpha = 150;
		final int r = fgColor.getRed() * alpha + bgColor.getRed() * (255 - alpha);
		final int g = fgColor.getGreen() * alpha + bgColor.getGreen() * (255 - alpha);
		final int b = fgColor.getBlue() * alpha + bgColor.getBlue() * (255 - alpha);
		return new Color(r / 255, g / 255, b / 255);
	}

}
