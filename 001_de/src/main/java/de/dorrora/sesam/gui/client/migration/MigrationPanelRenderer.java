/*
 * Holds one combo-box cell renderer for each field of the migration panels: source and target pool
 * and drive, start media, saveset, interface name, start and end day, task, task group, client and
 * based-on. Each getter creates a MarkableCBCellRenderer on its first call and returns that same
 * object afterwards. Each setter stores another instance in place of the current one. Because the
 * getter refills a null field, passing null to a setter resets that field to a new default
 * renderer on the next get.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.renderer.MarkableCBCellRenderer;

/**
 * No constructor is declared, so all thirteen renderers start null and are created only when first
 * requested.
 */
public class MigrationPanelRenderer {
	
	/**
	 * A field may stay null here, but its getter never returns null to a caller.
	 */
	private MarkableCBCellRenderer sourcepoolRenderer   = null;
	private MarkableCBCellRenderer startMediaRenderer   = null;
	private MarkableCBCellRenderer sourcedriveRenderer  = null;
	private MarkableCBCellRenderer savesetRenderer      = null;
	private MarkableCBCellRenderer targetpoolRenderer   = null;
	private MarkableCBCellRenderer targetdriveRenderer  = null;
	private MarkableCBCellRenderer iNameRenderer        = null;
	private MarkableCBCellRenderer sichtagStartRenderer = null;
	private MarkableCBCellRenderer sichtagEndRenderer   = null;
	private MarkableCBCellRenderer taskRenderer         = null;
	private MarkableCBCellRenderer taskGroupRenderer    = null;
	private MarkableCBCellRenderer clientRenderer       = null;
	private MarkableCBCellRenderer basedOnRenderer       = null;
	
	public MarkableCBCellRenderer getSourcepoolRenderer() {
		// Once the field is non-null, the getter returns it as is, so a renderer passed in through
		// the setter is never silently replaced.
		if ( sourcepoolRenderer==null ) {
			sourcepoolRenderer=new MarkableCBCellRenderer();
		}
		return sourcepoolRenderer;
	}
	/**
	 * Replaces the stored renderer; passing null makes the next getSourcepoolRenderer() call build
	 * a fresh one.
	 */
	public void setSourcepoolRenderer(MarkableCBCellRenderer pSourcepoolRenderer) {
		sourcepoolRenderer=pSourcepoolRenderer;
	}
	public MarkableCBCellRenderer getStartMediaRenderer() {
		if ( startMediaRenderer==null ) {
			startMediaRenderer=new MarkableCBCellRenderer();
		}
		return startMediaRenderer;
	}
	public void setStartMediaRenderer(MarkableCBCellRenderer pStartMediaRenderer) {
		startMediaRenderer=pStartMediaRenderer;
	}
	public MarkableCBCellRenderer getSourcedriveRenderer() {
		if ( sourcedriveRenderer==null ) {
			sourcedriveRenderer=new MarkableCBCellRenderer();
		}
		return sourcedriveRenderer;
	}
	public void setSourcedriveRenderer(MarkableCBCellRenderer pSourcedriveRenderer) {
		sourcedriveRenderer=pSourcedriveRenderer;
	}
	public MarkableCBCellRenderer getSavesetRenderer() {
		if ( savesetRenderer==null ) {
			savesetRenderer=new MarkableCBCellRenderer();
		}
		return savesetRenderer;
	}
	public void setSavesetRenderer(MarkableCBCellRenderer pSavesetRenderer) {
		savesetRenderer=pSavesetRenderer;
	}
	public MarkableCBCellRenderer getTargetpoolRenderer() {
		if ( targetpoolRenderer==null ) {
			targetpoolRenderer=new MarkableCBCellRenderer();
		}
		return targetpoolRenderer;
	}
	public void setTargetpoolRenderer(MarkableCBCellRenderer pTargetpoolRenderer) {
		targetpoolRenderer=pTargetpoolRenderer;
	}
	public MarkableCBCellRenderer getTargetdriveRenderer() {
		if ( targetdriveRenderer==null ) {
			targetdriveRenderer=new MarkableCBCellRenderer();
		}
		return targetdriveRenderer;
	}
	public void setTargetdriveRenderer(MarkableCBCellRenderer pTargetdriveRenderer) {
		targetdriveRenderer=pTargetdriveRenderer;
	}
	public MarkableCBCellRenderer getiNameRenderer() {
		if ( iNameRenderer==null ) {
			iNameRenderer=new MarkableCBCellRenderer();
		}
		return iNameRenderer;
	}
	public void setiNameRenderer(MarkableCBCellRenderer pINameRenderer) {
		iNameRenderer=pINameRenderer;
	}
	/**
	 * Start and end day renderers are separate objects, so each can be marked on its own.
	 */
	public MarkableCBCellRenderer getSichtagStartRenderer() {
		if ( sichtagStartRenderer==null ) {
			sichtagStartRenderer=new MarkableCBCellRenderer();
		}
		return sichtagStartRenderer;
	}
	public void setSichtagStartRenderer(MarkableCBCellRenderer pSichtagStartRenderer) {
		sichtagStartRenderer=pSichtagStartRenderer;
	}
	public MarkableCBCellRenderer getSichtagEndRenderer() {
		if ( sichtagEndRenderer==null ) {
			sichtagEndRenderer=new MarkableCBCellRenderer();
		}
		return sichtagEndRenderer;
	}
	public void setSichtagEndRenderer(MarkableCBCellRenderer pSichtagEndRenderer) {
		sichtagEndRenderer=pSichtagEndRenderer;
	}
	public MarkableCBCellRenderer getTaskRenderer() {
		if ( taskRenderer==null ) {
			taskRenderer=new MarkableCBCellRenderer();
		}
		return taskRenderer;
	}
	public void setTaskRenderer(MarkableCBCellRenderer pTaskRenderer) {
		taskRenderer=pTaskRenderer;
	}

	public MarkableCBCellRenderer getTaskGroupRenderer() {
		if ( taskGroupRenderer==null ) {
			taskGroupRenderer=new MarkableCBCellRenderer();
		}
		return taskGroupRenderer;
	}
	public void setTaskGroupRenderer(MarkableCBCellRenderer pTaskGroupRenderer) {
		taskGroupRenderer=pTaskGroupRenderer;
	}
	public MarkableCBCellRenderer getClientRenderer() {
		if ( clientRenderer==null ) {
			clientRenderer=new MarkableCBCellRenderer();
		}
		return clientRenderer;
	}
	public void setClientRenderer(MarkableCBCellRenderer pClientRenderer) {
		clientRenderer=pClientRenderer;
	}

	/**
	 * Here the setter comes before its getter, unlike the other pairs; the order has no effect
	 * when the code runs.
	 */
	public void setBasedOnRenderer(MarkableCBCellRenderer basedOnRenderer) {
		this.basedOnRenderer = basedOnRenderer;
	}
	public MarkableCBCellRenderer getBasedOnRenderer() {
		// Same rule as the others: a null field, whether never set or cleared through
		// setBasedOnRenderer(null), yields a new renderer here.
		if ( basedOnRenderer==null ) {
			basedOnRenderer=new MarkableCBCellRenderer();
		}
		return basedOnRenderer;
	}
}
