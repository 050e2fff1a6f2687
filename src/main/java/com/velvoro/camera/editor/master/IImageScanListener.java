/*
 * Binder IPC callback contract through which a scan reports its start, each result, a failure or
 * its completion to a listener that may live in another process. The nested stub decodes incoming
 * transactions and calls the receiver's implementation, while the nested proxy encodes calls for a
 * remote binder. The two agree on the descriptor, on codes 1 start, 2 result, 3 finished and 4
 * failed, and on argument order. IPhotoManagerService's stub builds this proxy when a registered
 * scan listener binder is not local.
 */
package com.velvoro.camera.editor.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

//扫描监听
public interface IImageScanListener extends IInterface {
    //扫描开始
    void onStart() throws RemoteException;

    //扫描结果
    void onResult(int total, int position, ImageInfo imageInfo) throws RemoteException;

    //扫描失败
    void onFailed(int errorCode, String errorString) throws RemoteException;

    //扫描完成
    void onFinished() throws RemoteException;

    /**
     * Abstract receiver. attachInterface registers this object under the descriptor, so a lookup
     * in the same process returns it without going through transact.
     */
    abstract class ImageScanListenerStub extends Binder implements IImageScanListener {
        public ImageScanListenerStub() {
            this.attachInterface(this, "com.keyboard.colorcam.photomanager.worker.IImageScanListener");
        }

        /**
         * Every case checks the interface token before reading and reads fields in the proxy's
         * write order; a mismatch in either would misread the payload or throw. Codes not listed
         * go to Binder's default handler.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    this.onStart();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    int total = data.readInt();
                    int position = data.readInt();
                    ImageInfo imageInfo = null;

                    // Null marker: 0 means no ImageInfo was written, and anything else means one
                    // follows and is rebuilt through ImageInfo.CREATOR.
                    if (0 != data.readInt()) {
                        imageInfo = ImageInfo.CREATOR.createFromParcel(data);
                    }

                    this.onResult(total, position, imageInfo);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    this.onFinished();
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    this.onFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query by writing the descriptor to the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Caller-side wrapper around a remote binder. transact with flags 0 is synchronous, so a
         * slow receiver blocks the calling thread for the whole callback.
         */
        static final class ImageScanListenerProxy implements IImageScanListener {

            private IBinder remote;

            ImageScanListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onStart() throws RemoteException {
                // Both parcels are recycled in finally, whether transact succeeds, fails or
                // readException rethrows the receiver's error.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void onResult(int total, int position, ImageInfo imageInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    data.writeInt(total);
                    data.writeInt(position);
                    // When imageInfo is null only 0 is written; otherwise 1 is written, followed
                    // by its parcelled fields.
                    if (imageInfo != null) {
                        data.writeInt(1);
                        imageInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void onFailed(int errorCode, String errorString) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    data.writeInt(errorCode);
                    data.writeString(errorString);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void onFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                    // Code 3 is onFinished. The codes do not follow declaration order, so match
                    // them to the stub's switch, not to the interface.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
