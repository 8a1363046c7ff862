/*
 * Generic callback that receives one result value of type T.
 */
package dk.telsazo.ui.activity.main;

public interface ResultCallback<T> {

    public void onResult(T t);

}
