/*
 * Maps short state codes to a color and to a 12-pixel icon, with separate rules for datastores,
 * updates, media, media results and loader contents. Every mode except LOADER_CONTENT starts from
 * the default mapping and then overrides some codes. Colors come from UIManager keys and icons
 * from the ImageRegistry singleton. When a mode gives no icon for a non-blank code, getStateIcon
 * builds a colorized icon from getStateColor. getCombinedImageIcon draws two state icons onto one
 * image and caches the result per mode and state pair.
 */
package de.dorrora.sesam.gui.common.colors;

import de.dorrora.sesam.ui.images.icons.ColorizedIcon;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Color;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Util Klasse, die zu einem bestimmten Status die passende Farbe und das
 * passende Icon liefert
 */
public class StateColorUtils {

    /**
     * Keyed by "Grouped:<mode>:<state1>:<state2>", so the mode is part of the key. Entries are
     * never removed. Plain HashMap without synchronization.
     */
    private static final Map<String, ImageIcon> combinedImageCache = new HashMap<>();

    public static Color getStateColor(final String state, StateColorModes mode) {
        // A null mode is treated as DEFAULT, so callers may omit the mode.
        if (mode == null) {
            mode = StateColorModes.DEFAULT;
        }
        Color color = null;
        switch (mode) {
        case DATASTORE:
            color = getDatastoreStateColor(state);
            break;
        case UPDATE:
            color = getUpdateStateColor(state);
            break;
        case MEDIA:
            color = getMediaStateColor(state);
            break;
        case MEDIA_RESULT:
            color = getMediaResultStateColor(state);
            break;
        case LOADER_CONTENT:
            color = getLoaderContentStateColor(state);
            break;
        default:
            color = getDefaultStateColor(state);
        }
        // The assert only runs when assertions are enabled. Otherwise a null from a missing
        // UIManager key is returned as is.
        assert color != null;
        return color;
    }

    private static Color getDefaultStateColor(final String state) {
        // Codes that match no branch, including a null state, keep the Unknown color. All
        // comparisons are case-sensitive: "S" is SuccessGreen but "s" is Deleted, and "T" stays
        // Unknown because only "t" is checked.
        Color color = UIManager.getColor("Sesam.Color.State.Unknown");
        if (Strings.CS.equalsAny(state, "q", "Q")) {
            color = UIManager.getColor("Sesam.Color.State.Queued");
        } else if (Strings.CS.equalsAny(state, "a", "A")) {
            color = UIManager.getColor("Sesam.Color.State.Active");
        } else if (Strings.CS.equalsAny(state, "c", "C", "3")) {
            color = UIManager.getColor("Sesam.Color.State.Broken");
        } else if (Strings.CS.equalsAny(state, "E", "X", "2")) {
            color = UIManager.getColor("Sesam.Color.State.ErrorRed");
        } else if (Strings.CS.equalsAny(state, "S", "0", "o", "O")) {
            color = UIManager.getColor("Sesam.Color.State.SuccessGreen");
        } else if (Strings.CS.equalsAny(state, "I", "1")) {
            color = UIManager.getColor("Sesam.Color.State.Warning");
        } else if (Strings.CS.equalsAny(state, "w", "W")) {
            color = UIManager.getColor("Sesam.Color.State.Waiting");
        } else if (Strings.CS.equalsAny(state, "+")) {
            color = UIManager.getColor("Sesam.Color.State.Init");
        } else if (Strings.CS.equalsAny(state, "t")) {
            color = UIManager.getColor("Sesam.Color.State.Timeout");
        } else if (Strings.CS.equalsAny(state, "d")) {
            color = UIManager.getColor("Sesam.Color.State.PartiallyDeleted");
        } else if (Strings.CS.equalsAny(state, "s", "6")) {
            color = UIManager.getColor("Sesam.Color.State.Deleted");
        } else if (Strings.CS.equalsAny(state, "b")) {
            color = UIManager.getColor("Sesam.Color.State.Blocked");
        }
        return color;
    }

    private static Color getDatastoreStateColor(final String state) {
        // The default mapping is applied first, so only the listed codes change. For example, "6"
        // would be Deleted by default but becomes ErrorRed here.
        Color color = getDefaultStateColor(state);
        if (Strings.CS.equalsAny(state, "4", "6", "8", "9")) {
            color = UIManager.getColor("Sesam.Color.State.ErrorRed");
        }
        return color;
    }

    private static Color getUpdateStateColor(final String state) {
        Color color = getDefaultStateColor(state);
        if (Strings.CS.equalsAny(state, "u")) {
            color = UIManager.getColor("Sesam.Color.State.Updateable");
        }
        return color;
    }

