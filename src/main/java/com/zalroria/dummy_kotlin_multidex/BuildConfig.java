// Build constants, as the Android build writes them; ACRA reads them through buildConfigClass.
package com.zalroria.dummy_kotlin_multidex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zalroria.dummy_kotlin_multidex";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 67;
    public static final String VERSION_NAME = "1.1.67";
}
