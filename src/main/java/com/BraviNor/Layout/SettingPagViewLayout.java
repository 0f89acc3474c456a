/*
 * Builds a white-background settings screen in a RelativeLayout. It has a left column of four
 * action rows, a thin vertical line beside them, and a right column of labelled information rows.
 * init calls the setters in a fixed order because each row's BELOW or ALIGN_LEFT rule reads the id
 * of a row built earlier, and Name is the anchor for the whole right column. Every child is kept
 * in a field and returned by a getter so other code can reach it once init has run. Ids come from
 * the overridden getRandomId.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.SettingMSInfoView;
import com.BraviNor.View.SettingPageItemView;

public class SettingPagViewLayout extends MainParentLayout {

    /**
     * These are the left-column rows, stacked top to bottom in the order declared.
     */
    private SettingPageItemView
            Connect,
            Servo,
            Home,
            SetIP;
    private View gridLine;
    /**
     * These are the right-column information rows; each built row shows a label taken from a
     * string resource.
     */
    private SettingMSInfoView
            Name,
            FirmwareMainVersion,
            FirmwareSubVersion,
            ReleaseDate,
            ControllerDSPverstion,
            DriverDSPMainVersion,
            DriverDSPSubVersion,
            RobotModuleID,
            LibararyMainVerstion,
            LibararySubVerstion,
            DRLverstion,
            MsIp;

    public SettingPagViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // setGridLine can run before setSetIP because it needs only Servo's id; setSetIP must
        // follow setHome, and every information setter must follow the one whose row it sits
        // below, or getId would be called on a null field.
        this.setParents();
        this.setConnect();
        this.setServo();
        this.setHome();
        this.setGridLine();
        this.setSetIP();
        this.setName();
        this.setFirmwareMainVersion();
        this.setFirmwareSubVersion();
        this.setReleaseDate();
        this.setControllerDSPverstion();
        this.setDriverDSPMainVersion();
        this.setDriverDSPSubVersion();
        this.setRobotModuleID();
        this.setLibararyMainVerstio();
        this.setLibararySubVerstion();
        this.setDRLverstion();
    }

    /**
     * Connect has no positioning rule, so RelativeLayout places it at the top-left corner; the
     * other left-column rows chain down from it.
     */
    private void setConnect() {
        Connect = new SettingPageItemView(context);
        Connect.setId(this.getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(30.0), WH.getH(12.0));
        Connect.setLayoutParams(params);
        Connect.getText().setText(context.getString(R.string.Connect));
        Connect.getText().setTextSize(PX, WH.getTextSize(15));
        // The same blue, rgb(0,123,186), is set on all four left-column labels; change them
        // together to keep the column uniform.
        Connect.getText().setTextColor(Color.rgb(0,123,186));
        Connect.getIcon().setBackgroundResource(R.drawable.setting_connect_icon);
        // Connect and Servo start with the unclicked check icon.
        Connect.getCheckIcon().setBackgroundResource(R.drawable.setting_unclick_icon);
        this.addView(Connect);
    }

    private void setServo() {
        Servo = new SettingPageItemView(context);
        Servo.setId(this.getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(30.0), WH.getH(12.0));
        params.addRule(BELOW, Connect.getId());
        Servo.setLayoutParams(params);
        Servo.getText().setText(context.getString(R.string.Servo));
        Servo.getText().setTextSize(PX, WH.getTextSize(15));
        Servo.getText().setTextColor(Color.rgb(0,123,186));
        Servo.getIcon().setBackgroundResource(R.drawable.setting_servo_on_icon);
        Servo.getCheckIcon().setBackgroundResource(R.drawable.setting_unclick_icon);
        this.addView(Servo);
    }

    private void setHome() {
        Home = new SettingPageItemView(context);
        Home.setId(this.getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(30.0), WH.getH(12.0));
        params.addRule(BELOW, Servo.getId());
        Home.setLayoutParams(params);
        Home.getText().setText(context.getString(R.string.Home));
        Home.getText().setTextSize(PX, WH.getTextSize(15));
        Home.getText().setTextColor(Color.rgb(0,123,186));
        // Home sets an icon but no check icon, and SetIP sets neither, so those slots keep
        // whatever SettingPageItemView gives them by default.
        Home.getIcon().setBackgroundResource(R.drawable.setting_home_icon);
        this.addView(Home);
    }

    private void setSetIP() {
        SetIP = new SettingPageItemView(context);
        SetIP.setId(this.getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(30.0), WH.getH(12.0));
        params.addRule(BELOW, Home.getId());
        SetIP.setLayoutParams(params);
        SetIP.getText().setText(context.getString(R.string.SetIP));
        SetIP.getText().setTextSize(PX, WH.getTextSize(15));
        SetIP.getText().setTextColor(Color.rgb(0,123,186));
        this.addView(SetIP);
    }

    /**
     * The line gets no id because no rule refers to it; RIGHT_OF Servo places it just right of the
     * left column, since all four rows share one width.
     */
    private void setGridLine() {
        View view = gridLine = new View(context);
        LayoutParams params = new LayoutParams(WH.getW(0.1), LayoutParams.MATCH_PARENT);
        params.addRule(RIGHT_OF, Servo.getId());
        // A MATCH_PARENT height minus equal top and bottom margins leaves the same gap at both
        // ends of the line.
        params.setMargins(0, WH.getH(3.0), 0, WH.getH(3.0));
        view.setBackgroundColor(Color.BLACK);
        view.setLayoutParams(params);
        this.addView(view);
    }

    private void setName() {
        Name = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        // Name is placed by a left margin measured from the parent's edge, not by a rule against
        // the line or the left column, so changing the left column's width does not move the right
        // column.
        params.setMargins(WH.getW(33.0), WH.getH(3.0), 0, 0);
        Name.setLayoutParams(params);
        Name.setId(this.getRandomId());
        // Name keeps the view's default text size; every row below it sets size 19 explicitly.
        Name.getName().setText(R.string.Name);
        this.addView(Name);
    }

    private void setFirmwareMainVersion() {
        FirmwareMainVersion = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        // Each information row goes BELOW the previous one and ALIGN_LEFT with Name, so the whole
        // column shares Name's left edge; ReleaseDate, for example, chains Name,
        // FirmwareMainVersion, FirmwareSubVersion, ReleaseDate.
        params.addRule(BELOW, Name.getId());
        params.addRule(ALIGN_LEFT, Name.getId());
        FirmwareMainVersion.setLayoutParams(params);
        // Setting the id after the layout params still works, because the next row's setter reads
        // it only when that setter runs.
        FirmwareMainVersion.setId(this.getRandomId());
        FirmwareMainVersion.getName().setTextSize(PX, WH.getTextSize(19));
        FirmwareMainVersion.getName().setText(R.string.FirmwareMainVersion);
        this.addView(FirmwareMainVersion);
    }

    private void setFirmwareSubVersion() {
        FirmwareSubVersion = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(BELOW, FirmwareMainVersion.getId());
        params.addRule(ALIGN_LEFT, Name.getId());
        FirmwareSubVersion.setLayoutParams(params);
        FirmwareSubVersion.setId(this.getRandomId());
        FirmwareSubVersion.getName().setTextSize(PX, WH.getTextSize(19));
        FirmwareSubVersion.getName().setText(R.string.FirmwareSubVersion);
        this.addView(FirmwareSubVersion);
    }

    private void setReleaseDate() {
        ReleaseDate = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(BELOW, FirmwareSubVersion.getId());
        params.addRule(ALIGN_LEFT, Name.getId());
        ReleaseDate.setLayoutParams(params);
        ReleaseDate.setId(this.getRandomId());
        ReleaseDate.getName().setTextSize(PX, WH.getTextSize(19));
        ReleaseDate.getName().setText(R.string.ReleaseDate);
        this.addView(ReleaseDate);
    }

    private void setControllerDSPverstion() {
        ControllerDSPverstion = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(ALIGN_LEFT,Name.getId());
        params.addRule(BELOW, ReleaseDate.getId());
        ControllerDSPverstion.setLayoutParams(params);
        ControllerDSPverstion.setId(this.getRandomId());
        ControllerDSPverstion.getName().setTextSize(PX, WH.getTextSize(19));
        ControllerDSPverstion.getName().setText(R.string.ControllerDSPverstion);
        this.addView(ControllerDSPverstion);
    }

    private void setDriverDSPMainVersion() {
        DriverDSPMainVersion = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(BELOW, ControllerDSPverstion.getId());
        params.addRule(ALIGN_LEFT,Name.getId());
        DriverDSPMainVersion.setLayoutParams(params);
        DriverDSPMainVersion.setId(this.getRandomId());
        DriverDSPMainVersion.getName().setTextSize(PX, WH.getTextSize(19));
        DriverDSPMainVersion.getName().setText(R.string.DriverDSPMainVersion);
        this.addView(DriverDSPMainVersion);
    }

    private void setDriverDSPSubVersion() {
        DriverDSPSubVersion = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(BELOW, DriverDSPMainVersion.getId());
        params.addRule(ALIGN_LEFT,Name.getId());
        DriverDSPSubVersion.setLayoutParams(params);
        DriverDSPSubVersion.setId(this.getRandomId());
        DriverDSPSubVersion.getName().setTextSize(PX, WH.getTextSize(19));
        DriverDSPSubVersion.getName().setText(R.string.DriverDSPSubVersion);
        this.addView(DriverDSPSubVersion);
    }

    private void setRobotModuleID() {
        RobotModuleID = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(BELOW, DriverDSPSubVersion.getId());
        params.addRule(ALIGN_LEFT,Name.getId());
        RobotModuleID.setLayoutParams(params);
        RobotModuleID.setId(this.getRandomId());
        RobotModuleID.getName().setTextSize(PX, WH.getTextSize(19));
        RobotModuleID.getName().setText(R.string.RobotModuleID);
        this.addView(RobotModuleID);
    }

    private void setLibararyMainVerstio() {
        LibararyMainVerstion = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(BELOW, RobotModuleID.getId());
        params.addRule(ALIGN_LEFT,Name.getId());
        LibararyMainVerstion.setLayoutParams(params);
        LibararyMainVerstion.setId(this.getRandomId());
        LibararyMainVerstion.getName().setTextSize(PX, WH.getTextSize(19));
        LibararyMainVerstion.getName().setText(R.string.LibararyMainVerstion);
        this.addView(LibararyMainVerstion);
    }

    private void setLibararySubVerstion() {
        LibararySubVerstion = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(BELOW, LibararyMainVerstion.getId());
        params.addRule(ALIGN_LEFT,Name.getId());
        LibararySubVerstion.setLayoutParams(params);
        LibararySubVerstion.setId(this.getRandomId());
        LibararySubVerstion.getName().setTextSize(PX, WH.getTextSize(19));
        LibararySubVerstion.getName().setText(R.string.LibararySubVerstion);
        this.addView(LibararySubVerstion);
    }

    /**
     * This is the last row of the right column, and no other view is anchored below it.
     */
    private void setDRLverstion() {
        DRLverstion = new SettingMSInfoView(context);
        LayoutParams params = new LayoutParams(WH.getW(26.0), WH.getH(7.0));
        params.addRule(BELOW, LibararySubVerstion.getId());
        params.addRule(ALIGN_LEFT,Name.getId());
        DRLverstion.setLayoutParams(params);
        DRLverstion.setId(this.getRandomId());
        DRLverstion.getName().setTextSize(PX, WH.getTextSize(19));
        DRLverstion.getName().setText(R.string.DRLverstion);
        this.addView(DRLverstion);
    }

    private void setParents() {
        this.setBackgroundColor(Color.WHITE);
    }

    /**
     * Returns a value from 0 to 999999. Math.random gives a double in [0, 1), the product stays
     * below 1000000, and the cast truncates it; for example, 0.4271239 gives 427123.9, which
     * becomes 427123. Every setter in this class takes its id from here.
     */
    @Override
    protected int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    /**
     * The getters return the live child views built by init, or null if they are called before
     * init has run.
     */
    public View getGridLine() {
        return gridLine;
    }

    public SettingPageItemView getServo() {
        return Servo;
    }

    public SettingPageItemView getSetIP() {
        return SetIP;
    }

    public SettingPageItemView getHome() {
        return Home;
    }

    public SettingPageItemView getConnect() {
        return Connect;
    }

    public SettingMSInfoView getName() {
        return Name;
    }

    public SettingMSInfoView getFirmwareMainVersion() {
        return FirmwareMainVersion;
    }

    public SettingMSInfoView getFirmwareSubVersion() {
        return FirmwareSubVersion;
    }

    public SettingMSInfoView getReleaseDate() {
        return ReleaseDate;
    }

    public SettingMSInfoView getControllerDSPverstion() {
        return ControllerDSPverstion;
    }

    public SettingMSInfoView getDriverDSPMainVersion() {
        return DriverDSPMainVersion;
    }

    public SettingMSInfoView getDriverDSPSubVersion() {
        return DriverDSPSubVersion;
    }

    public SettingMSInfoView getRobotModuleID() {
        return RobotModuleID;
    }

    public SettingMSInfoView getLibararyMainVerstion() {
        return LibararyMainVerstion;
    }

    public SettingMSInfoView getLibararySubVerstion() {
        return LibararySubVerstion;
    }

    public SettingMSInfoView getDRLverstion() {
        return DRLverstion;
    }
}
