/*
 * Holds a static, mutable field of its own type, null until assigned.
 */
package app.state;

public class SingletonHolder {
	public static SingletonHolder instance;
}
