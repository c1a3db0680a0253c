/*
 * Builds a Swing panel with a "Filter" titled border whose centre is a borderless scroll pane. The
 * scroll pane shows a CollapsiblePanes container that holds one collapsible pane, and that pane's
 * content is a VMTaskManagerFilterPane. Each part is created by its getter on the first call and
 * then cached, so the call to initialize() in the constructor builds the whole chain: scroll pane,
 * container, collapsible pane, filter pane. customInit() then hides the collapsible pane, so a
 * caller must make getVmPaneFilter() visible before the filter shows.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.VerticalLayout;

public class VMTaskManagerFilterPanel extends JPanel {

	private static final long serialVersionUID = 4841324325800533296L;
	private CollapsiblePanes filterContainer = null;
	private CollapsiblePane vmCPFilter = null;
	/**
	 * Package-private, unlike the other fields. It is already non-null once the constructor
	 * returns, because the getter chain started by initialize() creates it.
	 */
	VMTaskManagerFilterPane filterPane = null;

	private JScrollPane filterScrollPane;
	/**
	 * This is the default constructor
	 */
	public VMTaskManagerFilterPanel() {
		super();
		this.setBorder(new TitledBorder(null, "Filter", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(300, 200));
		this.add(getFilterScrollPane(), BorderLayout.CENTER);
	}

	private void customInit() {
		getVmPaneFilter().setVisible(false);
	}

	public CollapsiblePanes getFilterContainer() {
		if (filterContainer == null) {
			VerticalLayout verticalLayout = new VerticalLayout();
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setGap(4);
			filterContainer.setLayout(verticalLayout);
			filterContainer.add(getVmPaneFilter());
		}
		return filterContainer;
	}

	public CollapsiblePane getVmPaneFilter() {
		if (vmCPFilter == null) {
			vmCPFilter = new CollapsiblePane();
			vmCPFilter.setTitle("Filter");
			vmCPFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12));
			vmCPFilter.setStyle(0);
			// A listener may veto the collapse; the exception is only printed and construction
			// continues with the pane in its default state.
			try {
				vmCPFilter.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			vmCPFilter.setName("vmFilter");
			// createTopPanel wraps the filter pane so it sits at the top of the content area at
			// its preferred height instead of stretching.
			vmCPFilter.setContentPane(JideSwingUtilities.createTopPanel(getFilterPane()));
			vmCPFilter.setEmphasized(true);
		}
		return vmCPFilter;
	}

	public VMTaskManagerFilterPane getFilterPane() {
		if (filterPane == null) {
			filterPane = new VMTaskManagerFilterPane();
		}
		return filterPane;
	}
	private JScrollPane getFilterScrollPane() {
		if (filterScrollPane == null) {
			filterScrollPane = new JScrollPane();
			filterScrollPane.setBorder(null);
			filterScrollPane.setPreferredSize(new Dimension(280, 135));
			filterScrollPane.setViewportView(getFilterContainer());
		}
		return filterScrollPane;
	}
}
