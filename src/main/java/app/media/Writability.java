/*
 * Names the four write-access states a MediaItem can carry.
 */
package app.media;

public enum Writability {

    WRITABLE,
    NOT_WRITABLE,
    UNKNOWN,
    MIXED
}
