/*
 * Extends RendererService and declares no members of its own.
 */
package de.dorrora.sesam.restapi.v2.renderer;

public interface RendererServiceServer extends RendererService {

}
