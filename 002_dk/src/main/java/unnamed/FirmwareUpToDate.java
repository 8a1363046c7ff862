package unnamed;

/**
 * The unit at this address already runs the newest firmware.
 */
public class FirmwareUpToDate {
    private final String address;

    public FirmwareUpToDate(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
