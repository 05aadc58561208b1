/*
 * Wraps each endpoint of the visit backend as a blocking static call that returns a parsed pojo,
 * or null. Every public method takes the same path: it checks the network with LX100Utils, builds
 * a JSON body (by hand or with Gson), encrypts it with Des3Util.encode, and sends it to URL_PIONT
 * plus an action name through httpPost as the single form field requestParams. It then decrypts
 * the reply with Des3Util.decode and maps it with Gson. The only shared state is URL_PIONT, read
 * once when the class loads. Callers must null-check every result, because null covers no network,
 * a non-200 status, an empty body and any request exception.
 */
package com.lx100.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lx100.pojo.BaseInfo;
import com.lx100.pojo.ChannelLoginInfo;
import com.lx100.pojo.QdChannelAttrList;
import com.lx100.pojo.QdChannelContentList;
import com.lx100.pojo.QdChannelInfoList;
import com.lx100.pojo.QdCompetitorsInfoList;
import com.lx100.pojo.QdCompetitorsTypeList;
import com.lx100.pojo.QdObjectAttrList;
import com.lx100.pojo.QdSubmitChannelInfo;
import com.lx100.pojo.QdSubmitCompetitors;
import com.lx100.pojo.QdTaskDetailList;
import com.lx100.pojo.QdTaskList;
import com.lx100.pojo.QdVisitChannelList;
import com.lx100.pojo.VisitCompetitorsResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * <b>铺货拜访服务工具类</b><br/>
 * <br/>
 * 1、所有接口访问方式均为POST请求<br/>
 * 2、请求格式为JSON字符串，并采用Des3Util加密<br/>
 * 3、请求字段requestParams<br/>
 * 4、响应返回JSON字符串被Des3Util加密<br/>
 */
public class VisitChannelWebServiceUtil {

	// 系统属性lx100.visit.url可指向其他地址（如本机的后台替身），默认为生产地址
	private static String URL_PIONT = System.getProperty("lx100.visit.url", "http://203.0.113.10:26509/gzmobile_cmop_intf/interfaceAction!");
	
	/**
	 * 获取短信验证码
	 * 
	 * @param userPhone
	 *            操作员的电话号码。
	 * @return
	 *         json格式对象：BaseInfo，网络不可用或无响应时为null
	 */
	public static BaseInfo getSMSPwd(final Context context,String userPhone){
		// Starts as null and is returned unchanged on every early exit, so a null result means the
		// call never produced a response to parse.
		BaseInfo info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}
		
