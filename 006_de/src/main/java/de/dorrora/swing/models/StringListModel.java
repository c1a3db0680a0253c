package de.dorrora.swing.models;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * List model of strings, kept in the vector delegate (as javax.swing.DefaultListModel does), that
 * can be filled at once from strings or from the display labels of objects.
 */
public class StringListModel extends AbstractListModel<String> {

	private static final long serialVersionUID = 1L;

	protected final Vector<String> delegate = new Vector<>();

	@Override
	public int getSize() {
		return delegate.size();
	}

	@Override
	public String getElementAt(final int index) {
		return delegate.elementAt(index);
	}

	public int size() {
		return delegate.size();
	}

	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	public boolean contains(final String element) {
		return delegate.contains(element);
	}

	public String elementAt(final int index) {
		return delegate.elementAt(index);
	}

	public String firstElement() {
		return delegate.firstElement();
	}

	public String lastElement() {
		return delegate.lastElement();
	}

	public void addElement(final String element) {
		final int index = delegate.size();
		delegate.addElement(element);
		fireIntervalAdded(this, index, index);
	}

	public void add(final int index, final String element) {
		delegate.add(index, element);
		fireIntervalAdded(this, index, index);
	}

	/** The Vector name of {@link #add(int, String)}, as the older dialogs call it. */
	public void insertElementAt(final String element, final int index) {
		add(index, element);
	}

	public boolean removeElement(final String element) {
		final int index = delegate.indexOf(element);
		final boolean removed = delegate.removeElement(element);
		if (index >= 0) {
			fireIntervalRemoved(this, index, index);
		}
		return removed;
	}

	public void removeAllElements() {
		final int index1 = delegate.size() - 1;
		delegate.removeAllElements();
		if (index1 >= 0) {
			fireIntervalRemoved(this, 0, index1);
		}
	}

	public void clear() {
		removeAllElements();
	}

	/**
	 * Replaces all elements; null leaves the model empty.
	 */
	public void setItems(final String[] items) {
		setItems(items != null ? Arrays.asList(items) : null);
	}

	/**
	 * Replaces all elements; null leaves the model empty.
	 */
	public void setItems(final List<String> items) {
		removeAllElements();
		if (items != null) {
			for (final String item : items) {
				addElement(item);
			}
		}
	}

	/**
	 * Replaces all elements by the display labels of the given objects (IDisplayLabelProvider or
	 * LabelModelClass, any other object by its string form); null leaves the model empty.
	 */
	public void setItemsByLabel(final List<?> items) {
		removeAllElements();
		if (items != null) {
			for (final Object item : items) {
				if (item instanceof IDisplayLabelProvider) {
					addElement(((IDisplayLabelProvider) item).getDisplayLabel());
				} else if (item instanceof LabelModelClass) {
					addElement(((LabelModelClass) item).getDisplayLabel());
				} else {
					addElement(String.valueOf(item));
				}
			}
		}
	}

	/**
	 * The elements in list order.
	 */
	public String[] getItems() {
		return delegate.toArray(new String[delegate.size()]);
	}

}
