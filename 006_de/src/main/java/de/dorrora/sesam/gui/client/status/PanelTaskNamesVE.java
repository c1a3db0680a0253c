/*
 * Lets the user filter, pick and delete task names. All names live in taskNamesListModel. A
 * QuickListFilterField wraps that model, and the JList shows the field's filtered display model. A
 * label above the list shows the count of visible names against the total and is refreshed by a
 * listener on the display model. The Delete key maps the selected display rows back to full-model
 * indices and removes them. Clearing the filter text or pressing the field's button clears the
 * selection.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.swing.SearchableUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.Position;

/**
 * Panel valeur/edition pour noms de tâches
 */
public class PanelTaskNamesVE extends JPanel {
	private static final long serialVersionUID = -1947519385952447552L;

	/**
	 * Returned live by getTaskNamesListModel, so any change to it reaches the filter field and,
	 * through its display model, the list and the count label.
	 */
	final DefaultListModel<String> taskNamesListModel = new DefaultListModel<String>();
	private JList<String> list;
	private final String hintText;
	private JButton buttonShow;
	private QuickListFilterField quickListFilterField;

	/**
	 * Constructeur
	 */
	public PanelTaskNamesVE() {
		// Must be set before initialize, because getQuickListFilterField reads hintText when it
		// creates the field.
		this.hintText = I18n.get("PanelTaskNamesVE.TaskFilterHint");
		initialize();
		customInit();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns are 5-pixel margins around one stretching content column. The rows hold the
		// filter field, the count label and the list, and only the list row takes extra height.
		gridBagLayout.columnWidths = new int[] { 5, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_quickListFilterField = new GridBagConstraints();
		gbc_quickListFilterField.insets = new Insets(5, 0, 5, 5);
		gbc_quickListFilterField.fill = GridBagConstraints.BOTH;
		gbc_quickListFilterField.gridx = 1;
		gbc_quickListFilterField.gridy = 0;
		// Must run before the code below, which reads the quickListFilterField field directly
		// rather than through the getter.
		add(getQuickListFilterField(), gbc_quickListFilterField);
		// removes the selected entries from the underlying (unfiltered) model
		final AbstractAction listAction = new AbstractAction() {
			private static final long serialVersionUID = 4389344494167434787L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Selected indices refer to the filtered display model and are converted to
				// positions in the full model.
				final int[] selection = list.getSelectedIndices();
				final int[] actualSelection = new int[selection.length];
				for (int i = 0; i < selection.length; i++) {
					actualSelection[i] = quickListFilterField.getDisplayListModel().getActualIndexAt(selection[i]);
				}
				// Sorting and then removing from the highest index down keeps the remaining
				// indices valid, since each removal shifts later entries up. Example: display rows
				// 0 and 2 map to actual 5 and 1, which sort to [1, 5]; index 5 is removed first,
				// then 1.
				Arrays.sort(actualSelection);
				for (int i = actualSelection.length - 1; i >= 0; i--) {
					final int index = actualSelection[i];
					taskNamesListModel.remove(index);
				}
			}
		};
		// The starting text uses the model sizes at construction time; later values come from the
		// listener below.
		JLabel label = UIFactory.createJLabel(I18n.get("PanelTaskNamesVE.TaskFilterOutOf",
				quickListFilterField.getDisplayListModel().getSize(), taskNamesListModel.getSize()));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		quickListFilterField.getDisplayListModel().addListDataListener(new ListDataListener() {

			@Override
			public void intervalAdded(ListDataEvent e) {
				updateLabel(e);
			}

			@Override
			public void intervalRemoved(ListDataEvent e) {
				updateLabel(e);
			}

			@Override
			public void contentsChanged(ListDataEvent e) {
				updateLabel(e);
			}

			protected void updateLabel(ListDataEvent e) {
				// The visible count comes from the model that fired the event, and the total is
				// read again from the full model on each change.
				if (e.getSource() instanceof ListModel) {
					final int count = ((ListModel<?>) e.getSource()).getSize();
					label.setText(I18n.get("PanelTaskNamesVE.TaskFilterOutOf", count, taskNamesListModel.getSize()));
				}
			}
		});
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.fill = GridBagConstraints.VERTICAL;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 1;
		gbc_label.gridy = 1;
		add(label, gbc_label);
		JScrollPane scrollPane = UIFactory.createJScrollPane();
		scrollPane.setBorder(null);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 2;
		add(scrollPane, gbc_scrollPane);
		// Returning -1 from getNextMatch turns off JList's built-in first-letter navigation, so
		// only the searchable installed below handles typing.
		list = new JList<String>(quickListFilterField.getDisplayListModel()) {
			private static final long serialVersionUID = 4805383653383119835L;

			@Override
			public int getNextMatch(final String prefix, final int startIndex, final Position.Bias bias) {
				return -1;
			}
		};
		list.setVisibleRowCount(7);
		scrollPane.setViewportView(list);
		// Height is seven rows of the tree row height; for example, an 18-pixel row gives 300 by
		// 126.
		scrollPane.setPreferredSize(
				new Dimension(300, list.getVisibleRowCount() * FontUtils.calculateTreeRowHeight().intValue()));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Links the filter field to the list it filters.
		quickListFilterField.setList(list);
		SearchableUtils.installSearchable(list);
		// Delete triggers listAction only while the list itself has focus.
		list.registerKeyboardAction(listAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				JComponent.WHEN_FOCUSED);
		label.setLabelFor(list);
	}

	private void customInit() {
		// Added after initialize, when both the filter field and the list exist.
		getQuickListFilterField().getButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getList().clearSelection();
			}
		});
	}

	/**
	 * ComboBox-like QuickListFilterField, mit HintText hinzugefügt
	 * 
	 * @return the quickListFilterField
	 */
	public QuickListFilterField getQuickListFilterField() {
		if (quickListFilterField == null) {
			quickListFilterField = UIFactory.createQuickListFilterField(taskNamesListModel);
			quickListFilterField.setBorder(null);
			quickListFilterField.setPreferredSize(new Dimension(210, 20));
			quickListFilterField.setHintText(hintText);
			quickListFilterField.getTextField().addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Assumes the key event comes from the field's OverlayTextField. When the text
					// becomes empty the selection is cleared; list is assigned later in
					// initialize, before the panel can receive key events.
					final OverlayTextField tf = (OverlayTextField) e.getComponent();
					final int length = tf.getText().length();
					if (length == 0) {
						list.setSelectedIndices(new int[0]);
					}
				}
			});
		}
		return quickListFilterField;
	}

	DefaultListModel<String> getTaskNamesListModel() {
		return taskNamesListModel;
	}

	/**
	 * @return the selected task names
	 */
	public List<String> getSelectedValues() {
		// Returns the selected values in display order from the filtered view.
		return list.getSelectedValuesList();
	}

	/**
	 * Bouton Rafraîchir (refresh).<br>
	 * 
	 * @return the buttonShow
	 */
	JButton getButtonShow() {
		// Built once on the first call; later calls return the same button.
		if (buttonShow == null) {
			buttonShow = UIFactory.createJButton(I18n.get("Button.Refresh"),
					ImageRegistry.getInstance().getImageIcon("refresh", 16));
			buttonShow.setBorderPainted(false);
			buttonShow.setOpaque(false);
			buttonShow.setForeground(Color.white);
		}
		return buttonShow;
	}

	public JList<String> getList() {
		return list;
	}

	public JComponent[] getControls() {
		// Both fields are set during construction, so neither entry is null.
		return new JComponent[] { list, quickListFilterField };
	}
}
