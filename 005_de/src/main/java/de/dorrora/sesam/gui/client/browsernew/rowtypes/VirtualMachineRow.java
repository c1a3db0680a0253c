/*
 * Virtual machine row for several hypervisor sources. The constructor picks the task type and
 * selection mode from the path prefix and the passed task type. getModPath and getOrgModPath strip
 * the source prefix. A private helper swaps the last path segment for a managed-object reference
 * from column 8.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class VirtualMachineRow extends ParentRow {

    public VirtualMachineRow(String filename, String fileType, Double length, String description, String mimeType,
            String modPath, String rmiData, String taskType) {
        super(fileType, filename, rmiData, description);
        _icon = CliBroIcons.ICON_VIRTUAL_MACHINE;
        _description = description;
        // setPath must come before setName(getModPath()) below, because the overridden getModPath
        // reads the stored path.
        this.setPath(modPath);
        _length = length;
        _rmiData = rmiData;

        // Any path containing "XEN Server" already takes this branch, so the name becomes the path
        // with its prefix stripped.
        if (modPath.contains("XEN Server")) {
            _taskType = "Citrix XenServer";
            setName(getModPath());
            setSingleSelection(true);
        } else if (modPath.startsWith("XEN Server")) {
            _taskType = "Citrix XenServer";
            setName(getModPath());
            setSingleSelection(true);
        } else if (modPath.startsWith("Citrix XenServer:")){
            setSingleSelection(true);
            if (fileType.equals("f_")) {
                _icon = SesamIconsFactory.getImageIcon("/images/smallfile.gif");
                _taskType = taskType;
            }
            _taskType = "Citrix XenServer";
        } else if (modPath.contains("ESX Server")) {
            _taskType = "ESX Server";
            setSingleSelection(false);
        }

        // Runs after the branch above and overrides its task type for VCB paths.
        if (modPath.startsWith("/VCB Proxy/Image/")) {
            _taskType = "VCB Image";
        }
        if (modPath.startsWith("/VCB Proxy/File/")) {
            _taskType = "VCB File";
        }
        // Checks the passed task type, not the path, so a vSphere or ESX Server caller forces
        // single selection even after the ESX branch set it false.
        if (taskType.equals("VMware vSphere")) {
            setSingleSelection(true);
        }
        if (taskType.equals("ESX Server")) {
            setSingleSelection(true);
        }
        // Applied to every virtual machine row, whatever branch ran.
        setExcludeForChildRows(true);
    }

    @Override
    public String getModPath() {
        // Only the first matching prefix is removed. Examples: "/XEN Server/vm1" gives "vm1", and
        // "/VCB Proxy/Image/vm1" gives " vm1" with a leading space. The vSphere prefix uses
        // replaceAll, so every occurrence is removed.
        String s = getPathAsUTF8();
        if (s.startsWith("Citrix XenServer:/")) {
            s = s.replaceFirst("Citrix XenServer:/", "");
        } else if (s.startsWith("/XEN Server/")) {
            s = s.replaceFirst("/XEN Server/", "");
        } else if (s.startsWith("/ESX Server/")) {
            s = s.replaceFirst("/ESX Server/", "");
        } else if (s.startsWith("/VCB Proxy/Image/")) {
            s = s.replaceFirst("/VCB Proxy/Image/", " ");
        } else if (s.startsWith("/VCB Proxy/File/")) {
            s = s.replaceFirst("/VCB Proxy/File/", " ");
        } else if (s.startsWith("/VMware vSphere:")) {
            s = s.replaceAll("/VMware vSphere:", "");
        } else if (s.startsWith("Marathon EverRun:/")) {
            s = s.replaceFirst("Marathon EverRun:/", " ");
        } else if (s.startsWith("/ESX Server:/")) {
            s = s.replaceFirst("/ESX Server:/", "");
        }
        return s;
    }

    public String getOrgModPath() {
        // Same prefixes as getModPath except "/ESX Server:/", so such paths come back unchanged.
        String s = getPathAsUTF8();
        if (s.startsWith("Citrix XenServer:/")) {
            s = s.replaceFirst("Citrix XenServer:/", "");
        } else if (s.startsWith("/XEN Server/")) {
            s = s.replaceFirst("/XEN Server/", "");
        } else if (s.startsWith("/ESX Server/")) {
            s = s.replaceFirst("/ESX Server/", "");
        } else if (s.startsWith("/VCB Proxy/Image/")) {
            s = s.replaceFirst("/VCB Proxy/Image/", " ");
        } else if (s.startsWith("/VCB Proxy/File/")) {
            s = s.replaceFirst("/VCB Proxy/File/", " ");
        } else if (s.startsWith("/VMware vSphere:")) {
            s = s.replaceAll("/VMware vSphere:", "");
        } else if (s.startsWith("Marathon EverRun:/")) {
            s = s.replaceFirst("Marathon EverRun:/", " ");
        }
        return s;
    }

    /**
     * Example: s "/dc/vm/myvm" with column 8 holding "x;moref=vm-12" gives "/dc/vm/MoRef=vm-12".
     * Everything after "moref=" is taken as the reference. Without that marker, s is returned
     * unchanged.
     */
    private String replaceVMnameWithMoRef(String s) {
        String rmidata = (String) getValueAt(8);
        int morefindex = rmidata.indexOf("moref=");
        if (morefindex != -1) {
            String moref = rmidata.substring(morefindex + 6);
            s = s.substring(0, s.lastIndexOf("/") + 1);
            s = s + "MoRef=" + moref;
        }
        return s;
    }

}
