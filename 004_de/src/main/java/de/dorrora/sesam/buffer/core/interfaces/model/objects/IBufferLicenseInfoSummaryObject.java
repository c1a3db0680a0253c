/*
 * Gathers license info objects with an int total from getTotalVCenters, two boolean setters, a
 * String print and a VmSummary print.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.model.core.license.VmSummary;

import java.util.List;

public interface IBufferLicenseInfoSummaryObject {

    int getTotalVCenters();

    List<IBufferLicenseInfoObject> getInfoObjects();

    void setObfuscate(boolean obfuscate);

    void setObfuscateV2(boolean obfuscateV2);

    String print();

    VmSummary printJson();
}
