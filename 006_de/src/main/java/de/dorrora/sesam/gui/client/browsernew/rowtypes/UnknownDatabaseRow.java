package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * A row that represents a valid database that has no special feature.
 * 
 */
public class UnknownDatabaseRow extends ParentRow {

	/**
	 * @param bMethods
	 *            The {@link BrowserMethods} instance
	 * @param label
	 *            The label of the row
	 * @param type
	 *            The type of the row
	 * @param desc
	 *            The description of the row
	 * @param createdDate
	 *            Additional information (unused)
	 * @param modPath
	 *            The path that gets saved in the Sesam database and binds the
	 *            task with the corresponding data
	 * @param indexRand
	 *            The data that is given to the rmi call
	 */
	public UnknownDatabaseRow(final BrowserMethods bMethods, final String label,
			final String type, final String desc, String createdDate,
			final String modPath, final String indexRand) {
		super(bMethods, type, label, indexRand, desc);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("db"));
		setDescription(desc);
		setPath(modPath);
		// Order matters: "/SharePoint Sites:/http" paths also contain "SharePoint Sites:", so
		// testing them first leaves them unselectable and without a SharePoint task type.
		if (modPath.startsWith("/SharePoint Sites:/http")) {
			setSelectable(false);
		} else if (modPath.contains("SharePoint Sites:")) {
			setBackupType(BackupType.SHAREPOINT_SITES);
		} else if (modPath.startsWith("/Ingres:")) {
			setBackupType(BackupType.INGRES);
		}
	}

	@Override
	public String getPath() {
		String pathname = super.getPath();
		if (pathname.startsWith("SharePoint Sites:")) {
			pathname = "/" + getPathForCurrentNode(1);
		} else if (pathname.startsWith("SharePoint Server:")) {
			// Colons are put back into a rebuilt path, e.g. "/SharePoint Server/SharePoint
			// Sites/http/host" becomes "/SharePoint Server/SharePoint Sites:/http:/host".
			pathname = "/" + getPathForCurrentNode(1);
			pathname = pathname.replaceAll("SharePoint Sites",
					"SharePoint Sites:");
			pathname = pathname.replaceAll("/http/", "/http:/");
			pathname = pathname.replaceAll("/https/", "/https:/");
		}
		return pathname;
	}

	@Override
	public String getModPath() {
		String tmp = super.getModPath();
		// One leading slash is removed first, so the "/"-prefixed checks below match only paths
		// that began with "//". An empty path makes charAt(0) throw.
		if (tmp.charAt(0) == '/')
			tmp = tmp.substring(1);
		// Handles paths starting with the SharePoint Server root, with or
		// without the trailing colon
		String sps = "SharePoint Server";
		if (tmp.startsWith("/" + sps + ":") || tmp.startsWith(sps + ":")) {
			tmp = tmp.replaceFirst(sps + ":", "/");
			if (tmp.startsWith("//SharePoint Sites:")) {
				tmp = tmp.replaceFirst("//SharePoint Sites:/", "");
			} else {
				tmp = tmp.replaceFirst("//", "/");
			}
			tmp = tmp.replaceAll("http:/", "http://");
			tmp = tmp.replaceAll("https:/", "https://");
		} else if (tmp.startsWith(sps) || tmp.startsWith("/" + sps)) {
			tmp = tmp.replaceFirst(sps, "/");
			if (tmp.startsWith("//SharePoint Sites:")) {
				tmp = tmp.replaceFirst("//SharePoint Sites:/", "");
			} else {
				tmp = tmp.replaceFirst("//", "/");
			}
			tmp = tmp.replaceAll("http:/", "http://");
			tmp = tmp.replaceAll("https:/", "https://");
		} else if (tmp.startsWith(sps)) {
			tmp = tmp.replaceFirst(sps, "/");
			if (tmp.startsWith("//SharePoint Sites:")) {
				tmp = tmp.replaceFirst("//SharePoint Sites:/", "");
			} else {
				tmp = tmp.replaceFirst("//", "/");
			}
			tmp = tmp.replaceAll("http:/", "http://");
			tmp = tmp.replaceAll("https:/", "https://");
		}
		return tmp;
	}
}
