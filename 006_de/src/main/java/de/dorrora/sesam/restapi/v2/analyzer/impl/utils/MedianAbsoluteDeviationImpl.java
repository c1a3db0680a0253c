package de.dorrora.sesam.restapi.v2.analyzer.impl.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Computes median and MAD on a log10 scale, so both results are in decades rather than in the
 * input's units.
 */
public class MedianAbsoluteDeviationImpl {

    /**
     * Calculates the median and the Median Absolute Deviation (MAD) of the
     * base 10 logarithms of a list of values.
     *
     * @param values
     *         The list of values to analyze.
     * @return An array containing [median, mad]
     * or null if the input list is null or empty.
     */
    public static double[] calculateMedianAbsoluteDeviation (List<Double> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }

        // Convert values to log base10
        List<Double> sizes = new ArrayList<>(values);
        // Working on log10 makes the spread relative: 10 and 1000 lie 2 apart. A 0 becomes
        // negative infinity and a negative value becomes NaN.
        sizes.replaceAll(x -> Math.log10(x));
        // Calculate median of the log data
        double median = median(sizes);

        // Calculate absolute deviations and median of deviations (MAD)
        List<Double> deviation = sizes.stream().map(x -> Math.abs(x - median)).toList();
        // MAD is the median of the distances from the median. For logs [0, 1, 3] the median is 1,
        // the distances are [1, 0, 2], and the MAD is 1.
        double mad = median(deviation);

        // Calculate modified Z-scores
        if (mad != 0) {
            sizes.stream().mapToDouble(x -> (0.6745 * (x - median) / mad)).toArray();
        }

        return new double[] { median, mad };
    }

    /**
     * Calculates MAD values for groups of data and returns a map with results.
     * This method processes multiple groups of data and calculates median absolute deviation for each group.
     *
     * @param <K>
     *         The type of the group key.
     * @param <V>
     *         The type of the values in each group.
     * @param groupedData
     *         A map where each key is a group identifier and each value is a list of data values.
     * @param valueExtractor
     *         A function to extract the relevant values from each group.
     * @return A map where each key is a group identifier and each value is
     * [median, MAD] for the group.
     */
    public static <K, V> Map<K, double[]> calculateMedianAbsoluteDeviationForGroups (Map<K, List<V>> groupedData,
            Function<List<V>, List<Double>> valueExtractor) {
        Map<K, double[]> MedianAbsoluteDeviationValues = new HashMap<>();

        // As with the IQR grouping, groups with fewer than two entries get no map entry.
        groupedData.entrySet().stream()
                // Filter out groups with only one element or empty groups
                .filter(entry -> entry.getValue().size() > 1).forEach(entry -> {
                    List<Double> values = valueExtractor.apply(entry.getValue());
                    double[] bounds = calculateMedianAbsoluteDeviation(values);
                    MedianAbsoluteDeviationValues.put(entry.getKey(), bounds);
                });

        return MedianAbsoluteDeviationValues;
    }

    /**
     * Calculates the median of a list of values.
     *
     * @param values
     *         The list of values.
     * @return The median value.
     */
    public static double median (List<Double> values) {
        // Sorts a copy, so the argument is left unchanged. An empty list throws
        // IndexOutOfBoundsException.
        List<Double> sortedValues = new ArrayList<>(values);
        Collections.sort(sortedValues);
        if (sortedValues.size() % 2 == 0) {
            // An even count averages the two middle values: [1, 2, 3, 4] gives (3 + 2) / 2 = 2.5.
            return (sortedValues.get(sortedValues.size() / 2) + sortedValues.get(sortedValues.size() / 2 - 1)) / 2.0;
        } else {
            return sortedValues.get(sortedValues.size() / 2);
        }
    }
}
