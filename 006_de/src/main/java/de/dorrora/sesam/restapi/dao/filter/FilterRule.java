package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.restapi.dao.filter.handler.FilterTypeHandler;
import de.dorrora.sesam.restapi.dao.filter.handler.NoComparator;
import de.dorrora.sesam.restapi.dao.filter.handler.NoFilterTypeHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Comparator;

/**
 * Maps a filter field or getter to a database column. On a getter it lets derived values such as
 * converted dates take part. By the documented defaults, an empty target falls back to the
 * property name. NoFilterTypeHandler and NoComparator stand for no special handling, and
 * comparison then uses the enum ordinal.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface FilterRule {

  /**
   * @return - true if the field references a number (i.e. if a value varchar/string has to be
   *         quoted)
   */
  boolean number() default false;

  /**
   * @return - true if it's a date range
   */
  boolean dateRange() default false;

  /**
   * @return - the name of the database field where this will be applied to (if an empty string, the
   *         property name will be taken)
   */
  String target() default "";

  /**
   * @return - the name of the property (see {@link FilterRule#target()}) if it goes directly to the
   *         object
   */
  String objectTarget() default "";

  /**
   * @return - false if it should not use a wildcard for comparing if a value is used.
   */
  boolean useWildCard() default true;

  /**
   * @return if the value/s used are not matching the target, use this (e.g. usage: locations -> the
   *         filter's property names location ids where clients.l_id make sense but clients has no
   *         locations field)
   */
  String source() default "";

  /**
   * @return the format to use when the property is a date.
   */
  String dateFormat() default "";

  /**
   * @return any class that requires more then the default processing needed.
   */
  Class<? extends FilterTypeHandler<?>> typeHandler() default NoFilterTypeHandler.class;

  /**
   * Also only valid in string if the property is used with a wildcard, the user may pass this
   * character to filter for all available objects
   */
  boolean allowStar() default false;

  /**
   * Optional comparator if none is used, use the enum ordinal number as a value to compare.
   */
  Class<? extends Comparator<?>> comparator() default NoComparator.class;

}
