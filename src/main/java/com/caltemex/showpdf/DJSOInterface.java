/*
 * Wraps one native seal-document object behind a Java API for opening templates or documents,
 * filling named nodes, rendering pages to bitmaps, merging, sealing and saving, and adds
 * device-bound licence checks. Each instance creates its own SrvSealUtil, and every document call
 * acts on that object's objID, so a file must be opened (openFile or openTempFile) before nodes,
 * pages or saves are used. Licence code derives a device id, caches it in AppCache, checks a
 * stored licence locally, and otherwise posts to a licence server and stores a licence that
 * verifies. Server replies that start with "android:" carry a licence; other replies become
 * strings prefixed "fail" or "error".
 */
package com.caltemex.showpdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.caltemex.bean.NameValue;
import com.caltemex.log.DJLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import srvSeal.SrvSealUtil;

public class DJSOInterface {

	/**
	 * Tag passed to DJLog for the licence messages.
	 */
	private String LOG_UUID = "DJSOInterface";

	// 得到SD卡路径
	private String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Native document handle owned by this instance; objID and numPages on it hold the state of
	 * the currently open document and are read by nearly every public method.
	 */
	private SrvSealUtil obj = null;

	public DJSOInterface() {
		obj = new SrvSealUtil();
	}

	/**
	 * Sample call order: set the font path, open an .aip template, log in, fill nodes from a map,
	 * then save as PDF.
	 */
	public static void main(String[] args) {
		DJSOInterface dj = new DJSOInterface();
		dj.setValue("SET_FONTFILES_PATH", dj.sdcardPath + "/docseal/fonts/");
		dj.openTempFile(dj.sdcardPath + "/docseal/test.aip");
		dj.login("HWSEALDEMO", 4, "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("biztype", "1111");
		map.put("custname", "22222");
		dj.setModelData(map);
		dj.saveFile(dj.sdcardPath + "/docseal/test.pdf");
	}

	/**
	 * Expects url to end with "/", because the path is appended directly; getLicOnline adds the
	 * slash before calling. Every error result begins with "fail", which is the test getLicOnline
	 * uses to tell an error from a licence.
	 */
	private String registLic(Context mContext, String url, String mng_id) {
		String path = url + "KeyAuth/manage/getLicAndriod.jsp";

		String res = "fail_";
		String machineInfo = getserialno(mContext);
		if (TextUtils.isEmpty(machineInfo)) {
			res +="空的设备号";
			DJLog.d(LOG_UUID, "registLic="+res);
			return res;
		}
		try {
			// Permitting everything on the calling thread's StrictMode policy lets this blocking
			// HTTP request run even on the UI thread without StrictMode's network check throwing.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			URL url2 = new URL(path);
			HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod("POST");

			String str = "machineInfo=" + java.net.URLEncoder.encode(machineInfo, "UTF-8") + "&mng_id=" + java.net.URLEncoder.encode(mng_id, "UTF-8");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body is URL-encoded and so pure ASCII, which makes the character count equal to
			// the byte count sent.
			urlConnection.setRequestProperty("Content-Length", "" + str.length());
			urlConnection.setDoOutput(true);

			OutputStream out = urlConnection.getOutputStream();
			out.write(str.getBytes());
			out.flush();
			out.close();
			int responseCode = urlConnection.getResponseCode();
			if (responseCode == 200) {
				InputStream is = urlConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				byte[] result = baos.toByteArray();
				res = new String(result);
			} else {
				res = "fail-x-未能生成授权,服务器返回code="+responseCode;
				DJLog.d(LOG_UUID, "registLic="+res);
				return res;
			}
			// Reply handling: empty gives a fail string; "android:x-..." or "android:X-..." gives
			// "fail-android:x-..."; any other "android:" reply is the licence with the 8-character
			// prefix cut off, for example "android:ABC" gives "ABC"; anything else is prefixed
			// "fail-".
			if (TextUtils.isEmpty(res)) {
				res = "fail-x-未能生成授权null";
				DJLog.d(LOG_UUID, "registLic="+res);
				return res;
			} else if (res.startsWith("android:")) {
				if (res.startsWith("android:x-") || res.startsWith("android:X-")) {
					res = "fail-"+res;
					DJLog.d(LOG_UUID, "registLic="+res);
					return  res;
				}
				res = res.substring(8);
				return res;
			} else {
				res = "fail-"+res;
				DJLog.d(LOG_UUID, "registLic="+res);
				return res;
			}
		} catch (IOException e) {
			 res = "fail-IOException:"+e.getMessage();
			 DJLog.d(LOG_UUID, "registLic="+res);
			return res;
		}
	}

	/**
	 * Re-binds an existing licence to this device by posting a JSON body with the old ids, the new
	 * device id, the old licence and the manager id. It returns either the bare licence or a
	 * string beginning "fail-", parsed from the reply the same way as registLic.
	 */
	private String updateLic(Context mContext, String url, String oldDeviceId, String oldLic, String mng_id) {
		String str = "";
		String serviceRoot = url+"/KeyAuth/manage/updateLic";
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String machineInfo = getserialno(mContext);
		List<NameValue> datalist = new ArrayList<NameValue>();
		datalist.add(new NameValue("oldId", oldDeviceId));
		datalist.add(new NameValue("newId", machineInfo));
		datalist.add(new NameValue("authCode", oldLic));
		datalist.add(new NameValue("mngId", mng_id));
		String data = DJUtil.getJsonString(datalist);
		DJLog.d("docseal   data = ", data);
		try {
			URL url2 = new URL(serviceRoot);
			HttpURLConnection uRLConnection = (HttpURLConnection) url2.openConnection();
			uRLConnection.setConnectTimeout(10000);
			uRLConnection.setRequestMethod("POST");
			uRLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			uRLConnection.setDoOutput(true);
			uRLConnection.setDoInput(true);
			uRLConnection.setUseCaches(false);
			OutputStream outputStream = uRLConnection.getOutputStream();
			outputStream.write(data.getBytes());
			outputStream.flush();
			outputStream.close();

			int responseCode = uRLConnection.getResponseCode();
			if (responseCode == 200) {
				InputStream is = uRLConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				byte[] result = baos.toByteArray();
				str = new String(result);
			} else {
				str = "fail-更新服务器错误 返回码 code = "+responseCode;
				return str ;
			}
			if (TextUtils.isEmpty(str)) {
				DJLog.d(LOG_UUID, "updateLic_RES="+responseCode);
				return "fail-x-更新授权未能生成授权null";
			} else if (str.startsWith("android:")) {
				if (str.startsWith("android:x-") || str.startsWith("android:X-")) {
					DJLog.d(LOG_UUID, "updateLic_RES="+responseCode);
					return "fail-" + str;
				}
				return str.substring(8);
			} else {
				DJLog.d(LOG_UUID, "updateLic_RES"+str);
				return "fail-" + str;
			}
		} catch (MalformedURLException e1) {
			
			e1.printStackTrace();
			str = e1.toString();
			DJLog.d(LOG_UUID, "updateLic_RES="+str);
			return "fail-" + str;
		} catch (ProtocolException e1) {
			e1.printStackTrace();
			str = e1.toString();
			DJLog.d(LOG_UUID, "updateLic_RES="+str);
			return "fail-" + str;
		} catch (IOException e1) {
			e1.printStackTrace();
			str = e1.toString();
			DJLog.d(LOG_UUID, "updateLic_RES="+str);
			return "fail-" + str;
		}
	}

	/**
	 * Returns "" when no TelephonyManager is available and null when the permission check throws.
	 */
	@SuppressLint("MissingPermission")
	private String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String uuid = tm != null ?tm.getDeviceId(): "";
			return uuid;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * Device id by fallback: IMEI slot 0 via reflection, then getDeviceId, then the wlan0 MAC,
	 * then ANDROID_ID, then Build.SERIAL. Each step runs only while the id is still null or empty;
	 * the last two steps also treat the literal "null" as empty.
	 */
	private String getSerialId(Context context) {
		String uuid = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			Class<?> clazz  =  tm.getClass();
			Method getImeiMethod;
			try {
				    // Looked up reflectively, so a missing getImei(int) or a permission error
				    // (wrapped as InvocationTargetException) drops to getDeviceId rather than
				    // failing.
				    getImeiMethod = clazz.getDeclaredMethod("getImei", int.class);

					uuid = (String)getImeiMethod.invoke(tm,0);
					if (uuid != null && !"".equals(uuid)) {
					}

			} catch ( IllegalArgumentException e) {

				uuid = getDeviceId(context);

			}catch (NoSuchMethodException e) {

				uuid = getDeviceId(context);
			}catch (IllegalAccessException   e){

				uuid = getDeviceId(context);

			}catch (InvocationTargetException  e){

				uuid = getDeviceId(context);

			}
		}
		if (uuid == null || uuid.equals("")) {
			uuid = getDeviceId(context);
			if (uuid != null && !"".equals(uuid)) {
			}
		}
		if (uuid == null || uuid.equals("")) {
			uuid = getMacAddress();
		}
		if (TextUtils.isEmpty(uuid) || "null".equals(uuid)) {
			uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(uuid) || "null".equals(uuid)) {
			uuid = Build.SERIAL;
		}
		return uuid;
	}

