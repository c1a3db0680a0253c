package de.dorrora.sesam.restapi.mapper.example;

/**
 * Declares no members of its own, so all its state and behaviour come from MtimeExample.
 */
public class AclsExample extends MtimeExample {
    
}
