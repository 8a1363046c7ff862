// Stand-in for the lock (a device): one connection to a SimulatedLock. The phone's bytes go in
// through receive() in any chunking; each call returns the bytes the lock answers (possibly none).
// start() gives what the lock sends unasked on connect (the v4 type-20 frame; nothing on legacy).
// In place of the handshake a v4 lock takes a server's fast-auth packet built for the random it
// advertises (SimulatedLock.fastAuthPacket).
// A frame the lock refuses (bad length, OMAC, tag, counter or type) closes the link; serve() runs
// the same over a stream pair, e.g. a Bluetooth socket's streams.
package dk.telsazo.stub.lock;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.LEDMask;
import dk.telsazo.ep.MotorControls;
import dk.telsazo.ep.TxSignalStrength;
import dk.telsazo.ep.repack.AesEngine;
import dk.telsazo.ep.repack.AuthInitRequest;
import dk.telsazo.ep.repack.AuthReplyMessage;
import dk.telsazo.ep.repack.AuthSetupRequest;
import dk.telsazo.ep.repack.ByteBuffer2;
import dk.telsazo.ep.repack.ByteSink;
import dk.telsazo.ep.repack.ChangeAllKeysOption;
import dk.telsazo.ep.repack.ChangeKeysROption;
import dk.telsazo.ep.repack.ChecksummedMessage;
import dk.telsazo.ep.repack.ConfigRequest;
import dk.telsazo.ep.repack.CounterMessage;
import dk.telsazo.ep.repack.CryptoUtil;
import dk.telsazo.ep.repack.DataResponse;
import dk.telsazo.ep.repack.DisconnectRequest;
import dk.telsazo.ep.repack.DisconnectResponse;
import dk.telsazo.ep.repack.EmptyMessage;
import dk.telsazo.ep.repack.EpOption;
import dk.telsazo.ep.repack.IntOption35;
import dk.telsazo.ep.repack.IntReplyMessage;
import dk.telsazo.ep.repack.KeyParameter;
import dk.telsazo.ep.repack.KeySetMessage;
import dk.telsazo.ep.repack.LedMaskRWOption;
import dk.telsazo.ep.repack.Message;
import dk.telsazo.ep.repack.Message2;
import dk.telsazo.ep.repack.MessageCodec;
import dk.telsazo.ep.repack.MessageCodec2;
import dk.telsazo.ep.repack.MotorControlsOption;
import dk.telsazo.ep.repack.OpenDoorRequest;
import dk.telsazo.ep.repack.OpenDoorResponse;
import dk.telsazo.ep.repack.PacketBuffer;
import dk.telsazo.ep.repack.PacketWriter;
import dk.telsazo.ep.repack.Request;
import dk.telsazo.ep.repack.SecureByteBuffer;
import dk.telsazo.ep.repack.SessionState;
import dk.telsazo.ep.repack.SessionState2;
import dk.telsazo.ep.repack.SignalStrengthBLERWOption;
import dk.telsazo.ep.repack.SignalStrengthOption;
import dk.telsazo.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Each instance serves one connection and picks the v4 or legacy protocol once, from the major
 * software version of the lock's key. receive() keeps any incomplete frame in pending until more
 * bytes arrive, cuts complete frames by the big-endian length in bytes 2-3 (header included), and
 * hands each to onFrame2 or onFrame, whose replies collect in answer until takeAnswer returns and
 * clears them. The field step orders the session: on v4, 0 takes the handshake or a fast-auth
 * packet, 1 the counter message, 2 one command, 4 a continue-or-end message, and 3 the final
 * reply, which closes the link; legacy runs three handshake steps and then takes requests until a
 * disconnect. After the type-22 reply, state2's counter is stepped around reads and sends, and the
 * phone has to step its own in the same order. Commands and option writes change the
 * SimulatedLock's fields directly, so later reads in the session see them.
 */
public class LockLink {
    private final SimulatedLock lock;
    private final boolean v4;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private ByteArrayOutputStream answer = new ByteArrayOutputStream();
    private boolean closed;
    private int step;

