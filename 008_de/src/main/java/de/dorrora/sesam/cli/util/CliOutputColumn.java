package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.cli.converter.CliOutputConverter;
import de.dorrora.sesam.cli.converter.CliOutputNoConverter;
import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is responsible for the output of the CUI module, especially the list command.
 *
 * <p>
 * It contains the <b>original name of the field</b> of the object that needs to be listed,
 * and also contains the <b>display name</b> which would be listed as a header, and also keeps <b>information about output format</b>
 * </p>
 *
 */
public class CliOutputColumn {

    private static final CliOutputConverter DEFAULT_CONVERTER = new CliOutputNoConverter();

    private String fieldName;
    private String defaultHeader;
    private List<String> mappedByNames = new ArrayList<>();
    private CliOutputConverter converter;
    private String i18nHeader;
    private boolean optional;

    /**
     *
     * @param fieldName
     *            internal name, e.g. id, creatorId, etc.
     * @param headerKey
     *            header key
     * @param defaultHeader
     *            header value if resource bundle does not contain specified
     *            headerKey
     * @param mappedBy
     *            array of valid names(by which you can address a column).
     *            Column can be address by internal name or table name. Column
     *            name is keys for resource bundle.
     * @param converter
     *            converter for field
     * @param optional
     *            whether column is permitted to be empty
     */
    private CliOutputColumn(String fieldName, String headerKey, String defaultHeader, List<String> mappedBy,
                            CliOutputConverter converter, boolean optional) {
        this.fieldName = fieldName;
        this.defaultHeader = defaultHeader;
        // Must follow the defaultHeader assignment, because the mapped names are built from
        // fieldName and defaultHeader.
        setMappedByNames(mappedBy, headerKey);
        this.converter = converter;
        this.optional = optional;
    }

    private void setMappedByNames(List<String> mappedBy, String headerKey) {
        // Explicit names replace fieldName, which is added only when none were set. defaultHeader
        // and then a non-blank translated header are appended after these names.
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
            // i18nHeader stays null when the translation is blank, so headers fall back to
            // defaultHeader and then to fieldName.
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

    public String getFieldName() {
        return fieldName;
    }

    public String getDefaultHeader() {
        return defaultHeader;
    }

    /**
     * Returns the live list, so changes to it affect how the writer matches requested columns.
     */
    public List<String> getMappedByNames() {
        return mappedByNames;
    }

    public CliOutputConverter getConverter() {
        return converter;
    }

    public String getI18nHeader() {
        return i18nHeader;
    }

    public boolean isOptional() {
        return optional;
    }

    public static class Builder {

        private String fieldName;
        private String headerKey;
        private String defaultHeader;
        private List<String> mappedByNames;
        /**
         * Columns built without setConverter use DEFAULT_CONVERTER.
         */
        private CliOutputConverter converter = DEFAULT_CONVERTER;
        private boolean optional;

        public Builder setFieldName(String fieldName) {
            this.fieldName = fieldName;
            return this;
        }

        public Builder setHeaderKey(String headerKey) {
            this.headerKey = headerKey;
            return this;
        }

        public Builder setDefaultHeader(String defaultHeader) {
            this.defaultHeader = defaultHeader;
            return this;
        }

        public Builder setMappedByNames(String... mappedBy) {
            // Arrays.asList wraps the varargs array. The constructor copies the names into its own
            // list.
            this.mappedByNames = Arrays.asList(mappedBy);
            return this;
        }

        public Builder setConverter(CliOutputConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setOptional(boolean optional) {
            this.optional = optional;
            return this;
        }

        public CliOutputColumn build() {
            return new CliOutputColumn(
                this.fieldName,
                this.headerKey,
                this.defaultHeader,
                this.mappedByNames,
                this.converter,
                this.optional
            );
        }
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Equality and hashCode use fieldName only, so columns with the same field but different
        // headers or converters are equal.
        if (!(o instanceof CliOutputColumn)) return false;
        CliOutputColumn other = (CliOutputColumn) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$fieldName = this.getFieldName();
        Object other$fieldName = other.getFieldName();
        if (this$fieldName == null ? other$fieldName != null : !this$fieldName.equals(other$fieldName)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CliOutputColumn;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $fieldName = this.getFieldName();
        result = result * PRIME + ($fieldName == null ? 43 : $fieldName.hashCode());
        return result;
    }
}
