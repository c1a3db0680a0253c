/*
 * Holds a map of references keyed by String; Jackson deserializes it through the Lombok builder
 * and its with-prefixed methods.
 */
package de.dorrora.sesam.restapi.v2.credentials.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = CredentialsReferencesDto.CredentialsReferencesDtoBuilder.class)
public class CredentialsReferencesDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 7504004591747950713L;

	/**
	 * The List is raw, so its elements reach callers untyped and need casts.
	 */
	private Map<String, List> references;

}
