/*
 * Adds nothing to GuestFileDirector; its constructor hands the VM and credentials straight to the
 * parent.
 */
package org.nornevia.vi.vmware.guest;

import com.vmware.vim25.deprecated.mo.VirtualMachine;

public class WindowsGuestFileDirector extends GuestFileDirector {

   public WindowsGuestFileDirector(VirtualMachine vm, String username, String password) {
      super(vm, username, password);
   }

}
