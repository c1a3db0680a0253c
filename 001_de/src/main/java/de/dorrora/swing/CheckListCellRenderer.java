/*
 * Draws each list entry as a check box followed by a text label with an icon, reusing one panel
 * for every cell. The constructor picks file and directory icons from the current look and feel.
 * For each entry, getListCellRendererComponent copies the selection colours, check state, text and
 * icon into that panel. Entries marked as files get fileIcon, and all other entries get the
 * default icon when one is set, else the directory icon.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Renderer for a list of ListData entries, each shown with a check box and an icon.
 */
class CheckListCellRenderer extends JPanel implements ListCellRenderer {

	private static final long serialVersionUID = 2905373146698048249L;

	protected JCheckBox check;

	protected JLabel label;

	protected Icon directoryIcon;

	protected Icon fileIcon;

	protected Icon defaultIcon = null;

	public void setDefaultIcon(Icon dI) {
		defaultIcon = dI;
	}

	public Icon getDefaultIcon() {
		return defaultIcon;
	}

	/**
	 * Reserves a one-pixel margin on each side while the cell lacks focus.
	 */
	protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public CheckListCellRenderer(Icon defaultIcon) {
		this();

		// This assigns the parameter, not the field, so a null argument stores the blank 2x2 icon.
		// Non-file entries then never fall back to directoryIcon, which they do with the
		// no-argument constructor.
		if (defaultIcon == null) {
			defaultIcon = emptyIcon;
		}
		setDefaultIcon(defaultIcon);
	}

	public CheckListCellRenderer() {
		super();
		setOpaque(true);
		add(check = new JCheckBox());
		add(label = new JLabel());
		check.setBackground(UIManager.getColor("Tree.textBackground"));
		setBorder(noFocusBorder);

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		String currentLAFName = UIManager.getLookAndFeel().getName();
		// Only the look and feel named exactly "Windows" loads the file icon from an image
		// resource. All others use the tree leaf icon.
		if (currentLAFName.equals("Windows"))
			fileIcon = SesamIconsFactory.getImageIcon("/images/new.gif");
		else
			fileIcon = UIManager.getIcon("Tree.leafIcon");
		directoryIcon = UIManager.getIcon("Tree.closedIcon");
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
			// Selected text is always white, whatever selection foreground the list reports.
			label.setForeground(Color.white);
			check.setBackground(list.getSelectionBackground());

		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
			label.setForeground(list.getForeground());
			check.setBackground(list.getBackground());
		}

		// Every list value must be a ListData, or this cast throws ClassCastException.
		ListData data = (ListData) value;
		check.setSelected(data.isSelected());

		label.setText(data.getText());
		Icon icon = null;
		if (data.isFile()) {
			icon = fileIcon;
		} else {
			if (defaultIcon == null)
				icon = directoryIcon;
			else
				icon = defaultIcon;
		}
		label.setIcon(icon);
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		// Every colour, state, icon and border is reset on each call because the same panel is
		// returned for all cells.
		setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
		return this;
	}

	String getCVSId() {
		return "$Id: CheckListCellRenderer.java,v 1.6 2010/11/15 12:17:42 dev Exp $";
	}

	private static Icon emptyIcon = new Icon() {

		@Override
		public int getIconHeight() {
			return 2;
		}

		@Override
		public int getIconWidth() {
			return 2;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Intentionally blank
		}
	};
}
