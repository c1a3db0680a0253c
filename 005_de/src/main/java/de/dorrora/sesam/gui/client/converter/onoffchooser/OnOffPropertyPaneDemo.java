/*
 * Standalone Swing program that shows a property table with two Boolean properties edited through
 * the on/off combo box. The constructor registers OnOffCellEditor and OnOffCellRenderer for
 * Boolean under the OnOffCellEditor context, and getDemoPanel registers OnOffConverter for Boolean
 * and boolean under the OnOffConverter context before the table is built. Each property sets both
 * contexts so the managers pick these classes for its row. Property values live in a static map
 * keyed by full name, which the properties read and write.
 */
package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import de.dorrora.swing.table.renderers.OnOffCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Demonstrates the on-off cell editor and renderer in a property table.
 */
public class OnOffPropertyPaneDemo {
	
    /**
     * Sole constructor.
     */
    public OnOffPropertyPaneDemo() {
        // The factory returns a fresh editor on every create call; the registration covers Boolean
        // cells looked up with this editor context.
        CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
            public CellEditor create() {
                return new OnOffCellEditor();
            }
        }, OnOffCellEditor.CONTEXT);
        
        OnOffCellRenderer cellRenderer = new OnOffCellRenderer();
        // One renderer instance is shared by every Boolean cell under this context.
        CellRendererManager.registerRenderer(Boolean.class, cellRenderer, OnOffCellEditor.CONTEXT);
    }

    /**
     * Set by getDemoPanel to the table it builds.
     */
    private static PropertyTable _table;

    /**
     * Runs the demo program.
     *
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Installed before any component is created, so the frame and table use this look and
        // feel.
        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
        showAsFrame(new OnOffPropertyPaneDemo());
    }


    /**
     * Shows this demo in a frame.
     *
     * @param demo The demo class.
     */
    private static JFrame showAsFrame(OnOffPropertyPaneDemo demo) {
        JFrame frame = new JFrame(demo.getName());
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        Component demoPanel = demo.getDemoPanel();
        JComponent optionsPanel = null;

        JPanel wrapperPanel = new JPanel(new BorderLayout());
        wrapperPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        wrapperPanel.add(demoPanel, BorderLayout.CENTER);

        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(wrapperPanel, BorderLayout.CENTER);

        if (optionsPanel != null) {
            frame.getContentPane().add(new JScrollPane(optionsPanel), BorderLayout.BEFORE_LINE_BEGINS);
        }
        // Ctrl+Alt+Shift+G, anywhere in the window, runs garbage collection and prints free
        // memory.
        frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_MASK | InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "printMem");
        frame.getRootPane().getActionMap().put("printMem", new AbstractAction() {
            private static final long serialVersionUID = -9115027726628733849L;

			public void actionPerformed(ActionEvent e) {
                JideSwingUtilities.runGCAndPrintFreeMemory();
            }
        });
        // Packs to preferred sizes before centring, so the centring uses the final frame size.
        frame.pack();
        JideSwingUtilities.globalCenterWindow(frame);
        frame.setVisible(true);
        frame.toFront();
        return frame;
    }


    /**
     * Returns the name of the demo.
     *
     * @return the name of the demo.
     */
    private String getName() {
        return "OnOffPropertyPaneDemo";
    }

    /**
     * Returns the panel which is used for demonstrating the on-off cell editor.
     *
     * @return the panel which is used for demonstrating the on-off cell editor.
     */
    private Component getDemoPanel() {
        OnOffConverter converter = new OnOffConverter();
        // Registered for both the wrapper and the primitive type, and before createTable, so the
        // table converts values with it from the start.
        ObjectConverterManager.registerConverter(Boolean.class, converter, OnOffConverter.CONTEXT);
        ObjectConverterManager.registerConverter(Boolean.TYPE, converter, OnOffConverter.CONTEXT);
        
        JPanel panel = new JPanel(new BorderLayout());

        _table = createTable();
        PropertyPane propertyPane = new PropertyPane(_table);
        panel.add(propertyPane, BorderLayout.CENTER);

        return panel;
    }

    private PropertyTable createTable() {
        ArrayList<SampleProperty> properties = new ArrayList<SampleProperty>();
        SampleProperty p = null;

        // Both rows share type Boolean and category "Value"; their names are the map keys used
        // below.
        p = new SampleProperty("Value 1", "A on-off cell editor.", Boolean.class, "Value");
        p.setConverterContext(OnOffConverter.CONTEXT);
        p.setEditorContext(OnOffCellEditor.CONTEXT);
        properties.add(p);

        p = new SampleProperty("Value 2", "A on-off cell editor.", Boolean.class, "Value");
        p.setConverterContext(OnOffConverter.CONTEXT);
        p.setEditorContext(OnOffCellEditor.CONTEXT);
        properties.add(p);

        PropertyTableModel<SampleProperty> model = new PropertyTableModel<SampleProperty>(properties);
        PropertyTable table = new PropertyTable(model);
        // Expands first-level rows so the properties under the category show without a click.
        table.expandFirstLevel();
        return table;
    }

    /**
     * Initial values: Value 1 off, Value 2 on; the keys must equal what getFullName returns for
     * the properties, or getValue finds nothing and hasValue is false.
     */
    static HashMap<String, Object> map = new HashMap<String, Object>(); // we use this map to make sure the value won't be gone in next instantiation 
    static {
        map.put("Value 1", OnOffConverter.OFF);
        map.put("Value 2", OnOffConverter.ON);
    }

    /**
     * A simple sample implementation of Property interface.
     */
    static class SampleProperty extends Property {
        private static final long serialVersionUID = -4643502791795989515L;

		/**
		 * Constructors only pass their arguments to Property.
		 */
		public SampleProperty(String name, String longName, Class type, String category, ConverterContext converterContext, List childProperties) {
            super(name, longName, type, category, converterContext, childProperties);
        }

        public SampleProperty(String name, String longName, Class type, String category, ConverterContext converterContext) {
            super(name, longName, type, category, converterContext);
        }

        public SampleProperty(String name, String longName, Class type, String category) {
            super(name, longName, type, category);
        }

        public SampleProperty(String name, String longName, Class type) {
            super(name, longName, type);
        }

        public SampleProperty(String name, String longName) {
            super(name, longName);
        }

        public SampleProperty(String name) {
            super(name);
        }

        /**
         * Writes to the shared static map, so every SampleProperty with the same full name sees
         * the value.
         */
        public void setValue(Object value) {
            map.put(getFullName(), value);
        }

        public Object getValue() {
            Object value = map.get(getFullName());
            return value;
        }

        /**
         * False both for a missing key and for a stored null.
         */
        public boolean hasValue() {
            return map.get(getFullName()) != null;
        }
    }
}
