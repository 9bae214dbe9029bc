/*
 * Holds one global, mutable static flag, enabled, which starts as true.
 */
package app.state;

public class AppFlags {
	public static boolean enabled = true;
}
