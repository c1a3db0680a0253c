package de.dorrora.swing;

import java.util.List;

import javax.swing.SpinnerListModel;

/**
 * Spinner list model that wraps around: after the last entry comes the first one again, and
 * before the first entry the last one.
 */
public class SpinnerCircularListModel extends SpinnerListModel {

	private static final long serialVersionUID = 1L;

	public SpinnerCircularListModel(Object[] values) {
		super(values);
	}

	@Override
	public Object getNextValue() {
		List<?> list = getList();
		int index = list.indexOf(getValue());
		return list.get((index + 1) % list.size());
	}

	@Override
	public Object getPreviousValue() {
		List<?> list = getList();
		int index = list.indexOf(getValue());
		return list.get((index - 1 + list.size()) % list.size());
	}
}
