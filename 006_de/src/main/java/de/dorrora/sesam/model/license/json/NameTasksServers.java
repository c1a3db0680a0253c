/*
 * Holds one source name and the task names that ServersTask collects for it.
 */
package de.dorrora.sesam.model.license.json;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
class NameTasksServers {

    private String name;

    private List<String> tasks;
}
