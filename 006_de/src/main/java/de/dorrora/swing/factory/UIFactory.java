package de.dorrora.swing.factory;

import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.spinner.DateSpinner;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideToggleButton;
import com.jidesoft.swing.StyledLabel;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.RefreshToggleButton;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JVerticalLabel;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SepLabelList;
import de.dorrora.swing.SepTriStateBox;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.buttons.PrintButton;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.components.SepMultilineStringComboBox;
import de.dorrora.swing.table.QuickTableFilterField;
import de.dorrora.swing.tree.QuickTreeFilterField;
import de.dorrora.swing.treetable.ToolTipSortableTable;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * SEP UI component factory.
 * 
 * CAUTION: The creation of new components (especially Swing components), should
 * be set ONLY inside this component.
 */
public class UIFactory {

    /**
     * The single chooser handed out by createJFileChooser(). It is created on first use, and its
     * current directory seeds every titled chooser.
     */
    private static JFileChooser fileChooserInstance;

    /**
     * Only static factory methods exist, so the class cannot be instantiated.
     */
    private UIFactory() {

    }

    /**
     * Adjusts the given Dimension in place and returns that same object, or null for null. Callers
     * that keep the argument see the changed size. The order matters: the size is grown for large
     * fonts first and then capped to the screen, so the growth can never push a window past the
     * work area.
     */
    public static Dimension verifyDimension(final Dimension d) {
        if (d == null) {
            return null;
        }
        int fontSize = FontUtils.getDefaultApplicationFont().getSize();
        // Grows both sides by 20 pixels for each point of font size above 12. For example, a 15 pt
        // font adds 60 to both width and height, so 600x400 becomes 660x460. At 12 pt or smaller
        // the size is left unchanged. Dimension.setSize(double, double) rounds up to whole pixels.
        if (fontSize > 12) {
            d.setSize(d.getWidth() + ((fontSize - 12) * 20), d.getHeight() + ((fontSize - 12) * 20));
        }
        // The fallback is the full size of the primary screen. It is used when there is no main
        // frame yet or its graphics device cannot be resolved.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        FrameImpl mainFrame = LocalGuiSettings.get().getMainFrame();
        if (mainFrame != null &&
                mainFrame.getGraphicsConfiguration() != null) {
            GraphicsDevice device = mainFrame.getGraphicsConfiguration().getDevice();
            if (device != null && device.getDefaultConfiguration() != null) {
                Rectangle r = device.getDefaultConfiguration().getBounds();
                Insets i = Toolkit.getDefaultToolkit().getScreenInsets(device.getDefaultConfiguration());
                if (r != null && i != null) {
                    // Replaces the fallback with the usable area of the screen showing the main
                    // frame, minus insets such as a taskbar. For example, 1920x1080 bounds with a
                    // 40 pixel bottom inset give 1920x1040.
                    dim.width = r.width - i.left - i.right;
                    dim.height = r.height - i.top - i.bottom;
                }
            }
        }
        // Each side is capped on its own, so the aspect ratio is not kept. The result can shrink
        // but is never enlarged here.
        d.width = Math.min(dim.width, d.width);
        d.height = Math.min(dim.height, d.height);
        return d;
    }

    /**
     * Returns a new Dimension with both sides multiplied by the current scaling factor of icons
     * and fonts, e.g. 960x480 at 144 dpi (factor 1.5) gives 1440x720.
     */
    public static Dimension scaleDimension(final Dimension d) {
        final float factor = FontUtils.getCurrentScalingFactor();
        return new Dimension(Math.round(d.width * factor), Math.round(d.height * factor));
    }

    //*********************************************************************
    //* Buttons
    //*********************************************************************

    /**
     * Creates a looking help button, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JideButton createInfoButton() {
        JideButton btn = new JideButton(I18n.get("Button.Help"));
        btn.setIcon(ImageRegistry.getInstance().getImageIcon("help", 16, "infoHelp"));
        // The Alt+H mnemonic is shared with createChangeButton. If both appear in one window, the
        // key is ambiguous.
        btn.setMnemonic(KeyEvent.VK_H);
        btn.setBorderPainted(false);
        // With focus requests disabled, clicking the button does not pull focus from the field
        // being edited. Keyboard traversal can still reach it.
        btn.setRequestFocusEnabled(false);
        return btn;
    }

    /**
     * Creates a looking help button, with identical style settings under all
     * screen resolutions and LookAndFeels. Additionally this button gets an
     * ActionListener, which opens the online help relative to the given class.
     * 
     * @param clazz
     * @return see {@link UIFactory#createInfoButton()}
     */
    public static JideButton createInfoButton(final Class<?> clazz) {
        JideButton btn = createInfoButton();
        // The help URL is computed on each click, not when the button is built.
        btn.addActionListener(e -> DockablePanelFactory.createComponentExternalBrowser(null, null,
                ProgramExecuter.getHelpTagUrl(clazz), null, (String[]) null));
        return btn;
    }

