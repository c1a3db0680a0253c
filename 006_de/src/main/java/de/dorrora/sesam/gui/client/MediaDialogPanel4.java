/*
 * Builds the panel that shows a medium's read-check result and its media actions. The top section
 * holds a titled block with a state label and a read-only message field, the center holds the
 * media-actions panel, and the bottom holds a small strip. Each child is created on first call to
 * its getter and cached in a field, so later calls return the same instance. The constructor first
 * builds the component tree and then hides the pager of the embedded media-actions panel, leaving
 * only its table visible.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * This jpanel shows the read check state and the
 * media actions of the medium
 * 
 */
public class MediaDialogPanel4 extends JPanel {

	private static final long serialVersionUID = -927623799886778007L;
	ImageIcon buttonIcon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif"); //$NON-NLS-1$
	ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/mediadialog.gif"); //$NON-NLS-1$
	
	private SepLabel labelReadcheckMessage;
	private JLabel labelReadcheckState;
	private SepLabel readcheckState = null;
	private JTextField readcheckMessage = null;
	private JPanel panelReadcheck = null;
	@SuppressWarnings("unused")
	private final JScrollPane scrollPane = null;  //  @jve:decl-index=0:visual-constraint="428,224"
	@SuppressWarnings("unused")
	private final ToolTipSortableTable readCheckTable = null;
	private JPanel panelButtons = null;
	private JPanel panelCenter = null;
	private MediaDialogPanelMediaActions panelMediaActions = null;

	/**
	 * This is the default constructor
	 */
	public MediaDialogPanel4() {
		super();
		// Order matters: initialize creates the media-actions panel through the cached getter, so
		// customInit then hides the pager of that same displayed instance.
		initialize();
		customInit();
	}

	/**
	 * This method can be used to add custom initilations.
	 */
	private void customInit() {
		// Hide the pager
		getPanelMediaActions().getPager().setVisible(false);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Both caption labels are created eagerly, before getPanelCenter is reached on the last
		// line. getPanelReadcheck passes these fields straight to the GroupLayout without a
		// getter, so they must be non-null by then.
		labelReadcheckState = new SepLabel();
		labelReadcheckState.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelReadcheckState.setText(I18n.get("Column.State")); //$NON-NLS-1$
		labelReadcheckMessage = new SepLabel();
		labelReadcheckMessage.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelReadcheckMessage.setText(I18n.get("Label.Message")); //$NON-NLS-1$
		// This is an initial size only; a parent's layout manager can resize the panel.
		this.setSize(485, 287);
		this.setLayout(new BorderLayout());
		this.add(getPanelCenter(), BorderLayout.CENTER);
	}
	/**
	 * This method initializes readcheckState	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getReadcheckState() {
		// The label is created lazily once. Both layout groups in getPanelReadcheck call this
		// getter, and they must receive the same component so that GroupLayout treats it as one
		// child.
		if (readcheckState == null) {
			readcheckState = new SepLabel();
			readcheckState.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			readcheckState.setHorizontalAlignment(SwingConstants.LEFT);
			readcheckState.setRequestFocusEnabled(false);
		}
		return readcheckState;
	}

	/**
	 * This method initializes readcheckMessage	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getReadcheckMessage() {
		if (readcheckMessage == null) {
			readcheckMessage = new JTextField();
			readcheckMessage.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The field only displays text. It is not editable, and clicking it does not request
			// focus; its text is set through this package-private getter.
			readcheckMessage.setRequestFocusEnabled(false);
			readcheckMessage.setEditable(false);
		}
		return readcheckMessage;
	}

	/**
	 * This method initializes panelReadcheck	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelReadcheck() {
		if (panelReadcheck == null) {
			panelReadcheck = new JPanel();
			panelReadcheck.setBorder(BorderFactory.createTitledBorder(null, I18n.get("MediaDialog.Label.StateReadcheck"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), new Color(51, 51, 51))); //$NON-NLS-1$
			// The panel is placed in the NORTH region of a BorderLayout, so only the preferred
			// height of 78 is used and the width is stretched to the container.
			panelReadcheck.setPreferredSize(new Dimension(90, 78));
			
			// Horizontal layout: a 9 px inset, then a 79 px fixed label, an 8 px gap and the value
			// component, then a 12 px inset, for a preferred width of 9+79+8+365+12 = 473. The
			// value column can grow up to Short.MAX_VALUE, so extra width goes to it.
			GroupLayout gl_panelReadcheck = new GroupLayout(panelReadcheck);
			gl_panelReadcheck.setHorizontalGroup(
				gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelReadcheck.createSequentialGroup()
						.addGap(9)
						.addGroup(gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_panelReadcheck.createSequentialGroup()
								.addComponent(labelReadcheckState, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
								.addGap(8)
								.addComponent(getReadcheckState(), GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE))
							.addGroup(gl_panelReadcheck.createSequentialGroup()
								.addComponent(labelReadcheckMessage, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
								.addGap(8)
								.addComponent(getReadcheckMessage(), GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)))
						.addGap(12))
			);
			// Vertical layout: an 8 px top gap, then two rows, each holding a label and its value
			// at a fixed 21 px height, separated by the look-and-feel's related-component gap.
			gl_panelReadcheck.setVerticalGroup(
				gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelReadcheck.createSequentialGroup()
						.addGap(8)
						.addGroup(gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
							.addComponent(labelReadcheckState, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
							.addComponent(getReadcheckState(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
							.addComponent(labelReadcheckMessage, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
							.addComponent(getReadcheckMessage(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
			);
			panelReadcheck.setLayout(gl_panelReadcheck);
		}
		return panelReadcheck;
	}

	/**
	 * This method initializes panelButtons	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.CENTER);
			panelButtons = new JPanel();
			// In the SOUTH region only the preferred height counts, so this strip reserves 12 px
			// below the media-actions panel.
			panelButtons.setMinimumSize(new Dimension(12, 12));
			panelButtons.setPreferredSize(new Dimension(12, 12));
			panelButtons.setLayout(flowLayout);
		}
		return panelButtons;
	}

	/**
	 * This method initializes panelCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setLayout(new BorderLayout());
			// The read-check block takes its preferred height at the top and the strip its height
			// at the bottom. The media-actions panel in CENTER receives all the remaining space.
			panelCenter.add(getPanelReadcheck(), BorderLayout.NORTH);
			panelCenter.add(getPanelButtons(), BorderLayout.SOUTH);
			panelCenter.add(getPanelMediaActions(), BorderLayout.CENTER);
		}
		return panelCenter;
	}

	/**
	 * This method initializes panelMediaActions	
	 * 	
	 * @return de.dorrora.sesam.gui.client.MediaDialogPanelMediaActions	
	 */
	public MediaDialogPanelMediaActions getPanelMediaActions() {
		// Created lazily once. customInit, getPanelCenter and getReadCheckTable all go through
		// this getter, so they share one instance.
		if (panelMediaActions == null) {
			panelMediaActions = new MediaDialogPanelMediaActions();
		}
		return panelMediaActions;
	}

	/**
	 * Delegates to the embedded media-actions panel, so callers reach its cached table without
	 * knowing about that panel.
	 */
	public ToolTipSortableTable getReadCheckTable() {
		return getPanelMediaActions().getReadCheckTable();
	}
}  //  @jve:decl-index=0:visual-constraint="25,11"
