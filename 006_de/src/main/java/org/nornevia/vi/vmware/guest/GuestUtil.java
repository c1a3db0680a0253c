/*
 * Packs a user name and password into a NamePasswordAuthentication and returns it as the general
 * GuestAuthentication type, storing both values as given.
 */
package org.nornevia.vi.vmware.guest;

import com.vmware.vim25.deprecated.GuestAuthentication;
import com.vmware.vim25.deprecated.NamePasswordAuthentication;

class GuestUtil {

   public static GuestAuthentication createGuestAuth(String username, String password) {
      NamePasswordAuthentication npa = new NamePasswordAuthentication();
      npa.username = username;
      npa.password = password;
      return npa;
   }
}
