/*
 * Binder interface through which one process reports image clarity work to a listener in another:
 * a start, a result per image, completion, or an error. Stub is the receiving side and turns each
 * transaction code into a call on the local implementation. Proxy is the sending side: it packs
 * the arguments into a Parcel and sends them through the remote IBinder. Both sides must use the
 * same descriptor, the same transaction codes and the same argument order, or the receiver reads
 * the wrong fields.
 */
package com.velvoro.camera.editor.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

public interface ImageClarityListener extends IInterface
{
    void onStart() throws RemoteException;

    /**
     * imageInfo may be null; the parcel carries a presence flag ahead of it.
     */
    void onResult(int taskId, int taskType, ImageInfo imageInfo) throws RemoteException;

    void onComplete() throws RemoteException;

    /**
     * On the wire the int goes first and the string second, in that order on both sides.
     */
    void onError(int errorCode, String message) throws RemoteException;

    public abstract class Stub extends Binder implements ImageClarityListener
    {
        /**
         * Interface token that Proxy writes at the start of every request and Stub checks with
         * enforceInterface. The same text also appears as literals below, so every copy must
         * change together.
         */
        private static final String DESCRIPTOR = "com.keyboard.colorcam.photomanager.worker.IImageClarityCalcListener";

        /**
         * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION, and must match between Stub
         * and Proxy.
         */
        static final int TRANSACTION_onComplete = 3;

        static final int TRANSACTION_onError = 4;

        static final int TRANSACTION_onResult = 2;

        static final int TRANSACTION_onStart = 1;

        public Stub()
        {
            // Registers this object as the local implementation for the descriptor, so a query
            // made in the same process can get it back directly.
            this.attachInterface(this, "com.keyboard.colorcam.photomanager.worker.IImageClarityCalcListener");
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean flag = true;
            switch (code) {
                // Standard interface query: the reply carries the descriptor and no method runs.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.keyboard.colorcam.photomanager.worker.IImageClarityCalcListener");
                    break;
                case TRANSACTION_onStart:
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImageClarityCalcListener");
                    this.onStart();
                    reply.writeNoException();
                    break;
                case TRANSACTION_onResult:
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImageClarityCalcListener");
                    int taskId = data.readInt();
                    int taskType = data.readInt();
                    ImageInfo imageInfoData;
                    // A leading int of 0 means the sender passed null; otherwise an ImageInfo
                    // follows in the parcel.
                    if (data.readInt() != 0) {
                        imageInfoData = ImageInfo.CREATOR.createFromParcel(data);
                    } else {
                        imageInfoData = null;
                    }
                    this.onResult(taskId, taskType, imageInfoData);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onComplete:
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImageClarityCalcListener");
                    this.onComplete();
                    reply.writeNoException();
                    break;
                case TRANSACTION_onError:
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IImageClarityCalcListener");
                    // Reuses the taskId local declared in the onResult case, since all cases of
                    // the switch share one scope.
                    taskId = data.readInt();
                    String errorMsg = data.readString();
                    this.onError(taskId, errorMsg);
                    reply.writeNoException();
                    break;
                default:
                    // Other codes go to Binder, which handles the system codes and returns false
                    // for the rest.
                    flag = super.onTransact(code, data, reply, flags);
            }
            return flag;
        }

        static final class Proxy implements ImageClarityListener
        {
            /**
             * Remote object that each method calls synchronously through transact.
             */
            private IBinder remote;

            Proxy(IBinder binder)
            {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public void onComplete() throws RemoteException
            {
                // Both parcels come from the pool and go back to it in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call, so the reply holds the result
                    // once transact returns.
                    this.remote.transact(TRANSACTION_onComplete, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply; after
                    // writeNoException it simply returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int taskId, String errorMsg) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeString(errorMsg);
                    this.remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(int taskId, int taskType, ImageInfo imageInfo) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(taskType);
                    // Writes the 1 or 0 presence flag that onTransact reads before it builds the
                    // ImageInfo.
                    if (imageInfo != null) {
                        data.writeInt(1);
                        imageInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
