/*
 * Event carrying a list of units in a public field, holding the list reference passed in.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.model.Unit;

import java.util.List;

public class UnitListEvent {
    public List<Unit> units;

    public UnitListEvent(List<Unit> units)
    {
        this.units=units;
    }
}
