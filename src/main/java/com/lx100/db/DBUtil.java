/*
 * Static helpers that read and write the local SQLite tables busi_info, busi_top, busi_favorites,
 * contacts and public_info. Each method gets a database from DBHelper, runs its SQL, maps cursor
 * rows into BusiInfo, PublicInfo or string maps, and closes the cursor and the database before
 * returning, so no handle is kept between calls. The bulk refresh methods replace a table's whole
 * content inside one transaction. The hot and favorite lists are read by joining their busi_code
 * to busi_info.
 */
package com.lx100.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.PhoneHotBusiInfo;
import com.lx100.pojo.PublicInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DBUtil {
	
	/**
	 * Searches leaf items whose name or alias contains keyWord anywhere; the keyword is bound
	 * twice as %keyWord%, so "card" matches "SIM card plan", and % or _ typed by the user act as
	 * LIKE wildcards. Returns a map with "rowCounts", the cursor's row count as an Integer, and
	 * "resultList", the List<BusiInfo>. Only eight columns are mapped; busi_sort, is_login,
	 * show_menu, categorize_id and show_class are not read here.
	 */
	public static HashMap<String,Object> findByKeyWord(Context context,String keyWord){
		List<BusiInfo> list = new ArrayList<BusiInfo>();
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		String sql = "select * from busi_info where is_leaf = 1 and (busi_name like ? or busi_alias like ?) order by _id";
		Cursor cursor = db.rawQuery(sql, new String[]{"%"+keyWord+"%", "%"+keyWord+"%"});
		// Taken before iterating, so it equals the number of items added to the list.
		int rowCounts = cursor.getCount();
		while(cursor.moveToNext()){
			BusiInfo busiInfo = new BusiInfo();
			busiInfo.setId(cursor.getInt(cursor.getColumnIndex("busi_id")));
			busiInfo.setBusiName(cursor.getString(cursor.getColumnIndex("busi_name")));
			busiInfo.setBusiCode(cursor.getString(cursor.getColumnIndex("busi_code")));
			busiInfo.setBusiIcon(cursor.getString(cursor.getColumnIndex("busi_icon")));
			busiInfo.setBusiDesc(cursor.getString(cursor.getColumnIndex("busi_desc")));
			busiInfo.setBusiAlias(cursor.getString(cursor.getColumnIndex("busi_alias")));
			busiInfo.setBusiMoney(cursor.getString(cursor.getColumnIndex("busi_money")));
			busiInfo.setIsLeaf(cursor.getInt(cursor.getColumnIndex("is_leaf")));
			list.add(busiInfo);
		}
		cursor.close();
		// The database is closed after every call, so each method gets it again from DBHelper.
		db.close();
		HashMap<String,Object> resultMap = new HashMap<String,Object>();
		resultMap.put("rowCounts", rowCounts);
		resultMap.put("resultList", list);
		return resultMap;
	}
	
	
	/**
	 * Builds the hot-item list from the same eight columns as findByKeyWord.
	 */
	public static List<BusiInfo> queryTopBusiInfo(Context context){
		List<BusiInfo> busiList = new ArrayList<BusiInfo>();
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		// Inner join: a busi_top code with no matching busi_info row is dropped, and the order
		// follows hot_id as written by updateBusiHotInfo.
		String sql = "select A.* from busi_info A,busi_top B where A.busi_code = B.busi_code order by B.hot_id";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			BusiInfo busiInfo = new BusiInfo();
			busiInfo.setId(cursor.getInt(cursor.getColumnIndex("busi_id")));
			busiInfo.setBusiName(cursor.getString(cursor.getColumnIndex("busi_name")));
			busiInfo.setBusiCode(cursor.getString(cursor.getColumnIndex("busi_code")));
			busiInfo.setBusiIcon(cursor.getString(cursor.getColumnIndex("busi_icon")));
			busiInfo.setBusiDesc(cursor.getString(cursor.getColumnIndex("busi_desc")));
			busiInfo.setBusiAlias(cursor.getString(cursor.getColumnIndex("busi_alias")));
			busiInfo.setBusiMoney(cursor.getString(cursor.getColumnIndex("busi_money")));
			busiInfo.setIsLeaf(cursor.getInt(cursor.getColumnIndex("is_leaf")));
			busiList.add(busiInfo);
		}
		cursor.close();
		db.close();
		return busiList;
	}
	/**
	 * Builds the favorites list, mapping the same eight columns as queryTopBusiInfo.
	 */
	public static List<BusiInfo> queryColloctBusiInfo(Context context){
		List<BusiInfo> busiList = new ArrayList<BusiInfo>();
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		// Favorites are ordered by their busi_favorites _id; codes with no busi_info row are
		// dropped by the join.
		String sql = "select A.* from busi_info A,busi_favorites B where A.busi_code = B.busi_code order by B._id";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			BusiInfo busiInfo = new BusiInfo();
			busiInfo.setId(cursor.getInt(cursor.getColumnIndex("busi_id")));
			busiInfo.setBusiName(cursor.getString(cursor.getColumnIndex("busi_name")));
			busiInfo.setBusiCode(cursor.getString(cursor.getColumnIndex("busi_code")));
			busiInfo.setBusiIcon(cursor.getString(cursor.getColumnIndex("busi_icon")));
			busiInfo.setBusiDesc(cursor.getString(cursor.getColumnIndex("busi_desc")));
			busiInfo.setBusiAlias(cursor.getString(cursor.getColumnIndex("busi_alias")));
			busiInfo.setBusiMoney(cursor.getString(cursor.getColumnIndex("busi_money")));
			busiInfo.setIsLeaf(cursor.getInt(cursor.getColumnIndex("is_leaf")));
			busiList.add(busiInfo);
		}
		cursor.close();
		db.close();
		return busiList;
	}
	/**
	 * 根据父节点ID取业务项
	 * @param context
	 * @param parentId
	 * @return
	 */
	public static List<BusiInfo> findBusiInfoByParentId(Context context,int parentId){
		List<BusiInfo> busiList = new ArrayList<BusiInfo>();
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		// parentId is an int concatenated into the SQL text; children come back in busi_id order
		// with all thirteen mapped columns, including the display fields the keyword and top
		// queries skip.
		String sql = "select * from busi_info where parent_id="+parentId+" order by busi_id";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			BusiInfo busiInfo = new BusiInfo();
			busiInfo.setId(cursor.getInt(cursor.getColumnIndex("busi_id")));
			busiInfo.setBusiName(cursor.getString(cursor.getColumnIndex("busi_name")));
			busiInfo.setBusiCode(cursor.getString(cursor.getColumnIndex("busi_code")));
			busiInfo.setBusiIcon(cursor.getString(cursor.getColumnIndex("busi_icon")));
			busiInfo.setBusiDesc(cursor.getString(cursor.getColumnIndex("busi_desc")));
			busiInfo.setBusiAlias(cursor.getString(cursor.getColumnIndex("busi_alias")));
			busiInfo.setBusiMoney(cursor.getString(cursor.getColumnIndex("busi_money")));
			busiInfo.setIsLeaf(cursor.getInt(cursor.getColumnIndex("is_leaf")));
			busiInfo.setBusiSort(cursor.getString(cursor.getColumnIndex("busi_sort")));
			busiInfo.setIsLogin(cursor.getString(cursor.getColumnIndex("is_login")));
			busiInfo.setShowMenu(cursor.getString(cursor.getColumnIndex("show_menu")));
			busiInfo.setCategorizeId(cursor.getString(cursor.getColumnIndex("categorize_id")));
			busiInfo.setShowClass(cursor.getString(cursor.getColumnIndex("show_class")));
			busiList.add(busiInfo);
		}
		cursor.close();
		db.close();
		return busiList;
	}
	
	/**
	 * 根据业务分类取顶层业务项
	 * @param context
	 * @param categorizeId
	 * @return
	 */
	public static List<BusiInfo> findMainBusiInfoByParentId(Context context,String categorizeId){
		List<BusiInfo> busiList = new ArrayList<BusiInfo>();
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		// parent_id=0 selects top-level rows; a null categorizeId becomes the text "null" through
		// String.valueOf and only matches rows storing that text.
		String sql = "select * from busi_info where parent_id=0  and categorize_id=? order by busi_sort";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(categorizeId)});
		while(cursor.moveToNext()){
			BusiInfo busiInfo = new BusiInfo();
			busiInfo.setId(cursor.getInt(cursor.getColumnIndex("busi_id")));
			busiInfo.setBusiName(cursor.getString(cursor.getColumnIndex("busi_name")));
			busiInfo.setBusiCode(cursor.getString(cursor.getColumnIndex("busi_code")));
			busiInfo.setBusiIcon(cursor.getString(cursor.getColumnIndex("busi_icon")));
			busiInfo.setBusiDesc(cursor.getString(cursor.getColumnIndex("busi_desc")));
			busiInfo.setBusiAlias(cursor.getString(cursor.getColumnIndex("busi_alias")));
			busiInfo.setBusiMoney(cursor.getString(cursor.getColumnIndex("busi_money")));
			busiInfo.setIsLeaf(cursor.getInt(cursor.getColumnIndex("is_leaf")));
			busiInfo.setBusiSort(cursor.getString(cursor.getColumnIndex("busi_sort")));
			busiInfo.setIsLogin(cursor.getString(cursor.getColumnIndex("is_login")));
			busiInfo.setShowMenu(cursor.getString(cursor.getColumnIndex("show_menu")));
			busiInfo.setCategorizeId(cursor.getString(cursor.getColumnIndex("categorize_id")));
			busiInfo.setShowClass(cursor.getString(cursor.getColumnIndex("show_class")));
			busiList.add(busiInfo);
		}
		cursor.close();
		db.close();
		return busiList;
	}
	
	/**
	 * Same mapping as findBusiInfoByParentId, but the parent id is bound as a string parameter and
	 * rows are ordered by busi_sort instead of busi_id.
	 */
	public static List<BusiInfo> findMySelfInfo(Context context,String parentId){
		List<BusiInfo> busiList = new ArrayList<BusiInfo>();
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		String sql = "select * from busi_info where parent_id=? order by busi_sort";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(parentId)});
		while(cursor.moveToNext()){
			BusiInfo busiInfo = new BusiInfo();
			busiInfo.setId(cursor.getInt(cursor.getColumnIndex("busi_id")));
			busiInfo.setBusiName(cursor.getString(cursor.getColumnIndex("busi_name")));
			busiInfo.setBusiCode(cursor.getString(cursor.getColumnIndex("busi_code")));
			busiInfo.setBusiIcon(cursor.getString(cursor.getColumnIndex("busi_icon")));
			busiInfo.setBusiDesc(cursor.getString(cursor.getColumnIndex("busi_desc")));
			busiInfo.setBusiAlias(cursor.getString(cursor.getColumnIndex("busi_alias")));
			busiInfo.setBusiMoney(cursor.getString(cursor.getColumnIndex("busi_money")));
			busiInfo.setIsLeaf(cursor.getInt(cursor.getColumnIndex("is_leaf")));
			busiInfo.setBusiSort(cursor.getString(cursor.getColumnIndex("busi_sort")));
			busiInfo.setIsLogin(cursor.getString(cursor.getColumnIndex("is_login")));
			busiInfo.setShowMenu(cursor.getString(cursor.getColumnIndex("show_menu")));
			busiInfo.setCategorizeId(cursor.getString(cursor.getColumnIndex("categorize_id")));
			busiInfo.setShowClass(cursor.getString(cursor.getColumnIndex("show_class")));
			busiList.add(busiInfo);
		}
		cursor.close();
		db.close();
		return busiList;
	}
	/**
	 * 根据关键字检索通讯录
	 * @param context
	 * @param keyWord
	 * @return
	 */
	public static List<HashMap<String, String>> findContactsByCond(Context context,String keyWord){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		String sql = "select * from contacts where name like ? or name_alias like ? order by _id";
		// Prefix match, unlike findByKeyWord: keyWord+"%" matches names or aliases that start with
		// it. name_alias holds the first pinyin letters saveContacts derives from the name, so
		// typing initials finds a contact. Each result map has the keys name, phone, type and
		// photo; the alias is not returned.
		Cursor cursor = db.rawQuery(sql, new String[]{keyWord+"%", keyWord+"%"});
		while(cursor.moveToNext()){
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
			map.put("type", cursor.getString(cursor.getColumnIndex("type")));
			map.put("photo", cursor.getString(cursor.getColumnIndex("photo")));
			list.add(map);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 删除收藏业务项
	 * @param context
	 * @param busiInfo
	 */
	public static void delCollectBusiInfo(Context context,BusiInfo busiInfo){
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		String sql = "delete from busi_favorites where busi_code=?";
		// Removes every favorite row with this code; a null code is bound as the text "null".
		db.execSQL(sql, new Object[]{String.valueOf(busiInfo.getBusiCode())});
		db.close();
	}
	
	/**
	 * 清除收藏业务项
	 * @param context
	 */
	public static void clearCollectBusiInfo(Context context){
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		String sql = "delete from busi_favorites";
		// Empties the favorites table; busi_info is untouched.
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * 保存收藏业务项
	 * @param context
	 * @param busiInfo
	 */
	public static int saveCollectBusiInfo(Context context,BusiInfo busiInfo){
		// Result codes: 1 saved, 2 favorites already at the ALLOW_COLLECT_MAX limit, 3 code
		// already saved. A duplicate is checked first, so a repeated code returns 3 even when the
		// list is full.
		int result = 1;//保存成功
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		String sql = "select * from busi_favorites where busi_code=?";
		Cursor existCursor = db.rawQuery(sql, new String[]{String.valueOf(busiInfo.getBusiCode())});
		if(!existCursor.moveToNext()){//此产品未收藏过
			sql = "select count(*) as busi_quantity from busi_favorites";
			Cursor busiQuantityCursor = db.rawQuery(sql, null);
			// count(*) always yields one row, so the limit check always runs for a new code.
			if(busiQuantityCursor.moveToNext()){
				int busiQuantity = busiQuantityCursor.getInt(busiQuantityCursor.getColumnIndex("busi_quantity"));
				// Strictly less than: with ALLOW_COLLECT_MAX rows already stored the comparison
				// fails, nothing is inserted and 2 is returned.
				if(busiQuantity < LX100Constant.ALLOW_COLLECT_MAX){//允许保存此业务项，小于指定最大值
					sql = "insert into busi_favorites(busi_code) values(?)";
					db.execSQL(sql, new Object[]{String.valueOf(busiInfo.getBusiCode())});
				}else{
					result = 2;//超过最大收藏上限
				}
			}
			busiQuantityCursor.close();
		}else{
			result = 3;//此产品已经收藏过
		}
		existCursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 保存通讯录
	 * @param context
	 * @param contactsList
	 */
	public static void saveContacts(Context context,List<HashMap<String, String>> contactsList){
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		db.beginTransaction();
		try{
			// The table is dropped and recreated so its content matches only the given list;
			// inside the transaction, an exception before setTransactionSuccessful makes
			// endTransaction roll back and keep the previous contacts.
			String sql = "drop table if exists contacts";
			db.execSQL(sql);
			sql = "create table contacts(_id integer not null primary key autoincrement, name varchar(50), name_alias varchar(10), phone varchar(30), type varchar(50), photo varchar(50))";
			db.execSQL(sql);
			sql = "insert into contacts(name,name_alias,phone,type,photo) values(?,?,?,?,?)";
			for(HashMap<String,String> contactsMap : contactsList){
				// missing values are stored as the text "null", as before
				db.execSQL(sql, new Object[]{
						String.valueOf(contactsMap.get("name")),
						String.valueOf(LX100Utils.getPinYinFirstAlphabet(contactsMap.get("name"))),
						String.valueOf(contactsMap.get("phone")),
						String.valueOf(contactsMap.get("type")),
						String.valueOf(contactsMap.get("photo"))});
			}
			// Only after this call does endTransaction commit the drop, create and inserts.
			db.setTransactionSuccessful();
		}finally{
			// Runs on success or exception, so the transaction is always ended and the database
			// closed.
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Replaces every busi_info row with the given list in one transaction; an empty list leaves
	 * the table empty once committed. busi_id, parent_id and is_leaf are bound as their own
	 * values, while the other fields go through String.valueOf, so a null field is stored as the
	 * text "null".
	 */
	public static void updateBusiInfo(Context context,List<BusiInfo> busiInfoList){
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		db.beginTransaction();
		try{
			String sql = "delete from busi_info";
			db.execSQL(sql);
			for(BusiInfo busiInfo : busiInfoList){
				// Prints each item's parent id and name to standard output.
				System.out.println(busiInfo.getParentId()+":"+busiInfo.getBusiName());
				// The same insert text is rebuilt on each iteration; only the bound values change.
				sql = "insert into busi_info" +
						"(busi_id,busi_code,busi_name,busi_icon,busi_alias,busi_money,busi_desc,parent_id,is_leaf,busi_sort," +
						"show_menu,is_login,show_class,categorize_id" +
						") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				db.execSQL(sql, new Object[]{
						busiInfo.getId(),
						String.valueOf(busiInfo.getBusiCode()),
						String.valueOf(busiInfo.getBusiName()),
						String.valueOf(busiInfo.getBusiIcon()),
						String.valueOf(busiInfo.getBusiAlias()),
						String.valueOf(busiInfo.getBusiMoney()),
						String.valueOf(busiInfo.getBusiDesc()),busiInfo.getParentId(),busiInfo.getIsLeaf(),
						String.valueOf(busiInfo.getBusiSort()),
						String.valueOf(busiInfo.getShowMenu()),
						String.valueOf(busiInfo.getIsLogin()),
						String.valueOf(busiInfo.getShowClass()),
						String.valueOf(busiInfo.getCategorizeId())
						});
			}
			// Commits the delete and all inserts together; if any insert throws, the old rows
			// stay.
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
	}
	/**
	 * Replaces all busi_top rows in one transaction; each item's id becomes hot_id, which sets the
	 * order queryTopBusiInfo returns.
	 */
	public static void updateBusiHotInfo(Context context,List<PhoneHotBusiInfo> busiHotBusiInfos){
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		db.beginTransaction();
		try{
			String sql = "delete from busi_top";
			db.execSQL(sql);
			for(PhoneHotBusiInfo busiInfo : busiHotBusiInfos){
				sql = "insert into busi_top(hot_id,busi_code) values(?,?)";
				db.execSQL(sql, new Object[]{busiInfo.getId(),String.valueOf(busiInfo.getBusiCode())});
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
	}
	
	public static void insertPublicInfo(Context context,PublicInfo publicInfo) {
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		// The pattern keeps only the day and has a trailing space; queryPublicInfo parses with the
		// identical pattern, so both must change together.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd ");
		String sql = "insert into public_info"
						+ "(public_id,title,content,creator,create_date,news_type) values(?,?,?,?,?,?)";
		// Text fields pass through String.valueOf, so nulls are stored as "null"; getAuthor fills
		// creator and getArticleSource fills news_type.
		Object[] args = new Object[]{
						publicInfo.getId(),
						String.valueOf(publicInfo.getTitle()),
						String.valueOf(publicInfo.getContent()),
						String.valueOf(publicInfo.getAuthor()),
						formatter.format(publicInfo.getCreateDate()),
						String.valueOf(publicInfo.getArticleSource())};
		System.out.println(sql);
		// A single insert outside any transaction.
		db.execSQL(sql, args);
		db.close();
	}
	
	/**
	 * Returns notices newest id first. public_id is read as text and parsed with Long.parseLong,
	 * and create_date is parsed with the pattern used by insertPublicInfo; a value that does not
	 * parse throws NumberFormatException or ParseException to the caller.
	 */
	public static List<PublicInfo> queryPublicInfo(Context context) throws ParseException{
		List<PublicInfo> publicInfoList = new ArrayList<PublicInfo>();
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		String sql = "select * from public_info order by public_id desc";
		System.out.println(sql);
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			PublicInfo publicInfo = new PublicInfo();
			String id = cursor.getString(cursor.getColumnIndex("public_id"));
			// A new formatter is created for each row; its pattern must stay identical to the one
			// in insertPublicInfo.
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd ");
			String dateStr = cursor.getString(cursor.getColumnIndex("create_date"));
			Date date = formatter.parse(dateStr);
			publicInfo.setId(Long.parseLong(id));
			publicInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			publicInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
			publicInfo.setAuthor(cursor.getString(cursor.getColumnIndex("creator")));
			publicInfo.setCreateDate(date);
			publicInfo.setArticleSource(cursor.getString(cursor.getColumnIndex("news_type")));
			publicInfoList.add(publicInfo);
		}
		cursor.close();
		db.close();
		return publicInfoList;
	}
	
	/**
	 * Deletes every notice row, leaving the table itself in place.
	 */
	public static void deleteAllPublicInfo(Context context) {
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		String sql = "delete from public_info";
		db.execSQL(sql);
		db.close();
	}
	
	
}
