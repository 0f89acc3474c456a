/*
 * An abstract BroadcastReceiver that is bound to one action string and to the Context used to
 * register it. onReceive hands every intent to the subclass's runReceive. Registration and
 * unregistration both go through the stored context, so callers pair onRegister with unRegister.
 */
package com.BraviNor.Modbus.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastReceiverCenter extends BroadcastReceiver {
    private Context context;
    private IntentFilter intentfilter;

    public BroadcastReceiverCenter(Context context,String BroadcastString){
        this.context=context;
        this.intentfilter=new IntentFilter(BroadcastString);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is not checked here; only the single-action filter limits what arrives, when
        // the receiver is registered through onRegister.
        runReceive(intent);
    }

    /**
     * onCreate註冊廣播，請設置onCreate，然後是帶onRegister()，註冊廣播
     * */
    public IntentFilter getIntentFilter(){
        return this.intentfilter;
    }

    public void onRegister(){
        context.registerReceiver(this,intentfilter);
    }
    /**
     * onDestroy註銷廣播，請設置onDestroy，然後下unRegister()，註銷廣播
     * */
    public void unRegister(){
        // An exception from unregistering, for example when the receiver was never registered, is
        // ignored, so a repeated or early call does not throw.
        try {
            context.unregisterReceiver(this);
        }catch (Exception e){

        }
    }

    /**
     * 廣播接受後的處理
     * */
    public abstract void runReceive(Intent intent);
}