    private static Color getMediaStateColor(final String state) {
        // These overrides run after the default mapping. "t" gives the same Timeout color as the
        // default, "8" (Unknown by default) becomes SuccessGreen, and "n", "p", "u", "x", "f" and
        // "l" get media-specific colors.
        Color color = getDefaultStateColor(state);
        if (Strings.CS.equalsAny(state, "x", "f", "l")) {
            color = UIManager.getColor("Sesam.Color.State.DarkErrorRed");
        } else if (Strings.CS.equalsAny(state, "n")) {
            color = UIManager.getColor("Sesam.Color.State.NonRequested");
        } else if (Strings.CS.equalsAny(state, "8")) {
            color = UIManager.getColor("Sesam.Color.State.SuccessGreen");
        } else if (Strings.CS.equalsAny(state, "p")) {
            color = UIManager.getColor("Sesam.Color.State.PastDue");
        } else if (Strings.CS.equalsAny(state, "t")) {
            color = UIManager.getColor("Sesam.Color.State.Timeout");
        } else if (Strings.CS.equalsAny(state, "u")) {
            color = UIManager.getColor("Sesam.Color.State.Unread");
        }
        return color;
    }

    private static Color getMediaResultStateColor(final String state) {
        // The override runs after the media mapping. For example, "8" is SuccessGreen in MEDIA but
        // ErrorRed here, and "c", "C" and "3" change from Broken to ErrorRed. "10" and "11" only
        // match as whole strings.
        Color color = getMediaStateColor(state);
        if (Strings.CS.equalsAny(state, "3", "c", "C", "4", "5", "6", "7", "8", "9", "10", "11")) {
            color = UIManager.getColor("Sesam.Color.State.ErrorRed");
        }
        return color;
    }

    private static Color getLoaderContentStateColor(final String state) {
        // This mode does not use the default mapping. Unknown codes get a darker disabled-cell
        // background, while "s" gets the plain background, so empty slots look different from
        // unrecognized ones.
        Color color = UIManager.getColor("Sesam.Color.disabledCellBackground").darker();
        if (Strings.CS.equalsAny(state, "s")) {
            color = UIManager.getColor("Sesam.Color.disabledCellBackground");
        } else if (Strings.CS.equalsAny(state, "i")) {
            color = UIManager.getColor("Sesam.Color.State.Active");
        } else if (Strings.CS.equalsAny(state, "r")) {
            color = UIManager.getColor("Sesam.Color.State.LightRed");
        } else if (Strings.CS.equalsAny(state, "f")) {
            color = UIManager.getColor("Sesam.Color.State.ErrorRed");
        } else if (Strings.CS.equalsAny(state, "o")) {
            color = UIManager.getColor("Sesam.Color.State.Timeout");
        } else if (Strings.CS.equalsAny(state, "y")) {
            color = UIManager.getColor("Sesam.Color.Yellow");
        } else if (Strings.CS.equalsAny(state, "Y")) {
            // "y" and "Y" share one base color and are told apart only by darker(). The same
            // applies to "c" against plain ErrorRed for "f".
            color = UIManager.getColor("Sesam.Color.Yellow").darker();
        } else if (Strings.CS.equalsAny(state, "c")) {
            color = UIManager.getColor("Sesam.Color.State.ErrorRed").darker();
        } else if (Strings.CS.equalsAny(state, "C")) {
            color = UIManager.getColor("Sesam.Color.State.Cleaning");
        } else if (Strings.CS.equalsAny(state, "N")) {
            color = UIManager.getColor("Sesam.Color.State.NotCalibrated");
        } else if (Strings.CS.equalsAny(state, "g")) {
            color = UIManager.getColor("Sesam.Color.State.SuccessGreen");
        }
        return color;
    }

    public static ImageIcon getStateIcon(final String state, StateColorModes mode) {
        ImageIcon icon = null;
        if (mode == null) {
            mode = StateColorModes.DEFAULT;
        }
        switch (mode) {
        case DATASTORE:
            icon = getDatastoreStateIcon(state);
            break;
        case UPDATE:
            icon = getUpdateStateIcon(state);
            break;
        case MEDIA:
            icon = getMediaStateIcon(state);
            break;
        case MEDIA_RESULT:
            icon = getMediaResultStateIcon(state);
            break;
        case LOADER_CONTENT:
            // There is no icon table for loader contents. The icon stays null, so any non-blank
            // code falls through to the colorized icon below.
            break;
        default:
            icon = getDefaultStateIcon(state);
        }
        // A null or blank state returns null here. Any other state without a registered icon, such
        // as "w", "W" or "n" in MEDIA mode, gets a ColorizedIcon in the color of that mode. The
        // mode is already non-null at this point.
        if (icon == null && StringUtils.isNotBlank(state)) {
            // Create a colorized icon with the color of the current state
            Color color = getStateColor(state, mode);
            assert color != null;
            icon = new ColorizedIcon(color, true);
        }
        return icon;
    }

