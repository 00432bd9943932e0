/*
 * Application subclass that, when the process starts, stores itself in a static field and passes
 * itself to Service.context. It also registers an MmwBroadCast receiver for three actions at the
 * highest priority. It keeps one Bind with its ServiceConnection, set together by setBind and read
 * back through the getters, and it skips unbinding when the connection is null.
 */
package com.lanvirel.android.app;

import android.app.Application;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.lanvirel.android.Bind;
import com.lanvirel.android.Service;
import com.lanvirel.android.receiver.MmwBroadCast;

public class PublicApplication extends Application {
    public static PublicApplication application;
    private Bind bind;
    private ServiceConnection serviceConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Service.context = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvirel.android.mmw.ON_PU_TTCONTENT_RECEIVED");
        filter.addAction("com.lanvirel.android.NOTICE_LOGIN_OUT");
        filter.addAction("com.lanvirel.android.mmw.MIOT_PU_STATED_CHANAGED");
        filter.setPriority(Integer.MAX_VALUE);
        MmwBroadCast mmwBroadCast = new MmwBroadCast();
        registerReceiver(mmwBroadCast, filter);

    }

    public static PublicApplication getInstance() {
        if (application == null) {
            // The application field is set only in onCreate, so calling this earlier throws.
            throw new NullPointerException("MyApplication is null!");
        }
        return application;
    }

    public void setBind(Bind bind,ServiceConnection serviceConnection){
        this.bind=bind;
        this.serviceConnection = serviceConnection;
    }

    public Bind getBind(){
        return bind;
    }

    public ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // A null conn, as returned by getServiceConnection before setBind has run, is ignored
        // instead of being passed to the platform.
        if(conn != null) {
            super.unbindService(conn);
        }
    }
}
