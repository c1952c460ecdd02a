/*
 * Declares an empty final class with no members.
 */
package sg;

public final class ResourceHolder {
}
