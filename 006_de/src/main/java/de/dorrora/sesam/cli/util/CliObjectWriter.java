/*
 * Prints lists of bean objects as delimited text for the command line. The constructor scans a
 * class's public getters once and orders them by their output rules. write then normalises the
 * list parameter, picks the columns to print, sorts the objects in place by the requested keys,
 * and prints them in header, named or header-less form. Each printed value comes from a rule's
 * target property or from the getter, passes through the rule's converter or date formatting, and
 * falls back to the text NULL when absent.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class CliObjectWriter {

    private static final String NULL_VALUE = "NULL";
    private static final String NAME_VALUE_DELIM = "=";

    /**
     * Getter descriptors in display order, built once in the constructor and reused by every write
     * call.
     */
    private ArrayList<MethodDescriptor> fields = new ArrayList<>();

    /**
     * One sort key parsed from "field" or "field:dir". Only a direction of a (any case) is
     * ascending, so "size:d" and "size:x" both sort descending, while a bare field sorts
     * ascending.
     */
    private class SortOption {
        String field;
        boolean ascending = true;

        public SortOption(String[] opt) {
            this.field = opt[0];
            if (opt.length > 1) {
                this.ascending = opt[1].equalsIgnoreCase("a");
            }
        }
    }

    private class MethodDescriptor {
        String name;
        Method method;
        CliOutputRule rule;
    }

    public CliObjectWriter(Class<?> base, Map<String, CliOutputRule> fieldRules) {
        for (Method m : base.getMethods()) {
            // Every public getter except getPK, getClass and getDisplayLabel becomes a column, and
            // getMethods includes inherited ones. The column name drops get and lower-cases the
            // first letter, so getDataCenter becomes dataCenter, which is also the key looked up
            // in fieldRules.
            if (m.getName().startsWith("get") && !m.getName().equals("getPK") && !m.getName().equals("getClass")
                    && !m.getName().equals("getDisplayLabel") && fieldRules != null) {
                String name = m.getName().substring(3);
                name = Character.toLowerCase(name.charAt(0)) + name.substring(1);

                MethodDescriptor md = new MethodDescriptor();
                md.name = name;
                md.method = m;
                md.rule = fieldRules.get(name);

                fields.add(md);
            }
        }

        // Fields with a rule whose position is not -1 come first, in ascending position, and every
        // other case is ordered by name. A ruled field at -1 goes after every positioned field and
        // is compared by name against unruled ones. Example: a at position 2, b at 1 and c without
        // a rule give b, a, c.
        Collections.sort(fields, new Comparator<MethodDescriptor>() {
            @Override
            public int compare(MethodDescriptor o1, MethodDescriptor o2) {

                if (o1.rule != null && o2.rule == null && o1.rule.position != -1) {
                    return -1;
                } else if (o2.rule != null && o1.rule == null && o2.rule.position != -1) {
                    return 1;
                } else if (o1.rule != null && o2.rule != null) {
                    if (o1.rule.position == -1 && o2.rule.position == -1) {
                        return o1.name.compareTo(o2.name);
                    } else if (o1.rule.position == -1) {
                        return 1;
                    } else if (o2.rule.position == -1) {
                        return -1;
                    } else {
                        return o1.rule.position - o2.rule.position;
                    }
                }
                return o1.name.compareTo(o2.name);
            }
        });

    }

    public void write(Object[] objects, ListParameter param, PrintStream out, PrintStream error) {
        // Arrays.asList is backed by the array, so sorting in write reorders the caller's array.
        write(Arrays.asList(objects), param, out, error);
    }

    private static final String SPACE = " ";
    private static final String TAB = "\t";
    private static final String CR = "\r";
    private static final String LF = "\n";
    private static final String NULL = "\0";

    /**
     * Fills in defaults on the caller's ListParameter itself: HEADER format and a tab delimiter. A
     * delimiter longer than one character is looked up by name (TAB, SPACE, CR, LF, NULL) or as an
     * escape such as \t; an unrecognised word is used as given.
     */
    public void write(List<?> objects, ListParameter param, PrintStream out, PrintStream error) {

        if (param.format == null) {
            param.format = CliOutputFormat.HEADER;
        }
        if (param.delimiter == null)
            param.delimiter = TAB;
        else if (param.delimiter.length() != 1) {
            if (param.delimiter.equalsIgnoreCase("TAB"))
                param.delimiter = TAB;
            else if (param.delimiter.equalsIgnoreCase("SPACE"))
                param.delimiter = SPACE;
            else if (param.delimiter.equalsIgnoreCase("CR"))
                param.delimiter = CR;
            else if (param.delimiter.equalsIgnoreCase("LF"))
                param.delimiter = LF;
            else if (param.delimiter.equalsIgnoreCase("NULL"))
                param.delimiter = NULL;
            else if (param.delimiter.equalsIgnoreCase("\\r"))
                param.delimiter = CR;
            else if (param.delimiter.equalsIgnoreCase("\\tr"))
                param.delimiter = CR;
            else if (param.delimiter.equalsIgnoreCase("\\n"))
                param.delimiter = LF;
            else if (param.delimiter.equalsIgnoreCase("\\t"))
                param.delimiter = TAB;
        }

        // Requested column names are trimmed and lower-cased, and blank entries such as the gap in
        // ",," are skipped.
        ArrayList<String> columns = new ArrayList<>();
        if (StringUtils.isNotBlank(param.columns)) {
            for (String s : param.columns.split(",")) {
                if (!StringUtils.isBlank(s)) {
                    columns.add(s.trim().toLowerCase());
                }
            }
        }

        ArrayList<MethodDescriptor> printFields = fields;
        // Columns print in the order requested. Each is matched, ignoring case, against the getter
        // name or the rule's display name. Unknown names are dropped, a name listed twice prints
        // twice, and if none match, all fields are printed.
        if (CollectionUtils.isNotEmpty(columns)) {
            printFields = new ArrayList<>();
            for (String col : columns) {
                for (MethodDescriptor md : fields) {
                    if (md.name.equalsIgnoreCase(col) || (md.rule != null && md.rule.name != null && md.rule.name.equalsIgnoreCase(col))) {
                        printFields.add(md);
                        break;
                    }
                }
            }
        }

        if (printFields.isEmpty())
            printFields = fields;

        final ArrayList<SortOption> sort = new ArrayList<>();
        if (StringUtils.isNotBlank(param.sort)) {
            for (String s : param.sort.split(",")) {
                if (!StringUtils.isBlank(s)) {
                    sort.add(new SortOption(s.split(":")));
                }
            }
        }
        // Sorts the caller's list in place, trying keys in order until one differs. A null value
        // sorts last when ascending and first when descending, and a property that cannot be read
        // counts as null. Values that are equal, or not both Comparable, pass on to the next key.
        if (sort.size() > 0)
            Collections.sort(objects, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    for (SortOption so : sort) {
                        Object val1 = null;
                        Object val2 = null;

                        try {
                            val1 = PropertyUtils.getProperty(o1, so.field);
                        } catch (Exception e) {
                        }
                        try {
                            val2 = PropertyUtils.getProperty(o2, so.field);
                        } catch (Exception e) {
                        }

                        if (val1 == val2)
                            continue;
                        if (val1 == null && val2 != null) {
                            return so.ascending ? 1 : -1;
                        }
                        if (val1 != null && val2 == null) {
                            return so.ascending ? -1 : 1;
                        }

                        if (val1.equals(val2) || (!(val1 instanceof Comparable) || !(val2 instanceof Comparable)))
                            continue;

                        int compare = ((Comparable<Object>) val1).compareTo(val2);
                        switch (compare) {
                        case 0:
                            continue;
                        default:
                            return compare * (so.ascending ? 1 : -1);
                        }

                    }

                    return 0;
                }

            });

        // HEADER and NOHEADER differ only in the header line, and NAMED prints name=value pairs.
        // On the first failing row the stack trace goes to the error stream and writing stops,
        // leaving earlier rows printed.
        switch (param.format) {
        case HEADER:
            printHeader(out, param.delimiter, printFields);
            for (Object o : objects) {
                try {
                    printLine(o, out, param.delimiter, printFields, false);
                } catch (Exception e) {
                    e.printStackTrace(error);
                    return;
                }
                out.println();
            }
            break;
        case NAMED:
            for (Object o : objects) {
                try {
                    printLine(o, out, param.delimiter, printFields, true);
                } catch (Exception e) {
                    e.printStackTrace(error);
                    return;
                }
                out.println();
            }
            break;
        case NOHEADER:
            for (Object o : objects) {
                try {
                    printLine(o, out, param.delimiter, printFields, false);
                } catch (Exception e) {
                    e.printStackTrace(error);
                    return;
                }
                out.println();
            }
            break;
        }
    }

    /**
     * Ignored fields are skipped, and the rule's display name replaces the getter name when it is
     * not blank. The separator is printed only between printed names, so ignored columns leave no
     * gaps.
     */
    private void printHeader(PrintStream out, String separator, ArrayList<MethodDescriptor> printFields) {
        boolean first = true;
        for (MethodDescriptor m : printFields) {
            String name = m.name;

            CliOutputRule rule = m.rule;
            if (rule != null) {

                if (rule.ignore)
                    continue;

                if (StringUtils.isNotBlank(rule.name)) {
                    if (!first) {
                        out.print(separator);
                    } else
                        first = false;

                    out.print(rule.name);
                    continue;
                }
            }

            if (!first) {
                out.print(separator);
            } else
                first = false;

            out.print(name);
        }
        out.println();
    }

    private void printLine(Object o, PrintStream out, String separator, ArrayList<MethodDescriptor> printFields, boolean showField) throws Exception {
        if (o == null)
            return;
        boolean first = true;
        for (MethodDescriptor m : printFields) {

            CliOutputRule rule = m.rule;

            Object svalue = null;

            String name = m.name;
            if (rule != null) {

                if (rule.ignore)
                    continue;

                if (StringUtils.isNotBlank(rule.name))
                    name = rule.name;

                // The target field is read with PropertyUtils, so nested paths work. A null
                // anywhere on the path, or a null result, prints NULL, and in that case the getter
                // is not called.
                if (StringUtils.isNotBlank(rule.targetField)) {

                    try {
                        Object prop = PropertyUtils.getProperty(o, rule.targetField);
                        if (prop == null)
                            svalue = NULL_VALUE;
                        else
                            svalue = prop;
                    } catch (NestedNullException nne) {
                        svalue = NULL_VALUE;
                    }
                }
            }

            // Without a target field the getter itself supplies the value; an exception from the
            // getter propagates to write, which stops the output.
            if (svalue == null) {
                Object value = m.method.invoke((Object) o);
                if (value == null)
                    svalue = NULL_VALUE;
                else
                    svalue = value;
            }

            // A converter receives null rather than the NULL marker, so it decides how missing
            // values look; without a converter, Date values are rendered by HumanDate.
            if (rule != null && rule.converter != null) {
                if (NULL_VALUE.equals(svalue))
                    svalue = rule.converter.toString(null, o);
                else
                    svalue = rule.converter.toString(svalue, o);
            } else if (svalue instanceof Date) {
                svalue = HumanDate.fromDate((Date) svalue);
            }

            // A converter returning null drops this value and its delimiter in NAMED rows; other
            // formats print an empty value so the columns stay aligned.
            if (svalue == null) {
                if (showField)
                    continue;
                svalue = "";
            }

            if (!first) {
                out.print(separator);
            } else
                first = false;

            if (showField) {
                out.print(name);
                out.print(NAME_VALUE_DELIM);
            }

            if (svalue.toString() != null) {
                out.print(svalue);
            }
        }
    }
}
