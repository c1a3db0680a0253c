/*
 * A panel with two string lists in a one-by-two grid and a column of four buttons at its east
 * edge: Add and Add All move entries from the available list to the selected one, Remove and Clear
 * move them back. All four buttons call move, which collects the entries, shifts each from one
 * StringListModel to the other and then sends one ListChooserEvent to every registered chooser
 * listener. The models can be replaced through the setters, which update both the field and the
 * list so move keeps working on the model that is shown.
 */
package de.dorrora.swing;

import com.symantec.itools.javax.swing.ListChooserEvent;
import com.symantec.itools.javax.swing.ListChooserEventListener;

import de.dorrora.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;

/**
 * Two string lists side by side, the available and the selected entries, with buttons between them
 * that move the chosen entries (or all) from one list to the other. Each move is told to the
 * ListChooserEventListeners with type 2, the type the listeners read as a change of the lists.
 */
public class JListChooser extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JList<String> availableList = new JList<String>();
	private final JList<String> selectedList = new JList<String>();
	private final JScrollPane availablePane = new JScrollPane(availableList);
	private final JScrollPane selectedPane = new JScrollPane(selectedList);
	private final JButton addButton = new JButton();
	private final JButton addAllButton = new JButton();
	private final JButton removeButton = new JButton();
	private final JButton clearButton = new JButton();
	/**
	 * Not final because setAvailableListModel replaces it; the button lambdas read this field when
	 * clicked, so they use the replacement.
	 */
	private StringListModel availableListModel = new StringListModel();
	private StringListModel selectedListModel = new StringListModel();
	/**
	 * Listeners are told in the order they were added.
	 */
	private final List<ListChooserEventListener> chooserListeners = new Vector<ListChooserEventListener>();

	public JListChooser() {
		super(new BorderLayout());
		availableList.setModel(availableListModel);
		selectedList.setModel(selectedListModel);
		JPanel buttons = new JPanel(new GridLayout(4, 1));
		buttons.add(addButton);
		buttons.add(addAllButton);
		buttons.add(removeButton);
		buttons.add(clearButton);
		JPanel lists = new JPanel(new GridLayout(1, 2));
		lists.add(availablePane);
		lists.add(selectedPane);
		add(lists, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		// The models are read when the button is clicked, not when the listener is created here.
		addButton.addActionListener(e -> move(availableList, availableListModel, selectedListModel, false));
		addAllButton.addActionListener(e -> move(availableList, availableListModel, selectedListModel, true));
		removeButton.addActionListener(e -> move(selectedList, selectedListModel, availableListModel, false));
		clearButton.addActionListener(e -> move(selectedList, selectedListModel, availableListModel, true));
	}

	private void move(JList<String> from, StringListModel fromModel, StringListModel toModel, boolean all) {
		// For all entries the items are copied into a new list first, so removing them from the
		// model inside the loop does not change what is iterated.
		List<String> values = all ? new Vector<String>(java.util.Arrays.asList(fromModel.getItems()))
				: from.getSelectedValuesList();
		// With nothing selected, or an empty source for all, no entry moves and no event is sent.
		if (values.isEmpty()) {
			return;
		}
		for (String value : values) {
			// Each moved entry is appended to the target; with available [a, b, c] and b selected,
			// Add leaves available [a, c] and selected [b].
			fromModel.removeElement(value);
			toModel.addElement(value);
		}
		// One event per button press, however many entries moved.
		ListChooserEvent event = new ListChooserEvent(this, 2);
		for (ListChooserEventListener listener : chooserListeners) {
			listener.handleEvent(event);
		}
	}

	public void setAddLabel(String label) {
		addButton.setText(label);
	}

	public void setAddAllLabel(String label) {
		addAllButton.setText(label);
	}

	public void setRemoveLabel(String label) {
		removeButton.setText(label);
	}

	public void setClearLabel(String label) {
		clearButton.setText(label);
	}

	public void setAvailableBorder(Border border) {
		availablePane.setBorder(border);
	}

	public void setSelectedBorder(Border border) {
		selectedPane.setBorder(border);
	}

	public void setAvailableListModel(StringListModel model) {
		// Both the field and the list must change together; otherwise move would take entries from
		// a model the list no longer shows.
		availableListModel = model;
		availableList.setModel(model);
	}

	public void setSelectedListModel(StringListModel model) {
		selectedListModel = model;
		selectedList.setModel(model);
	}

	public JList<String> getAvailableList() {
		return availableList;
	}

	public JList<String> getSelectedList() {
		return selectedList;
	}

	/**
	 * The listener hears both lists; the event source tells which.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		availableList.addListSelectionListener(listener);
		selectedList.addListSelectionListener(listener);
	}

	public void addListChooserEventListener(ListChooserEventListener listener) {
		// There is no duplicate check: a listener added twice is told of each move twice.
		chooserListeners.add(listener);
	}
}
