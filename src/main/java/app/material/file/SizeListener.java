/*
 * Callback receiving a new size value, as a long, on change.
 */
package app.material.file;

public interface SizeListener {
    void onSizeChanged(long size);
}
