package de.dorrora.sesam.gui.client.placement;

import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.ArchiveDialog;
import de.dorrora.sesam.gui.client.Protocol;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JWindow;

/**
 * Stores and restores window placement in the user preferences node of the component's package,
 * under keys built from getName(f) plus a suffix (_x, _y, _w, _h, _state, _max, _c). The static
 * prefs field is set by each public entry point and then used by the private helpers.
 */
public class PlacerLocal {

	private static Preferences prefs = null;

	private static ContextLogger logger = new ContextLogger(PlacerLocal.class);

	/**
	 * Retrieve extended state, location, size and maximum state of f from
	 * the user preferences of f's package and apply them to f.
	 * 
	 * @param f any java.awt.Component that you want to put on the screen
	 * @return false if a stored value is missing or can not be applied
	 */
	public static boolean retrieveBounds(Component f) {
		prefs = Preferences.userNodeForPackage(f.getClass());

		// Extended state is applied first so that the location and size steps can skip a frame
		// that is already maximized. The first failing step stops the rest, so a component with
		// nothing stored yet returns false.
		if(!setExtendedState(f))	return false;
		if(!setComponentLocation(f))	return false;
		if(!setComponentSize(f))	return false;
		if(!setComponentMaximum(f))	return false;
		
		return true;
	}

