/*
 * Protocol option with id 0x0b that packs three LED flags into a two-byte payload. The mask
 * constructor builds the bytes at once. The no-argument constructor passes a null payload and
 * leaves the mask null, which toString handles.
 */
package unnamed;

public class LedMaskRWOption extends BaseOption implements ProtocolOption {

    private LedMask ledMask;


    public LedMaskRWOption() {
        super(0x0b, null);
    }


    @Override
    public String toString() {
        if (ledMask == null) return "LedMaskRWOption{ledMask=null}";
        return "LedMaskRWOption{isPower=" + ledMask.getLedOne() + "isRelay=" + ledMask.getLedTwo() + "isBluetooth=" + ledMask.getLedThree() + "}";
    }


    public LedMaskRWOption(LedMask ledOptions) {
        super(0x0b, createBytes(ledOptions));
        this.ledMask = ledOptions;
    }


    private static byte[] createBytes(LedMask ledOptions) {
        // Bits are 0x01 for the first LED, 0x02 for the second and 0x04 for the third. For
        // example, with the first and third on, b is 0x05 and the payload is {0x00, 0x05}.
        byte b = ledOptions.getLedOne() ? (byte) 0x01 : (byte) 0x00;
        b |= ledOptions.getLedTwo() ? (byte) 0x02 : (byte) 0x00;
        b |= ledOptions.getLedThree() ? (byte) 0x04 : (byte) 0x00;
        return new byte[]{0x00, b};
    }

}
