package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;
import de.dorrora.sesam.restapi.dao.filter.handler.NoComparator;
import de.dorrora.sesam.model.filter.core.NoFilterTypeHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Comparator;

/**
 * Kept at runtime. Applies to fields and to getters, as EventsFilter uses it.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.METHOD })
public @interface FilterRule {

    /**
     * Indicates this field is numeric or date.
     *
     * @return the boolean
     */
    boolean number() default false;

    /**
     * Indicates this field is a date range.
     *
     * @return the boolean
     */
    boolean dateRange() default false;

    /**
     * The target column name.
     *
     * @return the string
     */
    String target() default "";

  /**
   * @return - the name of the property (see {@link FilterRule#target()}) if it goes directly to the
   *         object
   */
  String objectTarget() default "";

    /**
     * Indicates the usage of the Wildcard character *
     *
     * @return the boolean
     */
    boolean useWildCard() default true;

    /**
     * The source name used for the filter value.
     *
     * @return the string
     */
    String source() default "";

  /**
   * @return the format to use when the property is a date.
   */
  String dateFormat() default "";

    /**
     * Option for defining a FilterTypeHandler.
     *
     * @return the filter type handler class
     */
    Class<? extends FilterTypeHandler<?>> typeHandler() default NoFilterTypeHandler.class;

    // Set on client-name fields. Defaults to false.
    boolean allowStar() default false;

	// Defaults to NoComparator, just as typeHandler defaults to NoFilterTypeHandler.
	Class<? extends Comparator<?>> comparator() default NoComparator.class;

	// Set on the size and dateEnd fields. Defaults to false.
	boolean greaterNotEqual() default false;

}
