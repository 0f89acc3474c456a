/*
 * Drives the settings page of a Modbus-connected device: it binds click handlers for connect or
 * disconnect, servo, home and IP change, and fills the version fields on screen. Button handlers
 * open dialogs, validate input, start or stop ConnectService, and send register writes and reads
 * through the inherited Send* methods. Replies come back as broadcasts, and the two receivers here
 * parse them, store the result in the shared AppVarState, and update SettingPagViewLayout. A
 * successful connect broadcast triggers the full batch of version reads. AppVarState lets the page
 * redisplay the last known values when it is built again.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Dialog.ConnectDialogView;
import com.BraviNor.Dialog.DisconnectConfirmDialogView;
import com.BraviNor.Dialog.HomeConfirmDialogView;
import com.BraviNor.Dialog.SetIpDialogView;
import com.BraviNor.Layout.SettingPagViewLayout;
import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Modbus.Module.ModbusAddress;
import com.BraviNor.Modbus.Service.ConnectService;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.Share;
import com.BraviNor.Module.WH;
import com.BraviNor.Module.isServiceRunning;

import java.math.BigInteger;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * The listeners and receivers below all use fields set in init, so init must run before any of
 * them can fire.
 */
public class SettingPagViewController extends MainController {

    private SettingPagViewLayout SPVL;
    private Share mShare;
    private AppVarState mAppVarState;
    private ConnectDialogView CDV;
    private DisconnectConfirmDialogView disconnectConfirmDialogView;
    private HomeConfirmDialogView homeConfirmDialogView;
    private SetIpDialogView setIpDiaLogView;

    /**
     * Both receivers are kept as fields so that onDestroyController can unregister them.
     */
    private BroadcastReceiverCenter ConnectFeedbackBroadcast;
    private BroadcastReceiverCenter MsFeedBackBroadCast;
    private TabViewLayout TVL;
    private boolean isChageIP = false;

    /**
     * Static, so it outlives this controller; case 6 of the settings receiver sets it and then
     * broadcasts RELOAD_JOG_VIEW.
     */
    public static Boolean isVA = true;

    public SettingPagViewController(Fragment frag) {
        super(frag);
    }

    @Override
    protected void init() {
        // The layout and the TAB_VIEW fragment's view must already exist when init runs. The
        // cached values and click listeners are set up first and the receivers are registered
        // last.
        SPVL = (SettingPagViewLayout) frag.getView();
        mShare = new Share(context);
        mAppVarState = ((AppVarState) context.getApplicationContext());
        //取得TVL功能
        TVL = (TabViewLayout) frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView();
        //設定連線狀態
        setConnectState();
        //顯示Ms資料
        setVersionData();
        //設定連線監聽
        setConnect();
        //設定伺服監聽
        setServo();
        //設定原點復歸監聽
        setHome();
        //設定SET IP監聽
        setSetIP();
        //設定連線Feedback廣播
        setFeedbackBroadCast();
        //設定Ms資料Feedback廣播
        setMsFeedBackBroadCast();

        new WH(context);
    }

    /**
     * Shows only the values cached in AppVarState, with no device reads; live values arrive later
     * through the settings receiver, which writes to both the screen and AppVarState.
     */
    private void setVersionData() {
        SPVL.getName().getValue().setText(mAppVarState.getName());
        SPVL.getFirmwareMainVersion().getValue().setText(mAppVarState.getFirmwareMain());
        SPVL.getFirmwareSubVersion().getValue().setText(mAppVarState.getFirmwareSub());
        SPVL.getReleaseDate().getValue().setText(mAppVarState.getReleaseDate());
        SPVL.getControllerDSPverstion().getValue().setText(mAppVarState.getControllerDSP());
        SPVL.getDriverDSPMainVersion().getValue().setText(mAppVarState.getDriverDSPMain());
        SPVL.getDriverDSPSubVersion().getValue().setText(mAppVarState.getDriverDSPSub());
        SPVL.getRobotModuleID().getValue().setText(mAppVarState.getRobotModule());
        SPVL.getLibararyMainVerstion().getValue().setText(mAppVarState.getLibararyMain());
        SPVL.getLibararySubVerstion().getValue().setText(mAppVarState.getLibararySub());
        SPVL.getDRLverstion().getValue().setText(mAppVarState.getDRLversion());
    }