    // v4 session
    private final SessionState2 state2 = new SessionState2();
    private final MessageCodec2 codec2 = new MessageCodec2(state2);
    // legacy session
    private final SessionState state = new SessionState();
    private final MessageCodec codec = new MessageCodec(state);
    private byte[] lockResponse;

    LockLink(SimulatedLock lock) {
        this.lock = lock;
        this.v4 = lock.getKey().getMajorSWVersion() >= 4;
    }

    /**
     * The bytes the lock sends as soon as the connection is up.
     */
    public byte[] start() {
        if (!v4 || closed) {
            return new byte[0];
        }
        try {
            state2.setKey(lock.getKey());
            state2.setClientNonce(lock.getKey().getAuthKey());
            state2.setServerNonce(lock.getKey().getDeriveKey());
            state2.setEncKey(Utils.hexToBytes(lock.getKey().getBluetoothAddress()));
            send2(blockPair(20));
        } catch (Exception e) {
            closed = true;
        }
        return takeAnswer();
    }

    /** Type 20 (on connect) or 230 (a challenge): a random block, then the session nonce, in clear. */
    private static Message2 blockPair(final int type) {
        final byte[] first = new byte[16];
        Utils.fillRandom(first);
        return new Message2() {
            public int getType() {
                return type;
            }

            public void readFrom(SessionState2 s, PacketBuffer in) {
            }

            public void writeTo(SessionState2 s, PacketWriter out) throws IOException {
                out.writeBytes(first);
                out.writeBytes(s.getSessionNonce());
            }
        };
    }

    /**
     * Feeds bytes from the phone and returns the lock's answer to every complete frame in them.
     */
    public byte[] receive(byte[] data, int off, int len) {
        if (closed) {
            return new byte[0];
        }
        pending.write(data, off, len);
        byte[] buf = pending.toByteArray();
        int pos = 0;
        while (!closed && buf.length - pos >= 4) {
            int length = (short) (((buf[pos + 2] & 0xff) << 8) | (buf[pos + 3] & 0xff));
            if (length < 4) {
                closed = true;
                break;
            }
            if (buf.length - pos < length) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(buf, pos, pos + length);
            pos += length;
            try {
                if (v4) {
                    onFrame2(frame);
                } else {
                    onFrame(frame);
                }
            } catch (Exception e) {
                closed = true;
            }
        }
        pending.reset();
        pending.write(buf, pos, buf.length - pos);
        return takeAnswer();
    }

