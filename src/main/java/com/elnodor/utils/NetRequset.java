/*
 * Sends HTTP requests asynchronously through OkHttp. postRequest turns a list of key/value pairs
 * into a JSON object body, and getRequest sends a bare GET; both pass the URL through resolveUrl
 * and hand the result to the caller's Callback. Several of the static URL fields are format
 * strings with %s placeholders, and these methods never fill them in. Each call builds its own
 * OkHttpClient and returns at once, and the response arrives later on the callback.
 */
package com.elnodor.utils;

import com.elnodor.bean.KeyAndVaule;

import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//网路请求，写了两个post和get请求这里
public class NetRequset {

	public static String StartUrl = "https://cam1.camservice.example/golive.php?c=%s&passwd=%s&play=ON";
	public static String SearchUrl = "https://cam1.camservice.example/golive.php?c=%s&passwd=%s&play=HOW";
	public static String GetMacAndPwd ="http://lvc.camservice.example/Vendor.AMP.LVC.SV.DeviceQuerySV.svc/GetEquipmentInfoByUID";
	public static String SHZUrl="http://192.168.169.1/wireless_sta?SSID=%s&passwd=%s";
	public static String GetUIDBySN ="http://lvc.camservice.example/Vendor.AMP.LVC.SV.DeviceQuerySV.svc/GetEquipmentInfoListBySnList";
	 public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/** System property holding a base URL (e.g. http://127.0.0.1:8080) that takes the place of the
	 *  scheme and host of every request URL, keeping the path; unset, the URLs stay as written. */
	public static final String BASE_PROPERTY = "camhigh.push.base";

	private static String resolveUrl(String netUrl) {
		String base = System.getProperty(BASE_PROPERTY);
		int hostStart = netUrl.indexOf("://");
		if (base == null || base.isEmpty() || hostStart < 0) {
			return netUrl;
		}
		int pathStart = netUrl.indexOf('/', hostStart + 3);
		return base.replaceAll("/+$", "") + (pathStart < 0 ? "/" : netUrl.substring(pathStart));
	}
	/**
	 * isList picks the body shape: false puts each value in as is, and true expects each value to
	 * be a List of strings and sends it as a JSON array. A JSONException is printed, and then no
	 * request is sent.
	 */
	public static void postRequest(List<KeyAndVaule> keydata,Callback callback,String netUrl,boolean isList){
		try { 
			JSONObject jsonObject;
			if(isList){
			  jsonObject = setJsonArray(keydata);
			}else{
		      jsonObject = setJson(keydata);	}
		  OkHttpClient okHttpClient = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            Request request = new Request.Builder()
               .url(resolveUrl(netUrl))//url网络请求地址
               .post(body)
               .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private static JSONObject setJson(List<KeyAndVaule> keydata) throws JSONException{
		JSONObject jsonObject = new JSONObject();
       for(KeyAndVaule key:keydata){
    	   jsonObject.put(key.getKey(), key.getValue());
       }
    	return jsonObject;
	}
	
	private static JSONObject setJsonArray (List<KeyAndVaule> keydata) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		for(KeyAndVaule key:keydata){
			 @SuppressWarnings(value = { "unchecked" }) 
			List<String> data = (List<String>) key.getValue();
			JSONArray array = new JSONArray();
			for(int i=0;i<data.size();i++){
				array.put(i,data.get(i));
			}
			
		   jsonObject.put(key.getKey(), array);
	       }
	    	return jsonObject;
		}
	//get网络请求
	public static void getRequest(Callback callback,String netUrl){
		 OkHttpClient okHttpClient = new OkHttpClient();
         Request request = new Request.Builder()
            .url(resolveUrl(netUrl))//url网络请求地址
            .build();
         Call call = okHttpClient.newCall(request);
         call.enqueue(callback);
	}
}
