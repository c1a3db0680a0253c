package de.dorrora.swing;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.renderers.MarkableCBCellRenderer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.commons.lang3.StringUtils;

/**
 * A SepComboBox shows the display labels of its items. With type AUTOCOMPLETE (default) a searchable that shrinks the
 * list while typing is installed, with type CUSTOM only the renderer is set. In both cases the combo box is not editable.
 * <p/>
 * The items are held in a {@link de.dorrora.swing.models.LabelComboBoxModel LabelComboBoxModel}, which is connected to the
 * string model of the combo box.
 */
@SuppressWarnings({"squid:S1192", "WeakerAccess"})
public class SepComboBox<T extends IDisplayLabelProvider> extends ListComboBox {
    private static final long serialVersionUID = 3140683086619698804L;
    // Always this, assigned in the constructor after the first model is set.
    // setModel(LabelComboBoxModel) dereferences it.
    private final ListComboBox listcb;

    private SepComboBox<T>.StringModelListenerConnector connector;

    private ListComboBoxSearchable searchable;

    private MarkableCBCellRenderer<?> renderer;

    /**
     * Constructs a new <code>SepComboBox</code> object with the default type AUTOCOMPLETE. The default Renderer, {@link de.dorrora.swing.table.renderers.MarkableCBCellRenderer
     * MarkableCBCellRenderer}, will be taken as renderer. The default model {@link de.dorrora.swing.models.LabelComboBoxModel LabelComboBoxModel} will be set.
     *
     * @see #SepComboBox(SepComboBoxType)
     */
    public SepComboBox() {
        this(SepComboBoxType.AUTOCOMPLETE, null);
    }

    /**
     * Constructs a new <code>SepComboBox</code> object with the given type. The default Renderer, {@link de.dorrora.swing.table.renderers.MarkableCBCellRenderer MarkableCBCellRenderer}, will be
     * taken as renderer. The default model {@link de.dorrora.swing.models.LabelComboBoxModel LabelComboBoxModel} will be set.
     *
     * @param type SepComboBoxType
     * @see #SepComboBox(SepComboBoxType, String)
     */
    public SepComboBox(final SepComboBoxType type) {
        this(type, null);
    }

    /**
     * Constructs a new <code>SepComboBox</code> object with a given type and title as a name. The default Renderer, {@link de.dorrora.swing.table.renderers.MarkableCBCellRenderer
     * MarkableCBCellRenderer}, will be taken as renderer. The default model {@link de.dorrora.swing.models.LabelComboBoxModel LabelComboBoxModel} will be set.
     *
     * @param type SepComboBoxType
     * @param name String
     */
    public SepComboBox(final SepComboBoxType type, final String name) {
        final LabelComboBoxModel<T> cbModel = new LabelComboBoxModel<>();
        connector = new StringModelListenerConnector(cbModel);
        setModel(connector);
        // The connector also listens to this combo's actions so that a user's choice is written
        // back into the label model.
        addActionListener(connector);

        // The label model keeps a reference to this combo box.
        cbModel.setComboBox(this);
        listcb = this;

        switch (type) {
            case AUTOCOMPLETE:
                setEditable(false);

                renderer = new MarkableCBCellRenderer<>();
                super.setRenderer(renderer);
                searchable = new ListComboBoxSearchable(this);
                // Matching finds the typed text anywhere in a label and ignores case.
                searchable.setFromStart(false);
                searchable.setCaseSensitive(false);

                // Created only for its effect on the searchable; no reference is kept.
                new ListComboBoxShrinkSearchableSupport(searchable);
                break;
            case CUSTOM:
                super.setEditable(false);
                renderer = new MarkableCBCellRenderer<>();
                super.setRenderer(renderer);
                break;
            default:
                break;
        }
        if (name != null) {
            super.setName(name);
        }
        setMinimumSize(new Dimension(100, 24));
    }

    /**
     * Constructs a new <code>SepComboBox</code> object with the default type AUTOCOMPLETE and title as a name. The default Renderer, {@link de.dorrora.swing.table.renderers.MarkableCBCellRenderer
     * MarkableCBCellRenderer}, will be taken as renderer. The default model {@link de.dorrora.swing.models.LabelComboBoxModel LabelComboBoxModel} will be set.
     *
     * @param name String
     * @see #SepComboBox(SepComboBoxType, String)
     */
    public SepComboBox(final String name) {
        this(SepComboBoxType.AUTOCOMPLETE, name);
    }

