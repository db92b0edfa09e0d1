/*
 * Two constants, with no fields or behaviour of their own.
 */
package VelreLia.Main;

/**
 * How AndroidFileBrowser keeps its list entries: relative to the current folder or as full paths.
 */
enum PathMode {
    RELATIVE,
    ABSOLUTE
}
