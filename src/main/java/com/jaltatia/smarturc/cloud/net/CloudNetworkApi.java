/*
 * Builds one JSON request for each cloud operation and sends it to the same service endpoint.
 * Methods that take an Activity and a ResultCallback pass the request to requestWithProgress. They
 * do this either plainly (sendRequest) or with the stored access token added as a query parameter
 * (sendWithToken). Methods that take a Context and return a String call requestWithToken, which
 * blocks on HttpManager.post and turns a failed request into a response with error_code -30202.
 * Most bodies are wrapped by CloudJsonParser.toJsonRequest; getDeviceList is the exception.
 */
package com.jaltatia.smarturc.cloud.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.entity.CloudSyncBasicEntity;
import com.jaltatia.smarturc.entity.CloudSyncUpdateEntity;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.List;

/**
 * 网络接口
 */
public class CloudNetworkApi extends CloudRequestHelper {

	/**
	 * sent upgrade http request.
	 *
	 * @param fwId
	 * @param deviceId
	 * @param cb
     */
	public static void updateFw(
			Activity activity, boolean dialogShow,
			String dialogMessage,
			String fwId,
			String deviceId,
			ResultCallback cb) {
		// Sent with the access token, as are getFwList, logout, modifyCloudPassword and
		// unbindDevice.
		CloudRequstHashMap map = new CloudRequstHashMap();
		map.put("fwId", fwId);
		map.put("deviceId", deviceId);
        sendWithToken(activity, dialogShow, dialogMessage,
                CloudJsonParser.toJsonRequest("updateFw", map), cb);
	}

	public static void getFwList(
			Activity activity, boolean dialogShow,
			String dialogMessage,
			String fwId,
			String hwId,
			ResultCallback cb) {
		// Neither id is checked. Because the parser uses serializeNulls, a null id is sent as JSON
		// null.
		CloudRequstHashMap map = new CloudRequstHashMap();
		map.put("fwId", fwId);
		map.put("hwId", hwId);
        sendWithToken(activity, dialogShow, dialogMessage,
                CloudJsonParser.toJsonRequest("getFwList", map), cb);
	}

	public static void logout(
			Activity activity, boolean dialogShow,
			String dialogMessage,
			String cloudUserName , ResultCallback cb) {
		CloudRequstHashMap map = new CloudRequstHashMap();
		map.put("cloudUserName", cloudUserName);
		sendWithToken(activity, dialogShow, dialogMessage,
                CloudJsonParser.toJsonRequest("logout", map), cb);
	}

	/**
	 * {"method":"getDeviceList","deviceType":...}
	 */

	public static String getDeviceList(Context context, String deviceType) {
		// Unlike the other calls, the method name goes inside the parameter map and the map is
		// serialized directly with toJson. This gives one flat object instead of a toJsonRequest
		// wrapper.
		CloudRequstHashMap map = new CloudRequstHashMap();
		map.put("method", "getDeviceList");

		// deviceType is left out when it is null or blank; for example, a value of two spaces
		// trims to empty and sends no deviceType key.
		if (deviceType != null && !deviceType.trim().isEmpty()) {
			map.put("deviceType", deviceType);
		}

        // Blocks the calling thread until the POST finishes, so callers must not be on the Android
        // main thread.
        return requestWithToken(context, CloudJsonParser.toJson(map));
	}
	
	 public static String getDeviceNewestConfig(Context context, String deviceId, int version) {
			CloudRequstHashMap map = new CloudRequstHashMap();
			map.put("deviceId", deviceId);
			// version is sent as a JSON number, not as a string.
			map.put("version", version);
			String jsonReq = CloudJsonParser.toJsonRequest("getDeviceNewestConfig", map);
			FileLogger.logInfo("CloudNetWorkApi",jsonReq);
			 return requestWithToken(context, jsonReq);
		}
	 
