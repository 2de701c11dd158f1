/*
 * Holds fixed SDK-wide values: the version string, channel ID, debug switch, library name and
 * default strings such as the literal "null" that other code checks for.
 */
package com.quicksdk.constants;

public final class SdkConstants {
    public static final String SDK_VERSION = "2.7.0";
    public static final int CHANNEL_ID = 1;
    public static final boolean DEBUG_MODE = false;
    public static final String PREFIX = "com_qk";
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String TRUE_VALUE = "1";
    /**
     * The same literal text that Payment and User treat as a missing value.
     */
    public static final String NULL_STRING = "null";
    public static final String DEFAULT_CODE = "30001";
    public static final String LIB_NAME = "BaseLib";
    public static final String ENCODED_VALUE_1 = "/8nYxU/YVxGyzf/R1cck3RNTFSstxrX9lzfxf6DGJUAWVv45AADeFDYsrElSBBvh";
    public static final String ENCODED_VALUE_2 = "LZCTsucm5keH8Cz98H2fofIa0754JzYSZAcvV9P5r2k=";

}
