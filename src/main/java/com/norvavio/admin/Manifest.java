/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.norvavio.admin;

public final class Manifest {
  public final static class permission {
    public final static String C2D_MESSAGE="com.norvavio.admin.permission.C2D_MESSAGE" ;
  }
}
