package de.dorrora.sesam.restapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation can be used with <tt>IDao</tt>-class-instances to enable it for the REST-API. The following settings 
 * are available. Please follow the Java-Doc of the corresponding methods for a deeper description:<br><br>
 * 
 * <li>{@link #alias()}:
 */
@Target (ElementType.TYPE)
@Retention (RetentionPolicy.RUNTIME)
public @interface RestDao {
	public boolean readonly() default false;
	/**
	 * Wird eine Berechtigung für die Ausführung verlangt?
	 */
	public boolean requirePermission() default false;
	// Annotation members cannot default to null, so "none" is an empty array here and an empty
	// string for text members.
	public String[] permissionsRead() default {};
	public String[] permissionsCreate() default {};
	public String[] permissionsUpdate() default {};
	/**
	 * What is the alias (no spaces, lowercase only) of this DAO. This alias will be 
	 * used for the base path of this DAO e.g.:<tt><br><br>
	 * @RestDao(alias="myDao")<br><br>
	 * will register the following path automatically:<br><br>
	 * <a href="http://host:port/myDao">http://host:port/myDao</a><br>
	 */
	public String alias() default "";
	/**
	 * What is the method to persist an object.
	 * @return
	 */
	public String persistMethod() default "";
	/**
	 * What is the method to request a full object instance. This is only required if
	 * the name is not 'get'.
	 * @return
	 */
	public String detailMethod() default "get";
	// Void.class is the "none set" default, since annotation members cannot be null.
	public Class<?> useFilterInsteadOfList() default Void.class;
	public String description() default "";
	// Name of the primary-key field; "id" unless overridden.
	public String pkName() default "id";
	/**
	 * What are the dependent Daos that are worth to visit
	 * @return
	 */
	public String see() default "";
}
