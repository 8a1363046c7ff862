/*
 * The three LED on/off flags (power, relay, Bluetooth) as a value object that parses and
 * serializes the same "power;relay;bluetooth" text that EpClient.setLedStatus sends.
 */
package dk.telsazo.ep;

import dk.telsazo.utils.Utils;

public class LEDMask {
    
    private boolean bluetooth;
    private boolean power;
    private boolean relay;

    public LEDMask(String serializedLEDMask) throws EpException {
        if (serializedLEDMask == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        // Utils.split must return exactly three parts, else IllegalArgumentException.
        String[] values = Utils.split(serializedLEDMask, EpConstants.SEPARATOR_STRING);
        if (values.length != 3) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        try {
            // Each flag is true only for "true" in any letter case; any other text, e.g. "1" or
            // "yes", gives false rather than an error.
            this.power = values[0].equalsIgnoreCase("true");
            this.relay = values[1].equalsIgnoreCase("true");
            this.bluetooth = values[2].equalsIgnoreCase("true");
        } catch (NumberFormatException nfe) {
            throw new EpException("Wrong LEDMask value format");
        }
        
    }

    public LEDMask(boolean power, boolean relay, boolean bluetooth) {
        this.power = power;
        this.relay = relay;
        this.bluetooth = bluetooth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LEDMask other = (LEDMask) obj;
        if (bluetooth != other.bluetooth) {
            return false;
        }
        if (power != other.power) {
            return false;
        }
        if (relay != other.relay) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Packs the flags into bits 0-2 (bluetooth 1, power 2, relay 4), so each of the eight
        // masks gets a distinct hash from 0 to 7, consistent with equals.
        return (bluetooth ? 1 : 0) | (power ? 2 : 0) | (relay ? 4 : 0);
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public boolean isPower() {
        return power;
    }

    public boolean isRelay() {
        return relay;
    }
    
    
    /**
     * The order matches the parsing constructor, so new LEDMask(m.serialize()) equals m; e.g.
     * power alone gives "true;false;false".
     */
    public String serialize() {
        return new StringBuffer()
                .append(power)
                .append(EpConstants.SEPARATOR_STRING)
                .append(relay)
                .append(EpConstants.SEPARATOR_STRING)
                .append(bluetooth).toString();
    }
}
