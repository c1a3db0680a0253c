/*
 * Adds dark-theme colours to the UI defaults: keys for Swing and JIDE components, and the
 * program's own "Sesam." keys. getUIDefaultsCustomizer keeps every customizer from the superclass
 * and appends six more. Each is a lambda that writes into the same UIDefaults table. Many entries
 * copy a colour from another key instead of giving a literal one, so they depend on keys that the
 * look and feel or an earlier statement has already stored. For that reason, the order of the list
 * and of the statements inside each lambda matters.
 */
package de.dorrora.sesam.gui.common.themes;

import com.jidesoft.plaf.LookAndFeelFactory;

import de.dorrora.sesam.ui.images.icons.ColorUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.plaf.ColorUIResource;

public class DarculaThemeProvider extends DefaultThemeProvider {

	@Override
	public LookAndFeelFactory.UIDefaultsCustomizer[] getUIDefaultsCustomizer() {
		// The superclass customizers come first and the dark ones follow. Within the appended six,
		// any key is read only after the customizer that writes it: common colours before state
		// colours, and state colours before lock and log colours.
		List<LookAndFeelFactory.UIDefaultsCustomizer> customizer = new ArrayList<>();
		customizer.addAll(Arrays.asList(super.getUIDefaultsCustomizer()));
		customizer.add(getDarculaJIDECustomizer());
		customizer.add(getDarculaTableCustomizer());
		customizer.add(getDarculaCommonElementColorsCustomizer());
		customizer.add(getDarculaStateColorsCustomizer());
		customizer.add(getDarculaLockColorsCustomizer());
		customizer.add(getDarculaLogColorsCustomizer());
		return customizer.toArray(new LookAndFeelFactory.UIDefaultsCustomizer[0]);
	}

