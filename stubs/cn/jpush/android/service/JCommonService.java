package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the JiGuang JPush SDK's common service (not served by any registry). Push messages
 * come from JiGuang's servers, which this host cannot reach, so the service binds nothing.
 */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
