/*
 * Creates the local SQLite database at schema version 1 with five tables (business catalogue, hot
 * list, favourites, contacts and notices) and hands out writable connections to it.
 */
package com.lx100.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lx100.util.LX100Constant;

/**
 * 本地数据库lx100.db：业务目录、热点、收藏、通讯录、公告
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	/**
	 * Private, so connections come only through getSQLiteDb.
	 */
	private DBHelper(Context context) {
		super(context, LX100Constant.DB_NAME, null, DB_VERSION);
	}

	/**
	 * 每次调用返回一个新的可写连接，由调用者关闭
	 */
	public static SQLiteDatabase getSQLiteDb(Context context) {
		// A new helper per call means each caller owns its connection; SQLiteOpenHelper creates
		// the file and runs onCreate on the first open.
		return new DBHelper(context).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet, so columns added here do
		// not reach devices that already have the file.
		db.execSQL("create table busi_info(_id integer not null primary key autoincrement, busi_id integer, busi_code varchar(50), busi_name varchar(100), busi_icon varchar(50), busi_alias varchar(200), busi_money varchar(50), busi_desc text, parent_id integer, is_leaf integer, busi_sort varchar(10), show_menu varchar(10), is_login varchar(10), show_class varchar(100), categorize_id varchar(10))");
		db.execSQL("create table busi_top(_id integer not null primary key autoincrement, hot_id integer, busi_code varchar(50))");
		db.execSQL("create table busi_favorites(_id integer not null primary key autoincrement, busi_code varchar(50))");
		db.execSQL("create table contacts(_id integer not null primary key autoincrement, name varchar(50), name_alias varchar(10), phone varchar(30), type varchar(50), photo varchar(50))");
		db.execSQL("create table public_info(_id integer not null primary key autoincrement, public_id integer, title varchar(200), content text, creator varchar(50), create_date varchar(20), news_type varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
