/*
 * Builds a row for mailbox-style listings and for some other tree-shaped task types. The
 * constructor cleans the raw name, stores the listing data and then calls setIcon. setIcon picks
 * an icon from the parent task type, the name and the first two characters of the type code. The
 * icon choice can also hide the checkbox, turn a message row into a leaf, or stop children from
 * being selected. getModPath removes a fixed store prefix from the path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.mail.internet.MimeUtility;

/**
 * IMAPRow.
 */
public class IMAPRow extends ParentRow {
	/**
	 * parentType: task type of the opened task, used to select the icons.
	 */
	public IMAPRow(BrowserMethods browserMethods, String name, String type, String description,
			String addInfo, Date created, Date modified, String path, String rmiData,
			String parentType) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;

		// Example: "IMAP:Inbox" becomes "Inbox". The second branch removes a four-character prefix
		// instead.
		if (getName().startsWith("IMAP:"))
			setName(getName().substring(5));
		else if (getName().startsWith("MAP:"))
			setName(getName().substring(4));

		/* remove a trailing bracketed suffix if it exists */
		if(getName().endsWith(")")){
			// Example: "Inbox (3)" has its last "(" at index 6 and becomes "Inbox " with the space
			// kept. A name that starts with "(" gives 0 and is left whole.
			int endPos = getName().lastIndexOf("(");
			if(endPos > 0)
				setName(getName().substring(0, endPos));
		}

		// Decoding runs after the prefix and suffix cuts, so those cuts work on the still-encoded
		// text.
		if (getName().startsWith("=?")) {
			String s = decodeMimeText(getName());
			setName(s);
		}

		_description = description;
		setPath(path);
		_created_date = created;
		_modified_date = modified;
		_rmiData = rmiData;
		_taskType = parentType;

		// setIcon runs last because its checks read the name, path and task type set above.
		setIcon();

	}

	private void setIcon() {
		// The type code must have at least two characters, or charAt throws. tic is the first
		// character and sub the second.
		char tic = getType().charAt(0);
		char sub = getType().charAt(1);

		// Within the two task-type branches, a later check can replace the first-level icon. For
		// example, a first-level 'F' entry whose name has none of the three extensions ends with a
		// null icon.
		if (getTaskType().equals(CliBroStrings.ESX_SERVER)) {
			// esx server
			if (isFirstLevel()) {
				_icon = SesamIconsFactory.getImageIcon("/images/virtual_machine.gif");
			}
			if (tic == 'F') {
				if (StringUtils.contains(getName(), ".vmx"))
					_icon = SesamIconsFactory.getImageIcon("/images/virtual_configuration.gif");
				else if (StringUtils.contains(getName(), ".vmdk"))
					_icon = SesamIconsFactory.getImageIcon("/images/virtual_disk.gif");
				else if (StringUtils.contains(getName(), ".vmsn"))
					_icon = SesamIconsFactory.getImageIcon("/images/virtual_snapshot.gif");
				else
					_icon = null;
			}
			else if (tic == 'd') {
				_icon = null;
			}
		}

		else if (getTaskType().equals("SharePoint Sites")) {
			if (isFirstLevel()) {
				_icon = SesamIconsFactory.getImageIcon("/images/team_site_icon.gif");
			}
			if (tic == 'd') {
				// a name with ":" gets the team site icon
				String s = getName();
				if (s.contains(":"))
					_icon = SesamIconsFactory.getImageIcon("/images/team_site_icon.gif");
				else
					_icon = null;
			}

			else if (tic == 'M') {
				_icon = null;
			}

		}
		else if (getName().endsWith("Microsoft Information Store")) {
			_icon = SesamIconsFactory.getImageIcon("/images/ms_information_store.gif");
			setShowCheckBox(false);
		}
		else if (sub == 'D') {
			_icon = SesamIconsFactory.getImageIcon("/images/ms_information_store.gif");
			setShowCheckBox(false);
		}
		else if (sub == 'U') {
			_icon = SesamIconsFactory.getImageIcon("/images/user.gif");
		}
		else if (sub == 'm') {
			_icon = SesamIconsFactory.getImageIcon("/images/mailfolder.gif");
		}
		else if (sub == 'M') {
			_icon = SesamIconsFactory.getImageIcon("/images/mail.gif");
		}
		else if (sub == 'S') {
			_icon = SesamIconsFactory.getImageIcon("/images/server.gif");
		}
		else if (tic == 'd') {
			_icon = SesamIconsFactory.getImageIcon("/images/mailfolder.gif");
		}
		else if (tic == 'D') {
			_icon = SesamIconsFactory.getImageIcon("/images/ms_information_store.gif");
			// matches must cover the whole path, so only a path ending in PublicFolder followed by
			// zero or more slashes disables child selection.
			if (getPath().matches(".*PublicFolder/*"))
				setChildrenSelectable(false);
			setShowCheckBox(false);
		}
		else if (tic == 'U') {
			_icon = SesamIconsFactory.getImageIcon("/images/user.gif");
		}
		else if (tic == 'S') {
			_icon = SesamIconsFactory.getImageIcon("/images/server.gif");
		}
		else if (tic == 'm') {
			_icon = SesamIconsFactory.getImageIcon("/images/mailfolder.gif");
		}
		else if (tic == 'M') {
			/* Messages are leaves */
			_icon = SesamIconsFactory.getImageIcon("/images/mail.gif");
			// Only a first character of 'M' makes the row a leaf.
			_isFile = true;
		}

	}

	/**
	 * True when the path has at most one slash. "/vm1" gives 0 and 0, and a path with no slash
	 * gives -1 and -1. "/vm1/disk" gives 0 and 4, so it is false.
	 */
	private boolean isFirstLevel() {
		int firstIndex = _path.indexOf("/");
		int lastIndex = _path.lastIndexOf("/");
		return firstIndex == lastIndex;
	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	@Override
	public String getModPath() {
		String path = getPath();
		// replaceAll removes every occurrence, not just the leading one. A path made of the prefix
		// alone becomes empty and is returned as "/".
		if (path.startsWith("IMAP:Microsoft Information Store/"))
			path = path.replaceAll("IMAP:Microsoft Information Store/", "");

		if (path.length() == 0)
			path = "/";

		return path;
	}

	/**
	 * Decodes MIME encoded text, returns the input unchanged if the encoding is not supported.
	 */
	public static String decodeMimeText(String s) {
		try {
			return MimeUtility.decodeText(s);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

}
