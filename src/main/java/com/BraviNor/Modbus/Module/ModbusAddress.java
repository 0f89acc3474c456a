/*
 * Central table of Modbus station ids and register addresses, held as int constants that the read
 * parsers switch on to route each reply. The read side covers version, error, info (joint and
 * Cartesian), DI/DO and program registers. The write side covers point moves, jog, move mode,
 * reset, servo, stop and home.
 */
package com.BraviNor.Modbus.Module;

public class ModbusAddress {

    //--------------------------global-----------------------------------//
    public static int MS_ID = 251;//0xFB
    public static final int MS_ROBOT_MODULE_ID = 0x0006;
    public static final int MS_STATION = 768;

    //--------------------------READ-----------------------------------//
    public static final int JOG_ADDRESS = 768;
    /**
     * CONNECT_CHECK_CMD and MS_FIRMWARE_MAIN_VERSION are both 0, and MS_FIRMWARE_WRITE_SUB_VERSION
     * and MS_WRITE_RELEASE_DATE are both 272, so no single switch can carry both members of a pair
     * as labels.
     */
    public static final int CONNECT_CHECK_CMD = 0;
    public static final int MS_FIRMWARE_MAIN_VERSION = 0;
    public static final int MS_FIRMWARE_WRITE_SUB_VERSION = 272;
    public static final int MS_WRITE_RELEASE_DATE = 272;
    public static final int MS_FIRMWARE_READ_SUB_VERSION_AND_READ_RELEASE_DATE = 274;
    public static final int MS_DSP_CONTROL_VERSION = 4;
    public static final int ERROR_CODE_BR = 480;
    // -----------------------pointspage --------------------------//
    public static final int RL_RUNNING_STATE = 531;
    public static final int RL_ROW_NUMBER = 532;
    public static final int RL_ID = 544;
    public static final int RL_CONTROLLER = 552;
    /**
     * Inclusive bounds of the block that ReadParser forwards to the points and RL views after its
     * switch; 65535 is the top 16-bit register address.
     */
    public static final int POINTS_ADDRESS_START = 0XA000;//40960
    public static final int POINTS_ADDRESS_END = 0XFFFF;//65535
    // -----------------------infopage --------------------------//
    public static final int INFO_EFS = 228;//手爪狀態
    /**
     * Cartesian registers sit two apart, from 240 (X) to 250 (C); joints 1 to 4 sit at 152 to 158,
     * and joints 5 and 6 at 128 and 130.
     */
    public static final int INFO_Z = 244;
    public static final int INFO_Y = 242;
    public static final int INFO_X = 240;
    public static final int INFO_C = 250;
    public static final int INFO_RX = 246;
    public static final int INFO_RY = 248;
    public static final int INFO_JOINT1 = 152;
    public static final int INFO_JOINT2 = 154;
    public static final int INFO_JOINT3 = 156;
    public static final int INFO_JOINT4 = 158;
    public static final int INFO_JOINT5 = 128;
    public static final int INFO_JOINT6 = 130;
    // -----------------------DI&DO --------------------------//
    public static final int DI = 0X9808;//38920
    public static final int DO = 0X9C08;//39944
    public static final int DO_WRITE = 0X02FE;//766
    // ----------------------error-----------------------//
    public static final int ERROR_CODE_1 = 332;
    public static final int ERROR_CODE_2 = 333;
    public static final int ERROR_CODE_3 = 334;
    public static final int ERROR_CODE_4 = 335;
    public static final int ERROR_CODE_5 = 320;
    public static final int ERROR_CODE_6 = 321;

    /**
     * ReadParser matches 512, 513, 4096, 5376 and 36870 with literals and sends these constants as
     * the address. Changing one here changes only the broadcast address, not which reply matches.
     */
    public static final int MS_LIBARARY_MAIN_VERSION = 512;
    public static final int MS_LIBARARY_SUB_VERSION = 513;
    public static final int MS_DSP_DRIVER_MAIN_VERSION = 4096;
    public static final int MS_DSP_DRIVER_SUB_VERSION = 5376;
    public static final int MS_LIBARARY_DRL_VERSTION = 36870;


    //--------------------------WRITE-----------------------------------//
    // -----------------------points --------------------------//
    public static final int POINTS_GO_X = 816;
    /**
     * Both parsers have a literal case 818 that only logs.
     */
    public static final int POINTS_GO_Y = 818;
    public static final int POINTS_GO_Z = 820;
    public static final int POINTS_GO_C = 826;
    public static final int POINTS_GO_HAND = 829;
    // -----------------------jog --------------------------//
    public static final int MOVE_CARTESIAN = 800;
    public static final int SPEED = 804;
    public static final int MOVE_JOINT = 802;
    // -----------------------MOVEMODE --------------------------//
    public static final int MOVEMODE = 805;

    // -----------------------reset --------------------------//
    public static final int RESET_GROUP = 0x0180;
    public static final int RESET_13_14 = 0X26;
    public static final int RESET_15_16 = 0X27;
    //  -----------------------Servo ON -------------------------//
    public static final int SERVO_ON_OFF_13_14 = 0X06;
    public static final int SERVO_ON_OFF_15_16 = 0X07;
    // -----------------------motor stop --------------------------//
    public static final int MOTOR_STOP_13_14 = 0x66;
    public static final int MOTOR_STOP_15_16 = 0x67;
    //  -----------------------motor home -------------------------//
    public static final int MOTOR_HOME_13_14 = 0x46;
    public static final int MOTOR_HOME_15_16 = 0x47;


}