	 public static String passthroughRequest(Context context, String requestData, String deviceId) {
			CloudRequstHashMap map = new CloudRequstHashMap();
			// requestData is put in as a String, so it is sent as an escaped JSON string value,
			// not as a nested object.
			map.put("requestData", requestData);
			map.put("deviceId", deviceId);
			String jsonReq = CloudJsonParser.toJsonRequest("passthrough", map);
			 return requestWithToken(context, jsonReq);
		  }

	 public static String uploadDeviceConfig(Context context, String deviceId,
			List<CloudSyncUpdateEntity> updateList, List<String> deleteList,
			CloudSyncBasicEntity basic) {
			CloudRequstHashMap map = new CloudRequstHashMap();
			map.put("deviceId", deviceId);
			// A null update list, delete list or basic entity is left out of the request; an empty
			// list is still sent, as [].
			if (updateList != null) {
				map.put("update", updateList);
			}
			if (deleteList != null) {
				map.put("delete", deleteList);
			}
			if (basic != null) {
				map.put("basic", basic);
			}
			String jsonReq = CloudJsonParser.toJsonRequest("uploadDeviceConfig", map);
			// The full request, including every config entry, is written to the file log.
			FileLogger.logInfo("CloudNetWorkApi", jsonReq);
			 return requestWithToken(context, jsonReq);
		  }

     public static String getDeviceConfigVersion(Context context,String deviceId) {
         CloudRequstHashMap map = new CloudRequstHashMap();
         map.put("deviceId", deviceId);
         String jsonReq = CloudJsonParser.toJsonRequest("getDeviceConfigVersion", map);
         FileLogger.logInfo("CloudNetWorkApi", jsonReq);
         return requestWithToken(context, jsonReq);
     }
		  
		  public static void getNewestAppVersion(
					Activity activity, boolean dialogShow,
					String dialogMessage,
					ResultCallback cb) {
				CloudRequstHashMap map = new CloudRequstHashMap();
				// Sent without a token. The package name is a fixed value, not read from the
				// running app.
				map.put("appPackageName", "com.jaltatia.smarturc");

		        sendRequest(activity, dialogShow, dialogMessage,
		                CloudJsonParser.toJsonRequest("getNewestAppVersion", map), cb);
			}
		  
        /**
		 * 获取注册验证码
		 * 
		 * @param cloudUserName
		 * @param accountType
		 * @param cb
		 */

		public static void getRegVeriCode(
				Activity activity, boolean dialogShow,
				String dialogMessage,
				String cloudUserName, int accountType, ResultCallback cb) {
			CloudRequstHashMap map = new CloudRequstHashMap();
			map.put("cloudUserName", cloudUserName);
			map.put("accountType", accountType);
			// appType and terminalUUID are also added in login and getResetPasswordVeriCode.
			map.put("appType", "RemoteControl_AndroidPhone");
			// The preferences are opened on the application context, whatever activity is passed
			// in.
			SettingsPreferences preferences = new SettingsPreferences(MainApplication.getAppContext());
			map.put("terminalUUID", preferences.getOrCreateUuid());

	        sendRequest(activity, dialogShow, dialogMessage,
	                CloudJsonParser.toJsonRequest("getRegVeriCode", map), cb);
		}

		/**
		 * 登录
		 * 
		 * @param cloudUserName
		 * @param cloudPassword
		 * @param cb
		 */

		public static void login(
				Activity activity, boolean dialogShow,
				String dialogMessage,
				String cloudUserName, String cloudPassword, ResultCallback cb) {
			// Sent without a token, like the other sendRequest calls; the password travels in the
			// request body.
			CloudRequstHashMap map = new CloudRequstHashMap();
			map.put("cloudUserName", cloudUserName);
			map.put("cloudPassword", cloudPassword);
			map.put("appType", "RemoteControl_AndroidPhone");
			SettingsPreferences preferences = new SettingsPreferences(MainApplication.getAppContext());
			map.put("terminalUUID", preferences.getOrCreateUuid());

	        sendRequest(activity, dialogShow, dialogMessage,
	                CloudJsonParser.toJsonRequest("login", map), cb);
		}

