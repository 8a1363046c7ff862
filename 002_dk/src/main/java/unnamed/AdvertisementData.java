/*
 * Parses a raw advertisement payload as a run of length-prefixed chunks, keeping the chunk of type
 * 0xff as manufacturer data and the chunk of type 0x07 as the service UUID. It then builds a
 * concrete subclass over the manufacturer data. The base constructor consumes the first two
 * manufacturer bytes as the company id, so each subclass constructor continues reading from right
 * after them. When the service UUID equals the fixed one, the result is DfuAdvData; otherwise it
 * is UnitAdvertisementData.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public abstract class AdvertisementData {

    /**
     * Fixed 16-byte value compared byte for byte with the service-UUID chunk; parse has a local of
     * the same name, hence the class-qualified reference there.
     */
    private static final byte[] serviceUuid = ByteUtils.hexToBytes("23d1bcea5f782315deef121230150000");

    private String companyId;

    public AdvertisementData(final DataInputStream data) throws IOException {
        super();

        // The two bytes are stored reversed before hex encoding, so stream bytes 0x34 then 0x12
        // give the hex of the array {0x12, 0x34}.
        final byte[] externalCompanyId = new byte[2];
        externalCompanyId[1] = data.readByte();
        externalCompanyId[0] = data.readByte();
        companyId = ByteUtils.bytesToHex(externalCompanyId);
    }

    public String getCompanyId() {
        return companyId;
    }

    public static AdvertisementData parse(final byte[] advertisementData) throws IOException {
        try {
            final ByteArrayInputStream inputStream = new ByteArrayInputStream(advertisementData);
            final DataInputStream dataInputStream = new DataInputStream(inputStream);

            byte[] manufacturerData = null;
            byte[] serviceUuid = null;

            int chunkLength = 0;
            // Each chunk's length byte counts the type byte plus the payload, so the payload is
            // chunkLength - 1 bytes. A zero length stops parsing early, and a later chunk of the
            // same type replaces an earlier one.
            while (dataInputStream.available() > 0) {
                chunkLength = dataInputStream.readUnsignedByte();
                if (chunkLength <= 0) {
                    break;
                }

                final int chunkType = dataInputStream.readUnsignedByte();
                switch (chunkType) {
                    case 0xff: {
                        manufacturerData = new byte[chunkLength - 1];
                        int bytesRead = dataInputStream.read(manufacturerData);
                        if (bytesRead != manufacturerData.length) {
                            throw new EOFException(String.format(
                                    "%s is malformed: read %d bytes, expected %d bytes",
                                    "ManufacturerData", bytesRead, manufacturerData.length));
                        }

                        break;
                    }
                    case 0x07: {
                        serviceUuid = new byte[chunkLength - 1];
                        int bytesRead = dataInputStream.read(serviceUuid);
                        if (bytesRead != serviceUuid.length) {
                            throw new EOFException(String.format(
                                    "%s is malformed: read %d bytes, expected %d bytes",
                                    "ServiceUUID", bytesRead, serviceUuid.length));
                        }

                        break;
                    }
                    default:
                        final String chunkName = String.format(
                                "Chunk type 0x%s",
                                Integer.toHexString(chunkType));
                        // Unknown chunk types are skipped; skipping fewer bytes than declared
                        // means the chunk runs past the end of the buffer.
                        final int bytesToSkip = chunkLength - 1;
                        int bytesSkipped = dataInputStream.skipBytes(bytesToSkip);
                        if (bytesSkipped != bytesToSkip) {
                            throw new EOFException(String.format(
                                    "%s is malformed: read %d bytes, expected %d bytes",
                                    chunkName, bytesSkipped, bytesToSkip));
                        }
                }
            }

            // At least two bytes are needed for the company id that the base constructor reads;
            // the message reports the last chunk length seen.
            if (manufacturerData == null || manufacturerData.length < 2) {
                throw new IOException(TextBuilder.concat("Custom advertisement data is too short: ", chunkLength));
            }
            DataInputStream manufacturerDataInputStream = new DataInputStream(
                    new ByteArrayInputStream(manufacturerData));

            if (serviceUuid != null && Arrays.equals(serviceUuid, AdvertisementData.serviceUuid)) {
                return new DfuAdvData(manufacturerDataInputStream);
            } else {
                return new UnitAdvertisementData(manufacturerDataInputStream);
            }
        } catch (Throwable e) {
            // Checked exceptions leave unchanged through rethrow, which never returns normally;
            // the throw keyword only satisfies the compiler.
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
