/*
 * Wraps a repository method for LDAP queries, keeping the reflected method so its Query annotation
 * can be looked up on demand; hasQueryAnnotation reports whether one is present.
 */
package org.springframework.ldap.repository.query;

import java.lang.reflect.Method;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.query.QueryMethod;
import org.springframework.ldap.repository.Query;

/**
 * Ldap specific extension of {@link QueryMethod}.
 */
public class LdapQueryMethod extends QueryMethod {

	private final Method method;

	public LdapQueryMethod(Method method, RepositoryMetadata metadata, ProjectionFactory factory) {
		super(method, metadata, factory);
		this.method = method;
	}

	public boolean hasQueryAnnotation() {
		return getQueryAnnotation() != null;
	}

	Query getQueryAnnotation() {
		// The lookup also finds a Query used as a meta-annotation, and returns null when none is
		// present.
		return AnnotationUtils.getAnnotation(method, Query.class);
	}

}
