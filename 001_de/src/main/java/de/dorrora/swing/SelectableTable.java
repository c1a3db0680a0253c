/*
 * Panel with a sortable table that stays disabled until the on/off check box at the top left is
 * ticked. The west side holds that box above a vertical title label, the center holds the table in
 * a scroll pane, and the east side holds select-all and select-none buttons. Ticking or unticking
 * the box enables or disables the table, the title and both buttons together and switches the
 * table's text between black and gray. Each child component is built lazily by its getter and
 * cached in a field.
 */
package de.dorrora.swing;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectableTable extends JPanel {
	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane = null;
	private SortableTable table = null;
	private JPanel panelSouth = null;
	private JButton buttonSelectAll = null;
	private JButton buttonSelectNone = null;
	private JPanel panelButton = null;
	private JVerticalLabel labelVerticalTitle = null;
	private JPanel panelWest = null;
	/**
	 * Master switch; its item listener is the only code in this class that enables the table, the
	 * title and the buttons.
	 */
	private JCheckBox checkBoxOnOff = null;

	/**
	 * This is the default constructor
	 */
	public SelectableTable() {
		super();
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(148, 150);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new java.awt.Dimension(148,150));
		this.add(getPanelWest(), java.awt.BorderLayout.WEST);
		this.add(getScrollPane(), java.awt.BorderLayout.CENTER);
		// The component held in panelSouth is placed on the EAST edge; it wraps the button panel.
		this.add(getPanelSouth(), java.awt.BorderLayout.EAST);
	}
	
	/**
	 * Loads the select-all and select-none icons from ImageLoader URLs. The ImageIcon(Image)
	 * constructor waits for the Toolkit's asynchronous load to finish before returning.
	 */
	private void customInit() {
		ImageLoader imageLoader = new ImageLoader();
		Toolkit tk = Toolkit.getDefaultToolkit();
		java.net.URL imgURL = imageLoader.getURL("images/select_all.gif");
		java.awt.Image icon = tk.getImage(imgURL);
		this.getButtonSelectAll().setIcon(new ImageIcon(icon));
		imgURL = imageLoader.getURL("images/select_none.gif");
		icon = tk.getImage(imgURL);
		this.getButtonSelectNone().setIcon(new ImageIcon(icon));
		// The box starts unselected, so this call changes no state and fires no ItemEvent. The
		// disabled state at start comes from the setEnabled(false) calls in getTable,
		// getLabelVerticalTitle and the two button getters.
		this.getCheckBoxOnOff().setSelected(false);
	}
	

	/**
	 * This method initializes scrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setPreferredSize(new java.awt.Dimension(160,80));
			scrollPane.setViewportView(getTable());
		}
		return scrollPane;
	}

	/**
	 * This method initializes table	
	 * 	
	 * @return com.jidesoft.grid.SortableTable	
	 */
	public SortableTable getTable() {
		if (table == null) {
			table = new SortableTable();
			// Right-clicking the table header offers column auto-resize and a column chooser,
			// added through JIDE header popup customizers.
			TableHeaderPopupMenuInstaller betterPopup = 
				new TableHeaderPopupMenuInstaller(table);
			betterPopup.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			betterPopup.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
			// Starts disabled; the check box listener is what enables it.
			table.setEnabled(false);
			table.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			table.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
		return table;
	}

	/**
	 * This method initializes panelSouth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new JPanel();
			panelSouth.setLayout(new BorderLayout());
			panelSouth.add(getPanelButton(), java.awt.BorderLayout.EAST);
		}
		return panelSouth;
	}

	/**
	 * This method initializes buttonSelectAll	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonSelectAll() {
		if (buttonSelectAll == null) {
			buttonSelectAll = new JButton();
			buttonSelectAll.setPreferredSize(new java.awt.Dimension(25,25));
			buttonSelectAll.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonSelectAll.setEnabled(false);
			buttonSelectAll.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selectAllTableEntries();
				}
			});
		}
		return buttonSelectAll;
	}

	/**
	 * Selects rows 0 to rowCount-1, for example rows 0 to 4 for five rows. An empty table gives
	 * end -1 and is skipped, because setRowSelectionInterval rejects indices outside the table.
	 */
	protected void selectAllTableEntries() {
		int start = 0;
		int end = this.getTable().getRowCount() - 1;
		if (end >= 0)
			this.getTable().setRowSelectionInterval(start, end);
	}
	
	/**
	 * This method initializes buttonSelectNone	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonSelectNone() {
		if (buttonSelectNone == null) {
			buttonSelectNone = new JButton();
			buttonSelectNone.setPreferredSize(new java.awt.Dimension(25,25));
			buttonSelectNone.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonSelectNone.setEnabled(false);
			buttonSelectNone.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					deSelectAllTableEntries();
				}
			});
		}
		return buttonSelectNone;
	}

	/**
	 * Clears only the JTable row selection; the model's data is untouched.
	 */
	protected void deSelectAllTableEntries() {
		this.getTable().clearSelection();
	}
	
	/**
	 * This method initializes panelButton	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelButton() {
		if (panelButton == null) {
			FlowLayout flowLayout6 = new FlowLayout();
			panelButton = new JPanel();
			panelButton.setLayout(flowLayout6);
			panelButton.setPreferredSize(new java.awt.Dimension(25,25));
			panelButton.add(getButtonSelectAll(), null);
			panelButton.add(getButtonSelectNone(), null);
		}
		return panelButton;
	}
	
	/**
	 * The title text is held by the vertical label, which is created on first use.
	 */
	public String getTitle() {
		return this.getLabelVerticalTitle().getText();
	}

	public void setTitle(String title) {
		this.getLabelVerticalTitle().setText(title);
	}
	
	/**
	 * This method initializes labelVerticalTitle	
	 * 	
	 * @return JVerticalLabel	
	 */
	private JVerticalLabel getLabelVerticalTitle() {
		if (labelVerticalTitle == null) {
			labelVerticalTitle = new JVerticalLabel();
			// Disabled until the box is ticked, so the title looks grayed while the table is off.
			labelVerticalTitle.setEnabled(false);
			labelVerticalTitle.setText("Title");
			labelVerticalTitle.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelVerticalTitle;
	}
	
	/**
	 * This method initializes panelWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelWest() {
		if (panelWest == null) {
			panelWest = new JPanel();
			panelWest.setLayout(new BorderLayout());
			panelWest.add(getCheckBoxOnOff(), java.awt.BorderLayout.NORTH);
			panelWest.add(getLabelVerticalTitle(), java.awt.BorderLayout.CENTER);
		}
		return panelWest;
	}
	
	/**
	 * This method initializes checkBoxOnOff	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	public JCheckBox getCheckBoxOnOff() {
		if (checkBoxOnOff == null) {
			checkBoxOnOff = new JCheckBox();
			checkBoxOnOff.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			checkBoxOnOff.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Only SELECTED counts as on; DESELECTED turns everything off.
					boolean on = e.getStateChange() == ItemEvent.SELECTED;
					SelectableTable.this.getTable().setEnabled(on);
					// Black text when on and gray when off shows whether the rows can be used.
					if (on) {
						SelectableTable.this.getTable()
								.setForeground(Color.black);
					} else {
						SelectableTable.this.getTable()
								.setForeground(Color.gray);
					}
					getLabelVerticalTitle().setEnabled(on);
					getButtonSelectAll().setEnabled(on);
					getButtonSelectNone().setEnabled(on);
				}
			});
		}
		return checkBoxOnOff;
	}

	/**
	 * The tooltip is attached to the vertical title label, not to the table.
	 */
	public void setToolTip(String toolTip) {
		getLabelVerticalTitle().setToolTipText(toolTip);
		
	}

}
