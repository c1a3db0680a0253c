/*
 * Shows a filterable list of task names: all names live in a plain list model, a JIDE quick filter
 * field derives a filtered display model from it, and the JList shows that display model. A label
 * above the list reports how many names the filter shows out of the total and is refreshed from
 * the display model's change events. Pressing Delete in the list removes the selected names from
 * the underlying model, and emptying the filter text or pressing the filter's reset button clears
 * the selection. The constructor builds the panel first because the list field is only set there,
 * and getList, getSelectedValues and the key listener read it.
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.Position;

public class PanelTaskNamesVE extends JPanel {

  private static final long serialVersionUID = -1947519385952447552L;

  private JPanel panelTaskFilter = null;

  /**
   * Holds every task name; callers fill it through getTaskNamesListModel, and the filter field and
   * count label follow its changes.
   */
  final DefaultListModel taskNamesListModel = new DefaultListModel();

  JList list;

  /**
   * outOf and sTasks are the text pieces of the count label, joined as count + outOf + total +
   * sTasks, for example 3 and 10.
   */
  private final String outOf = LocalStrings.getString("PanelTaskNamesVE.Task_Filter_out_of_");

  private final String sTasks = LocalStrings.getString("PanelTaskNamesVE.Task_Filter_tasks");

  private final String hintText = LocalStrings.getString("PanelTaskNamesVE.Task_Filter_hint");

  private final String filterTitle = LocalStrings.getString("PanelTaskNamesVE.Task_Filter");

  private final String filteredTaskList = LocalStrings.getString("PanelTaskNamesVE.Filtered_Task_List");

  private JideButton buttonShow = null;

  private JButton jButton = null;

  /**
   * This is the default constructor
   */
  public PanelTaskNamesVE() {
    super();
    // initialize builds the panel and list first; customInit then adds icons and the reset action
    // to the filter field and button the panel already holds.
    initialize();
    this.customInit();
  }

  private void customInit() {
    final ImageIcons imageIcons = ImageIcons.getInstance();
    final ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
    getButtonShow().setIcon(listIcon);

    final ImageIcon undoIcon = new ImageIcon(imageIcons.getImage("undo"));
    getQuickListFilterField().setResetIcon(undoIcon);
    // Pressing the filter's reset button also clears the list selection, so the selection starts
    // fresh once the filter text is reset.
    getQuickListFilterField().getButton().addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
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
      panelTaskFilter = this.getTaskNamePanel();
      // The nested getPanelTaskFilter() call returns the panel already stored in the field.
      panelTaskFilter.setLayout(new BoxLayout(getPanelTaskFilter(), BoxLayout.Y_AXIS));
    }
    return panelTaskFilter;
  }

  private QuickListFilterField quickListFilterField = null;

  /**
   * @return the quickListFilterField
   */
  public QuickListFilterField getQuickListFilterField() {
    if (quickListFilterField == null) {
      // Wraps the full model; its display model is the filtered view that the list and the count
      // label use.
      quickListFilterField = new QuickListFilterField(taskNamesListModel);
      quickListFilterField.setPreferredSize(new Dimension(210, 20));
      quickListFilterField.setHintText(this.hintText);
      quickListFilterField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      // clear the selection once the filter text has been emptied
      quickListFilterField.getTextField().addKeyListener(new KeyAdapter() {
        @Override
        public void keyReleased(final KeyEvent e) {
          OverlayTextField tf = (OverlayTextField) e.getComponent();
          // Runs after each key release in the filter text; only when the text is empty again is
          // the selection cleared. The list field must already be set by getTaskNamePanel.
          int length = tf.getText().length();
          if (length == 0) {
            list.setSelectedIndices(new int[0]);
          }
        }
      });
    }
    return quickListFilterField;
  }

  public JPanel getTaskNamePanel() {

    final JPanel panel = new JPanel(new BorderLayout(6, 6));

    final JPanel quickSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // This call creates the filter field; the code below reads the field directly and relies on it
    // being non-null from here on.
    quickSearchPanel.add(getQuickListFilterField());
    Border loweredNorthBorder = new PartialEtchedBorder(PartialEtchedBorder.LOWERED,
        PartialSide.NORTH);
    final TitledBorder filterTilteBorder = new JideTitledBorder(loweredNorthBorder,
        filterTitle, TitledBorder.LEADING, TitledBorder.ABOVE_TOP,
        new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    quickSearchPanel.setBorder(filterTilteBorder);
    quickSearchPanel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));

    list = new JList(quickListFilterField.getDisplayListModel()) {
      /**
       * Always returns -1 to disable the default prefix search of the list.
       */
      @Override
      public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
        return -1;
      }
    };
    list.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
    // Shows 7 rows before the scroll pane starts scrolling.
    list.setVisibleRowCount(7);
    quickListFilterField.setList(list);
    // Type-to-search comes from the JIDE searchable installed here, not from the list's own prefix
    // matching, which getNextMatch turns off.
    SearchableUtils.installSearchable(list);

    final JPanel listPanel = new JPanel(new BorderLayout(2, 2));
    Border partialEtchedBorder = new PartialEtchedBorder(PartialEtchedBorder.LOWERED,
        PartialSide.NORTH);
    final TitledBorder filteredTaskListBorder = new JideTitledBorder(partialEtchedBorder,
        filteredTaskList, TitledBorder.LEADING, TitledBorder.ABOVE_TOP,
        new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    listPanel.setBorder(BorderFactory.createCompoundBorder(filteredTaskListBorder,
        BorderFactory.createEmptyBorder(0, 0, 0, 0)));
    listPanel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));

    // Initial count text; with an empty model it reads 0 + outOf + 0 + sTasks, and the listener
    // below keeps it current.
    final JLabel label = new JLabel(
        this.quickListFilterField.getDisplayListModel().getSize() + outOf + taskNamesListModel.getSize() + sTasks);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 10));
    label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

    AbstractAction listAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Selected indices refer to the filtered display; each is mapped to its index in the full
        // model before removal.
        int[] selection = list.getSelectedIndices();
        int[] actualSelection = new int[selection.length];
        for (int i = 0; i < selection.length; i++) {
          actualSelection[i] = quickListFilterField.getDisplayListModel().getActualIndexAt(selection[i]);
        }
        // Removing from the highest index down keeps the lower indices valid: with actual indices
        // 1 and 5, index 5 goes first, then 1. Removing 1 first would shift the old 5 to 4.
        Arrays.sort(actualSelection);
        for (int i = actualSelection.length - 1; i >= 0; i--) {
          int index = actualSelection[i];
          taskNamesListModel.remove(index);
        }
      }
    };
    // Delete triggers the removal only while the list itself has focus.
    list.registerKeyboardAction(listAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
        JComponent.WHEN_FOCUSED);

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
        if (e.getSource() instanceof ListModel) {
          // The event source is the display model, so count is the number of names that pass the
          // filter, while the total comes from the full model, for example 3 out of 10.
          final int count = ((ListModel) e.getSource()).getSize();
          label.setText(count + outOf + taskNamesListModel.getSize() + sTasks);
        }
      }
    });

    listPanel.add(new JScrollPane(list));
    // The count label sits above the scroll pane, which went to the CENTER slot because it was
    // added without a constraint.
    listPanel.add(label, BorderLayout.PAGE_START);

    panel.add(quickSearchPanel, BorderLayout.PAGE_START);
    panel.add(listPanel, BorderLayout.CENTER);

    return panel;
  }

  public DefaultListModel getTaskNamesListModel() {
    // Returns the field itself, so adding or removing names here updates the filtered view and the
    // count label.
    return taskNamesListModel;
  }

  /**
   * Get the selected task names of the list
   */
  public Vector<String> getSelectedValues() {
    final Vector<String> v = new Vector<String>();
    // Values come from the filtered display list and each is cast to String, so the model must
    // hold only Strings; with nothing selected the result is an empty vector.
    final Object[] val = list.getSelectedValues();
    for (int i = 0; i < val.length; i++) {
      v.add((String) val[i]);
    }
    return v;
  }

  /**
   * This method initializes buttonShow
   * 
   * @return javax.swing.JButton
   */
  public JButton getButtonShow() {
    if (buttonShow == null) {
      buttonShow = new JideButton();
      buttonShow.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      buttonShow.setBorderPainted(false);
      buttonShow.setOpaque(false);
      buttonShow.setForeground(java.awt.Color.white);
      buttonShow.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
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
   * @return the list
   */
  public JList getList() {
    // Null until getTaskNamePanel has run, which the constructor does.
    return list;
  }
}