	/**
	 * Formats the first interface named wlan0 as colon-separated upper-case hex, for example bytes
	 * 0x0A,0xFF give "0A:FF". Returns "" if there is no such interface, if it has no hardware
	 * address, or if enumeration throws.
	 */
	private String getMacAddress() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("%02X:", b));
				}
				// Removes the colon left after the last byte.
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Checks the licence against the fixed identifier "Universal code" instead of a device id; the
	 * result is the native verifyLic code.
	 */
	public int verifyUc(String UC) {
		int res = 1;
		res = obj.verifyLic("Universal code", "STR:"+UC);
		DJLog.d("docseal", "verifyUc="+res+"_Universal code");
		return res;
	}

	/**
	 * Returns -1 when no device id is available, otherwise the native code, where 1 is treated as
	 * valid by the rest of this class.
	 */
	public int verifyLic(Context context, String licStr) {
		String serialNo = getserialno(context);
		int res = -1;
		if (serialNo != null) {
			res = obj.verifyLic(serialNo, "STR:"+licStr);
		} 
		return res;

	}
	
	/**
	 * Same as verifyLic, but the device id comes from getserialnoEx and its separate cache.
	 */
	public int verifyLicWithSerialNo(Context context, String licStr) {
		String serialNo = getserialnoEx(context);
		int res = -1;
		if (serialNo != null) {
			res = obj.verifyLic(serialNo, "STR:"+licStr);
		} 
		return res;
		
	}
	
	/**
	 * Result codes: -998 when InternalUtil has no stored file, -996 for an empty key or empty
	 * stored licence, -997 when reading it throws, otherwise the verifyLic result.
	 */
	private int verifyLicByUserId(Context context,String userId) {
		int res = -999;
		if (!InternalUtil.existsFile()) {
			DJLog.d(LOG_UUID, "verifyLicById_RES=-998");
			return -998;
		}
		String serialNo = getserialno(context);
		String key = InternalUtil.createKey(serialNo,userId);
		if (TextUtils.isEmpty(key)) {
			DJLog.d(LOG_UUID, "verifyLicById_RES=-996");
			return -996;
		}
		String licStr = "";
		try {
			licStr = InternalUtil.getLicValueC(key);
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.d(LOG_UUID, "verifyLicById_RES=-997");
			return -997;
		}
		if (TextUtils.isEmpty(licStr)) {
			DJLog.d(LOG_UUID, "verifyLicById_RES=-996");
			return -996;
		}
		res = verifyLic(context,licStr);
		DJLog.d(LOG_UUID, "verifyLicById_RES="+res);
		return res;
	}
	
	
	
	
	/**
	 * Like verifyLicByUserId but based on getserialnoEx, and it verifies directly; an empty device
	 * id leaves the result at -999.
	 */
	public int verifyLicById(Context mContext,String userId) {
		int res = -999;
		String serialNo = getserialnoEx(mContext);
		if (!InternalUtil.existsFile()) {
			DJLog.d(LOG_UUID, "verifyLicById_RES=-998");
			return -998;
		}
		String key = InternalUtil.createKey(serialNo,userId);
		if (TextUtils.isEmpty(key)) {
			DJLog.d(LOG_UUID, "verifyLicById_RES=-996");
			return -996;
		}
		String licStr = "";
		try {
			licStr = InternalUtil.getLicValueC(key);
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.d(LOG_UUID, "verifyLicById_RES=-997");
			return -997;
		}
		if (TextUtils.isEmpty(licStr)) {
			DJLog.d(LOG_UUID, "verifyLicById_RES=-996");
			return -996;
		}
		if (!TextUtils.isEmpty(serialNo)) {
			res = obj.verifyLic(serialNo, "STR:"+licStr);
		}
		DJLog.d(LOG_UUID, "verifyLicById_RES="+res);
		return res;
	}

	/**
	 * The first non-empty id is stored under "SERIAL_NO", so later calls return it even if the
	 * fallback chain in getSerialId would now pick a different source.
	 */
	public String getserialno(Context context) {

		String licNo = "";
		AppCache ac = new AppCache(context);
		String packageName = context.getApplicationInfo().packageName;
		String title_value = context.getResources().getString(context.getApplicationInfo().labelRes);

		licNo = ac.getSP("SERIAL_NO");

		System.out.println(title_value + "_" + packageName + "_getserialno1_" + licNo);

		if (!TextUtils.isEmpty(licNo)) {
			return licNo;
		}
		licNo = getSerialId(context);
		
		System.out.println(title_value + "_" + packageName + "_getserialno2_" + licNo);

		if (!TextUtils.isEmpty(licNo)) {
			ac.putSP("SERIAL_NO", licNo);
		}
		return licNo;
	}

	public String getserialnoEx(Context context) {

		String licNo = "";
		AppCache ac = new AppCache(context);

		licNo = ac.getNO();

		System.out.println("getserialnoEx1_" + licNo);

		if (!TextUtils.isEmpty(licNo)) {
			return licNo;
		}

		licNo = getSerialId(context);
		
		System.out.println("getserialnoEx2_" + licNo);

		if (!TextUtils.isEmpty(licNo)) {
			ac.putNO(licNo);
		}
		return licNo;
	}
	
	
	

	/**
	 * Works on a fresh instance so this object's open document is left alone. Returns false only
	 * for a missing file, a null or empty map, an open result of 0 or less, or a login result
	 * other than 1.
	 */
	public boolean setData(String local_path, Map<String, String> map, String save_path, String fontpath) {

		File f = new File(local_path);
		if (!f.exists() || map == null || map.size() <= 0) {
			return false;
		}
		DJSOInterface dj = new DJSOInterface();
		if (!TextUtils.isEmpty(fontpath)) {
			dj.setValue("SET_FONTFILES_PATH", fontpath);
		}
		int res = dj.openTempFile(local_path);
		if (res <= 0) {
			return false;
		}

		res = dj.login("HWSEALDEMO", 4, "");
		if (res != 1) {
			return false;
		}

		Set<String> nodes = map.keySet();
		for (String node : nodes) {
			String value = map.get(node);
			dj.setValue(node, value);
		}

		dj.saveFile(save_path);

		return true;

	}

	/**
	 * Uses the current objID, so it must follow a successful open.
	 */
	public int login(String passWord, int passType, String passWordOld) {
		return obj.login(obj.objID, passWord, passType, passWordOld);
	}

	public int openFile(String filepath) {
		System.gc();
		return obj.openFile(filepath);
	}

	public int openFile(byte[] attFileBytes) {
		System.gc();
		return obj.openFile(attFileBytes);
	}

	public int openTempFile(String filepath) {
		System.gc();
		return obj.openTempFile(filepath);
	}

	public byte[] getFile() {
		byte[] filedata = null;
		filedata = obj.getData(obj.objID);
		return filedata;
	}

	/**
	 * Clamps x and y into 10..49980 and trims w and h so the far edge stops at 49990; for example
	 * x=49000 and w=2000 give w=990.
	 */
	public int insertNoteByWH(String nodeName, int pagePos, int pageSize, int x, int y, int w, int h) {
		if (x < 10) {
			x = 10;
		}
		if (x > 49980) {
			x = 49980;
		}
		if (y < 10) {
			y = 10;
		}
		if (y > 49980) {
			y = 49980;
		}
		// 宽高不能超出 49990 的边界
		if (x + w >= 49990) {
			w = 49990 - x;
		}
		if (y + h >= 49990) {
			h = 49990 - y;
		}
		return obj.insertNote(obj.objID, nodeName, pagePos, pageSize, x, y, w, h);
	}

	public int getPageCount() {
		return obj.numPages;
	}

	/**
	 * Returns null when no document is open, when pageNo falls outside 0..numPages-1, or when
	 * neither size nor scale is positive.
	 */
	public Bitmap getBitmap(int pageNo, int pwidth, int pheight, float scale, int mode) {

		Bitmap pbmp = null;

		if (obj.objID <= 0 || pageNo < 0 || pageNo > obj.numPages - 1) {
			return pbmp;
		}
		obj.gotoPageNew(pageNo);

		float pagewidth = obj.getPageWidth(obj.objID);
		float pageheight = obj.getPageHeight(obj.objID);

		// With both sizes given, the smaller ratio wins so the page fits inside the box; for
		// example a 1200x1000 page in 600x800 gives a=0.5, b=0.8, scale 0.5 and a 600x500 bitmap.
		// With one size given, that side alone sets the scale; with none, the caller's scale is
		// used.
		if (pwidth > 0 && pheight > 0) {
			float a = pwidth / pagewidth;
			float b = pheight / pageheight;
			if (b < a)
				scale = b;
			else
				scale = a;
		} else if (pwidth > 0 && pheight <= 0) {
			scale = pwidth / pagewidth;
		} else if (pwidth <= 0 && pheight > 0) {
			scale = pheight / pageheight;
		} else if (scale <= 0) {
			return pbmp;
		}
		// The final bitmap size comes from the page size times scale, not from the requested box.
		pwidth = (int) (pagewidth * scale);
		pheight = (int) (pageheight * scale);

		pbmp = Bitmap.createBitmap(pwidth, pheight, Bitmap.Config.ARGB_8888);
		pbmp.setHasAlpha(false);
		pbmp.eraseColor(Color.parseColor("#ffffff"));

		// The page info and the attached bitmap must be set before drawing, and the bitmap is
		// detached before it is returned. Mode 2 selects drawAndroidPage; every other mode uses
		// drawDraftPageEx.
		obj.setAndroidPageInfo(obj.objID, scale, scale, 0, 0, pwidth, pheight);
		obj.attachPageBmp(pbmp, obj.objID);
		if (mode == 2) {
			obj.drawAndroidPage(obj.objID);
		} else {
			obj.drawDraftPageEx(obj.objID, 0, 0);
		}

		obj.detachPageBmp(pbmp, obj.objID);

		return pbmp;
	}

	public int insertEmbFile(String fileName, String displayName, int pMode, int docPagePos, int pageSize) {

		String documentPath = fileName;
		int res = obj.insertEmbFile(obj.objID, documentPath, displayName, pMode, docPagePos, pageSize);

		return res;
	}

	public byte[] getSignData() {
		byte[] filedata = null;
		filedata = obj.getSignSHAData(obj.objID);
		return filedata;
	}

	public int saveFile(String filepath) {
		return obj.saveFile(obj.objID, filepath);
	}

	public byte[] getTempFile() {
		byte[] filedata = null;
		filedata = obj.getAIPData(obj.objID);

		return filedata;
	}

	/**
	 * Writes the hex text of sdata into buffer at offset and returns that same array.
	 */
	public byte[] compose(byte[] buffer, int offset, byte[] sdata) {
		byte[] bs = null;
		bs = chgBs(buffer, offset, sdata);
		return bs;
	}

	public int openTempFile(byte[] attFileBytes) {
		System.gc();
		return obj.openTempFile(attFileBytes);
	}

	/**
	 * Walks the nodes by passing the previous name back as the cursor, starting from "". Returns
	 * null if the first call gives nothing, and an empty list if the first reply starts with
	 * "errorcode".
	 */
	public List<String> getUserNodes(String nodename) {
		String ret = "";
		String validstr = "";
		int bits = 0;
		ret = obj.getNextNote(obj.objID, nodename, bits, validstr);
		if (TextUtils.isEmpty(ret)) {
			return null;
		}

		List<String> lists = new ArrayList<String>();

		while (!TextUtils.isEmpty(ret) && !ret.startsWith("errorcode")) {
			lists.add(ret);
			ret = obj.getNextNote(obj.objID, nodename, bits, ret);
		}

		return lists;
	}

	/**
	 * Returns -1 for an empty name and -2 when the selector-20 query is empty or an error.
	 * Otherwise it maps the selector-12 type code: 1 gives 201, 2 gives 1, 240/241/242 give 2/3/4,
	 * 4 gives 5 or -4, 10 is split further, and any other code gives -999. A non-numeric reply
	 * makes parseInt throw NumberFormatException to the caller.
	 */
	public int getNodeType(String nodename) {
		String ret = "";
		int res = 0;
		if (TextUtils.isEmpty(nodename)) {
			return -1;
		}
		ret = obj.getValueEx(obj.objID, nodename, 20, "", 0, "");

		if (TextUtils.isEmpty(ret) || ret.startsWith("errorcode")) {
			return -2;
		} else {
			ret = obj.getValueEx(obj.objID, nodename, 12, "", 0, "");

			int type = Integer.parseInt(ret);

			if (type == 1) {
				res = 201;
			} else if (type == 2) {
				res = 1;
			} else if (type == 240) {
				res = 2;
			} else if (type == 241) {
				res = 3;
			} else if (type == 242) {
				res = 4;
			} else if (type == 4) {// voice
				if (isVoiceNode(nodename)) {
					res = 5;
				} else {
					res = -4;
				}
			} else if (type == 10) {
				// For type 10, bit 0x00800000 of the selector-25 flags picks the 101..108 branch;
				// otherwise bit 0x8000 gives -1 and its absence 201. Example: flags 0x00800010,
				// selector 50 without 0x1000 and selector 51 masked to 0 give 102.
				ret = obj.getValueEx(obj.objID, nodename, 25, "", 0, "");
				int typeTag = Integer.parseInt(ret);
				if ((typeTag & 0x00800000) == 0x00800000) {
					ret = obj.getValueEx(obj.objID, nodename, 50, "", 0, "");
					int signTag = Integer.parseInt(ret);
					if ((signTag & 0x00001000) == 0x00001000) {
						res = 103;
					} else {
						// Only the three bits under 0x70000000 are compared, so other bits in the
						// reply don't change the result.
						ret = obj.getValueEx(obj.objID, nodename, 51, "", 0, "");
						int signMark = Integer.parseInt(ret);
						signMark = signMark & 0x70000000;
						if (signMark == 0x10000000) {
							res = 104;
						}else if (signMark == 0x70000000) {
							res = 105;
						}else if (signMark == 0x30000000) {
							res = 106;
						}else if (signMark == 0x20000000) {
							res = 107;
						}else if (signMark == 0x40000000) {
							res = 108;
						} else {
							if ((typeTag & 0x00000010) == 0x00000010) {
								res = 102;
							} else {
								res = 101;
							}
						}

					}
				} else {
					if ((typeTag & 0x00008000) == 0x00008000) {
						res = -1;
					} else {
						res = 201;
					}
				}

			} else {
				res = -999;// 未统计到的控件类
			}

		}
		return res;
	}

	/**
	 * True only for a type-4 node whose selector-54 value is a path ending in an extension found
	 * inside ".amr.mp3"; for example ".../rec/a.amr" gives "amr" and so true.
	 */
	private boolean isVoiceNode(String nodename) {
		boolean res = false;
		if (TextUtils.isEmpty(nodename)) {
			return res;
		}
		if (nodename.startsWith("errorcode")) {
			return res;
		}
		String ret = obj.getValueEx(obj.objID, nodename, 12, "", 0, "");
		if (!"4".equals(ret)) {
			return res;
		}
		ret = obj.getValueEx(obj.objID, nodename, 54, "", 0, "");
		if (TextUtils.isEmpty(ret)) {
			return res;
		}
		// Keeps the last path segment, then splits it on dots so the last part is the extension; a
		// name without a dot gives false.
		String[] as = ret.split(File.separator);
		as = as[as.length - 1].split("\\.");
		if (as.length > 1) {
			String extName = as[as.length - 1];
			if (".amr.mp3".contains(extName)) {
				res = true;
			}
		}

		return res;

	}

	/**
	 * Picks openTempFile for paths ending in ".aip" and openFile otherwise, and returns null if
	 * the open result is 0 or less. On success it returns [width, height] of the requested page.
	 */
	public List<Float> getPageWH(String aippath, int pageNo) {

		String path = aippath;
		boolean parseRes = false;
		int openFileRes = -999;
		if (path.endsWith(".aip")) {
			openFileRes = openTempFile(path);

		} else {
			openFileRes = openFile(path);
		}
		if (openFileRes > 0) {
			parseRes = true;
		}

		if (!parseRes) {
			return null;
		}
		List<Float> lists = new ArrayList<Float>();
		obj.gotoPage(pageNo);// 页码从0开始

		float width = 0;
		float height = 0;
		width = obj.getPageWidth(obj.objID);
		height = obj.getPageHeight(obj.objID);

		lists.add(width);
		lists.add(height);
		// Same saveFile("") call the check methods make after opening.
		saveFile("");
		return lists;
	}

	public int cancelDrawPage() {

		return obj.cancelDrawPage(obj.objID);
	}

	/**
	 * Order matters: the value is cleared while the node still exists, then the node is deleted.
	 */
	public int delNode(String nodeName) {
		setValue(nodeName, "");// 同时清除控件内容
		return obj.delNode(obj.objID, nodeName);
	}

	public String getNodesEx(int selectCol, String suffix) {
		String nodes = "";
		nodes = obj.copyNodesEx(obj.objID, selectCol, suffix);
		return nodes;
	}

	public String getNodes() {
		String nodes = "";
		nodes = obj.copyNodes(obj.objID);
		return nodes;
	}

	public int getSignPos() {
		int res = 0;
		res = obj.getSignPos(obj.objID);
		return res;
	}

	/**
	 * Returns only the open result; the result of the following saveFile("") is discarded.
	 */
	public int checkAipFile(String filepath) {
		int openAipRes = obj.openTempFile(filepath);
		obj.saveFile(obj.objID, "");
		return openAipRes;
	}

	public int checkFile(String filepath) {
		int openRes = obj.openFile(filepath);
		obj.saveFile(obj.objID, "");
		return openRes;
	}

	public int checkAipFile(byte[] data) {
		int openAipRes = obj.openTempFile(data);
		obj.saveFile(obj.objID, "");
		return openAipRes;
	}

	public int checkFile(byte[] data) {
		int openRes = obj.openFile(data);
		obj.saveFile(obj.objID, "");
		return openRes;
	}

	public int setValue(String idname, String value) {
		return obj.setValue(obj.objID, idname, value);
	}

	public int setValueEx(String idname, int szlen, int bitValue, String strData) {
		return obj.setValueEx(obj.objID, idname, szlen, bitValue, strData);
	}

	/**
	 * Applies every entry to the open document; the return is 1 whatever each setValue reported.
	 */
	public int setModelData(Map<String, String> map) {
		int res = 1;
		if (!map.isEmpty()) {
			Set<String> nodes = map.keySet();
			for (String node : nodes) {
				String value = map.get(node);
				res = obj.setValue(obj.objID, node, value);
				System.out.println("obj.res:" + res);
			}
		}
		return 1;
	}

	/**
	 * numPages is refreshed because getPageCount and getBitmap read that cached field rather than
	 * asking the native object.
	 */
	public int mergeFile(String mergeSrc, int insertPage) {
		int mergeRes = obj.mergeFile(obj.objID, mergeSrc, insertPage);
		obj.numPages = obj.getPageCount(obj.objID);
		return mergeRes;
	}

	/**
	 * A single file is copied byte for byte with no native processing. Otherwise the first file is
	 * opened as a template and each later file is inserted at the current page count, i.e.
	 * appended; for example files of 2, 3 and 1 pages insert at 2 and then at 5. Any open, login
	 * or merge failure returns false, and the result is true only if the final save returns 1.
	 */
	public boolean mergeFile(List<String> files, String save_path, String fontpath) throws IOException {
		if (files == null || files.size() <= 0) {
			return false;
		}
		if (files.size() == 1) {
			// 只有一个文件时直接复制
			File f = new File(files.get(0));
			if (!f.exists()) {
				return false;
			}
			InputStream is = new FileInputStream(f);
			FileOutputStream fos = new FileOutputStream(save_path);
			byte[] buffer = new byte[1444];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			is.close();
			fos.close();
			return true;
		}
		if (!TextUtils.isEmpty(fontpath)) {
			setValue("SET_FONTFILES_PATH", fontpath);
		}
		// The fixed code is checked before opening and its result is not used.
		verifyUc("ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4=");
		int res = openTempFile(files.get(0));
		DJLog.d("mergeFile", "openres = " + res);
		if (res <= 0) {
			return false;
		}
		res = login("HWSEALDEMO", 4, "");
		DJLog.d("mergeFile", "loginRes = " + res);
		if (res != 1) {
			return false;
		}
		for (int i = 1; i < files.size(); i++) {
			res = mergeFile(files.get(i), getPageCount());
			DJLog.d("mergeFile", "mergeRes = " + res);
			if (res != 1) {
				return false;
			}
		}
		return saveFile(save_path) == 1;
	}

	/**
	 * Seal mode must be set first. For flag 4 or 8, sValue travels inside the seal string, e.g.
	 * x=100, y=200, flag 4, page 0, "abc" give "100,200,4,0,abc". For other flags the last field
	 * is empty and sValue goes to setSealBmpData with width, before addSeal runs.
	 */
	public boolean setSealData(int flag, String sValue, int x, int y, int pageNo, int width) {

		int res = obj.setSealMode(obj.objID, 1);
		if (res != 1) {// 盖章模式的设置处理。
			Log.d("docseal", "设置盖章模式错误:res=" + res);
			return false;
		}

		String addSealData = "";
		if (flag == 4 || flag == 8) {
			addSealData = String.format("%d,%d,%d,%d,%s", x, y, flag, pageNo, sValue);
		} else {
			addSealData = String.format("%d,%d,%d,%d,%s", x, y, flag, pageNo, "");

			res = obj.setSealBmpData(obj.objID, sValue, width);

			if (res != 1) {
				Log.d("docseal", "设置印章数据错误:res=" + res);
				return false;
			}

		}
		// 加盖签章的接口。
		res = obj.addSeal(obj.objID, addSealData, "", "AUTO_ADD_SEAL_FROM_PATH");

		if (res != 1) {// 加盖错误的处理
			Log.d("docseal", "加盖图片错误:res=" + res);
			return false;
		}

		return true;
	}

	/**
	 * Splits a byte into its high and low nibble as two ASCII hex digit bytes, for example 0x3C
	 * gives '3' then 'c'.
	 */
	private static byte[] bt2bt(byte b) throws Exception {
		byte[] buffer = new byte[2];

		buffer[0] = toByte((b & 0xf0) >> 4);
		buffer[1] = toByte(b & 0x0f);

		return buffer;

	}

	/**
	 * Maps 0..9 to ASCII '0'..'9' and 10..14 to 'a'..'e'; every other value, including 15, gives
	 * 'f'.
	 */
	private static byte toByte(int n) throws Exception {
		byte temp = 0;
		if (n == 0)
			temp = 0x30;
		else if (n == 1) {
			temp = 0x31;
		} else if (n == 2) {
			temp = 0x32;
		} else if (n == 3) {
			temp = 0x33;
		} else if (n == 4) {
			temp = 0x34;
		} else if (n == 5) {
			temp = 0x35;
		} else if (n == 6) {
			temp = 0x36;
		} else if (n == 7) {
			temp = 0x37;
		} else if (n == 8) {
			temp = 0x38;
		} else if (n == 9) {
			temp = 0x39;
		} else if (n == 10) {
			temp = 0x61;
		} else if (n == 11) {
			temp = 0x62;
		} else if (n == 12) {
			temp = 0x63;
		} else if (n == 13) {
			temp = 0x64;
		} else if (n == 14) {
			temp = 0x65;
		} else {
			temp = 0x66;
		}

		return temp;

	}

	/**
	 * Each source byte becomes two hex characters, so 2*sdata.length bytes of data starting at
	 * offset are overwritten. If data is too short, the index error is caught and only printed,
	 * and the bytes already copied stay written.
	 */
	private static byte[] chgBs(byte[] data, int offset, byte[] sdata) {
		int total = sdata.length * 2;
		byte[] buffer = new byte[total];
		try {
			for (int j = 0; j < sdata.length; j++) {

				byte[] bss = bt2bt(sdata[j]);
				int i = j * 2;
				buffer[i] = bss[0];
				buffer[i + 1] = bss[1];
			}

			// The hex text is built completely in buffer first and then copied into data.
			for (int k = offset; k < offset + total; k++) {
				data[k] = buffer[k - offset];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Returns "ok" when a valid licence is stored or one is fetched and verified; other results
	 * are "fail..." strings, except an empty mngId, which returns a string starting "x-".
	 */
	public String getLicOnline(Context mContext, String url, String mngId) {

		String machineInfo = getserialno(mContext);
		if (TextUtils.isEmpty(machineInfo)) {
			String res = "fail_空的设备号";
			DJLog.d(LOG_UUID, "getLicOnline="+res);
			return res;
		}

		if (TextUtils.isEmpty(mngId)) {
			String res = "x-参数userId不能为空值";
			DJLog.d(LOG_UUID, "getLicOnline_RES="+res);
			return res;
		}

		// A stored licence that still verifies for this device ends the call without any network
		// request.
		int res = verifyLicByUserId(mContext,mngId);
		String resToUpper = "";
		if (res == 1) {
			resToUpper = "ok";
			DJLog.d(LOG_UUID, "getLicOnline_RES="+resToUpper);
			return resToUpper;
		}

		if (TextUtils.isEmpty(url)) {
			resToUpper = "fail-本地校验授权失败 code = "+res;
			DJLog.d(LOG_UUID, "getLicOnline_RES="+resToUpper);
			return resToUpper;
		}
		// From InternalUtil.getLicInfo, index 0 is read as the previously bound device id and
		// index 2 is passed to updateLic as the old licence.
		String[] info=new String[]{};
		try {
			info = InternalUtil.getLicInfo(mngId);
		} catch (IOException e) {
			resToUpper = "fail-getLicInfo_IOException="+e.getMessage();
			DJLog.d(LOG_UUID, "getLicOnline_RES="+resToUpper);
			return resToUpper;
		}
		String oldDeviceId = info[0];//旧设备号
		String oldDeviceIds = InternalUtil.getOldDeviceIds(mngId);

		String requestUrl="";
		if(!url.endsWith("/")){
			requestUrl=url+"/";
		}else {
			requestUrl=url;
		}
		
		DJLog.d(LOG_UUID, "getLicOnline_RES= info = "+info.toString()+" machineInfo = "+machineInfo);
		
		// A first registration, or the same device again, uses registLic; a different stored
		// device triggers updateLic with the list of older ids.
		if (TextUtils.isEmpty(oldDeviceId) || oldDeviceId.equals(machineInfo)) {
			resToUpper = registLic(mContext,requestUrl, mngId);
		} else {
			resToUpper = updateLic(mContext,requestUrl, oldDeviceIds, info[2],mngId);
		}
		//以"fail"开头是错误，否则是正确的授权码
		if(resToUpper.startsWith("fail")){
			return resToUpper;
		}
		// The fetched licence is verified against this device before it is stored under the key
		// built from device id and mngId.
		res = obj.verifyLic(machineInfo, "STR:"+resToUpper);
		String resLog="";
		if(res == 1){
			String key = InternalUtil.createKey(machineInfo,mngId);
			InternalUtil.update(key, resToUpper);
			resToUpper = "ok";
			resLog = "ok";
			DJLog.d(LOG_UUID, "getLicOnline_RES="+resLog);
		}else{
			resToUpper = "fail-xx-验证授权时错误码："+res;
			resLog="";
			DJLog.d(LOG_UUID, "getLicOnline_RES="+resLog);
		}
		return resToUpper;
	}




	/**
	 * Unlike registLic, this version builds its own "/" separator, lets IOException propagate, and
	 * marks errors with "error-".
	 */
	public String getLicStrOnline(String url, String mng_id,String  machineInfo) throws IOException {

		if(TextUtils.isEmpty(url)||TextUtils.isEmpty(mng_id)||TextUtils.isEmpty(machineInfo)){
			String resToUpper = "error-未能生成返回信息,参数有空值";
			return resToUpper;
		}
		String line = "/";
		String path = url + line + "KeyAuth/manage/getLicAndriod.jsp";

		String res = "";
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		URL url2 = new URL(path);
		HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
		urlConnection.setConnectTimeout(10000);
		urlConnection.setRequestMethod("POST");

		String str = "machineInfo=" + java.net.URLEncoder.encode(machineInfo, "UTF-8") + "&mng_id=" + java.net.URLEncoder.encode(mng_id, "UTF-8");
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		urlConnection.setRequestProperty("Content-Length", "" + str.length());
		urlConnection.setDoOutput(true);

		OutputStream out = urlConnection.getOutputStream();
		out.write(str.getBytes());
		out.flush();
		out.close();
		int responseCode = urlConnection.getResponseCode();
		if (responseCode == 200) {
			InputStream is = urlConnection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			baos.close();
			byte[] result = baos.toByteArray();
			res = new String(result);
		} else {
			res = "error-未能生成返回信息,服务器返回code="+responseCode;
			return res;
		}

		// An empty reply yields null, and a good reply is returned with its "android:" prefix
		// still attached.
		if (TextUtils.isEmpty(res)) {
			res = null;
		} else if (res.startsWith("android:")) {
			if (res.startsWith("android:x-") || res.startsWith("android:X-")) {
				res = "error-" + res;
			}
		} else {
			res = "error-" + res;
		}
		return res;
	}


}
