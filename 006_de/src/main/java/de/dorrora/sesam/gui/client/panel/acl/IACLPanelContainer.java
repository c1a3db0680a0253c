package de.dorrora.sesam.gui.client.panel.acl;

import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;

/**
 * Context of an ACL panel: besides owner window, entity, buttons and editability it names the
 * origin (the DAO class name) under which the entity's ACL is stored.
 */
public interface IACLPanelContainer extends IDataMessagePanelContainer {

	public abstract String getObjectOrigin();

}
