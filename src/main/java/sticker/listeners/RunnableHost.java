package sticker.listeners;

/**
 * The argument type of EmptyRunnable, which ignores it.
 */
public interface RunnableHost {
}
