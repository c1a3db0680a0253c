package de.dorrora.sesam.gui.client.filter;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.NullPanel;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.VerticalLayout;

/**
 * Oberklasse fuer den Container mit den einzelnen Filtern
 *
 */
public abstract class AbstractFilterPanel extends JPanel {

    private static final long serialVersionUID = 4792978963703143220L;

    /**
     * Das uebergeordnete GUI-Element
     */
    private final DockableCenterPanel<?,?> owner;

    /**
     * Scrollbar fuer den Filterbereich im Docking-Element
     */
    private JScrollPane scrollPane;

    /**
     * Den Container fuer die eigentlichen Filter-Panes
     */
    private CollapsiblePanes container;

    /**
     * Konstruktor
     *
     * @param owner
     */
    public AbstractFilterPanel(final DockableCenterPanel<?,?> owner){
        assert owner != null;
        this.owner = owner;
        // initialize adds the scroll pane, which builds the container and calls addFilterPanels,
        // so subclass filters are created while the subclass is not yet fully constructed.
        initialize();
        customInit();
        initListener();
    }

    /**
     * Getter fuer das uebergeordnete Element
     * @return
     */
    public final DockableCenterPanel<?,?> getOwner(){
        return owner;
    }

    /**
     * Initialisierung der UI-Elemente. Die eigentlichen Inhalte/Elemente werden erst in der Unterklasse in
     * {@link #addFilterPanels(CollapsiblePanes)}
     * zugefuegt.
     */
    protected void initialize() {
        // The minimum width of 250 is below the preferred scroll pane width of 280, so the panel
        // can shrink somewhat before scrolling starts.
        setMinimumSize(UIFactory.verifyDimension(new Dimension(250, 140)));
        setLayout(new BorderLayout());
        add(getFilterScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Custom-Initialisierung der Unterklassen
     */
    protected void customInit() {
        // Stub
    }

    /**
     * Initialisierung der Listener
     */
    protected void initListener() {
        // Stub
    }

    /**
     * Getter fuer den scrollbaren Bereich der UI
     *
     * @return
     */
    protected JScrollPane getFilterScrollPane() {
        // Built once on first access; later calls return the same scroll pane and container.
        if (scrollPane == null) {
            scrollPane = UIFactory.createJScrollPane();
            scrollPane.setBorder(null);
            scrollPane.setPreferredSize(UIFactory.verifyDimension(new Dimension(280, 140)));
            scrollPane.setViewportView(getFilterContainer());
        }
        return scrollPane;
    }

    /**
     * Getter fuer den Container
     * @return
     */
    protected CollapsiblePanes getFilterContainer() {
        if (container == null) {
            container = new CollapsiblePanes();
            final VerticalLayout verticalLayout = new VerticalLayout();
            verticalLayout.setGap(4);
            container.setLayout(verticalLayout);
            // Filters must be added before addExpansion so the expansion filler ends up after all
            // panes.
            addFilterPanels(container);
            container.addExpansion();
        }
        return container;
    }

    /**
     * Factory-Methode zum Erzeugen der eigentlichen Filter-Elemente
     *
     * @param container Container, in den die Filter gepackt werden sollen
     */
    protected abstract void addFilterPanels(CollapsiblePanes container);

    /**
     * Factory-Methode fuer die Collapsible-Panels
     *
     * @param title
     * @param contentPane
     * @return
     */
    final protected CollapsiblePane createCollapsiblePane(final String title, final Component contentPane) {
        assert StringUtils.isNotBlank(title);
        assert contentPane != null;
        final CollapsiblePane pane = new CollapsiblePane();
        pane.setTitle(title);
        pane.setStyle(0);
        // The content is wrapped here, which is why the lookup below also searches the children of
        // a NullPanel content pane.
        pane.setContentPane(JideSwingUtilities.createTopPanel(contentPane));
        return pane;
    }

    /**
     * Getter fuer das uebergeordnete Element des Filters
     *
     * @param contentPane Content-Pane des Filters
     * @return NULL, falls der Filter nicht gefunden werden kann, ansonsten der Filter
     */
    final public CollapsiblePane getCollapsiblePaneForFilter(final Component contentPane) {
        assert contentPane != null;
        CollapsiblePane pane = null;
        final CollapsiblePanes panes = getFilterContainer();
        assert panes != null;
        // A pane matches if its content pane is the given component, or if its content pane is a
        // NullPanel whose direct children include it; deeper nesting is not searched.
        for (final Component c : panes.getComponents()) {
            if (c instanceof CollapsiblePane) {
                final CollapsiblePane candidate = (CollapsiblePane) c;
                if (contentPane.equals(candidate.getContentPane())) {
                    pane = (CollapsiblePane) c;
                    break;
                }
                if (candidate.getContentPane() instanceof NullPanel) {
                    for (final Component c2 : candidate.getContentPane().getComponents()) {
                        if (contentPane.equals(c2)) {
                            pane = (CollapsiblePane) c;
                            break;
                        }
                    }
                }
            }
        }
        return pane;
    }

    /**
     * Getter fuer alle Filter
     * @return
     */
    public AbstractFilter[] getFilters() {
        // The default is null, not an empty array, so callers must check for null.
        return null;
    }
}
