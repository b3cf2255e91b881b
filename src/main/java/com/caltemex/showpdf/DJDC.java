/*
 * Holds two process-wide address strings. Both are "" until the matching init method runs, and
 * each getter returns the value set most recently.
 */
package com.caltemex.showpdf;

public class DJDC {
	

    private static String SERVER_ADDRESS=""; //服务器地址

    private static String AUTH_ADDRESS=""; // 授权服务器地址

    public static String getAuthAddress() {
		return AUTH_ADDRESS;
	}

	public static String getServerAddress() {
		return SERVER_ADDRESS;
	}

	/**
	 * 初始化授权地址
	 * @param auth_address 授权服务器地址
	 */
	public static void initAuthAddress(String auth_address) {
		AUTH_ADDRESS = auth_address;
	}
	/**
	 * 初始化服务器地址
	 * @param server_address 服务器地址
	 */
    public static void initServerAddress(String  server_address) {
		SERVER_ADDRESS = server_address;
	}
}