		// The JSON is assembled by concatenation, with userPhone placed between quotes as-is. For
		// example, 13800000000 gives {"opPhone": "13800000000"}.
		String requestParams = "{\"opPhone\": \""+userPhone+"\"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server reads one form field named requestParams holding the encrypted text, not the
		// raw JSON. UrlEncodedFormEntity in httpPost then URL-encodes that ciphertext for
		// transport.
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		
		// The action name is appended directly to URL_PIONT, which ends in "!", so the request
		// goes to ...interfaceAction!sendSmsVerifyCode.action.
		String resultString = httpPost(URL_PIONT+"sendSmsVerifyCode.action", params);
		if (resultString!=null) {
			Gson gson = new Gson();
			// The reply is encrypted on the wire, so it must be decoded before Gson can parse it.
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, BaseInfo.class);
		}
		
		return info;
	}
	
	/**
	 * 登录请求
	 * 
	 * @param userPhone 操作员电话号码
	 * @param verifyCode 获得到的验证码
	 * @return
	 *         封装json数据的响应报文 ChannelLoginInfo
	 */
	public static ChannelLoginInfo appLogin(final Context context, String userPhone , String verifyCode){
		ChannelLoginInfo info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// appName is fixed to "android". verifyCode is the code the user received after getSMSPwd,
		// and both values are quoted as strings.
		String requestParams = "{\"opPhone\": \""+userPhone+"\",\"verifyCode\":\""+verifyCode+"\",\"appName\":\"android\"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"appLogin.action", params);
		if (resultString!=null) {
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, ChannelLoginInfo.class);
		}

		return info;
	}
	
	/**
	 * 执行签到、签退
	 * @param channelId 营业厅ID
	 * @param channelName 营业厅名称
	 * @param taskDetailId 任务详情ID
	 * @param signType 签到类型
	 * @param opPhone 操作员
	 * @param longitude 签到地点的经度
	 * @param latitude 签到地点的纬度
	 * @param mac 操作员的手机识别号
	 * @return
	 *         json格式对象：BaseInfo
	 */
	public static BaseInfo visitSign(final Context context,String channelId,String channelName,Long taskDetailId,int signType,String opPhone, String longitude,String latitude,String mac){
		BaseInfo info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}
		
		// channelName goes through Gson.toJson, which adds the surrounding quotes and escapes
		// characters such as quotes or backslashes, so the template leaves no quotes around it.
		// taskDetailId is concatenated inside quotes, so 42 arrives as "taskDetailId":"42".
		// signType is sent as a bare number.
		String requestParams = "{\"channelId\": \""+channelId+"\",\"channelName\": "+new Gson().toJson(channelName)
				+",\"taskDetailId\":\""+taskDetailId+"\",\"signType\":"+signType+",\"opPhone\":\""+opPhone
				+"\",\"longitude\":\""+longitude
				+"\",\"latitude\":\""+latitude+"\",\"mac\":\""+mac+"\"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"visitSign.action", params);
		// The null check is inverted into an early return, but the outcome matches the other
		// methods: a null reply gives a null result.
		if (resultString==null) {
			return info;
		}
		Gson gson = new Gson();
		resultString = Des3Util.decode(resultString);
		info = gson.fromJson(resultString, BaseInfo.class);
		return info;
	}
	
	/**
	 * 我负责的营业厅列表
	 * @param opPhone 操作员登陆电话
	 * @param roleLevel 操作员级别
	 * @param start 起始数
	 * @return
	 *         QdChannelInfoList 营业厅列表
	 */
	public static QdChannelInfoList channelList(final Context context,String opPhone,int roleLevel,int start){

		QdChannelInfoList info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// roleLevel and start are sent as bare JSON numbers, and start is the starting offset for
		// the list. For example, opPhone p, roleLevel 1 and start 0 give {"opPhone":
		// "p","roleLevel":1,"start":0}.
		String requestParams = "{\"opPhone\": \""+opPhone+"\",\"roleLevel\":"+roleLevel+",\"start\":"+start+"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		// Empty or failed responses come back as null from httpPost and skip decoding entirely.
		String resultString = httpPost(URL_PIONT+"channelList.action", params);
		
		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdChannelInfoList.class);
		}
		
		return info;
	}
	
	/**
	 * 
	 * 获取营业厅信息
	 * 
	 * @param channelId
	 *             营业厅的ID
	 * @return
	 *         QdChannelContentList
	 */
	public static QdChannelContentList channelContent(final Context context,String channelId){

		QdChannelContentList info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// channelId is a String and is quoted, unlike the numeric ids in channelAttr or
		// taskDetail, which go in bare.
		String requestParams = "{\"channelId\":\""+channelId+"\"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"channelContent.action", params);

		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdChannelContentList.class);
		}
		
		return info;
	}
	
	/**
	 * 通过营业厅内容ID 来获得营业厅属性
	 * @param channelContentId 营业厅内容ID
	 * @return
	 *         QdChannelAttrList
	 */
	public static QdChannelAttrList channelAttr(final Context context,int channelContentId){
		QdChannelAttrList info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// channelContentId is an int, so it is written unquoted, e.g. 7 gives
		// {"channelContentId":7}.
		String requestParams = "{\"channelContentId\":"+channelContentId+"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"channelAttr.action", params);
		
		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdChannelAttrList.class);
		}
		
		return info;
	}
	
	/**
	 * 我的铺货任务
	 * @param opPhone 操作员登陆电话
	 * @param roleLevel 操作员级别
	 * @param start 起始数
	 * @return
	 *         封装json数据的响应报文 QdTaskList
	 */
	public static QdTaskList myTask(final Context context,String opPhone,int roleLevel,int start){
		QdTaskList info = null;
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// The body has the same shape as in channelList, so the server tells the two requests
		// apart only by the action name myTask.action.
		String requestParams = "{\"opPhone\": \""+opPhone+"\",\"roleLevel\":"+roleLevel+",\"start\":"+start+"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"myTask.action", params);
		
		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdTaskList.class);
		}
		
		return info;
	}
	
	/**
	 * 我的铺货任务详细
	 * @param taskId
	 *            任务ID
	 * @return
	 *         封装json数据的响应报文 QdTaskDetailList
	 */
	public static QdTaskDetailList taskDetail(final Context context,int taskId){
		QdTaskDetailList info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// taskId is an int, written without quotes, so the server receives a JSON number.
		String requestParams = "{\"taskId\":"+taskId+"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"taskDetail.action", params);
		
		if(resultString!=null){
			Gson gson = new Gson();
			
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdTaskDetailList.class);
		}
		
		return info;
	}
	
	/**
	 * 获得竞争品牌拜访信息
	 * @param competitorsId 竞争品牌ID
	 * @return
	 *         VisitCompetitorsResult
	 */
	public static VisitCompetitorsResult visitCompetitors(final Context context,long competitorsId){
		VisitCompetitorsResult info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// Concatenating a long yields its plain decimal digits, with no quotes and no L suffix.
		String requestParams = "{\"competitorsId\":"+competitorsId+"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"visitCompetitors.action", params);
		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, VisitCompetitorsResult.class);
		}
		
		return info;
	}
	
	/**
	 * 获得营业厅配置
	 * @param visitObjectId
	 *            拜访对象ID
	 * @return
	 *         QdVisitChannelList 营业厅配置结果
	 */
	public static QdVisitChannelList visitChannel(final Context context,long visitObjectId){
		
		QdVisitChannelList info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// visitObjectId is sent as a bare number and the reply is parsed as QdVisitChannelList.
		String requestParams = "{\"visitObjectId\":"+visitObjectId+"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"visitChannel.action", params);
		
		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdVisitChannelList.class);
		}
		
		return info;
	}
	
	/**
	 * 获得营业厅内容的对象属性
	 * @param channelContentId 营业厅内容ID
	 * @return
	 *         QdObjectAttrList
	 */
	public static QdObjectAttrList visitChannelContent(final Context context,int channelContentId){
		QdObjectAttrList info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// The request body matches channelAttr's exactly. Only the action,
		// visitChannelContent.action, and the result type, QdObjectAttrList, differ.
		String requestParams = "{\"channelContentId\":"+channelContentId+"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"visitChannelContent.action", params);
		
		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdObjectAttrList.class);
		}
		
		return info;
	}
	
	/**
	 * 竞争品牌提交
	 * @param comp
	 *            提交内容，以JSON形式发送
	 * @return
	 *         封装json数据的响应报文 BaseInfo
	 */
	public static BaseInfo submitCompetitors(final Context context,QdSubmitCompetitors comp){
		BaseInfo info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}
		
		// One Gson instance serializes comp here and later parses the reply. With Gson's default
		// settings, null fields of comp are left out of the JSON.
		Gson gson = new Gson();
		String requestParams = gson.toJson(comp);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		
		String resultString = httpPost(URL_PIONT+"submitCompetitors.action", params);
		if (resultString!=null) {
			
			// The reply is decrypted before parsing, the same as every other endpoint.
			resultString = Des3Util.decode(resultString);

			info = gson.fromJson(resultString, BaseInfo.class);
		}
		
		return info;
	}
	
	
	/**
	 * 铺货提交
	 * @param s
	 *            提交内容，以JSON形式发送
	 * @return
	 *         封装json数据的响应报文 BaseInfo
	 */
	public static BaseInfo submitChannelInfo(final Context context,QdSubmitChannelInfo s){
		BaseInfo info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}
		
		Gson gson = new Gson();
		// The whole QdSubmitChannelInfo object is serialized field by field, so the field names of
		// that pojo become the JSON keys the server receives.
		String requestParams = gson.toJson(s);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		
		// The endpoint is submitChannelInfo.action and the reply is a plain BaseInfo status
		// object.
		String resultString = httpPost(URL_PIONT+"submitChannelInfo.action", params);
		
		if(resultString!=null){
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, BaseInfo.class);
		}
		
		return info;
	}
	
	/**
	 * 竞争品牌类型
	 * @return
	 *         QdCompetitorsTypeList
	 */
	public static QdCompetitorsTypeList competitorType(final Context context){
		QdCompetitorsTypeList info = null;
		
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}

		// The endpoint takes no arguments, but the request still has to carry an encrypted JSON
		// body, so an empty object is encoded and sent.
		String requestParams = "{}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams",Des3Util.encode(requestParams));
		params.add(p);
		String resultString = httpPost(URL_PIONT+"competitorType.action", params);
		
		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdCompetitorsTypeList.class);
		}
		
		return info;
	}
	
	/**
	 * 查询竞争品牌信息
	 * @param opPhone 操作员登陆电话
	 * @param roleLevel 操作员级别
	 * @param competitorsType 竞争品牌类型
	 * @param start 起始数
	 * @return
	 *         QdCompetitorsInfoList
	 */
	public static QdCompetitorsInfoList competitorsInfo(final Context context,String opPhone,int roleLevel,int competitorsType,int start){
		QdCompetitorsInfoList info = null;
		//判断网络状
		if (LX100Utils.isNetworkAvailable(context) == false) {
			return info;
		}
		
		// All four values come from the caller. opPhone is quoted, while roleLevel,
		// competitorsType and start are bare numbers, e.g.
		// {"opPhone":"p","roleLevel":1,"competitorsType":2,"start":0}.
		String requestParams = "{\"opPhone\":\""+opPhone+"\",\"roleLevel\":"+roleLevel
				+",\"competitorsType\":"+competitorsType+",\"start\":"+start+"}";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair p = new BasicNameValuePair("requestParams", Des3Util.encode(requestParams));
		params.add(p);
		// The reply, once decoded, is parsed into QdCompetitorsInfoList. A null from httpPost
		// leaves info null.
		String resultString = httpPost(URL_PIONT+"competitorsInfo.action", params);
		if(resultString!=null){
			Gson gson = new Gson();
			resultString = Des3Util.decode(resultString);
			info = gson.fromJson(resultString, QdCompetitorsInfoList.class);
		}
		
		return info;
	}
	
	/**
	 * 以POST方式提交表单参数，返回响应的第一行；失败时返回null
	 */
	public static String httpPost(String httpUrl, List<NameValuePair> params) {
		
		// Stays null unless a 200 response with a readable first line arrives. The remaining null
		// cases are a non-200 status, a missing entity, an empty body or any exception.
		String result = null;
		// A missing URL or parameter list returns null right away, without building a request.
		if ((httpUrl == null) || (params == null)) {
			return null;
		}

		// 创建HttpPost对象
		HttpPost httpRequest = new HttpPost(httpUrl);
		// Every step below can throw (encoding, connection, I/O). Any exception leaves result at
		// whatever it held when thrown, normally null.
		try {
			// 设置字符集
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			// 请求HttpRequest
			httpRequest.setEntity(httpentity);

			// 取得默认的HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			// 取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// HttpStatus.SC_OK表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得返回的字符串
				HttpEntity entity = httpResponse.getEntity();
				// A 200 response with no entity leaves result null.
				if (entity != null) {
					InputStream inputStream = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream, "UTF-8"));
					// Only the first line of the body is read, so the reply is expected to be a
					// single line of encrypted text. Anything after the first line break is
					// dropped, and an empty body makes readLine return null.
					result = reader.readLine();
					// Closing the reader also closes the entity's input stream.
					reader.close();
				}
			}
			// Releases the client's connections, because the client is not kept beyond this call.
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
		}
		

		// Callers decode this string with Des3Util, and each of them checks it for null first.
		return result;
	}
}
