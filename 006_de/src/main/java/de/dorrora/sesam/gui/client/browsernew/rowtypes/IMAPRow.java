/*
 * Row for mail, groupware and SharePoint objects. The constructor cleans up the name by removing
 * an "IMAP:" or "MAP:" prefix and a trailing "(...)" suffix and by decoding MIME encoded-words. It
 * then chooses the icon and selectability from the two type characters. getModPath removes the
 * Microsoft Information Store prefix and maps an empty path to "/".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import jakarta.mail.internet.MimeUtility;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.commons.lang3.Strings;

public class IMAPRow extends ParentRow {

	public IMAPRow(BrowserMethods browserMethods, String name, String type, String description, String addInfo, Date created, Date modified, String path, String rmiData, BackupType parentType) {
		super(browserMethods, type, name, rmiData, description);

		if (getName().startsWith("IMAP:")) {
			setName(getName().substring(5));
		} else if (getName().startsWith("MAP:")) {
			setName(getName().substring(4));
		}

		// "Inbox(42)" becomes "Inbox". A name that starts with "(" keeps its full text, because
		// endPos must be greater than 0.
		if (getName().endsWith(")")) {
			final int endPos = getName().lastIndexOf("(");
			if (endPos > 0) {
				setName(getName().substring(0, endPos));
			}
		}
		// Names starting with "=?" are decoded as MIME encoded-words; decodeMimeText returns the
		// name unchanged when its charset is unsupported.
		if (getName().startsWith("=?")) {
			final String s = decodeMimeText(getName());
			setName(s);
		}
		// setIcon runs before setPath and setBackupType, so its checks of getPath and
		// getBackupType see the values left by the superclass constructor, not path and
		// parentType.
		setIcon();
		setPath(path);
		setCreationDate(created);
		setModificationDate(modified);
		setBackupType(parentType);

		// This runs after setIcon, so an exact two-character type ending in 'b' is selectable even
		// where setIcon turned selection off.
		if (type.length() == 2 && type.charAt(1) == 'b') {
			setSelectable(true);
		}
	}

	/**
	 * type needs at least two characters. In the SharePoint branch, a later match overrides the
	 * first-level site icon: 'd' entries without ":" in the name, and all 'M' entries, get no
	 * icon. Elsewhere the second character is tested before the first, so "dM" shows the mail
	 * icon, not a folder.
	 */
	private void setIcon() {
		char tic = getType().charAt(0);
		char sub = getType().charAt(1);
		if (BackupType.SHAREPOINT_SITES.equals(getBackupType())) {
			if (isFirstLevel()) {
				setIcon(ImageRegistry.getInstance().getImageIcon("share_point_site"));
			}
			if (tic == 'd') {
				final String s = getName();
				if (s.contains(":")) {
					setIcon(ImageRegistry.getInstance().getImageIcon("share_point_site"));
				} else {
					setIcon(null);
				}
			} else if (tic == 'M') {
				setIcon(null);
			}
		} else if (getName().endsWith("Microsoft Information Store")) {
			setIcon(ImageRegistry.getInstance().getImageIcon("ms_information_store"));
			setSelectable(false);
		} else if (sub == 'D') {
			setIcon(ImageRegistry.getInstance().getImageIcon("ms_information_store"));
			setSelectable(false);
		} else if (sub == 'U') {
			setIcon(ImageRegistry.getInstance().getImageIcon("user"));
		} else if (sub == 'm') {
			setIcon(ImageRegistry.getInstance().getImageIcon("mailfolder"));
		} else if (sub == 'M') {
			setIcon(ImageRegistry.getInstance().getImageIcon("mail"));
		} else if (sub == 'S') {
			setIcon(ImageRegistry.getInstance().getImageIcon("server"));
		} else if (tic == 'd') {
			setIcon(ImageRegistry.getInstance().getImageIcon("mailfolder"));
		} else if (tic == 'D') {
			setIcon(ImageRegistry.getInstance().getImageIcon("ms_information_store"));
			// A public folder store stops its children from being selected.
			if (getPath().matches(".*PublicFolder/*")) {
				setChildrenSelectable(false);
			}
			setSelectable(false);
		} else if (tic == 'U') {
			setIcon(ImageRegistry.getInstance().getImageIcon("user"));
		} else if (tic == 'S') {
			setIcon(ImageRegistry.getInstance().getImageIcon("server"));
		} else if (tic == 'm') {
			setIcon(ImageRegistry.getInstance().getImageIcon("mailfolder"));
		} else if (tic == 'M') {
			setIcon(ImageRegistry.getInstance().getImageIcon("mail"));
		}
	}

	private boolean isFirstLevel() {
		// True when the path has at most one "/", including none, since both indexes are then -1.
		final int firstIndex = Strings.CS.indexOf(getPath(), "/");
		final int lastIndex = Strings.CS.lastIndexOf(getPath(), "/");
		return firstIndex == lastIndex;
	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	@Override
	public String getModPath() {
		String path = getPath();
		if (path.startsWith("IMAP:Microsoft Information Store/")) {
			path = path.replaceAll("IMAP:Microsoft Information Store/", "");
		}
		if (path.length() == 0) {
			path = "/";
		}
		return path;
	}

	public static String decodeMimeText(final String s) {
		try {
			return MimeUtility.decodeText(s);
		} catch (final UnsupportedEncodingException ex) {
			return s;
		}
	}
}
