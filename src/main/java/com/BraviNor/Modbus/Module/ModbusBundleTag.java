/*
 * String keys for the Bundle extras that carry Modbus data between the parsers and the screens,
 * plus nested key sets for write, multiple-write and read commands. Each view has an address key
 * holding an int and a value key holding a String[]. A receiver must read with the same constant
 * the sender used, or it gets nothing back for that key.
 */
package com.BraviNor.Modbus.Module;

public class ModbusBundleTag {
    /*
     * *VARIABLE*
     */
    public static final String CONNECT_VALUE_BUNDLE = "CONNECT_VALUE_BUNDLE";
    /**
     * Each screen gets its own address/value key pair, so one receiver can tell its extras apart
     * from those meant for another screen.
     */
    public static final String INFOPAGVIEW_ADDRESS_BUNDLE = "INFOPAGVIEW_ADDRESS_BUNDLE";
    public static final String INFOPAGVIEW_VALUE_BUNDLE = "INFOPAGVIEW_VALUE_BUNDLE";
    public static final String SETTINGVIEW_ADDRESS_BUNDLE = "SETTINGVIEW_ADDRESS_BUNDLE";
    public static final String SETTINGVIEW_VALUE_BUNDLE = "SETTINGVIEW_VALUE_BUNDLE";
    public static final String JOGJOINTVIEW_ADDRESS_BUNDLE = "JOGJOINTVIEW_ADDRESS_BUNDLE";
    public static final String JOGJOINTVIEW_VALUE_BUNDLE = "JOGJOINTVIEW_VALUE_BUNDLE";
    public static final String JOGCARTESIANVIEW_ADDRESS_BUNDLE = "JOGCARTESIANVIEW_ADDRESS_BUNDLE";
    public static final String JOGCARTESIANVIEW_VALUE_BUNDLE = "JOGCARTESIANVIEW_VALUE_BUNDLE";
    public static final String POINTSPAGVIEW_ADDRESS_BUNDLE = "POINTSPAGVIEW_ADDRESS_BUNDLE";
    public static final String POINTSPAGVIEW_VALUE_BUNDLE = "POINTSPAGVIEW_VALUE_BUNDLE";
    public static final String POINTS_DIALOG_ADDRESS_BUNDLE = "POINTS_DIALOG_ADDRESS_BUNDLE";
    public static final String POINTS_DIALOG_VALUE_BUNDLE = "POINTS_DIALOG_VALUE_BUNDLE";
    /**
     * These share their strings with the POINTSPAGVIEW keys, so the two key names are
     * interchangeable inside a bundle. The RL and points broadcasts are told apart only by their
     * action strings.
     */
    public static final String RLPAGVIEW_ADDRESS_BUNDLE = "POINTSPAGVIEW_ADDRESS_BUNDLE";
    public static final String RLPAGVIEW_VALUE_BUNDLE = "POINTSPAGVIEW_VALUE_BUNDLE";
    public static final String RLPAGVIEW_POINTSVALUE_BUNDLE = "RLPAGVIEW_POINTSVALUE_BUNDLE";
    public static final String UserIOPAGVIEW_ADDRESS_BUNDLE = "UserIOPAGVIEW_ADDRESS_BUNDLE";
    public static final String UserIOPAGVIEW_VALUE_BUNDLE = "UserIOPAGVIEW_VALUE_BUNDLE";
    public static final String TITLEVIEW_ADDRESS_BUNDLE = "TITLEVIEW_ADDRESS_BUNDLE";
    public static final String TITLEVIEW_VALUE_BUNDLE = "TITLEVIEW_VALUE_BUNDLE";
    public static final String TITLEVIEW_BUNDLE = "TITLEVIEW_BUNDLE";

    /**
     *
     * *Multiple Write CMD BUNDLE KEY*
     */
    public static class MultipleWriteCMDBundleKey {
        public static final String ADDRESS = "MultipleWriteCMDBundleKey_ADDRESS";
        public static final String ID = "MultipleWriteCMDBundleKey_ID";
        public static final String VALUE = "MultipleWriteCMDBundleKey_VALUE";
    }

    /**
     *
     * *WriteCMDBundleKey*
     *
     */
    public static class WriteCMDBundleKey {
        public static final String ADDRESS = "WriteCMDBundleKey_ADDRESS";
        public static final String ID = "WriteCMDBundleKey_ID";
        public static final String VALUE = "WriteCMDBundleKey_VALUE";
    }

    /**
     *
     * *ReadCMDBundleKey*
     *
     */
    public static class ReadCMDBundleKey {
        public static final String ADDRESS = "ReadCMDBundleKey_ADDRESS";
        public static final String ID = "ReadCMDBundleKey_ID";
        /**
         * A read command carries a COUNT key where the two write sets carry VALUE.
         */
        public static final String COUNT = "ReadCMDBundleKey_COUNT";
    }
}
