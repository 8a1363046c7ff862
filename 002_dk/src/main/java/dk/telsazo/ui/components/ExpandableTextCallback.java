/*
 * Public interface that declares no methods, so implementers need provide nothing.
 */
package dk.telsazo.ui.components;

public interface ExpandableTextCallback {

}
