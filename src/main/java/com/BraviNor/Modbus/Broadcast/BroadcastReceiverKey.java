/*
 * Holds the Intent action strings shared by senders and receivers. Each value is identical to its
 * constant's name. The receivers in this package compare intent.getAction() against these keys,
 * and BroadcastReceiverCenter builds its filter from such a string. Because matching is by string
 * equality, two constants must not share a value. Renaming a value requires every sender and
 * filter to change together.
 */
package com.BraviNor.Modbus.Broadcast;

public class BroadcastReceiverKey {

    public static final String TITLEVIEW_CONNECT_STATE_KEY="TITLEVIEW_CONNECT_STATE_KEY"; //狀態點亮與熄滅
    public static final String CONNECT_FEEDBACK_KEY="CONNECT_FEEDBACK_KEY"; //連線回饋
    public static final String SETTING_FEEDBACK_KEY="SETTING_FEEDBACK_KEY"; //設定回饋
    public static final String TITLEVIEW_KEY="TITLEVIEW_KEY";
    /**
     * Matched by MultipleWriteCMDBroadcast.
     */
    public static final String MULTIPLE_WRITE_CMD_KEY="MULTIPLE_WRITE_CMD_KEY";
    /**
     * Matched by ReadCMDBroadcast; READ_JOG_CMD_KEY below is matched by ReadJogCMDBroadcast with
     * the same extras.
     */
    public static final String READ_CMD_KEY="READ_CMD_KEY";
    public static final String READ_JOG_CMD_KEY="READ_JOG_CMD_KEY";
    /**
     * Matched by WriteCMDBroadcast.
     */
    public static final String WRITE_CMD_KEY="WRITE_CMD_KEY";
    public static final String POINTS_MULTIPLE_WRITE_KEY="POINTS_MULTIPLE_WRITE_KEY";
    /**
     * Matched by PointsMultipleReadBroadcast.
     */
    public static final String POINTS_MULTIPLE_READ_KEY="POINTS_MULTIPLE_READ_KEY";
    public static final String POINTS_DIALOG_KEY="POINTS_DIALOG_KEY";

    public static final String INFOPAGVIEW_EDITTEXT_KEY="INFOPAGVIEW_EDITTEXT_KEY";

    public static final String JOGJOINTVIEW_EDITTEXT_KEY="JOGJOINTVIEW_EDITTEXT_KEY";
    public static final String JOGCARTESIANVIEW_EDITTEXT_KEY="JOGCARTESIANVIEW_EDITTEXT_KEY";

    public static final String RLVIEW_PROGESS_KEY="RLVIEW_PROGESS_KEY";
    /**
     * Sent by PointsMultipleReadBroadcast after every points read, whether it succeeded or failed.
     */
    public static final String RLVIEW_SAVEGLOBAL_KEY="RLVIEW_SAVEGLOBAL_KEY";
    public static final String RLVIEW_POINTS_KEY="RLVIEW_POINTS_KEY";


    public static final String POINTSDATAVIEW_PROGESS_KEY="POINTSDATAVIEW_PROGESS_KEY";
    public static final String POINTSDATAVIEW_EDITTEXT_KEY="POINTSDATAVIEW_EDITTEXT_KEY";
    public static final String DIDOPAGVIEW_KEY="DIDOPAGVIEW_KEY";
    public static final String RELOAD_JOG_VIEW="RELOAD_JOG_VIEW";

}
