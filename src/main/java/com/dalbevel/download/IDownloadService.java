package com.dalbevel.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.dalbevel.download.listener.DownloadItemListener;
import com.dalbevel.download.listener.DownloadListener;
import com.dalbevel.download.model.DownloadItem;
import com.dalbevel.download.model.DownloadLesson;
import com.dalbevel.download.model.SampleLesson;

import java.util.List;

/**
 * The download service's binder interface, as aidl would generate it for a service bound in the
 * app's own process: the stub is handed out by DownloadService.onBind and asInterface gives it
 * back to the binding activity. Lesson videos go to VideoDownloadManager, handout items to
 * DownloadManager.
 */
public interface IDownloadService extends IInterface {
    String DESCRIPTOR = "com.dalbevel.download.IDownloadService";

    void pauseDownload(DownloadLesson downloadLesson) throws RemoteException;

    void startDownload(DownloadLesson downloadLesson) throws RemoteException;

    void pauseVideoDownloads() throws RemoteException;

    void startVideoDownloads() throws RemoteException;

    void removeDownload(DownloadLesson downloadLesson) throws RemoteException;

    void removeDownloads(List<DownloadLesson> downloadLessons) throws RemoteException;

    void addSampleLessons(List<SampleLesson> sampleLessons) throws RemoteException;

    void pauseDownloadItem(DownloadItem downloadItem) throws RemoteException;

    void removeDownloadItems(List<DownloadItem> downloadItems) throws RemoteException;

    void startDownloadItem(DownloadItem downloadItem) throws RemoteException;

    void startDownloadItems() throws RemoteException;

    void pauseAllDownloadItems() throws RemoteException;

    void removeDownloadItem(DownloadItem downloadItem) throws RemoteException;

    void pauseAllDownloads() throws RemoteException;

    void startAllDownloads() throws RemoteException;

    void registerDownloadListener(DownloadListener downloadListener, String registerKey)
            throws RemoteException;

    void registerDownloadItemListener(DownloadItemListener downloadItemListener, String registerKey)
            throws RemoteException;

    void unregisterDownloadListener(String registerKey) throws RemoteException;

    void unregisterDownloadItemListener(String registerKey) throws RemoteException;

    abstract class DownloadServiceStub extends Binder implements IDownloadService {
        public DownloadServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null; the service's own binder yields the stub itself. A binder of another
         * process is not served (the service runs in the app's process).
         */
        public static IDownloadService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IDownloadService ? (IDownloadService) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The generated name of the stub. */
    abstract class Stub extends DownloadServiceStub {
        public static IDownloadService asInterface(IBinder obj) {
            return DownloadServiceStub.asInterface(obj);
        }
    }
}
