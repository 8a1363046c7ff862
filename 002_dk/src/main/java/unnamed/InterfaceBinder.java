/*
 * A Binder that registers itself as the local interface for its descriptor and filters incoming
 * calls. Codes up to 16777215 must carry the matching interface token. Any call not handled by the
 * base Binder goes to handleTransaction, which subclasses override.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceBinder extends Binder implements IInterface {
    protected InterfaceBinder(String descriptor) {
        // This lets queryLocalInterface with the same descriptor return this object in the same
        // process.
        attachInterface(this, descriptor);
    }

    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above the user range go to the base Binder; others must carry this interface's token
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the token in the parcel does not
            // match this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (!handled) {
            return handleTransaction(code, data, reply, flags);
        }
        return true;
    }
}
