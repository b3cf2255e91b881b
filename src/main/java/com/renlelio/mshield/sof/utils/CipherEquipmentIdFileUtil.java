/*
 * Stores a device identifier in one file at files/root/root/CipherEquipmentId under the app data
 * root, and reads it back. setCipherEquipmentId first calls createIdFile to build the directories
 * and file. It then writes the given id, build time, Android ID and serial as CRLF-separated
 * lines. getCipherEquipmentId returns only the first line. A missing, unreadable or empty file
 * yields "fffffffff", which DeviceKeyOperationUtil treats as "no id stored".
 */
package com.renlelio.mshield.sof.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class CipherEquipmentIdFileUtil {
	private static String equipmentIdFileName = "CipherEquipmentId";

	private static String rootDirName = "root";

	private static String subDirName = "root";

	private static String filesDirName = "files";

	public static String cachedEquipmentId = "";

	public static String sdcardFilePath = "/sdcard/NPCccitlog/fileccit";

	public static String getCipherEquipmentId(Context context) {
		try {
			// This path must match the one createIdFile builds level by level, or reads and writes
			// would use different files.
			File file = new File(context.getFilesDir().getParent()
					+ "/" + filesDirName
					+ "/" + rootDirName + "/" + subDirName
					+ "/" + equipmentIdFileName);
			LogUtil.logDebug("FileUtile", "1FileUtile_getCipherEquipmentId_" + "文件路径+： " + file.getPath());//内部对应文件地址
			BufferedReader reader = new BufferedReader(new FileReader(file));
			// Only the first line is read, so the build time, Android ID and serial lines that
			// setCipherEquipmentId appends never reach callers.
			String str = reader.readLine();
			reader.close();
			// An empty file makes readLine return null, which maps to the same sentinel as a
			// missing file.
			if (str == null) {
				str = "fffffffff";
			}
			return str;
		} catch (IOException ioExc) {
			return "fffffffff";
		}
	}

	public static void setCipherEquipmentId(Context context, String pInfo) {

		FileOutputStream outStream = null;
		// The trailing CRLF keeps the id alone on line one, which is what getCipherEquipmentId
		// reads back.
		pInfo = new StringBuilder().append(pInfo).append("\r\n").toString();//添加换行符，记录写行

		//获取了AndroidID
		final String androidid = new SystemInfoUtil(context).getANDROIDID();
		final String serial = new SystemInfoUtil(context).getSERIAL();
		pInfo = new StringBuilder().append(pInfo).append(new SystemInfoUtil(context).getBUILDTIME()).append("\r\n").toString();//BUILDTIME
		pInfo = new StringBuilder().append(pInfo).append(androidid).append("\r\n").toString();//AID
		// The serial goes last with no line break, so the content looks like
		// "ID\r\nBUILDTIME\r\nAID\r\nSERIAL".
		pInfo = new StringBuilder().append(pInfo).append(serial).toString();//SERIAL


		try {
            File file = createIdFile(context);
			LogUtil.logDebug("FileUtile", "1FileUtile_setCipherEquipmentId_" + "文件路径+： " + file.getPath());//内部对应文件地址
			// createIdFile normally creates the file already; this only runs if that attempt did
			// not leave a file behind.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// A FileOutputStream opened without the append flag truncates, so each call replaces
			// the whole file. getBytes uses the platform default charset.
			outStream = new FileOutputStream(file);
			outStream.write(pInfo.getBytes());
			outStream.flush();
			outStream.close();
		} catch (Exception exc) {
			// Write errors are only logged, and the caller gets no signal that the id was not
			// stored.
			LogUtil.logError("TestFile", "2FileUtile_setCipherEquipmentId_" + "Error on write File:" + exc);
		}
	}

	/**
	 * 逐级创建设备标识文件所在目录，文件不存在时创建该文件
	 */
	private static File createIdFile(Context context) {
		// Each level is made with mkdir, not mkdirs, so the order files, root, root matters: mkdir
		// needs its parent to exist.
		File file = new File(context.getFilesDir().getParent()
				+ "/" + filesDirName);
		if (!file.isDirectory()) {
			file.mkdir();
			LogUtil.logDebug("FileUtile", "1FileUtile_creatFile_" + "目录不存在 ");
		}
		file = new File(file.getPath() + "/" + rootDirName);
		if (!file.isDirectory()) {
			file.mkdir();
			LogUtil.logDebug("FileUtile", "2FileUtile_creatFile_" + "目录不存在 ");
		}
		file = new File(file.getPath() + "/" + subDirName);
		if (!file.isDirectory()) {
			file.mkdir();
			LogUtil.logDebug("FileUtile", "3FileUtile_creatFile_" + "目录不存在 ");
		}
		// If file creation fails, the error is logged and the File is still returned, so
		// setCipherEquipmentId can retry.
		file = new File(file.getPath() + "/" + equipmentIdFileName);
		try {
			if (!file.exists()) {
				LogUtil.logDebug("FileUtile", "4FileUtile_creatFile_" + "文件不存在开始创建,结果： " + file.createNewFile());
			}
		} catch (Exception e) {
			LogUtil.logError("FileUtile", "5FileUtile_creatFile_" + "文件创建异常");
		}
		return file;
	}
}