        /**
		 * 验证注册验证码是否正确
		 * 
		 * @param cloudUserName
		 * @param veriCode
		 * @param cb
		 */
		public static void checkRegVeriCode(
				Activity activity, boolean dialogShow,
				String dialogMessage,
				String cloudUserName, String veriCode, ResultCallback cb) {
			CloudRequstHashMap map = new CloudRequstHashMap();
			// Only the name and the code are sent; accountType is not part of this request.
			map.put("cloudUserName", cloudUserName);
			map.put("veriCode", veriCode);

	        sendRequest(activity, dialogShow, dialogMessage,
	                CloudJsonParser.toJsonRequest("checkRegVeriCode", map), cb);
		}

		/**
		 * 注册
		 * 
		 * @param cloudUserName
		 * @param cloudPassword
		 * @param veriCode
		 * @param accountType
		 * @param cb
		 */

		public static void register(
				Activity activity, boolean dialogShow,
				String dialogMessage,
				String cloudUserName, String cloudPassword,
				String veriCode, int accountType, ResultCallback cb) {
			CloudRequstHashMap map = new CloudRequstHashMap();
			map.put("cloudUserName", cloudUserName);
			map.put("cloudPassword", cloudPassword);
			map.put("veriCode", veriCode);
			// accountType is sent as a number, and no terminalUUID is added here.
			map.put("accountType", accountType);

	        sendRequest(activity, dialogShow, dialogMessage,
	                CloudJsonParser.toJsonRequest("register", map), cb);
		}

		/**
	     * 云平台用户帐号修改密码
	     * @param activity
	     * @param dialogShow
	     * @param dialogMessage
	     * @param cloudUserName
	     * @param oldCloudPassword
	     * @param newCloudPassword
	     * @param cb
	     */

	    public static void modifyCloudPassword(
	                Activity activity, boolean dialogShow,
	                String dialogMessage,
	                String cloudUserName,
	                String oldCloudPassword,
	                String newCloudPassword,
	                ResultCallback cb) {
	        // Needs the stored token, unlike resetCloudPassword, which sends a verification code
	        // instead.
	        CloudRequstHashMap map = new CloudRequstHashMap();
	        map.put("cloudUserName", cloudUserName);
	        map.put("oldCloudPassword", oldCloudPassword);
	        map.put("newCloudPassword", newCloudPassword);

	        sendWithToken(activity, dialogShow, dialogMessage,
	                CloudJsonParser.toJsonRequest("modifyCloudPassword", map), cb);
	    }
		
		/**
	     * 发送网络请求，会显示进度提示框
	     */
	    private static void sendRequest(
	            Activity activity, boolean dialogShow,
	            String dialogMessage,
	            String jsonStr, ResultCallback cb) {
	        	// Posts to the base URL with no token; the dialogShow flag and dialogMessage are
	        	// passed unchanged to requestWithProgress.
	        	requestWithProgress(activity, dialogShow, dialogMessage, "https://wap.service.example", jsonStr, cb);
	    }

		/**
		 * 请求失败时返回错误码 -30202 的响应
		 */
		private static String requestWithToken(Context context, String json) {
			// Reads the token from the preferences of the given context, so it needs no Activity.
			SettingsPreferences preferences = new SettingsPreferences(context);
			String token = preferences.getAccessToken();
			Log.d("requestWithToken", "https://wap.service.example");
			// The whole request body is logged at debug level.
			Log.d("requestWithToken", json);
			// This empty value is always replaced: by the reply on success or by the fallback on
			// failure.
			String response = "";
			try {
				// A null token is added to the URL as the text null.
				String url = "https://wap.service.example?token="+token;
				response = HttpManager.post(url, json);
			} catch (TPException e) {
				e.printStackTrace();
				// Callers get a response they can parse, with error_code -30202, instead of an
				// exception, so they must check error_code.
				response = "{\"error_code\":-30202}";
			}
			return response;
		}

