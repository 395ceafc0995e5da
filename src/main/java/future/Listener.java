/*
 * A marker listener compared by identity; it holds no data.
 */
package future;

public final class Listener {
    // Marks a future whose listeners have been taken.
    public static final Listener TOMBSTONE = new Listener();
}
