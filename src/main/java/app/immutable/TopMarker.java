/*
 * Declares an empty abstract class that adds no state or behaviour.
 */
package app.immutable;

public abstract class TopMarker {
}
