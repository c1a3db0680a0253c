/*
 * Declares actions on virtual machines of a buffer connection: start, stop, remove and unregister
 * a machine given as summary, register one from names, read its info and upload a file. Each call
 * can fail with BufferException.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;

public interface IBufferVirtualMachineManagementService extends IBufferService {

    boolean start(IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException;

    boolean stop(IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException;

    boolean remove(IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException;

    boolean unregister(IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException;

    /**
     * Register is built from plain strings instead of a summary object and returns a String, where
     * the lifecycle actions above return boolean.
     */
    String register(String dcName, String vmName, String hostSystem, String remoteFile) throws BufferException;

    String getInfo(IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException;

    boolean uploadFile(String dcName, String localFile, String remoteFile) throws BufferException;
}
