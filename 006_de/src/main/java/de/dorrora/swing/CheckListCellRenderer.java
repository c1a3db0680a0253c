package de.dorrora.swing;

import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.FlowLayout;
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
 * Each list value must be a ListData, or the cast in getListCellRendererComponent throws a
 * ClassCastException.
 */
public class CheckListCellRenderer<T> extends JPanel implements ListCellRenderer<T> {
    private static final long serialVersionUID = 2905373146698048249L;

    protected JCheckBox check;

    protected JLabel label;

    protected Icon directoryIcon;

    protected Icon fileIcon;

    protected Icon defaultIcon = null;

    protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    /**
     * This icon is stateless and paints nothing, so one static instance serves every renderer.
     */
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
        }
    };

    public CheckListCellRenderer(Icon defaultIcon) {
        this();

        if (defaultIcon == null) {
            // Ensure the list cell renderer will have the same row height for all entries independent of use an icon or not
            defaultIcon = emptyIcon;
        }

        setDefaultIcon(defaultIcon);
    }

    public CheckListCellRenderer() {
        super();

        setOpaque(true);

        add(check = UIFactory.createJCheckBox());
        add(label = UIFactory.createJLabel(""));
        check.setBackground(UIManager.getColor("Tree.textBackground"));
        setBorder(noFocusBorder);
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        // Only the Windows look and feel takes the file icon from the ImageRegistry.
        if (UIManager.getLookAndFeel().getName().equals("Windows")) {
            fileIcon = ImageRegistry.getInstance().getImageIcon("file");
        } else {
            fileIcon = UIManager.getIcon("Tree.leafIcon");
        }
        directoryIcon = UIManager.getIcon("Tree.closedIcon");
    }

    @SuppressWarnings("unchecked")
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        if (isSelected) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
            label.setForeground(list.getSelectionForeground());
            check.setBackground(list.getSelectionBackground());
        } else {
            setForeground(list.getForeground());
            setBackground(list.getBackground());
            label.setForeground(list.getForeground());
            check.setBackground(list.getBackground());
        }

        ListData data = (ListData) value;
        check.setSelected(data.isSelected());
        label.setText(data.getText());
        check.setEnabled(list.isEnabled());
        label.setEnabled(list.isEnabled());

        Icon icon;
        if (data.isFile()) {
            icon = fileIcon;
        } else {
            // defaultIcon is null only after the no-argument constructor or setDefaultIcon(null).
            // In that case, non-file entries get the closed-folder tree icon.
            if (defaultIcon == null) {
                icon = directoryIcon;
            } else {
                icon = defaultIcon;
            }
        }
        label.setIcon(icon);

        setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

        // The same panel is returned for every cell, so each call must set colors, text, icon and
        // border again for both branches.
        return this;
    }

    public Icon getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(Icon defaultIcon) {
        this.defaultIcon = defaultIcon;
    }
}
