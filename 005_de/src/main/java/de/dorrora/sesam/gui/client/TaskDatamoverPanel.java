/*
 * Lays out a fixed panel with a large icon button on the left, a grey header strip, and a
 * labelled, non-editable data mover combo box on the right. initialize creates the labels and
 * builds a GroupLayout; the calls to the lazy getters inside that layout create the icon button
 * and the combo. customInit then puts the icon on the button. Callers reach the combo only through
 * getDataMoverCB, to fill it and read the choice; the other components are private.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class TaskDatamoverPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton        netwareBitmap          =  null;

	private JLabel dataMoverLabel        =  null;

	private JLabel         headerLabel            =  null;

	private ListComboBox   dataMoverCB            =  null;


	public TaskDatamoverPanel() {
		super();
		initialize();
		// customInit must follow initialize, because netwareBitmap is only created when the layout
		// calls getNetwareBitmap.
		customInit();
	}

	private void customInit() {
		ImageIcon imageIcon3 = SesamIconsFactory.getImageIcon("/images/vcenter_dialog.gif");
		netwareBitmap.setIcon(imageIcon3);
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		dataMoverLabel = new JLabel();
		dataMoverLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		dataMoverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dataMoverLabel.setText(LocalStrings.getString("ClientDialog.Label_Data_Mover"));
		headerLabel = new JLabel();
		headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		headerLabel.setOpaque(true);
		headerLabel.setBackground(Color.gray);
		headerLabel.setForeground(Color.white);
		headerLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		headerLabel.setText(LocalStrings.getString("ClientDialog.Label_V_Center_Access"));
		// This is only a starting size; the GroupLayout below places and sizes the parts when the
		// panel is laid out.
		this.setSize(538, 254);

		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally: a 10-pixel gap, then the 111-pixel icon button, then a column in which the
		// header and the combo stretch with the width while the 121-pixel label keeps its size.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(10)
					.addComponent(getNetwareBitmap(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(11)
							.addComponent(headerLabel, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
							.addGap(14)
						)
						.addGroup(groupLayout.createSequentialGroup()
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(dataMoverLabel, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
							.addGap(7)
							.addComponent(getDataMoverCB(), GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
							.addContainerGap()
						)
					)
				)
		);
		// Vertically, the 230-pixel icon button starts at 10 and the header at 18. The label and
		// the combo share one 22-pixel row below the header, and a 14-pixel gap closes the panel.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(10)
							.addComponent(getNetwareBitmap(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
						)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(18)
							.addComponent(headerLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(dataMoverLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(getDataMoverCB(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							)
						)
					)
					.addGap(14)
				)
		);
		this.setLayout(groupLayout);
	}

	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getNetwareBitmap() {
		// Created on the first call, which happens while the layout is being built. The same
		// instance is returned to both layout groups.
		if (netwareBitmap == null) {
			netwareBitmap = new JButton();
			netwareBitmap.setBorderPainted(true);
		}
		return netwareBitmap;
	}

	/**
	 * This method initializes the data mover combo box
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getDataMoverCB() {
		if (dataMoverCB == null) {
			dataMoverCB = new ListComboBox();
			dataMoverCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			dataMoverCB.setEditable(false);
			// The searchable support object is built only for its effect on the combo; no
			// reference to it is kept.
			new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(dataMoverCB));
		}
		return dataMoverCB;
	}


}  //  @jve:decl-index=0:visual-constraint="10,10"
