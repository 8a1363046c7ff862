/*
 * Base for lock clients: connect opens a BluetoothConnector and wraps its streams, then each query
 * or setting method builds an EpCommand with a code and a text value, hands it to the subclass's
 * sendCommand, and parses the text reply. Subclasses supply authentication, framing through
 * readData and writeData, and the command support check; onlineExchange passes raw bytes straight
 * through those two. The key is fixed at construction, while address, time and streams are set by
 * connect, so connect must run before any command or stream getter. close releases the connector.
 */
package dk.telsazo.ep;

import dk.telsazo.ep.io.BluetoothConnector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * EpClient is an abstract class used for sending and receiving messages by
 * Bluetooth.
 *
 */
public abstract class EpClient implements IEpClient {
    /**
     * Key given to the constructor; nothing here replaces it, and it is only read through getKey.
     */
    private Key mKey;
    private String mobileBluetoothAddress;
    /**
     * Time passed to connect and returned unchanged by getNow; this class never reads the clock
     * itself.
     */
    private Date now;

    /**
     * Null until connect has opened the connector.
     */
    private DataInputStream inputStream;
    private DataOutputStream outputStream;

    private BluetoothConnector connector;

    public EpClient(Key key) {
        mKey = key;
    }

    public abstract void authenticate() throws EpException, IOException;

    /**
     * randomNumber travels unchanged as the command value; changeAllKeys and changeKeys differ
     * only in command code.
     */
    public void changeAllKeys(String randomNumber) throws EpException,
            IOException {
        sendCommand(new EpCommand(EpCommand.CHANGE_ALL_KEYS,
                randomNumber));
    }

    public void changeKeys(String randomNumber) throws EpException,
            IOException {
        sendCommand(new EpCommand(EpCommand.SET_NEW_OPEN_KEY,
            randomNumber));
    }

    /**
     * Does nothing before connect has stored a connector; only the connector is closed here, not
     * the two stream wrappers.
     */
    public void close() {
        if (connector != null) {
            connector.close();
        }
    }
    
    public void connect(String mobileBluetoothAddress,
            BluetoothConnector connector, Date now) throws EpException,
            IOException {
        // All three arguments are checked before any field changes, so a rejected call leaves the
        // state of an earlier connection intact.
        if (mobileBluetoothAddress == null || connector == null || now == null) {
            throw new EpException("Can not be proceeded with null value");
        }

        // The connector is stored before open, so if open throws, close still reaches it.
        this.connector = connector;

        this.mobileBluetoothAddress = mobileBluetoothAddress;
        this.now = now;
        this.connector.open();

        // Wrapping happens only after open returns, so a failing open leaves both streams at their
        // previous values, null on a first call.
        outputStream = new DataOutputStream(this.connector.getOutputStream());
        inputStream = new DataInputStream(this.connector.getInputStream());
        
    }

    abstract public void disconnect();

    public boolean getBatteryStatus() throws EpException, IOException {
        String response = sendCommand(new EpCommand(
                EpCommand.GET_BATTERY_STATUS, ""));
        // Only the exact reply "true" gives true; any other text, including null, gives false.
        return String.valueOf(true).equals(response);
    }

    public int getBatteryVoltage() throws EpException, IOException {
        String response = sendCommand(new EpCommand(EpCommand.GET_BATTERY_VOLTAGE, ""));
        // Integer.parseInt throws NumberFormatException for a null or non-numeric reply, e.g.
        // "3300" gives 3300 but "3.3V" throws.
        return Integer.parseInt(response);
    }

    public long getConnectionCounter() throws EpException, IOException {
        String response = sendCommand(new EpCommand(EpCommand.GET_CONNECTION_COUNTER, ""));
        // Parsed as a long, so counter values beyond the int range still fit.
        return Long.parseLong(response);
    }
    
    public boolean getDoorRelayStatus() throws EpException, IOException {
        // Reads relay 1 only; GET_DOOR_RELAY_2_STATUS is never sent by this class.
        String response = sendCommand(new EpCommand(
                EpCommand.GET_DOOR_RELAY_1_STATUS, ""));        
        return String.valueOf(true).equals(response);
    }

