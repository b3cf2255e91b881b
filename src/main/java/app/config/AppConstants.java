/*
 * Fixed build settings held as compile-time constants: debugging off, release build type, plus
 * package and version name.
 */
package app.config;

/**
 * 应用程序的构建常量
 */
public final class AppConstants {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.renlelio.CCITMobileCertificate";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.0.12";
    public static final int CODE_LEVEL = 16;
}
