/*
 * Holds a serializable list of untyped entities, with Lombok generating its getter and setter.
 */
package de.dorrora.sesam.restapi.v2.cli.dto;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ImportJsonDto implements Serializable {

    @Serial
    private static final long serialVersionUID = 336000471017088706L;

    private List<Object> entities;

}