    public byte[] receive(byte[] data) {
        return receive(data, 0, data.length);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /**
     * Runs the connection over a stream pair until the session ends or fromPhone ends: writes
     * start(), then answers what it reads. Blocks; run it on its own thread.
     */
    public void serve(InputStream fromPhone, OutputStream toPhone) throws IOException {
        toPhone.write(start());
        toPhone.flush();
        byte[] buf = new byte[1024];
        int n;
        while (!closed && (n = fromPhone.read(buf)) >= 0) {
            toPhone.write(receive(buf, 0, n));
            toPhone.flush();
        }
        closed = true;
        toPhone.close();
    }

    private byte[] takeAnswer() {
        byte[] out = answer.toByteArray();
        answer = new ByteArrayOutputStream();
        return out;
    }

    private static int type(byte[] frame) {
        return ((frame[0] & 0xff) << 8) | (frame[1] & 0xff);
    }

    private static DataInputStream in(byte[] frame) {
        return new DataInputStream(new ByteArrayInputStream(frame));
    }

    private void send2(Message2 message) throws IOException, EpException {
        codec2.writeMessage(new DataOutputStream(answer), message);
    }

    /**
     * Decodes a frame with a lock-side reader for a message whose project class keeps its fields
     * to itself.
     */
    private void read2(byte[] frame, int expectedType, Message2 reader) throws IOException, EpException {
        if (type(frame) != expectedType) {
            throw new IOException("Unexpected message type " + type(frame));
        }
        ByteBuffer2 buffer = ByteBuffer2.wrap(frame);
        buffer.setPosition(4);
        reader.readFrom(state2, new PacketBuffer(buffer));
        if (buffer.remaining() > 0) {
            throw new IOException("Extra bytes " + buffer.remaining());
        }
    }

    private void onFrame2(byte[] frame) throws IOException, EpException {
        switch (step) {
            case 0:
                if (type(frame) >= 240) {
                    onFastAuth(frame);
                    break;
                }
                // Type 21: the project's reader checks the OMAC under authKey.
                read2(frame, 21, new KeySetMessage());
                final byte[] randomNonce = Arrays.copyOfRange(frame, 52, 68);
                byte[] input = new byte[32];
                System.arraycopy(state2.getSessionNonce(), 0, input, 0, 16);
                System.arraycopy(CryptoUtil.pad, 0, input, 16, 16);
                state2.setResponse(CryptoUtil.transform(input, 0, 32, state2.getServerNonce()));
                send2(new Message2() {
                    public int getType() {
                        return 22;
                    }

                    public void readFrom(SessionState2 s, PacketBuffer in) {
                    }

                    public void writeTo(SessionState2 s, PacketWriter out) throws IOException, EpException {
                        int start = out.position();
                        out.writeBytes(s.getEncKey());
                        out.writeBytes(randomNonce);
                        out.writeEncryptedBlock(start, out.position(), s.getClientNonce());
                        out.writeInt(s.getCounter());
                        start = out.position();
                        out.writeInt(0);
                        out.writeSealed(start, out.position(), 0, start - 4, s.getCounter(), s.getResponse());
                    }
                });
                step = 1;
                break;
            case 1:
                state2.incrementCounter();
                codec2.readExpected(CounterMessage.class, in(frame));
                state2.incrementCounter();
                sendReady();
                step = 2;
                break;
            case 2:
                // After "ready" the lock takes one command.
                onCommand(frame);
                step = 4;
                break;
            case 4: {
                // After a status the phone starts the next command (0) or ends the session (1).
                final int[] value = new int[1];
                read2(frame, 27, new Body(27) {
                    public void readBody(SessionState2 s, PacketBuffer in) throws IOException {
                        value[0] = in.readInt();
                    }
                });
                state2.incrementCounter();
                if (value[0] == 0) {
                    sendReady();
                    step = 2;
                } else {
                    send2(new Body(28) {
                        public void writeBody(SessionState2 s, PacketWriter out) throws IOException {
                            out.writeInt(0);
                        }
                    });
                    state2.incrementCounter();
                    step = 3;
                }
                break;
            }
            default:
                codec2.readExpected(IntReplyMessage.class, in(frame));
                closed = true;
                break;
        }
    }

    /**
     * A server's fast-auth packet in place of the handshake: one built from this lock's keys and the
     * random it advertises (type 241 to open, 242 to lock) does so at once, with a status sealed with
     * the packet's session key at counter 0, and the lock advertises a new random; any other gets a
     * challenge (type 230), and the handshake follows.
     */
    private void onFastAuth(byte[] frame) throws IOException, EpException {
        byte[] random = lock.unitRandom;
        int command = random == null ? 0 : lock.fastAuthCommand(Arrays.copyOfRange(frame, 4, frame.length));
        if (type(frame) != (command == 1 ? 241 : command == 2 ? 242 : -1)) {
            byte[] nonce = new byte[16];
            Utils.fillRandom(nonce);
            state2.setSessionNonce(nonce);
            send2(blockPair(230));
            return;
        }
        lock.advertiseRandom();
        state2.setResponse(SimulatedLock.fastAuthSessionKey(lock.getKey(), random));
        send2(door(command == 1 ? 0 : 3));
        state2.incrementCounter();
        step = 4;
    }

    /** Inner command 0 opens, 3 locks; the status carries the open time and the open count. */
    private Status door(int inner) {
        lock.relayOpen = inner == 0;
        lock.openCount += inner == 0 ? 1 : 0;
        return new Status(inner, SimulatedLock.OPEN_SECONDS, lock.openCount);
    }

    private void sendReady() throws IOException, EpException {
        send2(new Body(24) {
            public void writeBody(SessionState2 s, PacketWriter out) throws IOException {
                out.writeShort(0);
            }
        });
        state2.incrementCounter();
    }

    /**
     * Type 25 with its inner command: 0 open, 3 lock, 1 read option, 2 write option.
     */
    private void onCommand(byte[] frame) throws IOException, EpException {
        final int[] inner = new int[2];
        final byte[][] data = new byte[1][];
        read2(frame, 25, new Body(25) {
            public void readBody(SessionState2 s, PacketBuffer in) throws IOException {
                inner[0] = in.readShort();
                if (inner[0] == 0 || inner[0] == 3) {
                    in.readDate();
                    in.readBytes(16);
                    in.readInt();
                    in.readBytes(in.remaining());
                } else if (inner[0] == 1) {
                    inner[1] = in.readShort();
                } else if (inner[0] == 2) {
                    inner[1] = in.readShort();
                    int length = in.readShort();
                    data[0] = in.readBytes(length);
                }
            }
        });
        state2.incrementCounter();
        Status status;
        if (inner[0] == 0 || inner[0] == 3) {
            status = door(inner[0]);
        } else if (inner[0] == 1) {
            status = readOption(inner[1]);
        } else if (inner[0] == 2) {
            status = writeOption(inner[1], data[0]);
        } else {
            status = new Status(4095, 0, 0);
        }
        send2(status);
        state2.incrementCounter();
    }

    private Status readOption(int opcode) throws IOException, EpException {
        switch (opcode) {
            case 1:
                return new Status(1, opcode, encode(new SignalStrengthOption(lock.txSignalStrength.serialize())));
            case 2:
                return new Status(1, opcode, shorts(lock.relayOpen ? 1 : 0));
            case 3:
                return new Status(1, opcode, shorts(lock.batteryVoltage));
            case 4:
                return new Status(1, opcode, shorts(lock.temperature));
            case 7:
                return new Status(1, opcode, shorts(lock.getKey().getSwVersion()));
            case 8:
                return new Status(1, opcode, shorts(lock.getKey().getHwVersion()));
            case 9:
                return new Status(1, opcode, encode(new MotorControlsOption(lock.motorControls.serialize())));
            case 14:
                return new Status(1, opcode, Utils.intToBytes((int) lock.connectionCounter));
            case 15:
                return new Status(1, opcode, shorts(lock.hardwareType));
            case 16:
                return new Status(1, opcode, lock.timeouts);
            case 30:
                return new Status(1, opcode, encode(new SignalStrengthBLERWOption(lock.bleSignalStrength.serialize())));
            case 37:
            case 38:
            case 39:
                return new Status(1, opcode, lock.getSettings(opcode));
            default:
                return new Status(1, 0, new byte[0]);
        }
    }

    /**
     * Applies a write to the lock's state and acknowledges it with what the lock now holds.
     */
    private Status writeOption(int opcode, byte[] data) throws IOException, EpException {
        switch (opcode) {
            case 1: {
                SignalStrengthOption option = new SignalStrengthOption();
                option.read(state2, new PacketBuffer(data));
                lock.txSignalStrength = option.getTxSignalStrength();
                return new Status(2, opcode, encode(option));
            }
            case 9: {
                MotorControlsOption option = new MotorControlsOption();
                option.read(state2, new PacketBuffer(data));
                lock.motorControls = option.getMotorControls();
                return new Status(2, opcode, encode(option));
            }
            case 11: {
                LedMaskRWOption option = new LedMaskRWOption();
                option.read(state2, new PacketBuffer(data));
                lock.ledMask = option.getLedMask();
                return new Status(2, opcode, encode(option));
            }
            case 10:
            case 13: {
                boolean changed = data.length > 4 && lock.applyKeyBlob(Arrays.copyOfRange(data, 4, data.length));
                EpOption ack = opcode == 10 ? (EpOption) new ChangeKeysROption() : new ChangeAllKeysOption();
                return new Status(2, opcode, changed ? encode(ack) : Utils.intToBytes(1));
            }
            case 16:
            case 22:
                // The stand-in keeps the timeouts in the option-16 layout the lock answers reads with.
                if (data.length != lock.timeouts.length) {
                    return new Status(2, 12, new byte[0]);
                }
                lock.timeouts = data;
                return new Status(2, 16, data);
            case 30: {
                SignalStrengthBLERWOption option = new SignalStrengthBLERWOption();
                option.read(state2, new PacketBuffer(data));
                lock.bleSignalStrength = option.getTxSignalStrength();
                return new Status(2, opcode, encode(option));
            }
            case 35:
                lock.firmwareBlob = data;
                lock.updatingFirmware = true;
                return new Status(2, opcode, encode(new IntOption35()));
            case 37:
            case 38:
            case 39:
                lock.settings.put(opcode, data);
                return new Status(2, opcode, data);
            default:
                return new Status(2, 0, new byte[0]);
        }
    }

    private byte[] encode(EpOption option) throws IOException, EpException {
        ByteBuffer2 buffer = ByteBuffer2.allocate(1024);
        option.write(state2, new PacketBuffer(buffer));
        return Arrays.copyOf(buffer.array(), buffer.size());
    }

    private static byte[] shorts(int... values) {
        byte[] out = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            out[2 * i] = (byte) (values[i] >> 8);
            out[2 * i + 1] = (byte) values[i];
        }
        return out;
    }

