/*
 * Option with id 31 that carries a battery capacity record as four ints on a packet stream; write
 * sends the four getters in a fixed order, and read builds a new record from four ints in the
 * order they arrive.
 */
package unnamed;

import java.io.IOException;

public class BatteryCapacityOption
extends ValueOption<BatteryCapacity> {
    @Override
    public void write(PacketHeader packetHeader, PacketStream protoOutputStream) throws IOException {
        BatteryCapacity batteryCapacity = this.getValue();
        // This write order must match what read and the receiving side expect; swapping two lines
        // swaps the values on the wire.
        protoOutputStream.writeInt(batteryCapacity.getLowCapacityExt());
        protoOutputStream.writeInt(batteryCapacity.getHighCapacityExt());
        protoOutputStream.writeInt(batteryCapacity.getLowCapacity());
        protoOutputStream.writeInt(batteryCapacity.getHighCapacity());
    }

    @Override
    public void read(PacketHeader packetHeader, PacketStream protoInputStream) throws IOException {
        // Each readInt consumes the next int, so the locals are filled in stream order before the
        // constructor sees them.
        int first = protoInputStream.readInt();
        int second = protoInputStream.readInt();
        int third = protoInputStream.readInt();
        int fourth = protoInputStream.readInt();
        this.setValue(new BatteryCapacity(first, second, third, fourth));
    }

    public String toString() {
        BatteryCapacity batteryCapacity = this.getValue();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BatteryCapacityROption{");
        // The printed labels are text for logs only and do not affect the encoding.
        stringBuilder.append("estimatedRemainingCapacity=").append(batteryCapacity.getLowCapacityExt()).append(", ");
        stringBuilder.append("batteryVoltage=").append(batteryCapacity.getHighCapacityExt()).append(", ");
        stringBuilder.append("batteryType=").append(batteryCapacity.getLowCapacity()).append(", ");
        stringBuilder.append("batteryCapacity=").append(batteryCapacity.getHighCapacity());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public int getId() {
        return 31;
    }
}
