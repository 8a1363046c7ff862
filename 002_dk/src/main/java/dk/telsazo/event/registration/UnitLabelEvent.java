/*
 * Immutable event pairing a Unit with a string label; both final fields are set in the constructor
 * and read through getters.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.model.Unit;

public class UnitLabelEvent {
    private final Unit unit;
    private final String label;

    public UnitLabelEvent(Unit unit, String label)
    {
        this.unit=unit;
        this.label=label;
    }

    public String getLabel()
    {
        return label;
    }
    public Unit getUnit()
    {
        return unit;
    }

}
