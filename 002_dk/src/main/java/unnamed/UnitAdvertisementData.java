/*
 * Reads the unit fields that follow the company id in the manufacturer data: a version byte, a
 * three-byte address suffix, a signal-strength byte and, only for versions above 1, eight random
 * bytes. toString renders these fields as text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class UnitAdvertisementData extends AdvertisementData {
    private int version = 1;
    private String bluetoothAddressSuffix;
    private byte txSignalStrength = -1;
    private byte[] unitRandom = null;

    public UnitAdvertisementData(final DataInputStream data) throws IOException {
        super(data);

        version = data.readUnsignedByte();

        // Reversed before hex encoding, like the company id, so stream bytes 0xAA, 0xBB, 0xCC give
        // the hex of {0xCC, 0xBB, 0xAA}.
        byte[] externalBluetoothAddressSuffix = new byte[3];
        externalBluetoothAddressSuffix[2] = data.readByte();
        externalBluetoothAddressSuffix[1] = data.readByte();
        externalBluetoothAddressSuffix[0] = data.readByte();
        bluetoothAddressSuffix = ByteUtils.bytesToHex(externalBluetoothAddressSuffix);

        // Kept as a signed byte, so it ranges from -128 to 127.
        txSignalStrength = data.readByte();

        // Version 1 payloads end here, leaving unitRandom null.
        if (version > 1) {
            unitRandom = new byte[8];
            // The readByte calls above throw EOFException themselves if the payload ends; this
            // check catches a random block shorter than eight bytes.
            int bytesRead = data.read(unitRandom);
            if (bytesRead != unitRandom.length) {
                throw new EOFException(String.format(
                        "%s is malformed: read %d bytes, expected %d bytes",
                        "UnitRandom", bytesRead, unitRandom.length));
            }
        }

    }

    public byte[] getUnitRandom() {
        return unitRandom;
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("TelsazoAdvData{companyID=0x").append(getCompanyId())
                .append(", version=").append(version)
                .append(", bluetoothAddressSuffix=").append(bluetoothAddressSuffix)
                .append(", txSignalStrength=").append(txSignalStrength)
                .append(version > 1 ? TextBuilder.newBuilder(", unitRandom=0x").append(ByteUtils.bytesToHex(unitRandom)).toString() : "")
                .append('}').toString();
    }


}
