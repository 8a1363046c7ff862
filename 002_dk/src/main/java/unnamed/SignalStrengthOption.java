/*
 * Protocol option with id 1 that holds a signal strength pair. The first value is the default
 * strength and the second is the maximum, as labelled by toString. The pair is filled by read from
 * two stream numbers or parsed from a string by IntPair2.
 */
package unnamed;

import java.io.IOException;

public class SignalStrengthOption implements ProtocolOption {
    private IntPair2 signalStrength;

    @Override
    public int getId() {
        return 1;
    }

    public IntPair2 getSignalStrength() {
        return signalStrength;
    }

    @Override
    public void read(Connection connection, DataStream datastream) throws IOException {
        // Numbers are stored in arrival order. For example, reading 5 then 9 yields first=5 and
        // second=9.
        int first = datastream.readNumber();
        int second = datastream.readNumber();
        signalStrength = new IntPair2(first, second);
    }

    @Override
    public String toString() {
        StringBuilder stringbuilder = TextBuilder.create("SignalStrengthOption{maxSignalStrength=");
        stringbuilder.append(signalStrength.getSecond());
        stringbuilder.append(", defaultSignalStrength=").append(signalStrength.getFirst());
        stringbuilder.append("}");
        return stringbuilder.toString();
    }

    public SignalStrengthOption(String value) throws ProtocolException2 {
        signalStrength = new IntPair2(value);
    }

    /**
     * Emits the second value before the first. For the pair (5,9), this writes 9 then 5.
     */
    @Override
    public void write(Connection connection, DataStream datastream) throws IOException {
        datastream.writeNumber(signalStrength.getSecond());
        datastream.writeNumber(signalStrength.getFirst());
    }

    /**
     * Leaves signalStrength null until read assigns it.
     */
    public SignalStrengthOption() {
    }
}