    /**
     * Creates a looking help button, with identical style settings under all
     * screen resolutions and LookAndFeels. Additionally this button gets an
     * ActionListener, which opens the online help relative to the given class
     * and key.
     * 
     * @param clazz
     * @return see {@link UIFactory#createInfoButton()}
     */
    public static JideButton createInfoButton(final Class<?> clazz, final String key) {
        JideButton btn = createInfoButton();
        btn.addActionListener(e -> DockablePanelFactory.createComponentExternalBrowser(null, null,
                ProgramExecuter.getHelpTagUrl(clazz, key), null, (String[]) null));
        return btn;
    }

    //*********************************************************************
    //* ComboBox
    //*********************************************************************

    /**
     * Creates a looking AutoCompletionComboBox, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static AutoCompletionComboBox createAutoCompletionComboBox() {
        AutoCompletionComboBox cb = new AutoCompletionComboBox();
        // Non-strict means the user may type a value that is not in the list. Strict completion
        // makes the matching against list items case-sensitive.
        cb.setStrict(false);
        cb.setStrictCompletion(true);
        return cb;
    }

    //*********************************************************************
    //* CheckBox
    //*********************************************************************

    /**
     * Creates a looking CheckBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JCheckBox createJCheckBox() {
        return new JCheckBox();
    }

    /**
     * Creates a looking CheckBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JCheckBox createJCheckBox(final String text) {
        return new JCheckBox(text);
    }

    /**
     * Creates a looking Tri Statebox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static SepTriStateBox createSepTriStateBox(final String text, final Icon icon, final int selected) {
        return new SepTriStateBox(text, icon, selected);
    }

    //*********************************************************************
    //* ComboBox
    //*********************************************************************

    /**
     * Creates a Combobox for multiline strings, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static SepMultilineStringComboBox createSepMultilineStringComboBox(final String text) {
        return new SepMultilineStringComboBox(text);
    }

    //*********************************************************************
    //* Menu
    //*********************************************************************
    public static JideMenu createJideMenu(final String text) {
        return new JideMenu(text);
    }

    public static JMenu createJMenu() {
        return new JMenu();
    }

    public static JMenu createJMenu(final String text) {
        return new JMenu(text);
    }

    public static JMenuBar createJMenuBar() {
        return new JMenuBar();
    }

    public static JMenuItem createJMenuItem() {
        return new JMenuItem();
    }

    public static JMenuItem createJMenuItem(final String text) {
        return new JMenuItem(text);
    }

    public static JMenuItem createJMenuItem(final Action action) {
        return new JMenuItem(action);
    }

    public static JidePopupMenu createJidePopupMenu() {
        return new JidePopupMenu();
    }

    public static JPopupMenu createJPopupMenu() {
        // Passes a null label, so the popup has no title.
        return createJPopupMenu(null);
    }

    public static JPopupMenu createJPopupMenu(final String text) {
        return new JPopupMenu(text);
    }

    //*********************************************************************
    //* Menu Items
    //*********************************************************************

    /**
     * Creates a looking JMenuItem, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JCheckBoxMenuItem createJCheckBoxMenuItem() {
        return new JCheckBoxMenuItem();
    }

    /**
     * Creates a looking JMenuItem, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JCheckBoxMenuItem createJCheckBoxMenuItem(final String text) {
        return new JCheckBoxMenuItem(text);
    }

    /**
     * Creates a looking JMenuItem, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JCheckBoxMenuItem createJCheckBoxMenuItem(final String text, final boolean b) {
        JCheckBoxMenuItem cb = createJCheckBoxMenuItem(text);
        // Selection is set before the item is returned, so no listener of the caller sees this
        // change.
        cb.setSelected(b);
        return cb;
    }

    //*********************************************************************
    //* RadioButton
    //*********************************************************************
    public static JRadioButton createJRadioButton(final String text, final Icon icon) {
        return new JRadioButton(text, icon);
    }

    public static JRadioButton createJRadioButton(final String text) {
        return new JRadioButton(text);
    }

    public static JRadioButton createJRadioButton(final String text, final boolean b) {
        JRadioButton cb = createJRadioButton(text);
        cb.setSelected(b);
        return cb;
    }

    //*********************************************************************
    //* SepComboBox
    //*********************************************************************

    /**
     * Creates a looking SepComboBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBox<T> createSepComboBox() {
        return new SepComboBox<>();
    }

    /**
     * Creates a looking SepComboBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBox<T> createSepComboBox(final SepComboBoxType type) {
        return new SepComboBox<>(type);
    }

    /**
     * Creates a looking SepComboBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBox<T> createSepComboBox(final String name) {
        return new SepComboBox<>(name);
    }

    /**
     * Creates a looking SepComboBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBox<T> createSepComboBox(final SepComboBoxType type, final String name) {
        return new SepComboBox<>(type, name);
    }

    /**
     * Creates a looking SepComboBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBox<T> createSepComboBox(final String name, final Comparator<T> comparator) {
        return new SepComboBox<>(name, comparator);
    }

    //*********************************************************************
    //* SepComboBoxNew
    //*********************************************************************

    /**
     * Creates a looking SepComboBoxNew, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBoxNew<T> createSepComboBoxNew() {
        return new SepComboBoxNew<>();
    }

    /**
     * Creates a looking SepComboBoxNew, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @param deselectItem
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBoxNew<T> createSepComboBoxNew(final T deselectItem) {
        return new SepComboBoxNew<>(deselectItem);
    }

    /**
     * Creates a looking SepComboBoxNew, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @param comparator
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBoxNew<T> createSepComboBoxNew(final Comparator<T> comparator) {
        return new SepComboBoxNew<>(comparator);
    }

    /**
     * Creates a looking SepComboBoxNew, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @param deselectItem
     * @param comparator
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepComboBoxNew<T> createSepComboBoxNew(final T deselectItem, final Comparator<T> comparator) {
        return new SepComboBoxNew<>(deselectItem, comparator);
    }

    //*********************************************************************
    //* JComboBox
    //*********************************************************************

    /**
     * Creates a looking JComboBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T> JComboBox<T> createJComboBox() {
        JComboBox<T> cb = new JComboBox<>();
        // Only this variant sets the look-and-feel border; the model variant keeps the plain
        // JComboBox border.
        cb.setBorder(UIManager.getBorder("ComboBox.border"));
        return cb;
    }

    /**
     * Creates a looking JComboBox, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T> JComboBox<T> createJComboBox(final ComboBoxModel<T> model) {
        return new JComboBox<>(model);
    }

    //*********************************************************************
    //* IntervalPanel
    //*********************************************************************
    public static MinMaxDateSpinnerComboBox createMinMaxDateSpinnerComboBox() {
        return new MinMaxDateSpinnerComboBox();
    }

    //*********************************************************************
    //* CheckboxListComboBox
    //*********************************************************************

    /**
     * Creates a looking CheckBoxListComboBox, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static CheckBoxListComboBox createCheckBoxListComboBox() {
        return new CheckBoxListComboBox();
    }

    //*********************************************************************
    //* JScrollPane
    //*********************************************************************

    /**
     * Creates a looking JScrollPane, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JScrollPane createJScrollPane() {
        JScrollPane pane = new JScrollPane();
        // A null border avoids a double frame when the pane sits inside an already bordered
        // container.
        pane.setBorder(null);
        return pane;
    }

    /**
     * Creates a looking JScrollPane, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JScrollPane createJScrollPane(final JComponent c) {
        // The null check runs only with assertions enabled.
        assert c != null;
        return createJScrollPane(c, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Creates a looking JScrollPane, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JScrollPane createJScrollPane(final JComponent c, final int vsbPolicy, final int hsbPolicy) {
        assert c != null;
        JScrollPane pane = new JScrollPane(c, vsbPolicy, hsbPolicy);
        pane.setBorder(null);
        return pane;
    }

    //*********************************************************************
    //* JSpinner
    //*********************************************************************

    /**
     * Creates a looking JSpinner, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JSpinner createJSpinner() {
        return new JSpinner();
    }

    /**
     * Creates a looking JSpinner, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JSpinner createJSpinner(final SpinnerModel model) {
        JSpinner s = createJSpinner();
        // JSpinner rejects a null model with IllegalArgumentException.
        s.setModel(model);
        return s;
    }

    //*********************************************************************
    //* JTextField
    //*********************************************************************

    /**
     * Creates a looking JTextField, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JTextField createJTextField() {
        // Ten columns set the preferred width. The text variant uses zero columns, so its width
        // follows the initial text.
        return new JTextField(10);
    }

    /**
     * Creates a looking JTextField, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JTextField createJTextField(final String text) {
        return new JTextField(text);
    }

    //*********************************************************************
    //* JTextPane
    //*********************************************************************

    /**
     * As {@link #createJTextPane(boolean)}, without border.
     */
    public static JTextPane createJTextPane() {
        return createJTextPane(false);
    }

