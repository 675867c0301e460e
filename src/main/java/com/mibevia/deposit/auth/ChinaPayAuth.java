/*
 * Prepares a bank card authentication for the ChinaPay auth plugin and also builds a query string
 * from withdrawal data. startAuth calls fetchAuthResponse, which joins five account fields into a
 * key=value string, encrypts it with the public key that loadPublicKey reads from a bundled
 * certificate, and sends it in a blocking HTTP GET. If the JSON reply has a sign, startAuth wraps
 * the account fields, appSysId and sign in an XML document. It then posts LaunchAuthRunnable to
 * the UI thread, and that runnable calls launchInitialize to open the plugin's Initialize
 * activity. buildQueryString separately joins the escaped fields of a withdrawal response into an
 * ampersand-separated string.
 */
package com.mibevia.deposit.auth;

import android.app.Activity;
import android.content.Intent;

import com.app.mobile.base.util.AppLog;
import com.chinapay.authplugin.activity.Initialize;
import com.chinapay.authplugin.util.Utils;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.deposit.auth.crypto.PublicKeyCipher;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.deposit.beans.response.DepositWithdrawResp;
import com.mibevia.deposit.codec.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class ChinaPayAuth {

	/**
	 * Parses the certificate asset with the BC provider and Base64-encodes the encoded form of its
	 * public key. Any failure, such as a missing asset, an unparsable certificate or a missing
	 * provider, is printed and yields an empty string.
	 */
	private static String loadPublicKey() {
		String encodedPubkey;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
			InputStream in = MinxinApplication.getAppContext().getAssets().open("cs_jx.crt");
			X509Certificate certificate = (X509Certificate) cf.generateCertificate(in);
			PublicKey pubKey = certificate.getPublicKey();
			encodedPubkey = Base64Encoder.encode(pubKey.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
			encodedPubkey = "";
		}
		// Removes every line feed the encoder may insert, then trims the ends, so the key is
		// returned as one line.
		return encodedPubkey.replaceAll("\\n", "").trim();
	}

	/**
	 * Encrypts the request bytes with the key text from loadPublicKey through PublicKeyCipher and
	 * Base64-encodes the cipher output; getBytes uses the platform default charset.
	 */
	private static String encryptRequest(String env, String reqData_)
			throws Exception {

		// 加载公钥文件，并获取公钥
		String pubKey = loadPublicKey();
		AppLog.i("pubKey===" + pubKey);

		return Base64Encoder.encode(PublicKeyCipher.encrypt(
				reqData_.getBytes(), pubKey));

	}

	/**
	 * Returns the raw response body as text, or an empty string when sending or reading fails; it
	 * never returns null.
	 */
	private static String fetchAuthResponse(String env, DepositAccountInfoResp.Data accountInfo) {

		String reqData_ = "";

		// Only the exact value PRODUCT selects the production endpoint; any other value, including
		// null, selects the test endpoint.
		String url = "PRODUCT".equals(env) ? "https://finance.credit2go.cn/fes/p2p/authSDK"
				: "https://test.credit2go.cn/fes/p2p/authSDK";

		// Values are appended with StringBuilder.append, so a null field appears as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append("cardNo=").append(accountInfo.cardNo).append('&');
		sb.append("cerType=").append(accountInfo.cerType).append('&');
		sb.append("cerNo=").append(accountInfo.cerNo).append('&');
		sb.append("cerName=").append(accountInfo.cerName).append('&');
		sb.append("cardMobile=").append(accountInfo.cardMobile);
		reqData_ = sb.toString();

		AppLog.i("加密前请求数据:" + reqData_);
		String reqData = reqData_;
		try {
			reqData = encryptRequest(env, reqData_);// 加密数据项

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpGet request = null;
		// The GET URL carries BANKCODE, COINSTCODE and the encrypted reqdata as query parameters.
		StringBuilder sb1 = new StringBuilder();
		sb1.append(url).append("?");
		sb1.append("BANKCODE=").append(accountInfo.BANKCODE).append("&");
		sb1.append("COINSTCODE=").append(accountInfo.COINSTCODE).append("&");
		sb1.append("reqdata=").append(reqData);
		String params = sb1.toString();

		String rspContent = "";
		try {

			new HttpClientHelper();
			HttpClient httpClient = HttpClientHelper.getHttpClient();

			request = new HttpGet(params);

			// 发送请求
			HttpResponse response = httpClient.execute(request);

			// 获取返回流
			InputStream rspStream = response.getEntity().getContent();

			// The body is read completely before logging. An exception while building, sending or
			// reading the request is printed and leaves rspContent empty.
			rspContent = readStream(rspStream);
			AppLog.i("request url:" + params);
			AppLog.i("rspContent :" + rspContent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspContent;
	}

	/**
	 * Performs the network call on the calling thread, so it has to run off the Android main
	 * thread, which rejects network access. Only the plugin launch is moved to the UI thread.
	 */
	public static void startAuth(final Activity activity, String env, DepositAccountInfoResp.Data accountInfo) {
		StringBuilder res = new StringBuilder();
		res.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append('\n');
		String rspcontent = fetchAuthResponse(env,accountInfo);
		// rspcontent is never null, so an empty reply still reaches the JSON parser. The parser
		// throws on it, the exception is printed below, and no plugin is started.
		if (rspcontent != null) {
			try {
				JSONObject jsonobj = new JSONObject(rspcontent);
				// JSONObject.get throws when the key is absent, so a reply without sign ends in
				// the catch below and starts nothing.
				Object sign = jsonobj.get("sign");

				if (sign != null) {
					res.append("<CpPay application=\"LunchPay.Req\">").append('\n');
					res.append("<env>").append(env).append("</env>").append('\n');
					// appSysId and sign are cast to String, so a non-string JSON value throws
					// ClassCastException, which the catch below absorbs.
					res.append("<appSysId>")
							.append((String) jsonobj.get("appSysId"))
							.append("</appSysId>").append('\n');
					// Example of the finished document: an XML declaration, then a CpPay element
					// with application LunchPay.Req that holds env, appSysId, cardNo, cerType,
					// cerNo, cerName, cardMobile and sign, each on its own line.
					res.append("<cardNo>").append(accountInfo.cardNo).append("</cardNo>")
							.append('\n');
					res.append("<cerType>").append(accountInfo.cerType)
							.append("</cerType>").append('\n');
					res.append("<cerNo>").append(accountInfo.cerNo).append("</cerNo>")
							.append('\n');
					res.append("<cerName>").append(accountInfo.cerName)
							.append("</cerName>").append('\n');
					res.append("<cardMobile>").append(accountInfo.cardMobile)
							.append("</cardMobile>").append('\n');
					res.append("<sign>").append((String) sign)
							.append("</sign>").append('\n');
					res.append("</CpPay>");

					// The package name is given to the plugin's Utils before the plugin activity
					// is started.
					Utils.setPackageName(activity.getPackageName());

					// The builder itself is handed over, and launchInitialize reads its text only
					// when the runnable runs on the UI thread.
					activity.runOnUiThread(LaunchAuthRunnable.create(activity, res));// 调用插件Initialize
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Package-private so LaunchAuthRunnable can call it. It sends the XML text to the plugin's
	 * Initialize activity as the authXml string extra.
	 */
	static void launchInitialize(Activity activity, StringBuilder res) {
		Intent it = new Intent(activity, Initialize.class);
		AppLog.i("带给银行的数据：" + res.toString());
		it.putExtra("authXml", res.toString());
		activity.startActivity(it);
	}

	/**
	 * Copies the stream one byte at a time until read returns -1, then decodes the collected bytes
	 * with the platform default charset. An empty body gives an empty string.
	 */
	private static String readStream(InputStream ins) throws IOException {
			int ch = ins.read();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while (ch != -1) {
				bos.write(ch);
				ch = ins.read();
			}
			String laststr = bos.toString();

			return laststr;
	}

	/**
	 * Escapes only +, ? and &; e.g. a+b?c&d becomes a%2Bb%3Fc%26d. A null argument throws
	 * NullPointerException.
	 */
	private static String urlEncode(String str) {
		// replaceAll takes regular expressions, so + and ? must be escaped in the patterns. The
		// percent signs added by earlier steps are never targets of later steps, so nothing is
		// escaped twice.
		str = str.replaceAll("\\+", "%2B").replaceAll("\\?", "%3F")
				.replaceAll("\\&", "%26");
		return str;
	}

	/**
	 * Maps 26 fixed keys to the escaped values of the matching JdWithdrawRes fields. Because
	 * urlEncode throws on null, a null field makes this throw NullPointerException. A HashMap is
	 * used, so key order is unspecified.
	 */
	private static Map<String, String> buildParams(DepositWithdrawResp.Data.JdWithdrawRes jdWithdrawRes) {
		Map<String, String> params = new HashMap<String, String>();
		/**
		 * 以下参数均需要UrlEncode
		 **/
		params.put("ORDERNO", urlEncode(jdWithdrawRes.ORDERNO));
		params.put("CARDNBR", urlEncode(jdWithdrawRes.CARDNBR));
		params.put("BANKNAME", urlEncode(jdWithdrawRes.BANKNAME));
		params.put("CARD_BIND", urlEncode(jdWithdrawRes.CARD_BIND));
		params.put("NAME", urlEncode(jdWithdrawRes.NAME));
		params.put("IDNO", urlEncode(jdWithdrawRes.IDNO));
		params.put("PHONE", urlEncode(jdWithdrawRes.PHONE));
		params.put("AMOUNT", urlEncode(jdWithdrawRes.AMOUNT));
		params.put("FEE", urlEncode(jdWithdrawRes.FEE));
		params.put("TRXDATE", urlEncode(jdWithdrawRes.TRXDATE));
		params.put("FORGERPWD_URL", urlEncode(jdWithdrawRes.FORGERPWD_URL));
		params.put("TRANSACTION_URL", urlEncode(jdWithdrawRes.TRANSACTION_URL));
		params.put("BACKGROUND_URL", urlEncode(jdWithdrawRes.BACKGROUND_URL));
		params.put("BANKCODE", urlEncode(jdWithdrawRes.BANKCODE));
		params.put("COINSTCODE", urlEncode(jdWithdrawRes.COINSTCODE));
		params.put("COINSTCHANNEL", urlEncode(jdWithdrawRes.COINSTCHANNEL));
		params.put("ROUT_FLAG", urlEncode(jdWithdrawRes.ROUT_FLAG));
		params.put("ROUT_CODE", urlEncode(jdWithdrawRes.ROUT_CODE));
		params.put("BANK_CNAPS", urlEncode(jdWithdrawRes.BANK_CNAPS));
		params.put("BANK_CODE", urlEncode(jdWithdrawRes.BANK_CODE));
		params.put("BANK_NAME_EN", urlEncode(jdWithdrawRes.BANK_NAME_EN));
		params.put("BANK_NAME_CN", urlEncode(jdWithdrawRes.BANK_NAME_CN));
		params.put("ISS_BANK_PROVINCE",
				urlEncode(jdWithdrawRes.ISS_BANK_PROVINCE));
		params.put("ISS_BANK_CITY", urlEncode(jdWithdrawRes.ISS_BANK_CITY));
		params.put("ACQRES", urlEncode(jdWithdrawRes.ACQRES));
		params.put("SIGN", urlEncode(jdWithdrawRes.SIGN));
		return params;
	}

	/**
	 * Joins the entries as key=value& in HashMap iteration order, then drops the final &. For
	 * example, entries ORDERNO=1 and FEE=0 give ORDERNO=1&FEE=0 or FEE=0&ORDERNO=1. buildParams
	 * always returns 26 entries, so the string is never empty when substring trims it.
	 */
	public static String buildQueryString(DepositWithdrawResp.Data.JdWithdrawRes jdWithdrawRes) {
		String queryString = "";

		for (Map.Entry<String, String> entry : buildParams(jdWithdrawRes).entrySet()) {
			queryString = queryString + entry.getKey()
					+ "=" + entry.getValue() + "&";
		}

		AppLog.i("原拼接：" + queryString);
		queryString = queryString.substring(0, queryString.length() - 1);
		AppLog.i("拼接后：" + queryString);

		return queryString;
	}
}
