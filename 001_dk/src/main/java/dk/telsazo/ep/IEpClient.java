/*
 * Contract for a Bluetooth lock client. connect supplies the address, connector and time. Commands
 * then go through sendCommand or through the typed getters and setters that EpClient builds on it.
 * close releases the connector.
 */
package dk.telsazo.ep;

import dk.telsazo.ep.io.BluetoothConnector;

import java.io.IOException;
import java.util.Date;

public interface IEpClient {

    public void authenticate() throws EpException, IOException;

    /**
     * Fast auth: sends data, a packet the server built for the command, instead of authenticating,
     * and reads the answer with the server's sessionKey; returns what sendCommand returns.
     */
    public String buildPacket(EpCommand command, byte[] data, byte[] sessionKey) throws EpException, IOException;

    public void changeAllKeys(String authKey) throws EpException, IOException;

    public void changeKeys(String deriveKey) throws EpException, IOException;

    /**
     * EpClient rejects any null argument with EpException before opening the connector.
     */
    public void connect(String mobileBluetoothAddress,
            BluetoothConnector connector, Date present) throws EpException,
            IOException;

    void disconnect() ;

    public boolean getBatteryStatus() throws EpException,  IOException;
    
    public int getBatteryVoltage() throws EpException, IOException;
    
    public long getConnectionCounter() throws EpException, IOException;

    /**
     * EpClient reads relay 1 only and returns true only for the reply "true".
     */
    public boolean getDoorRelayStatus() throws EpException, IOException;

    public int getHardwareVersion() throws EpException, IOException;

    public int getHardwareType() throws EpException, IOException;
    
    public MotorControls getMotorControls() throws EpException, IOException;

    public int getSoftwareVersion() throws EpException, IOException;

    public int getTemperature() throws EpException, IOException;
    
    public Timeouts getTimeouts() throws EpException, IOException;
    
    public TxSignalStrength getTxSignalStrength() throws EpException, IOException;
        
    /**
     * With wait=false EpClient reads nothing and returns an empty array; null or empty data skips
     * the write.
     */
    public byte[] onlineExchange(byte[] data, boolean wait) throws IOException;
    
    public void open(EpCommand command) throws EpException, IOException;
    
    public String sendCommand(EpCommand command) throws EpException, IOException;

    public void setLedStatus(boolean powerLedStatus,
            boolean doorRelayLedStatus, boolean bleLedStatus)
            throws EpException, IOException;

    public void setMotorControls(MotorControls mc) throws EpException, IOException;

    public void setTimeouts(Timeouts timeouts) throws EpException, IOException;

    public void setTxSignalStrength(TxSignalStrength tss) throws EpException, IOException;

    /**
     * EpClient's close closes only the connector and does nothing before connect.
     */
    void close();
}
