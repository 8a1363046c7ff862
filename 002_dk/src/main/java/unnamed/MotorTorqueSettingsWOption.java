/*
 * Protocol option with id 40 that carries an opaque byte array. Reading takes a length from the
 * stream and then that many bytes. Writing passes the stored bytes to writeBytes, and toString
 * shows them in hex.
 */
package unnamed;

import java.io.IOException;

public class MotorTorqueSettingsWOption implements ProtocolOption {

	private byte[] encryptedSettings;

	@Override
	public int getId() {
		return 40;
	}

	@Override
	public void writeTo( Connection connection, DataStream out ) throws IOException {
		out.writeBytes( encryptedSettings );
	}

	@Override
	public void readFrom( Connection connection, DataStream in ) throws IOException {
		encryptedSettings = in.readBytes( in.readLength() );
	}

	@Override
	public String toString() {
		return TextBuilder.start( "MotorTorqueSettingsWOption{encryptedMotorTorqueSettings=" )
		         .append( ByteUtils.bytesToHex( encryptedSettings ) ).append( "}" ).toString();
	}

	public void setEncryptedSettings( byte[] encryptedSettings ) {
		// Stores the array reference as given, so later changes by the caller are seen by writeTo.
		this.encryptedSettings = encryptedSettings;
	}
}
