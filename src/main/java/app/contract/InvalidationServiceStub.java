/*
 * Receives Binder calls for Room's multi-instance invalidation service and turns each parcel into
 * a call on one of three abstract methods that a subclass implements. onTransact checks the
 * interface descriptor, reads the arguments in the order the caller wrote them, dispatches the
 * call and writes any reply. Code 1 registers a callback and returns its client id, code 2
 * unregisters it, code 3 broadcasts invalidated table names, and the interface query code returns
 * the descriptor.
 */
package app.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;


public abstract class InvalidationServiceStub extends Binder implements IInterface {

    public InvalidationServiceStub() {
        // Registers this object under the descriptor, so an in-process queryLocalInterface lookup
        // gets it back directly.
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    public abstract int registerCallback(MultiInstanceInvalidationCallback callback, String name);

    /** Drops the callback and its client name together. */
    public abstract void unregisterCallback(MultiInstanceInvalidationCallback callback, int clientId);

    public abstract void broadcastInvalidation(int clientId, String[] tables);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    // 0x5F4E5446 is IBinder.INTERFACE_TRANSACTION, which asks for the descriptor.
                    // Unknown codes go to Binder's default handling.
                    if (code != 0x5F4E5446) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }
                // enforceInterface throws if the caller's descriptor differs. A broadcast writes
                // nothing to the reply.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                int clientId = data.readInt();
                String[] tables = data.createStringArray();
                broadcastInvalidation(clientId, tables);
                return true;
            }
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            MultiInstanceInvalidationCallback callback = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
            int clientId = data.readInt();
            unregisterCallback(callback, clientId);
            reply.writeNoException();
            return true;
        }
        // The reply carries the no-exception marker first and then the client id, and the caller
        // must read them in that order.
        data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        MultiInstanceInvalidationCallback callback = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
        String name = data.readString();
        int clientId = registerCallback(callback, name);
        reply.writeNoException();
        reply.writeInt(clientId);
        return true;
    }
}
