/*
 * Non-editable combo box of display-label items, with an optional placeholder "deselect item".
 * When set, the placeholder is kept at index 0 and stands for "nothing selected". Getters report
 * it as null or -1, and setSelected(null) selects it. setItems sorts its input with a comparator.
 * The default ItemComparator orders entities by id and other items by display label, unless
 * sorting is switched off. Typing runs a wildcard, case-insensitive search that shrinks the list.
 * The shrinking view is a MutableFilterableComboboxModel, which passes every add and remove
 * through to the underlying DefaultComboBoxModel.
 */
package de.dorrora.swing.components;

import com.jidesoft.combobox.ComboBoxModelWrapperUtils;
import com.jidesoft.combobox.FilterableComboBoxModel;
import com.jidesoft.grid.ComboBoxShrinkSearchableSupport;
import com.jidesoft.swing.ComboBoxSearchable;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.swing.interfaces.ITooltipProvider;
import de.dorrora.swing.table.renderers.MarkableCBCellRenderer;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.MutableComboBoxModel;
import javax.swing.UIManager;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SepComboBoxNew<T extends IDisplayLabelProvider> extends JComboBox<T> {
	private static final long serialVersionUID = -9157980385225690576L;

	/**
	 * Replaced by ItemComparator in initialize when null; used by setItems to sort new items.
	 */
	private Comparator<T> comparator;

	/**
	 * Placeholder entry meaning "no selection"; it is never counted as a real item by the
	 * selection getters, getItem or selectFirstItem.
	 */
	private T deselectItem;

	/**
	 * When true, ItemComparator treats all pairs as equal, so the stable sort in setItems keeps
	 * the input order; a custom comparator ignores this flag.
	 */
	@Getter(AccessLevel.PRIVATE)
	@Setter
	private boolean sortingOff;

	public SepComboBoxNew() {
		this(null, null);
	}

	public SepComboBoxNew(final T deselectItem) {
		this(deselectItem, null);
	}

	public SepComboBoxNew(final Comparator<T> comparator) {
		this(null, comparator);
	}

	public SepComboBoxNew(final T deselectItem, final Comparator<T> comparator) {
		this.deselectItem = deselectItem;
		this.comparator = comparator;
		initialize();
	}

	protected void initialize() {
		setEditable(false);
		if (comparator == null) {
			comparator = new ItemComparator();
		}
		// setItems and the mutable filter model both look for a DefaultComboBoxModel underneath
		// the wrappers, so one is forced here.
		if (!(getModel() instanceof DefaultComboBoxModel)) {
			setModel(new DefaultComboBoxModel<>());
		}
		setMaximumRowCount(10);
		setRenderer(new MarkableCBCellRenderer<>());

		final ComboBoxSearchable searchable = new ComboBoxSearchable(this);
		searchable.setFromStart(false);
		searchable.setCaseSensitive(false);
		searchable.setWildcardEnabled(true);

		// The filterable model is replaced by a mutable one because JComboBox.addItem,
		// insertItemAt and removeItem throw unless the model is a MutableComboBoxModel.
		new ComboBoxShrinkSearchableSupport(searchable) {
			@Override
			protected com.jidesoft.combobox.FilterableComboBoxModel createFilterableComboBoxModel(
				ComboBoxModel comboBoxModel) {
				final com.jidesoft.combobox.FilterableComboBoxModel filterableComboBoxModel = new MutableFilterableComboboxModel(
					comboBoxModel);
				return filterableComboBoxModel;
			}
		};

		setBorder(UIManager.getBorder("ComboBox.border"));
	}

	/**
	 * Clones the given combobox into this instance.
	 *
	 * @param sourceCombobox
	 *            The source
	 */
	public final void clone(SepComboBoxNew<T> sourceCombobox) {
		if (sourceCombobox == null) {
			return;
		}
		setDeselectItem(sourceCombobox.deselectItem);
		setSortingOff(sourceCombobox.isSortingOff());
		// The deselect item is filtered out because setItems adds it again itself at index 0.
		setItems(sourceCombobox.getItems().stream().filter(i -> !Objects.equals(i, sourceCombobox.deselectItem))
				.collect(Collectors.toList()));
		setSelected(sourceCombobox.getSelected());
	}

	public final void setDeselectItem(final T deselectItem) {
		// An equal deselect item is a no-op; otherwise the old one is removed and the new one is
		// inserted at index 0, keeping it first.
		if (this.deselectItem != null && this.deselectItem.equals(deselectItem)) {
			// unchanged
			return;
		}
		// remove old deselect item first
		if (this.deselectItem != null && this.getIndexOf(this.deselectItem) >= 0) {
			this.removeItem(this.deselectItem);
		}
		this.deselectItem = deselectItem;
		if (this.deselectItem != null) {
			this.insertItemAt(this.deselectItem, 0);
		}
	}

	public final void setItems(final List<T> items) {
		// Read before clearing; it is null when the deselect item was selected, because
		// getSelectedItem hides it.
		Object selected = this.getSelectedItem();
		this.removeAllItems();
		if (this.deselectItem != null) {
			this.addItem(this.deselectItem);
		}
		if (CollectionUtils.isNotEmpty(items)) {
			// Null entries are dropped before sorting, so the comparator never sees a null from
			// this path.
			List<T> in = items.stream().filter(Objects::nonNull).sorted(this.comparator).collect(Collectors.toList());
			if (CollectionUtils.isNotEmpty(in)) {
				// add all items to the underlying model at once
				final ComboBoxModel<T> model = ComboBoxModelWrapperUtils.getActualComboBoxModel(this.getModel(),
					DefaultComboBoxModel.class);
				// When the underlying model is a DefaultComboBoxModel, all items are added in one
				// call; otherwise they are added one by one.
				if (model instanceof DefaultComboBoxModel) {
					((DefaultComboBoxModel) model).addAll(in);
				} else {
					in.forEach(this::addItem);
				}
			}
			// The old selection is kept if an equal item is still present, otherwise index 0 is
			// selected. With items [B, A] and A selected before, the list becomes [A, B] with A
			// still selected. With C selected before, index 0 is selected, which is the deselect
			// item when one is set.
			this.setSelectedItem(
				(selected == null || !in.stream().anyMatch(i -> i.equals(selected))) ? this.getItemAt(0) : selected);
		} else {
			// A null or empty list leaves only the deselect item, if any, and selects index 0 or
			// nothing.
			this.selectFirst();
		}
	}

	public final List<T> getItems() {
		List<T> items = new ArrayList<>();
		for (int i = 0; i < this.getItemCount(); i++) {
			items.add(this.getItemAt(i));
		}
		// Snapshot copy including the deselect item, so changes to the combo after the call do not
		// show in it.
		return Collections.unmodifiableList(items);
	}

	/**
	 * Null, the deselect item, blank text or the deselect label map to null. Other text is trimmed
	 * and matched against real items by exact display label, giving null on no match. Any other
	 * object is cast to T unchecked.
	 */
	public final T getItem(final ItemEvent item) {
		Object it = item != null ? item.getItem() : null;
		if (it == null || deselectItem != null && deselectItem.equals(it)) {
			return null;
		} else if (it instanceof String) {
			String itString = StringUtils.trim((String) it);
			if (StringUtils.isBlank(itString) || deselectItem != null && StringUtils.equals(deselectItem.getDisplayLabel(), itString)) {
				return null;
			}
			Optional<T> foundItem = getItems().stream().filter(i -> deselectItem == null || !deselectItem.equals(i))
					.filter(i -> StringUtils.equals(i.getDisplayLabel(), itString)).findFirst();
			return foundItem.orElse(null);
		}
		return (T) it;
	}

	public final int getIndexOf(final T item) {
		List<T> itemList = getItems();
		// Uses equals on the snapshot, so index 0 is the deselect item when one is set.
		return CollectionUtils.isNotEmpty(itemList) ? itemList.indexOf(item) : -1;
	}

	public final int getIndexOf(final String item) {
		if (StringUtils.isBlank(item)) {
			// A blank label stands for "no selection" and maps to the deselect item's index, or -1
			// without one.
			return deselectItem != null ? getIndexOf(deselectItem) : -1;
		}
		List<T> itemCollection = getItems();
		if (CollectionUtils.isEmpty(itemCollection)) {
			return -1;
		}
		Optional<T> o = itemCollection.stream().filter(Objects::nonNull)
				.filter(i -> StringUtils.equals(i.getDisplayLabel(), item)).findFirst();
		return o.map(this::getIndexOf).orElse(-1);
	}

	@Override
	public final Object getSelectedItem() {
		Object result = super.getSelectedItem();
		// The deselect item is reported as null so callers never see the placeholder as a choice.
		if (this.deselectItem != null && this.deselectItem.equals(result)) {
			result = null;
		}
		return result;
	}

	@Override
	public final int getSelectedIndex() {
		int index = super.getSelectedIndex();
		// The same rule for indexes: selecting the deselect item reads back as -1.
		if (index >= 0 && this.deselectItem != null && this.getIndexOf(deselectItem) == index) {
			index = -1;
		}
		return index;
	}

	@Override
	public final void setSelectedItem(final Object item) {
		// A String is taken as a display label and looked up; in every case the tooltip is
		// refreshed from the resulting selection.
		if (item instanceof String) {
			this.setSelectedLabel((String) item);
		} else {
			super.setSelectedItem(item);
		}
		updateTooltip(getSelected());
	}

	@SuppressWarnings("unchecked")
	public final T getSelected() {
		return (T) this.getSelectedItem();
	}

	public final void setSelected(final T item) {
		T in = item;
		// Null becomes the deselect item, and an equal item is swapped for the stored deselect
		// instance, so the placeholder is always the one selected.
		if (in == null && this.deselectItem != null) {
			in = this.deselectItem;
		} else if (in != null && in.equals(this.deselectItem)) {
			in = this.deselectItem;
		}
		this.setSelectedItem(in);
	}

	public final String getSelectedLabel() {
		T item = getSelected();
		return (item != null) && StringUtils.isNotBlank(item.getDisplayLabel())
				? StringUtils.trim(item.getDisplayLabel())
				: null;
	}

	/**
	 * Selects the first item whose display label equals label exactly; if no item matches, the
	 * selection stays as it was.
	 */
	public final void setSelectedLabel(final String label) {
		if (StringUtils.isBlank(label)) {
			this.setSelected(null);
		}
		if (this.getItemCount() > 0) {
			for (int i = 0; i < this.getItemCount(); i++) {
				T item = (T) this.getItemAt(i);
				if (item != null && StringUtils.equals(item.getDisplayLabel(), label)) {
					setSelectedItem(item);
					break;
				}
			}
		}
	}

	/**
	 * Picks the first non-null item that is not the deselect item, or the deselect item if there
	 * is none; an empty combo is left unchanged.
	 */
	public final T selectFirstItem() {
		List<T> items = getItems();
		if (CollectionUtils.isNotEmpty(items)) {
			Optional<T> firstRealItem = items.stream().filter(Objects::nonNull).filter(i -> !i.equals(deselectItem))
					.findFirst();
			setSelected(firstRealItem.orElse(null));
		}
		return getSelected();
	}

	/**
	 * Index 0 is the deselect item when one is set, so this then returns null.
	 */
	public final T selectFirst() {
		this.setSelectedIndex(this.getItemCount() > 0 ? 0 : -1);
		return this.getSelected();
	}

	/**
	 * Has an effect only while the renderer is a MarkableCBCellRenderer; any other renderer
	 * ignores the mark.
	 */
	public final void setMarkedItem(final T item) {
		ListCellRenderer<? super T> renderer = getRenderer();
		if (renderer instanceof MarkableCBCellRenderer) {
			((MarkableCBCellRenderer<T>) renderer).setMarkedItem(item);
		}
	}

	public final void fireItemStateChanged() {
		// Fires a SELECTED event with id -1 that carries the current selection, which is null when
		// the deselect item is selected.
		fireItemStateChanged(new ItemEvent(this, -1, getSelected(), ItemEvent.SELECTED));
	}

	/**
	 * The tooltip is computed only when the renderer implements ITooltipProvider; otherwise, and
	 * for a null selection, it is cleared.
	 */
	private void updateTooltip(final T item) {
		String tooltip = null;
		if (item != null) {
			ListCellRenderer<? super T> renderer = this.getRenderer();
			if (renderer instanceof ITooltipProvider) {
				tooltip = ((ITooltipProvider) renderer).computeTooltip(item.getDisplayLabel());
			}
		}
		this.setToolTipText(tooltip);
	}

	private class ItemComparator implements Comparator<T> {

		@Override
		public int compare(final T o1, final T o2) {
			// Two ILongEntity items, or nulls, are ordered by id. Otherwise a null item or null
			// label sorts first, and labels are compared. The case setting is read from a system
			// property on every comparison. With the default false, "B" sorts before "a"; with
			// true, "a" sorts first.
			if (!(o1 == o2) && !SepComboBoxNew.this.isSortingOff()) {
				if ((o1 == null || o1 instanceof ILongEntity) && (o2 == null || o2 instanceof ILongEntity)) {
					return compareLong((ILongEntity) o1, (ILongEntity) o2);
				} else if (o1 == null || o1.getDisplayLabel() == null) {
					return -1;
				} else if (o2 == null || o2.getDisplayLabel() == null) {
					return 1;
				}
				boolean sortCaseInsensitive = Boolean.valueOf(System.getProperty("Sesam.Gui.DefaultSortCaseInsensitive", "false"));
				return sortCaseInsensitive ? o1.getDisplayLabel().compareToIgnoreCase(o2.getDisplayLabel()) : o1.getDisplayLabel().compareTo(o2.getDisplayLabel());
			}
			return 0;
		}

		private int compareLong(final ILongEntity o1, final ILongEntity o2) {
			// Two items without id are equal. An item that is null or has no id sorts before one
			// with an id. Otherwise the ids' own compareTo decides, so id 5 sorts before id 12.
			if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null) {
				return 0;
			} else if (o1 == null || o1.getId() == null) {
				return -1;
			} else if (o2 == null || o2.getId() == null) {
				return 1;
			}
			return o1.getId().compareTo(o2.getId());
		}
	}

	private class MutableFilterableComboboxModel extends FilterableComboBoxModel<T>
			implements MutableComboBoxModel<T> {

		private static final long serialVersionUID = 2757895362986215008L;

		public MutableFilterableComboboxModel(final ComboBoxModel<T> comboBoxModel) {
			super(comboBoxModel);
		}

		/**
		 * Looks up the DefaultComboBoxModel under the combo's current wrappers on every call, so
		 * mutations always reach the source list that the filter view reads.
		 */
		private DefaultComboBoxModel<T> model() {
			final ComboBoxModel<T> sourceModel = ComboBoxModelWrapperUtils
					.getActualComboBoxModel(SepComboBoxNew.this.getModel(), DefaultComboBoxModel.class);
			assert sourceModel instanceof DefaultComboBoxModel;
			return (DefaultComboBoxModel<T>) sourceModel;
		}

		@Override
		public void addElement(final T item) {
			model().addElement(item);
		}

		@Override
		public void removeElement(final Object obj) {
			model().removeElement(obj);
		}

		@Override
		public void insertElementAt(final T item, final int index) {
			model().insertElementAt(item, index);
		}

		@Override
		public void removeElementAt(final int index) {
			model().removeElementAt(index);
		}
	}
}
