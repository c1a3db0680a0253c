package de.dorrora.sesam.restapi.v2.analyzer.impl.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Computes the (sample) standard deviation of a list of values, in the input's units.
 */
public class CalculateStandardDeviationImpl {

    /**
     * Calculates the sample standard deviation of a list of values: the square root of the sum of
     * the squared distances from the mean, divided by the number of values minus one.
     *
     * @param values
     *         The list of values to analyze.
     * @return The standard deviation.
     */
    public static double calculateStandardDeviation (List<Double> values) {
        double mean = values.stream().mapToDouble(Double::doubleValue).average().orElse(0.0);
        double sum = values.stream().mapToDouble(x -> (x - mean) * (x - mean)).sum();
        return Math.sqrt(sum / (values.size() - 1));
    }

    /**
     * Calculates the standard deviation for groups of data and returns a map with results.
     *
     * @param <K>
     *         The type of the group key.
     * @param <V>
     *         The type of the values in each group.
     * @param groupedData
     *         A map where each key is a group identifier and each value is a list of data values.
     * @param valueExtractor
     *         A function to extract the relevant values from each group.
     * @return A map where each key is a group identifier and each value is the standard deviation
     * of the group.
     */
    public static <K, V> Map<K, Double> calculateStandardDeviationsForGroups (Map<K, List<V>> groupedData,
            Function<List<V>, List<Double>> valueExtractor) {
        Map<K, Double> standardDeviationValues = new HashMap<>();

        // As with the other groupings, groups with fewer than two entries get no map entry.
        groupedData.entrySet().stream()
                .filter(entry -> entry.getValue().size() > 1).forEach(entry -> {
                    List<Double> values = valueExtractor.apply(entry.getValue());
                    standardDeviationValues.put(entry.getKey(), calculateStandardDeviation(values));
                });

        return standardDeviationValues;
    }
}
