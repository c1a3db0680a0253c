/*
 * Database row with its checkbox hidden. getPath adds a missing leading slash ("db/x" becomes
 * "/db/x"), and getModPath returns that same path, skipping the parent's rewriting.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class ScalixDatabaseRow extends ParentRow {

	public ScalixDatabaseRow(String name, String type, String description, String path, String rmiData) {
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBSCALIX;
		_description = description;
		setPath(path);
		setShowCheckBox(false);
		_rmiData = rmiData;
	}

	@Override
	public String getPath() {
		if (super.getPath().startsWith("/")) {
			return super.getPath();
		}

		return "/" + super.getPath();
	}

	@Override
	public String getModPath() {
		return getPath();
	}
}
