/*
 * Has no state; only its type tells it apart from other actions.
 */
package dk.telsazo.action;

public class ErrorAction {
    public ErrorAction() {
    }
}
