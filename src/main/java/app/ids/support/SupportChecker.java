/*
 * Holds a bound SupportService and answers whether the device supports it. The ServiceConnection
 * stores the local interface or a proxy and reports success through callback. isSupported then
 * asks the service, returning false when no service is connected or the call throws
 * RemoteException. callback must be set before the connection is bound, because onServiceConnected
 * calls it without a null check.
 */
package app.ids.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.device.remote.SupportService;

import com.common.decrypt_string;

public class SupportChecker implements  ConnectionCallback {

    public Context context;

    /**
     * Set by the connection callbacks; null until connected and after a disconnect.
     */
    public SupportService service;

    public ServiceConnectListener callback;

    public SupportChecker(Context context){
        this.context = context;
    }

    /**
     * The result is false unless a connected service returns true; a RemoteException is printed
     * and also yields false.
     */
    public boolean isSupported(){
        boolean supported = false;
        if(service!=null){
            try {
                supported = service.isSupported();
            } catch (RemoteException e) {
                String log = decrypt_string.decrypt(new int[]{53086, 55, 45, 13, 43, 46, 46, 49, 44, 42, 59, 58, 126, 59,
                        38, 61, 59, 46, 42, 55, 49, 48, 100});
                log = log + e.getMessage();
                e.printStackTrace();
            }
        }
        String service_log = decrypt_string.decrypt(new int[]{8498, 91, 65, 97, 71, 66, 66, 93, 64, 70, 87, 86, 8})+service;
        String sport_log = decrypt_string.decrypt(new int[]{39650, 139, 145, 177, 151, 146, 146, 141, 144, 150, 135, 134, 194,
                144, 135, 150, 216}) +supported;
        return supported;
    }


    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            SupportService connected;
            if (iBinder == null) {
                connected = null;
            } else {
                //同进程时直接使用本地接口，否则通过代理调用
                IInterface localInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{64147, 240, 252, 254, 189,
                        242, 253, 247, 225, 252, 250, 247, 189, 240, 225, 246, 242, 231, 252, 225, 189, 218, 247, 224,
                        192, 230, 227, 227, 255, 250, 246, 225}));
                // Uses the service object directly when it is in this process; otherwise wraps the
                // binder in a proxy.
                connected = localInterface instanceof SupportService ? (SupportService) localInterface
                        : new SupportService.Stub.Proxy(iBinder);
            }
            service = connected;
            // Runs on the thread that delivers the connection callback, after service is set, so
            // the listener can call isSupported right away.
            callback.connectSuccess(true);
            //成功连接上了，就可以调用方法了
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later isSupported calls return false until the service connects again.
            service = null;
        }
    };
}