    /**
     * A checksummed lock-side message: subclasses override the half they use.
     */
    private static class Body extends ChecksummedMessage {
        private final int type;

        Body(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void readBody(SessionState2 s, PacketBuffer in) throws IOException, EpException {
        }

        public void writeBody(SessionState2 s, PacketWriter out) throws IOException, EpException {
        }
    }

    /**
     * Type 26 as StatusMessage reads it: modes 0 and 3 carry two ints, 1 and 2 an option.
     */
    private static class Status extends Body {
        private final int mode;
        private final int first;
        private final int second;
        private final byte[] data;

        Status(int mode, int first, int second) {
            super(26);
            this.mode = mode;
            this.first = first;
            this.second = second;
            this.data = null;
        }

        Status(int mode, int opcode, byte[] data) {
            super(26);
            this.mode = mode;
            this.first = opcode;
            this.second = 0;
            this.data = data;
        }

        public void writeBody(SessionState2 s, PacketWriter out) throws IOException {
            out.writeShort(mode);
            if (mode == 0 || mode == 3) {
                out.writeShort(8);
                out.writeInt(first);
                out.writeInt(second);
            } else if (data != null) {
                out.writeShort(2 + data.length);
                out.writeShort(first);
                out.writeBytes(data);
            } else {
                out.writeShort(0);
            }
        }
    }

