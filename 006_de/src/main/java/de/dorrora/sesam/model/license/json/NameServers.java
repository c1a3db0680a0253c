package de.dorrora.sesam.model.license.json;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * Holds one server name. ServersVms serializes a list of these under the key "clients".
 */
@Getter
@Setter
@AllArgsConstructor
class NameServers {

    private String name;
}
