/*
 * Produces a key string once, on demand, by decrypting a fixed text with BlowfishEasy, and caches
 * it in a static field that every later call returns.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

public class Blow {

  BlowfishEasy blow = new BlowfishEasy("");
  static String ky = null;
  
  public static String getKy() {
    if(ky == null) {
      makeKy();
    }
    return ky;
  }
  
  private static void makeKy() {
    String s1 = "4b7357577dcfe036";
    String s2 = "d2feb5c59a48a3e5";
    String s3 = "a415245341e448cd";
    String s4 = "e72ef3246ee91eed";
    StringBuffer sb = new StringBuffer();
    sb.append(s1);
    sb.append(s2);
    sb.append(s3);
    sb.append(s4);
    BlowfishEasy blow = new BlowfishEasy("");
    ky = blow.decryptString(sb.toString());
    // The temporary cipher is destroyed right after use; only the decrypted string is kept.
    blow.destroy();
  }
  
  String getCVSId() {
    return "$Id: Blow.java,v 1.2 2006/07/18 14:52:21 dev Exp $";
 }
  
}
