/*
 * Empty public class with no fields or methods of its own.
 */
package app.erase.listeners;

public class UnusedPlaceholder {
}
