/*
 * Builds a panel around a sortable table that the user switches on or off with a checkbox. The
 * west side holds the checkbox above a vertical title, the centre the scrolling table, and the
 * east side two buttons that select all rows or none. Every child is created lazily by its getter
 * and cached, so initialize lays out the parts and customInit then sets icons on the same
 * instances. The checkbox listener enables or greys out the table, the title and both buttons
 * together, and all four start disabled.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JVerticalLabel;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectableTable extends JPanel {

	private static final long serialVersionUID = 1L;

	private JScrollPane scrollPane = null;

	private ToolTipSortableTable table = null;

	private JPanel panelSouth = null;

	private JButton buttonSelectAll = null;

	private JButton buttonSelectNone = null;

	private JPanel panelButton = null;

	private JVerticalLabel labelVerticalTitle = null;

	private JPanel panelWest = null;

	private JCheckBox checkBoxOnOff = null;

	private JideButton buttonMemFilter;

	/**
	 * Default Constructor
	 */
	public SelectableTable() {
		super();
		this.initialize();
		// Adds the icons and the unchecked start state after the layout; the getters hand back the
		// components already placed there.
		this.customInit();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(148, 150);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(148, 150));
		this.add(this.getPanelWest(), BorderLayout.WEST);
		this.add(this.getScrollPane(), BorderLayout.CENTER);
		// The panel returned by getPanelSouth is placed on the EAST side, to the right of the
		// table.
		this.add(this.getPanelSouth(), BorderLayout.EAST);

	}

	private void customInit() {
		// load the images and set the icons
		ImageLoader loader = new ImageLoader();
		Image image = Toolkit.getDefaultToolkit().getImage(
				loader.getURL("images/select_all.gif")); //$NON-NLS-1$
		this.getButtonSelectAll().setIcon(new ImageIcon(image));
		image = Toolkit.getDefaultToolkit().getImage(
				loader.getURL("images/select_none.gif")); //$NON-NLS-1$
		this.getButtonSelectNone().setIcon(new ImageIcon(image));
		// The box is already unchecked, so no item event fires here; the disabled start state
		// comes from the setEnabled(false) calls in the getters, not from the listener.
		getCheckBoxOnOff().setSelected(false);

	}

	/**
	 * This method initializes scrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane() {
		if (this.scrollPane == null) {
			this.scrollPane = new JScrollPane();
			this.scrollPane.setPreferredSize(new Dimension(160, 80));
			this.scrollPane.setViewportView(this.getTable());
		}
		return this.scrollPane;
	}

	/**
	 * This method initializes table
	 * 
	 * @return de.dorrora.swing.table.ToolTipSortableTable
	 */
	public ToolTipSortableTable getTable() {
		if (this.table == null) {
			this.table = new ToolTipSortableTable();
			// The header's right-click popup offers auto-resize entries and the plain column
			// show/hide chooser.
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(
					this.table);
			installer
					.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			installer
					.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
			// Starts disabled to match the unchecked box; only the checkbox listener turns it on.
			this.table.setEnabled(false);
			this.table.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.table.setCursor(new java.awt.Cursor(
					java.awt.Cursor.DEFAULT_CURSOR));
		}
		return this.table;
	}

	/**
	 * This method initializes panelSouth
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelSouth() {
		if (this.panelSouth == null) {
			this.panelSouth = new JPanel();
			this.panelSouth.setLayout(new BorderLayout());
			this.panelSouth.add(this.getPanelButton(), BorderLayout.EAST);
		}
		return this.panelSouth;
	}

	/**
	 * This method initializes buttonSelectAll
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonSelectAll() {
		if (this.buttonSelectAll == null) {
			this.buttonSelectAll = new JButton();
			this.buttonSelectAll.setPreferredSize(new Dimension(25, 25));
			this.buttonSelectAll.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.buttonSelectAll.setEnabled(false);
			this.buttonSelectAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					selectAllTableEntries();
				}
			});
		}
		return this.buttonSelectAll;
	}

	protected void selectAllTableEntries() {
		// With no rows the upper index is -1, and the guard skips the call, because JTable rejects
		// a selection interval outside its rows.
		int index1 = this.getTable().getRowCount() - 1;
		if (index1 >= 0) {
			this.getTable().setRowSelectionInterval(0, index1);
		}

	}

	/**
	 * This method initializes buttonSelectNone
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonSelectNone() {
		if (this.buttonSelectNone == null) {
			this.buttonSelectNone = new JButton();
			this.buttonSelectNone.setPreferredSize(new Dimension(25, 25));
			this.buttonSelectNone.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.buttonSelectNone.setEnabled(false);
			this.buttonSelectNone.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					deSelectAllTableEntries();
				}
			});
		}
		return this.buttonSelectNone;
	}

	protected void deSelectAllTableEntries() {
		// Clears every row selection; this also works on an empty table.
		this.getTable().clearSelection();

	}

	/**
	 * This method initializes panelButton
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelButton() {
		if (this.panelButton == null) {
			this.panelButton = new JPanel();
			this.panelButton.setLayout(new FlowLayout());
			this.panelButton.setPreferredSize(new Dimension(25, 25));
			this.panelButton.add(this.getButtonSelectAll(), null);
			this.panelButton.add(this.getButtonSelectNone(), null);
		}
		return this.panelButton;
	}

	public String getTitle() {
		// The title text lives in the vertical label, which shows the placeholder Title until
		// setTitle is called.
		return this.getLabelVerticalTitle().getText();
	}

	public void setTitle(String title) {
		this.getLabelVerticalTitle().setText(title);
	}

	/**
	 * This method initializes labelVerticalTitle
	 * 
	 * @return de.dorrora.swing.JVerticalLabel
	 */
	private JVerticalLabel getLabelVerticalTitle() {
		if (this.labelVerticalTitle == null) {
			this.labelVerticalTitle = new JVerticalLabel();
			this.labelVerticalTitle.setEnabled(false);
			this.labelVerticalTitle.setText("Title"); //$NON-NLS-1$
			this.labelVerticalTitle.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.labelVerticalTitle;
	}

	/**
	 * This method initializes panelWest
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelWest() {
		if (this.panelWest == null) {
			this.panelWest = new JPanel();
			this.panelWest.setLayout(new BorderLayout());
			// The checkbox sits at the top of the west strip, and the title fills the rest of it.
			this.panelWest.add(this.getCheckBoxOnOff(), BorderLayout.NORTH);
			this.panelWest.add(this.getLabelVerticalTitle(), BorderLayout.CENTER);
		}
		return this.panelWest;
	}

	/**
	 * This method initializes checkBoxOnOff
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCheckBoxOnOff() {
		if (this.checkBoxOnOff == null) {
			this.checkBoxOnOff = new JCheckBox();
			this.checkBoxOnOff.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.checkBoxOnOff.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Turns the item event into an on/off flag and applies it to the table, the
					// title label and both buttons at once; the table text also goes black when on
					// and gray when off, so a disabled table still reads as inactive.
					boolean on = (e.getStateChange() == ItemEvent.SELECTED);
					getTable().setEnabled(on);
					if (on)
						getTable().setForeground(Color.black);
					else
						getTable().setForeground(Color.gray);
					getLabelVerticalTitle().setEnabled(on);
					getButtonSelectAll().setEnabled(on);
					getButtonSelectNone().setEnabled(on);
				}
			});
		}
		return this.checkBoxOnOff;
	}

	/**
	 * Created hidden and never added to a layout by this class; a caller has to place it and call
	 * setVisible(true) for it to appear.
	 */
	public JideButton getButtonMemFilter() {
		if (this.buttonMemFilter == null) {
			this.buttonMemFilter = new JideButton();
			this.buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.buttonMemFilter.setBorderPainted(false);
			this.buttonMemFilter.setOpaque(false);
			this.buttonMemFilter.setForeground(Color.white);
			// hyperlink style
			this.buttonMemFilter.setButtonStyle(3);
			this.buttonMemFilter.setText(LocalStrings.getString("MediaFilterPanel.Button_Mem_Filter")); //$NON-NLS-1$
			this.buttonMemFilter.setVisible(false);
		}
		return this.buttonMemFilter;
	}

	public void setToolTip(String title) {
		// The tooltip is set on the vertical title label, not on the table, so it shows only when
		// the pointer rests on the title.
		this.getLabelVerticalTitle().setToolTipText(title);

	}

}
