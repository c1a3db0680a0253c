/*
 * Declares the virtual machine lookups of a buffer connection: names, summaries, a full object by
 * id, a filtered by-name lookup and an existence check, each able to fail with BufferException.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;

import java.util.List;

public interface IBufferVirtualMachineService extends IBufferService {

    List<String> listVirtualMachineNames(IBufferVirtualMachineServiceFilter filter) throws BufferException;

    List<IBufferVirtualMachineSummaryObject> listVirtualMachines(IBufferVirtualMachineServiceFilter filter) throws BufferException;

    IBufferVirtualMachineObject getVirtualMachine(String id) throws BufferException;

    IBufferVirtualMachineSummaryObject getVirtualMachineByName(IBufferVirtualMachineServiceFilter filter, String name) throws BufferException;

    /**
     * Returns a boxed Boolean, so a caller that unboxes it must allow for null.
     */
    Boolean getVirtualMachinesExistByName(List<String> datacenters, List<String> names) throws BufferException;
}
