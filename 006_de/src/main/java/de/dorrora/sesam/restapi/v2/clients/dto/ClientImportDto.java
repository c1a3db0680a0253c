/*
 * Carries a batch of clients and their credentials as one request body, plus a flag that chooses
 * logical or physical import. Jackson reads it through the Lombok builder: the "with" setter
 * prefix matches the prefix Jackson expects on builder methods by default, so each JSON property
 * maps to a withX call and build() yields the instance. The all-arguments constructor is what the
 * builder calls, since an empty constructor is declared as well.
 */
package de.dorrora.sesam.restapi.v2.clients.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.credentials.Credentials;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.media.Schema.RequiredMode;

import java.util.List;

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
@JsonDeserialize(builder=ClientImportDto.ClientImportDtoBuilder.class)
@Schema(description = "DTO for importing a list of clients and credentials.")
public class ClientImportDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -2515504852838191290L;

	@Schema(
	    description = "The list of clients to import.",
	    requiredMode = RequiredMode.REQUIRED,
	    example = "[{\"id\":1,\"name\":\"client1\"},{\"id\":2,\"name\":\"client2\"}]"
	)
	private List<?extends Clients> clients;

	@Schema(
	    description = "The list of credentials to import.",
	    requiredMode = RequiredMode.REQUIRED,
	    example = "[{\"id\":1,\"client\":1,\"username\":\"user1\",\"password\":\"<PASSWORD>\"},{\"id\":2,\"client\":2,\"username\":\"user2\",\"password\":\"<PASSWORD>\"}]"
	)
	private List<Credentials> credentials;

	/**
	 * Boxed, so an omitted value stays null rather than becoming false.
	 */
	@Schema(
	    description = "Flag to control if the clients and credentials should be imported as logical or physical.",
	    example = "true"
	)
	private Boolean logical;
}
