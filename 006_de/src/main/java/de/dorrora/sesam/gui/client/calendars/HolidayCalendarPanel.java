/*
 * Builds a Swing panel for holiday calendars, with a table of calendars above a table of their
 * events in a vertical split pane, each under a gray caption and above a row of buttons. Each
 * piece is built by a getter on its first call and cached in a field, so the constructor's one
 * call to getJContentPane creates the whole component tree. All buttons start disabled and get no
 * listeners here. The tables, buttons and events panel are exposed through getters so callers can
 * fill models, attach actions and enable buttons. As a HyperlinkListener the panel also opens
 * activated links in the system browser.
 */
package de.dorrora.sesam.gui.client.calendars;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.net.URI;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HolidayCalendarPanel extends JPanel implements HyperlinkListener {

	/**
	 * Fixed serial version ID, since JPanel is Serializable.
	 */
	private static final long serialVersionUID = -7243125996668682340L;
	/**
	 * The two caption labels have no getters of their own; getPanelNorth creates them before it
	 * builds the split pane, and the panels that show them read these fields directly.
	 */
	private JLabel labelCalendarEvents;
	private JLabel labelExistingCalendars;
	private JPanel jContentPane = null;
	private JPanel panelCalendarCrudButtons = null;
	private JPanel panelCalendarEventCrudButtons = null;
	private JPanel panelCalendarEvents = null;
	private JPanel panelExistingCalendars = null;
	private JPanel panelNorth = null;
	private JPanel panelSouth = null;
	private JSplitPane splitPaneTables = null;
	private ToolTipSortableTable tableCalendarEvents = null;
	private ToolTipSortableTable tableCalendars = null;
	private TableScrollPane scrollPaneCalendarEvents = null;
	private TableScrollPane scrollPaneExistingCalendars = null;
	private JButton buttonImport = null;
	private JButton buttonExport = null;
	private JButton buttonNew = null;
	private JButton buttonChange = null;
	private JButton buttonDelete = null;
	private JButton buttonNewEvent = null;
	private JButton buttonChangeEvent = null;
	private JButton buttonDeleteEvent = null;
	private JideButton btnHelpUrl = null;
	private JPanel panelWest = null;
	private JPanel panelEast = null;
	private JLabel lblLinkToHelp = null;

	/**
	 * This is the default constructor
	 */
	public HolidayCalendarPanel() {
		super();
		// Builds the full component tree, so every lazy getter returns an existing instance from
		// then on.
		initialize();
		customInit();
	}
	
	/**
	 * Additional init
	 * 
	 */
	private void customInit() {
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(766, 287);
		// Vertical box with the content pane as its only child.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(getJContentPane(), null);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Same lazy pattern as every getter here: build and cache on the first call, then return
		// the cached instance, so no component is created or added twice.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The north panel sits in CENTER so it takes all space the bottom strip leaves; the
			// south strip keeps only its preferred height.
			jContentPane.add(getPanelNorth(), BorderLayout.CENTER);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			final Color fg = Color.white;
			final Color bg = Color.gray;
			// The labels must exist before getSplitPaneTables is called below, because the
			// calendar and event panels add these fields as they are.
			labelExistingCalendars = new JLabel();
			labelExistingCalendars.setText(I18n.get("HolidayCalendarPanel.lblExistingCalendars"));
			labelExistingCalendars.setHorizontalAlignment(SwingConstants.CENTER);
			labelExistingCalendars.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// A JLabel is not opaque by default, so without this the gray background would not be
			// painted.
			labelExistingCalendars.setOpaque(true);
			labelExistingCalendars.setForeground(fg);
			labelExistingCalendars.setBackground(bg);
			labelCalendarEvents = new JLabel();
			labelCalendarEvents.setText(I18n.get("HolidayCalendarPanel.lblCalendarEvents"));
			labelCalendarEvents.setHorizontalAlignment(SwingConstants.CENTER);
			labelCalendarEvents.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			labelCalendarEvents.setOpaque(true);
			labelCalendarEvents.setForeground(fg);
			labelCalendarEvents.setBackground(bg);

			panelNorth = new JPanel();
			// BoxLayout needs its target container; panelNorth was assigned on the line above, so
			// this nested getPanelNorth call just returns it and does not rebuild.
			panelNorth.setLayout(new BoxLayout(getPanelNorth(), BoxLayout.Y_AXIS));
			// In the CENTER slot the panel is stretched to the space left over, so this small
			// preferred size mainly affects the parent's preferred-size calculation.
			panelNorth.setPreferredSize(new Dimension(48, 48));
			panelNorth.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			panelNorth.add(getSplitPaneTables(), null);
		}
		return panelNorth;
	}

	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new JPanel();
			// BorderLayout SOUTH uses the preferred height, giving the bottom strip 32 pixels.
			panelSouth.setPreferredSize(new Dimension(32, 32));
			panelSouth.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			panelSouth.setLayout(new BorderLayout(0, 0));
			panelSouth.add(getPanelWest(), BorderLayout.WEST);
			panelSouth.add(getPanelEast(), BorderLayout.EAST);
		}
		return panelSouth;
	}

	private TableScrollPane getScrollPaneExistingCalendars() {
		if (scrollPaneExistingCalendars == null) {
			scrollPaneExistingCalendars = new TableScrollPane();
			// The casts below assume that the scroll pane's row-header and main tables are
			// JideTable instances; grid filling is turned off on both.
			scrollPaneExistingCalendars.setViewportView(getTableCalendars());
			((JideTable) scrollPaneExistingCalendars.getRowHeaderTable()).setFillGrids(false);
			((JideTable) scrollPaneExistingCalendars.getMainTable()).setFillGrids(false);
		}
		return scrollPaneExistingCalendars;
	}

	protected ToolTipSortableTable getTableCalendars() {
		if (tableCalendars == null) {
			tableCalendars = new ToolTipSortableTable();
			// Adds a right-click menu to the column header with auto-resize options; only the
			// calendar table gets this menu.
			final com.jidesoft.grid.TableHeaderPopupMenuInstaller installer = new com.jidesoft.grid.TableHeaderPopupMenuInstaller(
					tableCalendars);
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			// Standard Swing client property: a cell edit in progress is ended when the table
			// loses focus, so edits are not left open.
			tableCalendars.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			tableCalendars.setShowTreeLines(false);
		}
		return tableCalendars;
	}

	protected ToolTipSortableTable getTableCalendarEvents() {
		if (tableCalendarEvents == null) {
			tableCalendarEvents = new ToolTipSortableTable();
			// Unlike the calendar table, this one gets no header popup and no
			// terminate-edit-on-focus-lost property.
			tableCalendarEvents.setShowTreeLines(false);
		}
		return tableCalendarEvents;
	}

	private JPanel getPanelExistingCalendars() {
		if (panelExistingCalendars == null) {
			panelExistingCalendars = new JPanel();
			panelExistingCalendars.setLayout(new BorderLayout());
			// labelExistingCalendars must already be set here, which holds because only
			// getSplitPaneTables calls this, from within getPanelNorth after the labels are made.
			panelExistingCalendars.add(labelExistingCalendars, BorderLayout.NORTH);
			panelExistingCalendars.add(getPanelCalendarCrudButtons(), BorderLayout.SOUTH);
			panelExistingCalendars.add(getScrollPaneExistingCalendars(), BorderLayout.CENTER);
		}
		return panelExistingCalendars;
	}

	/**
	 * This method initializes splitPaneTables
	 *
	 * @return javax.swing.JSplitPane
	 */
	JSplitPane getSplitPaneTables() {
		if (splitPaneTables == null) {
			splitPaneTables = new JSplitPane();
			// Vertical split puts the calendar panel on top and the event panel below.
			splitPaneTables.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splitPaneTables.setTopComponent(getPanelExistingCalendars());
			splitPaneTables.setBottomComponent(getPanelCalendarEvents());
		}
		return splitPaneTables;
	}

	/**
	 * This method initializes panelCalendarEvents
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelCalendarEvents() {
		// Public, but since the constructor has already built the tree, callers get the cached
		// panel holding labelCalendarEvents.
		if (panelCalendarEvents == null) {
			panelCalendarEvents = new JPanel();
			panelCalendarEvents.setLayout(new BorderLayout());
			panelCalendarEvents.add(labelCalendarEvents, BorderLayout.NORTH);
			panelCalendarEvents.add(getPanelCalendarEventCrudButtons(), BorderLayout.SOUTH);
			panelCalendarEvents.add(getScrollPaneCalendarEvents(), BorderLayout.CENTER);
		}
		return panelCalendarEvents;
	}

	private TableScrollPane getScrollPaneCalendarEvents() {
		if (scrollPaneCalendarEvents == null) {
			scrollPaneCalendarEvents = new TableScrollPane();
			scrollPaneCalendarEvents.setViewportView(getTableCalendarEvents());
			((JideTable) scrollPaneCalendarEvents.getRowHeaderTable()).setFillGrids(false);
			((JideTable) scrollPaneCalendarEvents.getMainTable()).setFillGrids(false);
		}
		return scrollPaneCalendarEvents;
	}

	/**
	 * This method initializes panelCalendarCrudButtons
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCalendarCrudButtons() {
		if (panelCalendarCrudButtons == null) {
			// The west flow panel stays empty; the buttons are grouped in the east panel and so
			// sit at the right edge.
			panelCalendarCrudButtons = new JPanel(new BorderLayout());
			JPanel panelLeft = new JPanel();
			panelLeft.setLayout(new FlowLayout());
			JPanel panelRight = new JPanel();
			panelRight.setLayout(new FlowLayout(FlowLayout.RIGHT));
			// Left-to-right order of the buttons: Import, Export, New, Change, Delete.
			panelRight.add(getButtonImport());
			panelRight.add(getButtonExport());
			panelRight.add(getButtonNew());
			panelRight.add(getButtonChange());
			panelRight.add(getButtonDelete());

			panelCalendarCrudButtons.add(panelLeft, BorderLayout.WEST);
			panelCalendarCrudButtons.add(panelRight, BorderLayout.EAST);
		}
		return panelCalendarCrudButtons;
	}

	/**
	 * This method initializes panelCalendarEventCrudButtons
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCalendarEventCrudButtons() {
		if (panelCalendarEventCrudButtons == null) {
			panelCalendarEventCrudButtons = new JPanel(new BorderLayout());
			JPanel panelLeft = new JPanel();
			panelLeft.setLayout(new FlowLayout());
			JPanel panelRight = new JPanel();
			panelRight.setLayout(new FlowLayout(FlowLayout.RIGHT));
			panelRight.add(getButtonNewEvent());
			panelRight.add(getButtonChangeEvent());
			panelRight.add(getButtonDeleteEvent());

			panelCalendarEventCrudButtons.add(panelLeft, BorderLayout.WEST);
			panelCalendarEventCrudButtons.add(panelRight, BorderLayout.EAST);
		}
		return panelCalendarEventCrudButtons;
	}

	/**
	 * This method initializes buttonImport
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonImport() {
		// Each button uses the default font name and style at SepFont.SIZE_10 and starts disabled.
		if (buttonImport == null) {
			buttonImport = new JButton();
			buttonImport.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
			// Import and Export use literal captions, while the other buttons read theirs from
			// I18n.
			buttonImport.setText("Import");
			buttonImport.setEnabled(false);
		}
		return buttonImport;
	}

	/**
	 * This method initializes buttonExport
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonExport() {
		if (buttonExport == null) {
			buttonExport = new JButton();
			buttonExport.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
			buttonExport.setText("Export");
			buttonExport.setEnabled(false);
		}
		return buttonExport;
	}

	/**
	 * This method initializes buttonNew
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = new JButton();
			buttonNew.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
			buttonNew.setText(I18n.get("Button.New"));
			buttonNew.setEnabled(false);
		}
		return buttonNew;
	}

	/**
	 * This method initializes buttonChange
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonChange() {
		if (buttonChange == null) {
			buttonChange = new JButton();
			buttonChange.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
			buttonChange.setText(I18n.get("Button.Change"));
			buttonChange.setEnabled(false);
		}
		return buttonChange;
	}

	/**
	 * This method initializes buttonDelete
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
			buttonDelete.setText(I18n.get("Button.Delete"));
			buttonDelete.setEnabled(false);
		}
		return buttonDelete;
	}

	/**
	 * This method initializes buttonNewEvent
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonNewEvent() {
		if (buttonNewEvent == null) {
			buttonNewEvent = new JButton();
			buttonNewEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
			// The event buttons reuse the Button.New, Button.Change and Button.Delete keys, so
			// both button rows show the same captions.
			buttonNewEvent.setText(I18n.get("Button.New"));
			buttonNewEvent.setEnabled(false);
		}
		return buttonNewEvent;
	}

	/**
	 * This method initializes buttonChangeEvent
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonChangeEvent() {
		if (buttonChangeEvent == null) {
			buttonChangeEvent = new JButton();
			buttonChangeEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
			buttonChangeEvent.setText(I18n.get("Button.Change"));
			buttonChangeEvent.setEnabled(false);
		}
		return buttonChangeEvent;
	}

	/**
	 * This method initializes buttonDeleteEvent
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonDeleteEvent() {
		if (buttonDeleteEvent == null) {
			buttonDeleteEvent = new JButton();
			buttonDeleteEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
			buttonDeleteEvent.setText(I18n.get("Button.Delete"));
			buttonDeleteEvent.setEnabled(false);
		}
		return buttonDeleteEvent;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks (ACTIVATED) are handled; ENTERED and EXITED events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			Desktop desktop = Desktop.getDesktop();
			URI uri = null;
			try {
				// The URL is turned into a URI through its string form; a null URL, a malformed
				// URI or a browse failure all end in the empty catch, so the click then has no
				// visible effect.
				uri = new URI(e.getURL().toString());
				desktop.browse(uri);
			} catch (Exception e1) {
			}
		}
	}

	private JPanel getPanelWest() {
		if (panelWest == null) {
			panelWest = new JPanel();
		}
		return panelWest;
	}

	/**
	 * Flow layout with fixed left-to-right orientation; nothing is added to it here.
	 */
	private JPanel getPanelEast() {
		if (panelEast == null) {
			panelEast = new JPanel();
			panelEast.setLayout(new FlowLayout());
			panelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		return panelEast;
	}

	/**
	 * Returns the label made in getPanelNorth, which is non-null once the constructor has
	 * finished.
	 */
	JLabel getLabelCalendarEvents() {
		return labelCalendarEvents;
	}
}
