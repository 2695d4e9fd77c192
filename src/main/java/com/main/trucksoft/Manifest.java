/*
 * Holds one constant, the app's C2D_MESSAGE permission name string.
 */
package com.main.trucksoft;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.main.trucksoft.permission.C2D_MESSAGE";
    }
}
