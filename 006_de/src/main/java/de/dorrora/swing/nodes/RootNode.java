/*
 * A group node that serves as the tree's root; Jackson builds it from JSON by passing the name
 * property to the group constructor.
 */
package de.dorrora.swing.nodes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RootNode extends GroupNode {

    private static final long serialVersionUID = -4780879167807151049L;

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public RootNode(@JsonProperty("name") String name) {
        super(name);
    }

}