    // ---- legacy protocol ----

    private void send(Message message) throws IOException, EpException {
        codec.send(new DataOutputStream(answer), message);
    }

    private void onFrame(byte[] frame) throws IOException, EpException {
        switch (step) {
            case 0: {
                state.setKey(lock.getKey());
                final AuthInitRequest init = (AuthInitRequest) codec.receive(AuthInitRequest.class, in(frame));
                lockResponse = new byte[16];
                Utils.fillRandom(lockResponse);
                final byte[] door = Utils.hexToBytes(lock.getKey().getBluetoothAddress());
                send(new Message() {
                    public int getId() {
                        return 2;
                    }

                    public void read(SessionState s, SecureByteBuffer in) {
                    }

                    public void write(SessionState s, ByteSink out) throws IOException {
                        out.writeBytes(init.getMobileAddress());
                        out.writeBytes(init.getNonce());
                        out.writeBytes(door);
                        out.writeBytes(lockResponse);
                        out.writeMac(0, out.available(), s.getKey().getAuthKey());
                    }
                });
                step = 1;
                break;
            }
            case 1: {
                // The project's reader checks the MAC under authKey; the reply must echo the response.
                codec.receive(AuthReplyMessage.class, in(frame));
                if (!Arrays.equals(Arrays.copyOfRange(frame, 10, 26), lockResponse)) {
                    throw new EpException("Invalid challenge");
                }
                send(new EmptyMessage());
                byte[] sessionKey = new byte[16];
                AesEngine aes = new AesEngine();
                aes.init(true, new KeyParameter(lock.getKey().getDeriveKey()));
                aes.processBlock(lockResponse, 0, sessionKey, 0);
                state.setSessionKey(sessionKey);
                step = 2;
                break;
            }
            case 2: {
                AuthSetupRequest setup = (AuthSetupRequest) codec.receive(AuthSetupRequest.class, in(frame));
                if (setup.getProtocolVersion() != 1) {
                    throw new EpException("Unsupported protocol version " + setup.getProtocolVersion());
                }
                state.incrementCounter();
                send(new Message() {
                    public int getId() {
                        return 6;
                    }

                    public void read(SessionState s, SecureByteBuffer in) {
                    }

                    public void write(SessionState s, ByteSink out) throws IOException, EpException {
                        out.writeInt(1);
                        out.writeEncrypted(s.getCounter(), s.getSessionKey());
                    }
                });
                step = 3;
                break;
            }
            default:
                onRequest(codec.receive(Message.class, in(frame)));
                break;
        }
    }