	/**
	 * Points JIDE and menu keys at colours the base look and feel already defines, so panes,
	 * command bars, menus and status bars follow its dark palette. UIDefaults.getColor returns
	 * null for a missing or non-Color key, and UIDefaults.put with a null value removes the key.
	 * So a source key the look and feel lacks clears the target instead of keeping its old value.
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getDarculaJIDECustomizer() {
		return defaults -> {
			defaults.put("CheckBoxMenuItem.acceleratorSelectionForeground",
					defaults.getColor("PopupMenu.foreground"));
			defaults.put("CheckBoxMenuItem.selectionBackground", defaults.getColor("List.selectionBackground"));
			defaults.put("CheckBoxMenuItem.selectionForeground", defaults.getColor("List.selectionForeground"));
			defaults.put("CollapsiblePane.background", defaults.getColor("SplitPane.background"));
			defaults.put("CollapsiblePane.contentBackground", defaults.getColor("SplitPane.background"));
			defaults.put("CollapsiblePane.emphasizedBackground", defaults.getColor("SplitPane.highlight"));
			defaults.put("CollapsiblePane.emphasizedForeground", defaults.getColor("TitlePane.foreground"));
			defaults.put("CollapsiblePane.foreground", defaults.getColor("TitlePane.foreground"));
			defaults.put("CommandBar.background", defaults.getColor("ToolBar.background"));
			defaults.put("CommandBar.foreground", defaults.getColor("ToolBar.foreground"));
			defaults.put("CommandBar.darkShadow", defaults.getColor("ToolBar.darkShadow"));
			defaults.put("CommandBar.shadow", defaults.getColor("ToolBar.shadow"));
			defaults.put("CommandBar.highlight", defaults.getColor("ToolBar.highlight"));
			defaults.put("CommandBar.light", defaults.getColor("ToolBar.light"));
			defaults.put("CommandBar.titleBarForeground", defaults.getColor("TitlePane.foreground"));

			// Reads CollapsiblePane.background, which this lambda stored a few statements earlier,
			// so these lines must stay below that assignment.
			defaults.put("Content.background", defaults.getColor("CollapsiblePane.background"));
			defaults.put("ContentContainer.background", defaults.getColor("CollapsiblePane.background"));
			defaults.put("DockableFrame.activeTitleBackground",
					defaults.getColor("InternalFrame.activeTitleBackground"));
			defaults.put("DockableFrame.activeTitleBorderColor", defaults.getColor("InternalFrame.activeBorderColor"));
			defaults.put("DockableFrame.activeTitleForeground",
					defaults.getColor("InternalFrame.activeTitleForeground"));
			defaults.put("DockableFrame.background", defaults.getColor("RootPane.background"));
			defaults.put("DockableFrame.inactiveTitleBackground",
					defaults.getColor("InternalFrame.inactiveTitleBackground"));
			defaults.put("DockableFrame.inactiveTitleBorderColor",
					defaults.getColor("InternalFrame.inactiveBorderColor"));
			defaults.put("DockableFrame.inactiveTitleForeground",
					defaults.getColor("InternalFrame.inactiveTitleForeground"));
			defaults.put("HeaderBox.background", defaults.getColor("TableHeader.background"));
			defaults.put("JideSplitPaneDivider.background", defaults.getColor("ToolBar.separatorColor"));
			// Starts a copy chain. MenuItem takes the CheckBoxMenuItem values set at the top,
			// which come from the List and PopupMenu keys. Menu and RadioButtonMenuItem then copy
			// MenuItem. Moving any step above the one it reads would copy a stale or missing
			// value.
			defaults.put("MenuItem.acceleratorSelectionForeground",
					defaults.getColor("CheckBoxMenuItem.acceleratorSelectionForeground"));
			defaults.put("MenuItem.background", defaults.getColor("PopupMenu.background"));
			defaults.put("MenuItem.foreground", defaults.getColor("PopupMenu.foreground"));
			// Takes the PopupMenu.background that was stored into MenuItem.background just above.
			defaults.put("MenuItem.shadowColor", defaults.getColor("MenuItem.background"));
			defaults.put("MenuItem.selectionBackground", defaults.getColor("CheckBoxMenuItem.selectionBackground"));
			defaults.put("MenuItem.selectionForeground", defaults.getColor("CheckBoxMenuItem.selectionForeground"));
			defaults.put("Menu.selectionBackground", defaults.getColor("MenuItem.selectionBackground"));
			defaults.put("Menu.selectionForeground", defaults.getColor("MenuItem.selectionForeground"));

			defaults.put("PopupMenuSeparator.background", defaults.getColor("ToolBar.separatorColor"));
			defaults.put("PopupMenuSeparator.foreground", defaults.getColor("ToolBar.separatorColor"));
			defaults.put("RadioButtonMenuItem.acceleratorSelectionForeground",
					defaults.getColor("MenuItem.acceleratorSelectionForeground"));
			defaults.put("RadioButtonMenuItem.selectionBackground", defaults.getColor("MenuItem.selectionBackground"));
			defaults.put("RadioButtonMenuItem.selectionForeground", defaults.getColor("MenuItem.selectionForeground"));
			defaults.put("ScrollBar.background", defaults.getColor("ScrollPane.background"));
			defaults.put("StatusBar.background", defaults.getColor("ToolBar.background"));
			defaults.put("StatusBar.foreground", defaults.getColor("ToolBar.foreground"));
			defaults.put("StatusBarItem.background", defaults.getColor("ToolBar.background"));
			defaults.put("StatusBarItem.foreground", defaults.getColor("ToolBar.foreground"));

			defaults.put("SidePane.background", defaults.getColor("RootPane.background"));
			defaults.put("SidePane.foreground", defaults.getColor("RootPane.foreground"));
			defaults.put("SidePane.buttonBackground", defaults.getColor("Button.background"));

			defaults.put("TableHeader.bottomSeparatorColor", defaults.getColor("ToolBar.separatorColor"));
			defaults.put("TableHeader.separatorColor", defaults.getColor("ToolBar.separatorColor"));
			defaults.put("Workspace.background", defaults.getColor("RootPane.background"));

		};
	}

	/**
	 * Table colours for the program's own keys, given as literal RGB triples (each 0 to 255)
	 * wrapped in ColorUIResource, which marks them as look-and-feel values.
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getDarculaTableCustomizer() {
		return defaults -> {
			defaults.put("Sesam.Table.Stripe.Default.Foreground", new ColorUIResource(80, 84, 86));
			defaults.put("Sesam.Table.inactiveForeground", new ColorUIResource(Color.darkGray));
			// Follows the look and feel's Table.background, so inactive rows share the normal
			// table background and differ only by the dark grey foreground above.
			defaults.put("Sesam.Table.inactiveBackground", defaults.getColor("Table.background"));

			defaults.put("Sesam.Table.highlighter", new ColorUIResource(110, 114, 116));
			defaults.put("Sesam.Table.faderBackground", new ColorUIResource(131, 131, 131));
			defaults.put("Sesam.Table.Newday.Background", new ColorUIResource(96, 98, 99));
		};
	}

	/**
	 * The section header colour is stored first because Migration and Replication copy it on the
	 * next two lines. In the same way, LinkBlue later copies the About header colour.
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getDarculaCommonElementColorsCustomizer() {
		return defaults -> {
			defaults.put("Sesam.Color.About.Header", new ColorUIResource(87, 155, 246));
			defaults.put("Sesam.Color.About.Text", defaults.getColor("TextArea.foreground"));
			defaults.put("Sesam.SectionHeaderLabel.foreground", new ColorUIResource(47, 101, 202));
			defaults.put("Sesam.Color.Migration", defaults.getColor("Sesam.SectionHeaderLabel.foreground"));
			defaults.put("Sesam.Color.Replication", defaults.getColor("Sesam.SectionHeaderLabel.foreground"));

			defaults.put("Sesam.Color.Blue", new ColorUIResource(0, 150, 255));
			defaults.put("Sesam.Color.LinkBlue", defaults.getColor("Sesam.Color.About.Header"));
			defaults.put("Sesam.Color.SepYellow", new ColorUIResource(200, 171, 55));
			defaults.put("Sesam.Color.SepBlue", new ColorUIResource(45, 90, 160));
			defaults.put("Sesam.Color.Overlay", new ColorUIResource(204, 204, 204));
			// Progress text follows Label.foreground, so it changes with the look and feel rather
			// than being fixed here.
			defaults.put("Sesam.Progress.foreground", defaults.getColor("Label.foreground"));
		};
	}

	/**
	 * Active reuses Sesam.Color.Blue, so this customizer must run after the common-colour one.
	 * Otherwise getColor would return null and the put would remove the key.
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getDarculaStateColorsCustomizer() {
		return defaults -> {
			defaults.put("Sesam.Color.State.Active", defaults.getColor("Sesam.Color.Blue"));
			defaults.put("Sesam.Color.State.InfoGreen", new ColorUIResource(134, 179, 0));
			defaults.put("Sesam.Color.State.ErrorRed", new ColorUIResource(255, 68, 51));
			// Derived from ErrorRed, which is stored on the line above, so the two must stay in
			// this order. The result of ColorUtils.darker is wrapped in a new ColorUIResource.
			defaults.put("Sesam.Color.State.DarkErrorRed",
					new ColorUIResource(ColorUtils.darker(defaults.getColor("Sesam.Color.State.ErrorRed"))));
			defaults.put("Sesam.Color.State.FatalRed", new ColorUIResource(230, 0, 0));
		};
	}

	/**
	 * Defines no new colours. The lock keys only alias the state and common colours, so they must
	 * be written after those exist.
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getDarculaLockColorsCustomizer() {
		return defaults -> {
			// The plain lock colour uses the derived DarkErrorRed, and OnBrighter uses the base
			// ErrorRed it was computed from.
			defaults.put("Sesam.Color.Lock.On", defaults.getColor("Sesam.Color.State.DarkErrorRed"));
			defaults.put("Sesam.Color.Lock.OnBrighter", defaults.getColor("Sesam.Color.State.ErrorRed"));
			defaults.put("Sesam.Color.Lock.OnBlue", defaults.getColor("Sesam.Color.Blue"));
		};
	}

	/**
	 * Log levels alias the state colours; Alert and Error share the same red, so only the state
	 * entries need changing to recolour the log.
	 */
	private LookAndFeelFactory.UIDefaultsCustomizer getDarculaLogColorsCustomizer() {
		return defaults -> {
			defaults.put("Sesam.Color.Log.Alert", defaults.getColor("Sesam.Color.State.ErrorRed"));
			defaults.put("Sesam.Color.Log.Error", defaults.getColor("Sesam.Color.State.ErrorRed"));
			defaults.put("Sesam.Color.Log.Warning", defaults.getColor("Sesam.Color.State.Warning"));
			defaults.put("Sesam.Color.Log.Info", defaults.getColor("Sesam.Color.State.InfoGreen"));
		};
	}
}
