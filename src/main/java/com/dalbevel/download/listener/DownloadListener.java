/*
 * Binder interface with a single notifyComplete call that carries no data beyond the descriptor
 * token. The abstract stub is subclassed by the receiver and maps transaction code 1 onto
 * notifyComplete; the proxy from asInterface sends that code from the caller's side, and both must
 * use the same descriptor string.
 */
package com.dalbevel.download.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadListener extends IInterface {
    void notifyComplete() throws RemoteException;

    abstract class DownloadListenerStub extends Binder implements DownloadListener {
        public DownloadListenerStub() {
            attachInterface(this, "com.dalbevel.download.listener.IDownloadListener");
        }

        public static DownloadListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A local stub found under the descriptor is returned as is; any other binder is
                // wrapped in a proxy.
                IInterface iInterface = obj.queryLocalInterface("com.dalbevel.download.listener.IDownloadListener");
                return (iInterface != null && iInterface instanceof DownloadListener)
                        ? (DownloadListener) iInterface : new DownloadListenerProxy(obj);
            }
        }

        public static DownloadListener getDefaultImpl() {
            return DownloadListenerProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other than code 1, one code is answered with the descriptor string and the rest fall
            // back to Binder's handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("com.dalbevel.download.listener.IDownloadListener");
                    return true;
                }
            } else {
                // Throws SecurityException if the incoming token differs from this descriptor,
                // before notifyComplete runs.
                data.enforceInterface("com.dalbevel.download.listener.IDownloadListener");
                notifyComplete();

                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class DownloadListenerProxy implements DownloadListener {
            public static DownloadListener defaultImpl;
            private IBinder remote;

            DownloadListenerProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifyComplete() throws RemoteException {
                Parcel obtain = Parcel.obtain();

                try {
                    obtain.writeInterfaceToken("com.dalbevel.download.listener.IDownloadListener");
                    // Nothing is read back since no reply parcel is given; a false result reruns
                    // the call on defaultImpl when one is set, and the parcel is recycled in
                    // finally either way.
                    if (!remote.transact(1, obtain, null, 1)
                            && DownloadListenerStub.getDefaultImpl() != null) {
                        DownloadListenerStub.getDefaultImpl().notifyComplete();
                        return;
                    }

                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}
