/*
 * Registers the media actions for a media view. initialize first runs the base controller setup,
 * then creates six media and media pool actions bound to the same owning panel and stores each
 * through putAction. The toolbar and menu fetch these actions later by their keys.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.media.ChangeMediaEolAction;
import de.dorrora.sesam.gui.client.actions.media.ExpireMediaAction;
import de.dorrora.sesam.gui.client.actions.media.MediaReadabilityReportAction;
import de.dorrora.sesam.gui.client.actions.media.MigrateMediaAction;
import de.dorrora.sesam.gui.client.actions.mediapools.MediaPoolPropertiesAction;
import de.dorrora.sesam.gui.client.actions.mediapools.NewMediaAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractMediaComponentActionController extends AbstractComponentActionController {
	public AbstractMediaComponentActionController(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	protected void initialize() {
		// The base setup runs first, so these actions are added after the inherited ones.
		super.initialize();
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		putAction(new MediaPoolPropertiesAction(owner));
		putAction(new NewMediaAction(owner));
		putAction(new MigrateMediaAction(owner));
		putAction(new ChangeMediaEolAction(owner));
		putAction(new ExpireMediaAction(owner));
		putAction(new MediaReadabilityReportAction(owner));
	}

}