    private void onRequest(Message message) throws IOException, EpException {
        state.incrementCounter();
        if (message instanceof Request) {
            send(new DataResponse(legacyValue(((Request) message).getCode())));
        } else if (message instanceof OpenDoorRequest) {
            OpenDoorRequest open = (OpenDoorRequest) message;
            lock.relayOpen = true;
            lock.openCount++;
            send(new OpenDoorResponse(open.getDoorOpenTime(), open.getBeforeDoorOpenDelay()));
        } else if (message instanceof ConfigRequest) {
            ConfigRequest config = (ConfigRequest) message;
            send(new dk.telsazo.ep.repack.AckResponse(applyConfig(config.getConfigType(), config.getData())));
        } else if (message instanceof DisconnectRequest) {
            send(new DisconnectResponse());
            closed = true;
            return;
        } else {
            throw new EpException("Unexpected request " + message.getId());
        }
        state.incrementCounter();
    }

    private byte[] legacyValue(int code) {
        switch (code) {
            case 1:
                return shorts(lock.txSignalStrength.getMaxStrength(), lock.txSignalStrength.getDefaultStrength());
            case 4:
                return shorts(lock.batteryVoltage);
            case 5:
                return shorts(lock.temperature);
            case 6:
                return shorts(lock.relayOpen ? 1 : 0);
            case 8:
                return shorts(lock.getKey().getSoftwareVersion() == null ? 300 : lock.getKey().getSwVersion());
            case 9:
                return shorts(lock.getKey().getHwVersion());
            case 11:
                MotorControls m = lock.motorControls;
                return shorts(m.getOpenTimeout(), m.getOpenTimeoutDivider(), m.getCloseTimeout(),
                        m.getCloseTimeoutDivider());
            default:
                return new byte[0];
        }
    }

    /**
     * Returns the config type to acknowledge; 0 when the lock refuses the data.
     */
    private int applyConfig(int type, byte[] data) {
        switch (type) {
            case 1:
                lock.txSignalStrength = new TxSignalStrength(Utils.readShort(data, 0), Utils.readShort(data, 2));
                return type;
            case 2:
                return lock.applyKeyBlob(data) ? type : 0;
            case 10:
                int bits = Utils.readShort(data, 0);
                lock.ledMask = new LEDMask((bits & 1) != 0, (bits & 2) != 0, (bits & 4) != 0);
                return type;
            case 11:
                lock.motorControls = new MotorControls(Utils.readShort(data, 0), Utils.readShort(data, 2),
                        Utils.readShort(data, 4), Utils.readShort(data, 6));
                return type;
            default:
                return 0;
        }
    }
}
