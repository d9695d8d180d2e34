/*
 * Holds the app's custom permission names as string constants in a nested `permission` class.
 */
package org.brironor.star;

/** Permission names for this application. */
public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.example.msxxl.openadsdk.permission.TT_PANGOLIN";
    public static final String KW_SDK_BROADCAST = "com.example.msxxl.permission.KW_SDK_BROADCAST";
  }
}
