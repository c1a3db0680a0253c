package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.renderer.MarkableCBCellRenderer;

/**
 * Keeps one renderer per combo box field of the migration panel. Each getter creates its renderer
 * on first call, so the getters never return null. Every field has its own instance, so settings
 * applied through one renderer do not carry over to any other field.
 */
public class MigrationPanelRenderer {
	private MarkableCBCellRenderer sourcepoolRenderer = null;
	private MarkableCBCellRenderer labelRenderer = null;
	private MarkableCBCellRenderer sourcedriveRenderer = null;
	private MarkableCBCellRenderer savesetRenderer = null;
	private MarkableCBCellRenderer targetpoolRenderer = null;
	private MarkableCBCellRenderer targetdriveRenderer = null;
	private MarkableCBCellRenderer iNameRenderer = null;
	private MarkableCBCellRenderer sichtagStartRenderer = null;
	private MarkableCBCellRenderer sichtagEndRenderer = null;
	private MarkableCBCellRenderer taskRenderer = null;
	private MarkableCBCellRenderer taskGroupRenderer = null;
	private MarkableCBCellRenderer clientRenderer = null;
	
	/**
	 * @return the sourcepoolRenderer
	 */
	public MarkableCBCellRenderer getSourcepoolRenderer() {
		// All getters in this class follow the same pattern: the instance is created lazily and
		// then reused on every later call. The same renderer object therefore keeps any state set
		// on it while this holder lives.
		if (sourcepoolRenderer == null) {
			sourcepoolRenderer = new MarkableCBCellRenderer();
		}
		return sourcepoolRenderer;
	}
	/**
	 * @param sourcepoolRenderer the sourcepoolRenderer to set
	 */
	public void setSourcepoolRenderer(MarkableCBCellRenderer sourcepoolRenderer) {
		// Passing null to any setter here does not leave the field empty for long. The next call
		// to the matching getter creates a fresh renderer, and any settings made on the previous
		// one are lost.
		this.sourcepoolRenderer = sourcepoolRenderer;
	}
	/**
	 * @return the labelRenderer
	 */
	public MarkableCBCellRenderer getLabelRenderer() {
		if (labelRenderer == null) {
			labelRenderer = new MarkableCBCellRenderer();
		}
		return labelRenderer;
	}
	/**
	 * @param labelRenderer the labelRenderer to set
	 */
	public void setLabelRenderer(MarkableCBCellRenderer labelRenderer) {
		this.labelRenderer = labelRenderer;
	}
	/**
	 * @return the sourcedriveRenderer
	 */
	public MarkableCBCellRenderer getSourcedriveRenderer() {
		if (sourcedriveRenderer == null) {
			sourcedriveRenderer = new MarkableCBCellRenderer();
		}
		return sourcedriveRenderer;
	}
	/**
	 * @param sourcedriveRenderer the sourcedriveRenderer to set
	 */
	public void setSourcedriveRenderer(MarkableCBCellRenderer sourcedriveRenderer) {
		this.sourcedriveRenderer = sourcedriveRenderer;
	}
	/**
	 * @return the savesetRenderer
	 */
	public MarkableCBCellRenderer getSavesetRenderer() {
		if (savesetRenderer == null) {
			savesetRenderer = new MarkableCBCellRenderer();
		}
		return savesetRenderer;
	}
	/**
	 * @param savesetRenderer the savesetRenderer to set
	 */
	public void setSavesetRenderer(MarkableCBCellRenderer savesetRenderer) {
		this.savesetRenderer = savesetRenderer;
	}
	/**
	 * @return the targetpoolRenderer
	 */
	public MarkableCBCellRenderer getTargetpoolRenderer() {
		if (targetpoolRenderer == null) {
			targetpoolRenderer = new MarkableCBCellRenderer();
		}
		return targetpoolRenderer;
	}
	/**
	 * @param targetpoolRenderer the targetpoolRenderer to set
	 */
	public void setTargetpoolRenderer(MarkableCBCellRenderer targetpoolRenderer) {
		this.targetpoolRenderer = targetpoolRenderer;
	}
	/**
	 * @return the targetdriveRenderer
	 */
	public MarkableCBCellRenderer getTargetdriveRenderer() {
		if (targetdriveRenderer == null) {
			targetdriveRenderer = new MarkableCBCellRenderer();
		}
		return targetdriveRenderer;
	}
	/**
	 * @param targetdriveRenderer the targetdriveRenderer to set
	 */
	public void setTargetdriveRenderer(MarkableCBCellRenderer targetdriveRenderer) {
		this.targetdriveRenderer = targetdriveRenderer;
	}
	/**
	 * @return the iNameRenderer
	 */
	public MarkableCBCellRenderer getiNameRenderer() {
		if (iNameRenderer == null) {
			iNameRenderer = new MarkableCBCellRenderer();
		}
		return iNameRenderer;
	}
	/**
	 * @param iNameRenderer the iNameRenderer to set
	 */
	public void setiNameRenderer(MarkableCBCellRenderer iNameRenderer) {
		this.iNameRenderer = iNameRenderer;
	}
	/**
	 * @return the sichtagStartRenderer
	 */
	public MarkableCBCellRenderer getSichtagStartRenderer() {
		if (sichtagStartRenderer == null) {
			sichtagStartRenderer = new MarkableCBCellRenderer();
		}
		return sichtagStartRenderer;
	}
	/**
	 * @param sichtagStartRenderer the sichtagStartRenderer to set
	 */
	public void setSichtagStartRenderer(MarkableCBCellRenderer sichtagStartRenderer) {
		this.sichtagStartRenderer = sichtagStartRenderer;
	}
	/**
	 * @return the sichtagEndRenderer
	 */
	public MarkableCBCellRenderer getSichtagEndRenderer() {
		if (sichtagEndRenderer == null) {
			sichtagEndRenderer = new MarkableCBCellRenderer();
		}
		return sichtagEndRenderer;
	}
	/**
	 * @param sichtagEndRenderer the sichtagEndRenderer to set
	 */
	public void setSichtagEndRenderer(MarkableCBCellRenderer sichtagEndRenderer) {
		this.sichtagEndRenderer = sichtagEndRenderer;
	}
	/**
	 * @return the taskRenderer
	 */
	public MarkableCBCellRenderer getTaskRenderer() {
		if (taskRenderer == null) {
			taskRenderer = new MarkableCBCellRenderer();
		}
		return taskRenderer;
	}
	/**
	 * @param taskRenderer the taskRenderer to set
	 */
	public void setTaskRenderer(MarkableCBCellRenderer taskRenderer) {
		this.taskRenderer = taskRenderer;
	}
	/**
	 * @return the taskGroupRenderer
	 */
	public MarkableCBCellRenderer getTaskGroupRenderer() {
		if (taskGroupRenderer == null) {
			taskGroupRenderer = new MarkableCBCellRenderer();
		}
		return taskGroupRenderer;
	}
	/**
	 * @param taskGroupRenderer the taskGroupRenderer to set
	 */
	public void setTaskGroupRenderer(MarkableCBCellRenderer taskGroupRenderer) {
		this.taskGroupRenderer = taskGroupRenderer;
	}
	/**
	 * @return the clientRenderer
	 */
	public MarkableCBCellRenderer getClientRenderer() {
		if (clientRenderer == null) {
			clientRenderer = new MarkableCBCellRenderer();
		}
		return clientRenderer;
	}
	/**
	 * @param clientRenderer the clientRenderer to set
	 */
	public void setClientRenderer(MarkableCBCellRenderer clientRenderer) {
		this.clientRenderer = clientRenderer;
	}
	
}
