/*
 * Gathers static helpers that the activities share: toasts and dialogs, reads and writes of one
 * private SharedPreferences store, date and month text conversion, number checks, image decoding,
 * SMS sending, pinyin initials and byte-array slicing. Every preference helper opens the store
 * named by PREF_DB_NAME, so a value saved through one helper can be read by the others under the
 * same key. sendMsgToLX100 combines several of them. It reads the last reported version from
 * preferences, compares it with the installed version name, sends an SMS report and then saves the
 * new version, so each version is reported once.
 */
package com.lx100.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lx100.activity.R;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

public class LX100Utils {

	/**
	 * Name of the single preferences store that every get and save helper below opens in private
	 * mode. Changing it hides all values saved earlier.
	 */
	public static String PREF_DB_NAME = "com.lx100.activity_preferences";

	/**
	 * Matches one or more 11-digit numbers that start with 1, separated by an ASCII or full-width
	 * comma. For example, "13800000000,13900000000" matches, but the same text with a trailing
	 * comma does not.
	 */
	public static String MOBILE_PATTERN = "^1[0-9]{10}([,，]1[0-9]{10})*";

	/**
	 * A positive integer of any length with no leading zero. For example, "120" matches and "012"
	 * does not.
	 */
	public static String JT_PATTERN = "[1-9](\\d)*";
	
	public static String SMS_PORT = "10658260";
	
	public static String SUGGEST_PORT="106582609";

	/**
	 * Destination number for the version report sent by sendMsgToLX100.
	 */
	public static String SOFT_COUNT_PORT="106582608";
	
	public static String DB_NAME = "lx100.db";

	public static String PREF_NAME = "lx100.pref";

	public static String TERM_ID_PREFIX = "OPAND_";

	// 版本信息
	public static final String VERSION = "OP_YIJUHUA";
	
	/**
	 * 显示提示信息
	 * @param ctx
	 * @param resId
	 */
	public static void showToast(Context ctx, int resId) {
		Toast toast = Toast.makeText(ctx, resId, Toast.LENGTH_SHORT);
		// Centres the toast on the screen instead of using the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	public static void showToast(Context ctx, String res) {
		Toast toast = Toast.makeText(ctx, res, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * Get value string from preference config file.
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static String getValueFromPref(Context ctx, String key) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_DB_NAME,
				Context.MODE_PRIVATE);
		// Returns an empty string, not null, for a key that was never saved. sendMsgToLX100 tests
		// for "" to detect that case.
		return pref.getString(key, "");
	}

