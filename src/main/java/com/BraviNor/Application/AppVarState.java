/*
 * Holds process-wide state in the Application object: connection and servo flags, a permission
 * state number, IP and mask, project name and number, controller version strings, and the
 * typeface. MainActivity obtains it by casting getApplicationContext, so it must be the app's
 * declared application class. Values live only in memory and are lost when the process ends.
 */
package com.BraviNor.Application;

import android.app.Application;
import android.graphics.Typeface;

public class AppVarState extends Application {
	/**
	 * Read in MainActivity.onStart to decide whether the title view shows the connected indicator;
	 * false until setConnectState is called.
	 */
	private boolean ConnectState = false;
	private boolean ServoState = false;
	/**
	 * 0 until MainActivity.setPermission sets it to 2.
	 */
	private int PermissionState = 0;
	
	/**
	 * Every string field starts as an empty string, so its getter returns non-null unless a setter
	 * is passed null.
	 */
	private String msIP = "", mask = "";
	
	/**
	 * Non-empty defaults returned until setProjectName or setProjectNumber replaces them.
	 */
	private String ProjectName = "12213123";
	private String ProjectNumber = "1221312";
	
    private String Name = "",
            	   FirmwareMain = "",
                   FirmwareSub = "",
                   ReleaseDate = "",
                   ControllerDSP = "",
                   DriverDSPMain = "",
                   DriverDSPSub = "",
                   RobotModule = "",
                   LibararyMain = "",
                   LibararySub = "",
                   DRLversion = "",
                   Station = "";
	
	private Typeface typeface;

	public void setConnectState(boolean connect) {
		ConnectState = connect;
	}

	/**
	 * Returns its argument so the call can be used as an expression; MainActivity sets it once in
	 * onCreate from WH.
	 */
	public Typeface setTypeface(Typeface typeface) {
		this.typeface = typeface;
		return typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public boolean getConnectState() {
		return ConnectState;
	}
	
	public void setServoState(boolean servo) {
		ServoState = servo;
	}
	
	public boolean getServoState() {
		return ServoState;
	}

	public void setPermissionState(int state) {
		PermissionState = state;
	}
	
	public int getPermissionState() {
		return PermissionState;
	}
	
	public void setProjectName(String name) {
		ProjectName = name;
	}
	
	public String getProjectName() {
		return ProjectName;
	}
	
	public void setProjectNumber(String num) {
		ProjectNumber = num;
	}
	
	public String getProjectNumber() {
		return ProjectNumber;
	}
	
	public String getIP() {
		return msIP;
	}
	
	public void setIP(String msip) {
		msIP = msip;
	}
	
	public String getMask() {
		return mask;
	}
	
	public void setMask(String driver_mask) {
		mask = driver_mask;
	}
	
	public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setFirmwareMain(String FirmwareMain) {
        this.FirmwareMain = FirmwareMain;
    }

    public String getFirmwareMain() {
        return FirmwareMain;
    }

    public void setFirmwareSub(String FirmwareSub) {
        this.FirmwareSub = FirmwareSub;
    }

    public String getFirmwareSub() {
        return FirmwareSub;
    }

    public void setReleaseDate(String ReleaseDate) {
        this.ReleaseDate = ReleaseDate;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public void setControllerDSP(String ControllerDSP) {
        this.ControllerDSP = ControllerDSP;
    }

    public String getControllerDSP() {
        return ControllerDSP;
    }

    public void setDriverDSPMain(String DriverDSPMain) {
        this.DriverDSPMain = DriverDSPMain;
    }

    public String getDriverDSPMain() {
        return DriverDSPMain;
    }

    public void setDriverDSPSub(String DriverDSPSub) {
        this.DriverDSPSub = DriverDSPSub;
    }

    public String getDriverDSPSub() {
        return DriverDSPSub;
    }

    public void setRobotModule(String RobotModule) {
        this.RobotModule = RobotModule;
    }

    public String getRobotModule() {
        return RobotModule;
    }

    public void setLibararyMain(String LibararyMain) {
        this.LibararyMain = LibararyMain;
    }

    public String getLibararyMain() {
        return LibararyMain;
    }

    public void setLibararySub(String LibararySub) {
        this.LibararySub = LibararySub;
    }

    public String getLibararySub() {
        return LibararySub;
    }

    public void setDRLversion(String DRLversion) {
        this.DRLversion = DRLversion;
    }

    public String getDRLversion() {
        return DRLversion;
    }
    
    public String getStation() {
		return Station;
	}
	
    public void setStation(String station) {
		Station = station;
	}
}