    /**
     * Creates a looking JTextPane, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JTextPane createJTextPane(final boolean addBorder) {
        JTextPane tp = new JTextPane();
        tp.setBorder(addBorder ? UIManager.getBorder("TextField.border") : null);

        // Add an open link listener.
        tp.addHyperlinkListener(e -> {
            if (e != null && HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
                DockablePanelFactory.createComponentExternalBrowser(null, null, e.getURL().toString(), null, (String[]) null);
            }
        });
        return tp;
    }

    //*********************************************************************
    //* JList
    //*********************************************************************

    /**
     * Creates a looking JList, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T> JList<T> createJList() {
        return new JList<>();
    }

    /**
     * Creates a looking JList, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T> JList<T> createJList(final ListModel<T> model) {
        return new JList<>(model);
    }

    /**
     * Creates a looking SepLabelList, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T extends IDisplayLabelProvider> SepLabelList<T> createSepLabelList() {
        return new SepLabelList<>();
    }

    //*********************************************************************
    //* JEditorPane
    //*********************************************************************

    /**
     * Creates a looking JEditorPane, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JEditorPane createJEditorPane() {
        return new JEditorPane();
    }

    //*********************************************************************
    //* JTextArea
    //*********************************************************************

    /**
     * Creates a looking JTextArea, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JTextArea createJTextArea() {
        JTextArea tf = new JTextArea();

        // Tracks only changes of "enabled". The initial background is whatever the look and feel
        // assigns, and later setEnabled calls switch between the enabled and disabled text-area
        // colors.
        tf.addPropertyChangeListener("enabled", (final PropertyChangeEvent evt) -> {
            if (evt != null) {
                tf.setBackground(Boolean.TRUE.equals(evt.getNewValue()) ? UIManager.getColor("TextArea.background")
                        : UIManager.getColor("TextArea.disabledBackground"));

            }
        });
        tf.setBorder(UIManager.getBorder("ScrollPane.border"));
        return tf;
    }

    /**
     * Creates a looking JTextArea, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JTextArea createJTextArea(final String text) {
        JTextArea tf = createJTextArea();
        tf.setText(text);
        return tf;
    }

    /**
     * Creates a custom looking JTextArea, which supports auto line wrap, is not
     * editable, supports text selection and ctrl+c, looks like a label, but may
     * have multiple lines.
     * 
     * @return
     */
    public static JTextArea createCustomJTextArea(final String text) {
        // The enabled listener from createJTextArea stays attached. If this area is later disabled
        // and re-enabled, its label background is replaced by text-area colors.
        JTextArea tf = createJTextArea(text);
        tf.setEditable(false);
        // Opaque is required so the label background set next is actually painted.
        tf.setOpaque(true);
        tf.setBackground(UIManager.getColor("Label.background"));
        tf.setBorder(UIManager.getBorder("Label.border"));
        tf.setFont(UIManager.getFont("Label.font"));
        // Wraps at word boundaries, so the area grows in height rather than width, like a
        // multi-line label.
        tf.setLineWrap(true);
        tf.setWrapStyleWord(true);
        return tf;
    }

