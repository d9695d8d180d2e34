/*
 * The three outcomes a permission check can report.
 */
package com.jalbero.permissions;

public enum Permissions {

    GRANTED,DENIED,NOT_FOUND
}
