/*
 * Supplies cell values, entity updates and tooltips for one component topology row, dispatching on
 * whether the entity is a Locations or a Clients. The value and setter methods call the superclass
 * first and then replace its result for those two entity types, so the superclass result survives
 * only for other entities. Column indices match the model's getColumnClass and its converters.
 * Custom properties ending in ".Overwrite" take precedence over the computed update state and
 * message in both the cell value and the tooltip.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import com.jidesoft.converter.ObjectConverterManager;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableRowData;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.UpdateMode;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import java.awt.Color;

import org.apache.commons.lang3.StringUtils;

public class ComponentTopologyTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractTopologyComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = -6401432399050421470L;

	public ComponentTopologyTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

	@Override
	protected int getNameColumnIndex() {
		return 0;
	}

	@Override
	protected int getLocationColumnIndex() {
		// Column 2 is the location column for this table.
		return 2;
	}

	@Override
	protected Object getValueFromEntityAt(IEntity<?> entity, int columnIndex) {
		// The type check uses getEntity(), not the entity parameter. For Locations or Clients, any
		// column without a case, such as 0 to 2 for Clients, ends up null here, because the
		// superclass value is overwritten.
		Object value = super.getValueFromEntityAt(entity, columnIndex);
		if (getEntity() instanceof Locations) {
			value = getValueFromLocationsEntityAt((Locations) getEntity(), columnIndex);
		} else if (getEntity() instanceof Clients) {
			value = getValueFromClientsEntityAt((Clients) getEntity(), columnIndex);
		}
		return value;
	}

	/**
	 * Only columns 10, 11, 15 and 16 have values for a location; every other column returns null.
	 */
	protected Object getValueFromLocationsEntityAt(Locations entity, int columnIndex) {
		Object value = null;
		assert entity != null;
		switch (columnIndex) {
			case 10:
				value = entity.getSepcomment();
				break;
			case 11:
				value = entity.getUsercomment();
				break;
			case 15:
				value = entity.getOsUser();
				break;
			case 16:
				// the password itself is never shown, only a mask
				if (StringUtils.isNotEmpty(entity.getOsPassword()))
					value = StringUtils.repeat('\u2022', 5);
				break;
		}
		return value;
	}

	protected Object getValueFromClientsEntityAt(Clients entity, int columnIndex) {
		Object value = null;
		assert entity != null;
		switch (columnIndex) {
			case 3:
				// A null operating system leaves the cell null rather than failing on
				// getDisplayLabel.
				if (entity.getOperSystem() != null) value = entity.getOperSystem().getDisplayLabel();
				break;
			case 4:
				value = entity.getNetProt();
				break;
			case 5:
				value = entity.getMacAddress();
				break;
			case 6:
				value = entity.getAccessmode();
				break;
			case 7:
				value = entity.getAccessState();
				break;
			case 8:
				value = entity.getAccessTime();
				break;
			case 9:
				value = entity.getAccessSuccess();
				break;
			case 10:
				value = entity.getMsg();
				break;
			case 11:
				value = entity.getUsercomment();
				break;
			case 12:
				// True only when exec equals 0L. A null exec gives false, and so does 1, which
				// fits the Boolean class of column 12.
				value = Long.valueOf(0L).equals(entity.getExec());
				break;
			case 13:
				value = entity.getWolFlag();
				break;
			case 14:
				value = entity.getUpdateMode();
				break;
			case 15:
				value = entity.getOsUser();
				break;
			case 16:
				// Same mask as for locations: five bullets whatever the real length, and null when
				// the OS password is null or empty.
				if (StringUtils.isNotEmpty(entity.getOsPassword()))
					value = StringUtils.repeat('\u2022', 5);
				break;
			case 17:
				value = entity.getUserName();
				break;
			case 18:
				// The login password is masked the same way, so its length is never shown either.
				if (StringUtils.isNotEmpty(entity.getPassword()))
					value = StringUtils.repeat('\u2022', 5);
				break;
			case 19:
				value = entity.getAccessOptions();
				break;
			case 20:
				value = entity.getStpdPort();
				break;
			case 21:
				value = entity.getStpdOptions();
				break;
			case 22:
				value = entity.getStpdHttpPort();
				break;
			case 23:
				value = entity.getStpdHttpOptions();
				break;
			case 24:
				value = entity.getStpdHttpsPort();
				break;
			case 25:
				value = entity.getStpdHttpsOptions();
				break;
			case 26:
				value = entity.getSshdPort();
				break;
			case 27:
				value = entity.getSshdOptions();
				break;
			case 28:
				value = entity.getSbcVersion();
				break;
			case 29:
				value = entity.getJarVersion();
				break;
			case 30:
				value = entity.getJarVersionNumber();
				break;
			case 31:
				value = entity.getJarAvailableVersion();
				break;
			case 32:
				value = entity.getJarAvailableNumber();
				break;
			case 33:
				value = entity.getJarUpdateDate();
				break;
			case 34:
				// Unlike the other columns, this one is never null: a missing version becomes the
				// empty string.
				value = entity.getSesamVersion() != null ? entity.getSesamVersion().toString() : "";
				break;
			case 35:
				value = entity.getAvailableVersion();
				break;
			case 36:
				value = entity.getVersionNumber();
				break;
			case 37:
				value = entity.getAvailableNumber();
				break;
			case 38:
				value = entity.getServicepackVersionNumber();
				break;
			case 39:
				value = entity.getServicepackAvailableNumber();
				break;
			case 40:
				value = entity.getGenPack();
				break;
			case 41:
				value = entity.getInstallationDate();
				break;
			case 42:
				value = entity.getServicepackGenPack();
				break;
			case 43:
				value = entity.getServicepackDate();
				break;
			case 44:
				value = entity.getUpdateDate();
				break;
			case 45:
				// The override property wins whenever it is non-null; only then is the computed
				// state used. The tooltip for column 45 keeps the same precedence.
				value = getCustomProperty("Property.Clients.UpdateState.Overwrite");
				if (value == null)
					value = entity.getComputedUpdateState();
				break;
			case 46:
				// The fallback runs in three steps: the override property, then the computed
				// message, then the stored update message. For example, with no override and a
				// computed message of only spaces, the stored message is shown. The cast assumes
				// the override property holds a String.
				value = getCustomProperty("Property.Clients.UpdateMessage.Overwrite");
				if (value == null)
					value = entity.getComputedUpdateMessage();
				if (StringUtils.isBlank((String) value))
					value = entity.getUpdateMessage();
				break;
			case 47:
				value = entity.getModuleVersions();
				break;
			case 48:
				value = entity.getExcludeType();
				break;
			case 49:
				value = entity.getHwPlatform();
				break;
			case 50:
				value = entity.getCores();
				break;
			case 51:
				value = entity.getDataMover();
				break;
			case 52:
				value = entity.getVmHost();
				break;
			case 53:
				value = entity.getVmName();
				break;
			case 54:
				value = entity.getVmServerType();
				break;
			case 55:
				value = entity.getLicenseLevel();
				break;
		}
		return value;
	}

	@Override
	protected boolean setValueForEntityAt(IEntity<?> entity, Object aValue, int columnIndex) {
		// As with values, the superclass's changed flag is discarded for Locations and Clients and
		// replaced by the type-specific result.
		boolean changed = super.setValueForEntityAt(entity, aValue, columnIndex);
		if (getEntity() instanceof Locations) {
			changed = setValueForLocationsEntityAt((Locations) getEntity(), aValue, columnIndex);
		} else if (getEntity() instanceof Clients) {
			changed = setValueForClientsEntityAt((Clients) getEntity(), aValue, columnIndex);
		}
		return changed;
	}

	/**
	 * No location column is written back to the entity; this always reports no change.
	 */
	protected boolean setValueForLocationsEntityAt(Locations entity, Object aValue, int columnIndex) {
		boolean changed = false;
		assert entity != null;
		return changed;
	}

	protected boolean setValueForClientsEntityAt(Clients entity, Object aValue, int columnIndex) {
		assert entity != null;
		boolean changed = false;
		switch (columnIndex) {
			case 14: // update mode
				// This is true only when the new value differs from the current one, with null
				// handled on both sides. Null to null, or equal modes, leave the entity untouched
				// and return false. A non-UpdateMode value fails the cast.
				if (aValue == null && entity.getUpdateMode() != null || aValue != null && !aValue.equals(entity.getUpdateMode())) {
					entity.setUpdateMode((UpdateMode) aValue);
					// This is simply true.
					changed = changed | true;
				}
				break;
			default:
				break;
		}
		return changed;
	}

	@Override
	public String getTooltipAt(int columnIndex) {
		StringBuilder sb = new StringBuilder();
		if (getEntity() instanceof Clients) {
			Clients clients = (Clients) getEntity();
			// This is the state color for key "X" in the default mode, used only to color ERROR
			// text in the column 45 tooltip, though it is looked up for every column.
			Color color = StateColorUtils.getStateColor("X", StateColorModes.DEFAULT);
			switch (columnIndex) {
			case 36:
				if (StringUtils.isNotBlank(clients.getGenPack())) {
					// The number is formatted with the column's own class and converter context
					// (taken at row 0), so the tooltip matches the cell text, and the gen pack
					// follows on a new line.
					sb.append(ObjectConverterManager.toString(clients.getVersionNumber(), getTableModel().getColumnClass(columnIndex), getTableModel().getConverterContextAt(0, columnIndex)));
					sb.append("<br>");
					sb.append(clients.getGenPack());
				}
				break;
			case 38:
				if (StringUtils.isNotBlank(clients.getServicepackGenPack())) {
					sb.append(ObjectConverterManager.toString(clients.getServicepackVersionNumber(), getTableModel().getColumnClass(columnIndex), getTableModel().getConverterContextAt(0, columnIndex)));
					sb.append("<br>");
					sb.append(clients.getServicepackGenPack());
				}
				break;
			case 45:
				// The state uses the same override precedence as the cell value, but the message
				// below comes only from the computed update message, not from the override
				// property or the stored message.
				UpdateState updateState = (UpdateState) getCustomProperty("Property.Clients.UpdateState.Overwrite");
				if(updateState == null) {
					updateState = clients.getComputedUpdateState();
				}
				// A null or NONE state adds nothing, so the tooltip falls back to the superclass
				// one.
				if(updateState != null && !UpdateState.NONE.equals(updateState)) {
					if(UpdateState.ERROR.equals(updateState))
						sb.append(HtmlUtils.span(I18n.get("UpdateState.Label." + updateState.name()),null,color));
					else
						sb.append(I18n.get("UpdateState.Label." + updateState.name()));

					String updateMessage = clients.getComputedUpdateMessage();
					if(StringUtils.isNotBlank(updateMessage)) {
						sb.append("<br>");
						if(UpdateState.ERROR.equals(updateState))
							sb.append(HtmlUtils.span(updateMessage,null,color));
						else
							sb.append(updateMessage);
					}
				}
				break;
			}
		}
		// Any collected text is wrapped as an HTML body; an empty builder, whether for another
		// column, another entity type or an empty gen pack, defers to super.
		return sb.length() > 0? HtmlUtils.wrapBody(sb.toString(), true) : super.getTooltipAt(columnIndex);
	}
}