    //*********************************************************************
    //* QuickFilterField
    //*********************************************************************

    /**
     * Creates a looking QuickListFilterField for JList, with identical style
     * settings under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static QuickListFilterField createQuickListFilterField(final ListModel<String> lm) {
        return new QuickListFilterField(lm);
    }

    /**
     * Creates a looking QuickTableFilterField for JTable, with identical style
     * settings under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static <T extends AbstractTreeTableRow> QuickTableFilterField<T> createQuickTableFilterField(final TableModel model) {
        return new QuickTableFilterField<>(model);
    }

    /**
     * Creates a QuickTreeFilterField for a JTree, like the list and table filter fields above; the
     * caller sets the tree model and the tree.
     */
    public static QuickTreeFilterField createQuickTreeFilterField() {
        return new QuickTreeFilterField();
    }

    //*********************************************************************
    //* JLabel
    //*********************************************************************

    /**
     * Creates a looking JLabel, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JLabel createJLabel(final Icon icon) {
        return new JLabel(icon);
    }

    /**
     * Creates a looking JLabel, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JLabel createJLabel(final String text) {
        return new JLabel(text);
    }

    /**
     * Creates a looking JLabel, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JLabel createJLabel(final String text, final int horizontalAlignment) {
        return new JLabel(text, horizontalAlignment);
    }

    /**
     * Creates a looking JLabel, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JLabel createJLabel(final String text, final Icon icon) {
        // This variant centers the content. The text-only variants keep JLabel's default leading
        // alignment.
        return new JLabel(text, icon, SwingConstants.CENTER);
    }

    /**
     * Creates a looking JLabel, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JLabel createJLabel(final String text, final Icon icon, final int horizontalAlignment) {
        return new JLabel(text, icon, horizontalAlignment);
    }

    /**
     * Creates a LabelWithIcon, which is a FlowLayout JPanel using an Icon and
     * JLabel.
     * 
     * @return
     */
    public static LabelWithIcon createLabelWithIcon() {
        return new LabelWithIcon();
    }

    /**
     * Creates a LabelWithIcon, which is a FlowLayout JPanel using an Icon and
     * JLabel.
     * 
     * @return
     */
    public static LabelWithIcon createLabelWithIcon(final String text) {
        return new LabelWithIcon(text);
    }

    /**
     * Creates a LabelWithIcon, which is a FlowLayout JPanel using an Icon and
     * JLabel.
     * 
     * @return
     */
    public static LabelWithIcon createLabelWithIcon(final String text, final Icon icon) {
        return new LabelWithIcon(text, icon);
    }

    /**
     * Creates a StyledLabel, which is a JLabel with supported text effects for
     * HTML text.
     * 
     * @return
     */
    public static StyledLabel createStyledLabel() {
        return new StyledLabel();
    }

    public static JVerticalLabel createJVerticalLabel() {
        return new JVerticalLabel();
    }

    public static SepLabel createSepLabel(final String text) {
        return new SepLabel(text);
    }

    public static SectionHeaderLabel createSectionHeaderLabel(final String text) {
        return new SectionHeaderLabel(text);
    }

    public static SubSectionHeaderLabel createSubSectionHeaderLabel(final String text) {
        return new SubSectionHeaderLabel(text);
    }

    /**
     * Gives the component the default application font, so that its size follows the font size
     * chosen for the application.
     */
    public static void applyDefaultDimensions(final JComponent component) {
        component.setFont(FontUtils.getDefaultApplicationFont());
    }

