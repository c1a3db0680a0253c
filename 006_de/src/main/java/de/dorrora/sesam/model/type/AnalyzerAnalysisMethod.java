/*
 * Names the analysis methods with their external string values; Lombok adds getValue().
 */
package de.dorrora.sesam.model.type;

import lombok.Getter;

@Getter
public enum AnalyzerAnalysisMethod {
    STANDARD_DEVIATION("StandardDeviation"),
    INTERQUARTILE_RANGE("InterQuantileRange"),
    MEDIAN_ABSOLUTE_DEVIATION("MedianAbsoluteDeviation"),
    THRESHOLD("Threshold")
    ;

    private final String value;

    AnalyzerAnalysisMethod(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case. Unlike the other lookups here there is no fallback, so unknown or
     * null text throws IllegalArgumentException.
     */
    public static AnalyzerAnalysisMethod fromString(String text) {
        for (AnalyzerAnalysisMethod method : AnalyzerAnalysisMethod.values()) {
            if (method.value.equalsIgnoreCase(text)) {
                return method;
            }
        }
        throw new IllegalArgumentException("Unknown Method: " + text);
    }
}
