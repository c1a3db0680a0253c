package de.dorrora.sesam.gui.client.panel.acl;

/**
 * The ACL tab of the object dialogs: users and groups with their permissions on the container's
 * entity.
 */
public class ACLPanel extends AbstractACLPanel {

	private static final long serialVersionUID = 1L;

	public ACLPanel(IACLPanelContainer container) {
		super(container);
	}

}
