/*
 * Filter section whose four check boxes decide which entity kinds stay visible: backup tasks,
 * restore tasks, drives and loaders. The check boxes are created lazily by their getters, laid out
 * in a two-by-two grid by getContentPane, and all wired to the owner's single item listener by
 * initListener. checkFiltered says whether a given entity is hidden, and isActive reports whether
 * any box is cleared. The selection state round-trips through a JSON map keyed backups, restores,
 * drives and loaders, and setFilterValue and getFilterValue use the same four keys.
 */
package de.dorrora.sesam.gui.client.tasks.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class EntityTypeFilter extends AbstractFilter {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2149362653753349797L;

	/**
	 * Component
	 */
	private JCheckBox cbBackups;
	/**
	 * Each check box field stays null until its getter first runs, so code should read the boxes
	 * through the getters, not the fields.
	 */
	private JCheckBox cbRestores;
	private JCheckBox cbDrives;
	private JCheckBox cbLoaders;

	public EntityTypeFilter(AbstractFilterPanel owner){
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#getContentPane()
	 */
	@Override
	protected JPanel getContentPane() {
		JPanel panel = UIFactory.createJPanel();
		GridBagLayout gbl_panel = new GridBagLayout();
		// There are four columns and four rows, each with a trailing zero entry. Indices 0 and 3
		// are 5-pixel margins, and indices 1 and 2 hold the check boxes.
		gbl_panel.columnWidths = new int[] {5, 0, 0, 5, 0};
		gbl_panel.rowHeights = new int[] {5, 0, 0, 5, 0};
		// Columns 1 and 2 split extra width equally. Row 3 takes all extra height, which keeps the
		// check boxes at the top of the panel.
		gbl_panel.columnWeights = new double[] {0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		GridBagConstraints gbc_cbBackups = new GridBagConstraints();
		gbc_cbBackups.fill = GridBagConstraints.BOTH;
		gbc_cbBackups.insets = new Insets(0, 0, 5, 5);
		gbc_cbBackups.gridx = 1;
		gbc_cbBackups.gridy = 1;
		// Grid cells are Backups (1,1), Restores (2,1), Drives (1,2) and Loaders (2,2). Each
		// getter call here also creates its box on first use.
		panel.add(getCbBackups(), gbc_cbBackups);

		GridBagConstraints gbc_cbRestores = new GridBagConstraints();
		gbc_cbRestores.fill = GridBagConstraints.BOTH;
		gbc_cbRestores.insets = new Insets(0, 0, 5, 5);
		gbc_cbRestores.gridx = 2;
		gbc_cbRestores.gridy = 1;
		panel.add(getCbRestores(), gbc_cbRestores);

		GridBagConstraints gbc_cbDrives = new GridBagConstraints();
		gbc_cbDrives.fill = GridBagConstraints.BOTH;
		gbc_cbDrives.insets = new Insets(0, 0, 5, 5);
		gbc_cbDrives.gridx = 1;
		gbc_cbDrives.gridy = 2;
		panel.add(getCbDrives(), gbc_cbDrives);

		GridBagConstraints gbc_cbLoaders = new GridBagConstraints();
		gbc_cbLoaders.fill = GridBagConstraints.BOTH;
		gbc_cbLoaders.insets = new Insets(0, 0, 5, 5);
		gbc_cbLoaders.gridx = 2;
		gbc_cbLoaders.gridy = 2;
		panel.add(getCbLoaders(), gbc_cbLoaders);

		return panel; 
	}

	/**
	 * @return the cbBackups
	 */
	public JCheckBox getCbBackups() {
		// The Backups box is created disabled but selected, so the user cannot clear it in the
		// panel. Only setFilterValue or a persisted configuration can change it.
		if (cbBackups == null) {
			cbBackups = UIFactory.createJCheckBox(I18n.get("Label.Backups")); 
			cbBackups.setEnabled(false);
			cbBackups.setSelected(true);
		}
		return cbBackups;
	}

	/**
	 * @return the cbRestores
	 */
	public JCheckBox getCbRestores() {
		// Every box starts selected, so a new filter hides nothing and isActive returns false.
		if (cbRestores == null) {
			cbRestores = UIFactory.createJCheckBox(I18n.get("Label.Restores")); 
			cbRestores.setSelected(true);
		}
		return cbRestores;
	}

	/**
	 * @return the cbDrives
	 */
	public JCheckBox getCbDrives() {
		if (cbDrives == null) {
			cbDrives = UIFactory.createJCheckBox(I18n.get("Label.Drives")); 
			cbDrives.setSelected(true);
		}
		return cbDrives;
	}

	/**
	 * @return the cbLoaders
	 */
	public JCheckBox getCbLoaders() {
		if (cbLoaders == null) {
			cbLoaders = UIFactory.createJCheckBox(I18n.get("Label.Loaders")); 
			cbLoaders.setSelected(true);
		}
		return cbLoaders;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#initListener()
	 */
	@Override
	protected void initListener() {
		// One listener from the base class is attached to all four boxes. Any selection change
		// fires it, including programmatic ones from setFilterValue or a restored configuration.
		ItemListener listener = getItemListener();
		assert listener != null;

		JCheckBox cb = getCbBackups();
		assert cb != null;
		cb.addItemListener(listener);

		cb = getCbRestores();
		assert cb != null;
		cb.addItemListener(listener);

		cb = getCbDrives();
		assert cb != null;
		cb.addItemListener(listener);

		cb = getCbLoaders();
		assert cb != null;
		cb.addItemListener(listener);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#isHandled(de.dorrora.sesam.model.core.interfaces.IEntity)
	 */
	@Override
	public boolean isHandled(IEntity<?> entity) {
		// Entity kinds other than these four are left to the base class to decide.
		return entity instanceof Tasks ||
				entity instanceof RestoreTasks ||
				entity instanceof HwDrives ||
				entity instanceof HwLoaders ||
				super.isHandled(entity);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#checkFiltered(de.dorrora.sesam.gui.client.LocalDBConns, de.dorrora.sesam.model.core.interfaces.IEntity)
	 */
	@Override
	public boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		// Returning false means the entity is not filtered, so kinds this filter does not handle
		// pass through unchanged.
		if (!isHandled(entity)) {
			return false;
		}
		// With all four boxes cleared, every handled entity is hidden. This includes one accepted
		// only by super.isHandled, which none of the instanceof branches below would match.
		if (!getCbBackups().isSelected() &&
				!getCbRestores().isSelected() &&
				!getCbDrives().isSelected() &&
				!getCbLoaders().isSelected()) {
			return true;
		}
		// Example: with Restores cleared and the others selected, a RestoreTasks entity returns
		// true and a Tasks entity returns false. An entity accepted only by super.isHandled
		// matches no branch here and stays false.
		boolean filtered = false;
		if (entity instanceof Tasks) {
			if (!getCbBackups().isSelected()) {
				filtered = true;
			}
		} else if (entity instanceof RestoreTasks) {
			if (!getCbRestores().isSelected()) {
				filtered = true;
			}
		} else if (entity instanceof HwDrives) {
			if (!getCbDrives().isSelected()) {
				filtered = true;
			}
		} else if (entity instanceof HwLoaders) {
			if (!getCbLoaders().isSelected()) {
				filtered = true;
			}
		}
		return filtered;
	}

	@Override
	public boolean isActive() {
		// The filter is active as soon as any one box is cleared. With all four selected, as they
		// are by default, it reports inactive.
		return 
				!getCbBackups().isSelected() ||
				!getCbRestores().isSelected() ||
				!getCbDrives().isSelected() ||
				!getCbLoaders().isSelected();
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#getFilterConfigurationForPersistance()
	 */
	@Override
	public String getFilterConfigurationForPersistance() {
		// These keys must match those read in setFilterConfigurationFromPersistance and those
		// matched by setFilterValue and getFilterValue.
		Map<String, Boolean> config = new HashMap<>();
		config.put("backups", getCbBackups().isSelected());
		config.put("restores", getCbRestores().isSelected());
		config.put("drives", getCbDrives().isSelected());
		config.put("loaders", getCbLoaders().isSelected());
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (IOException ex) {
			s = null;
		}
		// A serialization failure or a blank result yields null instead of a string.
		return StringUtils.isNotBlank(s) ? s : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#setFilterConfigurationFromPersistance(java.lang.String)
	 */
	@Override
	public void setFilterConfigurationFromPersistance(String value) {
		// The base class receives the raw value before the JSON map is read.
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Boolean> config = null;
		try {
			// A raw Map class is passed to the reader. Below, Boolean.TRUE.equals treats a missing
			// key, a non-Boolean value or false as cleared.
			config = JsonUtil.read(value, Map.class);
		} catch (IOException ex) {
			config = null;
		}
		// If reading fails, the current selections stay as they are. Example: a map with backups
		// true and drives false selects Backups and clears Restores, Drives and Loaders.
		if (config != null) {
			getCbBackups().setSelected(Boolean.TRUE.equals(config.get("backups")));
			getCbRestores().setSelected(Boolean.TRUE.equals(config.get("restores")));
			getCbDrives().setSelected(Boolean.TRUE.equals(config.get("drives")));
			getCbLoaders().setSelected(Boolean.TRUE.equals(config.get("loaders")));
		}
	}

	public void setFilterValue(String filter, Object value) {
		assert StringUtils.isNotBlank(filter);
		// A null value leaves every box unchanged, while a non-Boolean value or false clears the
		// named box. Names are matched case-sensitively, and unknown names change nothing.
		if (value == null) {
			return;
		}
		if (Strings.CS.equals("backups", filter)) { 
			getCbBackups().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("restores", filter)) { 
			getCbRestores().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("drives", filter)) { 
			getCbDrives().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("loaders", filter)) { 
			getCbLoaders().setSelected(Boolean.TRUE.equals(value));
		}
	}

	public Object getFilterValue(String filter) {
		assert StringUtils.isNotBlank(filter);
		// Returns null for an unknown name, otherwise a Boolean with the named box's selection.
		Object value = null;
		if (Strings.CS.equals("backups", filter)) { 
			value = Boolean.TRUE.equals(getCbBackups().isSelected());
		}
		if (Strings.CS.equals("restores", filter)) { 
			value = Boolean.TRUE.equals(getCbRestores().isSelected());
		}
		if (Strings.CS.equals("drives", filter)) { 
			value = Boolean.TRUE.equals(getCbDrives().isSelected());
		}
		if (Strings.CS.equals("loaders", filter)) { 
			value = Boolean.TRUE.equals(getCbLoaders().isSelected());
		}
		return value;
	}

}
