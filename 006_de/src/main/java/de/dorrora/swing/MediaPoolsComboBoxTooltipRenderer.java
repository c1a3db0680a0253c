/*
 * Supplies tooltips for a combo box of media pools, showing each pool's retention period and the
 * date it would end if counted from today. The rendered label is matched against the display
 * labels of the parent combo box's items, and the first match provides the retention days. Results
 * are cached by the label's hash code until clear() is called. Exactly one of the two parent kinds
 * is set, depending on the constructor used.
 */
package de.dorrora.swing;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.interfaces.ITooltipProvider;
import de.dorrora.swing.table.renderers.MarkableCBCellRenderer;

import java.awt.Component;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.swing.JList;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MediaPoolsComboBoxTooltipRenderer extends MarkableCBCellRenderer<Object> implements ITooltipProvider<String> {

	private static final long serialVersionUID = -5641588301232662653L;

	private final SepComboBox<MediaPools> parentOld;
	private final SepComboBoxNew<MediaPools> parent;

	/**
	 * Keyed by label.hashCode(), not by the label itself; only non-blank tooltips are stored,
	 * trimmed.
	 */
	private final Map<Integer, String> tooltipCache = new HashMap<>();

	public MediaPoolsComboBoxTooltipRenderer(SepComboBoxNew<MediaPools> parent) {
		assert parent != null;
		this.parent = parent;
		this.parentOld = null;

	}

	public MediaPoolsComboBoxTooltipRenderer(SepComboBox<MediaPools> parent) {
		assert parent != null;
		this.parent = null;
		this.parentOld = parent;
	}

	/**
	 * Cached tooltips survive item changes, so this must be called when pool retention values or
	 * labels change.
	 */
	public final void clear() {
		tooltipCache.clear();
	}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {
		final Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// The label comes from the text the superclass renderer just set, so it must run after
		// super.getListCellRendererComponent.
		final String label = getText();
		if (StringUtils.isNotBlank(label)) {
			final Integer k = label.hashCode();
			String tooltip = tooltipCache.get(k);
			if (StringUtils.isBlank(tooltip)) { // if null and empty computed all over
				tooltip = computeTooltip(label);
				if (StringUtils.isNotBlank(tooltip)) {
					tooltipCache.put(k, StringUtils.trim(tooltip));
				}
			}
			// The tooltip is set on the whole list, not the cell; a blank label leaves the list
			// tooltip unchanged.
			list.setToolTipText(StringUtils.isNotBlank(tooltip) ? tooltip : null);
		}

		return c;
	}

	@Override
	public final String computeTooltip(final String label) {
		if (StringUtils.isBlank(label)) {
			return null;
		}
		final List<MediaPools> pools = parent != null ? parent.getItems() : parentOld != null ? parentOld.getItems() : null;
		MediaPools pool = null;
		if (CollectionUtils.isNotEmpty(pools)) {
			// Case-sensitive comparison on display labels; null items are skipped and the first
			// match wins.
			final Optional<MediaPools> candidate = pools.stream().filter(Objects::nonNull)
					.filter(p -> Strings.CS.equals(p.getDisplayLabel(), label)).findFirst();
			pool = candidate.orElse(null);
		}
		
		// With getEol() of 30, the message receives 30 and today plus 30 days.
		return pool != null ? I18n.get("Tooltip.MediaPoolRetentionTime", pool.getEol(), LocalDate.now().plusDays(pool.getEol().longValue())) : null;
	}
}
