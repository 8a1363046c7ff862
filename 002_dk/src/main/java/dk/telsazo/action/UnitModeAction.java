/*
 * Carries a Bluetooth unit mode, which stays null when the no-argument constructor is used.
 */
package dk.telsazo.action;

import dk.telsazo.library.model.BluetoothUnitMode;

public class UnitModeAction {
    private BluetoothUnitMode unitMode;

    public UnitModeAction() {
    }

    public BluetoothUnitMode getUnitMode() {
        return unitMode;
    }

    public UnitModeAction(BluetoothUnitMode unitMode) {
        this.unitMode = unitMode;
    }
}
