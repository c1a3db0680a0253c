/*
 * Renders result objects as a text table for the CLI and formats lists of server errors. write
 * normalizes the format and delimiter on the passed ListParameter and picks the columns to print
 * from the command's output fields. It then measures each column's width in parallel and sorts the
 * objects. Next it fills one StringBuilder row per object and joins the rows in sorted order, with
 * a header line when the format asks for one. Widths and printed cells both come from
 * getPropertyValue, so they use the same conversion. sortObjects may reorder the printed columns
 * as well as the objects.
 */
package de.dorrora.sesam.cli.server.util.output;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputNoConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.cli.CliRestErrorCombined;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class CliObjectWriter {

    public static final String NULL_VALUE = "NULL";
    private static final String NAME_VALUE_DELIM = "=";
    private static final String EMPTY_RESULT_SET = "Empty result. No objects found.";

    private static final String SPACE = " ";
    private static final String TAB = "\t";
    private static final String CR = "\r";
    private static final String LF = "\n";
    /**
     * NUL character, used when the delimiter token is NULL.
     */
    private static final String NULL = "\0";

    /**
     * Returns a CliResultEntity whose results hold the whole table. It writes the normalized
     * format and delimiter back into parameters. A failure while building rows is passed as its
     * message to executor.throwError.
     */
    public CliResultEntity write(final ListParameter parameters, GenericParams<?> cmdParams, final CliRequestExecutorClient executor,
                                 final List<String> outputFieldsCmd, final boolean multiReq, final String timezone, final Object... objects) throws ServiceException {
        CliResultEntity resultEntity = new CliResultEntity();
        StringBuilder out = new StringBuilder();
        boolean showNonReduce = false;
        // An empty varargs array also takes this branch, since zero null elements equals a length
        // of zero.
        if (Stream.of(objects).filter(Objects::isNull).count() == objects.length){
            resultEntity.setResults(EMPTY_RESULT_SET);
            return resultEntity;
        }
        // The default is HEADER, and it is stored in parameters, so the caller sees the normalized
        // value.
        if (parameters.format == null) {
            parameters.format = OutputFormat.HEADER;
        }
        // The named tokens TAB, SPACE, CR, LF and NULL, and the escaped forms \\r, \\tr, \\n and
        // \\t, are replaced case-insensitively by their characters. Any other string is used
        // literally as the delimiter.
        if (parameters.delimiter == null) {
            parameters.delimiter = SPACE;
        } else if (parameters.delimiter.equalsIgnoreCase("TAB")){
            parameters.delimiter = TAB;
        } else if (parameters.delimiter.equalsIgnoreCase("SPACE")){
            parameters.delimiter = SPACE;
        } else if (parameters.delimiter.equalsIgnoreCase("CR")){
            parameters.delimiter = CR;
        } else if (parameters.delimiter.equalsIgnoreCase("LF")){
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
        List<CliOutputColumn> fields = cmdParams.getOutputFields();
        // When results come from several servers, a node column is appended to the output fields
        // so each row shows where it came from.
        if (parameters.isExecAllServers() || multiReq) {
            fields.add(CliOutputColumn.builder().setFieldName("node").setDefaultHeader("Node").build());
        }
        List<String> columns = new ArrayList<>();
        List<String> specifiedColumns = Collections.emptyList();
        // Column text from parameters wins over outputFieldsCmd. Entries are split on commas and
        // trimmed, so "name, id" yields [name, id].
        if (StringUtils.isNotBlank(parameters.columns)) {
            specifiedColumns = Stream.of(parameters.columns.split(",")).map(String::trim).collect(Collectors.toList());
        } else if (CollectionUtils.isNotEmpty(outputFieldsCmd)) {
            specifiedColumns = outputFieldsCmd.stream().map(String::trim).collect(Collectors.toList());
        }
        // node is inserted first, so it is the first printed column when the user chose columns in
        // a multi-server run.
        if(CollectionUtils.isNotEmpty(specifiedColumns) && (parameters.isExecAllServers() || multiReq) && !specifiedColumns.contains("node")) {
            specifiedColumns.add(0, "node");
        }
        // Any explicit selection, including ALL, disables length-reducing converters. ALL leaves
        // columns empty, so every field is printed.
        if (specifiedColumns.contains("ALL")) {
            showNonReduce = true;
        } else if (!specifiedColumns.isEmpty()) {
            showNonReduce = true;
            for(String s : specifiedColumns) {
                columns.add(s.trim());
            }
        }
        List<CliOutputColumn> printFields = new ArrayList<>();
        // Each requested name is matched exactly against every field's mappedByNames, and the
        // first matching field is taken. Unknown names are dropped, and a name given twice prints
        // its column twice.
        if (!columns.isEmpty()) {
            for(String col : columns) {
                outer:
                {
                    for(CliOutputColumn outputField : fields) {
                        for(String field : outputField.getMappedByNames()) {
                            if (field.equals(col)) {
                                printFields.add(outputField);
                                break outer;
                            }
                        }
                    }
                }
            }
        }
        // If nothing matched, or no columns were asked for, all fields are printed.
        if (printFields.isEmpty() && fields != null) {
            printFields.addAll(fields);
        }
        boolean nonReduce = showNonReduce;
        // These are concurrent collections because the width pass below runs in parallel and may
        // remove optional columns from printColumns while other threads read it.
        Map<CliOutputColumn, Integer> widths = new ConcurrentHashMap<>();
        List<CliOutputColumn> printColumns = new CopyOnWriteArrayList<>(printFields);
        // A column's width is the length of its longest converted value or of its header text
        // (i18n header, then default header, then field name), whichever is larger, plus 2.
        // Example: header Name (4) and longest value backup01 (8) give a width of 10.
        printFields.stream().parallel().forEach(column -> {
                    Integer maxWidth = Stream.of(objects).parallel()
                            .map(object -> {
                                try {
                                    String value = getPropertyValue(object, column, nonReduce, timezone);
                                    // An optional column is dropped from output as soon as any
                                    // object yields null or empty text for it, but its width is
                                    // still recorded.
                                    if (column.isOptional() && ("null".equalsIgnoreCase(value) || "".equals(value))) {
                                        printColumns.remove(column);
                                    }
                                    int width;
                                    int valueLength = StringUtils.isNotBlank(value)?value.length() : 0;
                                    if (StringUtils.isNotBlank(column.getI18nHeader())) {
                                        width = Math.max(valueLength, column.getI18nHeader().length()) + 2;
                                    }
                                    else if (StringUtils.isNotBlank(column.getDefaultHeader())) {
                                        width = Math.max(valueLength, column.getDefaultHeader().length()) + 2;
                                    } else {
                                        width = Math.max(valueLength, column.getFieldName().length()) + 2;
                                    }
                                    return width;
                                } catch (Exception ex) {
                                    throw new RuntimeException(ex);
                                }
                            })
                            .max(Integer::compareTo).orElse(0);
                    widths.put(column, maxWidth);
                }
        );
        // Sorting runs after widths are measured and reorders the objects array in place. It may
        // also swap entries in printColumns, and the row and header passes follow that new order.
        sortObjects(parameters, printColumns, cmdParams.modelSorter(), objects);
        // Each index gets its own StringBuilder, so rows can be filled in parallel and later
        // joined in sorted index order.
        HashMap<Integer, ObjectByteTuple> orderedObjMap = new HashMap<>();
        for(int i = 0; i< objects.length; i++) {
            orderedObjMap.put(i, new ObjectByteTuple(objects[i], new StringBuilder()));
        }
        // Cells are padded to fixed widths only when the delimiter is a space; any other delimiter
        // is appended verbatim after each value.
        Map<CliOutputColumn, Integer> columnWidth = SPACE.equals(parameters.delimiter) ? widths : null;

        try {
            // Columns are visited one after another and objects in parallel, so every row receives
            // its cells in column order. Property-read exceptions are wrapped so they can leave
            // the lambda.
            printColumns.forEach(v -> orderedObjMap.entrySet().stream().parallel().forEach(entry -> {
                String sValue = null;
                try {
                    sValue = getPropertyValue(entry.getValue().getObj(), v, nonReduce, timezone);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
                Integer width = columnWidth != null ? columnWidth.get(v) : null;
                boolean named = false;
                // NAMED prefixes each cell with fieldName=, for example name=backup01. HEADER and
                // NOHEADER print bare values.
                if (OutputFormat.NAMED.equals(parameters.format) || OutputFormat.NOHEADER.equals(parameters.format)) {
                    named = OutputFormat.NAMED.equals(parameters.format);
                }
                if (named) {
                    entry.getValue().getSb().append(v.getFieldName())
                            .append(NAME_VALUE_DELIM);
                }
                entry.getValue().getSb().append(sValue);
                if (width != null) {
                    // Pads the cell to the column width. For example, backup01 in a width-10
                    // column gets String.format("%2s", " "), which is two spaces.
                    entry.getValue().getSb().append(String.format("%" + (width - (StringUtils.isNotBlank(sValue)?sValue.length():0)) + "s", SPACE));
                } else {
                    entry.getValue().getSb().append(parameters.delimiter);
                }
            }));
        } catch (Exception e) {
            executor.throwError(e.getMessage());
        }
        // Strips one trailing delimiter from each row and ends the row with a newline.
        orderedObjMap.entrySet().stream().parallel().forEach(entry -> {
            deleteSeparator(entry.getValue().getSb(), parameters.delimiter);
            entry.getValue().getSb().append("\n");
        });
        // Only HEADER writes a header line. Rows are appended in the array order produced by
        // sortObjects.
        switch (parameters.format) {
            case HEADER:
                printHeader(out, parameters.delimiter, printColumns, columnWidth);
                for(int i = 0; i< objects.length; i++) {
                    out.append(orderedObjMap.get(i).getSb());
                }
                break;
            case NOHEADER:
            case NAMED:
                for(int i = 0; i< objects.length; i++) {
                    out.append(orderedObjMap.get(i).getSb());
                }
                break;
        }
        resultEntity.setResults(out.toString());
        return resultEntity;
    }

    /**
     * Convenience overload that formats the errors into a new entity.
     */
    public CliResultEntity writeErrors(List<CliRestErrorCombined> errorList) throws ServiceException {
        CliResultEntity ret = new CliResultEntity();
        return writeErrors(ret, errorList);
    }

    /**
     * Appends one line per error after any existing results, padding each message so the Server:
     * labels line up. Each label sits 17 spaces past the end of the longest message. Example:
     * messages of length 3 and 6 get 20 and 17 spaces. A null or empty list returns the entity
     * unchanged.
     */
    public CliResultEntity writeErrors(final CliResultEntity entity, final List<CliRestErrorCombined> errorList) {
        if(CollectionUtils.isNotEmpty(errorList)) {
            StringBuilder out = new StringBuilder();
            if (StringUtils.isNotBlank(entity.getResults())) {
                out.append(entity.getResults());
                out.append(LF);
            }
            // get() cannot fail here because the list is known to be non-empty.
            int max = errorList.stream().map(e -> e.getErrorMessage().length()).max(Integer::compare).get();
            int spaces = 17;
            for(CliRestErrorCombined cliRestErrorCombined :errorList) {
                String msg = cliRestErrorCombined.getErrorMessage();
                out.append("Error: ")
                        .append(msg)
                        .append(StringUtils.repeat(SPACE, max - msg.length() + spaces))
                        .append("Server: ")
                        .append(cliRestErrorCombined.getServer())
                        .append(LF);
            }
            entity.setResults(out.toString());
        }
        return entity;
    }

    @SuppressWarnings({"nls", "rawtypes", "unchecked"})
    private void sortObjects(final ListParameter listParameter, final List<CliOutputColumn> printFields, Comparator<Object> sorter, final Object... objects) {
        if (sorter != null) {
            Arrays.sort(objects, sorter);
            return;
        }
        List<SortOption> sort = new ArrayList<>();
        String sortOptions = listParameter.sort;
        if (StringUtils.isNotBlank(sortOptions)) {
            // Sort text is a comma-separated list of field[:direction] entries, for example
            // name:a,size:d. Blank entries are skipped.
            for (String s : sortOptions.split(",")) {
                if (!StringUtils.isBlank(s)) {
                    sort.add(new SortOption(s.split(":")));
                }
            }
        }
        // Default sorting applies only when neither sort options nor explicit columns were given.
        if (sort.isEmpty() && (listParameter.columns == null || listParameter.columns.isEmpty())) {
            setDefaultOptions(sort, printFields);
        }
        // Options are compared in order, with each later option breaking ties. A property that
        // cannot be read counts as null. Nulls go last when ascending and first when descending.
        // Pairs that are equal, or not both Comparable, fall through to the next option.
        Arrays.sort(objects, (o1, o2) -> {
            for (SortOption sortOption : sort) {
                Object val1 = null;
                Object val2 = null;
                // Hack to "compare" objects that per definition in sort options do not have a comparable property.
                try {
                    val1 = PropertyUtils.getProperty(o1, sortOption.field);
                    val2 = PropertyUtils.getProperty(o2, sortOption.field);
                } catch (Exception ignored) {}
                if (val1 == val2) {
                    continue;
                }
                if (val1 == null) {
                    return sortOption.ascending ? 1 : -1;
                }
                if (val2 == null) {
                    return sortOption.ascending ? -1 : 1;
                }
                if (val1.equals(val2)) {
                    continue;
                }
                if (!(val1 instanceof Comparable) || !(val2 instanceof Comparable)) {
                    continue;
                }
                // Descending order is obtained by negating the natural comparison.
                int compare = ((Comparable<Object>)val1).compareTo(val2);
                if (compare == 0) {
                    continue;
                }
                return compare * (sortOption.ascending ? 1 : -1);
            }
            return 0;
        });
    }

    /**
     * Sorts by name ascending if a name column exists, otherwise by id, and moves those columns to
     * the front. Example: [id, size, name] becomes [name, size, id] and then [name, id, size].
     */
    private void setDefaultOptions(final List<SortOption> sort, final List<CliOutputColumn> printFields) {
        boolean hasName = findField("name", printFields);
        boolean hasId = findField("id", printFields);

        if (!hasName && !hasId) {
            return;
        }
        if (hasName) {
            sort.add(new SortOption(new String[]{"name","a"}));
            int namePos = findPosition("name", printFields);
            swapFields(0, namePos, printFields);
            // idPos is looked up after the first swap because that swap may have moved the id
            // column.
            int idPos = findPosition("id", printFields);
            if (hasId) {
                swapFields(1, idPos, printFields);
            }
        } else {
            sort.add(new SortOption(new String[]{"id","a"}));

            int idPos = findPosition("id", printFields);

            swapFields(0, idPos, printFields);
        }
    }

    /**
     * Field names are matched case-insensitively here, unlike the exact match used for requested
     * columns.
     */
    private boolean findField(final String fieldName, final List<CliOutputColumn> outputColumns) {
        return outputColumns.stream()
                .anyMatch(cliOutputColumn -> cliOutputColumn.getFieldName().equalsIgnoreCase(fieldName));
    }

    /**
     * Returns -1 when no field matches. Callers only use the index after findField has confirmed a
     * match.
     */
    private int findPosition(final String fieldName, final List<CliOutputColumn> outputColumns) {

        OptionalInt position = IntStream.range(0, outputColumns.size())
                .filter(value -> outputColumns.get(value).getFieldName().equalsIgnoreCase(fieldName))
                .findFirst();

        return position.isPresent() ? position.getAsInt() : -1;
    }

    /**
     * Exchanges two entries in place. On a CopyOnWriteArrayList, each set copies the backing
     * array.
     */
    private void swapFields(final int destPos, final int sourcePos, final List<CliOutputColumn> outputColumns) {
        CliOutputColumn columnSource = outputColumns.get(sourcePos);
        CliOutputColumn columnDest = outputColumns.get(destPos);

        outputColumns.set(destPos, columnSource);
        outputColumns.set(sourcePos, columnDest);
    }

    @SuppressWarnings("nls")
    private String getPropertyValue(final Object targetObject, final CliOutputColumn cliOutputColumn, final boolean showNonReduce, final String timezone) throws Exception {
        assert targetObject != null;
        assert cliOutputColumn != null;
        Object value;
        try {
            value = PropertyUtils.getProperty(targetObject, cliOutputColumn.getFieldName());
        } catch (NestedNullException e) {
            value = null;
        }
        // A date uses the column's own converter only when that converter is not the no-op one and
        // returns non-blank text. Otherwise it is formatted in the table date format for the given
        // timezone.
        if (value instanceof Date) {
            String s = cliOutputColumn.getConverter() != null && !(cliOutputColumn.getConverter() instanceof CliOutputNoConverter)?
                    cliOutputColumn.getConverter().toString(value, targetObject, timezone):null;
            return StringUtils.isNotBlank(s) ? s : DateUtils.dateToTableFormatStrWithOffset((Date) value, timezone);
        }
        // When the user chose columns, a length-reducing converter is replaced by
        // DEFAULT_CONVERTER so the full value is shown.
        if (showNonReduce && cliOutputColumn.getConverter() instanceof CliOutputReduceLengthConverter) {
            return CliOutputColumn.DEFAULT_CONVERTER.toString(value, targetObject, timezone);
        } else {
            return cliOutputColumn.getConverter().toString(value, targetObject, timezone);
        }
    }

    @SuppressWarnings({"nls", "deprecation"})
    private void printHeader(final StringBuilder out, final String separator, final List<CliOutputColumn> printFields, final Map<CliOutputColumn, Integer> columnWidths) {
        assert out != null;
        assert separator != null;
        assert printFields != null;
        for (CliOutputColumn outputField : printFields) {
            String name;
            if (StringUtils.isNotBlank(outputField.getI18nHeader())) {
                name = outputField.getI18nHeader();
            } else if (StringUtils.isNotBlank(outputField.getDefaultHeader())) {
                name = outputField.getDefaultHeader();
            } else {
                name = outputField.getFieldName();
            }
            Integer width = columnWidths != null ? columnWidths.get(outputField) : null;
            if (width != null) {
                out.append(name);
                out.append(String.format("%" + (width - name.length()) + "s", SPACE));
            } else {
                out.append(name);
                out.append(separator);
            }
        }
        deleteSeparator(out, separator);
        out.append("\n");
    }

    /**
     * Removes the separator appended after the last value, including whitespace and "\0"
     * separators.
     */
    private void deleteSeparator(final StringBuilder out, final String separator) {
        // Only one trailing occurrence is removed. In fixed-width mode the separator is a space,
        // so the row keeps the rest of its padding.
        String result = out.toString();
        if(result.endsWith(separator)) {
            out.setLength(result.length() - separator.length());
        }
    }

    /**
     * Parsed from field:direction. A direction of a, in any case, means ascending, anything else
     * means descending, and a bare field sorts ascending.
     */
    private static class SortOption {
        final String field;
        boolean ascending = true;

        SortOption(final String[] opt) {
            this.field = opt[0];
            if (opt.length>1) {
                ascending = opt[1].equalsIgnoreCase("a");
            }
        }
    }

    @Getter
    @AllArgsConstructor
    private static class ObjectByteTuple {
        private Object obj;
        private StringBuilder sb;
    }
}
