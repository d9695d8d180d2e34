package miveren.path;

/**
 * One command of a path string (M, L, C, z ...) with its numbers.
 */
public class PathSegment {
    public char command;
    public float[] values;

    public PathSegment(char command, float[] values) {
        this.command = command;
        this.values = values;
    }
}
