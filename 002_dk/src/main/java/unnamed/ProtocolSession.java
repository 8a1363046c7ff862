/*
 * Runs an encrypted request-response protocol with a device over the session's input and output
 * streams. A MessageChannel is built on a shared CryptoState that holds the key, salt and message
 * counter, so every send and receive depends on the counter staying in step. connect performs the
 * handshake: it exchanges address, key and nonce messages, derives a new salt from the device
 * nonce, and checks a version reply. executeCommand maps a command type to one request or
 * configuration exchange and returns the reply as text. close sends a final exchange and then
 * disconnects.
 */
package unnamed;

import java.io.IOException;

public class ProtocolSession extends BaseSession {

  /**
   * The channel holds this same object, so counter and salt changes made here apply to every later
   * send and receive.
   */
  private CryptoState crypto = new CryptoState();
  private MessageChannel channel;

  /**
   * Until a handshake runs, the salt is a new 16-byte array and the counter is 1. connect then
   * replaces the salt with one derived from the device nonce.
   */
  public ProtocolSession(KeyMaterial keys) {
    super(keys);

    crypto.setKey(keys);
    byte[] salt = new byte[16];
    crypto.setSalt(salt);
    crypto.setCounter(1);

    channel = new MessageChannel(crypto);
  }

  @Override
  public void connect() throws IOException, ProtocolException2 {

    // Puts the counter back to 1 on every call, even when earlier exchanges on this object have
    // advanced it.
    crypto.setCounter(1);

    AddressKeyMessage addressKeyMessage = new AddressKeyMessage();
    addressKeyMessage.setAddressFromHex(getAddress());
    addressKeyMessage.setKey(crypto.getIv());

    channel.send(getOutputStream(), addressKeyMessage);

    // The nonce in this reply is echoed back in the next message and later used to derive the
    // salt.
    AddressNonceMessage addressNonceMessage = channel.receive(AddressNonceMessage.class, getInputStream());

    KeysMessage keysMessage = new KeysMessage();
    keysMessage.setAddress(getAddress());
    keysMessage.setNonce(addressNonceMessage.getNonce());
    channel.send(getOutputStream(), keysMessage);

    KeysConfirmationMessage keysConfirmationMessage = channel.receive(KeysConfirmationMessage.class, getInputStream());

    // Derive the session salt by encrypting the device nonce with the stored key
    BlockCipherEngine cipher = new BlockCipherEngine();
    // Encrypts a single block with the stored key: the first block of the nonce goes in, and the
    // result is written into a 16-byte array at offset 0.
    cipher.init(true, new CipherKey(getKeys().getKey()));

    byte[] data = addressNonceMessage.getNonce();
    byte[] key = new byte[16];
    int offset = 0;
    cipher.processBlock(data, offset, key, offset);

    // The salt changes before the IntOption is sent, so that option and every message after it are
    // handled with the derived value.
    crypto.setSalt(key);

    IntOption sessionOption = new IntOption();
    sessionOption.setValue(1);
    channel.send(getOutputStream(), sessionOption);

    // The counter advances once after the option, so on a handshake the version reply is verified
    // against counter 2.
    crypto.incrementCounter();

    ProtocolVersionMessage versionMessage = channel.receive(ProtocolVersionMessage.class, getInputStream());
    versionMessage.verify(crypto.getCounter(), 1);
  }

  @Override
  public void close() {
    // Sends a closing request and reads its reply. Any IO or protocol failure is swallowed, and
    // the finally block disconnects in every case.
    try {

      Type11Codec requestMessage = new Type11Codec();
      channel.send(getOutputStream(), requestMessage);

      crypto.incrementCounter();

      Type12Codec authenticationMessage = channel.receive(Type12Codec.class, getInputStream());
    } catch (IOException | ProtocolException2 e) {

    } finally {
      disconnect();
    }
  }

  @Override
  protected byte[] readBytes() throws IOException {
    // Reads a raw frame through the channel rather than a typed message.
    return channel.read(getInputStream());
  }

  /**
   * Sends a numeric request code and returns the payload of the KeyMessage reply. The counter
   * advances twice, once after the send and once after the reply, so starting from 2 a call leaves
   * it at 4.
   */
  private byte[] sendRequest(int request) throws IOException, ProtocolException2 {

    IntMessage2 recordMessage = new IntMessage2(request);
    channel.send(getOutputStream(), recordMessage);
    crypto.incrementCounter();

    KeyMessage keyMessage = channel.receive(KeyMessage.class, getInputStream());
    crypto.incrementCounter();

    return keyMessage.getData();
  }

