/*
 * Reads a Retrofit response body as text, strips its outer quotes, and undoes one level of
 * escaping when it holds an escaped JSON object. The result is logged and parsed with Gson into
 * the requested type.
 */
package com.mibevia.reactive.converter;

import com.app.mobile.base.util.AppLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;

/**
 * 实现一个自定义Gson过滤器用于拦截处理服务器返回数据
 */
public class GsonBodyConverter extends GsonConverter {

	Gson gson;
	// 默认编码
	String charset = "UTF-8";

	public GsonBodyConverter(Gson gson) {
		this(gson, "UTF-8");
	}

	public GsonBodyConverter(Gson gson, final String charset) {
		super(gson, charset);
		this.gson = gson;
		this.charset = charset;
	}

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		String charset = this.charset;
		if (null != body.mimeType()) {
			// The charset is taken from body.mimeType() when present; otherwise the configured default is
			// kept.
			charset = MimeUtil.parseCharset(body.mimeType(), charset);
		}

		InputStreamReader isr = null;
		String jsonStr = "";
		try {
			isr = new InputStreamReader(body.in(), charset);
			StringBuilder sb = new StringBuilder();
			char[] b = new char[2048];
			int read;
			while (0 < (read = isr.read(b))) {
				sb.append(b, 0, read);
			}
			// 去掉首尾引号，并还原被转义的JSON字符串
			sb.deleteCharAt(sb.length() - 1).deleteCharAt(0);
			jsonStr = sb.toString();
			// Example: body "{\"a\":1}" loses its quotes to {\"a\":1} and matches this check. The
			// second replacement then turns each backslash-quote into a quote, giving {"a":1}; the
			// first turns each double backslash into one.
			if (jsonStr.contains("{\\\"")) {
				jsonStr = jsonStr.replaceAll("\\\\\\\\", "\\\\");
				jsonStr = jsonStr.replaceAll("\\\\\"", "\"");
				if (jsonStr.contains("\\\\n") || jsonStr.contains("\\\\r")) {
					jsonStr = jsonStr.replaceAll("\\\\n", "");
					jsonStr = jsonStr.replaceAll("\\\\r", "");
				}
			}
			AppLog.json(jsonStr);

			return gson.fromJson(jsonStr, type);
		} catch (IOException e) {
			throw new ConversionException(e);
		} catch (JsonParseException e) {
			throw new ConversionException(jsonStr + "\n" + e.getMessage());
		} finally {
			if (null != isr) {
				try {
					isr.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
