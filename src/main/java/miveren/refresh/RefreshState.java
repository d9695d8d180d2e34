/*
 * Interface with no methods or constants declared in it.
 */
package miveren.refresh;

public interface RefreshState {
}
