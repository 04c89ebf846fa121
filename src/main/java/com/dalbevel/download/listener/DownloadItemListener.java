/*
 * Binder interface that carries a list of DownloadItem objects across processes in one call. The
 * abstract stub is subclassed on the receiving side and unpacks incoming calls into notifyItems;
 * the proxy, reached through asInterface, packs the list on the sending side. Both sides must use
 * the same descriptor string and transaction code 1.
 */
package com.dalbevel.download.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dalbevel.download.model.DownloadItem;

import java.util.List;

public interface DownloadItemListener extends IInterface {
    void notifyItems(List<DownloadItem> items) throws RemoteException;

    abstract class DownloadItemListenerStub extends Binder implements DownloadItemListener {
        public DownloadItemListenerStub() {
            attachInterface(this, "com.dalbevel.download.listener.IDownloadItemListener");
        }

        public static DownloadItemListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // Within the same process the stub object itself comes back, so calls skip
                // parceling; otherwise the binder is wrapped in a proxy.
                IInterface iInterface = obj.queryLocalInterface("com.dalbevel.download.listener.IDownloadItemListener");
                return (iInterface != null && iInterface instanceof DownloadItemListener)
                        ? (DownloadItemListener) iInterface : new DownloadItemListenerProxy(obj);
            }
        }

        public static DownloadItemListener getDefaultImpl() {
            return DownloadItemListenerProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 carries notifyItems; one other code is answered with the descriptor string,
            // and every remaining code goes to Binder's default handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("com.dalbevel.download.listener.IDownloadItemListener");
                    return true;
                }
            } else {
                data.enforceInterface("com.dalbevel.download.listener.IDownloadItemListener");
                // The list is rebuilt with DownloadItem.CREATOR, matching writeTypedList in the
                // proxy; no reply is written.
                notifyItems(data.createTypedArrayList(DownloadItem.CREATOR));
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class DownloadItemListenerProxy implements DownloadItemListener {
            public static DownloadItemListener defaultImpl;
            private IBinder remote;

            DownloadItemListenerProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public void notifyItems(List<DownloadItem> downloadItems) throws RemoteException {
                Parcel obtain = Parcel.obtain();

                try {
                    obtain.writeInterfaceToken("com.dalbevel.download.listener.IDownloadItemListener");
                    obtain.writeTypedList(downloadItems);
                    // No reply parcel is passed, so nothing comes back; when transact returns
                    // false and defaultImpl is set, the call is repeated on that local object.
                    if (!remote.transact(1, obtain, null, 1)
                            && DownloadItemListenerStub.getDefaultImpl() != null) {
                        DownloadItemListenerStub.getDefaultImpl().notifyItems(downloadItems);
                        return;
                    }
                } finally {
                    // Runs on every path, including the early return and exceptions, so the
                    // obtained parcel goes back to the pool.
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
