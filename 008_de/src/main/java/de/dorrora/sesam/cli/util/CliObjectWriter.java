package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.cli.param.ListParameter;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.type.OutputFormat;

import java.beans.PropertyDescriptor;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A class which services the writing of objects to the screen for the CUI related output options.
 */
public class CliObjectWriter {

    /**
     * Replacement text for null values
     */
    public static final String NULL_VALUE = "NULL";

    private static final String NAME_VALUE_DELIM = "=";
    private static final String EMPTY_RESULT_SET = "Empty result. No objects found.";
    private static final String SPACE = " ";
    private static final String TAB   = "\t";
    private static final String CR    = "\r";
    private static final String LF    = "\n";
    private static final String NULL  = "\0";

    private List<CliOutputColumn> fields;
    private CliRequestExecutor executor;
    private Map<ObjectColumnTuple, String> objectsFieldsValue = new HashMap<>();


    /**
     * Constructor of class.
     *
     * @param fields List of {@link CliOutputColumn}. Each {@link CliOutputColumn} is describing a property of the objects for output.
     *               Every property should be in it, even if there are not been printed.
     *               They might still be used to filter or sort elements.
     * @param executor an Executor which serves error printing
     */

    /**
     * The form of the older CLI generation (006 cli.param classes): the columns are the bean
     * properties of the model class that its output rules (CliOutputRule by property name) name,
     * in the order of their positions, with the rule's name as header and its converter; rules
     * marked ignore are left out. Without rules every property of the class is a column, by name.
     */
    public CliObjectWriter(Class<?> base, Map<String, CliOutputRule> fieldRules, CliRequestExecutor executor) {
        this(columnsOf(base, fieldRules), executor);
    }

    public CliObjectWriter(Class<?> base, Map<String, CliOutputRule> fieldRules) {
        this(base, fieldRules, null);
    }

