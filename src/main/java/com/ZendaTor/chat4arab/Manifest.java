/*
 * Holds the name of the app's C2D_MESSAGE permission.
 */
package com.ZendaTor.chat4arab;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ZendaTor.chat4arab.permission.C2D_MESSAGE";
    }
}
