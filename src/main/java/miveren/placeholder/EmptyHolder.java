/*
 * Declares a class with no members and no behavior.
 */
package miveren.placeholder;

public class EmptyHolder {
}
