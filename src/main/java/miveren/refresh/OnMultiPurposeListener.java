package miveren.refresh;

/**
 * Interface with no methods; implementing it adds no behaviour.
 */
public interface OnMultiPurposeListener {
}