    /**
     * Constructs a new <code>SepComboBox</code> object with the default type AUTOCOMPLETE, a given title as a name and a comparator. The default Renderer,
     * {@link de.dorrora.swing.table.renderers.MarkableCBCellRenderer MarkableCBCellRenderer}, will be taken as renderer. The default model
     * {@link de.dorrora.swing.models.LabelComboBoxModel LabelComboBoxModel} will be set with sorting <b>comparator</b>.
     *
     * @param name String
     * @param comparator Comparator
     */
    public SepComboBox(final String name, final Comparator<T> comparator) {
        this(SepComboBoxType.AUTOCOMPLETE, name);
        model().setComparator(comparator);
    }

    public T getSelected() {
        return connector.getSelected();
    }

    /**
     * Connects the given model to the combo box through a new intermediate string model.
     *
     * @param cbModel LabelComboBoxModel
     */
    public void setModel(final LabelComboBoxModel<T> cbModel) {
        // Passing the current model does nothing. Otherwise the old connector is detached from
        // both its model and this combo's actions, so it stops mirroring, and a new connector
        // loads the new model's labels.
        if (connector != null) {
            if (connector.model == cbModel) {
                return;
            }
            connector.model.removeListDataListener(connector);
            listcb.removeActionListener(connector);
        }
        connector = new StringModelListenerConnector(cbModel);
        listcb.setModel(connector);
        listcb.addActionListener(connector);
        cbModel.setComboBox(this);
    }

    public LabelComboBoxModel<T> model() {
        return connector.model;
    }

    public void setFirst() {
        connector.model.setFirst();
    }

    public T getFirst() {
        return connector.model.getFirst();
    }

    public boolean isEmpty() {
        return connector.model.isEmpty();
    }

    // Selection is stored by display label in both the string model and the label model; null
    // clears both.
    public void setSelectedItem(final T item) {
        if (item == null) {
            connector.setSelectedItem(null);
            connector.model.setItem(null);
        } else {
            connector.setSelectedItem(item.getDisplayLabel());
            connector.model.setItem(item.getDisplayLabel());
        }
        repaint();
    }

    public void setSelectedLabel(final String label) {
        // A null or empty label clears the selection the same way as a null item.
        if (StringUtils.isEmpty(label)) {
            connector.setSelectedItem(null);
            connector.model.setItem(null);
        } else {
            connector.setSelectedItem(label);
            connector.model.setItem(label);
        }
        repaint();
    }

    // Mirrors the label model as a list of display labels and keeps the selection in sync in both
    // directions.
    class StringModelListenerConnector extends StringComboBoxModel implements ListDataListener, ActionListener {
        private static final long serialVersionUID = 1L;

        private LabelComboBoxModel<T> model;
        private boolean skipChange = false;
        private ActionEvent lastActionPerformed;

        /**
         * Creates a new <code>StringModelListenerConnector</code> object which mirrors the labels of the given model.
         *
         * @param model LabelComboBoxModel
         */
        public StringModelListenerConnector(final LabelComboBoxModel<T> model) {
            this.model = model;
            // With a null model the connector stays empty and is not registered as a listener.
            if (model == null) {
                return;
            }
            model.addListDataListener(this);
            updateItems();
        }

        /**
         * Synchronize content
         */
        private void updateItems() {
            // Rebuilds the list completely on every change. The deselect entry, matched by
            // identity, shows its deselect label; null items are skipped; duplicate labels are
            // dropped by addElement.
            clear();
            for (int i = 0; i < model.getSize(); i++) {
                T item = model.getElementAt(i);
                if (item == model.getDeselectedItem()) {
                    addElement(model.getDeselectedLabel());
                } else if (item != null) {
                    addElement(item.getDisplayLabel());
                }
            }
        }

