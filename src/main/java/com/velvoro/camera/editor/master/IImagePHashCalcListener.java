/*
 * Binder IPC callback contract for reporting the progress of a perceptual-hash calculation across
 * processes. A caller holding a remote binder uses the proxy, which packs each call into a Parcel
 * and sends it under a fixed transaction code. On the receiving side the stub decodes the same
 * code and calls its own onStart, onResult, onFailed or onFinished. Both sides must agree on the
 * descriptor string, on the codes (1 start, 2 result, 3 finished, 4 failed) and on field order,
 * since nothing else identifies the payload. The service stub in this package wraps incoming
 * binders in this proxy when they are not local.
 */
package com.velvoro.camera.editor.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

public interface IImagePHashCalcListener extends IInterface {
    void onStart() throws RemoteException;

    void onResult(int total, int position, ImageInfo imageInfo) throws RemoteException;

    void onFailed(int errorCode, String errorString) throws RemoteException;

    void onFinished() throws RemoteException;

    /**
     * Receiving side: subclasses implement the four callbacks. Attaching the descriptor lets
     * queryLocalInterface return this object directly when caller and receiver share a process.
     */
    abstract class ImagePHashCalcListenerStub extends Binder implements IImagePHashCalcListener {
        public ImagePHashCalcListenerStub() {
            this.attachInterface(this, "com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
        }

        /**
         * Each case first checks the interface token the proxy wrote. It then reads the arguments
         * in exactly the order the proxy wrote them and writes an empty success marker to the
         * reply. Unknown codes fall through to Binder's default handling.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
                    this.onStart();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
                    int total = data.readInt();
                    int position = data.readInt();
                    ImageInfo imageInfo = null;
                    // A leading int says whether an ImageInfo follows: 0 means the sender passed
                    // null, so nothing more is read.
                    if (0 != data.readInt()) {
                        imageInfo = ImageInfo.CREATOR.createFromParcel(data);
                    }

                    this.onResult(total, position, imageInfo);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
                    this.onFinished();
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
                    this.onFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query by writing the descriptor to the reply;
                // no token check applies here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Sending side, wrapping a remote binder. Calls use flags 0, so each one blocks until the
         * receiver's onTransact returns, and readException rethrows any exception the receiver
         * reported.
         */
        static final class ImagePHashCalcListenerProxy implements IImagePHashCalcListener {
            private IBinder remote;

            ImagePHashCalcListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onStart() throws RemoteException {
                // Parcels come from the pool and are returned in finally, so they are released
                // even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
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
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
                    data.writeInt(total);
                    data.writeInt(position);
                    // Writes 1 followed by the parcelled fields, or a lone 0, matching the null
                    // check in the stub's case 2.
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
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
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
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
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
