/*
 * Holds one constant: the package's custom C2D_MESSAGE permission name.
 */
package com.calvania.mobildernek;

public final class Manifest {

  public static final class permission {
    public final static java.lang.String C2D_MESSAGE = "com.calvania.mobildernek.permission.C2D_MESSAGE";
  }

}
