package org.brironor.star.permissions;

/**
 * Permissions is an enum that represents the possible states of a given
 * {@link android.Manifest.permission}.
 */
enum Permissions {
    /**
     * The permission exists and is granted.
     */
    GRANTED,

    /**
     * The permission exists but has been denied.
     */
    DENIED,

    /**
     * The permission has not been found.
     */
    NOT_FOUND
}