	private static boolean setComponentLocation(Component f) {
		try {
			int x = prefs.getInt(getName(f)+"_x", -1);
			int y = prefs.getInt(getName(f)+"_y", -1);
			int w = prefs.getInt(getName(f)+"_w", -1);
			int h = prefs.getInt(getName(f)+"_h", -1);

			// -1 means the key was never stored. Stored negative coordinates are rejected as well.
			if (x <= -1 || y <= -1) return false;
			if(f instanceof Frame) {
				if((((Frame)f).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) return true;
			}

			boolean useLocation = true;

			//Zu testen ob diese Komponente genug Breite und Höhe hat um am
			//angegebenen Punkt vollständig in ein bestehendes Device gezeichnet
			//zu werden. (w,h)
			if(w == -1 || h == -1) {
				Dimension d = f.getSize();
				if(d != null) {
					w = d.width;
					h = d.height;
				}
			}
			//Hole die Device der GraphicsConfiguration
			GraphicsDevice device = f.getGraphicsConfiguration().getDevice();
			if(device != null) {
				//Erhalte das erste Rectangle diesen Devices
				Rectangle r = device.getDefaultConfiguration().getBounds();
				//Erhalte die Abstände zu den Rändern des Bildschirms
				Insets i = Toolkit.getDefaultToolkit().getScreenInsets(device.getDefaultConfiguration());
				if(r != null && i != null) {
					//Und berechne die "sichtbare" Grösse
					int width = r.width - i.left - i.right;
					int height = r.height - i.top - i.bottom;
					//Dieser Ort muss im Rectangle liegen
					if(x < r.x || x > r.x + width || x + w > r.x + width)
						useLocation = false;
					if(y < r.y || y > r.y + height || y + h > r.y + height)
						useLocation = false;
				}
			}
			if(!useLocation) return false;
			f.setLocation( x, y );
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static boolean setComponentSize(Component f) {
		// ArchiveDialog is checked before the JDialog rule below, so its stored size is always
		// applied.
		if(f instanceof ArchiveDialog) {
			return setSiz(f, prefs);
		}
		if(f instanceof JFrame) {
			if((((Frame)f).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) return true;
			return setSiz(f, prefs);
		}
		// Dialogs and windows keep their own size. Returning true lets retrieveBounds continue.
		if (f instanceof JDialog) return true;
		if (f instanceof JWindow) return true;
		return setSiz(f, prefs);

	}

	private static boolean setSiz(Component f, Preferences prefs) {
		try {
			int w = prefs.getInt(getName(f)+"_w", -1);
			int h = prefs.getInt(getName(f)+"_h", -1);
			if (w <= -1 || h <= -1) return false; 
			
			Point l = f.getLocation();
			//Hole die Device der GraphicsConfiguration
			GraphicsDevice device = f.getGraphicsConfiguration().getDevice();
			if(device != null) {
				//Erhalte das erste Rectangle diesen Devices
				Rectangle r = device.getDefaultConfiguration().getBounds();
				if(r != null) {
					// Size is checked against the full device bounds, without the screen insets
					// used for the location.
					if(l.x + w > r.x + r.width) {
						return false;
					}
					if(l.y + h > r.y + r.height) {
						return false;
					}
				}
			}
			f.setSize( w, h );
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static boolean setExtendedState(Component f) {
		if(f instanceof JFrame) {
			return setExtendedFrameState(f, prefs);
		}
		return true;
		
	}

	private static boolean setExtendedFrameState(Component f, Preferences prefs) {
		try {
			int state = prefs.getInt(getName(f)+"_state", -1);
			if(state <= -1) return false;
			// Any state that includes MAXIMIZED_BOTH is reduced to exactly MAXIMIZED_BOTH, so
			// other bits, such as iconified, are dropped.
			if((state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
				((Frame)f).setExtendedState(Frame.MAXIMIZED_BOTH);
			} else {
				((Frame)f).setExtendedState(state);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static boolean setComponentMaximum(Component f) {
		if(f instanceof JInternalFrame) {
			return setInternalFrameMaximum(f, prefs);
		}
		return true;
		
	}

	private static boolean setInternalFrameMaximum(Component f, Preferences prefs) {
		try {
			boolean isSet = prefs.getBoolean(getName(f)+"_max", false);
			// A stored false and a missing key both leave the frame as it is and return true, so
			// the restored location and size stand.
			if(!isSet) return true;
			((JInternalFrame)f).setMaximum(isSet);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static boolean getPaneKey(Component f, String key) {
		boolean result = false;
		try {
			String name = null;
			prefs = Preferences.userNodeForPackage(f.getClass());
			// For any other component the name stays null and the key becomes "null_c". Any error
			// reads as not collapsed.
			if(f instanceof CollapsiblePane) {
				name = f.getName();
			}
			result = prefs.getBoolean(name+key, false);
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean getPaneCollapsed(Component f) {
		return getPaneKey(f, "_c");
	}

	@SuppressWarnings("unused")
	public static int removeAllPreferences() {
		String method = "removeAllPreferences";
		logger.start(method);
		// Only keys are removed. The nodes below /de/dorrora/sesam/gui remain.
		String pathName = "/de/dorrora/sesam";
		String guiName = "gui";
		int recursionCount = 0;
		int deleteCount = 0;
		deleteCount = deleteRecursive(pathName, guiName, recursionCount, deleteCount);
		logger.info(method, "deleted {0} preferences", deleteCount);

		logger.success(method);
		return deleteCount;
	}

	@SuppressWarnings("unused")
	private static int deleteRecursive(String pathName, String child, int recursionCount, int deleteCount) {
		String extendedPathName = pathName+"/"+child;
		Preferences pref = Preferences.userRoot().node(extendedPathName);
		try {
			// fetch child names and start recursion
			String[] childNames = pref.childrenNames();
			for(String childName : childNames) {
				deleteCount = deleteRecursive(extendedPathName, childName, recursionCount++, deleteCount);
			}
			// delete all keys and count them
			for(Object o : pref.keys()) {
				String key = o.toString();
				Preferences delPref = Preferences.userRoot().node(extendedPathName);
				delPref.remove(key);
				deleteCount++;
			}
		} catch (BackingStoreException bse) {
			// On a backing store failure, the keys counted so far are still returned.
			bse.printStackTrace();
		}
		return deleteCount;
	}
	
	/**
	 * Store location, size, extended state and maximum state of f in the
	 * user preferences of f's package. For a CollapsiblePane only the
	 * collapsed state is stored.
	 *
	 * @param f any java.awt.Component that you want to put on the screen
	 * @return false if storing failed
	 */
	public static boolean saveBounds(Component f) {
		prefs = Preferences.userNodeForPackage(f.getClass());
		boolean result = true;
		try {
			if(f instanceof CollapsiblePane) {
				// A CollapsiblePane stores only its collapsed state and nothing else.
				saveCollapsed(f);
				return true;
			}
			// Stored here because the next test skips dialogs and windows.
			if(f instanceof ArchiveDialog) {
				saveDimension(f);
			}
			if (!(f instanceof JDialog) && !(f instanceof JWindow) ) {
				result = saveDimension(f);
			}
			// saveLocation must run before saveExtendedState, which overwrites the location of a
			// maximized frame with 0,0.
			saveLocation(f);
			saveExtendedState(f);
			saveComponentMaximum(f);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	private static boolean saveDimension(Component f) {
		try {
			Dimension dim = f.getSize();				
			prefs.putInt(getName(f)+"_w", dim.width);
			prefs.putInt(getName(f)+"_h", dim.height);
		} catch (Exception e) {
			return false; 
		}
		return true;
	}

	private static void saveLocation(Component f) {
		Point p = f.getLocation();
		prefs.putInt(getName(f)+"_x", p.x);
		prefs.putInt(getName(f)+"_y", p.y);
	}

	private static void saveExtendedState(Component f) {
		if(f instanceof JFrame) {
			saveFrameExtendedState(f, prefs);
		}
		return;
	}

	private static void saveFrameExtendedState(Component f, Preferences prefs) {

		int state = ((Frame) f).getExtendedState();
		prefs.putInt(getName(f)+"_state", state);
		boolean isMaximized = (state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
		if(isMaximized) {
			// 0,0 keeps the location keys above the -1 marker. On restore, a maximized frame
			// returns before the location is used.
			prefs.putInt(getName(f)+"_x", 0);
			prefs.putInt(getName(f)+"_y", 0);
		}
	}

	private static void saveComponentMaximum(Component f) {
		if(f instanceof JInternalFrame) {
			saveInternalFrameMaximum(f, prefs);
		}
		return;
	}

	private static void saveInternalFrameMaximum(Component f, Preferences prefs) {
		boolean isSet = ((JInternalFrame) f).isMaximum();
		prefs.putBoolean(getName(f)+"_max", isSet);
	}

	private static void saveCollapsed(Component f) {
		if(f instanceof CollapsiblePane) {
			boolean val = ((CollapsiblePane)f).isCollapsed();
			prefs.putBoolean(f.getName() + "_c", val);
		}
	}

	/**
	 * Helper method for retrieve/store: builds the preference key prefix
	 * from the simple class name of f; Protocol components additionally get
	 * their server file type appended.
	 */
	private static String getName(Component f) {
		String fullName = f.getClass().getName();
		// Example: "de.dorrora.sesam.gui.client.ArchiveDialog" gives "ArchiveDialog". A nested class
		// keeps its "Outer$Inner" form.
		String simpleName = fullName.substring(fullName.lastIndexOf(".") + 1);
		StringBuilder sb = new StringBuilder();
		sb.append(simpleName);
		if ("Protocol".equals(simpleName)) {
			// The two Protocol file types get separate keys. Any other type shares the plain
			// "Protocol" prefix.
			if (((Protocol) f).serverFileType.equals("Sesam")) {
				sb.append("Sesam");
			}
			if (((Protocol) f).serverFileType.equals("Status")) {
				sb.append("Status");
			}
		}
		return sb.toString();
	}

	
}
