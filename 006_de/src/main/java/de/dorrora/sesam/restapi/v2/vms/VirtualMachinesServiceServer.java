package de.dorrora.sesam.restapi.v2.vms;

/**
 * <p>The Interface VirtualMachinesServiceServer. Service to query datacenters, data stores and virtual machines.</p>
 */
public interface VirtualMachinesServiceServer extends VirtualMachinesService {

}
