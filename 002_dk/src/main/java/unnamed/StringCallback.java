/*
 * Single-method callback that receives one String result.
 */
package unnamed;

public interface StringCallback {
    public void onResult(String value);
}
