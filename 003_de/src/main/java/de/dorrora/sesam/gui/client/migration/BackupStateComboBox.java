/*
 * A combo box whose model holds the codes "0", "1" and "3" as strings, while the inner renderer
 * shows a localized text in place of each code, so getSelectedItem returns the code and not the
 * displayed text. The box starts with "1" selected, and main opens it alone in a frame for
 * viewing.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class BackupStateComboBox extends JComboBox {

	private static final long serialVersionUID = 9017204553160499971L;
	private StringComboBoxModel backupStateCBModel = new StringComboBoxModel();
	private BackupStateCBCellRenderer backupStateRenderer = new BackupStateCBCellRenderer();
	/**
	 * Order matters: the renderer matches each of these codes, and the constructor preselects
	 * index 1, so reordering or removing entries changes the initial selection.
	 */
	private String [] backupValues = {"0", "1", "3"};


	public BackupStateComboBox() {
		super();
		
	    this.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    this.setPreferredSize(new Dimension(236, 25));

	    backupStateCBModel.setItems(backupValues);
		this.setModel(backupStateCBModel);
		this.setRenderer(backupStateRenderer);
		this.setSelectedItem(backupValues[1]);
	} // BackupStateComboBox


	/**
	 * @param args
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("BackupStateComboBox");
		
		frame.getContentPane().add(new	 BackupStateComboBox());
		frame.pack();
		frame.setLocation(200,400);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);


	} // main

	/**
	 * Renders the backup state values as localized texts.
	 */
	class BackupStateCBCellRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = -106573493138017366L;

	    /**
	     * Index 0, 1 and 2 belong to the codes "0", "1" and "3"; the texts are fetched once, when
	     * the renderer is created.
	     */
	    private String [] backupStates = {
	    		LocalStrings.getString("MigrationTaskDialog.String_only_successful"),
	    		LocalStrings.getString("MigrationTaskDialog.String_successfully_or_with_warnings"),
	    		LocalStrings.getString("MigrationTaskDialog.String_partially_restorable")};
		
		public BackupStateCBCellRenderer() {
			super();
		} //  BackupStateCBCellRenderer

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

    	    this.setFont(new Font("Tahoma", Font.PLAIN, 11));

		    // Copying the list's selection or normal colors makes the single reused label look
		    // right for whichever cell it is painting.
		    if (isSelected) {
               setForeground(list.getSelectionForeground());
               setBackground(list.getSelectionBackground());
		    } else {
               setForeground(list.getForeground());
               setBackground(list.getBackground());
		    } // else
		    
		    // A null value, as when nothing is selected, shows an empty text; any other value that
		    // is not one of the three codes leaves the text from the previous call in place.
		    if (value==null){
		    	setText("");
		    } else if ("0".equals(value.toString())) {
		        setText(backupStates[0]);
		    } else if ("1".equals(value.toString())) {
		        setText(backupStates[1]);
		    } else if ("3".equals(value.toString())) {
		        setText(backupStates[2]);
		    } // else-if
		    
		    setOpaque(true); // so that the background color is painted

		    return this;

		} // getListCellRendererComponent

	} // class BackupStateCBCellRenderer

} // class BackupStateComboBox
