/*
 * Carries one int code as legacy message id 9. read calls readEncrypted with the session's counter
 * and key before readInt, and write calls writeInt before writeEncrypted. So the int is read after
 * the encryption step on the way in and written before it on the way out.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Legacy id 9, encrypted: the code of the value the phone reads (DataResponse answers).
 */
public class Request implements Message {
    private int code;

    public Request() {
    }

    public Request(int code) {
        this.code = code;
    }

    @Override
    public final int getId() {
        return 9;
    }

    public final int getCode() {
        return code;
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        in.readEncrypted(session.getCounter(), session.getSessionKey());
        code = in.readInt();
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeInt(code);
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
