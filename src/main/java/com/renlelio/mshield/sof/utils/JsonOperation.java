/*
 * Converts between org.json objects and Java objects by reflection. json2Object builds an instance
 * with the no-arg constructor and sets the declared field named by each JSON key. It parses the
 * string value into long, double, int, String or Date, and recurses for User and Enterprise.
 * map2Json turns a map into a JSONObject. It nests at most one User and one Enterprise value,
 * converted through SofStringUtil.objectToMap, and hands all other values to the JSONObject
 * constructor.
 */
package com.renlelio.mshield.sof.utils;

import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonOperation {

    /**
     * json数据转化为对象
     * @param json json数据
     * @param classInfo 对象类型
     * @return 对象
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws JSONException
     */
    public static Object json2Object(JSONObject json, Class classInfo) throws IllegalAccessException , InstantiationException, JSONException {
        JSONArray resultArray = json.names();
        Object resultObj = classInfo.newInstance();
        for (int i = 0; i < resultArray.length(); i++) {
            String fieldName = resultArray.getString(i);
            // Any error for one key is swallowed and that key skipped, so the result can be partly
            // filled: a missing field, a parse failure or a bad nested object.
            try {
                // getDeclaredField sees only fields declared on classInfo itself, not inherited
                // ones.
                Field resultField = classInfo.getDeclaredField(fieldName);
                resultField.setAccessible(true);
                // An empty string leaves the field at its default value.
                if (json.get(fieldName)==null || "".equals(json.getString(fieldName)))
                    continue;
                // Every value is read with getString and then parsed, so a JSON number and a
                // numeric string behave alike: 42 or "42" both set a long field to 42.
                if (resultField.getType().equals(long.class) ||
                        resultField.getType().equals(Long.class))
                    resultField.set(resultObj, Long.parseLong(json.getString(fieldName)));
                else if (resultField.getType().equals(String.class))
                    resultField.set(resultObj, json.getString(fieldName));
                else if (resultField.getType().equals(double.class) ||
                        resultField.getType().equals(Double.class))
                    resultField.set(resultObj, Double.parseDouble(json.getString(fieldName)));
                else if (resultField.getType().equals(int.class) ||
                        resultField.getType().equals(Integer.class)) {
                    LogUtil.logError("----json2Object--整型变量转换->>","1JsonOperation_json2Object_变量名："+fieldName
                            +"--变量值："+json.getString(fieldName));
                    int fieldValue = Integer.parseInt(json.getString(fieldName));
                    LogUtil.logError("----json2Object--整型变量转换->>","2JsonOperation_json2Object_转换后的值："+fieldValue);
                    resultField.set(resultObj, fieldValue);
                }
                else if (resultField.getType().equals(Date.class))
                    resultField.set(resultObj, new Date(Date.parse(json.getString(fieldName))));
                else if (resultField.getType().equals(User.class)) {
                    User user = (User) json2Object(json.getJSONObject(fieldName),User.class);
                    resultField.set(resultObj, user);
                }
                else if (resultField.getType().equals(Enterprise.class)) {
                    Enterprise enterprise = (Enterprise) json2Object(json.getJSONObject(fieldName), Enterprise.class);
                    resultField.set(resultObj, enterprise);
                }

            } catch (Exception e) {
                continue;
            }
        }
        return resultObj;
    }

    /**
     * map转化为json对象
     * @param map 待转换的map
     * @return json对象，map为空时返回null
     * @throws JSONException
     */
    public static JSONObject map2Json(Map<String , Object> map) throws JSONException{
        LogUtil.logVerbose("-------map2Json--------","1JsonOperation_map2Json_start MapLen :"+map.size());
        // An empty map returns null, not an empty JSONObject.
        JSONObject jsonObject = null;
        String userKeyString = "";
        String enterKeyString = "";
        if (map.size() > 0){
            Set set = map.keySet();
            List list = new ArrayList(set);
            JSONObject userJsonObject = new JSONObject();
            JSONObject enterJsonObject = new JSONObject();
            for (int i = 0 ; i < list.size() ; i++){
                Object object = null;
                try {
                    object =  map.get(list.get(i));
                    LogUtil.logVerbose("-------map2Json--------","2JsonOperation_map2Json_对象转换");
                    // A null value throws here, which is caught and logged, and the null stays in
                    // the map.
                    if (object.getClass() == User.class){
                        LogUtil.logVerbose("-------map2Json--------","3JsonOperation_map2Json_User对象转换");
                        // Only one key per type is remembered. With two User values, the later one
                        // in key-set order is nested and the other is passed on unconverted.
                        userKeyString = (String)list.get(i);
                        userJsonObject = new JSONObject(SofStringUtil.objectToMap(object));
                    }
                    else if(object.getClass() == Enterprise.class){
                        LogUtil.logVerbose("-------map2Json--------","4JsonOperation_map2Json_Enterprise对象转换");
                        enterKeyString = (String)list.get(i);
                        enterJsonObject = new JSONObject(SofStringUtil.objectToMap(object));
                    }
                } catch (Exception e) {
                    LogUtil.logError("-------map2Json--------","5JsonOperation_map2Json_Object == null  : " +" "+i);
                }
            }
            if (!"".equals(userKeyString)) {
                // The caller's map is changed: its User and Enterprise entries are removed and do
                // not come back.
                map.remove(userKeyString);
            }
            if (!"".equals(enterKeyString)) {
                map.remove(enterKeyString);
            }
            // The remaining entries are converted by the JSONObject(Map) constructor. The nested
            // User and Enterprise objects are then put back under their original keys.
            jsonObject = new JSONObject(map);
            if (!"".equals(userKeyString))
                jsonObject.put(userKeyString, userJsonObject);
            if (!"".equals(enterKeyString))
                jsonObject.put(enterKeyString, enterJsonObject);
        }
        return jsonObject;
    }
}
