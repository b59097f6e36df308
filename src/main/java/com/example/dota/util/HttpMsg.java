/*
 * Performs blocking HTTP GET and POST calls with the Apache client and packs the outcome into an
 * ActionEvent. On success it holds type 0 with the response body as parameter; on failure, type 1
 * with the exception message. Each call builds its own DefaultHttpClient and shuts its connection
 * manager down before returning.
 */
package com.example.dota.util;

import com.example.dota.qlib.event.ActionEvent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

//http协议的消息发送
public class HttpMsg {
	private static final int REQUEST_TIMEOUT = 10 * 1000;// 设置请求超时10秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟

	/**
	 * http get请求
	 * 返回ActionEvent值
	 */
	public static ActionEvent httpGetMsg(String urls, String action) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		ActionEvent ae = new ActionEvent(action);
		try {
			// 设置连接超时和 Socket 超时
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, Integer.valueOf(REQUEST_TIMEOUT));
			httpclient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, Integer.valueOf(SO_TIMEOUT));
			HttpGet get = new HttpGet(urls);

			System.out.println("url=================" + urls);
			HttpResponse r = httpclient.execute(get);

			// The status code is not read here, so any response body, even one from an error
			// status, comes back with type 0.
			InputStream is = r.getEntity().getContent();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4 * 1024];
			int k = 0;
			// Copies the body in 4 KB chunks until read returns -1 at end of stream.
			while ((k = is.read(buf)) > 0) {
				bos.write(buf, 0, k);
			}
			buf = bos.toByteArray();
			String result = new String(buf, "UTF8");
			System.out.println("result==============" + result);
			ae.parameter = result;
			ae.type = 0;
			is.close();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// getMessage can be null, so parameter may be null on failure.
			ae.parameter = e.getMessage();
			ae.type = 1;

		}
		// Runs on both the success and failure paths, so the client's connections are released.
		httpclient.getConnectionManager().shutdown();
		return ae;
	}

	/**
	 * http Post请求
	 * 返回ActionEvent值
	 */
	public static ActionEvent httpPostMsg(String url, List<NameValuePair> nameValuePairs,
			String action) {
		// 创建httpClient
		ActionEvent ae = new ActionEvent(action);
		DefaultHttpClient httpclient = null;
		try {
			// The client is created inside the try, hence the null check before shutdown.
			httpclient = new DefaultHttpClient();
			@SuppressWarnings("deprecation")
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);
			// BasicResponseHandler returns the body as a string and throws for any status of 300
			// or above, so those responses land in the catch with type 1.
			String response = httpclient.execute(httpPost, responseHandler);
			ae.parameter = response;
			ae.type = 0;
		} catch (Exception e) {
			e.printStackTrace();
			ae.parameter = e.getMessage();
			ae.type = 1;
		}
		if (httpclient != null)
			httpclient.getConnectionManager().shutdown();
		return ae;
	}
	
}
