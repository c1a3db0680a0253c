/*
 * Describes one printable output column. It holds the property path read from result objects, the
 * header labels, the names a user may type to select it, the converter that turns values into
 * text, and whether the column may be hidden when empty. Instances are created through Builder,
 * and the constructor works out the selectable names and the localized header once. Equality and
 * hashing use only fieldName, so two columns with the same field act as the same map key or list
 * element.
 */
package de.dorrora.sesam.cli.server.util.output;

import de.dorrora.sesam.cli.server.converter.CliOutputConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputNoConverter;
import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

@Getter
public class CliOutputColumn {

    /**
     * Shared no-op converter. It is the builder default and stands in for length-reducing
     * converters when full values are wanted.
     */
    public static final CliOutputConverter DEFAULT_CONVERTER = new CliOutputNoConverter();

    private String fieldName;
    private String defaultHeader;
    /**
     * Names accepted when matching user-requested columns; the constructor fills this list once.
     */
    private List<String> mappedByNames = new ArrayList<>();
    private CliOutputConverter converter;
    private String i18nHeader;
    /**
     * When true, the writer leaves the column out if any object yields null or empty text for it.
     */
    private boolean optional;

    private CliOutputColumn(final String fieldName,
                            final String headerKey,
                            final String defaultHeader,
                            final List<String> mappedByNames,
                            final CliOutputConverter converter,
                            final boolean optional) {
        this.fieldName = fieldName;
        this.defaultHeader = defaultHeader;
        setMappedByNames(mappedByNames, headerKey);
        this.converter = converter;
        this.optional = optional;
    }

    /**
     * Selection names are the explicit mapped names, or fieldName when none were given, followed
     * by defaultHeader if it is set. Example: field name with default header Name gives [name,
     * Name]. A non-blank localized text for headerKey is also added and kept as i18nHeader.
     */
    private void setMappedByNames(final List<String> mappedBy, final String headerKey) {
        if (mappedBy == null) {
            if (defaultHeader != null) {
                mappedByNames.add(fieldName);
                mappedByNames.add(defaultHeader);
            } else {
                mappedByNames.add(fieldName);
            }
        } else {
            if (defaultHeader != null) {
                mappedByNames.addAll(mappedBy);
                mappedByNames.add(defaultHeader);
            } else {
                mappedByNames.addAll(mappedBy);
            }
        }
        if (headerKey != null) {
            String headerValue = I18n.get(headerKey);
            if (StringUtils.isNotBlank(headerValue)) {
                mappedByNames.add(headerValue);
                i18nHeader = headerValue;
            }

        }
    }

    public static Builder builder() {
            return new Builder();
        }


    public static class Builder {
        private String fieldName;
        private String headerKey;
        private String defaultHeader;
        private List<String> mappedByNames;
        /**
         * Columns built without setConverter get DEFAULT_CONVERTER.
         */
        private CliOutputConverter converter = DEFAULT_CONVERTER;
        private boolean optional;

        public Builder setFieldName(final String fieldName) {
            this.fieldName = fieldName;
            return this;
        }

        public Builder setHeaderKey(final String headerKey) {
            this.headerKey = headerKey;
            return this;
        }

        public Builder setDefaultHeader(final String defaultHeader) {
            this.defaultHeader = defaultHeader;
            return this;
        }

        public Builder setMappedByNames(final String... mappedByNames) {
            // Arrays.asList gives a fixed-size view; the constructor copies its entries into the
            // column's own list.
            this.mappedByNames = Arrays.asList(mappedByNames);
            return this;
        }

        public Builder setConverter(final CliOutputConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setOptional(final boolean optional) {
            this.optional = optional;
            return this;
        }

        public CliOutputColumn build() {
            return new CliOutputColumn(fieldName, headerKey, defaultHeader, mappedByNames, converter, optional);
        }
    }

    @Override
    @SuppressWarnings("nls")
    public boolean equals(final Object o) {
        // Compares fieldName only; headers, converter and the optional flag are ignored.
        if (o == this) {
            return true;
        }
        if (!(o instanceof CliOutputColumn)) return false;
        final CliOutputColumn other = (CliOutputColumn) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$fieldName = this.getFieldName();
        final Object other$fieldName = other.getFieldName();
        if (this$fieldName == null ? other$fieldName != null : !this$fieldName.equals(other$fieldName)) return false;
        return true;
    }

    /**
     * equals also asks the other object's canEqual, so a subclass that overrides it can refuse
     * equality in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CliOutputColumn;
    }

    @Override
    @SuppressWarnings("nls")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $fieldName = this.getFieldName();
        result = result * PRIME + ($fieldName == null ? 43 : $fieldName.hashCode());
        return result;
    }
}
