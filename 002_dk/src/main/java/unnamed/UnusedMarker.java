/*
 * Declares a package-private class with no fields, methods or behavior.
 */
package unnamed;

class UnusedMarker {
}
