/*
 * An abstract class with an empty body, so it adds no behaviour.
 */
package app.immutable;

public abstract class SharedMarker {
}
