/*
 * Holds the shared constants the views and controllers look up: string tags naming each view,
 * integer codes for tabs, point scopes, permission levels, jog modes, compass sides and RL
 * categories, paired value and label sets for step distance and speed, the RLCMDTag command enum,
 * and arrays that choose which tabs each permission level shows and which commands each RL
 * category lists. It holds no instance state.
 */
package com.BraviNor.Module;

public class BraviNorTag {
	
	/*
	 * BraviNorView需要的Tag字串
	 * */
	
	/****************View Tag **********************/
	public static final String TAB_VIEW="TAB_VIEW";
	public static final String TITLE_VIEW="TITLE_VIEW";
	
	/**
	 * Each view tag's string value is the same as its constant name, so a tag read back from a
	 * view can be matched against these fields or printed as it is.
	 */
	public static final String MAIN_PAG_VIEW="MAIN_PAG_VIEW";
	public static final String SETTING_PAG_VIEW="SETTING_PAG_VIEW";
	public static final String RL_PAG_VIEW="RL_PAG_VIEW";
	public static final String POINTS_CMD_VIEW="POINTS_CMD_VIEW";
	public static final String POINTS_GLOBAL_VIEW="POINTS_GLOBAL_VIEW";
	public static final String POINTS_LOCAL_VIEW="POINTS_LOCAL_VIEW";
	public static final String POINTS_TOP_VIEW="POINTS_TOP_VIEW";	
	public static final String POINTS_PAG_VIEW="POINTS_PAG_VIEW";
	
	public static final String JOG_PAG_VIEW="JOG_PAG_VIEW";
	public static final String JOG_BUTTON_VIEW="JOG_BUTTON_VIEW";
	public static final String JOG_JOINT_VIEW="JOG_JOINT_VIEW";
	public static final String JOG_CARTESIAN_VIEW="JOG_CARTESIAN_VIEW";
	public static final String JOG_TOP_VIEW="JOG_TOP_VIEW";
	public static final String JOG_VIEW="JOG_VIEW";
	
	public static final String DIDO_PAG_VIEW="DIDO_PAG_VIEW";
	
	public static final String INFO_PAG_VIEW="INFO_PAG_VIEW";
	
	public static final String SERVICE_PAG_VIEW="SERVICE_PAG_VIEW";
	
	/**************************************************/
	
	public static final class TabTag{
		/**
		 * Tab codes run from 0 to 7 without gaps, one per page, in the same order SYSTEMTabTag
		 * lists them.
		 */
		public static final int Main=0;
		public static final int SETTING=1;
		public static final int RL=2;
		public static final int POINTS=3;
		public static final int JOG=4;
		public static final int INFO=5;
		public static final int USERIO=6;
		public static final int SERVICE=7;
		
		
	}
	
	public static final class PointsTag {
		
		public static final int Global=0;
		public static final int Local=1;
	}
	
	public static final class PermissionMode{

		/**
		 * Permission levels rise from NON (0) through USER (1) to SYSTEM (2), and each level has a
		 * matching tab array below.
		 */
		public static final int NON=0;
		public static final int USER=1;
		public static final int SYSTEM=2;
		
		public static final String USER_PASSWORD="test01";
		public static final String SYSTEM_PASSWORD="test02";

		
		
	}
	
	/**
	 * NONTabTag, USERTabTag and SYSTEMTabTag give the tab codes for each permission level; USER's
	 * list holds SETTING and RL but not Main, so it does not include NON's tab, while SYSTEM's
	 * list holds all eight tabs.
	 */
	public static final int[] NONTabTag={
			TabTag.Main
	};
	public static final int[] USERTabTag={
			TabTag.SETTING,
			TabTag.RL
	};
	public static final int[] SYSTEMTabTag={
		  TabTag.Main,
		  TabTag.SETTING,
		  TabTag.RL,
		  TabTag.POINTS,
		  TabTag.JOG,
		  TabTag.INFO,
		  TabTag.USERIO,
		  TabTag.SERVICE
	};
	
	/**
	 * Jog step values, each paired by name with a display label; Mid is five times Close (12500 =
	 * 5 × 2500) and Far is ten times Close, while Continuous carries the value 1.
	 */
	public static final class MoveMode{
		
		public static final long MoveContinuousVal=1L;
		public static final long MoveCloseVal=2500L;
		public static final long MoveMidVal=12500L;
		public static final long MoveFarVal=25000L;
		
		public static final String MoveContinuous="Continuous";
		public static final String MoveClose="Close";
		public static final String MoveMid="Mid";
		public static final String MoveFar="Far";
		
	}
	
	/**
	 * Speed presets with their labels; SpeedMidVal 50 is also the value Share.getSpeed returns
	 * when nothing is stored.
	 */
	public static final class SpeedMode{
		
		public static final int SpeedSlowVal=20;
		public static final int SpeedMidVal=50;
		public static final int SpeedFastVal=80;
		
		public static final String SpeedSlow="Slow";
		public static final String SpeedMid="Mid";
		public static final String SpeedFast="Fast";
		
	}
	
