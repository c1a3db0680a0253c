/*
 * Shows three checkboxes in a titled grid for the filter bar: select all events, select all types,
 * and an external filter box. Each getter builds its box on the first call, with a small font and
 * a localized label, and returns that same box afterwards. The constructor's initialize call adds
 * them in this order, which fixes their order from top to bottom. The getters are package-private,
 * so other classes of this package read and wire up the boxes.
 */
package de.dorrora.sesam.gui.client.status.filterbar;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel with the select-all and external checkboxes of the filter bar.
 *
 */
public class PanelSelectVE extends JPanel {
	private static final long serialVersionUID = 1L;
	private JCheckBox cbSelectAllEvents = null;
	private JCheckBox cbSelectAllTypes = null;
	private JCheckBox cbExternal = null;

	/**
	 * This is the default constructor
	 */
	public PanelSelectVE() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridLayout gridLayout = new GridLayout();
		// Columns stay at the default of zero, so GridLayout works them out from the component
		// count: three boxes in three rows give one column.
		gridLayout.setRows(3);
		this.setLayout(gridLayout);
		this.setSize(98, 80);
		this.setPreferredSize(new Dimension(98, 80));
		this.setBorder(BorderFactory.createTitledBorder(null, I18n
				.get("PanelResultTypes.Border.Select"),
				TitledBorder.CENTER,
				TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
						SepFont.DEFAULT_STYLE, SepFont.SIZE_9), new Color(51,
						51, 51)));
		this.add(getCbSelectAllEvents(), null);
		this.add(getCbSelectAllTypes(), null);
		this.add(getCbExternal(), null);
	}

	/**
	 * This method initializes cbSelectAllEvents
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCbSelectAllEvents() {
		// Built only on the first call; initialize makes that call, so later callers get the box
		// already shown in the panel.
		if (cbSelectAllEvents == null) {
			cbSelectAllEvents = new JCheckBox();
			cbSelectAllEvents.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbSelectAllEvents.setText(I18n.get("PanelResultTypes.CbAllEvents"));
		}
		return cbSelectAllEvents;
	}

	/**
	 * This method initializes cbSelectAllTypes
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCbSelectAllTypes() {
			if (cbSelectAllTypes == null) {
				cbSelectAllTypes = new JCheckBox();
				cbSelectAllTypes.setFont(new Font(SepFont.DEFAULT_NAME,
						SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
				cbSelectAllTypes.setText(I18n.get("PanelResultTypes.CbAllTypes"));
			}
		return cbSelectAllTypes;
	}

	JCheckBox getCbExternal() {
		if (cbExternal == null) {
			cbExternal = new JCheckBox();
			cbExternal.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbExternal.setText(I18n.get("ExtraFilterString.RExtern"));
		}
		return cbExternal;
	}

}
