package de.dorrora.sesam.buffer.core.browser;

import static de.dorrora.sesam.common.text.TextUtils.normalizeSpecial;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferItemFilterDelegate;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.filter.BrowserFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Applies the virtual machine property filters of a browser filter (datacenter, host system, data
 * store, folder, virtual application, power state, operating system and tags) to browse results.
 * Each regular expression is matched against the item's property of that name; an item that does
 * not carry the property is not restricted by that filter.
 */
public class BrowserItemFilterDelegate implements IBufferItemFilterDelegate {

	@Override
	public List<LisInfo> filterItems(final List<LisInfo> items, final BrowserFilter filter) {
		if (CollectionUtils.isEmpty(items) || filter == null) {
			return items;
		}

		// item property -> regular expression
		final Map<String, String> filters = new LinkedHashMap<>();
		putFilter(filters, "datacenter", filter.getVmDatacenterRegexIncludeFilter());
		putFilter(filters, "hostSystem", filter.getVmHostSystemRegexIncludeFilter());
		putFilter(filters, "datastores", filter.getVmDatastoreRegexIncludeFilter());
		putFilter(filters, "folder", filter.getVmFolderRegexIncludeFilter());
		putFilter(filters, "vapp", filter.getVmVirtualAppRegexIncludeFilter());
		putFilter(filters, "powerState", filter.getVmPowerStateRegexIncludeFilter());
		putFilter(filters, "guest_os", filter.getVmOperSystemRegexIncludeFilter());
		putFilter(filters, "tags", filter.getVmTagRegexIncludeFilter());

		if (filters.isEmpty()) {
			return items;
		}

		return items.stream().filter(i -> matches(i, filters)).collect(Collectors.toList());
	}

	private static void putFilter(final Map<String, String> filters, final String property, final String regex) {
		final String normalized = StringUtils.trim(Strings.CS.removeStart(Strings.CS.removeEnd(normalizeSpecial(regex), "'"), "'"));
		if (StringUtils.isNotBlank(normalized)) {
			filters.put(property, normalized);
		}
	}

	private static boolean matches(final LisInfo item, final Map<String, String> filters) {
		final List<LisInfoKeyValuePair> pairs = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(item.getKeyValuePairs())) {
			pairs.addAll(item.getKeyValuePairs());
		}
		if (CollectionUtils.isNotEmpty(item.getAttributesAsKeyValuePairs())) {
			pairs.addAll(item.getAttributesAsKeyValuePairs());
		}
		for (final Map.Entry<String, String> f : filters.entrySet()) {
			final List<String> values = pairs.stream()
					.filter(p -> Strings.CI.equals(p.getKey(), f.getKey()))
					.map(LisInfoKeyValuePair::getValue)
					.collect(Collectors.toList());
			if (values.isEmpty()) {
				continue;
			}
			// A list value ("a,b") matches when the whole value or one of its elements matches.
			final boolean matched = values.stream().anyMatch(v -> StringUtils.isNotBlank(v)
					&& (v.matches(f.getValue()) || List.of(StringUtils.split(v, ',')).stream()
							.anyMatch(e -> StringUtils.trim(e).matches(f.getValue()))));
			if (!matched) {
				return false;
			}
		}
		return true;
	}
}
