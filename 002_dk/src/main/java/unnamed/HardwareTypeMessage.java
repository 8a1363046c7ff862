/*
 * Protocol option with id 15 that carries a hardware type: read wraps the stream's value in a
 * HwType, write sends that value back, and the string constructor parses one up front. The no-arg
 * form leaves the type null until read runs.
 */
package unnamed;

import java.io.IOException;

public class HardwareTypeMessage implements ProtocolOption {
    private HwType hardwareType;

    public HardwareTypeMessage() {
    }

    public HwType getHardwareType() {
        return hardwareType;
    }

    @Override
    public void read(Connection connection, DataStream dataStream) throws IOException {
        hardwareType = new HwType(dataStream.readValue());
    }

    public HardwareTypeMessage(String hardwareTypeString) throws ProtocolException2 {
        hardwareType = new HwType(hardwareTypeString);
    }

    @Override
    public void write(Connection connection, DataStream dataStream) throws IOException {
        dataStream.writeValue(hardwareType.getValue());
    }

    @Override
    public int getId() {
        return 15;
    }
}
