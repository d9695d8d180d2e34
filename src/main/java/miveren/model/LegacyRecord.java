/*
 * Deprecated holder of one int; the three-argument constructor keeps only value.
 */
package miveren.model;

@Deprecated
public class LegacyRecord {

    public int value;

    public LegacyRecord() {}

    public LegacyRecord(int id, String name, int value) {
        this.value = value;
    }
}