	public static Long getLongValueFromPref(Context ctx, String key) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_DB_NAME,
				Context.MODE_PRIVATE);
		// A missing key reads as 0. A key stored with another type makes getLong throw
		// ClassCastException.
		return pref.getLong(key, 0);
	}

	/**
	 * Set value string to preference config file.
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void saveValueToPref(Context ctx, String key, String value) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_DB_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread. Its success result is not checked.
		editor.commit();
	}

	/**
	 * 保存对象到配置文件
	 * @param context
	 * @param key
	 * @param t
	 */
	public static <T>  void saveObjectToPref(Context context, String key, T t) {
		//1.把消息转换为json串存放到配置文件中
		Gson gson = new Gson();
		// The object is stored as Gson JSON text, so getObjectFromPref needs a class that Gson can
		// rebuild from the same fields.
		String objectstr = gson.toJson(t);
		SharedPreferences pref=context.getSharedPreferences(PREF_DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		editor.putString(key, objectstr);
		editor.commit();
	}

	/**
	 * 从配置文件获取对象
	 * @param context
	 * @param key
	 * @param c
	 * @return
	 */
	public static  <T>T getObjectFromPref( Context context,String key,Class<T> c) {
		SharedPreferences pref=context.getSharedPreferences(PREF_DB_NAME, Context.MODE_PRIVATE);
		String objectstr = pref.getString(key, "");
		Gson gson = new Gson();
		// When nothing is stored, the text is empty and Gson returns null instead of throwing, so
		// callers must handle a null object.
		return gson.fromJson(objectstr, c);
	}

	public static void saveLongValueToPref(Context ctx, String key, Long value) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_DB_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, value);
		// Because of unboxing, a null value throws NullPointerException here.
		editor.commit();
	}

	/**
	 * Get boolean value from preference config file.
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static boolean getBooleanValueFromPref(Context ctx, String key) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_DB_NAME,
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);

	}

	public static void showToast(Context ctx, int redId, int during) {
		Toast toast = Toast.makeText(ctx, redId, during);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * check network
	 * @param ctx
	 */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which counts as unavailable. A network that
        // is still connecting also returns false.
        return info != null && info.isConnected();
    }


    /**转换日期格式yyyy-mm-dd
     *
     * @param dateTime
     * @return
     */
    public static String formatDate(String dateTime){
		// The literal text "null" is treated like a missing value and gives an empty string.
		if(dateTime==null || "null".equals(dateTime)){
			return "";
		}

		DateFormat df1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat df2=new SimpleDateFormat("yyyy-MM-dd");
		String s = null;
		try {
			// Parses the full yyyy-MM-dd HH:mm:ss text and keeps only the yyyy-MM-dd part. Text
			// that cannot be parsed is logged, and the method returns null.
			s = df2.format(df1.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

    
  //转换日期格式yyyyMM为yyyy年MM月
    public static String formatMonth4Client(String month){
 		DateFormat df1=new SimpleDateFormat("yyyyMM");
 		DateFormat df2=new SimpleDateFormat("yyyy年MM月");
 		String s = null;
 		try {
 			// yyyyMM text becomes yyyy年MM月. If parsing fails, s stays null and null is returned.
 			s = df2.format(df1.parse(month));
 		} catch (ParseException e) {
 			e.printStackTrace();
 		}
 		return s;
 	}

     //转换日期格式yyyy-MM为yyyyMM
     public static String formatMonth4Server(String month){
  		DateFormat df1=new SimpleDateFormat("yyyy-MM");
  		DateFormat df2=new SimpleDateFormat("yyyyMM");
  		String s = null;
  		try {
  			// yyyy-MM text becomes yyyyMM. If parsing fails, the method returns null.
  			s = df2.format(df1.parse(month));
  		} catch (ParseException e) {
  			e.printStackTrace();
  		}
  		return s;
 	}
     
     
    //返回距离当前月份diff个月的月份，格式yyyy-MM
     public static String getMonthByDiff(int diff){
    	 DateFormat df=new SimpleDateFormat("yyyy-MM");
    	 Calendar c=Calendar.getInstance();
    	 // Calendar.add carries into the year as needed: a diff of -1 in January gives December of
    	 // the previous year, and a diff of 0 gives the current month.
    	 c.add(Calendar.MONTH, diff);
    	 return df.format(c.getTime());
     }

     //按格式输出时间
     public static String formatDateToString(String format,Date date){
  		// Gives the same result as formatDatetime with the arguments in the other order. A new
  		// SimpleDateFormat is built on each call, so no formatter instance is shared between
  		// threads.
  		DateFormat df=new SimpleDateFormat(format);
  		return df.format(date);
  	}

     //根据格式输出时间
     public static String formatDatetime(Date date,String format){
    	 DateFormat df=new SimpleDateFormat(format);
   		 return df.format(date);
     }

    /**
     * 弹出框关闭时恢复界面的透明度（打开弹出框时界面被调暗）
     */
    public static PopupWindow.OnDismissListener restoreAlpha(final Activity activity) {
        return new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // An alpha of 1.0 is fully opaque, which undoes the dimming applied when the popup
                // was shown.
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        };
    }

    /**
     * 按不小于width x height的最大比例缩小解码图片，使相机原图不致耗尽内存；无法解码时返回null
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 image with a request of 800x600 gives min(5, 5) = 5, and with
        // 800x1000 gives min(5, 3) = 3, so neither side drops below the request. Integer division
        // makes smaller images give 0, which is clamped to 1. width and height must be positive
        // because they are divisors.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 发送短信
     * @param context
     * @param sendTo
     * @param smsContent
     */
    public static void sendSMS(Context context,String sendTo, String smsContent){
        SmsManager smsManager = SmsManager.getDefault();
        // The sent callback is an empty broadcast Intent, and no delivery intent is passed. The
        // whole text goes out through a single sendTextMessage call.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,new Intent(), 0);
        smsManager.sendTextMessage(sendTo, null, smsContent,sentIntent , null);
    }

    /**
     * 通过系统对话框来发送短信
     * @param ctx
     * @param smsContent
     */
    public static  void openSendSMSDialog(Context ctx,String smsContent) {
    	// An smsto: URI with no recipient opens the messaging app with only the body filled in, so
    	// the user picks the recipient and sends.
    	Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
		intent.putExtra("sms_body",smsContent);
		ctx.startActivity(intent);
	}

    
    public static String getVersionName(Context ctx){
    	PackageManager manager = ctx.getPackageManager();
    	PackageInfo pi = null;
		try {
			// Flag 0 asks only for the basic package info, which includes versionName.
			pi = manager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("lx100",e.getMessage());
		}
		return pi.versionName;
    }
    
    public static void showDialog(Context ctx,int title,String message){
    	new AlertDialog.Builder(ctx).setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.btn_close,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
		})
		.create().show();
    }

    /**
     * 引导网络配置
     * @param context
     */
    public static void showNetworkSettingDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.title_alert)
        .setMessage(R.string.body_error_network)
        .setPositiveButton(R.string.btn_network_setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Opens the system wireless settings screen through its action string.
                context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            }
        }).setNeutralButton(R.string.btn_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            }
        })
        .create().show();
	}

    /**
     * 校验手机号码
     * @param userPhone
     * @return
     */
    public static boolean isValidPhoneNumber(String userPhone) {
		 // matches() requires the whole string to fit the pattern, so any extra characters fail. A
		 // null argument throws NullPointerException.
		 Pattern p = Pattern.compile(MOBILE_PATTERN); 
		 Matcher m = p.matcher(userPhone);
		 return m.matches();
	 }
    
    /**
     * 判断是否是家庭号码
     * @param userPhone
     * @return
     */
    public static boolean isValidJTNumber(String userPhone){
    	Pattern p = Pattern.compile(JT_PATTERN); 
		 Matcher m = p.matcher(userPhone);
		 return m.matches();
    }
    
    
    /**
     * 根据图片名转换为图片id
     * @param name
     * @return
     */
	public static int getDrawableIdByName(String name) {
	    // get resource id
	    int _id = R.drawable.busi_value;
	    Class<R.drawable> mClass = R.drawable.class;
	    try {
	        // Looks up the static int field of R.drawable that has the given name. If the name is
	        // unknown, the exception is printed and the busi_value id is returned as the fallback.
	        Field field = mClass.getField(name);
	         // For a static field, getInt ignores its argument.
	         _id = field.getInt(field.getName());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return _id;
	}
	
	
	
    
	/**
	 * 获取汉字字符串的第一个字母，英文字符不变
	 * @param chinese 汉字字符串
	 * @return 汉语拼音首字母
	 */
	 public static String getPinYinFirstAlphabet(String chinese){      
		 String convert = "";      
		 for (int j = 0; j < chinese.length(); j++){          
			 char word = chinese.charAt(j);          
			 // Returns null for characters that are not Chinese, and those are copied unchanged.
			 // For a character with several readings, only the first reading's first letter is
			 // used. For example, "中国a" gives "zga".
			 String[] pinyinArray =PinyinHelper.toHanyuPinyinStringArray(word);          
			 if (pinyinArray != null){              
				 convert += pinyinArray[0].charAt(0);          
			 }else{              
				 convert += word;          
			 }      
		 }      
		 return convert;     
	 }
	 
	 
	 /**
	  * 字节数组中截取子数组
	  * @param array
	  * @param startIndexInclusive
	  * @param endIndexExclusive
	  * @return
	  */
	 public static byte[] subarray(byte[] array, int startIndexInclusive, int endIndexExclusive) {
		   if (array == null) {
		      return null;
		   }
		   // Out-of-range bounds are clamped, not rejected. For an array of length 5, the range
		   // (-2, 9) copies all 5 bytes, while (3, 1) or (7, 9) leaves newSize at or below 0 and
		   // returns an empty array.
		   if (startIndexInclusive < 0) {
		      startIndexInclusive = 0;
		   }
		   if (endIndexExclusive > array.length) {
		      endIndexExclusive = array.length;
		   }
		   int newSize = endIndexExclusive - startIndexInclusive;
		   if (newSize <= 0) {
		      return new byte[0];
		   }

		   byte[] subarray = new byte[newSize];
		   System.arraycopy(array, startIndexInclusive, subarray, 0, newSize);
		   return subarray;
		}

	
	 /**
	  * 连接两个字节数组
	  * @param array1
	  * @param array2
	  * @return
	  */
	 public static byte[] addAll(byte[] array1, byte... array2) {
		   // If either side is null, the result is null rather than the other array. Otherwise a
		   // new array is built: {1,2} plus 3 gives {1,2,3}.
		   if (array1 == null || array2 == null) {
		      return null;
		   }
		   byte[] joinedArray = new byte[array1.length + array2.length];
		   System.arraycopy(array1, 0, joinedArray, 0, array1.length);
		   System.arraycopy(array2, 0, joinedArray, array1.length,array2.length);
		   return joinedArray;
	}
	 
	 
	/**
	 * 向lx100发送统计信息
	 */
	 public static void sendMsgToLX100(Context context){
		 // 检查是否已上传记录更新次数
				String lastCommitVersion = LX100Utils.getValueFromPref(context,LX100Constant.PREF_CLIENT_VERSION);//获取最近提交版本
				// A version that was never saved reads as "" and is treated as 1.0.0, so an
				// installed version 1.0.0 is never reported.
				if("".equals(lastCommitVersion)){
					lastCommitVersion = "1.0.0";
				}
				if (!lastCommitVersion.equals(LX100Utils.getVersionName(context))) {
					StringBuilder userInfo = new StringBuilder();
					// The report text has four #-separated fields: platform, version name, device
					// model and OS release, with "unknown" for a null model or release.
					userInfo.append("Android").append("#");
					userInfo.append(LX100Utils.getVersionName(context)).append("#");
					userInfo.append(android.os.Build.MODEL == null ? "unknown": android.os.Build.MODEL).append("#");
					userInfo.append(android.os.Build.VERSION.RELEASE == null ? "unknown": android.os.Build.VERSION.RELEASE);
					LX100Utils.sendSMS(context, LX100Utils.SOFT_COUNT_PORT,userInfo.toString());
					// The version is saved right after sendSMS returns, without waiting for the
					// sent broadcast, so later calls skip the report.
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_CLIENT_VERSION, LX100Utils.getVersionName(context));
					
				}
	 }
	 
	 /**
	  * 加上人民币符号
	  * @param context
	  * @param price
	  * @return
	  */
	 public static String addRMBSymbol(Context context,Double price){
		 // Adding a Double to the string uses Java's default formatting, so 12.5 prints as 12.5
		 // and 10 prints as 10.0.
		 return context.getResources().getString(R.string.rmb_symbol)+price;
	 }
	 
	 
	 /**
	  * 加上人民币符号
	  * @param context
	  * @param price
	  * @return
	  */
	 public static String addRMBSymbolString(Context context,String price){
		 return context.getResources().getString(R.string.rmb_symbol)+price;
	 }
	 
	 
	 /**
	  * 获取andriod sdk 版本
	  * @return
	  */
	 public static int getAndroidSDKVersion() {  
	        int version = 0;  
	        try {  
	        	// Build.VERSION.SDK holds the API level as text. If it cannot be parsed, the
	        	// method returns 0.
	        	version = Integer.valueOf(android.os.Build.VERSION.SDK);  
	        } catch (Exception e) {  
	        	Log.e("getAndroidSDKVersion",e.toString());  
	        }  
	        
	        return version;  
	 } 
	 
	 /**
	  * 把列表的字符串转换为用逗号隔开的字符串
	  * @param list
	  * @return
	  */
	 public static String listToString(List<String> list){
		  // Each element is followed by a comma, and the last comma is cut off, so [a, b] gives
		  // "a,b". An empty list returns "" before the substring step, which would fail on length
		  // 0. Null elements appear as "null".
		  String str = "";
	      for (String string : list) {
	          str += string;
	          str += ",";
	      }
	      if (str.length() == 0) {
	          return str;
	      }
	      str = str.substring(0, str.length()-1);
	      return str;
	 }

}