    /**
     * Returns null for codes with no matching branch, which lets getStateIcon fall back to a
     * colorized icon. Every icon is requested at size 12.
     */
    private static ImageIcon getDefaultStateIcon(final String state) {
        ImageIcon icon = null;
        if (Strings.CS.equalsAny(state, "q", "Q")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_inqueue", 12);
        } else if (Strings.CS.equalsAny(state, "a", "A")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_active", 12);
        } else if (Strings.CS.equalsAny(state, "c", "C", "3")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_cancelled", 12);
        } else if (Strings.CS.equalsAny(state, "E", "X", "2")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_error", 12);
        } else if (Strings.CS.equalsAny(state, "S", "0", "o", "O")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_ok", 12);
        } else if (Strings.CS.equalsAny(state, "I", "1")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_warning", 12);
        } else if (Strings.CS.equalsAny(state, "w", "W")) {
            // Waiting hat kein eigenes Icon
        } else if (Strings.CS.equalsAny(state, "+")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_initialization", 12);
        } else if (Strings.CS.equalsAny(state, "s")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_suppressed", 12);
        } else if (Strings.CS.equalsAny(state, "t")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_timeout", 12);
        } else if (Strings.CS.equalsAny(state, "d")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_deleted_part", 12);
        } else if (Strings.CS.equalsAny(state, "6")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_deleted", 12);
        } else if (Strings.CS.equals(state, "b")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_blocked", 12);
        }
        return icon;
    }

    private static ImageIcon getDatastoreStateIcon(final String state) {
        ImageIcon icon = getDefaultStateIcon(state);
        // Overrides the default icon for these codes. For example, "6" shows state_deleted by
        // default but state_error in DATASTORE mode.
        if (Strings.CS.equalsAny(state, "4", "6", "8", "9")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_error", 12);
        }
        return icon;
    }

    private static ImageIcon getUpdateStateIcon(final String state) {
        ImageIcon icon = getDefaultStateIcon(state);
        if (Strings.CS.equalsAny(state, "u")) {
            // The update icon is requested with the Updateable color, which keeps it consistent
            // with getUpdateStateColor for "u".
            icon = ImageRegistry.getInstance().getImageIcon("update", 12,
                    UIManager.getColor("Sesam.Color.State.Updateable"));
        }
        return icon;
    }

    private static ImageIcon getMediaStateIcon(final String state) {
        ImageIcon icon = getDefaultStateIcon(state);
        // These overrides replace any default icon. "W" gets an explicit warning icon here, while
        // in DEFAULT mode it has no icon.
        if (Strings.CS.equalsAny(state, "x", "f", "l")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_fatal", 12);
        } else if (Strings.CS.equalsAny(state, "p")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_past_due", 12);
        } else if (Strings.CS.equalsAny(state, "8")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_purge", 12);
        } else if (Strings.CS.equalsAny(state, "t")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_timeout", 12);
        } else if (Strings.CS.equalsAny(state, "u")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_unread", 12);
        } else if (Strings.CS.equalsAny(state, "W")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_warning", 12);
        }
        return icon;
    }

    private static ImageIcon getMediaResultStateIcon(final String state) {
        ImageIcon icon = getMediaStateIcon(state);
        // The same code list as getMediaResultStateColor, so the icon and the color agree. For
        // example, "8" changes from state_purge to state_error.
        if (Strings.CS.equalsAny(state, "3", "c", "C", "4", "5", "6", "7", "8", "9", "10", "11")) {
            icon = ImageRegistry.getInstance().getImageIcon("state_error", 12);
        }
        return icon;
    }

    public static ImageIcon getCombinedImageIcon(final String state1, final String state2, final StateColorModes mode) {
        ImageIcon image = null;
        // The key contains the mode and both states, so the same pair shown under different modes
        // gets separate cache entries. A null state or mode appears as "null" in the key.
        final String imageId = "Grouped:" + mode + ":" + state1 + ":" + state2;
        final ImageIcon cachedImage = combinedImageCache.get(imageId);
        if (cachedImage == null) {
            // Both states must yield an icon, meaning a non-blank code, because paintIcon is
            // called on both results without a null check.
            image = getStateIcon(state1, mode);
            // A 22x22 canvas with alpha, so the parts of the two icons that are not painted stay
            // transparent.
            final BufferedImage base = new BufferedImage(22, 22, BufferedImage.TYPE_INT_ARGB);
            image.paintIcon(new Container(), base.getGraphics(), 0, 0);
            final ImageIcon icon2 = getStateIcon(state2, mode);
            assert icon2 != null;
            // The second icon is anchored to the bottom-right corner. For a 12x12 icon the offset
            // is 22-12=10, so it is drawn at (10,10) and overlaps the first icon, drawn at (0,0),
            // in a 2x2 area.
            icon2.paintIcon(new Container(), base.getGraphics(), base.getWidth() - icon2.getIconWidth(), base.getHeight() - icon2.getIconHeight());
            image = new ImageIcon(base);
            combinedImageCache.put(imageId, image);
        } else {
            image = cachedImage;
        }
        return image;
    }
}
