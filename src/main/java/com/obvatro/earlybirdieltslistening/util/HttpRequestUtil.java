/*
 * Performs one blocking HTTP call and returns the whole response body as text, or an empty string
 * on failure. The URL is parsed and a connection is opened. It is configured as GET with a
 * 20-second connect and 15-second read timeout, UTF-8 headers, and redirects followed. When params
 * is non-null, they are written as a single JSON object line in the request body before the
 * response is read. Calls must run off the main thread: the platform's
 * NetworkOnMainThreadException is a RuntimeException caught here, so such a call just returns an
 * empty string.
 */
package com.obvatro.earlybirdieltslistening.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestUtil {
	
	/***
	 * 发送请求
	 * @param url
	 * @param params
	 * @return
	 */
	public static String request(String url,Map<String,String>params){
		Logger.debug("lrm", "PostUtils.url=" + url);
		URL postUrl = null;
		try {
			// A malformed URL leaves postUrl null and returns the empty string without opening a
			// connection.
			postUrl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		if (postUrl == null) {
			return "";
		}
		
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) postUrl.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		StringBuffer sb = null;
		try {
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// Timeouts are in milliseconds: 20 * 1000 = 20000 ms to connect and 15 * 1000 = 15000
			// ms per read.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(15 * 1000);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", "utf-8");
			conn.setRequestProperty("contentType", "utf-8");
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.connect();
			
			JSONObject obj = null;
			if(params != null){
				PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),"utf-8")); // utf-8编码
				// 发送请求参数
				obj = new JSONObject(params);
				out.println(obj.toString());
				// flush输出流的缓冲
				out.flush();
				out.close();
			}
			// 定义BufferedReader输入流来读取URL的响应
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"), 24 * 1024);
			int line = 0;
			// sb exists only from here on. A failure, before or while reading, returns "".
			sb = new StringBuffer("");
			while ((line = in.read()) != -1) {
				// Each read returns one UTF-16 char already decoded from UTF-8, so appending the
				// cast char keeps multibyte text intact.
				char cc = (char) line;
				sb.append(cc);
			}
			if(obj == null){
				Logger.debug("lrnpost",  "url=" + url + "\nPostUtils.result=" + sb.toString());
			}else {
				Logger.debug("lrnpost",  "url=" + url + "\nobj=" + obj.toString()+ "\nPostUtils.result=" + sb.toString());
			}
			
			in.close();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Clearing sb makes a failure after the buffer was created return an empty string
			// rather than partial content.
			sb = null;
		} catch(RuntimeException e){
			e.printStackTrace();
			sb = null;
		} finally {
			conn.disconnect();
		}
		// 出错时返回空串
		return sb != null ? sb.toString() : "";
	}

}