    //*********************************************************************
    //* JButton
    //*********************************************************************

    /**
     * Creates a looking JButton, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createJButton(final String text) {
        return new JButton(text);
    }

    /**
     * Creates a looking JButton, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createJButton(final String text, final Icon icon) {
        return new JButton(text, icon);
    }

    /**
     * Creates a looking borderless icon button, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JideButton createJButton(final Icon icon) {
        // Despite the name, this returns a borderless JideButton, not a plain JButton.
        JideButton btn = new JideButton(icon);
        btn.setBorder(null);
        return btn;
    }

    /**
     * Creates a looking JButton, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createJButton(final Action action) {
        return new JButton(action);
    }

    /**
     * Creates a looking Button titled New, with identical style settings under
     * all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createNewButton() {
        JButton btn = createJButton(I18n.get("Button.New"));
        btn.setMnemonic(KeyEvent.VK_N);
        return btn;
    }

    public static JButton createSynchronizeButton() {
        JButton btn = createJButton(I18n.get("Button.Synchronize"));
        // The Alt+S mnemonic is shared with createSaveButton.
        btn.setMnemonic(KeyEvent.VK_S);
        return btn;
    }

    /**
     * Creates a looking Button titled Ok, with identical style settings under
     * all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createOkButton() {
        JButton btn = createJButton(I18n.get("Button.Ok"));
        btn.setMnemonic(KeyEvent.VK_O);
        return btn;
    }

    /**
     * Creates a looking Button titled Edit, with identical style settings under
     * all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createEditButton() {
        JButton btn = createJButton(I18n.get("Button.Edit"));
        btn.setMnemonic(KeyEvent.VK_E);
        return btn;
    }

    /**
     * Creates a looking Button titled Save, with identical style settings under
     * all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createSaveButton() {
        JButton btn = createJButton(I18n.get("Button.Save"));
        btn.setMnemonic(KeyEvent.VK_S);
        return btn;
    }

    /**
     * Creates a looking Button titled Delete, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createDeleteButton() {
        JButton btn = createJButton(I18n.get("Button.Delete"));
        // The Alt+L mnemonic is used because the label's first letters are taken by other buttons
        // in this factory.
        btn.setMnemonic(KeyEvent.VK_L);
        return btn;
    }

    /**
     * Creates a looking Button titled Properties, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createPropertiesButton() {
        JButton btn = createJButton(I18n.get("Button.Properties"));
        btn.setMnemonic(KeyEvent.VK_P);
        return btn;
    }

    /**
     * Creates a looking Button titled Copy, with identical style settings under
     * all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createCopyButton() {
        JButton btn = createJButton(I18n.get("Button.Copy"));
        btn.setMnemonic(KeyEvent.VK_C);
        return btn;
    }

    /**
     * Creates a looking Button titled Apply, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createApplyButton() {
        JButton btn = createJButton(I18n.get("Button.Apply"));
        btn.setMnemonic(KeyEvent.VK_A);
        return btn;
    }

    /**
     * Creates a looking Button titled Create, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createCreateButton() {
        JButton btn = createJButton(I18n.get("Button.Create"));
        // The Alt+C mnemonic is shared with createCopyButton and createCreateNewButton.
        btn.setMnemonic(KeyEvent.VK_C);
        return btn;
    }

    /**
     * Creates a looking Button titled Create New, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createCreateNewButton() {
        JButton btn = createJButton(I18n.get("Button.CreateNew"));
        btn.setMnemonic(KeyEvent.VK_C);
        return btn;
    }

    /**
     * Creates a looking Button titled Change, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createChangeButton() {
        JButton btn = createJButton(I18n.get("Button.Change"));
        btn.setMnemonic(KeyEvent.VK_H);
        return btn;
    }

    /**
     * Creates a looking Button titled Close, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createCloseButton() {
        JButton btn = createJButton(I18n.get("Button.Close"));
        // The Alt+X mnemonic is shared with createCancelButton.
        btn.setMnemonic(KeyEvent.VK_X);
        return btn;
    }

    /**
     * Creates a looking Button titled Cancel, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JCancelButton createCancelButton() {
        JCancelButton btn = new JCancelButton();
        btn.setMnemonic(KeyEvent.VK_X);
        return btn;
    }

    /**
     * Creates a looking Button titled Browse, with identical style settings
     * under all screen resolutions and LookAndFeels. Set withLabel to True to
     * get a label and false to get only the Icon.
     * 
     * @return
     */
    public static JButton createBrowseButton(final boolean withLabel, final boolean withIcon) {
        // When withLabel is false, the text is empty and the tooltip below carries the label. With
        // neither label nor icon, the button shows nothing and is identified only by its tooltip.
        JButton btn = createJButton(
                withLabel ? I18n.get("Button.Browse") : "",
                withIcon ? ImageRegistry.getInstance().getImageIcon("arrowdown", 16) : null);
        // The mnemonic is set even when there is no label, so Alt+R still fires the button
        // although no letter is underlined.
        btn.setMnemonic(KeyEvent.VK_R);
        if (withIcon) {
            // The pressed icon replaces the arrow only while the button is held down.
            btn.setPressedIcon(ImageRegistry.getInstance().getImageIcon("wait", 16));
        }
        if (!withLabel) {
            btn.setToolTipText(I18n.get("Button.Browse"));
        }
        return btn;
    }