    public int getHardwareType() throws EpException, IOException {
        String response = sendCommand(new EpCommand(EpCommand.GET_HARDWARE_TYPE, ""));
        return Integer.parseInt(response);
    }
    
    public int getHardwareVersion() throws EpException, IOException {
        String response = sendCommand(new EpCommand(EpCommand.GET_HARDWARE_VERSION, ""));
        return Integer.parseInt(response);
    }

    public DataInputStream getInputStream() {
        return inputStream;
    }
    
    public Key getKey() {
        return mKey;
    }

    public String getMobileBluetoothAddress() {
        return mobileBluetoothAddress;
    }

    public MotorControls getMotorControls() throws EpException, IOException {
        String response = sendCommand(new EpCommand(
                EpCommand.GET_MOTOR_CONTROLS, ""));
        // The reply must be four ';'-separated integers, in the layout the MotorControls
        // constructor parses.
        return new MotorControls(response);
    }
    
    public Date getNow() {
        return now;
    }
    
    public DataOutputStream getOutputStream() {
        return outputStream;
    }

    public int getSoftwareVersion() throws EpException, IOException {
        String response = sendCommand(new EpCommand(EpCommand.GET_SOFTWARE_VERSION, ""));
        return Integer.parseInt(response);
    }

    public int getTemperature() throws EpException, IOException {
        String response = sendCommand(new EpCommand(EpCommand.GET_TEMPERATURE, ""));
        return Integer.parseInt(response);
    }

    public Timeouts getTimeouts() throws EpException, IOException {
        String response = sendCommand(new EpCommand(EpCommand.GET_TIMEOUTS, ""));
        return new Timeouts(response);
    }

    public TxSignalStrength getTxSignalStrength() throws EpException, IOException {
        String signalStrengthStr = sendCommand(new EpCommand(EpCommand.GET_TX_SIGNAL_STRENGTH, ""));
        return new TxSignalStrength(signalStrengthStr);
    }
    
    abstract public boolean isCommandSupported(int commandCode);

    /**
     * The write happens only for non-empty data, so with null or empty data and wait=true this
     * just reads a reply; with wait=false it returns an empty array and reads nothing.
     */
    public byte[] onlineExchange(byte[] data, boolean wait) throws IOException {
        if (data != null && data.length > 0) {
            writeData(data);
        }
        if (wait) {
            return (readData());
        } else {
            return (new byte[0]);
        }
    }
        
    /**
     * Sends the caller's command as given; any fields beyond type and value are left for the
     * subclass's sendCommand to use.
     */
    public void open(EpCommand command) throws EpException, IOException {
        sendCommand(command);
    }
    	
    protected abstract byte[] readData() throws IOException;

    abstract public String sendCommand(EpCommand command) throws EpException, IOException;
    
    public void setLedStatus(boolean powerLedStatus, boolean doorRelayLedStatus, boolean bleLedStatus)
            throws EpException, IOException {
        // The value joins the flags in power, relay, BLE order, e.g. true, false, true gives
        // "true;false;true", the layout LEDMask parses.
        sendCommand(new EpCommand(EpCommand.SET_LED_ON_OFF_STATUS,
                String.valueOf(powerLedStatus) + EpConstants.SEPARATOR_STRING
                        + String.valueOf(doorRelayLedStatus)
                        + EpConstants.SEPARATOR_STRING
                        + String.valueOf(bleLedStatus)));
    }
    
    public void setMotorControls(MotorControls mc) throws EpException, IOException {
        // serialize yields "open;openDivider;close;closeDivider", e.g. "100;2;150;3".
        sendCommand(new EpCommand(EpCommand.SET_MOTOR_CONTROLS, mc
                .serialize()));

    }

    /**
     * Sends the text form as SET_TIMEOUTS (28); TIMEOUTS_ENC (29) carries the server's Base64 blob.
     */
    public void setTimeouts(Timeouts tos) throws EpException, IOException {
        sendCommand(new EpCommand(EpCommand.SET_TIMEOUTS, tos
                .serialize()));
    }
    
    public void setTxSignalStrength(TxSignalStrength tss) throws EpException, IOException {
        sendCommand(new EpCommand(EpCommand.SET_TX_SIGNAL_STRENGTH, tss.serialize()));
    }
    
    protected abstract void writeData(byte[] data) throws IOException;
}
