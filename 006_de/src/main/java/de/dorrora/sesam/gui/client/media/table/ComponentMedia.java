/*
 * Concrete media table panel: it names its title resource key, turns tree view mode off and
 * reports the COMPONENT_MEDIA table type, while the table parts it shows are built by
 * ComponentMediaBase from the given owner window.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

public class ComponentMedia extends ComponentMediaBase {

	private static final long serialVersionUID = 5380435200758273519L;

	@Override
	protected String getComponentTitleKey() {
		return "ComponentMedia.Title";
	}

	@Override
	protected boolean isTreeViewModeSupported() {
		return false;
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_MEDIA;
	}

	public ComponentMedia(Window owner) {
		super(owner);
	}
}