    /**
     * Creates a looking toolbar button, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JideButton createToolbarButton(final Action action) {
        return new JideButton(action);
    }

    /**
     * Creates a looking toolbar button, with identical style settings under all
     * screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JideButton createToolbarButton(final String text) {
        return new JideButton(text);
    }

    /**
     * Creates a looking toolbar button with icon, with identical style settings
     * under all screen resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JideButton createToolbarButton(final String text, final Icon icon) {
        return new JideButton(text, icon);
    }

    public static JToggleButton createJToggleButton(final String text) {
        return new JToggleButton(text);
    }

    public static JideToggleButton createJideToggleButton(final String text) {
        return new JideToggleButton(text);
    }

    public static JideToggleButton createJideToggleButton(final String text, final Icon icon) {
        return new JideToggleButton(text, icon);
    }

    public static JideSplitButton createJideSplitButton(final String text) {
        return new JideSplitButton(text);
    }

    /**
     * Creates a looking JButton, with identical style settings under all screen
     * resolutions and LookAndFeels.
     * 
     * @return
     */
    public static JButton createHyperlinkButton(final String url) {
        // The blank check runs only with assertions enabled. Without them, an empty argument
        // yields a button labelled with empty markup.
        assert StringUtils.isNotBlank(url);
        StringBuilder sb = new StringBuilder();
        // The two checks are independent and case-sensitive. Text already starting with "<html>"
        // is left unwrapped at the front, and text ending in "</html>" is left unwrapped at the
        // end. "<HTML>" counts as unwrapped. For example, "Help" becomes
        // "<html><u><b>Help</b></u></html>".
        if (!Strings.CS.startsWith(url, "<html>")) {
            sb.append("<html><u><b>");
        }
        sb.append(url);
        if (!Strings.CS.endsWith(url, "</html>")) {
            sb.append("</b></u></html>");
        }
        JButton btn = new JButton();
        btn.setText(sb.toString());
        btn.setForeground(UIManager.getColor("Sesam.Color.LinkBlue"));
        // Removing the border makes the button render like inline link text. The link color comes
        // from the look-and-feel key and is null if the key is not defined.
        btn.setBorder(null);
        // The browser receives the argument unchanged, including any markup it carried, not the
        // wrapped button text.
        btn.addActionListener(e -> DockablePanelFactory.createComponentExternalBrowser(null, null, url, null, (String[]) null));
        return btn;
    }

    //*********************************************************************
    //* Buttons with icons
    //*********************************************************************

    /**
     * Creates a Toolbar button with icon, using the SEP RefreshToolbarButton,
     * which supports multiple refreshes and optional text.
     * 
     * @return
     */
    public static RefreshToolbarButton createRefreshToolbarButton() {
        RefreshToolbarButton btn = new RefreshToolbarButton();
        btn.setToolTipText(I18n.get("Button.Refresh"));
        // The no-argument variant has no text, so the tooltip is its only label. The text variant
        // sets neither tooltip nor icon.
        btn.setIcon(ImageRegistry.getInstance().getImageIcon("refresh"));
        btn.setBorderPainted(false);
        btn.setRequestFocusEnabled(false);
        return btn;
    }

    /**
     * Creates a Toolbar button with icon, using the SEP RefreshToolbarButton,
     * which supports multiple refreshes and optional text.
     * 
     * @return
     */
    public static RefreshToolbarButton createRefreshToolbarButton(final String text) {
        RefreshToolbarButton btn = new RefreshToolbarButton(text);
        btn.setBorderPainted(false);
        btn.setRequestFocusEnabled(false);
        return btn;
    }

    //*********************************************************************
    //* Toggle Buttons with icons
    //*********************************************************************

    /**
     * Creates a Toolbar button with icon, using the SEP RefreshToggleButton,
     * which supports multiple refreshes and optional text.
     * 
     * @return
     */
    public static RefreshToggleButton createRefreshToggleButton() {
        return new RefreshToggleButton();
    }

    //*********************************************************************
    //* PrintButton
    //*********************************************************************

    /**
     * creates a print button, with an associated print function
     * 
     * @return
     */
    public static PrintButton createPrintButton() {
        return new PrintButton();
    }

    //*********************************************************************
    //* Progress bars
    //*********************************************************************

    /**
     * creates a progress bar object
     * 
     * @return
     */
    public static JProgressBar createJProgressBar() {
        return new JProgressBar();
    }

    /**
     * creates a progress bar object (horizontal)
     * 
     * @return
     */
    public static JProgressBar createJProgressBar(final int min, final int max) {
        JProgressBar b = createJProgressBar();
        // Swing's range model adjusts the other bound when min exceeds the current max, so
        // min=200, max=300 still ends as 200..300.
        b.setMinimum(min);
        b.setMaximum(max);
        return b;
    }

