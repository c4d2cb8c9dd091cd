/*
 * Binder interface for a remote service that returns an open ID for a package name, version name
 * and version code. asInterface returns the local object when the binder lives in this process
 * under the same descriptor; otherwise it wraps the binder in OpenIdProxy, which sends the three
 * strings as transaction 1 and reads one string back.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenIdService extends IInterface {

    abstract class OpenIdStub extends Binder implements IOpenIdService {


        public static IOpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The same descriptor is written as the interface token in getOpenId.
            IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");

            if (iInterface != null && iInterface instanceof IOpenIdService) {
                return (IOpenIdService) iInterface;
            }

            return new OpenIdProxy(binder);
        }

        public static class OpenIdProxy implements IOpenIdService {
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public String getOpenId(String packageName, String versionName, String versionCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(versionName);
                    data.writeString(versionCode);
                    // Flag 0 makes a blocking two-way call. readException rethrows any exception
                    // the remote side wrote before the reply string is read.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