    private static List<CliOutputColumn> columnsOf(Class<?> base, Map<String, CliOutputRule> fieldRules) {
        List<CliOutputColumn> columns = new ArrayList<>();
        if (fieldRules == null) {
            for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(base)) {
                if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
                    columns.add(CliOutputColumn.builder().setFieldName(pd.getName()).setDefaultHeader(pd.getName()).build());
                }
            }
            return columns;
        }
        List<Map.Entry<String, CliOutputRule>> rules = new ArrayList<>(fieldRules.entrySet());
        rules.sort(Comparator.comparingInt(e -> e.getValue().position));
        for (Map.Entry<String, CliOutputRule> e : rules) {
            CliOutputRule rule = e.getValue();
            if (rule.ignore) {
                continue;
            }
            CliOutputColumn.Builder column = CliOutputColumn.builder()
                    .setFieldName(rule.targetField != null ? rule.targetField : e.getKey())
                    .setDefaultHeader(rule.name != null ? rule.name : e.getKey());
            if (rule.converter != null) {
                column.setConverter(rule.converter::toString);
            }
            columns.add(column.build());
        }
        return columns;
    }

    public CliObjectWriter(List<CliOutputColumn> fields, CliRequestExecutor executor) {
        super();
        this.fields    = fields;
        this.executor  = executor;
    }

    /**
     * Writes the list of objects for output to the given streams.
     * The status of {@link ListParameter#format}, {@link ListParameter#delimiter} and {@link ListParameter#columns} is responsible for the format of the output:
     *  single line separated by delimiter or multiple lines with the format "{@code KEY=VALUE}" separated by delimiter.
     *  It is responsible for the columns and the order of columns which are a possible subset of the column names.
     *  It defaults to a single line using a sensible default format.
     *
     * @param objects a List of object to write
     * @param parameters the Parameter for output
     * @param out the stream for the output
     * @param error the stream for the log
     */
    void write(List<?> objects, ListParameter parameters, PrintStream out, PrintStream error) {

        // An empty list also matches (0 == 0), so empty and all-null lists print only the
        // empty-result message.
        if (objects.stream().filter(Objects::isNull).count() == objects.size()) {
            printEmptyResult(out);
            return ;
        }

        // The defaults below are written back into the caller's ListParameter and stay set there.
        if(parameters.format == null) {
            parameters.format = OutputFormat.HEADER;
        }
        if (parameters.delimiter == null) {
            parameters.delimiter = SPACE;
        } else {
            if (parameters.delimiter.equalsIgnoreCase("TAB")) {
                parameters.delimiter = TAB;
            } else if (parameters.delimiter.equalsIgnoreCase("SPACE")) {
                parameters.delimiter = SPACE;
            } else if (parameters.delimiter.equalsIgnoreCase("CR")) {
                parameters.delimiter = CR;
            } else if (parameters.delimiter.equalsIgnoreCase("LF")) {
                parameters.delimiter = LF;
            } else if (parameters.delimiter.equalsIgnoreCase("NULL")) {
                parameters.delimiter = NULL;
            } else if (parameters.delimiter.equalsIgnoreCase("\\r")) {
                parameters.delimiter = CR;
            } else if (parameters.delimiter.equalsIgnoreCase("\\tr")) {
                parameters.delimiter = CR;
            } else if (parameters.delimiter.equalsIgnoreCase("\\n")) {
                parameters.delimiter = LF;
            } else if (parameters.delimiter.equalsIgnoreCase("\\t")) {
                parameters.delimiter = TAB;
            }
        }

        List<String> columns = new ArrayList<String>();
        if (StringUtils.isNotBlank(parameters.columns)) {
            for (String s : parameters.columns.split(",")) {
                if (StringUtils.isNotBlank(s)) {
                    columns.add(s.trim());
                }
            }
        }

        List<CliOutputColumn> printFields = new ArrayList<>();

        // Keeps the requested order. Names are compared case-sensitively against each column's
        // mapped names. Unknown names are skipped, and a name given twice prints its column twice.
        if (!columns.isEmpty()) {
            // the first column matching a requested name wins
            nextColumn:
            for (String col : columns) {
                for (CliOutputColumn outputField : fields) {
                    for (String field : outputField.getMappedByNames()) {
                        if (field.equals(col)) {
                            printFields.add(outputField);
                            // Stops at the first column matching this name and moves on to the
                            // next requested name.
                            continue nextColumn;
                        }
                    }
                }
            }
        }

        // Falls back to all columns when no requested name matched. With null fields, printFields
        // stays empty.
        if (printFields.isEmpty() && this.fields != null) {
            printFields.addAll(this.fields);
        }


        // Each value is computed once and cached by object and column, and filtering, widths and
        // printing read only this cache. A failed read is cached as null. The key uses equals, so
        // equal objects, or columns with the same field name, share one entry.
        for (Object o : objects) {
            for (CliOutputColumn column : printFields) {
                String value = null;
                try {
                    value = getPropertyValue(o, column);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                objectsFieldsValue.put(new ObjectColumnTuple(o, column), value);
            }
        }

        // Must run after the cache is filled, because it decides on the cached values. A failure
        // here only reports and leaves the columns unchanged.
        try {
            this.resolveOptionalFields(printFields, objects);
        } catch (Exception e) {
            executor.printError(out,e.getMessage());
        }

        // SORT objects using EXPLICIT or DEFAULT sorting methods
        sortObjects(parameters, objects, printFields);

        // Fixed-width padding is used only with the space delimiter. Any other delimiter joins the
        // values unpadded.
        Map<String, Integer> columnWidths = SPACE.equals(parameters.delimiter) ? calculateColumnWidths(objects, printFields) : null;

        // The first failing row stops output. HEADER reports it on out, and the other formats
        // report it on error.
        switch (parameters.format) {
        case HEADER:
            printHeader(out, parameters.delimiter, printFields, columnWidths);
            for (Object o : objects) {
                try {
                    printRow(out, o, parameters.delimiter, printFields, columnWidths, false);
                } catch (Exception e) {
                    if (executor != null) {
                        executor.printError(out,e.getMessage());
                    } else {
                        error.println(e.getMessage());
                    }
                    return;
                }
            }
            break;
        case NOHEADER:
        case NAMED:
            for (Object o : objects) {
                try {
                    printRow(
                            out,
                            o,
                            parameters.delimiter,
                            printFields,
                            columnWidths,
                            OutputFormat.NAMED.equals(parameters.format));
                } catch (Exception e) {
                    if (executor != null) {
                        executor.printError(error,e.getMessage());
                    } else {
                        error.println(e.getMessage());
                    }
                    return;
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * If any of the optional fields are empty, the respective column should not be printed.
     * Analyzes all optional columns in the output and removes them if they don't have content.
     *
     * @param outputColumns a List of columns which should be printed
     * @param objects a List of objects which analyze for optional columns
     * @throws Exception when accessing the fields of the object fails
     */
    private void resolveOptionalFields(List<CliOutputColumn> outputColumns, List<?> objects) throws Exception {
        // Starts with every optional column and drops a column from this list as soon as one
        // object has content for it. Whatever is left is removed from the output.
        List<CliOutputColumn> excludedOptional = outputColumns.stream().filter(CliOutputColumn::isOptional).collect(Collectors.toList());
        if(excludedOptional.isEmpty()) return;

        for (Object o : objects) {
            for (Iterator<CliOutputColumn> iterator = excludedOptional.iterator(); iterator.hasNext();) {
                CliOutputColumn cliOutputColumn = iterator.next();
                String value = objectsFieldsValue.get(new ObjectColumnTuple(o, cliOutputColumn));
                // Only "null" (in any case) and "" count as empty. A null cache entry counts as
                // content, so its column is kept.
                if (!"null".equalsIgnoreCase(value) && !"".equals(value)) {
                    iterator.remove();
                }
            }
        }
        // removeAll uses CliOutputColumn.equals, which compares field names only.
        outputColumns.removeAll(excludedOptional);
    }

    /**
     * Whenever the result set of a list command is empty, this method prints a message
     *
     * @param out a PrintStream to print the information to
     */
    private void printEmptyResult(PrintStream out) {
        out.println(EMPTY_RESULT_SET);
    }

    /**
     * Sorts the elements before they are written.
     * If special options are provided in {@link ListParameter#sort} this is the order for the elements.
     * If no sorting method is provided, "name" or "id" is used as fallback column.
     *
     * @param listParameter the parameter for the CLI command
     * @param objects a List of objects to sort
     * @param printFields a map of all columns which should get printed
     */
    private void sortObjects(ListParameter listParameter, List<?> objects, List<CliOutputColumn> printFields) {

        // Prepare sort options --> separate option string
        List<SortOption> sort = new ArrayList<>();
        String sortOptions = listParameter.sort;
        if (StringUtils.isNotBlank(sortOptions)) {
            // The format is "field[:dir],...". "a" means ascending, any other direction means
            // descending, and no direction means ascending. For example, "name:d,id" sorts by name
            // descending, then by id ascending. Field names are not trimmed.
            for (String s : sortOptions.split(",")) {
                if (!StringUtils.isBlank(s)) {
                    sort.add(new SortOption(s.split(":")));
                }
            }
        }
        // Get Default or Fallback Sort
        if (sort.isEmpty() && (listParameter.columns == null || listParameter.columns.isEmpty())) {
            this.setDefaultOptions(sort, printFields);
        }

        objects.sort((o1, o2) -> {
            for (SortOption sortOption : sort) {
                Object val1 = null;
                Object val2 = null;
                try {
                    // A failing read leaves the value null, so objects compare as equal or as
                    // nulls on an unreadable field.
                    val1 = PropertyUtils.getProperty(o1, sortOption.field);
                    val2 = PropertyUtils.getProperty(o2, sortOption.field);
                } catch (Exception e) {
                    // ignore
                }
                // A reference check that covers both values being null and both being the same
                // instance.
                if (val1 == val2) { // Non existent or both null
                    continue;
                }
                // Nulls go last when ascending and first when descending.
                if (val1 == null && sortOption.ascending) {
                    return 1;
                } else if (val1 == null) {
                    return -1;
                } else if (val2 == null && sortOption.ascending) {
                    return -1;
                } else if (val2 == null) {
                    return 1;
                } else if (val1.equals(val2)) {
                    continue;
                }

                // Differing values that are not both Comparable count as equal for this key, so
                // the next key decides.
                if (val1 instanceof Comparable && val2 instanceof Comparable) {
                    int c = ((Comparable) val1).compareTo(val2);
                    if (c != 0) {
                        return c * (sortOption.ascending ? 1 : -1);
                    }
                }
            }
            // Equal on every key: List.sort is stable, so the earlier order is kept.
            return 0;
        });
    }

    /**
     * Checks if "name" or "id" is present in the print fields, if it is present, they are sorted ascending
     *
     * @param sort the primary information to sort
     * @param printFields a List of all columns which should be printed
     */
    private void setDefaultOptions(List<SortOption> sort, List<CliOutputColumn> printFields) {
        boolean hasName = this.findField("name", printFields);
        boolean hasId   = this.findField("id", printFields);
        boolean found   = hasName || hasId;
        if (found) {
            if (hasName) {
                sort.add(new SortOption(new String[]{"name", "a"})); // Name found --> sort ascending by name

                // Moves name to the first output column and, if present, id to the second. The id
                // position is looked up only after the first swap, because that swap may have
                // moved it. For example, [id, x, name] becomes [name, x, id], then [name, id, x].
                int namePos = findPosition("name", printFields);
                this.swapFields(0, namePos, printFields);
                int idPos = findPosition("id", printFields);
                if (hasId) { // ensure that ID is present
                    this.swapFields(1, idPos, printFields);
                }
            } else {
                sort.add(new SortOption(new String[]{"id", "a"})); // Name not found -> sort ascending by ID

                int idPos = findPosition("id", printFields);
                this.swapFields(0, idPos, printFields);
            }
        }
    }

    /**
     * Method to find field by {@link CliOutputColumn#getFieldName()} from {@link CliOutputColumn} list
     * @param fieldName
     * @param outputColumns
     * @return <code>true</code> if field was found, else <code>false</code>
     */
    private boolean findField(String fieldName, List<CliOutputColumn> outputColumns) {
        return outputColumns.stream().anyMatch(cliOutputColumn -> cliOutputColumn.getFieldName().equalsIgnoreCase(fieldName));
    }

    /**
     * Method to find correct position of specific field
     * @param fieldName
     * @param outputColumns
     * @return position of field
     */
    private int findPosition(String fieldName, List<CliOutputColumn> outputColumns) {
        OptionalInt position = IntStream.range(0,outputColumns.size())
                .filter(value -> outputColumns.get(value).getFieldName().equalsIgnoreCase(fieldName))
                .findFirst();
        // Returns -1 when the field is absent. Callers here only use positions of fields that
        // findField has confirmed.
        return position.isPresent() ? position.getAsInt() : -1;
    }

    /**
     * Swaps two fields of column
     * @param destPos index
     * @param sourcePos index to swap with destPos
     * @param outputColumns list of columns for swap
     */
    private void swapFields(int destPos, int sourcePos, List<CliOutputColumn> outputColumns) {
        // Both indexes must be valid. Swapping an index with itself leaves the list unchanged.
        CliOutputColumn columnSource = outputColumns.get(sourcePos);
        CliOutputColumn columnDest = outputColumns.get(destPos);
        outputColumns.set(destPos, columnSource);
        outputColumns.set(sourcePos,columnDest);
    }

    /**
     * Calculates and returns a map with the column name and its width
     *
     * @param objects some objects (e.g. Job) of which column widths need to be calculated
     * @param printFields fields which should be extracted from the passed objects
     * @return a {@link Map} of columns and widths of the columns
     */
    private Map<String, Integer> calculateColumnWidths(List<?> objects, List<CliOutputColumn> printFields) {
        assert objects      != null;
        assert printFields  != null;

        Map<String, Integer> columnWidths = new ConcurrentHashMap<>();
        for (CliOutputColumn outputField : printFields) {
            for (Object o : objects) {
                String name = outputField.getFieldName();
                assert StringUtils.isNotBlank(name);

                String value = objectsFieldsValue.get(new ObjectColumnTuple(o, outputField));
                int valueLength = StringUtils.isNotBlank(value) ? value.length() : 0;

                // Width is the longer of the value and the header, plus 2, with the header chosen
                // as in printHeader. For example, header "Name" and longest value "backup01" give
                // max(8, 4) + 2 = 10. Blank values count as 0.
                int width;
                if (StringUtils.isNotBlank(outputField.getI18nHeader())) {
                    width = Math.max(valueLength, outputField.getI18nHeader().length()) + 2;
                } else if (StringUtils.isNotBlank(outputField.getDefaultHeader())) {
                    width = Math.max(valueLength, outputField.getDefaultHeader().length()) + 2;
                } else {
                    width = Math.max(valueLength, outputField.getFieldName().length())    + 2;
                }

                // Keeps the widest width over all objects, keyed by field name, so columns sharing
                // a field name share one width.
                Integer maxWidth = columnWidths.get(name);
                if (maxWidth == null) {
                    maxWidth = width;
                } else {
                    maxWidth = Math.max(width, maxWidth);
                }
                columnWidths.put(name, maxWidth);
            }
        }

        return columnWidths;
    }

    /**
     * Returns the value of the given property from the passed target object
     *
     * @param targetObject where data is stored
     * @param cliOutputColumn the column describing the property to read
     * @throws Exception - if field cannot be extracted from the object
     * @return String of extracted value
     */
    private String getPropertyValue(Object targetObject, CliOutputColumn cliOutputColumn) throws Exception {
        assert targetObject   != null;
        assert cliOutputColumn  != null;

        Object value;
        try {
            value = PropertyUtils.getProperty(targetObject, cliOutputColumn.getFieldName());
        } catch (NestedNullException e) {
            value = null;
        }
        // Dates bypass the column's converter and always use the table date format.
        if (value instanceof Date) {
            return DateUtils.dateToTableFormatStr((Date)value);
        }

        // For every type which needs extra handling there needs to be a conversion flow here.
        return cliOutputColumn.getConverter().toString(value, targetObject);
    }

    /**
     * Writes a header to the specified {@link PrintStream} where the format has to fit the columns and rows
     *
     * @param out where the header should be printed
     * @param separator string which separates the particular columns to create structure
     * @param printFields the fields which should be printed
     * @param columnWidths contains the size for every column to fit it
     */
    private void printHeader(PrintStream out, String separator, List<CliOutputColumn> printFields, Map<String, Integer> columnWidths) {
        assert out        != null;
        assert separator  != null;
        assert printFields != null;

        StringBuilder sb = new StringBuilder();
        for (CliOutputColumn outputField : printFields) {

            String name;
            if (StringUtils.isNotBlank(outputField.getI18nHeader())) {
                name = outputField.getI18nHeader();
            } else if (StringUtils.isNotBlank(outputField.getDefaultHeader())) {
                name = outputField.getDefaultHeader();
            } else {
                name = outputField.getFieldName();
            }

            // Without a width, i.e. with a non-space delimiter, the separator follows each header
            // instead.
            Integer width = columnWidths != null ? columnWidths.get(outputField.getFieldName()) : null;
            if (width != null) {
                sb.append(name);
                // Pads the rest of the column with spaces. Width is at least the header length
                // plus 2, so width 10 with "Name" appends 6 spaces.
                sb.append(String.format("%" + (width - name.length()) + "s", SPACE));
            } else {
                sb.append(name);
                sb.append(separator);
            }
        }

        print(out, separator, sb);
    }

    /**
     * Prints a row with the values of the given object.
     *
     * @param out   where the row is printed
     * @param targetObject the object whose values are printed
     * @param separator defines the structure of the creating row
     * @param printFields which fields should be extracted (one field is creating one output of a row)
     * @param columnWidths how big is the field which is extracted
     * @param named whether every value is prefixed with its field name and "="
     * @throws Exception when accessing or printing the fields fails
     */
    private void printRow(
            PrintStream out,
            Object targetObject,
            String separator,
            List<CliOutputColumn> printFields,
            Map<String, Integer> columnWidths,
            boolean named) throws Exception {

        // Null entries in the list are skipped without printing a line.
        if (targetObject == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (CliOutputColumn outputField : printFields) {
            String name = outputField.getFieldName();
            String sValue = objectsFieldsValue.get(new ObjectColumnTuple(targetObject, outputField));

            Integer width = columnWidths != null ? columnWidths.get(name) : null;
            if (width != null) {
                if (named) {
                    sb.append(name);
                    sb.append(NAME_VALUE_DELIM);
                }
                sb.append(sValue);
                sb.append(String.format("%" + (width - StringUtils.length(sValue)) + "s", SPACE));
            } else {
                if (named) {
                    sb.append(name);
                    sb.append(NAME_VALUE_DELIM);
                }
                sb.append(sValue);
                sb.append(separator);
            }
        }

        print(out, separator, sb);
    }

    /**
     * Writes a data as string to the specified {@link PrintStream}.
     *
     * @param out where the data is printed
     * @param separator string which separates the particular columns to create structure
     * @param sb the data itself which is being built in a {@link StringBuilder}
     */
    private void print(PrintStream out, String separator, StringBuilder sb) {
        // trim removes the trailing padding and any space, tab, CR, LF or \0 delimiter, so only
        // other delimiters need the endsWith check. For example, with "," the text "a,b," becomes
        // "a,b".
        String result = sb.toString().trim();
        if (result.endsWith(separator)) {
            result = result.substring(0, result.length() - separator.length());
        }

        out.println(result);
    }

    private class SortOption {

        final String field;
        boolean ascending = true;

        SortOption(String[] opt) {
            this.field = opt[0];
            if (opt.length > 1) {
                // Any direction other than "a", in any case, means descending.
                this.ascending = opt[1].equalsIgnoreCase("a");
            }
        }
    }

    private class ObjectColumnTuple {
        private Object obj;
        private CliOutputColumn column;

        public Object getObj() {
            return obj;
        }

        public CliOutputColumn getColumn() {
            return column;
        }

        public ObjectColumnTuple(Object obj, CliOutputColumn column) {
            this.obj = obj;
            this.column = column;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when both the object (by equals) and the column (by field name) are equal.
            // hashCode combines the same two parts, which keeps HashMap lookups consistent.
            if (o == this) return true;
            if (!(o instanceof ObjectColumnTuple)) return false;
            ObjectColumnTuple other = (ObjectColumnTuple) o;
            if (!other.canEqual((Object) this)) return false;
            Object this$obj = this.getObj();
            Object other$obj = other.getObj();
            if (this$obj == null ? other$obj != null : !this$obj.equals(other$obj)) return false;
            Object this$column = this.getColumn();
            Object other$column = other.getColumn();
            if (this$column == null ? other$column != null : !this$column.equals(other$column)) return false;
            return true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof ObjectColumnTuple;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $obj = this.getObj();
            result = result * PRIME + ($obj == null ? 43 : $obj.hashCode());
            Object $column = this.getColumn();
            result = result * PRIME + ($column == null ? 43 : $column.hashCode());
            return result;
        }
    }
}
