// Stand-in for JIDE's commercial com.jidesoft.combobox.AbstractComboBox: a combo box whose field is an editor component made
// by createEditorComponent and whose pop-up is the PopupPanel made by createPopupComponent. Values show as text through
// jide-oss's ObjectConverterManager with the combo box's type and converter context.
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.function.Predicate;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AbstractComboBox extends JComboBox implements FocusListener {

    /** The pop-up drops down below the combo box (the only style the stand-in has). */
    public static final int DROPDOWN = 0;

    private Class<?> type;
    private ConverterContext converterContext;
    private boolean textEditable = true;
    private boolean stretchToFit;
    private EditorComponent editorComponent;
    private JPopupMenu popup;
    private PopupPanel popupPanel;
    private boolean showingPopup;
    private boolean quiet;
    private boolean keepPopupSize;
    private Dimension keptPopupSize;
    private MouseListener toggleListener;
    private Predicate<Object> popupFilter;

    public AbstractComboBox() {
        this(DROPDOWN);
    }

    public AbstractComboBox(int style) {
        this(style, null);
    }

    // The style argument is ignored in this stub, so the pop-up always drops down below the combo
    // box, unlike JIDE's class, which can show the pop-up in a dialog when given its DIALOG style.
    public AbstractComboBox(int style, ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    /** Makes the editor component and wires the pop-up; subclasses call it at the end of their constructor. */
    protected void initComponent() {
        editorComponent = createEditorComponent();
        setEditor(editorComponent);
        super.setEditable(true);
        editorComponent.setEditable(textEditable);
        editorComponent.setItem(getSelectedItem());
        editorComponent.getEditorComponent().addFocusListener(this);
        installToggle();
    }

    /** The field got the focus: its text is selected for typing over. */
    @Override
    public void focusGained(FocusEvent e) {
        if (editorComponent != null && textEditable) {
            editorComponent.selectAll();
        }
    }

    /** The field lost the focus: the pop-up closes unless the focus went into it. */
    @Override
    public void focusLost(FocusEvent e) {
        if (isPopupVisible() && (e.getOppositeComponent() == null || !SwingUtilities.isDescendingFrom(e.getOppositeComponent(), popup))) {
            hidePopup();
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        toggleListener = null;
        if (editorComponent != null) {
            installToggle();
        }
    }

    /** The look and feel's pop-up would show the plain item list: its mouse handling is replaced by the pop-up panel's. */
    private void installToggle() {
        if (toggleListener != null) {
            return;
        }
        Object child = getUI().getAccessibleChild(this, 0);
        if (child instanceof ComboPopup) {
            ComboPopup uiPopup = (ComboPopup) child;
            MouseListener ml = uiPopup.getMouseListener();
            MouseMotionListener mml = uiPopup.getMouseMotionListener();
            removeMouseListener(ml);
            removeMouseMotionListener(mml);
            for (Component c : getComponents()) {
                c.removeMouseListener(ml);
                c.removeMouseMotionListener(mml);
            }
        }
        toggleListener = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e) && isEnabled()) {
                    setPopupVisible(!isPopupVisible());
                }
            }
        };
        for (Component c : getComponents()) {
            if (c instanceof JButton) {
                c.addMouseListener(toggleListener);
            }
        }
        if (!textEditable && editorComponent != null) {
            editorComponent.getEditorComponent().addMouseListener(toggleListener);
        }
    }

    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(getType());
    }

    public abstract PopupPanel createPopupComponent();

    /** The value the pop-up shows when it opens. */
    protected Object getSelectedItemForPopupPanel() {
        return getSelectedItem();
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    /** The text the field shows. */
    public String getText() {
        return editorComponent != null ? editorComponent.getText() : "";
    }

    /** Whether the text of the field may be typed; the field always shows. */
    @Override
    public void setEditable(boolean editable) {
        textEditable = editable;
        super.setEditable(true);
        if (editorComponent != null) {
            editorComponent.setEditable(editable);
            if (toggleListener != null) {
                Component c = editorComponent.getEditorComponent();
                c.removeMouseListener(toggleListener);
                if (!editable) {
                    c.addMouseListener(toggleListener);
                }
            }
        }
    }

    /** Whether the arrow button shows. */
    public void setButtonVisible(boolean visible) {
        for (Component c : getComponents()) {
            if (c instanceof JButton) {
                c.setVisible(visible);
            }
        }
    }

    /** Whether the pop-up keeps the size it had when it first showed. */
    public void setKeepPopupSize(boolean keepPopupSize) {
        this.keepPopupSize = keepPopupSize;
        if (!keepPopupSize) {
            keptPopupSize = null;
        }
    }

    /** Whether the pop-up is at least as wide as the combo box. */
    public void setStretchToFit(boolean stretchToFit) {
        this.stretchToFit = stretchToFit;
    }

    protected String toText(Object value) {
        if (value == null) {
            return "";
        }
        Class<?> t = getType() != null && getType().isInstance(value) ? getType() : value.getClass();
        return ObjectConverterManager.toString(value, t, getConverterContext());
    }

    protected Object fromText(String text) {
        if (getType() == null || String.class.equals(getType()) || Object.class.equals(getType())) {
            return text;
        }
        return text.isEmpty() ? null : ObjectConverterManager.fromString(text, getType(), getConverterContext());
    }

    @Override
    public void setSelectedItem(Object item) {
        setSelectedItem(item, true);
    }

    /** Selects the item (any value, also one not in the model); without <code>fireEvent</code> no listener is told. */
    public void setSelectedItem(Object item, boolean fireEvent) {
        boolean changed = !java.util.Objects.equals(item, getSelectedItem());
        boolean old = quiet;
        quiet = !fireEvent;
        try {
            dataModel.setSelectedItem(item);
            if (changed) {
                fireActionEvent();
            }
        }
        finally {
            quiet = old;
        }
        if (editorComponent != null) {
            editorComponent.setItem(getSelectedItem());
        }
    }

    @Override
    protected void fireItemStateChanged(ItemEvent e) {
        if (!quiet) {
            super.fireItemStateChanged(e);
        }
    }

    @Override
    protected void fireActionEvent() {
        if (!quiet) {
            super.fireActionEvent();
        }
    }

    @Override
    public void contentsChanged(javax.swing.event.ListDataEvent e) {
        super.contentsChanged(e);
        if (editorComponent != null && !editorComponent.hasFocus()) {
            editorComponent.setItem(getSelectedItem());
        }
    }

    // ---- pop-up

    @Override
    public void setPopupVisible(boolean visible) {
        if (visible) {
            showPopup();
        }
        else {
            hidePopup();
        }
    }

    @Override
    public boolean isPopupVisible() {
        return popup != null && popup.isVisible();
    }

    @Override
    public void showPopup() {
        if (!isShowing() || isPopupVisible()) {
            return;
        }
        popupPanel = createPopupComponent();
        if (popupPanel == null) {
            return;
        }
        showingPopup = true;
        try {
            popupPanel.showSelectedObject(getSelectedItemForPopupPanel());
        }
        finally {
            showingPopup = false;
        }
        popupPanel.addItemListener(e -> {
            if (!showingPopup && e.getStateChange() == ItemEvent.SELECTED) {
                setSelectedItem(e.getItem());
                hidePopup();
            }
        });
        popup = new JPopupMenu();
        popup.setLayout(new BorderLayout());
        popup.add(popupPanel, BorderLayout.CENTER);
        Dimension size = popupPanel.getPreferredSize();
        if (stretchToFit || size.width < getWidth()) {
            size = new Dimension(Math.max(size.width, getWidth()), size.height);
        }
        if (keepPopupSize) {
            if (keptPopupSize == null) {
                keptPopupSize = size;
            }
            size = keptPopupSize;
        }
        popup.setPopupSize(size);
        firePopupMenuWillBecomeVisible();
        popup.show(this, 0, getHeight());
        popupPanel.requestFocusInWindow();
    }

    @Override
    public void hidePopup() {
        if (popup != null) {
            firePopupMenuWillBecomeInvisible();
            popup.setVisible(false);
            popup = null;
            popupPanel = null;
        }
    }

    /** The items the pop-up lists; null lists all. */
    Predicate<Object> getPopupFilter() {
        return popupFilter;
    }

    void setPopupFilter(Predicate<Object> popupFilter) {
        this.popupFilter = popupFilter;
    }

    // ---- editor components

    /** The field of the combo box: shows the selected value as text and, when editable, takes typed text. */
    public abstract class EditorComponent extends JPanel implements ComboBoxEditor {

        protected Class<?> _type;

        public EditorComponent(Class<?> type) {
            super(new BorderLayout());
            _type = type;
            setOpaque(false);
        }

        /** The combo box given must be this editor's combo box. */
        public EditorComponent(AbstractComboBox comboBox, Class<?> type) {
            this(type);
        }

        @Override
        public abstract Component getEditorComponent();

        public abstract String getText();

        public abstract void setText(String text);

        public abstract void setEditable(boolean editable);

        public abstract boolean isEditable();

        @Override
        public void setItem(Object value) {
            setText(toText(value));
        }

        @Override
        public Object getItem() {
            return fromText(getText());
        }

        @Override
        public void selectAll() {
        }

        @Override
        public void addActionListener(ActionListener l) {
        }

        @Override
        public void removeActionListener(ActionListener l) {
        }
    }

    /** The field as a text field. */
    public class DefaultTextFieldEditorComponent extends EditorComponent {

        protected JTextField _textField;

        public DefaultTextFieldEditorComponent(AbstractComboBox comboBox, Class<?> type) {
            this(type);
        }

        public DefaultTextFieldEditorComponent(Class<?> type) {
            super(type);
            _textField = new JTextField();
            _textField.setBorder(null);
            _textField.addActionListener(e -> commit());
            _textField.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    if (_textField.isEditable()) {
                        commit();
                    }
                }
            });
            add(_textField, BorderLayout.CENTER);
        }

        private void commit() {
            Object value = getItem();
            if (value != null || getText().isEmpty()) {
                if (value == null ? AbstractComboBox.this.getSelectedItem() != null : !value.equals(AbstractComboBox.this.getSelectedItem())) {
                    AbstractComboBox.this.setSelectedItem(value);
                }
            }
        }

        @Override
        public Component getEditorComponent() {
            return _textField;
        }

        @Override
        public String getText() {
            return _textField.getText();
        }

        @Override
        public void setText(String text) {
            _textField.setText(text);
        }

        @Override
        public void setEditable(boolean editable) {
            _textField.setEditable(editable);
        }

        @Override
        public boolean isEditable() {
            return _textField.isEditable();
        }

        @Override
        public void selectAll() {
            _textField.selectAll();
        }

        @Override
        public void addActionListener(ActionListener l) {
            _textField.addActionListener(l);
        }

        @Override
        public void removeActionListener(ActionListener l) {
            _textField.removeActionListener(l);
        }
    }

    /** The field as a label that shows the value; it cannot be typed in. */
    public class DefaultRendererComponent extends EditorComponent {

        private final JLabel label = new JLabel();

        public DefaultRendererComponent(AbstractComboBox comboBox, Class<?> type) {
            this(type);
        }

        public DefaultRendererComponent(Class<?> type) {
            super(type);
            add(label, BorderLayout.CENTER);
        }

        @Override
        public Component getEditorComponent() {
            return label;
        }

        @Override
        public String getText() {
            return label.getText();
        }

        @Override
        public void setText(String text) {
            label.setText(text);
        }

        @Override
        public void setEditable(boolean editable) {
        }

        @Override
        public boolean isEditable() {
            return false;
        }
    }

    /** The editor component of the combo box. */
    public EditorComponent getEditorComponent() {
        return editorComponent;
    }
}
