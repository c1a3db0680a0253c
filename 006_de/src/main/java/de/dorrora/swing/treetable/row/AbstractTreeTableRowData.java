/*
 * Holds a row's entity, a link back to its row and table model, a changed flag and free-form
 * custom properties. With write-through off, the constructor keeps the given entity as the
 * original and edits a JSON clone of it. commitChanges then promotes the clone to original and
 * takes a fresh clone, while revertChanges re-clones from the original. With write-through on
 * there is no original, so both calls do nothing. setEntity accepts only an entity of the same
 * class with a matching primary key.
 */
package de.dorrora.swing.treetable.row;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AbstractTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>>
        extends AbstractSerializableObject {

    private static final long serialVersionUID = 3067204903563697170L;
    /**
     * Not serialized; AbstractTreeTableRow.setRowData sets it through setRow.
     */
    private transient AbstractTreeTableRow row;
    /**
     * Null exactly when write-through is on; setEntity, commitChanges and revertChanges test it to
     * decide whether to clone.
     */
    private IEntity<?> originalEntity;
    private IEntity<?> entity;
    private boolean changed;
    private final Map<String, Object> customProperties = new HashMap<>();
    private TM tableModel;

    public AbstractTreeTableRowData(final IEntity<?> entity, final TM tableModel, final boolean isWriteThrough) {
        super();
        assert entity != null;
        this.entity = entity;
        if (!isWriteThrough) {
            this.originalEntity = entity;
            this.entity = JsonUtil.cloneModel(entity);
        }
        assert tableModel != null;
        this.tableModel = tableModel;
    }

    protected final TM getTableModel() {
        return tableModel;
    }

    /**
     * With write-through on, the working entity also serves as the original.
     */
    public final IEntity<?> getOriginalEntity() {
        if (originalEntity == null) {
            return entity;
        }
        return originalEntity;
    }

    public final IEntity<?> getEntity() {
        return entity;
    }

    public final void setEntity(final IEntity<?> entity) {
        assert entity != null;

        // Each rejection returns silently. For example, current key 7 with new key 8 is ignored,
        // current null with new 8 is ignored, and both null is accepted.
        if (!this.entity.getClass().equals(entity.getClass())) {
            return;
        }
        if ((this.entity.getPK() == null) && (entity.getPK() != null)) {
            return;
        }
        if ((this.entity.getPK() != null) && !this.entity.getPK().equals(entity.getPK())) {
            return;
        }
        synchronized (this) {
            this.entity = entity;
            // Without write-through, the incoming entity becomes the original and the working copy
            // becomes a clone; the changed flag is left as it is.
            if (this.originalEntity != null) {
                this.originalEntity = entity;
                this.entity = JsonUtil.cloneModel(entity);
            }
        }
    }

    public AbstractTreeTableRow getRow() {
        return row;
    }

    public void setRow(final AbstractTreeTableRow row) {
        this.row = row;
    }

    public final void setCustomProperty(final String key, final Object value) {
        assert StringUtils.isNotBlank(key);
        // A null value removes the key, so getCustomProperty returns null both for absent keys and
        // for removed ones.
        if (value != null) {
            this.customProperties.put(key, value);
        } else {
            this.customProperties.remove(key);
        }
    }

    public final Object getCustomProperty(final String key) {
        assert StringUtils.isNotBlank(key);
        return this.customProperties.get(key);
    }

    /**
     * Returns an empty string when the entity does not provide a display label.
     */
    public String getDisplayLabel() {
        if (getEntity() instanceof IDisplayLabelProvider) {
            final IDisplayLabelProvider label = (IDisplayLabelProvider) getEntity();
            return label.getDisplayLabel();
        }
        return "";
    }

    /**
     * These defaults supply no values, and setValueAt returns false, so the row never marks data
     * changed or writes through unless a subclass overrides them.
     */
    public Object getValueAt(final int columnIndex) {
        return null;
    }

    public boolean setValueAt(final Object value, final int columnIndex) {
        return false;
    }

    public final boolean isChanged() {
        return this.changed;
    }

    public final void markChanged() {
        this.changed = true;
    }

    public void commitChanges() {
        // Does nothing unless the data is marked changed and an original exists.
        if (this.changed && this.originalEntity != null) {
            synchronized (this) {
                this.originalEntity = this.entity;
                // A fresh clone keeps later edits from touching the new original.
                this.entity = JsonUtil.cloneModel(this.originalEntity);
                this.changed = false;
            }
        }
    }

    public void revertChanges() {
        if (this.changed && this.originalEntity != null) {
            synchronized (this) {
                this.entity = JsonUtil.cloneModel(this.originalEntity);
                this.changed = false;
            }
        }
    }

}