        public T getSelected() {
            return model.getSelectedItem();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void intervalAdded(final ListDataEvent e) {
            updateItems();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void intervalRemoved(final ListDataEvent e) {
            updateItems();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void contentsChanged(final ListDataEvent e) {
            // The label is read before the guard. The selection calls below can fire
            // contentsChanged again; skipChange makes that nested call return once and reset
            // itself.
            final String label = model.getSelectedLabel();
            if (skipChange) {
                skipChange = false;
                return;
            }
            skipChange = true;
            // When nothing is selected but a deselect label exists, the string model shows that
            // label.
            if (label == null && model.getDeselectedLabel() != null) {
                setSelectedItem(model.getDeselectedLabel());
            } else {
                setSelectedItem(label);
            }
            final String shown = label == null ? model.getDeselectedLabel() : label;
            if (listcb.getSelectedItem() != shown) {
                listcb.setSelectedItem(shown);
            }
            // Index 0 is never reselected here. A later entry is selected by index when its label
            // differs, by equals, from what the combo shows.
            if (model.getSelectedIndex() > 0 && model.getSelectedLabel() != null && !model.getSelectedLabel().equals(listcb.getSelectedItem())) {
                listcb.setSelectedIndex(model.getSelectedIndex());
            }
            skipChange = false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            // The same event object reaching the listener twice is handled only once.
            if (e == lastActionPerformed) {
                return;
            }
            lastActionPerformed = e;
            SepComboBox<?> source = (SepComboBox<?>) e.getSource();
            // Assumes the event comes from a SepComboBox, or the cast throws. selectedItemReminder
            // holds a String because this model stores labels.
            String label = (String) source.selectedItemReminder;
            model.setItem(label);
        }

        public T getItem(final ItemEvent event) {
            return model.getItem(event);
        }

        /**
         * Adds an element to the model if it does not contain the item yet.
         *
         * @param obj String
         * @see javax.swing.DefaultComboBoxModel#addElement(java.lang.Object)
         */
        @Override
        public void addElement(final String obj) {
            // Compares labels with equals while holding the delegate lock. Two items with the same
            // display label show up once.
            synchronized (delegate) {
                Iterator<?> iterator = delegate.iterator();
                while (iterator.hasNext()) {
                    Object s = iterator.next();
                    if (s != null) {
                        if (s.equals(obj)) {
                            return;
                        }
                    }
                }
            }
            try {
                super.addElement(obj);
            } catch (ArrayIndexOutOfBoundsException e) {
                // ignored
            }
        }
    }

    // MarkableCBCellRenderer extra functionality---------------------------------------------------------
    public void setMarkedItem(final T item) {
        if (renderer != null) {
            renderer.setMarkedItem(item);
        }
    }

    /**
     * Sets the <code>MarkableCBCellRenderer</code> object that should be used for the <code>SepComboBox</code>.
     *
     * @param renderer MarkableCBCellRenderer
     */
    public void setRenderer(final MarkableCBCellRenderer<?> renderer) {
        super.setRenderer(renderer);
        this.renderer = renderer;
    }

    @Override
    public void setSelectedIndex(int anIndex) {
        // Only indexes greater than the item count are dropped; all others go to the superclass.
        if (anIndex > getItemCount()) {
            return;
        }
        super.setSelectedIndex(anIndex);
        repaint();
    }

    /**
     * Returns the number of items in the menu.
     *
     * @return int
     */
    public int getItemCount() {
        // connector is still null while the superclass constructor runs, so these overrides need a
        // fallback for calls made during construction.
        if (connector != null) {
            return connector.size();
        }
        return 0;
    }

    public T getItem(ItemEvent aEvent) {
        if (connector == null) {
            return null;
        }
        return connector.getItem(aEvent);
    }

    public boolean isEvent(ItemEvent aEvent) {
        if (aEvent == null) {
            return false;
        }
        return this == aEvent.getSource();
    }

    @Override
    public Object getSelectedItem() {
        if (connector == null) {
            return null;
        }
        return connector.getSelectedItem();
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        super.actionPerformed(arg0);
    }

    @Override
    public void addItemListener(ItemListener listener) {
        super.addItemListener(listener);
    }

    public void fireItemSelection() {
        for (ItemListener listener : getItemListeners()) {
            // Sends a SELECTED event with the current typed item straight to each listener,
            // whether or not the selection changed.
            listener.itemStateChanged(new ItemEvent(this, -1, getSelected(), ItemEvent.SELECTED));
        }
    }

    @Override
    public String toString() {
        return "[SepComboBox: " + getName() + "] " + super.toString();
    }

    @Override
    public void focusGained(FocusEvent arg0) {
        super.focusGained(arg0);
    }

    @Override
    public void focusLost(FocusEvent arg0) {
        // Forwards only temporary focus loss, or events whose source is another component; a
        // permanent focus loss of this combo is swallowed.
        if (arg0.isTemporary() || arg0.getSource() != this) {
            super.focusLost(arg0);
        }
    }

    public void setItems(List<T> items) {
        model().setItems(items);
    }

    public void setDeselectedItem(T item, String text) {
        model().addDeselectEntry(item, text);
    }

    public void setDeselectedItem(T item) {
        model().addDeselectEntry(item);
    }

    public String getSelectedLabel() {
        return model().getSelectedLabel();
    }

    public List<T> getItems() {
        return model().getItems();
    }

}
