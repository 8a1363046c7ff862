/*
 * Central lookup for message and option types, plus the shared checks that the message classes
 * call. Two static tables map option codes to classes, one for request mode and one for status
 * mode, and both are filled once in the static initializer. createOption picks a table by mode,
 * looks up the code and instantiates the class by reflection, so every registered class needs an
 * accessible no-argument constructor. createMessage knows only types 0 to 3, and each check method
 * throws EpException on a mismatch and returns normally otherwise.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpConfigurationException;
import dk.telsazo.ep.EpException;
import dk.telsazo.utils.Utils;

import java.io.IOException;
import java.util.Hashtable;

public final class MessageRegistry {
    /**
     * Keys are Integer option codes and values are Class objects. Both tables are private and only
     * the static block adds to them.
     */
    private static final Hashtable requestOptions = new Hashtable();
    private static final Hashtable statusOptions = new Hashtable();

    static {
        // options for REQUEST mode
        requestOptions.put(new Integer(0), NoOpOption.class);
        requestOptions.put(new Integer(1), SignalStrengthOption.class);
        requestOptions.put(new Integer(2), BooleanOption2.class);
        requestOptions.put(new Integer(3), IntOption.class);
        requestOptions.put(new Integer(4), IntOption4.class);
        requestOptions.put(new Integer(7), IntOption7.class);
        requestOptions.put(new Integer(8), IntOption8.class);
        requestOptions.put(new Integer(9), MotorControlsOption.class);
        requestOptions.put(new Integer(10), ChangeKeysROption.class);
        requestOptions.put(new Integer(11), LedMaskRWOption.class);
        requestOptions.put(new Integer(12), EmptyOption12.class);
        requestOptions.put(new Integer(13), ChangeAllKeysOption.class);
        requestOptions.put(new Integer(14), LongOption14.class);
        requestOptions.put(new Integer(15), IntOption15.class);
        requestOptions.put(new Integer(16), TimeoutsOption.class);
        // Codes 16 and 22 share one class here, just as codes 10 and 13 do in the status table.
        requestOptions.put(new Integer(22), TimeoutsOption.class);
        requestOptions.put(new Integer(30), SignalStrengthBLERWOption.class);
        requestOptions.put(new Integer(35), IntOption35.class);
        requestOptions.put(new Integer(37), SettingsOption.Lock.class);
        requestOptions.put(new Integer(38), SettingsOption.Button.class);
        requestOptions.put(new Integer(39), SettingsOption.Buzzer.class);

        // options for STATUS mode
        statusOptions.put(new Integer(1), SignalStrengthOption.class);
        statusOptions.put(new Integer(9), MotorControlsOption.class);
        statusOptions.put(new Integer(11), LedMaskRWOption.class);
        statusOptions.put(new Integer(10), ChangeKeysWOption.class);
        statusOptions.put(new Integer(13), ChangeKeysWOption.class);
        statusOptions.put(new Integer(16), RawTimeoutsOption.class);
        statusOptions.put(new Integer(22), RawTimeoutsOption.class);
        statusOptions.put(new Integer(30), SignalStrengthBLERWOption.class);
        statusOptions.put(new Integer(35), ByteArrayOption35.class);
        statusOptions.put(new Integer(37), SettingsOption.Lock.class);
        statusOptions.put(new Integer(38), SettingsOption.Button.class);
        statusOptions.put(new Integer(39), SettingsOption.Buzzer.class);
    }

    /**
     * Only types 0, 1, 2 and 3 are recognised, so NestedMessage can wrap only these four kinds;
     * any other type throws EpException.
     */
    public static Message2 createMessage(final int messageType) throws EpException {
        if (messageType == 0) {
            return new CommandMessage();
        }
        if (messageType == 1) {
            return new ValueMessage();
        }
        if (messageType == 2) {
            return new OptionMessage();
        }
        if (messageType == 3) {
            return new TimedCommandMessage();
        }
        throw new EpException("Unknown command type: " + messageType);
    }

    public static void checkNonce(
            final int expected,
            final int actual) throws IOException, EpException {
        // This is a plain equality test against the session counter, with no tolerance for a
        // neighbouring value.
        if (expected != actual) {
            throw new EpException("Invalid nonce. Expected: " + expected + ". Actual: " + actual);
        }
    }

    public static void checkId(
            final byte[] readKey,
            final byte[] encKey) throws IOException, EpException {
        // readKey is passed whole (offset 0, full length) together with encKey to
        // Utils.prefixMatches. A null readKey fails with NullPointerException at readKey.length.
        if (!Utils.prefixMatches(readKey, 0, readKey.length, encKey)) {
            throw new EpException("Invalid id");
        }
    }

    public static EpOption createOption(
            final int optionCode,
            final int optionType) throws EpException {
        final Hashtable map;
        // Mode 0 selects the status table and mode 1 the request table. Any other mode leaves map
        // null and ends in the unknown-option error, whose text says REQUEST for every mode except
        // 0.
        switch (optionType) {
            case 0:
                map = statusOptions;
                break;
            case 1:
                map = requestOptions;
                break;
            default:
                map = null;
                break;
        }
        // Example: code 13 gives ChangeAllKeysOption in mode 1 and ChangeKeysWOption in mode 0,
        // while code 2 is absent in mode 0 and throws.
        final Class encoderClass = map == null ? null : (Class) map.get(new Integer(optionCode));
        if (encoderClass == null) {
            throw new EpException("Unknown option id: " +
                    optionCode +
                    ", mode = " +
                    (optionType == 0 ? "STATUS" : "REQUEST"));
        }
        // Reflection failures are rethrown as EpConfigurationException. This keeps a problem with
        // a registered class apart from an unknown incoming code.
        try {
            return (EpOption) encoderClass.newInstance();
        } catch (InstantiationException e) {
            throw new EpConfigurationException(e);
        } catch (IllegalAccessException e) {
            throw new EpConfigurationException(e);
        }
    }

    public static void checkRandom(
            final byte[] readRnd,
            final byte[] randomNonce) throws IOException, EpException {
        // This is the same comparison as checkId, applied to the received random and the session's
        // random nonce.
        if (!Utils.prefixMatches(readRnd, 0, readRnd.length, randomNonce)) {
            throw new EpException("Invalid random");
        }
    }

    public static void checkOmac(
            final byte[] omac,
            final byte[] sentOmac) throws IOException, EpException {
        // The computed OMAC goes first, with offset 0 and omac.length, and the received OMAC goes
        // last.
        if (!Utils.prefixMatches(omac, 0, omac.length, sentOmac)) {
            throw new EpException("Invalid omac");
        }
    }
}
