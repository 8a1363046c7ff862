/*
 * Public interface that declares no methods of its own.
 */
package dk.telsazo.ui.activity.login;

public interface LoginListener {
}