    /**
     * creates a progress bar object with the given orientation
     * 
     * @return
     */
    public static JProgressBar createJProgressBar(final int orient, final int min, final int max) {
        JProgressBar b = createJProgressBar(min, max);
        // JProgressBar throws IllegalArgumentException for anything other than HORIZONTAL or
        // VERTICAL.
        b.setOrientation(orient);
        return b;
    }

    //*********************************************************************
    //* Password fields
    //*********************************************************************

    /**
     * creates a password field object
     * 
     * @return
     */
    public static JPasswordField createJPasswordField() {
        return new JPasswordField();
    }

    /**
     * creates a password field object, sets the count of columns
     * 
     * @return
     */
    public static JPasswordField createJPasswordField(final int columns) {
        JPasswordField f = createJPasswordField();
        // A negative column count raises IllegalArgumentException.
        f.setColumns(columns);
        return f;
    }

    //*********************************************************************
    //* FileChoosers
    //*********************************************************************

    /**
     * Creates a JFileChooser object
     * 
     * @return
     */
    public static JFileChooser createJFileChooser() {
        // Every call returns the same chooser, so filters, selection mode or a selected file left
        // by one caller are still set for the next one. This method and the titled variant must
        // run on the Swing event thread, because nothing here guards the lazy creation.
        if (fileChooserInstance == null) {
            fileChooserInstance = new JFileChooser();
        }
        return fileChooserInstance;
    }

    /**
     * Creates a JFileChooser object
     * 
     * @param owner
     *            the parent component
     * @param title
     *            the file-chooser-dialog title
     * 
     * @return
     */
    public static JFileChooser createJFileChooser(final Component owner, final String title) {

        // Unlike the no-argument variant, this always builds a new chooser, so its title and
        // overwrite prompt never leak into the shared instance.
        JFileChooser fileChooser = new JFileChooser() {

            private static final long serialVersionUID = 4325227988710802849L;

            // The title is forced onto every dialog this chooser creates, so it wins over a later
            // setDialogTitle call by the caller.
            @Override
            protected JDialog createDialog(final Component parent) throws HeadlessException {
                JDialog dialog = super.createDialog(parent);
                dialog.setTitle(title);
                return dialog;
            }

            @Override
            public void approveSelection() {
                File f = getSelectedFile();
                // getSelectedFile() is checked only for save dialogs, so an open dialog approves
                // without any existence test. The prompt below uses its own local title, which
                // shadows the chooser title captured by createDialog.
                if (f.exists() && getDialogType() == SAVE_DIALOG) {
                    String message = I18n.get("ExportDialog.Message.FileAlreadyExist");
                    String title = I18n.get("ExportDialog.Title.FileAlreadyExist");
                    int result = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
                    // Yes approves and closes. No and a closed prompt return without approving, so
                    // the chooser stays open for another name. Cancel closes the whole chooser as
                    // if the user cancelled it. Any other result falls through to the plain
                    // approve below.
                    switch (result) {
                        case JOptionPane.YES_OPTION:
                            super.approveSelection();
                            return;
                        case JOptionPane.NO_OPTION:
                            return;
                        case JOptionPane.CLOSED_OPTION:
                            return;
                        case JOptionPane.CANCEL_OPTION:
                            cancelSelection();
                            return;
                        default:
                            break;
                    }
                }
                super.approveSelection();
            }
        };
        // The new chooser opens in the directory last used by the shared chooser. If the shared
        // chooser was never created, the platform default directory applies. The directory is read
        // here once and is not written back afterwards.
        if (fileChooserInstance != null) {
            fileChooser.setCurrentDirectory(fileChooserInstance.getCurrentDirectory());
        }
        return fileChooser;
    }

    //*********************************************************************
    //* JideComponents
    //*********************************************************************

    /**
     * Creates a ListComboBox, a ComboBox supporting list interactions.
     * 
     * @return
     */
    public static ListComboBox createListComboBox() {
        return new ListComboBox();
    }

    /**
     * Creates a DateComboBox, a ComboBox supporting date intervals.
     * 
     * @return
     */
    public static DateComboBox createDateComboBox() {
        return new DateComboBox();
    }

    /**
     * Creates a DateSpinner, a Spinner supporting date intervals.
     * 
     * @param format
     *            spinner format
     * @return
     */
    public static DateSpinner createDateSpinner(final String format) {
        return new DateSpinner(format);
    }

    //*********************************************************************
    //* JPanel
    //*********************************************************************

    /**
     * Creates a JPanel component.
     * 
     * @return
     */
    public static JPanel createJPanel() {
        return new JPanel();
    }

    /**
     * Creates a JPanel component with the given layout.
     * 
     * @return
     */
    public static JPanel createJPanel(final LayoutManager layout) {
        return new JPanel(layout);
    }

    //*********************************************************************
    //* JSeparator
    //*********************************************************************

    /**
     * Creates an JSeparatorEx component (horizontal).
     * 
     * @return
     */
    public static JSeparatorEx createJSeparatorEx() {
        return new JSeparatorEx();
    }

