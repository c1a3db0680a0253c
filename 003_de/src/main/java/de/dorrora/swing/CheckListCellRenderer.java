/*
 * Renders ListData items in a list as a panel holding a check box and a label, reusing the same
 * panel for every cell. The check box reflects isSelected, and the label shows the text plus an
 * icon chosen from fileIcon, defaultIcon or directoryIcon. The constructor picks fileIcon and
 * directoryIcon from the current look and feel.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.ImageIcons;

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

class CheckListCellRenderer extends JPanel implements ListCellRenderer {
    private static final long serialVersionUID = 2905373146698048249L;
    protected JCheckBox check;
    protected JLabel label;

    /**
     * Shown for non-file items only when defaultIcon is null.
     */
    protected	      Icon		directoryIcon;
    protected	      Icon		fileIcon;
    protected         Icon      defaultIcon   = null;

    /** border for a list cell with no focus */
    protected         Border    noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    /**
     * A 2×2 icon that paints nothing; the one-argument constructor substitutes it for null, so
     * with that constructor directoryIcon is never shown.
     */
    private static Icon   emptyIcon = new Icon() {

		@Override
		public int getIconHeight() {
			return 2;
		}

		@Override
		public int getIconWidth() {
			return 2;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {}
    	
    };
    
    /**
     * Runs the no-argument setup first, then replaces a null icon with emptyIcon.
     */
    public CheckListCellRenderer (Icon defaultIcon) {
    	this();
    	if (defaultIcon == null) {
    		defaultIcon = emptyIcon;
    	}
    	setDefaultIcon(defaultIcon);
    }
    
    /**
     * renders a file with check box
     */
    public CheckListCellRenderer () {
        setOpaque(true);
        add(check = new JCheckBox());
        add(label = new JLabel());
        check.setBackground(UIManager.getColor("Tree.textBackground"));
        setBorder(noFocusBorder);
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        // Under the look and feel named "Windows", file rows use the "new" image from ImageIcons;
        // otherwise they use the tree leaf icon.
        if ((UIManager.getLookAndFeel().getName().equals("Windows"))) {
            ImageIcons imageIcons = ImageIcons.getInstance();
            this.fileIcon		  = new ImageIcon(imageIcons.getImage("new"));
        } else {
            this.fileIcon		  = UIManager.getIcon("Tree.leafIcon");
        }
        this.directoryIcon = UIManager.getIcon("Tree.closedIcon");
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Selected rows take the list's selection colors with white label text; others take the
        // list's normal colors.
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
        
    	// value must be a ListData, or the cast throws.
    	ListData data = (ListData) value;
        check.setSelected(data.isSelected());

        label.setText(data.getText());

        Icon icon = null;
        // Files always get fileIcon; other items get defaultIcon, or directoryIcon when
        // defaultIcon is null.
        if (data.isFile()) {
            icon = this.fileIcon;
        } else if (defaultIcon == null) {
        	icon = this.directoryIcon;
        } else {
        	icon = defaultIcon;
        }
        label.setIcon(icon);
		setFont(new Font("Tahoma", Font.PLAIN, 11));
        // The focused cell gets the look and feel's focus border; others get the 1-pixel empty
        // border.
        setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
        return this;
    }

	/**
	 * @return the defaultIcon
	 */
	public Icon getDefaultIcon() {
		return defaultIcon;
	}

	/**
	 * @param defaultIcon the defaultIcon to set
	 */
	public void setDefaultIcon(Icon defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	/**
	 * Returns a fixed identification string.
	 */
	String getCVSId() { return "$Id: CheckListCellRenderer.java,v 1.5 2009/06/05 09:10:52 dev Exp $"; }
}
