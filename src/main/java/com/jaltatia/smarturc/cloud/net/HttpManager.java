/*
 * Performs a blocking HTTP POST of a JSON body and returns the response text. Network, encoding
 * and parse failures become a TPException with code -99999 and a message for the user. Each call
 * builds a new HttpClient whose HTTPS connections trust the certificates in the bundled BKS store
 * and check host names strictly. A 200 response is accepted only if it parses as a JSON object;
 * the parsed object is thrown away and the raw text is returned.
 */
package com.jaltatia.smarturc.cloud.net;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.config.MainApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    public static String post(String url, String param) throws TPException {
        String jsonResult = "";
        try {
            HttpPost request = new HttpPost(url);
            request.setHeader("Content-Type", "application/json; charset=UTF-8"); // 声明请求为json
            // 设置请求时长
            HttpParams httpParams = new BasicHttpParams();  
            // Both limits are in milliseconds: 6 s to connect and 6 s of socket inactivity while
            // reading.
            int timeoutConnection = 6000;  
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 6000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
            request.setParams(httpParams);
            
            // 不记录查询参数中的token
            Log.d("HttpManager", "url: " + url.split("\\?")[0]);
            // With a null param the POST is sent with no body.
            if (param != null) {
                StringEntity entity = new StringEntity(param, "UTF-8");
                entity.setContentType("application/json; charset=UTF-8"); // 声明发送实体为json格式
                request.setEntity(entity); // 关键点 用于实体设置请求json格式 是body json 还是键值对
            }
            
            HttpClient client = createHttpClient();
            HttpResponse httpResponse = client.execute(request);
             
            // 如果服务器成功地返回响应
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The reply is parsed once only to reject a non-JSON body, which surfaces as a
                // JSONException.
                jsonResult = EntityUtils.toString(httpResponse.getEntity());
                // 校验返回内容是否为合法json
                JSONObject jsonResultObject = new JSONObject(jsonResult);

            } else {
                // Any status other than 200, such as 404 or 500, gets this same generic failure,
                // and the status code is not passed on.
                throw new TPException(-99999, "网络连接失败");
            }
        } catch (SocketTimeoutException e) {  
            // SocketTimeoutException and UnsupportedEncodingException are subclasses of
            // IOException, so their catch blocks must stay ahead of the IOException one or the
            // code will not compile.
            Log.v(HttpManager.class.getName(), "SocketTimeoutException");  
            throw new TPException(-99999, "连接超时，请重试");  
        } catch (UnsupportedEncodingException e) {  
            Log.v(HttpManager.class.getName(), "UnsupportedEncodingException");  
            throw new TPException(-99999, "参数编码转化出错");  
        } catch (JsonParseException e) {  
            Log.v(HttpManager.class.getName(), "ParseException");  
            throw new TPException(-99999, "返回信息转换出错");  
        } catch (IOException e) {
            e.printStackTrace();
            Log.v(HttpManager.class.getName(), "IOException");
            throw new TPException(-99999, "获取返回信息失败");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new TPException(-99999, "获取返回信息不是合法内容");
        }

        return jsonResult;  
    }

    private static HttpClient createHttpClient() throws TPException {
        try {
            // BKS is the Bouncy Castle keystore format that Android supports.
            KeyStore localTrustStore  = KeyStore.getInstance("BKS");
            //加载密钥文件同时需要密码
			InputStream in = MainApplication.getAppContext().getResources().openRawResource(R.raw.tclient);
            localTrustStore.load(in,"KEYSTORE_PASSWORD".toCharArray());
            // The keystore is used as the trust store, so a server certificate must chain to an
            // entry in it.
            SSLSocketFactory socketFactory = new SSLSocketFactory(localTrustStore);
            socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            
            HttpClient localClient = new DefaultHttpClient();
        	SchemeRegistry registry = new SchemeRegistry();
        	registry.register(new Scheme("https", socketFactory, 443));
        	registry.register(new Scheme("http", socketFactory, 80));
        	// The first client only supplies default params; the client that is returned uses the
        	// single-connection manager with this registry.
        	SingleClientConnManager manager = new SingleClientConnManager(localClient.getParams(),registry);   
        	localClient = new DefaultHttpClient(manager,localClient.getParams()); 
            X509HostnameVerifier defaultVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
            // Sets the process-wide default verifier for every HttpsURLConnection, not just for
            // this client.
            HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
            return localClient;
        } catch(Exception e) {
            e.printStackTrace();
            throw new TPException(
                    "HttpClient", "ERROR_INVALID_HTTPCLIENT", -1, "网络请求失败");
        }
    }
}