    /**
     * Creates an JSeparatorEx component with the given orientation.
     * 
     * @return
     */
    public static JSeparator createJSeparatorEx(final int orientation) {
        return new JSeparatorEx(orientation);
    }

    //*********************************************************************
    //* SplitPane
    //*********************************************************************

    /**
     * Creates an JSplitPane component.
     * 
     * @return
     */
    public static JSplitPane createJSplitPane() {
        return new JSplitPane();
    }

    /**
     * Creates an JideSplitPane component.
     * 
     * @return
     */
    public static JideSplitPane createJideSplitPane() {
        return new JideSplitPane();
    }

    //*********************************************************************
    //* ScrollPane
    //*********************************************************************

    /**
     * Creates a TableScrollPane component.
     * 
     * @return
     */
    public static TableScrollPane createTableScrollPane() {
        TableScrollPane sp = new TableScrollPane();
        // Both scroll bars appear only when the table exceeds the viewport.
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        return sp;
    }

    /**
     * Creates a JideScrollPane component.
     * 
     * @return
     */
    public static JideScrollPane createJideScrollPane(final Component view) {
        return new JideScrollPane(view);
    }

    //*********************************************************************
    //* Table
    //*********************************************************************

    /**
     * Creates a ToolTipSortableTable component.
     * 
     * @return
     */
    public static ToolTipSortableTable createToolTipSortableTable() {
        return new ToolTipSortableTable();
    }

    /**
     * Creates a ToolTipSortableTable component with a model.
     * 
     * @param model
     * @return
     */
    public static ToolTipSortableTable createToolTipSortableTable(final TableModel model) {
        return new ToolTipSortableTable(model);
    }

    //*********************************************************************
    //* Tabs
    //*********************************************************************

    /**
     * Creates a JTabbedPane.
     * 
     * @return
     */
    public static JTabbedPane createJTabbedPane() {
        return new JTabbedPane();
    }

    /**
     * Creates a JTabbedPane with the given tab placement.
     * 
     * @return
     */
    public static JTabbedPane createJTabbedPane(final int tabPlacement) {
        return new JTabbedPane(tabPlacement);
    }

    /**
     * Creates a JTabbedPane with the given tab placement and tab layout
     * policy.
     * 
     * @return
     */
    public static JTabbedPane createJTabbedPane(final int tabPlacement, final int tabLayoutPolicy) {
        return new JTabbedPane(tabPlacement, tabLayoutPolicy);
    }

    //*********************************************************************
    //* Table
    //*********************************************************************

    /**
     * Creates a JTable component.
     * 
     * @return
     */
    public static JTable createJTable() {
        // JTable substitutes its own default empty model for a null one, so this yields an empty
        // but usable table.
        return createJTable(null);
    }

    /**
     * Creates a JTable component with a model.
     * 
     * @param model
     * @return
     */
    public static JTable createJTable(final TableModel model) {
        JTable table = new JTable(model);
        assert table != null;
        // The automatic row sorter sorts on header clicks. View and model row indexes then differ,
        // so callers must convert with convertRowIndexToModel before reading the model.
        table.setAutoCreateRowSorter(true);
        table.setFillsViewportHeight(true);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        // Uses the tree row height so that tables and trees line up when shown side by side.
        table.setRowHeight(UIManager.getInt("Tree.rowHeight"));

        // The header renderer is centered only when the look and feel supplies a
        // DefaultTableCellRenderer. Any other renderer keeps its own alignment.
        if ((table.getTableHeader().getDefaultRenderer() instanceof DefaultTableCellRenderer)) {
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
        }

        return table;
    }

    //*********************************************************************
    //* Tree
    //*********************************************************************

    /**
     * Creates a JTree component with a root node.
     * 
     * @param root
     * @return
     */
    /**
     * As createJTree(TreeNode), for a tree model (TreePanel passes the filter field's display model).
     */
    public static JTree createJTree(final TreeModel model) {
        JTree tree = new JTree(model);
        customizeTree(tree);
        return tree;
    }

    public static JTree createJTree(final TreeNode root) {
        JTree tree = new JTree(root);
        assert tree != null;
        customizeTree(tree);
        return tree;
    }

    /**
     * Customize a given tree.
     * 
     * @param tree
     */
    private static void customizeTree(final JTree tree) {
        assert tree != null;
        // A row height of 0 makes JTree ask the cell renderer for each row height, so rows follow
        // font and icon size. Otherwise every row gets the fixed look-and-feel height, which
        // tables share through createJTable.
        if (UIManager.getBoolean("Sesam.Tree.autoRowHeight")) {
            tree.setRowHeight(0);
        } else {
            tree.setRowHeight(UIManager.getInt("Tree.rowHeight"));
        }
    }

    //*********************************************************************
    //* Icons
    //*********************************************************************
    public static List<Image> getAppIcons() {
        String imageId = "master";
        // The check is case-sensitive and matches an "R" anywhere in the version id. Any such id
        // selects the "release" icon set, and every other id selects "master".
        if (SepVersion.getId().contains("R")) {
            imageId = "release";
        }
        return ImageRegistry.getInstance().getApplicationIcons(imageId);
    }
}
