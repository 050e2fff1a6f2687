/*
 * Binder IPC contract for a photo-manager service that runs scans and takes callback
 * registrations. A client turns the service binder into this interface with asInterface and gets
 * either the local object or a proxy. The proxy packs each call under a transaction code, and the
 * service-side stub's onTransact decodes it and calls the matching method on its implementation.
 * Listener arguments travel as binders and are rebuilt on the service side as local objects or as
 * the listener interfaces' proxies. The codes are 1 registerScanListener, 2 startScan, 3
 * registerHashListener, 4 stopScan, 5 registerClarityListener and 6 releaseResources, and both
 * sides must use them the same way.
 */
package com.velvoro.camera.editor.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPhotoManagerService extends IInterface {
    void startScan() throws RemoteException;

    void registerScanListener(int scanType, IImageScanListener listener) throws RemoteException;

    void registerClarityListener(ImageClarityListener callback) throws RemoteException;

    void registerHashListener(IImagePHashCalcListener listener) throws RemoteException;

    void stopScan() throws RemoteException;

    void releaseResources() throws RemoteException;


    /**
     * Service-side base class. Attaching the descriptor is what lets asInterface find this object
     * locally.
     */
    abstract class PhotoManagerServiceStub extends Binder implements IPhotoManagerService {
        public PhotoManagerServiceStub() {
            this.attachInterface(this, "com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
        }

        /**
         * Returns null for a null binder. If queryLocalInterface finds an IPhotoManagerService
         * under the descriptor, caller and service share a process and the object is used
         * directly; otherwise calls go through a new proxy over the binder.
         */
        public static IPhotoManagerService asInterface(android.os.IBinder binder) {
            IPhotoManagerService result = null;
            if (binder != null) {
                android.os.IInterface iin = binder.queryLocalInterface("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                if ((iin != null) && ((iin instanceof IPhotoManagerService))) {
                    result = ((IPhotoManagerService) iin);
                } else {
                    result = new PhotoManagerServiceProxy(binder);
                }
            }
            return result;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // Declared outside the switch, but only case 5 assigns or uses it, and it stays null
            // when that case receives a null binder.
            ImageClarityListener clarityListener = null;
            switch (code) {
                // Registers a scan listener: reads the scan type int, then the listener binder, in
                // the order the proxy writes them.
                case 1: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    int scanType = data.readInt();
                    IImageScanListener scanListener = null;
                    android.os.IBinder scanBinder = data.readStrongBinder();
                    // A null binder registers a null listener. A non-null one becomes the local
                    // listener object when it lives in this process, or else a proxy that sends
                    // callbacks back across the binder.
                    if (scanBinder != null) {
                        IInterface scanInterface = scanBinder.queryLocalInterface("com.keyboard.colorcam.photomanager.worker.IImageScanListener");
                        if ((scanInterface != null) && ((scanInterface instanceof IImageScanListener))) {
                            scanListener = ((IImageScanListener) scanInterface);
                        } else {
                            scanListener = new IImageScanListener.ImageScanListenerStub.ImageScanListenerProxy(scanBinder);
                        }
                    }


                    this.registerScanListener(scanType, scanListener);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    return true;
                }
                // Codes 2, 4 and 6 carry nothing beyond the interface token.
                case 2: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    this.startScan();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    // Mirrors case 1 without a scan type: only the listener binder follows the
                    // token.
                    IImagePHashCalcListener hashListener = null;
                    android.os.IBinder hashBinder = data.readStrongBinder();
                    if (hashBinder != null) {
                        android.os.IInterface hashInterface = hashBinder.queryLocalInterface("com.keyboard.colorcam.photomanager.worker.IImagePHashCalcListener");
                        if ((hashInterface != null) && ((hashInterface instanceof IImagePHashCalcListener))) {
                            hashListener = ((IImagePHashCalcListener) hashInterface);
                        } else {
                            hashListener = new IImagePHashCalcListener.ImagePHashCalcListenerStub.ImagePHashCalcListenerProxy(hashBinder);
                        }
                    }


                    this.registerHashListener(hashListener);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    this.stopScan();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    android.os.IBinder clarityBinder = data.readStrongBinder();
                    if (clarityBinder != null) {
                        // The lookup uses the IImageClarityCalcListener descriptor, so a local
                        // clarity listener is used without a proxy only if it attached that exact
                        // string.
                        android.os.IInterface clarityInterface = clarityBinder.queryLocalInterface("com.keyboard.colorcam.photomanager.worker.IImageClarityCalcListener");
                        if ((clarityInterface != null) && ((clarityInterface instanceof ImageClarityListener))) {
                            clarityListener = ((ImageClarityListener) clarityInterface);
                        } else {
                            clarityListener = new ImageClarityListener.Stub.Proxy(clarityBinder);
                        }
                    }


                    this.registerClarityListener(clarityListener);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    this.releaseResources();
                    reply.writeNoException();
                    return true;
                }
            }

            // Codes outside 1 to 6, other than the descriptor query, fall through to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation. Each method writes the token and arguments, then calls
         * transact with flags 0, so the call blocks until the service returns. readException
         * rethrows any exception the service reported, and the parcels are recycled in finally.
         */
        static final class PhotoManagerServiceProxy implements IPhotoManagerService {

            private IBinder remote;

            PhotoManagerServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public final android.os.IBinder asBinder() {
                return this.remote;
            }

            public final void registerScanListener(int scanType, IImageScanListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    data.writeInt(scanType);
                    // Passing null writes a null binder, which the stub turns back into a null
                    // listener.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2 here must match case 2 of onTransact; the order of methods in this class does
             * not follow the codes.
             */
            public final void startScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void registerHashListener(IImagePHashCalcListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void stopScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void registerClarityListener(ImageClarityListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    // The callback's own binder is sent, not the object, and the service side
                    // reaches the client's implementation through it.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void releaseResources() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.keyboard.colorcam.photomanager.worker.IPhotoManagerService");
                    // Code 6 triggers releaseResources on the service implementation and takes no
                    // arguments.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
