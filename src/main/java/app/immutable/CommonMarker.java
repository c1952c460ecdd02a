/*
 * An empty abstract class with no members, usable only through subclasses.
 */
package app.immutable;

public abstract class CommonMarker {
}
