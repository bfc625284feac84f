package com.teltetia.heineken;

/**
 * Holds the package's custom permission name as a compile-time string constant.
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.teltetia.heineken.permission.C2D_MESSAGE";
    }
}
