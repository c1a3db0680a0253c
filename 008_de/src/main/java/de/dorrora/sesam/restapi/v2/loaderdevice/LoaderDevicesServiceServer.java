/*
 * Server-side view of the loader devices service with no additions.
 */
package de.dorrora.sesam.restapi.v2.loaderdevice;

public interface LoaderDevicesServiceServer extends LoaderDevicesService {}
