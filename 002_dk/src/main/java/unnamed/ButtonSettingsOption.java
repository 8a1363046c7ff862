/*
 * Protocol option with id 38 that carries one ButtonSettings2: on the wire, a button byte followed
 * by a four-byte settings value.
 */
package unnamed;

import java.io.IOException;

public class ButtonSettingsOption implements ProtocolOption {
    private ButtonSettings2 buttonSettings = new ButtonSettings2();

    @Override
    public void writeTo(Connection connection, DataStream dataStream) throws IOException {
        dataStream.writeByte(this.buttonSettings.getButton());
        // Masking with 4294967295L keeps the low 32 bits before the int cast, so 4294967296 is
        // written as 0; readFrom reads those bits back through readUnsignedInt.
        dataStream.writeInt((int) (this.buttonSettings.getSettings() & 4294967295L));
    }

    @Override
    public void readFrom(Connection connection, DataStream dataStream) throws IOException {
        this.buttonSettings.setButton(dataStream.readByte());
        this.buttonSettings.setSettings(dataStream.readUnsignedInt());
    }

    @Override
    public String toString() {
        return TextBuilder.appendToString(TextBuilder.newBuilder("ButtonSettingsROption{buttonSettings="), this.buttonSettings, "}");
    }

    public ButtonSettings2 getButtonSettings() {
        return this.buttonSettings;
    }

    @Override
    public int getId() {
        return 38;
    }
}
