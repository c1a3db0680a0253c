/*
 * Renders each list entry as one reused panel holding a check box and a label.
 * getListCellRendererComponent reads the entry as ListData and copies its selected state and text
 * onto the two parts. It then picks the label's icon from whether the entry is a file and from the
 * default icon. Because the same panel draws every row, each call resets colours, font and border
 * before returning it.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * CheckListCellRenderer is a composite component that renders a list entry as
 * a JCheckBox followed by a JLabel showing the entry's text and a file,
 * directory or default icon.
 * 
 */
class CheckListCellRenderer extends JPanel implements ListCellRenderer {
	private static final long serialVersionUID = 2905373146698048249L;
	protected JCheckBox check;
	protected JLabel label;
	protected Icon directoryIcon;
	protected Icon fileIcon;
	protected Icon defaultIcon = null; // independent of cell content
	protected Border noFocusBorder;
	/**
	 * Sized 2 by 2 and paints nothing; the one-argument constructor puts it in place of a null
	 * default icon, so non-file entries then show a blank gap instead of the directory icon.
	 */
	private static Icon emptyIcon = new Icon() {
		public int getIconHeight() {
			return 2;
		}

		public int getIconWidth() {
			return 2;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
	};

	public CheckListCellRenderer(Icon defaultIcon) {
		// Runs the no-argument constructor first, so the check box, label and file and directory
		// icons exist before the default icon is set.
		this();
		if (defaultIcon == null)
			defaultIcon = emptyIcon;
		this.setDefaultIcon(defaultIcon);
	}

	public CheckListCellRenderer() {
		super();
		noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		setOpaque(true); // JPanel
		add(check = new JCheckBox()); // add to JPanel
		add(label = new JLabel());

		check.setBackground(UIManager.getColor("Tree.textBackground"));
		setBorder(noFocusBorder);
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

		// Under the look and feel named "Windows", files get the application's "new" image;
		// otherwise they get the tree leaf icon.
		if (UIManager.getLookAndFeel().getName().equals("Windows")) {
			ImageIcons imageIcons = ImageIcons.getInstance();
			this.fileIcon = new ImageIcon(imageIcons.getImage("new"));
		} else {
			this.fileIcon = UIManager.getIcon("Tree.leafIcon");
		}

		this.directoryIcon = UIManager.getIcon("Tree.closedIcon");
	}

	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		// Both branches set every colour, since the reused panel would otherwise keep the previous
		// row's selection colours.
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
			label.setForeground(Color.white);
			check.setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
			label.setForeground(list.getForeground());
			check.setBackground(list.getBackground());
		}

		// The value must be a ListData; any other type throws ClassCastException.
		ListData data = (ListData) value;

		check.setSelected(data.isSelected());

		label.setText(data.getText());
		Icon icon;
		// Files always get the file icon; other entries get the directory icon only while
		// defaultIcon is null, as after the no-argument constructor.
		if (data.isFile())
			icon = this.fileIcon;
		else if (this.defaultIcon == null)
			icon = this.directoryIcon;
		else
			icon = this.defaultIcon;

		label.setIcon(icon);
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : this.noFocusBorder);

		return this;
	}

	public Icon getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(Icon defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	String getCVSId() {
		return "$Id: CheckListCellRenderer.java,v 1.6 2010/11/15 12:17:42 dev Exp $";
	}
}
