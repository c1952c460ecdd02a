/*
 * Defines an abstract class with no members and no behaviour.
 */
package app.immutable;

public abstract class RootMarker {
}
