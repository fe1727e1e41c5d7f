/*
 * Callback interface taking an integer index and a value of type T.
 */
package app.callback;

public interface ItemCallback<T> {
    void accept(int index, T value);
}
