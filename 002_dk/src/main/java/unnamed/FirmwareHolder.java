/*
 * Wraps a single Firmware instance, set at construction and exposed through a getter.
 */
package unnamed;

import dk.telsazo.library.model.Firmware;

public class FirmwareHolder {

    private Firmware firmware;


    public FirmwareHolder(Firmware firmware) {
        this.firmware = firmware;
    }


    public Firmware getFirmware() {
        return firmware;
    }

}
