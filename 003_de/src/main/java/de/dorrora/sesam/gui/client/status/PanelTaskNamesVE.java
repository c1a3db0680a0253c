/*
 * Builds a filterable list of task names. A JIDE QuickListFilterField wraps the shared
 * taskNamesListModel and exposes a filtered display model, which backs the JList. A label above
 * the list shows the filtered count out of the total, and a listener on the display model keeps it
 * current. Pressing Delete in the list maps each selected display row back to its model index and
 * removes those entries. The constructor runs initialize to build the component tree, then
 * customInit to give the show button its icon. Callers fill the model through
 * getTaskNamesListModel and read the user's choice through getSelectedValues.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.SearchableUtils;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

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
import javax.swing.Action;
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
     * Holds all task names. The filter field's display model is a view over this model, so entries
     * are added and removed only here.
     */
    final DefaultListModel taskNamesListModel=new DefaultListModel();
    /**
     * Assigned in getTaskNamePanel, which the constructor reaches through initialize. getList and
     * getSelectedValues return or read this field, so it is null until that runs.
     */
    JList list;
    /**
     * outOf and sTasks are placed around the two counts in the label text, as filtered count +
     * outOf + total + sTasks.
     */
    private String outOf = LocalStrings.getString("PanelTaskNamesVE.Task_Filter_out_of_");
    private String sTasks = LocalStrings.getString("PanelTaskNamesVE.Task_Filter_tasks");
    private String hintText = LocalStrings.getString("PanelTaskNamesVE.Task_Filter_hint");
    private String filterTitle = LocalStrings.getString("PanelTaskNamesVE.Task_Filter");
    private String filteredTaskList = LocalStrings.getString("PanelTaskNamesVE.Filtered_Task_List");

    private JideButton buttonShow = null;
    private JButton jButton = null;
    private JideButton btnClearFilter = null;
    
    /**
     * This is the default constructor
     */
    public PanelTaskNamesVE() {
        super();
        initialize();
        customInit();
    }

    private void customInit(){
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
        getButtonShow().setIcon(listIcon);
    }
    
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        this.setSize(250, 200);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(250, 200));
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
            // The recursive getter call returns the panel assigned on the line above. Assigning
            // the field before this call is what stops endless recursion.
            panelTaskFilter.setLayout(new BoxLayout(getPanelTaskFilter(),
                    BoxLayout.Y_AXIS));
        }
        return panelTaskFilter;
    }
    
    
    public JPanel getTaskNamePanel() {

        // Create content panel
        JPanel panel=new JPanel(new BorderLayout(6, 6));
        panel.setSize(new Dimension(278, 81));
        
        JPanel quickSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // create the quick list filter field on top of the regular DefaultListModel
        final QuickListFilterField inputField=new QuickListFilterField(taskNamesListModel);
        inputField.setPreferredSize(new Dimension(210, 20));
        inputField.setHintText(hintText);
        inputField.setFont(new Font("Tahoma", Font.PLAIN, 11));
        quickSearchPanel.add(inputField);
        PartialEtchedBorder partialEtchedBordern = new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialEtchedBorder.NORTH);
        JideTitledBorder jideTitledBorder = new JideTitledBorder(partialEtchedBordern, filterTitle, JideTitledBorder.LEADING, JideTitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11));
        
        quickSearchPanel.setBorder(jideTitledBorder );
        quickSearchPanel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        quickSearchPanel.add(getBtnClearFilter(), null);
        
        // create list and configure it
        list=new JList(inputField.getDisplayListModel()) {
            // Returning -1 turns off JList's own first-letter row jumping, so typed keys reach the
            // Searchable installed below instead.
            public int getNextMatch(String prefix,
                                   int startingFrom,
                                   Position.Bias searchBias) {
                return -1;
            }
        };
        list.setFont(new Font("Tahoma", Font.PLAIN, 11));
        list.setVisibleRowCount(7);

        inputField.setList(list);

        SearchableUtils.installSearchable(list);
        
        // add content  panel
        JPanel listPanel = new JPanel(new BorderLayout(2, 2));
        PartialEtchedBorder partialEtchedBorderL = new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialEtchedBorder.NORTH);
        jideTitledBorder = new JideTitledBorder(partialEtchedBorderL, filteredTaskList, JideTitledBorder.LEADING, JideTitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11));
                
        listPanel.setBorder(BorderFactory.createCompoundBorder(jideTitledBorder,
                                              BorderFactory.createEmptyBorder(0, 0, 0, 0)));


        listPanel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        
        // Sets the starting text from both sizes. For example, 10 names and an empty filter show
        // "10" + outOf + "10" + sTasks.
        final JLabel label = new JLabel(inputField.getDisplayListModel().getSize() + outOf + taskNamesListModel.getSize() + sTasks);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFont(new Font("Tahoma", Font.PLAIN, 10));
        label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        // removes the selected entries from the underlying model when Delete is pressed in the list
        Action listAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Selected indices are positions in the filtered display model, not in
                // taskNamesListModel. Each one is mapped to its real index before anything is
                // removed.
                int[] selection = list.getSelectedIndices();
                int[] actualSelection = new int[selection.length];
                for (int i = 0; i < selection.length; i++) {
                    actualSelection[i] = inputField.getDisplayListModel().getActualIndexAt(selection[i]);
                }
                // Sorting and then removing from the highest index down keeps the remaining
                // indices valid. For example, display rows 0 and 2 that map to actual 5 and 1
                // become [1, 5], so 5 is removed and then 1. Removing 1 first would shift the
                // entry at 5 down to 4.
                Arrays.sort(actualSelection);
                for (int i = actualSelection.length - 1; i >= 0; i--) {
                    int index = actualSelection[i];
                    taskNamesListModel.remove(index);
                }

           }
        };
        list.registerKeyboardAction(listAction, KeyStroke
                .getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

        // The display model changes both when the filter text changes and when taskNamesListModel
        // changes, so this single listener covers both cases.
        inputField.getDisplayListModel().addListDataListener(new ListDataListener() {

            // receives some updates if anything in the list changes.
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
                // The event source is the display model, so count is the number of visible rows.
                // For example, if a filter narrows 10 names to 3, the label reads "3" + outOf +
                // "10" + sTasks.
                if (e.getSource() instanceof ListModel) {
                    int count = ((ListModel) e.getSource()).getSize();
                    label.setText(count + outOf + taskNamesListModel.getSize() + sTasks);
                }
            }
        });
       
        listPanel.add(new JScrollPane(list));
        listPanel.add(label, BorderLayout.NORTH);
        
        panel.add(quickSearchPanel,BorderLayout.NORTH);
        panel.add(listPanel,BorderLayout.CENTER);
        
        return panel;


    }

    
    /**
     * @return Returns the taskNamesListModel.
     */
    public DefaultListModel getTaskNamesListModel() {
        return taskNamesListModel;
    }

    /**
     * @return the selected list values
     *      
     */
    public Vector<String> getSelectedValues() {
        // Each selected value is cast to String, so the model must hold only Strings or a
        // ClassCastException follows. An empty selection returns an empty Vector.
        Vector<String> v= new Vector<String>();
        Object val[]=list.getSelectedValues();
        for(int i=0;i<val.length;i++){
            v.add( (String)val[i]);
        }
        return v;
    }

	/**
	 * Initializes the button show
	 * @return
	 */
	public JButton getButtonShow() {
		// Created once on first call and reused afterwards. customInit adds the list icon after
		// initialize has run.
		if (buttonShow == null) {
			buttonShow = new JideButton();
			buttonShow.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonShow.setBorderPainted(false);
			buttonShow.setOpaque(false);
			buttonShow.setForeground(new Color(255, 255, 255));
			buttonShow.setButtonStyle(JideButton.HYPERLINK_STYLE);
			buttonShow.setText(LocalStrings.getString("TaskByStatus.Button_Show"));//$NON-NLS-1$
		}
		return buttonShow;
	}
	/**
	 * @return
	 */
	private JButton getJButton() {
		if(jButton == null) {
			jButton = new JButton();
		}
		return jButton;
	}
	/**
	 * This method initializes btnClearFilter	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	public JideButton getBtnClearFilter() {
		// Created once and placed next to the filter field in getTaskNamePanel. Any later caller
		// gets that same instance.
		if (btnClearFilter == null) {
			btnClearFilter = new JideButton();
			btnClearFilter.setToolTipText(LocalStrings.getString("PanelTaskNamesVE.Button_Clear_Filter"));
			btnClearFilter.setFont(new Font("Tahoma", Font.BOLD, 11));
			btnClearFilter.setPreferredSize(new Dimension(25, 20));
			btnClearFilter.setText("<=");
		}
		return btnClearFilter;
	}

	public JList getList() {
		return list;
	}

}
