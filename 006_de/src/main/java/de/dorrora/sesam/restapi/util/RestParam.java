package de.dorrora.sesam.restapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Diese Annotation wird dazu verwendet, um im SwaggerUI den Parameter unverändert zu übernehmen.
 * Ohne diese Annotation werden die RestParameter mit arg0, arg1 etc. benannt.
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestParam {
	/** 
	 * Gibt den Namen des Parameters an, der in SwaggerUI angezeigt wird
	 */
	public String value();
	/**
	 * Description will be shown on the UI
	 * @return description
	 */
	public String standard() default "";
}
