package org.nornevia.vi.vmware.guest;

import com.vmware.vim25.deprecated.mo.VirtualMachine;

/**
 * The files of a virtual machine's guest, reached with the guest's credentials (the base of
 * LinuxGuestFileDirector and WindowsGuestFileDirector).
 */
public class GuestFileDirector {

   protected VirtualMachine vm;
   protected String username;
   protected String password;

   public GuestFileDirector(VirtualMachine vm, String username, String password) {
      this.vm = vm;
      this.username = username;
      this.password = password;
   }
}
