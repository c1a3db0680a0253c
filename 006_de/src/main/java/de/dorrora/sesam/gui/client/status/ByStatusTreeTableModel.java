package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.Row;

import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

/**
 * Tree table model that adds a state rendering mode, a replication rendering mode and an updating
 * flag. This class only stores these values; it does not read them.
 */
public class ByStatusTreeTableModel<T extends Row> extends DefaultAdjustableTreeTableModel<T> {

    private static final long serialVersionUID = 1771066816263031038L;
    
    /**
     * Normal StateRendering: Icon and Text.
     */
    public static final int RENDER_STATE_WITH_ICON_AND_TEXT = 0;
    /**
     * State simply rendered as Text.
     */
    public static final int RENDER_STATE_WITH_TEXT = 1;
    /**
     * State rendered only as Icon.
     */
    public static final int RENDER_STATE_WITH_ICON = 2;
    /**
     * State rendered as Text, shortened and with short form Icon.
     */
    public static final int RENDER_STATE_WITH_SHORTCUT = 3;
    /**
     * Rendering mode of the state label.
     */
    protected int renderStateMode = 0;
    /**
     * Rendering mode of the replication tool state.
     */
    protected int renderReplicationMode = 0;
    /**
     * @uml.property  name="updating"
     */
    private boolean updating = false;
    
    
    
    /**
     * Modify state rendering.
     *
     * @param mode <ul>
     * <li>ByStatusTreeTableModel.RENDER_STATE_WITH_ICON_AND_TEXT</li>
     * <li>ByStatusTreeTableModel.RENDER_STATE_WITH_TEXT</li>
     * <li>ByStatusTreeTableModel.RENDER_STATE_WITH_ICON</li>
     * <li>ByStatusTreeTableModel.RENDER_STATE_WITH_SHORTCUT</li>
     * </ul>
     */
    public  void setRenderStateMode(int mode) {
        // The value is not range-checked, so any int is stored. The documented values are the four
        // constants, 0 to 3. The default of 0 means icon and text.
        renderStateMode = mode;
    }

    /**
     * Modify the state rendering mode of the replication tool.
     *
     * @param mode <ul>
     * <li>ByStatusTreeTableModel.RENDER_STATE_WITH_ICON_AND_TEXT</li>
     * <li>ByStatusTreeTableModel.RENDER_STATE_WITH_TEXT</li>
     * <li>ByStatusTreeTableModel.RENDER_STATE_WITH_ICON</li>
     * <li>ByStatusTreeTableModel.RENDER_STATE_WITH_SHORTCUT</li>
     * </ul>
     */
    public void setRenderReplicationMode(int mode) {
        // Same range and default as the state mode. It is kept separate so the replication tool
        // state can be drawn differently from the main state.
        renderReplicationMode = mode;
    }

    /**
     *  get Updating.
     *
     * @return updating
     * @uml.property  name="updating"
     */
    public boolean isUpdating(){
        return updating;
    }

    /**
     *  set Updating.
     *
     * @param updating
     * @uml.property  name="updating"
     */
    public void setUpdating(boolean updating){
        // The flag is only stored. Nothing in this class sets or clears it, so callers must reset
        // it themselves after an update.
        this.updating = updating;
    }

}
