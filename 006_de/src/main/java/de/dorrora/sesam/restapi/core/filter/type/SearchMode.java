package de.dorrora.sesam.restapi.core.filter.type;

/**
 * BROWSE alone gives hierarchical results. Each PATTERN variant returns a flat list and adds one
 * matching feature to the mode its comment names, so a change to one mode carries through to the
 * modes built on it.
 */
public enum SearchMode {

    /**
     * Specifies that the resource's path should be treated as starting point. Results then are to be presented hierarchically.
     */
    BROWSE,

    /**
     * Specifies that a backup config resource's path is intended to be used as filter in order to return a plain list of matching items.
     *
     */
    PATTERN,

    /**
     * Does the same as {@link #PATTERN} and additionally allows for wildcard usage within the provided name.
     */
    PATTERN_WILDCARDS,

    /**
     * Does the same as {@link #PATTERN_WILDCARDS} but uses fnmatch instead of the regular matching logic.
     */
    PATTERN_WILDCARDS_FNMATCH,

    /**
     * Does the same as {@link #PATTERN} and additionally recognizes the pattern's target to be a regular expression.
     */
    PATTERN_REGEX,

    /** Does the same as {@link #PATTERN_REGEX} case-insensitive. */
    PATTERN_REGEX_CASE_INSENSITIVE,

    /**
     * Does the same as {@link #PATTERN_REGEX} except for the pattern not to be processed to a performant regular expression.
     */
    PATTERN_LITERAL,

    /** Does the same as {@link #PATTERN_LITERAL} case-insensitive. */
    PATTERN_LITERAL_CASE_INSENSITIV

}
