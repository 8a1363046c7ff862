/*
 * Callback that receives a progress count together with the total it counts toward.
 */
package dk.telsazo.lib;

public interface ProgressCallback {
    void onProgress(int progress, int total);
}
