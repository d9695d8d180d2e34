package miveren.constant;

/**
 * How a refresh header or footer moves while pulled: Translate slides it with the content, Scale
 * stretches it to the pulled height.
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