		private static void sendWithToken(
				Activity activity, boolean dialogShow,
				String dialogMessage,
				String jsonStr, ResultCallback cb) {
			// Reads the token through the application context rather than the activity.
			SettingsPreferences preferences = new SettingsPreferences(MainApplication.getAppContext());
			String token = preferences.getAccessToken();
			// Only the base URL is logged, so the token does not appear in the log.
			Log.d("requestWithToken", "https://wap.service.example");
            requestWithProgress(activity, dialogShow, dialogMessage,
                    "https://wap.service.example?token=" + token, jsonStr, cb);
		}

	    /**
	     * 通过邮箱或者手机号码获取重置密码验证码
	     * @param cloudUserName
	     * @param accountType
	     * @param cb
	     */
	    public static void getResetPasswordVeriCode(
		    		Activity activity, boolean dialogShow,
		            String dialogMessage,
		            String cloudUserName,
		            int accountType,
		            ResultCallback cb) {
			CloudRequstHashMap map = new CloudRequstHashMap();
			map.put("cloudUserName", cloudUserName);
			// Same fields as getRegVeriCode; only the method name differs.
			map.put("accountType", accountType);
			map.put("appType", "RemoteControl_AndroidPhone");
			SettingsPreferences preferences = new SettingsPreferences(MainApplication.getAppContext());
			map.put("terminalUUID", preferences.getOrCreateUuid());
	
	        sendRequest(activity, dialogShow, dialogMessage,
	                CloudJsonParser.toJsonRequest("getResetPasswordVeriCode", map), cb);
	    }

	    /**
	     * 验证重置密码验证码是否正确
	     * @param cloudUserName
	     * @param veriCode
	     * @param cb
	     */

	    public static void checkResetPasswordVeriCode(
	            Activity activity, boolean dialogShow,
	            String dialogMessage,
	            String cloudUserName,
	            String veriCode,
	            ResultCallback cb) {
	        CloudRequstHashMap map = new CloudRequstHashMap();
	        map.put("cloudUserName", cloudUserName);
	        // Mirrors checkRegVeriCode for the reset flow and also needs no token.
	        map.put("veriCode", veriCode);

	        sendRequest(activity, dialogShow, dialogMessage,
	                CloudJsonParser.toJsonRequest("checkResetPasswordVeriCode", map), cb);
	    }

	    /**
	     * 设置新的密码
	     * @param cloudUserName
	     * @param cloudPassword
	     * @param veriCode
	     * @param accountType
	     * @param cb
	     */

	    public static void resetCloudPassword(
	            Activity activity, boolean dialogShow, String dialogMessage,
	            String cloudUserName,
	            String cloudPassword,
	            String veriCode,
	            int accountType,
	            ResultCallback cb) {
	        CloudRequstHashMap map = new CloudRequstHashMap();
	        map.put("cloudUserName", cloudUserName);
	        map.put("cloudPassword", cloudPassword);
	        map.put("veriCode", veriCode);
	        // Sent without a token; the verification code takes its place.
	        map.put("accountType", accountType);

	        sendRequest(activity, dialogShow, dialogMessage,
	                CloudJsonParser.toJsonRequest("resetCloudPassword", map), cb);
	    }

	    /**
	     * 解绑设备
	     * @param deviceId
	     * @param cloudUserName
	     * @param cb
	     */

	    public static void unbindDevice(
	            Activity activity, boolean dialogShow, String dialogMessage,
	            String deviceId,
	            String cloudUserName,
	            ResultCallback cb) {
	        CloudRequstHashMap map = new CloudRequstHashMap();
	        // Sent with the token; the request carries both the device and the account name.
	        map.put("deviceId", deviceId);
	        map.put("cloudUserName", cloudUserName);

	        sendWithToken(
                    activity, dialogShow, dialogMessage,
                    CloudJsonParser.toJsonRequest("unbindDevice", map), cb);
	    }
	    
    
}
