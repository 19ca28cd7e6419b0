/*
 * Declares an empty binder interface and its Stub, which turns an IBinder into an IRemoteService.
 * It returns the local object when that lives in this process, and a Proxy around the binder
 * otherwise.
 */
package app.weather.callbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The launcher's remote interface, as its AIDL compiler would write it. The app only binds to
 * it; it calls no method on it.
 */
public interface IRemoteService extends IInterface {

    abstract class Stub extends Binder implements IRemoteService {
        /**
         * Identifies the interface in binder lookups, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "app.weather.callbacks.IRemoteService";

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface find
            // it in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteService asInterface(IBinder binder) {
            // A null binder, as from a disconnected service, gives null instead of a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteService) {
                return (IRemoteService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IRemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
