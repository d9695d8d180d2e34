package miveren.refresh;

/**
 * The refresh layout's side handed to a header or footer in onInitialized.
 */
public interface RefreshKernel {
}
