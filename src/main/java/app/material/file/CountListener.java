/*
 * Callback receiving the new count each time it changes.
 */
package app.material.file;

public interface CountListener {
    void onCountChanged(int count);
}
