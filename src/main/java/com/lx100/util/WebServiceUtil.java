/*
 * Wraps the app's remote calls in static methods that each check connectivity with
 * LX100Utils.isNetworkAvailable, pass every string argument through Des3Util.encode, send the
 * request, then run the reply through Des3Util.decode and usually Gson. SOAP calls go through
 * common, which builds a SOAP 1.1 envelope from a parameter map and returns the response body,
 * whose first property carries the encoded reply. Form-post calls go through httpPost, which
 * returns the first line of the response body or one of its own status strings ("404", "505",
 * "808"), and callers skip those strings before decoding. Calls share no state except the fixed
 * timeout, and each call creates its own Gson and client objects. Failures come back as null, or
 * in a few methods as a fixed default value, rather than as exceptions.
 */
package com.lx100.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx100.pojo.BareCheckIMEI;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.ContractInfo;
import com.lx100.pojo.FriendBusiInfo;
import com.lx100.pojo.HightSchoolActivityBusi;
import com.lx100.pojo.HightSchoolBusiType;
import com.lx100.pojo.LoginInfo;
import com.lx100.pojo.MobileInfo;
import com.lx100.pojo.MobileSellInfoResp;
import com.lx100.pojo.OpBankInfo;
import com.lx100.pojo.OpInfo;
import com.lx100.pojo.OrderResult;
import com.lx100.pojo.PhoneHotBusiInfo;
import com.lx100.pojo.RecommendRecords;
import com.lx100.pojo.ResoultAwordShell;
import com.lx100.pojo.ReturnUserMainOffer;
import com.lx100.pojo.RewardFeeForSchool;
import com.lx100.pojo.SuggestInfo;
import com.lx100.pojo.VersionInfoResp;
import com.lx100.pojo.VersionTagObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtil {
	/**
	 * Timeout for every call made through common: 60 * 1000 = 60,000, passed to HttpTransportSE,
	 * which reads it as milliseconds.
	 */
	private static int timeout = 60 * 1000;

	/**
	 * Sends the three version strings to queryVersionInfo on the phoneintf endpoint and parses the
	 * decoded reply as one VersionInfoResp. Returns null without sending anything when there is no
	 * network. It also returns null when any step throws, since the catch only prints and leaves
	 * vir unset.
	 */
	public static VersionInfoResp queryVersionInfo(Context context,String clientVersion,String dataVersion,String appName){
		VersionInfoResp vir = null;
		if(!LX100Utils.isNetworkAvailable(context))return null;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("clientVersion", Des3Util.encode(clientVersion));
		 paramsMap.put("dataVersion", Des3Util.encode(dataVersion));
		 paramsMap.put("appName", Des3Util.encode(appName));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryVersionInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 // Every SOAP method in this class takes property 0 of the body as its whole reply and
			 // uses toString to get its text before decoding.
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 vir = gson.fromJson(Des3Util.decode(strResult), VersionInfoResp.class);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 return vir;
	}
	
	/**
	 * Fetches the business list for a version tag. The anonymous TypeToken subclass keeps the
	 * generic List<BusiInfo> type, so Gson builds BusiInfo elements instead of plain maps. Errors
	 * are swallowed silently, so no network and a failed call both give null.
	 */
	public static List<BusiInfo> queryBusiInfo(Context context,String versionTag){
		List<BusiInfo> list = null;
		if(!LX100Utils.isNetworkAvailable(context))return list;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("versionTag", Des3Util.encode(versionTag));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryBusiInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 Type listJson = new TypeToken<List<BusiInfo>>() {}.getType();
			 list = gson.fromJson(Des3Util.decode(strResult), listJson);
		 }catch(Exception e){
		 }
		 return list;
	}
	
	/**
	 * Turns a SuggestInfo built from the three arguments into JSON and sends that JSON, encoded,
	 * as the single suggestInfo parameter of saveSuggestInfo. The decoded reply text is returned
	 * without parsing. Null means no network or a failed call.
	 */
	public static String saveSuggest(Context context,String opPhone,String suggestType,String suggestContent){
		String retFlag = null;
		if(!LX100Utils.isNetworkAvailable(context))return retFlag;
		SuggestInfo si = new SuggestInfo();
		si.setOpPhone(opPhone);
		si.setSuggestContent(suggestContent);
		si.setSuggestType(suggestType);
		Gson gson = new Gson();
		String suggestInfoJson = gson.toJson(si);
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("suggestInfo",Des3Util.encode(suggestInfoJson));
		 try{
			 SoapObject detail = WebServiceUtil.common("saveSuggestInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 retFlag = Des3Util.decode(strResult);
		 }catch(Exception e){
		 }
		 return retFlag;
	}
	
	/**
	 * Sends the phone and password to the SOAP method named modifyLogin and parses the decoded
	 * reply as LoginInfo. The two parameters are reassigned to their encoded forms first, so only
	 * encoded values reach the map. Null means no network or a failed call.
	 */
	public static LoginInfo login(Context context,String opPhone,String loginPwd){
		LoginInfo li= null;
		if(!LX100Utils.isNetworkAvailable(context))return li;
		opPhone=Des3Util.encode(opPhone);
		loginPwd=Des3Util.encode(loginPwd);
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("opPhone", opPhone);
		 paramsMap.put("loginPwd", loginPwd);
		 try{
			 SoapObject detail = WebServiceUtil.common("modifyLogin", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 li = gson.fromJson(Des3Util.decode(strResult), LoginInfo.class);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 return li;
	}
	
	
	/**
	 * Queries an OpInfo with the encoded phone and token. It returns null both without network and
	 * on any failure, and logs nothing.
	 */
	public static OpInfo queryUserInfo(Context context,String opPhone,String token){
		OpInfo oi = null;
		if(!LX100Utils.isNetworkAvailable(context))return oi;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("opPhone", Des3Util.encode(opPhone));
		 paramsMap.put("token", Des3Util.encode(token));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryUserInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 oi = gson.fromJson(Des3Util.decode(strResult), OpInfo.class);
		 }catch(Exception e){
		 }
		 return oi;
	}

	
	
	
	/**
	 * Same request shape as queryUserInfo, but it calls queryBankInfo and parses an OpBankInfo.
	 */
	public static OpBankInfo queryBankInfo(Context context,String opPhone,String token){
		OpBankInfo obi = null;
		if(!LX100Utils.isNetworkAvailable(context))return obi;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("opPhone", Des3Util.encode(opPhone));
		 paramsMap.put("token", Des3Util.encode(token));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryBankInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 obi = gson.fromJson(Des3Util.decode(strResult), OpBankInfo.class);
		 }catch(Exception e){
		 }
		 return obi;
	}
	

	/**
	 * Returns the records between startMonth and endMonth as an array. Gson builds the array
	 * straight from RecommendRecords[].class, with no TypeToken needed. Null means no network or a
	 * failed call.
	 */
	public static RecommendRecords[] queryRecommendRecords(Context context,String opPhone,String startMonth,String endMonth,String token){
		RecommendRecords[] rr = null;
		if(!LX100Utils.isNetworkAvailable(context))return rr;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("opPhone", Des3Util.encode(opPhone));
		 paramsMap.put("startMonth", Des3Util.encode(startMonth));
		 paramsMap.put("endMonth", Des3Util.encode(endMonth));
		 paramsMap.put("token", Des3Util.encode(token));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryRecommendRecords", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 rr = gson.fromJson(Des3Util.decode(strResult),RecommendRecords[].class);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 return rr;
	}
	
	
	/**
	 * queryTime is sent under the key versionTag, the same key queryBusiInfo uses, so the server
	 * receives no parameter named queryTime.
	 */
	public static List<PhoneHotBusiInfo> queryBusiHotInfo(Context context,String queryTime){
		List<PhoneHotBusiInfo> list = null;
		if(!LX100Utils.isNetworkAvailable(context))return list;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("versionTag", Des3Util.encode(queryTime));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryBusiHotInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 Type listJson = new TypeToken<List<PhoneHotBusiInfo>>() {}.getType();
			 list = gson.fromJson(Des3Util.decode(strResult), listJson);
		 }catch(Exception e){
		 }
		 return list;
	}
	
	
	/**
	 * Queries sell records on the qdnTerminal endpoint. The start and end times travel as
	 * startMonth and endMonth. startNum goes into the map as an Integer without encoding, unlike
	 * every other value here, so it is serialized as a number rather than an encoded string.
	 * Failures print only the exception text and return null.
	 */
	public static MobileSellInfoResp queryMobileSellRecord(Context context,String opPhone,String queryStartTime,String queryEndTime,int startNum,String token){
		MobileSellInfoResp mrp = null;
		if(!LX100Utils.isNetworkAvailable(context))return mrp;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("opPhone", Des3Util.encode(opPhone));
		 paramsMap.put("startMonth", Des3Util.encode(queryStartTime));
		 paramsMap.put("endMonth", Des3Util.encode(queryEndTime));
		 paramsMap.put("start", startNum);
		 paramsMap.put("token", Des3Util.encode(token));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryMobileSellRecord", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/qdnTerminal");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 mrp = gson.fromJson(Des3Util.decode(strResult), MobileSellInfoResp.class);
		 }catch(Exception e){
			 System.out.println(e.toString());
		 }
		 return mrp;
	}
	
	
	/**
	 * Lists MobileInfo items from queryMobileInfos, sending only the encoded token.
	 */
	public static List<MobileInfo> findMobileInfos(Context context,String token){
		List<MobileInfo> list = null;
		if(!LX100Utils.isNetworkAvailable(context))return list;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("token", Des3Util.encode(token));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryMobileInfos", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/qdnTerminal");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 Type listJson = new TypeToken<List<MobileInfo>>() {}.getType();
			 list = gson.fromJson(Des3Util.decode(strResult), listJson);
		 }catch(Exception e){
		 }
		 return list;
	}

	
	/**
	 * Submits orders and returns the decoded reply parsed as an int. startNum starts at 1 and
	 * stays 1 when there is no network or when any step fails. For example, a decoded reply "ok"
	 * makes Integer.parseInt throw, the catch runs, and 1 is returned, the same value a reply of
	 * "1" gives.
	 */
	public static int submitCampOrders(Context context,String opPhone,String mobileInfo,String token){
		int startNum = 1;
		if(!LX100Utils.isNetworkAvailable(context))return startNum;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("opPhone", Des3Util.encode(opPhone));
		 paramsMap.put("mobileInfo", Des3Util.encode(mobileInfo));
		 paramsMap.put("token", Des3Util.encode(token));
		 try{
			 SoapObject detail = WebServiceUtil.common("submitCampOrders", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/qdnTerminal");
			 String strResult = detail.getProperty(0).toString();
			 strResult = Des3Util.decode(strResult);
			 startNum =Integer.parseInt(strResult);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 return startNum;
	}
	

	/**
	 * Checks an IMEI on the bareinfo endpoint and parses the reply as a BareCheckIMEI. Null means
	 * no network or a failed call.
	 */
	public static BareCheckIMEI checkIMEI(Context context,String imei,String token){
		BareCheckIMEI bci = null;
		if(!LX100Utils.isNetworkAvailable(context))return bci;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("token", Des3Util.encode(token));
		 paramsMap.put("imei", Des3Util.encode(imei));
		 try{
			 SoapObject detail = WebServiceUtil.common("checkIMEI", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/bareinfo");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 bci = gson.fromJson(Des3Util.decode(strResult), BareCheckIMEI.class);
		 }catch(Exception e){
		 }
		 return bci;
	}
	
	
    /**
     * Saves the IMEI together with the operator and client phones on the same bareinfo endpoint.
     * The reply is parsed into the same BareCheckIMEI type that checkIMEI returns, and failures
     * give null silently.
     */
    public static BareCheckIMEI saveBareInfo(Context context,String imei,String opPhone,String token,String clientPhone){
    	BareCheckIMEI bci = null;
		if(!LX100Utils.isNetworkAvailable(context))return bci;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("token", Des3Util.encode(token));
		 paramsMap.put("imei", Des3Util.encode(imei));
		 paramsMap.put("opPhone", Des3Util.encode(opPhone));
		 paramsMap.put("clientPhone", Des3Util.encode(clientPhone));
		 try{
			 SoapObject detail = WebServiceUtil.common("saveBareInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/bareinfo");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 bci = gson.fromJson(Des3Util.decode(strResult), BareCheckIMEI.class);
		 }catch(Exception e){
		 }
		 return bci;
	}
    
    
	/**
	 * Sends mobileno under the key opPhone to achieveUserInfo and parses the reply as a
	 * RecommendRecords array, the same type queryRecommendRecords returns.
	 */
	public static RecommendRecords[] achieveUserInfo(Context context,String mobileno){
		RecommendRecords[] urs = null;	
		if(!LX100Utils.isNetworkAvailable(context))return urs;
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		 paramsMap.put("opPhone", Des3Util.encode(mobileno));
		 try{
			 SoapObject detail = WebServiceUtil.common("achieveUserInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 urs = gson.fromJson(Des3Util.decode(strResult),RecommendRecords[].class);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return urs;
		
	}

	/**
	 * Queries the selfService endpoint with the encoded customer phone and token and parses a
	 * ResoultAwordShell. Null means no network or a failed call.
	 */
	public static ResoultAwordShell awordShellQuery(Context context,String custPhone,String token){
		ResoultAwordShell rs = null;	
		if(!LX100Utils.isNetworkAvailable(context))return rs;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("custPhone", Des3Util.encode(custPhone));
		paramsMap.put("token",Des3Util.encode( token));
		 try{
			 SoapObject detail = WebServiceUtil.common("awordShellQuery", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/selfService");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 rs = gson.fromJson(Des3Util.decode(strResult),ResoultAwordShell.class);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return rs;
	}
	
	/**
	 * Encodes a parameter string the caller has already built, sends it as awordShellLogSaveParam,
	 * and returns the decoded reply unparsed.
	 */
	public static String awordShellLogSave(Context context,String  awordShellLogSaveParam){
		String retPram = null;
		if(!LX100Utils.isNetworkAvailable(context))return retPram;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("awordShellLogSaveParam", Des3Util.encode(awordShellLogSaveParam));
		 try{
			 SoapObject detail = WebServiceUtil.common("awordShellLogSave", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/selfService");
			 String strResult = detail.getProperty(0).toString();
			 retPram = Des3Util.decode(strResult);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return retPram;
		
	}
	
	/**
	 * Sends the phone, token, offer id and a log parameter string to updateUserMainOffer. The key
	 * is spelled OfferId with a capital O here and in orderVasOffer, but offerId in
	 * orderActivityBusi, so each spelling must match what its server method reads.
	 */
	public static ReturnUserMainOffer updateUserMainOffer(Context context,String custPhone,String OfferId,String token,String awordShellLogSaveParamStr){
		ReturnUserMainOffer rmo =null;
		if(!LX100Utils.isNetworkAvailable(context))return rmo;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("custPhone",Des3Util.encode( custPhone));
		paramsMap.put("token", Des3Util.encode(token));
		paramsMap.put("OfferId", Des3Util.encode(OfferId));
		paramsMap.put("awordShellLogSaveParamStr", Des3Util.encode( awordShellLogSaveParamStr));
		 try{
			 SoapObject detail = WebServiceUtil.common("updateUserMainOffer", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/selfService");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 rmo = gson.fromJson(Des3Util.decode(strResult),ReturnUserMainOffer.class);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return rmo;
		
	}
	
	/**
	 * Takes the same four parameters and parses the same reply type as updateUserMainOffer, but
	 * calls orderVasOffer.
	 */
	public static ReturnUserMainOffer orderVasOffer(Context context,String custPhone,String OfferId,String token,String awordShellLogSaveParamStr){
		ReturnUserMainOffer rmo =null;
		if(!LX100Utils.isNetworkAvailable(context))return rmo;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("custPhone", Des3Util.encode(custPhone)) ;
		paramsMap.put("token", Des3Util.encode(token)) ;
		paramsMap.put("OfferId", Des3Util.encode( OfferId));
		paramsMap.put("awordShellLogSaveParamStr", Des3Util.encode( awordShellLogSaveParamStr));
		 try{
			 SoapObject detail = WebServiceUtil.common("orderVasOffer", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/selfService");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 rmo = gson.fromJson(Des3Util.decode(strResult),ReturnUserMainOffer.class);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return rmo;
		
	}
	
 
	/**
	 * Passes a null map, so common adds no properties and the request carries only the
	 * queryAllContracts element. The reply is parsed as a List<ContractInfo>.
	 */
	public static List<ContractInfo> queryAllContractInfo(Context context){
		List<ContractInfo> list = null;
		if(!LX100Utils.isNetworkAvailable(context))return list;
		 try{
			 SoapObject detail = WebServiceUtil.common("queryAllContracts", null, "http://ws.service.example/", "http://www.portal.example/intf/ws/selfService");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 Type listJson = new TypeToken<List<ContractInfo>>() {}.getType();
			 list = gson.fromJson(Des3Util.decode(strResult), listJson);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return list;
	}
    
	/**
	 * Sends one pre-built params string to orderContract. Unlike most methods here, a failure
	 * after the network check returns a new empty OrderResult instead of null, so null only ever
	 * means there was no network.
	 */
	public static OrderResult orderContract(Context context,String params){
		OrderResult orderResult = null;
		if(!LX100Utils.isNetworkAvailable(context))return orderResult;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("params",Des3Util.encode( params));
		 try{
			 SoapObject detail = WebServiceUtil.common("orderContract", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/selfService");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 orderResult = gson.fromJson(Des3Util.decode(strResult),OrderResult.class);
		 }catch(Exception e){
			 e.printStackTrace();
			 orderResult = new OrderResult();
		 }
		return orderResult;
	}
	
	/**
	 * Follows the same rule as orderContract. Any failure after the network check yields an empty
	 * RewardFeeForSchool, and null comes back only when there is no network.
	 */
	public static RewardFeeForSchool queryRewardFeeForSchool(Context context,String opPhone,String month){
		RewardFeeForSchool rfs = null;
		if(!LX100Utils.isNetworkAvailable(context))return rfs;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("opPhone",Des3Util.encode( opPhone));
		paramsMap.put("month", Des3Util.encode(month));
		try{
			 SoapObject detail = WebServiceUtil.common("queryRewardFeeForSchool", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/selfService");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 rfs = gson.fromJson(Des3Util.decode(strResult),RewardFeeForSchool.class);
		}catch(Exception e){
			e.printStackTrace();
			rfs = new RewardFeeForSchool();
		 }
		return rfs;
	}
	
	
	/**
	 * Sends no parameters (null map) to queryHsBusiType on the phoneintf endpoint and parses a
	 * List<HightSchoolBusiType>.
	 */
	public static List<HightSchoolBusiType> queryHsBusiType(Context context){
		List<HightSchoolBusiType> list = null;
		if(!LX100Utils.isNetworkAvailable(context))return list;
		 try{
			 SoapObject detail = WebServiceUtil.common("queryHsBusiType", null, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 Type listJson = new TypeToken<List<HightSchoolBusiType>>() {}.getType();
			 list = gson.fromJson(Des3Util.decode(strResult), listJson);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return list;
	}
	
	
	/**
	 * Returns the same List<BusiInfo> type as queryBusiInfo, here filtered by the encoded
	 * busiType.
	 */
	public static List<BusiInfo> queryHsBusiInfo(Context context,String busiType){
		List<BusiInfo> list = null;
		if(!LX100Utils.isNetworkAvailable(context))return list;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("busiType",Des3Util.encode( busiType));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryHsBusiInfo", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 Type listJson = new TypeToken<List<BusiInfo>>() {}.getType();
			 list = gson.fromJson(Des3Util.decode(strResult), listJson);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return list;
	}
	
	
	/**
	 * Sends operator phone, customer phone and app list and returns the decoded reply text
	 * unparsed. Null means no network or a failed call.
	 */
	public static String recommendApp(Context context,String opPhone,String custPhone,String appList){
		String retFlag = null;
		if(!LX100Utils.isNetworkAvailable(context))return retFlag;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("opPhone",Des3Util.encode( opPhone));
		paramsMap.put("custPhone",Des3Util.encode( custPhone));
		paramsMap.put("appList",Des3Util.encode( appList));
		 try{
			 SoapObject detail = WebServiceUtil.common("recommendApp", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 retFlag = Des3Util.decode(strResult);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return retFlag;
	}
	
	/**
	 * Calls the SOAP operation queryHsActivityBusiList, whose name differs from this method's, and
	 * parses a List<HightSchoolActivityBusi>.
	 */
	public static List<HightSchoolActivityBusi> loadActivityBusi(Context context,String opPhone){
		List<HightSchoolActivityBusi> list = null;
		if(!LX100Utils.isNetworkAvailable(context))return list;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("opPhone",Des3Util.encode( opPhone));
		 try{
			 SoapObject detail = WebServiceUtil.common("queryHsActivityBusiList", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/phoneintf");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 Type listJson = new TypeToken<List<HightSchoolActivityBusi>>() {}.getType();
			 list = gson.fromJson(Des3Util.decode(strResult), listJson);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return list;
	}
	
	/**
	 * Orders an offer on the selfService endpoint and sends the key offerId in lower case. Unlike
	 * orderContract, a failure here returns null rather than an empty OrderResult.
	 */
	public static OrderResult orderActivityBusi(Context context,String opPhone,String custPhone,String offerId,String offerName){
		OrderResult orderResult = null;
		if(!LX100Utils.isNetworkAvailable(context))return orderResult;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("opPhone", Des3Util.encode( opPhone));
		paramsMap.put("custPhone",Des3Util.encode(custPhone));
		paramsMap.put("offerId", Des3Util.encode(offerId));
		paramsMap.put("offerName",Des3Util.encode( offerName));
		 try{
			 SoapObject detail = WebServiceUtil.common("orderActivityBusi", paramsMap, "http://ws.service.example/", "http://www.portal.example/intf/ws/selfService");
			 String strResult = detail.getProperty(0).toString();
			 Gson gson = new Gson();
			 orderResult = gson.fromJson(Des3Util.decode(strResult),OrderResult.class);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return orderResult;
	}
	
	
	
	/**
	 * HTTP交互开始
	 */ 
	
	public static String publicInfoHttp(Context context){
		// Posts method queryPublicInfo with only a sign field to personServlet and returns the
		// decoded reply text. httpPost returns "404", "505" or "808" for its own failures, so
		// those strings and null are not decoded and leave retString null. An exception in this
		// method, from building the sign or from decoding, returns "3" instead of null.
		String retString = null;
		if(!LX100Utils.isNetworkAvailable(context))return retString;
		try{
			List<NameValuePair> httpParamList = new ArrayList<NameValuePair>();
			NameValuePair methodParams = new BasicNameValuePair("method", "queryPublicInfo");
			NameValuePair signParams = new BasicNameValuePair("sign", MD5.getMd5Encode("YOUR_SIGN_SECRET"));
			// Each form body carries sign, then method, then params where used. The list order
			// sets the order of the fields in the encoded body.
			httpParamList.add(signParams);
			httpParamList.add(methodParams);
			String keyResult = WebServiceUtil.httpPost("http://www.portal.example/intf/personServlet", httpParamList);
			if(keyResult != null && !keyResult.equals("404") && !keyResult.equals("505") && !keyResult.equals("808")){
				retString = Des3Util.decode(keyResult);
			}
		}catch(Exception e){
			retString = "3";
		}
		return retString;
	}
	
	
	
	/**
	 * Uses the same form layout as publicInfoHttp, with the encoded customer phone as params. Any
	 * exception here yields null rather than "3".
	 */
	public static String getRecommendsTop(Context context,String custPhone){
		String retString = null;
		if(!LX100Utils.isNetworkAvailable(context))return retString;
		try{
			List<NameValuePair> httpParamList = new ArrayList<NameValuePair>();
			NameValuePair methodParams = new BasicNameValuePair("method", "selectRecommendTopDao");
			NameValuePair signParams = new BasicNameValuePair("sign", MD5.getMd5Encode("YOUR_SIGN_SECRET"));
			NameValuePair params = new BasicNameValuePair("params", Des3Util.encode(custPhone));
			httpParamList.add(signParams);
			httpParamList.add(methodParams);
			httpParamList.add(params);
			String keyResult = WebServiceUtil.httpPost("http://www.portal.example/intf/personServlet", httpParamList);
			if(keyResult != null && !keyResult.equals("404") && !keyResult.equals("505") && !keyResult.equals("808")){
				retString = Des3Util.decode(keyResult);
			}
		}catch(Exception e){
		}
		return retString;
	}
	
	/**
	 * Posts selectWeatherUrlInfo with the encoded operator phone. It filters and decodes the reply
	 * like the other servlet calls, and swallowed exceptions give null.
	 */
	public static String queryWeatherUrlInfo(Context context,String opPhone){
		String retString = null;
		if(!LX100Utils.isNetworkAvailable(context))return retString;
		try{
			List<NameValuePair> httpParamList = new ArrayList<NameValuePair>();
			NameValuePair methodParams = new BasicNameValuePair("method", "selectWeatherUrlInfo");
			NameValuePair signParams = new BasicNameValuePair("sign", MD5.getMd5Encode("YOUR_SIGN_SECRET"));
			NameValuePair params = new BasicNameValuePair("params", Des3Util.encode(opPhone));
			httpParamList.add(signParams);
			httpParamList.add(methodParams);
			httpParamList.add(params);
			String keyResult = WebServiceUtil.httpPost("http://www.portal.example/intf/personServlet", httpParamList);
			if(keyResult != null && !keyResult.equals("404") && !keyResult.equals("505") && !keyResult.equals("808")){
				retString = Des3Util.decode(keyResult);
			}
		}catch(Exception e){
		}
		return retString;
	}
	
	/**
	 * Posts getPhoneNumOrg with the encoded operator phone and returns the decoded text, or null
	 * on no network, a filtered status string or an exception.
	 */
	public static String getPhoneNumOrg(Context context,String opPhone){
		String retString = null;
		if(!LX100Utils.isNetworkAvailable(context))return retString;
		try{
			List<NameValuePair> httpParamList = new ArrayList<NameValuePair>();
			NameValuePair methodParams = new BasicNameValuePair("method", "getPhoneNumOrg");
			NameValuePair signParams = new BasicNameValuePair("sign", MD5.getMd5Encode("YOUR_SIGN_SECRET"));
			NameValuePair params = new BasicNameValuePair("params", Des3Util.encode(opPhone));
			httpParamList.add(signParams);
			httpParamList.add(methodParams);
			httpParamList.add(params);
			String keyResult = WebServiceUtil.httpPost("http://www.portal.example/intf/personServlet", httpParamList);
			if(keyResult != null && !keyResult.equals("404") && !keyResult.equals("505") && !keyResult.equals("808")){
				retString = Des3Util.decode(keyResult);
			}
		}catch(Exception e){
		}
		return retString;
	}
	
	
	/**
	 * Serializes the FriendBusiInfo with Gson before encoding it as params. The toString on the
	 * JSON String returns that same string.
	 */
	public static String busiFriendInfoHttp(Context context,FriendBusiInfo friendBusiInfo){
		String retString = null;
		if(!LX100Utils.isNetworkAvailable(context))return retString;
		try{
			Gson gson = new Gson();
			List<NameValuePair> httpParamList = new ArrayList<NameValuePair>();
			NameValuePair methodParams = new BasicNameValuePair("method", "busiForPersonNew");
			NameValuePair signParams = new BasicNameValuePair("sign", MD5.getMd5Encode("YOUR_SIGN_SECRET"));
			NameValuePair params = new BasicNameValuePair("params", Des3Util.encode(gson.toJson(friendBusiInfo).toString()));
			httpParamList.add(signParams);
			httpParamList.add(methodParams);
			httpParamList.add(params);
			String keyResult = WebServiceUtil.httpPost("http://www.portal.example/intf/personServlet", httpParamList);
			if(keyResult != null && !keyResult.equals("404") && !keyResult.equals("505") && !keyResult.equals("808")){
				retString = Des3Util.decode(keyResult);
			}
		}catch(Exception e){
		}
		return retString;
	}
	
	/**
	 * Posts selectHighSchoolInfo with the caller's information string encoded as params and
	 * returns the decoded reply text.
	 */
	public static String highSchoolInfoHttp(Context context,String information){
		String retString = null;
		if(!LX100Utils.isNetworkAvailable(context))return retString;
		try{
			List<NameValuePair> httpParamList = new ArrayList<NameValuePair>();
			NameValuePair methodParams = new BasicNameValuePair("method", "selectHighSchoolInfo");
			NameValuePair signParams = new BasicNameValuePair("sign", MD5.getMd5Encode("YOUR_SIGN_SECRET"));
			NameValuePair params = new BasicNameValuePair("params", Des3Util.encode(information));
			httpParamList.add(signParams);
			httpParamList.add(methodParams);
			httpParamList.add(params);
			String keyResult = WebServiceUtil.httpPost("http://www.portal.example/intf/personServlet", httpParamList);
			if(keyResult != null && !keyResult.equals("404") && !keyResult.equals("505") && !keyResult.equals("808")){
				retString = Des3Util.decode(keyResult);
			}
		}catch(Exception e){
		}
		return retString;
	}
	
	/**
	 * Same as highSchoolInfoHttp, except it posts saveHighSchoolPeopleInfo.
	 */
	public static String highSchoolInfoSaveHttp(Context context,String information){
		String retString = null;
		if(!LX100Utils.isNetworkAvailable(context))return retString;
		try{
			List<NameValuePair> httpParamList = new ArrayList<NameValuePair>();
			NameValuePair methodParams = new BasicNameValuePair("method", "saveHighSchoolPeopleInfo");
			NameValuePair signParams = new BasicNameValuePair("sign", MD5.getMd5Encode("YOUR_SIGN_SECRET"));
			NameValuePair params = new BasicNameValuePair("params", Des3Util.encode(information));
			httpParamList.add(signParams);
			httpParamList.add(methodParams);
			httpParamList.add(params);
			String keyResult = WebServiceUtil.httpPost("http://www.portal.example/intf/personServlet", httpParamList);
			if(keyResult != null && !keyResult.equals("404") && !keyResult.equals("505") && !keyResult.equals("808")){
				retString = Des3Util.decode(keyResult);
			}
		}catch(Exception e){
		}
		return retString;
	}
	
	/**
	 * Wraps version in a VersionTagObject and sends its JSON as params to the servlet's
	 * queryBusiInfo method. The decoded reply is parsed into the same List<BusiInfo> that the SOAP
	 * queryBusiInfo returns. The Gson instance that built the request also parses the reply.
	 */
	public static List<BusiInfo> busiInfoHttp(Context context,String version){
		List<BusiInfo> list = null;
		if(!LX100Utils.isNetworkAvailable(context))return list;
		try{
			VersionTagObject versionTagObject = new VersionTagObject();
			versionTagObject.setVersionTag(version);
			Gson gson = new Gson();
			List<NameValuePair> httpParamList = new ArrayList<NameValuePair>();
			NameValuePair methodParams = new BasicNameValuePair("method", "queryBusiInfo");
			NameValuePair signParams = new BasicNameValuePair("sign", MD5.getMd5Encode("YOUR_SIGN_SECRET"));
			NameValuePair params = new BasicNameValuePair("params", Des3Util.encode(gson.toJson(versionTagObject).toString()));
			httpParamList.add(signParams);
			httpParamList.add(methodParams);
			httpParamList.add(params);
			String keyResult = WebServiceUtil.httpPost("http://www.portal.example/intf/personServlet", httpParamList);
			if(keyResult != null && !keyResult.equals("404") && !keyResult.equals("505") && !keyResult.equals("808")){
				Type listJson = new TypeToken<List<BusiInfo>>() {}.getType();
				list = gson.fromJson(Des3Util.decode(keyResult), listJson);	
			}
		}catch(Exception e){
			
		}
		return list;
	}
	
	
	
	
	/**
	 * HTTP交互结束
	 */
	
	
	
	
	
	
	
	
	
	
	public static String httpPost(String url, List<NameValuePair> httpParameters){
		// Returns null without sending anything when url or the parameter list is null. Otherwise
		// strResult is set to "808" before the try, so any exception while encoding, executing or
		// reading leaves "808". A non-200 status gives "404", and a 200 with no entity gives
		// "505". On success only the first line of the body is read, so a body of several lines
		// yields just its first line, and an empty body yields null.
		String strResult = null;
		if(url != null && httpParameters != null){
			HttpPost httpRequest=new HttpPost(url);  
			strResult = "808";
			try{
				// Parameters are form-encoded as UTF-8, and the reply below is read as UTF-8 to
				// match.
				httpRequest.setEntity(new UrlEncodedFormEntity(httpParameters,"UTF-8")); 
				DefaultHttpClient httpClient=new DefaultHttpClient();
				HttpResponse httpResponse=httpClient.execute(httpRequest); 
				if(httpResponse.getStatusLine().getStatusCode()==200){ 
					HttpEntity entity = httpResponse.getEntity();  
					if(entity != null){
						InputStream instreams=entity.getContent();  
						BufferedReader reader = new BufferedReader(new InputStreamReader(instreams,"UTF-8")); 
						strResult = reader.readLine();
						reader.close();
					}else{
						strResult = "505";
					}
				}else{
					strResult = "404";
				}
				httpClient.getConnectionManager().shutdown();
			}catch(Exception e){
				
			}
		}
		return strResult;
	}
	
	// Calls a SOAP 1.1 method and returns the response body
	public static SoapObject common(String methodStr,HashMap<String, Object> paramsMap,String nameSpace,String url){
		// soapAction is plain concatenation, namespace followed directly by method name, so the
		// namespaces passed here end with their own slash. Map entries become SOAP properties in
		// HashMap iteration order, not in the order callers put them. IOException and
		// XmlPullParserException from the call are printed, not thrown, and bodyIn is read anyway.
		// If bodyIn is still null, the caller's getProperty throws inside its own try. A body of
		// another type, such as a fault, makes the cast throw back to the caller's catch.
		String methodName = methodStr;
		String targetNameSpace = nameSpace;
		String endPoint = url;
		String soapAction = targetNameSpace + methodName;
		SoapObject soapObject = new SoapObject(targetNameSpace, methodName);
		
		// A null or empty map produces a request element with no properties, which is what the
		// parameterless queries rely on.
		if(paramsMap != null && paramsMap.size() > 0){
			Object[] keys = paramsMap.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				soapObject.addProperty(keys[i].toString(), paramsMap.get(keys[i]));
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = false;
		HttpTransportSE localHttpTransportSE = new HttpTransportSE(endPoint, timeout);
		try{
			localHttpTransportSE.call(soapAction, envelope);
		}
		catch (IOException e){
			e.printStackTrace();
		}catch(XmlPullParserException ex){
			ex.printStackTrace();
		}
        // The cast assumes a normal response body. Every caller catches Exception around this
        // method, so a failed cast ends in that caller's default return value.
        SoapObject result = (SoapObject)envelope.bodyIn;
		return result;
	}
	
	
}
