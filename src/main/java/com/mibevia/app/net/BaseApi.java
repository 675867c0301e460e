/*
 * Builds and sends the app's signed POST requests on top of BaseHttpClient. Relative paths are
 * joined to ServerUrlConfig's base URL. Parameters come from a bean's fields by reflection or from
 * a URL's query string, and device and version parameters are added to each request. Every
 * parameter also goes into the inherited paramMap, a key-sorted TreeMap, and the query built from
 * it is hashed with the salt and sent as mxd. paramMap is cleared at the start of each request and
 * used by every later step of it.
 */
package com.mibevia.app.net;

import android.annotation.SuppressLint;
import android.net.UrlQuerySanitizer;
import android.support.annotation.NonNull;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.net.BaseHttpClient;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PasswordEncoder;
import com.loopj.android.http.RequestParams;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.debug.ServerUrlConfig;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class BaseApi extends BaseHttpClient {
	private static final String SIGN_SALT = "YOUR_SIGN_SALT";

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");

	/** 将带查询参数的url转为post请求
	 */
	public void get2(String oriUrl, JsonResponseCallback jsonResponseCallback) {
		String url = resolveUrl(oriUrl).replaceAll("//", "/").replaceAll(":/", "://");
		RequestParams requestParams = new RequestParams();
		// Cleared first so parameters from an earlier request are not hashed into this one.
		paramMap.clear();

		UrlQuerySanitizer u = new UrlQuerySanitizer(url);
		// Each query parameter moves into the POST body, and the query is then cut off. For
		// example, host/cms/x.mxd?nodeId=5 posts to host/cms/x.mxd with nodeId=5.
		for (String key : u.getParameterSet()) {
			addParam(requestParams, key, u.getValue(key));
		}
		if (url.contains("?")) {
			url = url.substring(0, url.indexOf("?"));
		}
		String realUrl = buildSignedUrl(url, requestParams);
		requestParams.put("mxd", realUrl);
		AppLog.e("get->post " + url + "?" + requestParams.toString());
		jsonResponseCallback.setRequestUrl(url + "?" + requestParams.toString());
		sendPost(url, false, requestParams, jsonResponseCallback);
	}

	@NonNull
	private String resolveUrl(String oriUrl) {
        String tempUrl = oriUrl;
        // Anything not starting with http is treated as a path under the base URL; a resulting
        // double slash is collapsed by the callers.
        if (!tempUrl.startsWith("http")) {
            String host = ServerUrlConfig.getInstance().getUrl();
            tempUrl = host + "/" + tempUrl;
        }
		return tempUrl;
	}

	public void post(Object object, String oriUrl, JsonResponseCallback handleResponse) {
		postDefault(object, oriUrl, handleResponse);
	}

	/** 默认的post方法
	 */
	public void postDefault(Object object, String oriUrl, JsonResponseCallback jsonResponseCallback) {
		postWithRetry(object, oriUrl, jsonResponseCallback, 0);
    }

	/**
	 * 带重试次数的post请求
	 */
	public void postWithRetry(Object object, String oriUrl, JsonResponseCallback jsonResponseCallback, int retrys) {
        String tempUrl = resolveUrl(oriUrl);
        tempUrl=tempUrl.replaceAll("//","/").replaceAll(":/","://");
        doPost(object, tempUrl, jsonResponseCallback, retrys,false);
	}

	/**
	 * Like postWithRetry with no retries, except that isEncode true adds the key signature over
	 * the bean's fields.
	 */
	public void postEncoded(Object object, String oriUrl, JsonResponseCallback jsonResponseCallback, boolean isEncode) {
		String tempUrl = resolveUrl(oriUrl);
		tempUrl=tempUrl.replaceAll("//","/").replaceAll(":/","://");
		doPost(object, tempUrl, jsonResponseCallback, 0,isEncode);
	}

	/**
	 * 对参数签名并添加key
	 */
	private void signParams(RequestParams requestParams, TreeMap<String, String> map) {
		// Builds salt + key1 + value1 + key2 + value2 ... + salt in key order, since the map is a
		// TreeMap. So {a=1, b=2} hashes salt, a1b2, salt, and the MD5 hex is uppercased.
		StringBuffer stringBuffer = new StringBuffer(SIGN_SALT);
		for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> element = it.next();
			String key = element.getKey();
			String value = element.getValue();
			stringBuffer.append(key).append(value);
		}
		stringBuffer.append(SIGN_SALT);

		String key = DigestUtils.md5Hex(stringBuffer.toString()).toUpperCase();
		AppLog.debug("----key:" + key);

		// Putting key into the map as well means the later mxd hash covers it.
		map.put("key", key);
		requestParams.put("key", key);
	}



	private void doPost(Object object, String oriUrl,JsonResponseCallback jsonResponseCallback, int retrys, boolean isEncode) {
		RequestParams requestParams = new RequestParams();
		paramMap.clear();
		// Field values are always sent plain here; isEncode only controls the key signature.
		addObjectFields(object, requestParams, false);
		if (isEncode) {
			signParams(requestParams, paramMap);
		}

		// Common parameters are added after the bean fields and key. The mxd hash covers all of
		// paramMap, which never holds mxd because mxd goes only into requestParams.
		String realUrl = buildSignedUrl(oriUrl, requestParams);
		requestParams.put("mxd", realUrl);
		AppLog.e("post->post " + oriUrl + "?" + requestParams.toString());
		jsonResponseCallback.setRequestUrl(oriUrl + "?" + requestParams.toString());
		// A positive retry count selects sendPostWithRetry; zero or below uses sendPost.
		if (retrys > 0) {
			sendPostWithRetry(oriUrl, false, requestParams, retrys, jsonResponseCallback);
		} else {
			sendPost(oriUrl, false, requestParams, jsonResponseCallback);
		}
	}

	@NonNull
	protected String buildSignedUrl(String oriUrl, RequestParams requestParams) {
        addCommonParams(requestParams, false);
        return signUrl(buildQuery(oriUrl, paramMap,false));
	}

	private void addObjectFields(Object object, RequestParams requestParams, boolean isEncode) {
		if (object != null) {
			checkSerializable(object);
			Class<?> baseParamClass = object.getClass();
			if (baseParamClass != null) {
				addReflectedFields(baseParamClass, requestParams, object, isEncode);
			}
		}
	}

	/**
	 * A non-serializable object only triggers a message, and its fields are still sent.
	 */
	private void checkSerializable(Object object) {
		if (!(object instanceof Serializable)) {
			LoadingHelper.showMessage(MinxinApplication.getAppContext(), "同学！有个类忘记序列化"+object.getClass().getName());
		}
	}

	public String buildQuery(String url, TreeMap<String, String> treeMap , boolean isEncode){
		StringBuffer s = new StringBuffer();
		for (Iterator<Map.Entry<String, String>> it = treeMap.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> element = it.next();
			String key = element.getKey();
			String value = element.getValue();
			if(isEncode){
				value = PasswordEncoder.encode(value);
			}

			// The first pair gets ? and later ones get &, so {a=1, b=2} on host/p yields
			// host/p?a=1&b=2. Values are appended without URL-encoding.
			s.append((s.length() == 0 ? "?" : "&")).append(key).append("=").append(value);
		}
		return url + s.toString();
	}


	public void addReflectedFields(Class<?> baseParamClass, RequestParams requestParams, Object object, boolean needEncode) {
		if (baseParamClass != null && requestParams != null) {
			// getDeclaredFields covers only this class. The recursion below walks up the
			// superclasses, so inherited fields are added after the subclass's own.
			Field[] fields = baseParamClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				if (!isIgnoredField(fields[i])) {
					// Fields whose names contain shadow$ are skipped along with those
					// isIgnoredField rejects, and null values are left out.
					if(fields[i].getName().contains("shadow$")){
						continue;
					}
					try {
						Object obj = fields[i].get(object);
						if (obj != null) {
							addParam(requestParams, fields[i].getName(),needEncode?PasswordEncoder.encode(obj.toString()):obj.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Class<?> superClass = baseParamClass.getSuperclass();
			if (superClass != null) {
				addReflectedFields(superClass, requestParams, object, needEncode);
			}
		}
	}

	private String signUrl(String oriUrl) {
		// Drops the base URL and the slash after it, then MD5-hashes the rest plus the salt. With
		// base host/app, host/app/a.mxd?x=1 hashes a.mxd?x=1 followed by the salt. The URL must
		// start with the current base URL.
		String urlWithoutHost = oriUrl.substring(ServerUrlConfig.getInstance().getUrl().length() + 1);
		return DigestUtils.md5Hex(urlWithoutHost + SIGN_SALT);
	}

	private void addCommonParams(RequestParams requestParams, boolean needEncode) {

		// The only caller passes false, so each value is taken as is.
		String version = needEncode?PasswordEncoder.encode(MinxinApplication.getInstance2().getVersionName()):MinxinApplication.getInstance2().getVersionName();
		String network = needEncode?PasswordEncoder.encode(MinxinApplication.getInstance2().getNetworkType()):MinxinApplication.getInstance2().getNetworkType();
		String os_version = needEncode?PasswordEncoder.encode(MinxinApplication.getInstance2().getOsVersion()):MinxinApplication.getInstance2().getOsVersion();
		String phone_model = needEncode?PasswordEncoder.encode(MinxinApplication.getInstance2().getDeviceModel()):MinxinApplication.getInstance2().getDeviceModel();
		String client = needEncode?PasswordEncoder.encode(MinxinApplication.getInstance2().getClientType()):MinxinApplication.getInstance2().getClientType();
		String resolution = needEncode?PasswordEncoder.encode(MinxinApplication.getInstance2().getScreenResolution()):MinxinApplication.getInstance2().getScreenResolution();
		String phone_id = needEncode?PasswordEncoder.encode(MinxinApplication.getInstance2().getDeviceIdentity()):MinxinApplication.getInstance2().getDeviceIdentity();
		String ref = needEncode?PasswordEncoder.encode(MinxinApplication.getInstance2().getChannel()):MinxinApplication.getInstance2().getChannel();
		/** 版本号 */
		addCommonParam(requestParams, "version", version);
		/** 网络类型 */
		addCommonParam(requestParams, "network", network);
		/** Android OS版本号 */
		addCommonParam(requestParams, "os_version", os_version);
		/** 手机型号 */
		addCommonParam(requestParams, "phone_model", phone_model);
		/** 客户端类型 */
		addCommonParam(requestParams, "client", client);
		/** 终端屏幕分辨率 */
		addCommonParam(requestParams, "resolution", resolution);
		/** 设备唯一id */
		addCommonParam(requestParams, "phone_id", phone_id);
		/**渠道号**/
		addCommonParam(requestParams, "ref",ref);
	}

	/** 默认添加的参数会进行签名，并使用commonParamKeys保存下对应的key值
	 */
	private void addCommonParam(RequestParams requestParams, String key, String value) {
		// Each common key is recorded in the inherited commonParamKeys before being added like any
		// other parameter.
		commonParamKeys.add(key);
		addParam(requestParams, key, value);
	}

	@Override
	public void addParam(RequestParams requestParams, String key, String value) {
		try {
			// Both stores receive the pair, so the sent body and the hashed map match; an
			// exception is only printed.
			requestParams.put(key, value);
			paramMap.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
