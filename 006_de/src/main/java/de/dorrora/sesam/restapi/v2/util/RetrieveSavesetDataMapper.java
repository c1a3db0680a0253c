/*
 * Converts a newline-separated listing of saveset entries into BackupItem objects.
 * mapLowLevelFormatToLisInfo splits the text into lines, drops lines that are not quoted entries,
 * wraps each remaining line in a LisInfo and trims a trailing slash from its full name.
 * mapLowLevelFormatToBackupItems then derives the item type, the mail subtype and the size divided
 * by 1024 from each LisInfo.
 */
package de.dorrora.sesam.restapi.v2.util;

import de.dorrora.sesam.gui.common.LisInfo;
import de.dorrora.sesam.model.v2.BackupItem;
import de.dorrora.sesam.model.v2.BackupItemSubtype;
import de.dorrora.sesam.model.v2.BackupItemType;

import java.util.ArrayList;
import java.util.List;

public class RetrieveSavesetDataMapper {
	public static List<BackupItem> mapLowLevelFormatToBackupItems(String files) {
		List<BackupItem> items = new ArrayList<BackupItem>();
		List<LisInfo> infoList = mapLowLevelFormatToLisInfo(files);

		for (LisInfo lisInfo : infoList) {
			String fileType = lisInfo.getFileType();
			// Only a type starting with 'f' gives FILE, while a null, empty or any other type
			// counts as DIRECTORY.
			BackupItemType backupItemType = (fileType != null && fileType.length() > 0 && fileType.charAt(0) == 'f') ? BackupItemType.FILE : BackupItemType.DIRECTORY;

			String path = lisInfo.getFullFileName();
			// matches needs the whole path to match, so this is a prefix test: "/Kopano/x" is a
			// MAILBOX and "/data/Kopano" is not.
			BackupItemSubtype subtype = (path.matches("/Kopano.*")) ? BackupItemSubtype.MAILBOX : null;

			if (path.startsWith("IMAP:") || path.startsWith("MAP:")) {
				char type = fileType.charAt(0);
				Character sub = null;
				if (fileType.length() == 2) {
					sub = fileType.charAt(1);
				}

				if (sub != null) {
					if (sub.charValue() == 'm') {
						subtype = BackupItemSubtype.MAIL_FOLDER;
					}
					if (sub.charValue() == 'M') {
						subtype = BackupItemSubtype.MAIL;
					}
					if (sub.charValue() == 'U') {
						subtype = BackupItemSubtype.USER;
					}
				}

				// These first-character checks run after the second-character ones and win, so for
				// type "dM" the 'M' sets MAIL and then the 'd' turns it into MAIL_FOLDER.
				if (type == 'd') {
					subtype = BackupItemSubtype.MAIL_FOLDER;
				}
				if (type == 'U') {
					subtype = BackupItemSubtype.USER;
				}
				if (type == 'm') {
					subtype = BackupItemSubtype.MAIL_FOLDER;
				}
				if (type == 'M') {
					subtype = BackupItemSubtype.MAIL;
					backupItemType = BackupItemType.FILE;
				}
			}
			// The size is divided by 1024 and truncated, so 2047 becomes 1 and 1023 becomes 0.
			BackupItem item = new BackupItem(lisInfo.getFileName(), lisInfo.getFullFileName(), backupItemType, (long) (lisInfo
					.getFileSize() / 1024.0), lisInfo.getModificationDate());

			item.setSubtype(subtype);
			item.setRawData(lisInfo.getFullContents());

			items.add(item);
		}

		return items;
	}

	public static List<LisInfo> mapLowLevelFormatToLisInfo(String files) {
		List<LisInfo> items = new ArrayList<LisInfo>();
		String[] lines = files.split("\n");

		for (String line : lines) {
			/* strip line break characters */
			line = line.replaceFirst("\n", "");
			// After splitting on "\n", a line from CRLF input still ends in "\r", which this
			// removes.
			line = line.replaceFirst("\r", "");

			/* skip lines that are empty, don't start with a quote, are a single quote or end with '?' */
			if (line.length() == 0 || !line.substring(0, 1).equals("\"") || line.equals("\"") || line.endsWith("?")) {
				continue;
			}
			LisInfo info = new LisInfo("", line);
			/* remove trailing slash */
			String fullName = info.getFullFileName();

			// For example, "/home/a/" becomes "/home/a".
			if (fullName.endsWith("/")) {
				fullName = fullName.substring(0, fullName.length() - 1);
			}

			info.setFullFileName(fullName);
			items.add(info);
		}

		return items;
	}
}