	/*	Jog Mode */
	public static final int CONTINUOUS=1;
	public static final int STEP_DISTANCE=0;
	
	public static class CURRENTJOGMOD{
		public static final int JOINT_MODE=0;  //原做關節運動
		public static final int CARTESIAN_MODE=1; // 原座標運動 
		public static final int TOOL_MODE=2;  //真實世界運動
		public static final int DESK_MODE=3;  //原座標運動 
		public static final int OBJECT_MODE=4;
		public static final int USERDEFINE_MODE=5;
		
	}
	/******指南針位置狀態 ******/
	
	public static class CompassTag{
		
		/**
		 * Compass sides are numbered from 1, so 0 matches none of them; Share.getCompass falls
		 * back to Back (2) when nothing is stored.
		 */
		public static final int Front=1;
		public static final int Back=2;
		public static final int Left=3;
		public static final int Right=4;
	}
	
	/******
	 * RLPage 標籤和指令  
	 * **/
	
	public static final class RLTitleTag{
		 /**
		  * Category indices 0 to 3 line up by name with MOTION_TAG, IO_TAG, VARIABLE_TAG and
		  * LOGIC_TAG.
		  */
		 public static final int MOTION=0;
		 public static final int IO=1;
		 public static final int VARIABLE=2;
		 public static final int LOGIC=3;
	}
	/**
	 * Every RL command name; the grouping comments only mark declaration order, and the arrays
	 * below decide which category lists a command, so READMODBUS, DI, READPOINT, ROBOTX, ROBOTC,
	 * ROBOTY, ROBOTHAND, ROBOTZ and PAUSE appear in no array.
	 */
	public enum RLCMDTag{
		
		/******* Motion  *********/
		ROBOTSERVOON,
		ROBOTSERVOOFF,
		EXMOTORSERVOON,
		MOVP,
		MOVL,
		MOVJ,
		MARCHP,
		MARC,
		MOVPR,
		MOVLR,
		LIFT,
		MARCHL,
		MCIRCLE,
		SETUF,
		CHANGEUF,
		/****** IO *********/
		SPDJ,
		ACCJ,
		ACCL,
		DECJ,
		DECL,
		ACCUR,
		READMODBUS,
		WRITEMODBUS,
		DO,
		DI,
		SPDL,
		/**** Variable ***/
		SETGLOBALPOINT,
		COPYPOINT,
		READPOINT,
		WRITEPOINT,
		ROBOTX,
		ROBOTC,
		/*******Logic *****/
		MPAUSE,
		ROBOTY,
		ROBOTHAND,
		ROBOTZ,
		PAUSE,
		QUIT,
		DELAY,
		FOR,
		IF
		
	}
	
	/**
	 * Keyword strings for RL text; only END ends with a newline.
	 */
	public static final String FOR="for";
	public static final String IF="if";
	public static final String FUNCTION="function";
	public static final String END="end\n";
	
	//tag
		public static final RLCMDTag[] MOTION_TAG={
			RLCMDTag.ROBOTSERVOON,
			RLCMDTag.ROBOTSERVOOFF,
			RLCMDTag.EXMOTORSERVOON,
			RLCMDTag.MOVP,
			RLCMDTag.MOVL,
			RLCMDTag.MOVJ,
			RLCMDTag.MARCHP,
			RLCMDTag.MARC,
			RLCMDTag.MOVPR,
			RLCMDTag.MOVLR,
			RLCMDTag.LIFT,
			RLCMDTag.MARCHL,
			RLCMDTag.MCIRCLE,
			RLCMDTag.SETUF,
			RLCMDTag.CHANGEUF,
			
		};
		/**
		 * IO_TAG orders its commands differently from the enum, placing SPDL after DECJ and DO
		 * before WRITEMODBUS.
		 */
		public static final RLCMDTag[] IO_TAG={
			RLCMDTag.SPDJ,
			RLCMDTag.ACCJ,
			RLCMDTag.DECJ,
			RLCMDTag.SPDL,
			RLCMDTag.ACCL,
			RLCMDTag.DECL,
			RLCMDTag.ACCUR,
			RLCMDTag.DO,
			RLCMDTag.WRITEMODBUS,
		};
		
		/**
		 * VARIABLE_TAG includes MPAUSE, QUIT and DELAY, which the enum declares after its Logic
		 * comment.
		 */
		public static final RLCMDTag[] VARIABLE_TAG={
			RLCMDTag.SETGLOBALPOINT,
			RLCMDTag.COPYPOINT,
			RLCMDTag.WRITEPOINT,
			RLCMDTag.MPAUSE,
			RLCMDTag.QUIT,
			RLCMDTag.DELAY
		};
		/**
		 * LOGIC_TAG lists IF before FOR, the reverse of the enum order.
		 */
		public static final RLCMDTag[] LOGIC_TAG={
			RLCMDTag.IF,
			RLCMDTag.FOR
		};
	
	
}
