/*
 * Performs blocking HTTP GET requests with a 6-second connect timeout and a 10-second read
 * timeout, and reads the whole body into memory. fetchString decodes the body with the caller's
 * charset and fetchBytes returns the raw bytes; both hand the stream to readStream, which closes
 * it. Because these calls block and may throw, they belong off the Android main thread.
 */
package com.obvatro.earlybirdieltslistening.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
     public static String fetchString(String urlString, String charset) throws Exception{
	    //创建一个URL对象
	    URL url = new URL(urlString);
	    //创建一个HTTP连接
	    HttpURLConnection urlConn =(HttpURLConnection)url.openConnection();
	    // 指定请求方式为Get
	    urlConn.setRequestMethod("GET");
	    //设置连接超时的时间
	    urlConn.setConnectTimeout(6 * 1000);
	    urlConn.setReadTimeout(10 * 1000);
	    //获得服务端的响应码
	    int respCode =urlConn.getResponseCode();
	    //判断请求是否成功
	    System.out.println(respCode);
	    String html = null;
	    // Any status other than 200, such as 204 or 404, yields null rather than an exception.
	    if(respCode == 200){
	     //获得输入流
	     InputStream is =urlConn.getInputStream();
	     byte[] data =readStream(is);
	     //把字节数组转换为字符串
	     html =new String(data, charset);
	    }
		return html;
	}
	
     public static byte[] fetchBytes(String path) throws Exception{
         URL url = new URL(path);
         HttpURLConnection conn = (HttpURLConnection)url.openConnection();
         conn.setRequestMethod("GET");
         //设置连接超时为6秒
         conn.setConnectTimeout(6 * 1000);
         conn.setReadTimeout(10 * 1000);
         int code = conn.getResponseCode();
         if(code == 200){
          InputStream is = conn.getInputStream();
          // 把流中的数据转换成byte 数组
          return readStream(is); 
         }
         // A non-200 response returns null; network failures and timeouts surface as exceptions
         // instead.
         return null;
     }
	
	/**
     * 从输入流中读取数据
     */
   public static byte[] readStream(InputStream inputStream) throws Exception{
        // Copies in 1024-byte chunks until read returns -1; the finally block closes both streams
        // even when a read throws, so the caller's stream is closed on return.
        byte[] buffer =new byte[1024];
        int len =-1;
        ByteArrayOutputStream bos =new ByteArrayOutputStream();
        try {
        while((len = inputStream.read(buffer)) !=-1){
         bos.write(buffer, 0, len);
        }
        } finally {
        bos.close();
        inputStream.close();
        }
        return bos.toByteArray();
   }
}
