package de.dorrora.swing.models;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.swing.SepComboBox;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import org.apache.commons.lang3.StringUtils;

/**
 * ComboBox model that uses the returns of IDisplayLabelProvider to show and 
 * compare to.
 */
public class LabelComboBoxModel<T extends IDisplayLabelProvider> extends AbstractListModel<T>
        implements MutableComboBoxModel<T> {
	
	private static final long serialVersionUID = 7534355194644896149L;
	
	protected T selectedItem;
	
	/**
	 * Comparator sorting the elements by their display label
	 */
	private class LabelComparator implements Comparator<T> {

		/**
		 * Elements that are null or have no display label sort before all others.
		 */
		@Override
		public int compare(IDisplayLabelProvider o1, IDisplayLabelProvider o2) {
			if (o1 == o2)
				return 0;
			if (o1 == null || o1.getDisplayLabel() == null)
				return -1;
			if (o2 == null || o2.getDisplayLabel() == null)
				return 1;
			return o1.getDisplayLabel().compareTo(o2.getDisplayLabel());
		}
	}
	
	// index of the current selected item
	private int selectedIndex = -1;
	// used comparator
	private Comparator<T> comparator = new LabelComparator();
	// connected combobox
	private SepComboBox<T> connectedCombobox;
	
	/**
	 * Constructor
	 */
	public LabelComboBoxModel() {
		
	}
	
	/**
	 * Constructor
	 * @param comparator - comparator to use
	 */
	public LabelComboBoxModel(Comparator<T> comparator) {
		this();
		this.comparator = comparator;
	}
	
	@Override
	public void setSelectedItem(Object item) {
		// Reselecting the identical object returns at once, so no repaint and no event.
		if (getSelectedItem() == item) {
			return;
		}
		// Selection goes through the label, so the selected object is the first list element with
		// an equal label, not necessarily the object passed in.
		if (item == null)
			setSelectedItem((String)null);
		else
			setSelectedItem(((IDisplayLabelProvider) item).getDisplayLabel());
		if (connectedCombobox != null)
			connectedCombobox.repaint();
	}
	
	/**
	 * Set combobox to manage.
	 * @param cb - connected combobox
	 */
	public void setComboBox(SepComboBox<T> cb) {
		connectedCombobox = cb;
	}
	
	/**
	 * Sets/Updates the current selected item index
	 */
	private void setSelectedIndex() {
		// With no selection, the deselect entry (when present) sits at index 0, so index 0 is
		// reported; otherwise -1.
		if (selectedItem == null) {
			if (deselectEntry != null)
				selectedIndex = 0;
			else
				selectedIndex = -1;
			return;
		}
		if (selectedItem == deselectEntry && deselectEntry != null) {
			selectedIndex = 0;
			return;
		}
		
		// An item without a label is matched against the deselect label.
		String sl = selectedItem.getDisplayLabel() == null ? getDeselectedLabel() : selectedItem.getDisplayLabel();
		boolean found = false;
		for (int i=0; i<delegate.size(); i++) {
			if (delegate.get(i).getDisplayLabel() != null && delegate.get(i).getDisplayLabel().equals(sl)) {
				selectedIndex = i;
				found = true;
				break;
			}
		}
		// A label missing from the list clears the selection; the recursive call then stops at the
		// null check above, giving 0 or -1.
		if (!found) {
			selectedItem = null;
			setSelectedIndex();
		}
	}
	
	/**
	 * Set item via label
	 * @param label
	 * @return - t/f if item has been set
	 */
	public boolean setItem(String label) {
		// No selection counts as the deselect entry, so moving from nothing to the deselect entry
		// is not reported as a change.
		T oldItem = selectedItem == null ? deselectEntry : selectedItem; 

		// A blank label (null, empty or whitespace) selects the deselect entry, which may itself
		// be null. A label that is not found leaves the selection unchanged.
		if (!StringUtils.isBlank(label)) {
			for (T item : delegate) {
				if (item.getDisplayLabel() != null && item.getDisplayLabel().equals(label)) {
					selectedItem = item;
					break;
				}
			}
		} else {
			selectedItem = deselectEntry;
		}
		
		// wenn das Label NULL ist....und...
		if (label == null) {
			// vormals selektiertes Elemnt NULL ist...oder...
			if (oldItem == null || 
					// vormals das Deselekt-Element selektiert war...oder...
				(oldItem == deselectEntry
					// wenn das vormals selektierte KEINEN Anzeigenamen
					|| oldItem.getDisplayLabel() == null)) {
				// gibt es keine Aenderung
				return false;
			}
		}
		/*
		 * wenn das aktuelle ausgewaehlte Element das selbe ist wie das zuvor schon ausgewaehlte
		 * gab es keine Aenderung
		 */
		if (oldItem == selectedItem)
			return false;


		// keine Aenderung melden, solange das Ueberspringen aktiv ist
		if(skipChange)
			return false;

		// Reached only on a real change with skipping off. The index is updated before the event,
		// so listeners read the new index; the -1 range marks a selection change in Swing combo
		// models.
		setSelectedIndex();
		fireContentsChanged(this, -1, -1);
		return true;
	}
	
	public void setSelectedItem(String label) {
		// Even without a reported change, the index is refreshed and the view notified. Only a
		// real change fires the combobox item selection.
		if (!setItem(label)) {
			setSelectedIndex();
			fireContentsChanged(this, -1, -1);
		} else {
			if (connectedCombobox != null)
				connectedCombobox.fireItemSelection();
		}
	}
	
	public String getSelectedLabel() {
		if (selectedItem == null)
			return null;
		if (selectedItem == deselectEntry)
			return null;
		
		return selectedItem.getDisplayLabel();
	}
	
	@Override
	public T getSelectedItem() {
		// The deselect entry is reported to callers as no selection.
		if (selectedItem == deselectEntry)
			return null;
		
		return selectedItem;
	}

	/**
	 * When a deselect entry exists, it is always element 0, and index arithmetic in this class
	 * relies on that.
	 */
	protected List<T> delegate = new ArrayList<>();

	private T deselectEntry;
	private String deselectedLabel = null;
	private boolean skipChange;
	
	/**
	 * Returns all items
	 * @return
	 */
	public List<T> getItems() {
		return delegate;
	}
	
	/**
	 * Sets the items for this model
	 * @param items
	 */
	public void setItems(Collection<T> items) {
		if (items == null) {
			return;
		}

		int oldSize = delegate.size();
		// Items are inserted one by one through insert, so they follow the comparator order after
		// the deselect entry. Null items are skipped.
		delegate = new Vector<>(items.size());
		if (deselectEntry != null)
			delegate.add(deselectEntry);
		for (T c : items) {
			if (c != null)
				insert(c);
		}
		
		int newSize = delegate.size();
		// Only the size difference is announced. For example, old 5 and new 3 removes interval
		// 3..4, and the final contents-changed event covers the rest.
		if (oldSize > newSize) {
			fireIntervalRemoved(this, newSize, oldSize -1);
		} else if (oldSize < newSize) {
			fireIntervalAdded(this, oldSize, newSize - 1);
		}
		// An existing selection is kept by label if possible. With none, setItem(null) selects the
		// deselect entry.
		if (selectedItem == null)
			setItem(null);
		else
			setSelectedIndex();
		fireContentsChanged(this, -1, -1);
	}
	
	/**
	 * Sets (a new) set of items to this model.
	 * @param items
	 */
	public void setItems(T... items) {
		if (items == null) {
			return;
		}

		int oldSize = delegate.size();
		delegate = new Vector<>(items.length);
		if (deselectEntry != null)
			delegate.add(deselectEntry);
		for (T c : items) {
			if (c != null)
				insert(c);
		}
		
		int newSize = delegate.size();
		if (oldSize > newSize) {
			fireIntervalRemoved(this, newSize, oldSize -1);
		} else if (oldSize < newSize) {
			fireIntervalAdded(this, oldSize, newSize - 1);
		}
		// Unlike the collection variant, this one always selects element 0, which is the deselect
		// entry when present.
		setFirstItem();
		fireContentsChanged(this, -1, -1);
	}
	
	private void setFirstItem() {
		if (delegate.size() > 0) {
			selectedItem  = delegate.get(0);
			selectedIndex = 0;
		} 
	}
	
	public void setFirst() {
		setSelectedItem(getElementAt(0));
	}
	
	@Override
	public int getSize() {
		return delegate.size();
	}

	@Override
	public T getElementAt(int index) {
		// An empty model returns null here instead of throwing.
		if (delegate == null || delegate.isEmpty())
			return null;
		return delegate.get(index);
	}
	
	public int size() {
		return delegate.size();
	}
	
	public boolean isEmpty() {
		// A model holding only the deselect entry counts as empty, while size() still returns 1.
		if (delegate.size() == 1 && deselectEntry != null)
			return true;
			
		return delegate.isEmpty();
	}
	
	public boolean contains(T elem) {
		return contains(elem.getDisplayLabel());
	}
	
	public boolean contains(String label) {
		for (T item : delegate) {
			if (item.getDisplayLabel() != null
					&& item.getDisplayLabel().equals(label))
				return true;
		}
		return false;
	}
	
	public int indexOf(Object elem) {
		return delegate.indexOf(elem);
	}
	
	public T firstElement() {
		if (delegate.size() == 0
				|| (deselectEntry != null && delegate.size() == 1))
			return null;
		// The deselect entry is skipped, so the first real element is returned.
		if (deselectEntry != null
				&& delegate.get(0) == deselectEntry)
			return delegate.get(1);
		return delegate.get(0);
	}

	@Override
	public void insertElementAt(T element, int index) {
		if (element == null)
			return;
		delegate.add(index, element);
		fireIntervalAdded(this, index, index);
	}

	@Override
	public void addElement(T obj) {
		if (obj == null)
			return;
		int index = insert(obj);
		fireIntervalAdded(this, index, index);
	}

	private int insert(T obj) {
		int index = delegate.size();
		boolean inserted = false;
		if (comparator != null) {
			// Starting at 1 keeps the deselect entry at the head.
			for (int i=deselectEntry == null ? 0 : 1; i<delegate.size(); i++) {
				// A result below 1 means "not greater", so the new element goes before the first
				// equal or greater element. Equal labels put the newest first. With a null
				// comparator, elements are appended.
				if (comparator.compare(obj, delegate.get(i)) < 1) {
				delegate.add(i, obj);
				index = i;
				inserted = true;
				break;
				}
			}
		}
		if (!inserted)
			delegate.add(obj);
		return index;
	}

	@Override
	public void removeElementAt(final int index) {
		// Out-of-range indexes are ignored silently.
		if (index < 0 || index >= getSize())
			return;
		delegate.remove(index);
		fireIntervalRemoved(this, index, index);
	}

	@Override
	public void removeElement(final Object obj) {
		if (obj == null || !delegate.contains(obj))
			return;
		removeElementAt(delegate.indexOf(obj));
	}
	
	/**
	 * Set Comparator
	 * @param comparator
	 */
	public void setComparator(Comparator<T> comparator) {
		this.comparator = comparator;
	}
	
	/**
	 * Remove element
	 * @param obj - the object to remove
	 * @return - t/f ok
	 */
	public boolean removeElement(T obj) {
		int index = indexOf(obj);
		boolean rv = delegate.remove(obj);
		// A removal event is fired for any element found in the list.
		if (index >= 0)
			fireIntervalRemoved(this, index, index);
		return rv;
	}

	public boolean removeElement(String objlabel) {
		T obj = null;
		for (T item : delegate) {
			if (item.getDisplayLabel() != null
					&& item.getDisplayLabel().equals(objlabel)) {
				obj = item;
				break;
			}
		}
		if (obj == null)
			return false;

		int index = indexOf(obj);
		boolean rv = delegate.remove(obj);
		if (index >= 0)
			fireIntervalRemoved(this, index, index);
		return rv;
	}
	
	public void removeAllElements() {
		// The deselect entry and its label survive removeAllElements because they are re-added
		// after clear.
		T origEntry = deselectEntry;
		String origLabel = deselectedLabel;
		clear();
		addDeselectEntry(origEntry, origLabel);
	}
	
	public String toString() {
		return delegate.toString();
	}

	/**
	 * add element to specific position index
	 * @param index - position index
	 * @param element - new element
	 */
	public void add(int index, T element) {
		if (element == null)
			return;
		delegate.add(index, element);
		fireIntervalAdded(this, index, index);
	}
	
	/**
	 * Remove all elements
	 */
	public void clear() {
		// The size is captured before clearing so the removal event covers the former range.
		int index1 = delegate.size() - 1;
		delegate.clear();
		removeDeselectEntry();
		if (index1 >= 0)
			fireIntervalRemoved(this, 0, index1);
	}
	
	/**
	 * Add deselect entry of generic type
	 * @param empty - entry
	 */
	public void addDeselectEntry(T empty) {
		// Only one deselect entry is kept; later calls are ignored until removeDeselectEntry.
		if (deselectEntry != null || empty == null)
			return;
		
		deselectEntry = empty;
		// Up to two leading elements are dropped when their label is null or equals the deselect
		// label, so no duplicate placeholder remains.
		for (int i=0; i<2 && i<delegate.size(); i++) {
			if (!delegate.isEmpty()
					&& (delegate.get(0).getDisplayLabel() == null
							|| delegate.get(0).getDisplayLabel().equals(empty.getDisplayLabel())))
				delegate.remove(0);
		}
		insertElementAt(deselectEntry, 0);
		// With no selection, the new deselect entry becomes the selected item.
		if (selectedItem == null) {
			setFirstItem();
			fireContentsChanged(this, -1, -1);
		}
	}
	
	/**
	 * overwritable to add Deselection entry
	 * @param empty
	 * @param label
	 */
	public void addDeselectEntry(T empty, String label) {
		if (deselectEntry != null || empty == null)
			return;
		
		deselectEntry = empty;
		deselectedLabel = label;
		// Only the first element is checked, here also against the given label.
		if (!delegate.isEmpty()
				&& (delegate.get(0).getDisplayLabel() == null
						|| delegate.get(0).getDisplayLabel().equals(empty.getDisplayLabel())
						|| delegate.get(0).getDisplayLabel().equals(label)))
			delegate.remove(0);
		insertElementAt(deselectEntry, 0);
		if (selectedItem == null) {
			setFirstItem();
			fireContentsChanged(this, -1, -1);
		}
	}
	
	/**
	 * Returns the label of the deselect entry
	 * @return
	 */
	public String getDeselectedLabel() {
		// Without an explicit label, the deselect entry's own label is used.
		if (deselectedLabel == null && deselectEntry != null) {
			return deselectEntry.getDisplayLabel();
		}
		return deselectedLabel;
	}
	
	/**
	 * Removes the deselect entry
	 */
	public void removeDeselectEntry() {
		if (deselectEntry == null)
			return;
		removeElement(deselectEntry);
		deselectEntry = null;
	}
	
	/**
	 * returns the selected index
	 * @return
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Updates the items and the current selected index
	 * @param items
	 */
	public void updateItems(List<T> items) {
		setItems(items);
		if (deselectEntry != null)
			addDeselectEntry(deselectEntry);
		setSelectedIndex();
	}

	public T getDeselectedItem() {
		return deselectEntry;
	}
	
	public T getItem(ItemEvent e) {
		// An event item may be a label string or an element. The deselect entry maps to null.
		Object o = e.getItem();
		if (o == null)
			return null;
		if (o instanceof String) {
			return getItemByLabel((String) o);
		} else if (o == deselectEntry)
			return null;
		else
			return (T) o;
	}
	
	private T getItemByLabel(String label) {
		if (StringUtils.isBlank(label))
			return null;
		
		// The deselect label maps to null, like the deselect entry itself.
		if (deselectedLabel != null && deselectedLabel.equals(label)) {
			return null;
		}
		
		T selitem = null;
		for (T item : delegate) {
			if (item.getDisplayLabel() != null
					&& item.getDisplayLabel().equals(label)) {
				selitem = item;
				break;
			}
		}
		if (selitem == deselectEntry) 
			return null;
		return selitem;
	}

	/**
	 * used to avoid events when updating/installing combobox models
	 * @param b - t/f skip event
	 */
	public void setSkipChange(boolean b) {
		skipChange = b;
	}
	
	/**
	 * Clones the model from other.
	 * 
	 * @param other the model to clone
	 */
	public void clone(LabelComboBoxModel<T> other) {
		// The comparator and the element references are taken from other; elements are shared, not
		// copied.
		String deselLabel = other.deselectedLabel;
		T deselEntry = other.deselectEntry;
		comparator = other.comparator;
		delegate.clear();
		deselectEntry = null;
		
		for (T entry : other.delegate) {
			if (entry == deselEntry || entry == null)
				continue;
			delegate.add(entry);
		}
		if (deselEntry != null)
			addDeselectEntry(deselEntry, deselLabel);
		if (other.getSelectedItem() != null) {
			// The selection is transferred by label.
			setItem(other.getSelectedItem().getDisplayLabel());
		}
		
		fireIntervalAdded(this, 0, delegate.size());
		setSelectedIndex();
	}
	
	public T getFirst() {
		if (isEmpty())
			return null;
		
		// Skips the deselect entry at index 0.
		if (deselectEntry != null)
			return delegate.get(1);
		return delegate.get(0);
	}
}