    /**
     * Only repaints the connect icon from AppVarState. The boolean overload stores the state and
     * broadcasts it, so disconnect calls that one first and then this one.
     */
    private void setConnectState() {
        if (mAppVarState.getConnectState()) {
            SPVL.getConnect().getCheckIcon().setBackgroundResource(R.drawable.setting_click_icon);
        } else {
            SPVL.getConnect().getCheckIcon().setBackgroundResource(R.drawable.setting_unclick_icon);
        }
    }

    /**
     * One button both connects and disconnects; the stored connect state picks which confirm
     * dialog to open on each click.
     */
    private void setConnect() {
        SPVL.getConnect().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppVarState.getConnectState()) {
                    disconnectConfirmDialogView = new DisconnectConfirmDialogView(context);

                    disconnectConfirmDialogView.getConnectButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Stopping the service, then storing false and broadcasting it to the
                            // title view, then repainting the icon keeps all three in step.
                            Intent service = new Intent(context, ConnectService.class);
                            context.stopService(service);
                            setConnectState(false);
                            setConnectState();
                            disconnectConfirmDialogView.dismiss();
                        }
                    });

                    disconnectConfirmDialogView.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            disconnectConfirmDialogView.dismiss();
                        }
                    });

                    disconnectConfirmDialogView.show();

                } else {
                    CDV = new ConnectDialogView(context);
                    CDV.getConnectButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The mask field must be filled in, but only the IP is checked as IPv4
                            // and stored; the mask text is not used on this path.
                            if (!CDV.getEdit_MASK().getText().toString().equals("") && !CDV.getEdit_IP().getText().toString().equals("")) {
                                if (InetAddressUtils.isIPv4Address(CDV.getEdit_IP().getText().toString())) {
                                    mShare.setIP(CDV.getEdit_IP().getText().toString());
                                    mAppVarState.setIP(CDV.getEdit_IP().getText().toString());

                                    Intent service = new Intent(context, ConnectService.class);
                                    // A running service is stopped first, so startService makes a
                                    // new instance rather than reusing the running one with the
                                    // old settings.
                                    if (isServiceRunning.isRun(context, ConnectService.class.getName())) {
                                        context.stopService(service);
                                    }
                                    context.startService(service);
                                    CDV.dismiss();
                                } else {
                                    Toast.makeText(context, "IP輸入錯誤", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "請輸入完整", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    CDV.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CDV.dismiss();
                        }
                    });

                    CDV.show();
                }
            }
        });
    }

    /**
     * The device is sent the same three registers (6, 7, 0) on unit 2 in each branch, with 0 or
     * 257 as the value.
     */
    private void setServo() {
        SPVL.getServo().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the check state as it stands; this listener does not flip it in this
                // branch. A checked switch writes 0 and an unchecked one writes 257.
                if (!checkRemindConnect()) {
                    if (SPVL.getServo().getIsCheck()) {

                        SendWriteSingleRegisterRequest(2, 6, 0);
                        SendWriteSingleRegisterRequest(2, 7, 0);
                        SendWriteSingleRegisterRequest(2, 0, 0);

                    } else {
                        SendWriteSingleRegisterRequest(2, 6, 257);
                        SendWriteSingleRegisterRequest(2, 7, 257);
                        SendWriteSingleRegisterRequest(2, 0, 257);
                    }
                } else {
                    // When checkRemindConnect returns true, the switch is forced off on screen and
                    // the zero writes are sent anyway.
                    SPVL.getServo().setIsCheck(false);
                    SPVL.getServo().getCheckIcon().setBackgroundResource(R.drawable.setting_unclick_icon);
                    SendWriteSingleRegisterRequest(2, 6, 0);
                    SendWriteSingleRegisterRequest(2, 7, 0);
                    SendWriteSingleRegisterRequest(2, 0, 0);

                }
            }
        });
    }

    /**
     * Homing needs two things: checkRemind must return false and the tab view's safe lock must
     * report start state true. If either fails, the click does nothing.
     */
    private void setHome() {

        SPVL.getHome().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkRemind()) {
                    if (TVL.getSafeLockView().getStartState()) {
                        homeConfirmDialogView = new HomeConfirmDialogView(context);
                        homeConfirmDialogView.getConnectButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Sends 1405 to register 0x0300 on unit 2 only after the user
                                // confirms in the dialog.
                                SendWriteSingleRegisterRequest(2, 0x0300, 1405);

                                homeConfirmDialogView.dismiss();
                            }
                        });

                        homeConfirmDialogView.getCancelButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                homeConfirmDialogView.dismiss();
                            }
                        });

                        homeConfirmDialogView.show();
                    }
                }
            }
        });
    }

    /**
     * The IP dialog opens only while connected and when checkRemind returns false, because its
     * result is sent to the device as register writes.
     */
    private void setSetIP() {
        SPVL.getSetIP().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (checkRemind() == false && getAppVarState().getConnectState()) {
                    setIpDiaLogView = new SetIpDialogView(context);
                    setIpDiaLogView.getConnectButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The split runs before validation, but nothing is parsed until both
                            // fields pass the isIPv4Address checks. Empty text gives a one-element
                            // array that is never read.
                            String[] ip_split = setIpDiaLogView.getEdit_IP().getText().toString().split("\\.");
                            String[] mask_split = setIpDiaLogView.getEdit_MASK().getText().toString().split("\\.");
                            if (!setIpDiaLogView.getEdit_IP().getText().toString().equals("")) {
                                if (InetAddressUtils.isIPv4Address(setIpDiaLogView.getEdit_IP().getText().toString())) {
                                    if (!setIpDiaLogView.getEdit_MASK().getText().toString().equals("")) {
                                        if (InetAddressUtils.isIPv4Address(setIpDiaLogView.getEdit_MASK().getText().toString())) {
                                            mShare.setIP(setIpDiaLogView.getEdit_IP().getText().toString());
                                            mShare.setMask(setIpDiaLogView.getEdit_MASK().getText().toString());

                                            // Each dotted quad becomes two 16-bit words, with the
                                            // last two octets first. For a.b.1.2 the first word is
                                            // 1*256+2 = 258 and the second is a*256+b. The address
                                            // goes to 0x0332 and the mask to 0x0334.
                                            SendWriteMultipleRegistersResponse(1, 0x0332, new int[]{Integer.valueOf(ip_split[2]) * 256 + Integer.valueOf(ip_split[3]),
                                                    Integer.valueOf(ip_split[0]) * 256 + Integer.valueOf(ip_split[1])});
                                            // {1, 0} is written to 0x0330 after each block. The
                                            // connect receiver writes {0, 0} to the same register.
                                            SendWriteMultipleRegistersResponse(1, 0x0330, new int[]{1, 0});
                                            SendWriteMultipleRegistersResponse(1, 0x0334, new int[]{Integer.valueOf(mask_split[2]) * 256 + Integer.valueOf(mask_split[3]),
                                                    Integer.valueOf(mask_split[0]) * 256 + Integer.valueOf(mask_split[1])});
                                            SendWriteMultipleRegistersResponse(1, 0x0330, new int[]{1, 0});

                                            // The new address is saved to Share before the writes
                                            // and to AppVarState after them. A later connect
                                            // therefore opens with the device's new IP.
                                            mAppVarState.setIP(setIpDiaLogView.getEdit_IP().getText().toString());
                                            mAppVarState.setMask(setIpDiaLogView.getEdit_MASK().getText().toString());
                                            Log.e("mShare", mShare.getIP() + "");
                                            setIpDiaLogView.dismiss();
                                        } else {
                                            Toast.makeText(context, "IP輸入錯誤", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "請輸入完整", Toast.LENGTH_SHORT).show();
                                    }


                                } else {
                                    Toast.makeText(context, "IP輸入錯誤", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "請輸入完整", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    setIpDiaLogView.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            setIpDiaLogView.dismiss();
                        }
                    });
                    setIpDiaLogView.show();

                }
            }
        });
    }

    /**
     * Receives the service's connect result. Success starts every version read; failure only
     * repaints the icon and shows a toast.
     */
    private void setFeedbackBroadCast() {
        ConnectFeedbackBroadcast = new BroadcastReceiverCenter(context, "CONNECT_FEEDBACK_KEY") {

            @Override
            public void runReceive(Intent intent) {
                if (intent.getAction().equals("CONNECT_FEEDBACK_KEY")) {
                    if (intent.getExtras().getBoolean("CONNECT_VALUE_BUNDLE")) {
                        Toast.makeText(context, "連線成功", Toast.LENGTH_SHORT).show();
                        // The name is fixed and set locally. Each other version setter only sends
                        // a read request, and its reply arrives later through the settings
                        // receiver.
                        SendWriteMultipleRegistersResponse(ModbusAddress.MS_ID, 0x0330, new int[]{0, 0});
                        setName();
                        setFirmwareMainVersion();
                        setFirmwareSubVersion();
                        setReleaseDate();
                        setControllerDSPverstion();
                        setDriverDSPMainVersion();
                        setDriverDSPSubVersion();
                        setRobotModuleID();
                        setLibararyMainVerstio();
                        setLibararySubVerstion();
                        setDRLverstion();


                    } else {
                        // This resets the icon but leaves the stored connect state as it was.
                        SPVL.getConnect().getCheckIcon().setBackgroundResource(R.drawable.setting_unclick_icon);
                        Toast.makeText(context, "連線失敗", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        };
        ConnectFeedbackBroadcast.onRegister();
    }

    /**
     * The register address in SETTINGVIEW_ADDRESS_BUNDLE picks the parser. The cases are 0x0300,
     * 0x0000, 0x1000, 0x0004, 0x0006, 0x0112, 0x0201, 0x0200, 0x9006 and 0x1500, each matching a
     * read sent by one of the setters below. Other addresses are ignored.
     */
    private void setMsFeedBackBroadCast() {
        MsFeedBackBroadCast = new BroadcastReceiverCenter(context, "SETTING_FEEDBACK_KEY") {

            @Override
            public void runReceive(Intent intent) {
                if (intent.getAction().equals("SETTING_FEEDBACK_KEY")) {
                    switch (intent.getExtras().getInt("SETTINGVIEW_ADDRESS_BUNDLE")) {

                        case 768:
                            // Each case joins the string array in order into one hex string and
                            // parses it in base 16. An empty array yields "", which BigInteger
                            // rejects with a NumberFormatException.
                            String[] stationData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");
                            String stationHex = "";
                            for (int i = 0; i < stationData.length; i++) {
                                stationHex = stationHex + stationData[i];
                            }

                            // The station number is stored in decimal. Case 0 later turns it into
                            // the Modbus unit ID.
                            mAppVarState.setStation(new BigInteger(stationHex, 16) + "");
                            break;

                        case 0:
                            String[] firmwareMainData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");
                            String firmwareMainHex = "";
                            for (int i = 0; i < firmwareMainData.length; i++) {
                                firmwareMainHex = firmwareMainHex + firmwareMainData[i];
                            }

                            // Below 7000, MS_ID is switched to the stored station.
                            // setFirmwareMainVersion asks for the station before the firmware
                            // value for this reason. MS_ID is static, so every later MS_ID request
                            // uses the new ID.
                            if (new BigInteger(firmwareMainHex, 16).intValue() < 7000) {
                                ModbusAddress.MS_ID = Integer.valueOf(mAppVarState.getStation());
                            }
                            SPVL.getFirmwareMainVersion().getValue().setText(new BigInteger(firmwareMainHex, 16) + "");
                            mAppVarState.setFirmwareMain(new BigInteger(firmwareMainHex, 16) + "");
                            break;

                        case 4096:
                            String[] driverMainData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");
                            String driverMainHex = "";
                            for (int i = 0; i < driverMainData.length; i++) {
                                driverMainHex = driverMainHex + driverMainData[i];
                            }
                            // A single-register value divided by 1000, shown to three decimals.
                            // For example, hex 0BB8 = 3000 is shown as 3.000.
                            float dspVer = (float) Integer.valueOf(driverMainHex, 16) / 1000;

                            mAppVarState.setDriverDSPMain(String.format("%.3f", dspVer));
                            SPVL.getDriverDSPMainVersion().getValue().setText(String.format("%.3f", dspVer));
                            break;

                        case 4:
                            String[] controllerData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");

                            String controllerHex = "";
                            for (int i = 0; i < controllerData.length; i++) {
                                controllerHex = controllerHex + controllerData[i];
                            }

                            // Two registers arrive high word first, and this swaps the words. For
                            // hex 00010002 = 65538, mod 65536 gives 2 and divide gives 1, so
                            // 2*65536+1 = 131073. The names HighByte and lowByte mean 16-bit
                            // words, not bytes.
                            BigInteger intSize1 = new BigInteger(controllerHex, 16);
                            BigInteger intSize2 = new BigInteger(controllerHex, 16);
                            BigInteger _65536 = new BigInteger("65536");
                            BigInteger HighByte = intSize2.mod(_65536);
                            BigInteger lowByte = intSize1.divide(_65536);
                            String dataString = "" + HighByte.multiply(_65536).add(lowByte);
                            Log.e("dataString", dataString + "");
                            // The swapped value over 10000, shown to four decimals; 131073 becomes
                            // 13.1073.
                            float controlVer = Float.valueOf(dataString) / 10000;
                            mAppVarState.setControllerDSP(String.format("%.4f", controlVer));
                            SPVL.getControllerDSPverstion().getValue().setText(String.format("%.4f", controlVer));
                            break;

                        case 6:
                            String[] moduleData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");

                            String moduleHex = "";
                            for (int i = 0; i < moduleData.length; i++) {
                                moduleHex = moduleHex + moduleData[i];
                            }

                            // Uses the same word swap as case 4. The swapped value is stored and
                            // shown as lowercase hex without leading zeros, and it is also checked
                            // against 0x4400 for isVA.
                            BigInteger moduleInt1 = new BigInteger(moduleHex, 16);
                            BigInteger moduleInt2 = new BigInteger(moduleHex, 16);
                            BigInteger moduleBase = new BigInteger("65536");
                            BigInteger moduleHighByte = moduleInt2.mod(moduleBase);
                            BigInteger moduleLowByte = moduleInt1.divide(moduleBase);
                            Log.e("HighByte", moduleHighByte + "");
                            Log.e("lowByte", moduleLowByte + "");
                            String moduleString = "" + moduleHighByte.multiply(moduleBase).add(moduleLowByte);
                            mAppVarState.setRobotModule(Integer.toHexString(Integer.parseInt(moduleString)) + "");
                            String moduleId = Integer.toHexString(Integer.parseInt(moduleString));
                            SPVL.getRobotModuleID().getValue().setText(moduleId);
                            // the module ID is compared with 0x4400 as a hex value
                            isVA = Integer.parseInt(moduleString) > 0x4400;
                            // Tells other views to reload, because isVA has just been updated.
                            sendBroadcast();
                            break;

                        case 274:
                            String[] firmwareSubData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");

                            String firmwareSubHex = "";
                            for (int i = 0; i < firmwareSubData.length; i++) {
                                firmwareSubHex = firmwareSubHex + firmwareSubData[i];
                            }

                            Log.e("MS_FIRMWARE_READ_SUB_VERSION_AND_READ_RELEASE_DATE", firmwareSubHex);
                            // Address 274 (0x0112) answers both the sub version read and the
                            // release date read. A one-register reply (two bytes) is the sub
                            // version and a two-register reply (four bytes) is the release date.
                            if (firmwareSubData.length < 4) {
                                SPVL.getFirmwareSubVersion().getValue().setText(new BigInteger(firmwareSubHex, 16) + "");
                                mAppVarState.setFirmwareSub(new BigInteger(firmwareSubHex, 16) + "");
                            } else {
                                // The four-byte reply is word-swapped and read as decimal digits.
                                // The digits are split 4/2/2/2 into year/month/day hour, with
                                // ":00:00" added. The swapped value must have at least ten digits
                                // for the substring calls to work.
                                BigInteger ReleaseDateInt1 = new BigInteger(firmwareSubHex, 16);
                                BigInteger ReleaseDateInt2 = new BigInteger(firmwareSubHex, 16);
                                BigInteger dateBase = new BigInteger("65536");
                                BigInteger dateHighByte = ReleaseDateInt2.mod(dateBase);
                                BigInteger dateLowByte = ReleaseDateInt1.divide(dateBase);
                                String dateString = "" + dateHighByte.multiply(dateBase).add(dateLowByte);
                                String ReleaseDate = dateString.substring(0, 4) + "/" + dateString.substring(4, 6) + "/" + dateString.substring(6, 8) + " " + dateString.substring(8, 10) + ":00" + ":00";
                                SPVL.getReleaseDate().getValue().setText(ReleaseDate);
                                mAppVarState.setReleaseDate(ReleaseDate);

                            }
                            break;

                        case 513:
                            String[] librarySubData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");

                            String librarySubHex = "";
                            for (int i = 0; i < librarySubData.length; i++) {
                                librarySubHex = librarySubHex + librarySubData[i];
                            }

                            // Registers 0x0201 and 0x0200 hold plain single values, shown and
                            // stored in decimal.
                            mAppVarState.setLibararySub(new BigInteger(librarySubHex, 16) + "");
                            SPVL.getLibararySubVerstion().getValue().setText(new BigInteger(librarySubHex, 16) + "");
                            break;

                        case 512:
                            String[] libraryMainData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");

                            String libraryMainHex = "";
                            for (int i = 0; i < libraryMainData.length; i++) {
                                libraryMainHex = libraryMainHex + libraryMainData[i];
                            }

                            mAppVarState.setLibararyMain(new BigInteger(libraryMainHex, 16) + "");
                            SPVL.getLibararyMainVerstion().getValue().setText(new BigInteger(libraryMainHex, 16) + "");
                            break;

                        // 0x9006 is the same number the DRL read in setDRLverstion asks for; its
                        // reply is shown in decimal.
                        case 0x9006:
                            String[] drlData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");

                            String drlHex = "";
                            for (int i = 0; i < drlData.length; i++) {
                                drlHex = drlHex + drlData[i];
                            }

                            mAppVarState.setDRLversion(new BigInteger(drlHex, 16) + "");
                            SPVL.getDRLverstion().getValue().setText(new BigInteger(drlHex, 16) + "");
                            break;

                        case 5376:
                            String[] driverSubData = intent.getExtras().getStringArray("SETTINGVIEW_VALUE_BUNDLE");

                            String driverSubHex = "";
                            for (int i = 0; i < driverSubData.length; i++) {
                                driverSubHex = driverSubHex + driverSubData[i];
                            }

                            // Uses the same word swap as case 4, but the result is shown as a
                            // whole decimal number with no scaling.
                            BigInteger intSize1_ = new BigInteger(driverSubHex, 16);
                            BigInteger intSize2_ = new BigInteger(driverSubHex, 16);
                            BigInteger _65536_ = new BigInteger("65536");
                            BigInteger HighByte_ = intSize2_.mod(_65536_);
                            BigInteger lowByte_ = intSize1_.divide(_65536_);
                            String dataString_ = "" + HighByte_.multiply(_65536_).add(lowByte_);
                            mAppVarState.setDriverDSPSub(dataString_ + "");
                            SPVL.getDriverDSPSubVersion().getValue().setText(dataString_ + "");
                            break;
                    }
                }
            }
        };
        MsFeedBackBroadCast.onRegister();
    }

    /**
     * Stores the state first and then broadcasts the stored value, so the title view always gets
     * what AppVarState holds.
     */
    private void setConnectState(boolean b) {
        mAppVarState.setConnectState(b);
        Intent intent = new Intent();
        intent.setAction("TITLEVIEW_CONNECT_STATE_KEY");
        Bundle bundle = new Bundle();
        bundle.putBoolean("TITLEVIEW_BUNDLE", mAppVarState.getConnectState());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Set locally with no device read; no reply overwrites it.
     */
    private void setName() {
        SPVL.getName().getValue().setText("MS4");
        mAppVarState.setName("MS4");
    }

    /**
     * Both reads go to unit 0xff. The station read (0x0300) is sent first, because case 0 needs
     * the stored station when the firmware reply arrives.
     */
    private void setFirmwareMainVersion() {
        SendReadMultipleRegisters(0xff, 0x0300, 1);

        SendReadMultipleRegisters(0xff, 0x0000, 1);
    }

    /**
     * This and setReleaseDate both write to 0x0110 and then read 0x0112. They differ only in the
     * first word written (0 or 1) and in the register count read (1 or 2). Case 274 tells the two
     * replies apart by length.
     */
    private void setFirmwareSubVersion() {
        SendWriteMultipleRegistersResponse(ModbusAddress.MS_ID, 0x0110, new int[]{0, 18007});

        SendReadMultipleRegisters(ModbusAddress.MS_ID, 0x0112, 1);
    }

    private void setReleaseDate() {
        SendWriteMultipleRegistersResponse(ModbusAddress.MS_ID, 0x0110, new int[]{1, 18007});
        SendReadMultipleRegisters(ModbusAddress.MS_ID, 0x0112, 2);
    }

    /**
     * Reads two registers from address 4 on MS_ID; case 4 swaps them and scales the result.
     */
    private void setControllerDSPverstion() {
        SendReadMultipleRegisters(ModbusAddress.MS_ID, 4, 2);
    }

    private void setDriverDSPMainVersion() {
        SendReadMultipleRegisters(ModbusAddress.MS_ID, 0x1000, 1);
    }

    private void setDriverDSPSubVersion() {
        SendReadMultipleRegisters(ModbusAddress.MS_ID, 0x1500, 2);
    }

    private void setRobotModuleID() {
        SendReadMultipleRegisters(ModbusAddress.MS_ID, 6, 2);
    }

    /**
     * The library and DRL reads go to fixed unit 2, not MS_ID, so they are not affected when case
     * 0 changes MS_ID.
     */
    private void setLibararyMainVerstio() {
        SendReadMultipleRegisters(2, 0x0200, 1);

    }

    private void setLibararySubVerstion() {
        SendReadMultipleRegisters(2, 0x0201, 1);
    }

    private void setDRLverstion() {
        SendReadMultipleRegisters(2, 0x9006, 1);

    }

    /**
     * Both receivers must be unregistered before their fields are cleared. This call assumes init
     * has run; otherwise the fields are null.
     */
    @Override
    public void onDestroyController() {
        ConnectFeedbackBroadcast.unRegister();
        ConnectFeedbackBroadcast = null;
        MsFeedBackBroadCast.unRegister();
        MsFeedBackBroadCast = null;
        mShare = null;
        CDV = null;
        super.onDestroyController();
    }

    /**
     * Sends a plain action with no extras. The receivers of RELOAD_JOG_VIEW then read the static
     * isVA themselves.
     */
    private void sendBroadcast() {
        Log.e("dfsdfdsfds", "sendBroadcastsendBroadcastsendBroadcastsendBroadcast");
        Intent intent = new Intent();
        intent.setAction("RELOAD_JOG_VIEW");
        context.sendBroadcast(intent);
    }
}
