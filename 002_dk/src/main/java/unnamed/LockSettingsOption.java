/*
 * Option with id 0x25 that holds one LockSettings2 instance, read and written as two stream
 * values. Both directions use the same order, second value then first, so a write followed by a
 * read gives the same settings back. getSettings hands out the live object, so edits to it are
 * what the next write sends.
 */
package unnamed;

import java.io.IOException;

public class LockSettingsOption implements ProtocolOption {

    private LockSettings2 settings = new LockSettings2();


    @Override
    public void write(Connection context, DataStream stream) throws IOException {
        stream.write(settings.getSecondValue());
        stream.write(settings.getFirstValue());
    }


    @Override
    public void read(Connection context, DataStream stream) throws IOException {
        settings.setSecondValue(stream.read());
        settings.setFirstValue(stream.read());
    }


    @Override
    public String toString() {
        return TextBuilder.of(TextBuilder.of("LockSettingsROption{lockSettings="), settings, "}");
    }


    public LockSettings2 getSettings() {
        return settings;
    }


    @Override
    public int getId() {
        return 0x25;
    }

}
