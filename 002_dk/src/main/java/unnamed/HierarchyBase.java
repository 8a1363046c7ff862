package unnamed;

import dk.telsazo.ep.EpCommand;

/**
 * One server-signed lock command as the app keeps it (the protocol library's EpCommand); the
 * command code is its type.
 */
public class HierarchyBase extends EpCommand {

    public HierarchyBase(int command, String value, byte[] encryptedValidityPeriod, int beforeDoorOpenDelay, int doorOpenTime, String pinCode, long validFrom, long validTo, String confirmationToken) {
        super(command, value, encryptedValidityPeriod, beforeDoorOpenDelay, doorOpenTime, pinCode, validFrom, validTo, confirmationToken);
    }

    public int getCommand() {
        return getType();
    }
}
