/*
 * Binder interface that carries an array of invalidated table names between processes. Stub is the
 * receiving side: it registers itself under the interface descriptor and, for transaction code 1,
 * checks the descriptor and passes the unparcelled array to onInvalidated. Proxy is the sending
 * side: it writes the same descriptor and array and sends them as a one-way transaction, so the
 * caller waits for no reply. asInterface chooses between them: a binder whose local interface
 * matches yields that object, and any other binder yields a Proxy.
 */
package app.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements MultiInstanceInvalidationCallback {
        public static final int TRANSACTION_onInvalidated = 0;

        public Stub() {
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Code 1 is the one-way call that Proxy.onInvalidated sends. */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token in the parcel does not match, so a
            // mismatched caller never reaches onInvalidated.
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            onInvalidated(data.createStringArray());
            return true;
        }

        public static class Proxy implements MultiInstanceInvalidationCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onInvalidated(String[] tables) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    parcel.writeStringArray(tables);
                    // Flag 1 is FLAG_ONEWAY, which is why no reply parcel is passed.
                    if (!this.remote.transact(1, parcel, null, 1)) {
                        int transactionCode = Stub.TRANSACTION_onInvalidated;
                    }
                } finally {
                    // Recycled in finally so the parcel returns to the pool even if transact
                    // throws.
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public static MultiInstanceInvalidationCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy.
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof MultiInstanceInvalidationCallback) {
                return (MultiInstanceInvalidationCallback) queryLocalInterface;
            }
            return new Proxy(binder);
        }

    }
}
