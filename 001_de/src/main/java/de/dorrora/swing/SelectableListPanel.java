/*
 * Shows a titled JList of ListData entries, each with its own checked flag drawn by a
 * CheckListCellRenderer. Pressing space, or clicking near the left edge, flips the flag of every
 * highlighted row, and setAllSelected sets all flags at once. Each of these recounts the checked
 * entries and fires a "selected" property change from the last count to the new one. Callers fill
 * the list with setListData and read the checked entries back with getSelectedListData.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**  
 * 
 * Special panel containing a {@link JList} with selectable items
 * and a title with {@link JLabel} 
 */
public class SelectableListPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel jLabelTitle = null;

	private JScrollPane jScrollPane = null;

	private JList jList = null;

	private KeyListener keyListener = null;

	private MouseAdapter mouseAdapter = null;

	private CheckListCellRenderer renderer = null;

	/**
	 * Count of checked entries at the last "selected" event, used as the old value of the next
	 * one.
	 */
	private int oldSelectionCount = 0;
	
	protected Icon icon = null;

	/**
	 * This is the default constructor
	 */
	public SelectableListPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		jLabelTitle = new JLabel();
		jLabelTitle.setText("Title");
		jLabelTitle.setHorizontalAlignment(JLabel.CENTER);
		jLabelTitle.setHorizontalTextPosition(JLabel.CENTER);
		jLabelTitle.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
		this.setSize(200, 200);
		this.setLayout(new BorderLayout());
		this.add(jLabelTitle, BorderLayout.NORTH);
		this.add(getJScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * Sets every entry's flag, repaints and reports the new checked count.
	 * Component.firePropertyChange sends nothing when the old and new counts are equal, for
	 * example select-all on a list that is already fully checked.
	 */
	public void setAllSelected(boolean selected) {
		for (int i = 0; i < this.getJList().getModel().getSize(); i++) {
			ListData rec = (ListData) this.getJList().getModel()
					.getElementAt(i);
			rec.setSelected(selected);
		}
		this.getJList().repaint();
		int newSelectionCount = getSelectionCount();
		firePropertyChange("selected", oldSelectionCount, newSelectionCount);
		oldSelectionCount = newSelectionCount;
	}

	public int getListSize() {
		return this.getJList().getModel().getSize();
	}

	/**
	 * Counts checked flags, not the JList's highlighted rows. Every model element must be a
	 * ListData, or the cast throws ClassCastException; an empty list gives 0.
	 */
	public int getSelectionCount() {
		int selected = 0;
		for (int i = 0; i < this.getJList().getModel().getSize(); i++) {
			ListData rec = (ListData) this.getJList().getModel()
					.getElementAt(i);
			if (rec.isSelected()) {
				selected++;
			}
		}
		return selected;
	}

	public void setListData(ListData[] listData) {
		
		this.getJList().setListData(listData);
	}

	/**
	 * Collects checked entries in model order; with none checked the result is a zero-length
	 * array, never null.
	 */
	public ListData[] getSelectedListData() {
		Vector selected = new Vector();
		for (int i = 0; i < this.getJList().getModel().getSize(); i++) {
			ListData rec = (ListData) this.getJList().getModel()
					.getElementAt(i);
			if (rec.isSelected()) {
				selected.addElement(rec);
			}
		}
		ListData[] out = new ListData[selected.size()];
		selected.copyInto(out);
		return out;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJList() {
		if (jList == null) {
			jList = new JList();
			jList.setCellRenderer(getRenderer());
			jList.addKeyListener(getKeyListener());
			jList.addMouseListener(getMouseListener());
		}
		return jList;
	}

	/**
	 * Reacts on keyPressed, so holding space repeats the toggle with each auto-repeat press.
	 */
	private KeyListener getKeyListener() {
		if (keyListener == null) {
			keyListener = new KeyListener() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyChar() == ' ') {
						invertSelected();
					}
				}

				@Override
				public void keyReleased(KeyEvent e) {}

				@Override
				public void keyTyped(KeyEvent e) {}
			};
		}
		return keyListener;
	}

	/**
	 * Acts on the JList's highlighted indices, so only highlighted rows flip. Example: rows 1 and
	 * 3 are highlighted, row 1 is checked and row 3 is not. Afterwards row 1 is unchecked and row
	 * 3 is checked; the count is unchanged, so no event is delivered.
	 */
	protected void invertSelected() {
		int[] selected = this.getJList().getSelectedIndices();
		for (int i = 0; i < selected.length; i++) {
			ListData data = (ListData) (this.getJList().getModel()
					.getElementAt(selected[i]));
			data.invertSelected();
		}

		this.getJList().repaint(); // otherwise it does not show the inversion
		int newSelectionCount = getSelectionCount();
		firePropertyChange("selected", oldSelectionCount, newSelectionCount);
		oldSelectionCount = newSelectionCount;
	}

	String getCVSId() {
		return "$Id: SelectableListPanel.java,v 1.4 2010/11/15 12:17:42 devuser Exp $";
	}

	private MouseAdapter getMouseListener() {
		if (mouseAdapter == null) {
			mouseAdapter = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// clicks on the check box area toggle the selected entries
					if (e.getX() < 20) {
						invertSelected();
					}
				}
			};
		}
		return mouseAdapter;
	}

	private CheckListCellRenderer getRenderer() {
		if (renderer == null) {
			// Built with a null argument; an icon can be supplied later through setRendererIcon.
			renderer = new CheckListCellRenderer(null);
		}
		return renderer;
	}

	public void setRendererIcon(Icon icon) {
		getRenderer().setDefaultIcon(icon);
	}

	public Icon getRendererIcon() {
		return getRenderer().getDefaultIcon();
	}
	
	public void setTitle(String title) {
		// jLabelTitle is created in initialize, so this works straight after construction.
		jLabelTitle.setText(title);	
	}

}
