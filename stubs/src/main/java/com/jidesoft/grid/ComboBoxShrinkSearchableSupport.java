// Stand-in for JIDE's commercial com.jidesoft.grid.ComboBoxShrinkSearchableSupport: while the user types to search a combo
// box, its list shows only the matching items. The combo box model is wrapped in a filterable combo box model for this.
package com.jidesoft.grid;

import com.jidesoft.combobox.FilterableComboBoxModel;
import com.jidesoft.swing.Searchable;

import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Wraps the combo box model in a filterable model on construction and each model change, the
 * wrapping flag blocking re-entry from setModel; each search-text change filters items by a regex
 * from the searchable's case, wildcard and from-start settings, empty text clearing it.
 */
public class ComboBoxShrinkSearchableSupport {

    protected final Searchable _searchable;
    private boolean wrapping;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ComboBoxShrinkSearchableSupport(Searchable searchable) {
        _searchable = searchable;
        JComboBox combo = (JComboBox) searchable.getComponent();
        wrap(combo);
        combo.addPropertyChangeListener("model", e -> wrap(combo));
        searchable.addPropertyChangeListener(e -> {
            if (Searchable.PROPERTY_SEARCH_TEXT.equals(e.getPropertyName())) {
                shrink(combo, (String) e.getNewValue());
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void wrap(JComboBox combo) {
        if (wrapping || combo.getModel() instanceof FilterableComboBoxModel) {
            return;
        }
        wrapping = true;
        try {
            combo.setModel(createFilterableComboBoxModel(combo.getModel()));
        }
        finally {
            wrapping = false;
        }
    }

    @SuppressWarnings("rawtypes")
    protected FilterableComboBoxModel createFilterableComboBoxModel(ComboBoxModel comboBoxModel) {
        return new FilterableComboBoxModel<>(comboBoxModel);
    }

    @SuppressWarnings("rawtypes")
    private void shrink(JComboBox combo, String text) {
        if (combo.getModel() instanceof FilterableComboBoxModel) {
            ((FilterableComboBoxModel<?>) combo.getModel()).setFilter(text == null || text.isEmpty() ? null : o -> matches(o, text));
        }
    }

    /** Whether the item's text contains (or starts with) the searched text, with * and ? as wildcards when enabled. */
    protected boolean matches(Object item, String text) {
        String s = _searchable.convertToString(item);
        if (s == null) {
            return false;
        }
        boolean cs = _searchable.isCaseSensitive();
        String pattern = _searchable.isWildcardEnabled() ? wildcard(text) : Pattern.quote(text);
        pattern = (_searchable.isFromStart() ? "" : ".*") + pattern + ".*";
        return Pattern.compile(pattern, cs ? Pattern.DOTALL : Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(s).matches();
    }

    static String wildcard(String text) {
        StringBuilder b = new StringBuilder();
        for (String part : text.split("((?<=[*?])|(?=[*?]))")) {
            b.append("*".equals(part) ? ".*" : "?".equals(part) ? "." : Pattern.quote(part));
        }
        return b.toString();
    }
}
