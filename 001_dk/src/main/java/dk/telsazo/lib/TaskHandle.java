/*
 * Interface with one method, done(), which takes no arguments and returns nothing.
 */
package dk.telsazo.lib;

public interface TaskHandle {
    void done();
}