  /**
   * Repeats the full handshake from connect on the current streams and then handles each command
   * type the same way the one-argument overload does, so no earlier connect is needed.
   */
  @Override
  public String executeCommand(HierarchyBase command, byte[] time, byte[] appSalt) throws IOException, ProtocolException2 {

    crypto.setCounter(1);

    AddressKeyMessage addressKeyMessage = new AddressKeyMessage();
    addressKeyMessage.setAddressFromHex(getAddress());
    addressKeyMessage.setKey(crypto.getIv());

    channel.send(getOutputStream(), addressKeyMessage);

    AddressNonceMessage addressNonceMessage = channel.receive(AddressNonceMessage.class, getInputStream());

    KeysMessage keysMessage = new KeysMessage();
    keysMessage.setAddress(getAddress());
    keysMessage.setNonce(addressNonceMessage.getNonce());
    channel.send(getOutputStream(), keysMessage);

    KeysConfirmationMessage keysConfirmationMessage = channel.receive(KeysConfirmationMessage.class, getInputStream());

    // Derive the session salt by encrypting the device nonce with the stored key
    BlockCipherEngine cipher = new BlockCipherEngine();
    cipher.init(true, new CipherKey(getKeys().getKey()));

    byte[] data = addressNonceMessage.getNonce();
    byte[] key = new byte[16];
    int offset = 0;
    cipher.processBlock(data, offset, key, offset);

    crypto.setSalt(key);

    IntOption sessionOption = new IntOption();
    sessionOption.setValue(1);
    channel.send(getOutputStream(), sessionOption);

    crypto.incrementCounter();

    ProtocolVersionMessage versionMessage = channel.receive(ProtocolVersionMessage.class, getInputStream());
    versionMessage.verify(crypto.getCounter(), 1);

    // Types 14 and 16 always throw, and any type without a case throws
    // UnsupportedCommandException.
    switch (command.getType()) {
      case 1:
        // The open request carries the command's key, time and signature plus the access data. The
        // reply is verified against the same key, time and access data, and success returns an
        // empty string.
        OpenRequest requestMessage = new OpenRequest(command.getKey(), command.getTime(), command.getSignature(), getAccessData());
        channel.send(getOutputStream(), requestMessage);

        crypto.incrementCounter();

        OpenCommand authenticationMessage = channel.receive(OpenCommand.class, getInputStream());
        authenticationMessage.verify(command.getKey(), command.getTime(), getAccessData());

        crypto.incrementCounter();

        return "";

      case 10:
        // Type 10 sends request code 8 and returns the two-byte value at offset 0 as decimal text.
        // Types 11, 13 and 17 do the same with codes 9, 5 and 4.
        byte[] ledMaskData = sendRequest(8);
        return String.valueOf(ByteUtils.readShort(ledMaskData, 0));

      case 11:
        byte[] buzzerStatusData = sendRequest(9);
        return String.valueOf(ByteUtils.readShort(buzzerStatusData, 0));

      case 12:
        // Type 12 reads the values at offsets 0 and 2 and returns them in serialized form through
        // IntPair2.
        byte[] signalStrengthData = sendRequest(1);
        IntPair2 signalStrength =
                new IntPair2(ByteUtils.readShort(signalStrengthData, 0), ByteUtils.readShort(signalStrengthData, 2));
        return signalStrength.toSerialString();

      case 13:
        byte[] batteryVoltageData = sendRequest(5);
        return String.valueOf(ByteUtils.readShort(batteryVoltageData, 0));

      case 14:
        throw new ProtocolException2("GetBatteryStatus command is not supported anymore, use GetBatteryVoltage.");

      case 15:
        byte[] doorCloseddata = sendRequest(6);
        // Any nonzero value counts as closed, so 0 gives "false" and 1 or 256 gives "true".
        boolean doorClosed = ByteUtils.readShort(doorCloseddata, 0) != 0;
        return String.valueOf(doorClosed);

      case 16:
        throw new ProtocolException2("GetDoorRelay2Status command is not supported anymore.");

      case 17:
        byte[] signalData = sendRequest(4);
        return String.valueOf(ByteUtils.readShort(signalData, 0));

      case 18:
        byte[] motorStatusData = sendRequest(11);

        MotorControls2 motorStatusControls =
                new MotorControls2(ByteUtils.readShort(motorStatusData, 0), ByteUtils.readShort(motorStatusData, 2),
                        ByteUtils.readShort(motorStatusData, 4), ByteUtils.readShort(motorStatusData, 6));
        return motorStatusControls.toSerialString();

      case 20:
        String dataParam = command.getParameter();
        if (dataParam == null) {
          throw new IllegalArgumentException("Null passed as a parameter");
        }
        byte[] rawData = ByteUtils.parseBytes(dataParam);
        ConfigurationMessage dataCommandMessage = new ConfigurationMessage(rawData);
        channel.send(getOutputStream(), dataCommandMessage);
        crypto.incrementCounter();

        ConfirmationMessage confirmationMessage0 = channel.receive(ConfirmationMessage.class, getInputStream());
        confirmationMessage0.verify(2);
        crypto.incrementCounter();

        return command.getParameter();

      case 21:
        String signalStrengthParam = command.getParameter();
        IntPair2 dtxsIntPair = new IntPair2(signalStrengthParam);

        if (dtxsIntPair.getSecond() > 4) {
          throw new ProtocolException2("MaxTxSignalStrength is too high!");
        }
        if (dtxsIntPair.getSecond() < -27) {
          throw new ProtocolException2("MaxTxSignalStrength is too low!");
        }
        if (dtxsIntPair.getFirst() > 4) {
          throw new ProtocolException2("DefaultTxSignalStrength is too high!");
        }
        if (dtxsIntPair.getFirst() < -27) {
          throw new ProtocolException2("DefaultTxSignalStrength is too low!");
        }

        ConfigurationMessage signalStrengthCommandMessage1 =
                new ConfigurationMessage(dtxsIntPair.getSecond(), dtxsIntPair.getFirst());
        channel.send(getOutputStream(), signalStrengthCommandMessage1);

        crypto.incrementCounter();

        ConfirmationMessage confirmationMessage1 = channel.receive(ConfirmationMessage.class, getInputStream());
        confirmationMessage1.verify(1);
        crypto.incrementCounter();

        return command.getParameter();

      case 22:
        String ledParam = command.getParameter();
        LedMask ledMaskCommandData =
                new LedMask(ledParam);
        ConfigurationMessage ledMaskCommandMessage =
                new ConfigurationMessage(ledMaskCommandData);
        channel.send(getOutputStream(), ledMaskCommandMessage);
        crypto.incrementCounter();

        ConfirmationMessage confirmationMessage2 = channel.receive(ConfirmationMessage.class, getInputStream());
        confirmationMessage2.verify(10);
        crypto.incrementCounter();

        return command.getParameter();

      case 23:
        String motorParam = command.getParameter();
        MotorControls2 motorCommandData = new MotorControls2(motorParam);
        ConfigurationMessage motorCommandMessage = new ConfigurationMessage(motorCommandData);
        channel.send(getOutputStream(), motorCommandMessage);
        crypto.incrementCounter();

        ConfirmationMessage confirmationMessage3 = channel.receive(ConfirmationMessage.class, getInputStream());
        confirmationMessage3.verify(11);
        crypto.incrementCounter();

        return command.getParameter();

      default:
        throw new UnsupportedCommandException(command.getType());
    }

  }

