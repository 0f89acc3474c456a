/*
 * Routes each decoded Modbus read reply to one or more Android broadcasts, one per screen that
 * shows that register. Parser first checks two station-specific cases, then switches on the
 * register address, then forwards any address in the points block. These three stages are
 * independent, so one reply can produce broadcasts from more than one stage. Each send method
 * wraps the address and the unchanged value array in a Bundle under that screen's keys and sends
 * it with the Context given to the constructor.
 */
package com.BraviNor.Modbus.Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ReadParser {
     /**
      * Held for every sendBroadcast; a null Context makes the first broadcast throw a
      * NullPointerException.
      */
     private Context context;
    public  ReadParser(Context context) {
        this.context = context;
    }
     public void Parser(int MSID, int Address, String[] data) {
        // Station 255 at address 0 is the connection check. Address 0 has no switch case below, so
        // the same address from any other station produces nothing.
        if (MSID == 255 && Address == 0) {
            sendSettingView(ModbusAddress.CONNECT_CHECK_CMD, data);
        } else if (MSID == ModbusAddress.MS_ID && Address == 6) {
            sendSettingView(6, data);
        }

        // From here on MSID is ignored: the same address from any station takes the same route.
        switch (Address) {
            case ModbusAddress.MS_DSP_CONTROL_VERSION: {
                sendSettingView(ModbusAddress.MS_DSP_CONTROL_VERSION, data);
            }
            break;
            // Error registers go to the info page and then to the title view.
            case ModbusAddress.ERROR_CODE_BR: {
                sendInfoPagView(ModbusAddress.ERROR_CODE_BR, data);
                sendTitleView(ModbusAddress.ERROR_CODE_BR, data);
            }
            break;
            case ModbusAddress.INFO_JOINT5: {
                sendInfoPagView(ModbusAddress.INFO_JOINT5, data);
            }
            break;
            case ModbusAddress.INFO_JOINT6: {
                sendInfoPagView(ModbusAddress.INFO_JOINT6, data);
            }
            break;
            case ModbusAddress.INFO_JOINT1: {
                sendInfoPagView(ModbusAddress.INFO_JOINT1, data);
            }
            break;
            // Joint 2 and the Cartesian registers X, Y, Z, C, RX and RY also feed the points page
            // and the point dialog, sent in the order info, points, dialog.
            case ModbusAddress.INFO_JOINT2: {
                sendInfoPagView(ModbusAddress.INFO_JOINT2, data);
                sendPointsDataView(ModbusAddress.INFO_JOINT2, data);
                sendDialogDataView(ModbusAddress.INFO_JOINT2, data);
            }
            break;
            case ModbusAddress.INFO_JOINT3: {

                sendInfoPagView(ModbusAddress.INFO_JOINT3, data);
            }
            break;
            case ModbusAddress.INFO_JOINT4: {
                sendInfoPagView(ModbusAddress.INFO_JOINT4, data);
            }
            break;
            case ModbusAddress.INFO_X: {
                sendInfoPagView(ModbusAddress.INFO_X, data);
                sendPointsDataView(ModbusAddress.INFO_X, data);
                sendDialogDataView(ModbusAddress.INFO_X, data);
            }
            break;
            case ModbusAddress.INFO_Y: {
                sendInfoPagView(ModbusAddress.INFO_Y, data);
                sendPointsDataView(ModbusAddress.INFO_Y, data);
                sendDialogDataView(ModbusAddress.INFO_Y, data);
            }
            break;
            case ModbusAddress.INFO_Z: {
                sendInfoPagView(ModbusAddress.INFO_Z, data);
                sendPointsDataView(ModbusAddress.INFO_Z, data);
                sendDialogDataView(ModbusAddress.INFO_Z, data);
            }
            break;
            case ModbusAddress.INFO_C: {
                sendInfoPagView(ModbusAddress.INFO_C, data);
                sendPointsDataView(ModbusAddress.INFO_C, data);
                sendDialogDataView(ModbusAddress.INFO_C, data);
            }
            break;
            case ModbusAddress.INFO_RX: {
                sendInfoPagView(ModbusAddress.INFO_RX, data);
                sendPointsDataView(ModbusAddress.INFO_RX, data);
                sendDialogDataView(ModbusAddress.INFO_RX, data);
            }
            break;
            case ModbusAddress.INFO_RY: {
                Log.e("gggg1", "sdgsgsg" + data);
                sendInfoPagView(ModbusAddress.INFO_RY, data);
                sendPointsDataView(ModbusAddress.INFO_RY, data);
                sendDialogDataView(ModbusAddress.INFO_RY, data);
            }
            break;
            case ModbusAddress.ERROR_CODE_1: {
                sendInfoPagView(ModbusAddress.ERROR_CODE_1, data);
                sendTitleView(ModbusAddress.ERROR_CODE_1, data);
            }
            break;
            case ModbusAddress.ERROR_CODE_2: {
                sendInfoPagView(ModbusAddress.ERROR_CODE_2, data);
                sendTitleView(ModbusAddress.ERROR_CODE_2, data);
            }
            break;
            case ModbusAddress.ERROR_CODE_3: {
                sendInfoPagView(ModbusAddress.ERROR_CODE_3, data);
                sendTitleView(ModbusAddress.ERROR_CODE_3, data);
            }
            break;
            case ModbusAddress.ERROR_CODE_4: {
                sendInfoPagView(ModbusAddress.ERROR_CODE_4, data);
                sendTitleView(ModbusAddress.ERROR_CODE_4, data);
            }
            break;
            case ModbusAddress.ERROR_CODE_5: {
                sendInfoPagView(ModbusAddress.ERROR_CODE_5, data);
                sendTitleView(ModbusAddress.ERROR_CODE_5, data);
            }
            break;
            case ModbusAddress.ERROR_CODE_6: {
                sendInfoPagView(ModbusAddress.ERROR_CODE_6, data);
                sendTitleView(ModbusAddress.ERROR_CODE_6, data);
            }
            break;
            // The literal labels equal the version constants that are sent, so a receiver sees,
            // for example, address 512 for a read at 512.
            case 512: {
                sendSettingView(ModbusAddress.MS_LIBARARY_MAIN_VERSION, data);
            }
            break;
            case 513: {
                sendSettingView(ModbusAddress.MS_LIBARARY_SUB_VERSION, data);
            }
            break;
            case 4096: {
                sendSettingView(ModbusAddress.MS_DSP_DRIVER_MAIN_VERSION, data);
            }
            break;
            case 5376: {
                sendSettingView(ModbusAddress.MS_DSP_DRIVER_SUB_VERSION, data);
            }
            break;
            case 36870: {
                sendSettingView(ModbusAddress.MS_LIBARARY_DRL_VERSTION, data);
            }
            break;

            // Program running state and row number go to both the points page and the RL view.
            case ModbusAddress.RL_RUNNING_STATE: {
                sendPointsDataView(ModbusAddress.RL_RUNNING_STATE, data);//將狀態送回pointspage
                sendRLView(ModbusAddress.RL_RUNNING_STATE, data);
            }
            break;
            case ModbusAddress.RL_ROW_NUMBER: {
                sendPointsDataView(ModbusAddress.RL_ROW_NUMBER, data);
                sendRLView(ModbusAddress.RL_ROW_NUMBER, data);
            }
            break;
            // INFO_EFS goes to the points page and dialog only, not to the info page.
            case ModbusAddress.INFO_EFS: {
                Log.e("gggg", "sdgsgsg" + data);
                sendPointsDataView(ModbusAddress.INFO_EFS, data);
                sendDialogDataView(ModbusAddress.INFO_EFS, data);
            }
            break;
            case 274: {
                sendSettingView(ModbusAddress.MS_FIRMWARE_READ_SUB_VERSION_AND_READ_RELEASE_DATE, data);
            }
            break;
            // 818 matches POINTS_GO_Y and only logs.
            case 818: {
                Log.e("IP set", "success");
            }
            break;
            // DI, DO and DO_WRITE all go to the user IO page under action DIDOPAGVIEW_KEY.
            case ModbusAddress.DI: {
                sendUserIOPagView(ModbusAddress.DI, data);
            }
            break;
            case ModbusAddress.DO: {
                sendUserIOPagView(ModbusAddress.DO, data);
            }
            break;
            case ModbusAddress.DO_WRITE: {
                sendUserIOPagView(ModbusAddress.DO_WRITE, data);
            }
            break;
            // 768 is both MS_STATION and JOG_ADDRESS; the reply goes to the settings view.
            case 768: {
                sendSettingView(768, data);
            }
            break;
            // Literal 7 equals SERVO_ON_OFF_15_16, which is the address the title view receives.
            case 7: {
                sendTitleView(ModbusAddress.SERVO_ON_OFF_15_16, data);
            }
            break;
            case ModbusAddress.SERVO_ON_OFF_13_14: {
                sendTitleView(ModbusAddress.SERVO_ON_OFF_13_14, data);
            }
            break;
        }
        //if pointsdata
        if (Address >= ModbusAddress.POINTS_ADDRESS_START
                && Address <= ModbusAddress.POINTS_ADDRESS_END) {
            sendPointsDataView(Address, data);
            sendRLView(Address, data);
        }

    }
    /**
     * Each send method below follows one pattern: an implicit broadcast identified only by its
     * action string, carrying the int address and the String[] values under a screen-specific key
     * pair.
     */
    private void sendTitleView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        //Action
        intent.setAction("TITLEVIEW_KEY");
        Bundle bundle = new Bundle();
        //ADDRESS
        bundle.putInt(ModbusBundleTag.TITLEVIEW_ADDRESS_BUNDLE, ADDR);
        //VALUE
        bundle.putStringArray(ModbusBundleTag.TITLEVIEW_VALUE_BUNDLE, strInput);
        //Put
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
    /**
     * Action SETTING_FEEDBACK_KEY carries connection-check, station and version replies.
     */
    private void sendSettingView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        //Action
        intent.setAction("SETTING_FEEDBACK_KEY");
        Bundle bundle = new Bundle();
        //ADDRESS
        bundle.putInt(ModbusBundleTag.SETTINGVIEW_ADDRESS_BUNDLE, ADDR);
        //VALUE
        bundle.putStringArray(ModbusBundleTag.SETTINGVIEW_VALUE_BUNDLE, strInput);
        //Put
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
    private void sendInfoPagView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        //Action
        intent.setAction("INFOPAGVIEW_EDITTEXT_KEY");
        Bundle bundle = new Bundle();
        //ADDRESS
        bundle.putInt(ModbusBundleTag.INFOPAGVIEW_ADDRESS_BUNDLE, ADDR);
        //VALUE
        bundle.putStringArray(ModbusBundleTag.INFOPAGVIEW_VALUE_BUNDLE, strInput);
        //Put
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
    private void sendUserIOPagView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        //Action
        intent.setAction("DIDOPAGVIEW_KEY");
        Bundle bundle = new Bundle();
        //ADDRESS
        bundle.putInt(ModbusBundleTag.UserIOPAGVIEW_ADDRESS_BUNDLE, ADDR);
        //VALUE
        bundle.putStringArray(ModbusBundleTag.UserIOPAGVIEW_VALUE_BUNDLE, strInput);
        //Put
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
    /**
     * Uses the POINTSPAGVIEW keys. sendRLView uses RLPAGVIEW keys holding the same strings, so
     * receivers of either action can read with either pair.
     */
    private void sendPointsDataView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        //Action
        intent.setAction("POINTSDATAVIEW_EDITTEXT_KEY");
        Bundle bundle = new Bundle();
        //ADDRESS
        bundle.putInt(ModbusBundleTag.POINTSPAGVIEW_ADDRESS_BUNDLE, ADDR);
        //VALUE
        bundle.putStringArray(ModbusBundleTag.POINTSPAGVIEW_VALUE_BUNDLE, strInput);
        //Put
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
    private void sendDialogDataView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        //Action
        intent.setAction("POINTS_DIALOG_KEY");
        Bundle bundle = new Bundle();
        //ADDRESS
        bundle.putInt(ModbusBundleTag.POINTS_DIALOG_ADDRESS_BUNDLE, ADDR);
        //VALUE
        bundle.putStringArray(ModbusBundleTag.POINTS_DIALOG_VALUE_BUNDLE, strInput);
        //Put
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
    /**
     * The action RLVIEW_POINTS_KEY is all that separates these from points-page broadcasts that
     * use the same key strings.
     */
    private void sendRLView(int ADDR, String[] strInput) {
        Intent intent = new Intent();
        //Action
        intent.setAction("RLVIEW_POINTS_KEY");
        Bundle bundle = new Bundle();
        //ADDRESS
        bundle.putInt(ModbusBundleTag.RLPAGVIEW_ADDRESS_BUNDLE, ADDR);
        //VALUE
        bundle.putStringArray(ModbusBundleTag.RLPAGVIEW_VALUE_BUNDLE, strInput);
        //Put
        intent.putExtras(bundle);
        //Run Broadcast
        context.sendBroadcast(intent);
    }
}
