/*
 * Turns decoded Modbus read replies into Android broadcasts for the jog screens. A caller passes a
 * station id, a register address and the reply values as strings to Parser. Joint addresses go out
 * under action JOGJOINTVIEW_EDITTEXT_KEY and Cartesian addresses under
 * JOGCARTESIANVIEW_EDITTEXT_KEY, each with the address and the unchanged value array. The only
 * state is the Context used to send.
 */
package com.BraviNor.Modbus.Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class JogReadParser {
    /**
     * Used by every sendBroadcast call, so it must be non-null by the time Parser sees an address
     * that broadcasts.
     */
    private Context context;
    public  JogReadParser(Context context) {
        this.context = context;
    }
    /**
     * Dispatches on Address alone and never reads MSID. Addresses with no case, including INFO_X
     * (240) and INFO_Y (242), send nothing.
     */
    public void Parser(int MSID, int Address, String[] data) {
        switch (Address) {
            case ModbusAddress.INFO_JOINT5: {
                sendJogJointView(ModbusAddress.INFO_JOINT5, data);
            }
            break;
            case ModbusAddress.INFO_JOINT6: {
                sendJogJointView(ModbusAddress.INFO_JOINT6, data);
            }
            break;
            case ModbusAddress.INFO_JOINT1: {
                sendJogJointView(ModbusAddress.INFO_JOINT1, data);
            }
            break;
            case ModbusAddress.INFO_JOINT2: {
                sendJogJointView(ModbusAddress.INFO_JOINT2, data);
            }
            break;
            case ModbusAddress.INFO_JOINT3: {
                sendJogJointView(ModbusAddress.INFO_JOINT3, data);
            }
            break;
            case ModbusAddress.INFO_JOINT4: {
                sendJogJointView(ModbusAddress.INFO_JOINT4, data);
            }
            break;
            case ModbusAddress.INFO_Z: {
                sendJogCartesianView(ModbusAddress.INFO_Z, data);
            }
            break;
            case ModbusAddress.INFO_C: {
                sendJogCartesianView(ModbusAddress.INFO_C, data);
            }
            break;
            case ModbusAddress.INFO_RX: {
                sendJogCartesianView(ModbusAddress.INFO_RX, data);
            }
            break;
            case ModbusAddress.INFO_RY: {
                sendJogCartesianView(ModbusAddress.INFO_RY, data);
            }
            break;
            // 818 equals ModbusAddress.POINTS_GO_Y; a reply at that address only writes a log line
            // and broadcasts nothing.
            case 818: {
                Log.e("IP set", "success");
            }
            break;
        }
    }
    /**
     * Receivers registered for this action read the address with JOGCARTESIANVIEW_ADDRESS_BUNDLE
     * and the array with JOGCARTESIANVIEW_VALUE_BUNDLE; for example, a reply at 244 arrives with
     * address 244 and its strings as given.
     */
    private void sendJogCartesianView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        /* Action */
        intent.setAction("JOGCARTESIANVIEW_EDITTEXT_KEY");
        Bundle bundle = new Bundle();

        /* ADDRESS */
        bundle.putInt(ModbusBundleTag.JOGCARTESIANVIEW_ADDRESS_BUNDLE, ADDR);
        /* VALUE */
        bundle.putStringArray(ModbusBundleTag.JOGCARTESIANVIEW_VALUE_BUNDLE, strInput);
        /* Put */
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
    /**
     * Same pattern as the Cartesian sender but with the joint action and the JOGJOINTVIEW key
     * pair, so the two screens can each register for only their own broadcasts.
     */
    private void sendJogJointView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        /* Action */
        intent.setAction("JOGJOINTVIEW_EDITTEXT_KEY");
        Bundle bundle = new Bundle();
        /* ADDRESS */
        bundle.putInt(ModbusBundleTag.JOGJOINTVIEW_ADDRESS_BUNDLE, ADDR);
        /* VALUE */
        bundle.putStringArray(ModbusBundleTag.JOGJOINTVIEW_VALUE_BUNDLE, strInput);
        /* Put */
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
}