  /**
   * Dispatches a command without repeating the handshake, so connect must already have set the
   * salt and counter on this session.
   */
  @Override
  public String executeCommand(HierarchyBase command) throws IOException, ProtocolException2 {
    switch (command.getType()) {
      case 1:
        OpenRequest requestMessage = new OpenRequest(command.getKey(), command.getTime(), command.getSignature(), getAccessData());
        channel.send(getOutputStream(), requestMessage);

        crypto.incrementCounter();

        OpenCommand authenticationMessage = channel.receive(OpenCommand.class, getInputStream());
        authenticationMessage.verify(command.getKey(), command.getTime(), getAccessData());

        crypto.incrementCounter();

        return "";

      case 10:
        byte[] ledMaskData = sendRequest(8);
        return String.valueOf(ByteUtils.readShort(ledMaskData, 0));

      case 11:
        byte[] buzzerStatusData = sendRequest(9);
        return String.valueOf(ByteUtils.readShort(buzzerStatusData, 0));

      case 12:
        byte[] signalStrengthData = sendRequest(1);
        IntPair2 signalStrength =
                new IntPair2(ByteUtils.readShort(signalStrengthData, 0), ByteUtils.readShort(signalStrengthData, 2));
        return signalStrength.toSerialString();

      case 13:
        byte[] batteryVoltageData = sendRequest(5);
        return String.valueOf(ByteUtils.readShort(batteryVoltageData, 0));

      case 14:
        throw new ProtocolException2("GetBatteryStatus command is not supported anymore, use GetBatteryVoltage.");

      case 15:
        byte[] doorCloseddata = sendRequest(6);
        boolean doorClosed = ByteUtils.readShort(doorCloseddata, 0) != 0;
        return String.valueOf(doorClosed);

      case 16:
        throw new ProtocolException2("GetDoorRelay2Status command is not supported anymore.");

      case 17:
        byte[] signalData = sendRequest(4);
        return String.valueOf(ByteUtils.readShort(signalData, 0));

      case 18:
        // Type 18 reads four values at offsets 0, 2, 4 and 6, so the reply must hold at least
        // eight bytes.
        byte[] motorStatusData = sendRequest(11);

        MotorControls2 motorStatusControls =
                new MotorControls2(ByteUtils.readShort(motorStatusData, 0), ByteUtils.readShort(motorStatusData, 2),
                        ByteUtils.readShort(motorStatusData, 4), ByteUtils.readShort(motorStatusData, 6));
        return motorStatusControls.toSerialString();

      case 20:
        // Type 20 requires a parameter, which is parsed into raw bytes for a configuration
        // message. The confirmation must verify with code 2, and the original parameter string is
        // returned.
        String dataParam = command.getParameter();
        if (dataParam == null) {
          throw new IllegalArgumentException("Null passed as a parameter");
        }
        byte[] rawData = ByteUtils.parseBytes(dataParam);
        ConfigurationMessage dataCommandMessage = new ConfigurationMessage(rawData);
        channel.send(getOutputStream(), dataCommandMessage);
        crypto.incrementCounter();

        ConfirmationMessage confirmationMessage0 = channel.receive(ConfirmationMessage.class, getInputStream());
        confirmationMessage0.verify(2);
        crypto.incrementCounter();

        return command.getParameter();

      case 21:
        String signalStrengthParam = command.getParameter();
        // Both values must lie between -27 and 4 inclusive. The second value is checked first, so
        // when both are out of range the Max message is reported. For example, a first value of 5
        // fails as too high.
        IntPair2 dtxsIntPair = new IntPair2(signalStrengthParam);

        if (dtxsIntPair.getSecond() > 4) {
          throw new ProtocolException2("MaxTxSignalStrength is too high!");
        }
        if (dtxsIntPair.getSecond() < -27) {
          throw new ProtocolException2("MaxTxSignalStrength is too low!");
        }
        if (dtxsIntPair.getFirst() > 4) {
          throw new ProtocolException2("DefaultTxSignalStrength is too high!");
        }
        if (dtxsIntPair.getFirst() < -27) {
          throw new ProtocolException2("DefaultTxSignalStrength is too low!");
        }

        // The configuration message takes the second value first, then the first.
        ConfigurationMessage signalStrengthCommandMessage1 =
                new ConfigurationMessage(dtxsIntPair.getSecond(), dtxsIntPair.getFirst());
        channel.send(getOutputStream(), signalStrengthCommandMessage1);

        crypto.incrementCounter();

        ConfirmationMessage confirmationMessage1 = channel.receive(ConfirmationMessage.class, getInputStream());
        confirmationMessage1.verify(1);
        crypto.incrementCounter();

        return command.getParameter();

      case 22:
        // Types 22 and 23 build the configuration from a LedMask or a MotorControls2 parsed from
        // the parameter, and expect confirmation codes 10 and 11.
        String ledParam = command.getParameter();
        LedMask ledMaskCommandData =
                new LedMask(ledParam);
        ConfigurationMessage ledMaskCommandMessage =
                new ConfigurationMessage(ledMaskCommandData);
        channel.send(getOutputStream(), ledMaskCommandMessage);
        // Each configuration exchange advances the counter once after the send and once after the
        // confirmation, the same way sendRequest does.
        crypto.incrementCounter();

        ConfirmationMessage confirmationMessage2 = channel.receive(ConfirmationMessage.class, getInputStream());
        confirmationMessage2.verify(10);
        crypto.incrementCounter();

        return command.getParameter();

      case 23:
        String motorParam = command.getParameter();
        MotorControls2 motorCommandData = new MotorControls2(motorParam);
        ConfigurationMessage motorCommandMessage = new ConfigurationMessage(motorCommandData);
        channel.send(getOutputStream(), motorCommandMessage);
        crypto.incrementCounter();

        ConfirmationMessage confirmationMessage3 = channel.receive(ConfirmationMessage.class, getInputStream());
        confirmationMessage3.verify(11);
        crypto.incrementCounter();

        return command.getParameter();

      default:
        throw new UnsupportedCommandException(command.getType());
    }

  }

  /**
   * Writes the bytes straight to the output stream without going through the channel, and flushes
   * so they are sent at once.
   */
  @Override
  protected void write(byte[] message) throws IOException {
    getOutputStream().write(message);
    getOutputStream().flush();
  }

}
