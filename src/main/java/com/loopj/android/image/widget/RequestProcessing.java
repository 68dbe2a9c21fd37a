/*
 * Builds HttpURLConnection objects, direct or through a fixed proxy, and runs GET and POST
 * requests that return the response body as a string. getHttpURLConnection sets method, timeouts
 * and headers; the request methods store the connection in the shared urlConnection field, read
 * the whole body into memory, then disconnect and clear the field in finally, so cancel and Finish
 * act on whichever request currently holds it. getInstance returns a new object on each call, so
 * that field belongs to one caller.
 */
package com.loopj.android.image.widget;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RequestProcessing {
	private boolean isProxy = false;// 是否使用代理

	/**
	 * Connection of the request in progress; set by the request methods and cleared by their
	 * finally blocks and by cancel.
	 */
	private HttpURLConnection urlConnection = null;

	public static final String DEFAULT_PROXY = "http://10.0.0.172";
	public static final String DEFAULT_PROXYPORT = "80";


	public final static int ERR_NONE 			= 200;				//success
	public final static int ERR_CONNECT_TIMEOUT = 901;			// 连接超时
	public final static int ERR_BIG_REQUEST 	= 413;			//请求的实体太大
	public final static int ERR_INVALID_REQUEST = 400;			// invalid request
	public final static int ERR_VALIDATE_ERROR 	= 401;			//密码错误
	public final static int ERR_REJECT 			= 403;			// reject
	public final static int ERR_SERVER			= 500;			// 服务器报错
	public final static int ERR_SERVER_NOT_AVAILABLE = 503;		// 服务无效
	public final static int ERR_OTHERS 			= 999;			// 做为other处理
	public final static int ERR_INVALID_PASSWORD 	= 422;
	public final static int ERR_NOLOGIN 			= 423;

	public boolean isProxy(){
		return isProxy;
	}
	
	public void setProxy(boolean isProxy){
		this.isProxy = isProxy;
	}
	
	public static RequestProcessing getInstance(){
		return new RequestProcessing();
	}

	private RequestProcessing(){		
	}	

	/**
	 * Not synchronized, so it can run while another thread is inside a synchronized request method
	 * and disconnect that request's connection.
	 */
	public void cancel() {
	    if (urlConnection != null) {
	    	if(urlConnection != null){
	    		urlConnection.disconnect();
	    		urlConnection = null;
	    	}
	    }
	}
	
	
	/**
	 * Unlike cancel, leaves the field set after disconnecting.
	 */
	public void Finish()
	{
		if (urlConnection != null)
		{
			urlConnection.disconnect();
		}
			
	}


	public synchronized HttpURLConnection getHttpURLConnection(String urlString,String reqType,String contentType,String contentLength)
	throws Exception {
		HttpURLConnection c = null;
		if(isProxy){
			String urlRelay01 =  DEFAULT_PROXY +":";
			String urlRelay02 =  urlRelay01 +  DEFAULT_PROXYPORT;
			int iend = urlString.indexOf("/", urlString.indexOf( "http://" ) + "http://".length() + 1);	
			if(iend == -1)
				iend = urlString.length();
			String tmp01 = urlString.substring(iend, urlString.length() );
			String urlRelay = urlRelay02 + tmp01;
			String urlProperty = urlString.substring(urlString.indexOf( "http://" ) + "http://".length() ,
					iend );
			URL constURL = new URL(urlRelay);
			c = (HttpURLConnection)constURL.openConnection();
			c.setDoInput(true);
			// Output is enabled only for post, in any letter case, which postdata needs before
			// writing its body.
			if(reqType.toLowerCase().equals("post"))
				c.setDoOutput(true);
			// Callers replace the 15-second connect timeout with 20 seconds; the 30-second read
			// timeout stays.
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			c.setRequestMethod(reqType);
			c.setRequestProperty("Content-Type", contentType );
			// An empty length string means no Content-Length header; postdata passes the UTF-8
			// byte count.
			if(contentLength.length()!=0)
				c.setRequestProperty("Content-Length", contentLength );
			c.setRequestProperty("X-Online-Host", urlProperty);				
		}
		else{
			// A url that cannot be parsed or opened is swallowed here, so null is returned and the
			// caller's next call on it throws, which each caller here catches as a failure.
			try{
				URL constURL = new URL(urlString);
				c = (HttpURLConnection)constURL.openConnection();
				c.setDoInput(true);
				if(reqType.toLowerCase().equals("post"))
					c.setDoOutput(true);
				c.setConnectTimeout(15000);
				c.setReadTimeout(30000);
				c.setRequestMethod(reqType);		
				c.setRequestProperty("Content-Type", contentType );
		    	if(contentLength.length()!=0) 
		    	c.setRequestProperty("Content-Length", contentLength );
			}catch(MalformedURLException e){
			}catch(IOException e2){
			};
		}
		return c;
	}

	/**
	 * Returns the body decoded as GBK, or null for a non-200 status, an empty body or any
	 * exception; requesturl does the same with UTF-8.
	 */
	public synchronized String requesturlGBK(String urlString) {
		String ret = null;
		try {
			urlConnection = getHttpURLConnection(urlString,"GET", "application/json","");
			urlConnection.setConnectTimeout(20000);
			urlConnection.connect();
			if(urlConnection.getResponseCode() == 200) {
				InputStream in = urlConnection.getInputStream();		
				//读取信息
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
	            int rc = 0;
	            while( (rc = in.read(buff, 0, 1024)) != -1)
	            {
	                baos.write(buff,0,rc);
	            }
	            byte[] content = baos.toByteArray();		            
				if (content.length > 0)
				{				
					ret = new String(content,"gbk");
				}
				in.close();	
				baos.close();
			}
		} catch (final IOException e) {
		}
		catch (Exception e)
		{
		}
	    finally {
	    	// Disconnects and clears the shared field on every path, failures included.
	    	if(urlConnection != null){
	    		urlConnection.disconnect();
	    		urlConnection = null;
	    	}
	    }
	    return ret;
	}
	
	public synchronized String requesturl(String urlString) {
		String ret = null;
		try {
			urlConnection = getHttpURLConnection(urlString,"GET", "application/json","");
			urlConnection.setConnectTimeout(20000);
			urlConnection.connect();
			if(urlConnection.getResponseCode() == 200) {
				InputStream in = urlConnection.getInputStream();		
				//读取信息
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
	            int rc = 0;
	            while( (rc = in.read(buff, 0, 1024)) != -1)
	            {
	                baos.write(buff,0,rc);
	            }
	            byte[] content = baos.toByteArray();		            
				if (content.length > 0)
				{				
					ret = new String(content,"UTF-8");
				}
				in.close();	
				baos.close();
			}
		} catch (final IOException e) {
		}
		catch (Exception e)
		{
		}
	    finally {
	    	if(urlConnection != null){
	    		urlConnection.disconnect();
	    		urlConnection = null;
	    	}
	    }
	    return ret;
	}
	
	/**
	 * The url is requested twice: here for the body and in getXMLEnconding for its first line.
	 * That call uses and disconnects its own connection; the finally below disconnects this one. A
	 * null encoding falls back to UTF-8.
	 */
	public String requesturlInputStream(String urlString){
		Log.i("RSS", "url:"+urlString);
		try {
			urlConnection = getHttpURLConnection(urlString, "GET", "application/json", "");
			urlConnection.setConnectTimeout(20000);
			urlConnection.connect();
			if(urlConnection.getResponseCode() == 200){
				InputStream in = urlConnection.getInputStream();
				//按xml声明的编码读取
				String encoding = getXMLEnconding(urlString);
				if (encoding == null)
					encoding = "UTF-8";
				Log.i("RSS", "encoding"+encoding);
				byte[] bs = new byte[1024];
				int len;
				ByteArrayOutputStream baOutputStream = new ByteArrayOutputStream();
				while ((len = in.read(bs)) != -1) {
					baOutputStream.write(bs, 0, len);
				}
				bs = baOutputStream.toByteArray();
				baOutputStream.close();
				// An encoding name the platform does not know throws UnsupportedEncodingException,
				// an IOException, so the method returns null.
				StringBuffer sb = new StringBuffer(new String(bs, encoding));
				String result = sb.toString();
				in.close();
				return result;
			}
		} catch (final IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(urlConnection != null){
				urlConnection.disconnect();
				urlConnection = null;
			}
		}
		return null;
	}
	//获取xml文件编码
	public String getXMLEnconding(String url) {
		HttpURLConnection conn = null;
		try {
			conn = getHttpURLConnection(url, "GET", "application/json", "");
			conn.setConnectTimeout(20000);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				String string = reader.readLine();
				// Takes the fourth piece of the first line split on quotes, after single quotes
				// become double ones: for <?xml version="1.0" encoding="UTF-8"?> the pieces are
				// <?xml version=, 1.0, encoding=, UTF-8 and ?>, so index 3 is UTF-8. A shorter
				// line or an empty response throws, and the catch leads to a null result.
				String encoding[] = string.replace("'","\"").split("\"");

				reader.close();
				in.close();
				return encoding[3];
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return null;
	}

	/**
	 * Returns null for null or whitespace-only input; otherwise the bytes use the platform default
	 * charset.
	 */
	public static InputStream getStringStream(String sInputString) {
		if (sInputString != null && !sInputString.trim().equals("")) {
			return new ByteArrayInputStream(
					sInputString.getBytes());
		}
		return null;
	}	
    /**
     * Returns null when aData is null or the request throws, an empty string for a non-200 status
     * or an empty body, and the UTF-8 decoded body otherwise.
     */
    public String postdata(String urlString,String aData)
    {
    	    	    	
    	Log.i("urlString", "post:"+aData);
    	String result = "";
	    if (aData != null)
	    {
	    	try{
	    		// The byte count, not the character count, becomes Content-Length: one common
	    		// Chinese character is three UTF-8 bytes, giving a length of 3.
	    		byte[] sendcontent  = aData.getBytes("UTF-8");
	    		
	    		urlConnection = getHttpURLConnection(urlString,"POST", "application/json",
	    				Integer.toString(sendcontent.length));
	    		urlConnection.setConnectTimeout(20000);
	    		// Getting the output stream opens the connection, so no explicit connect is needed
	    		// before writing.
	    		DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
				wr.write(sendcontent);
				wr.flush();
				wr.close();
			
				if(urlConnection.getResponseCode() == 200) {
					InputStream in = urlConnection.getInputStream();		
					//读取信息
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
		            int rc = 0;
		            while( (rc = in.read(buff, 0, 1024)) != -1)
		            {
		                baos.write(buff,0,rc);
		            }
		            byte[] receivedcontent = baos.toByteArray();		            
					if (receivedcontent.length > 0)
					{				
						result = new String(receivedcontent,"UTF-8");
					}
					in.close();			
					baos.close();
				}
	    	} catch (final IOException e) {
	    		e.printStackTrace();
				result = null;
			}
	    	catch (Exception e) {
			    result = null;
			}
	    	finally {
	    		if(urlConnection != null){
	    			urlConnection.disconnect();
	    			urlConnection = null;
	    		}
	    	}
	    }
	    else
	    {
	    	result = null;
	    	// Even with no data, a connection left in the shared field is disconnected and
	    	// cleared.
	    	if(urlConnection != null){
	    		urlConnection.disconnect();
	    		urlConnection = null;
	    	}
	    }
	    
	    return result;
    }

}
