/*
 * Builds a task-name filter panel. A JIDE quick filter field narrows a list model of all task
 * names, a list shows the narrowed view, and a label reports how many of all the names are shown.
 * Callers fill the model through getTaskNamesListModel and read the chosen names through
 * getSelectedValues. The constructor runs initialize, which builds the filter field and assigns
 * the list, before customInit sets the icons and hooks the reset button. Pressing Delete in the
 * list removes the selected names from the full model, not just from the view.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;
import com.jidesoft.swing.SearchableUtils;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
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

public class PanelTaskNamesVE extends JPanel {

    private static final long serialVersionUID = -1947519385952447552L;
    private JPanel panelTaskFilter = null;
    /**
     * This model holds every task name. The list shows the filter field's display model built over
     * it, so names go in here rather than into the list.
     */
    final DefaultListModel taskNamesListModel = new DefaultListModel<>();
    /**
     * The list is assigned in getTaskNamePanel, after the filter field exists, and stays null
     * until then.
     */
    JList list ;
    /**
     * These text pieces are read once at construction and joined as shown count, outOf, total
     * count, sTasks.
     */
    private final String outOf = LocalStrings.getString("PanelTaskNamesVE.Task_Filter_out_of_")	;
    private final String sTasks =  LocalStrings.getString("PanelTaskNamesVE.Task_Filter_tasks");
    private final String hintText = LocalStrings.getString("PanelTaskNamesVE.Task_Filter_hint");
    private final String filterTitle = LocalStrings.getString("PanelTaskNamesVE.Task_Filter");
    private final String filteredTaskList = LocalStrings.getString("PanelTaskNamesVE.Filtered_Task_List");
    private JideButton buttonShow = null;
    private JButton jButton = null;
    /**
     * This is the default constructor
     */
    @SuppressWarnings("unchecked")
    public PanelTaskNamesVE() {
	super();
	initialize();
	customInit();
    }


    private void customInit() {
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
	getButtonShow().setIcon(listIcon);
	ImageIcon undoIcon = new ImageIcon(imageIcons.getImage("undo"));
	getQuickListFilterField().setResetIcon(undoIcon);
	getQuickListFilterField().getButton().addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent e) {
		// Clicking the filter field's reset button also clears any selection in the list.
		getList().clearSelection();
	    }
	});

    }



    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
	this.setLayout(new BorderLayout());
	this.add(getPanelTaskFilter(), BorderLayout.CENTER);
    }

    /**
     * This method initializes panelTaskFilter	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelTaskFilter() {
	if (panelTaskFilter == null) {
	    panelTaskFilter = getTaskNamePanel();
	    // The nested getter call returns the panel just assigned from getTaskNamePanel. This swaps
	    // its BorderLayout for a vertical BoxLayout after its children were already added with
	    // BorderLayout constraints.
	    panelTaskFilter.setLayout(new BoxLayout(getPanelTaskFilter(), BoxLayout.Y_AXIS));

	}
	return panelTaskFilter;
    }

    private QuickListFilterField quickListFilterField = null;
    /**
     * This method initializes quickListFilterField	
     * 	
     * @return com.jidesoft.list.QuickListFilterField	
     */
    @SuppressWarnings("unchecked")
    public QuickListFilterField getQuickListFilterField() {
	if (quickListFilterField == null) {
	    // The field wraps the full model. Its display model is the filtered view that the list is
	    // built on.
	    quickListFilterField = new QuickListFilterField(taskNamesListModel);
	    quickListFilterField.setPreferredSize(new Dimension(210,20));
	    quickListFilterField.setHintText(hintText);
	    quickListFilterField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

	    quickListFilterField.getTextField().addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyReleased(java.awt.event.KeyEvent e) {
		    // The event source is the field's text field, the only component this listener is
		    // added to. When a key release leaves it empty, for example after the last character
		    // is deleted with Backspace, the list selection is cleared.
		    OverlayTextField tf = (OverlayTextField) e.getComponent();
		    int length = tf.getText().length();
		    if (length == 0) {
			list.setSelectedIndices(new int[0]);
		    }

		}
	    });
	}
	return quickListFilterField;
    }


    /**
     * This method builds the task name panel	
     * 	
     * @return javax.swing.JPanel	
     */
    @SuppressWarnings("unchecked")
    public JPanel getTaskNamePanel() {

	JPanel panel = new JPanel(new BorderLayout(6, 6));
	JPanel quickSearchPanel = new JPanel(new FlowLayout(
		FlowLayout.LEADING));
	// This call creates the filter field, so the later direct uses of quickListFilterField in this
	// method do not see null.
	quickSearchPanel.add(getQuickListFilterField());
	PartialEtchedBorder loweredNorthBorder_1 = new PartialEtchedBorder(
		PartialEtchedBorder.LOWERED, PartialSide.NORTH);
	JideTitledBorder filterTitleBorder = new JideTitledBorder(
		loweredNorthBorder_1, filterTitle,
		4, 1, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	quickSearchPanel.setBorder(filterTitleBorder);
	quickSearchPanel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	// Returning -1 disables JList's built-in jump to the next row whose text starts with the typed
	// prefix.
	list = new JList(quickListFilterField.getDisplayListModel()) {
	    @Override
	    public int getNextMatch(String prefix, int startIndex,
		    Position.Bias bias) {
		return -1;
	    }
	};
	list.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	list.setVisibleRowCount(7);
	quickListFilterField.setList(list);
	SearchableUtils.installSearchable(list);

	JPanel listPanel = new JPanel(new BorderLayout(2, 2));
	PartialEtchedBorder partialEtchedBorder = new PartialEtchedBorder(
		PartialEtchedBorder.LOWERED, PartialSide.NORTH);
	JideTitledBorder filteredTaskListBorder = new JideTitledBorder(
		partialEtchedBorder, filteredTaskList,
		4, 1, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	listPanel.setBorder(BorderFactory.createCompoundBorder(
		filteredTaskListBorder, BorderFactory.createEmptyBorder(0, 0,
			0, 0)));
	listPanel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	// At construction the model is still empty, so the text reads 0, outOf, 0, sTasks until the
	// display model fires its first event.
	final JLabel label = new JLabel(quickListFilterField
		.getDisplayListModel().getSize()
		+ outOf
		+ taskNamesListModel.getSize() + sTasks);
	label.setHorizontalAlignment(SwingConstants.CENTER);
	label.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10));
	label
	.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

	AbstractAction listAction = new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		// we will get the indices of selected item in the list
		int[] selection = list.getSelectedIndices();

		// because we can select several items in the list at the
		// time,
		// so we will create an array to keep actual indices in the
		// model
		int[] actualSelection = new int[selection.length];

		// now we start looping in the selection and convert each
		// index to the real index in the model and keep it in
		// the array
		for (int i = 0; i < selection.length; i++) {
		    actualSelection[i] = quickListFilterField
		    .getDisplayListModel().getActualIndexAt(
			    selection[i]);
		}

		// sort the array in order to remove items from the model
		// by index
		Arrays.sort(actualSelection);

		// now we can start removing items from the model
		// starting from the last one

		for (int i = actualSelection.length - 1; i >= 0; i--) {
		    // Removing from the highest index down keeps the lower indices valid. With actual
		    // indices 2 and 5, removing 5 first leaves 2 on the same name; removing 2 first would
		    // shift the other name to 4.
		    int index = actualSelection[i];
		    taskNamesListModel.remove(index);
		}
	    }
	};
	// This is bound only while the list has focus, so Delete typed in the filter text edits the
	// text instead of removing names.
	list.registerKeyboardAction(listAction, KeyStroke.getKeyStroke(
		KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
	quickListFilterField.getDisplayListModel().addListDataListener(
		new ListDataListener() {
		    public void intervalAdded(ListDataEvent e) {
			updateLabel(e);
		    }

		    public void intervalRemoved(ListDataEvent e) {
			updateLabel(e);
		    }

		    public void contentsChanged(ListDataEvent e) {
			updateLabel(e);
		    }

		    protected void updateLabel(ListDataEvent e) {
			// The shown count comes from the event's source, the display model. The total is read
			// from the full model at that moment, so 3 matches out of 12 names gives 3, outOf, 12,
			// sTasks.
			if (e.getSource() instanceof ListModel) {
			    int count = ((ListModel) e.getSource()).getSize();
			    label.setText(count
				    + outOf
				    + taskNamesListModel
				    .getSize() + sTasks);
			}
		    }
		});

	listPanel.add(new JScrollPane(list));
	// The count label goes above the scrolled list, and the filter field goes above the whole list
	// panel.
	listPanel.add(label, BorderLayout.BEFORE_FIRST_LINE);
	panel.add(quickSearchPanel, BorderLayout.BEFORE_FIRST_LINE);
	panel.add(listPanel, BorderLayout.CENTER);
	return panel;
    }


    public DefaultListModel getTaskNamesListModel() {
	return taskNamesListModel;
    }


    /**
     * The names come back in ascending list-index order. Each value is cast to String, so a
     * non-String entry in the model would throw a ClassCastException here.
     */
    public Vector<String> getSelectedValues() {
	Vector<String> values= new Vector<String>();
	Object[] selectedValues = list.getSelectedValues();
	for (int i = 0; i < selectedValues.length; i++) {
	    values.add((String) selectedValues[i]);
	}
	return values;
    }


    /**
     * This method initializes buttonShow	
     * 	
     * @return javax.swing.JButton	
     */
    public JButton getButtonShow() {
	if (buttonShow == null) {
	    // The field is a JideButton, so setButtonStyle is available even though the getter returns
	    // the JButton type.
	    buttonShow = new JideButton();
	    buttonShow.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    buttonShow.setBorderPainted(false);
	    buttonShow.setOpaque(false);
	    buttonShow.setForeground(Color.white);
	    buttonShow.setButtonStyle(3);
	    buttonShow.setText(LocalStrings.getString("TaskByStatus.Button_Show"));
	}
	return buttonShow;
    }


    /**
     * This method initializes jButton	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getJButton() {
	if (jButton == null) {
	    jButton = new JButton();
	}
	return jButton;
    }


    /**
     * This returns the live list, whose indices refer to the filtered display model rather than to
     * the full task-name model.
     */
    public JList getList() {
	return list;
    }

}
