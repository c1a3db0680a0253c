package de.dorrora.sesam.restapi.v2.analyzer.impl.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Provides methods for calculating the inter quantile range (IQR) of a dataset.
 * <p>
 * The IQR is the range between the first quartile (Q1) and the third quartile (Q3)
 * of the data and is a robust measure for identifying outliers.
 * </p>
 */
public class CalculateInterQuantileRangeImpl {

    /**
     * Default IQR multiplier. The standard value is 1.5.
     */
    private static final double DEFAULT_IQR_MULTIPLIER = 1.5;

    /**
     * Calculates the Inter Quantile Range (IQR) for a list of sizes.
     * The IQR is the range between the 25th percentile (Q1) and the
     * 75th percentile (Q3) of the data.
     *
     * @param sizes The list of data values for which to calculate the IQR.
     * @return An array containing [Q1, Q3, IQR].
     * Returns null if the input list is null or empty.
     */
    public static double[] calculateInterQuantileRange (List<Double> sizes) {
        // Null and empty input both return null rather than an empty array, so callers must
        // null-check the result.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }

        // Create a sorted copy of the sizes list.
        List<Double> sortedSizes = new ArrayList<>(sizes);
        // Sorting a copy leaves the caller's list in its original order. A null element makes the
        // sort throw.
        Collections.sort(sortedSizes);

        // Calculate Q1 (25th percentile) and Q3 (75th percentile).
        double q1 = getPercentile(sortedSizes, 0.25);
        double q3 = getPercentile(sortedSizes, 0.75);

        // Calculate the IQR.

        double iqr = q3 - q1;
        // The list is sorted and Q3's index is never below Q1's, so the IQR is never negative. A
        // single value v gives [v, v, 0].
        return new double[] { q1, q3, iqr };
    }

    /**
     * Calculates the value at the specified percentile of a sorted list.
     *
     * @param sortedList A sorted list of data values.
     * @param percentile A value between 0 and 1 representing the desired percentile
     *            (e.g., 0.25 for the 25th percentile).
     * @return The value at the specified percentile.
     */
    private static double getPercentile (List<Double> sortedList, double percentile) {
        // Nearest-rank percentile with no interpolation, so the result is always an element of the
        // list. For 5 values, 0.25 * 5 = 1.25 rounds up to 2, giving index 1. 0.75 * 5 = 3.75
        // rounds up to 4, giving index 3.
        int index = (int) Math.ceil(percentile * sortedList.size()) - 1;
        // Ensure index is within bounds.
        index = Math.max(0, Math.min(sortedList.size() - 1, index));
        return sortedList.get(index);
    }

    /**
     * Calculates the IQR for groups of data and returns a map with results.
     * This method processes multiple groups of data and calculates the IQR for each group.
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
     * [Q1, Q3, IQR] for the group.
     */
    public static <K, V> Map<K, double[]> calculateInterQuantileRangeForGroups (Map<K, List<V>> groupedData,
            Function<List<V>, List<Double>> valueExtractor) {
        Map<K, double[]> interQuantileBounds = new HashMap<>();

        // Groups of size 0 or 1 get no entry in the result map at all. The check uses the raw
        // group, so an extractor that returns an empty list stores a null entry.
        groupedData.entrySet().stream()
                // Filter out groups with only one element or empty groups
                .filter(entry -> entry.getValue().size() > 1).forEach(entry -> {
                    List<Double> values = valueExtractor.apply(entry.getValue());
                    double[] bounds = calculateInterQuantileRange(values);
                    interQuantileBounds.put(entry.getKey(), bounds);
                });

        return interQuantileBounds;
    }
}
