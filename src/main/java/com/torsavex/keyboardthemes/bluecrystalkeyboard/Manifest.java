/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torsavex.keyboardthemes.bluecrystalkeyboard.permission.C2D_MESSAGE";
    }
}
