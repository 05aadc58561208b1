/*
 * Supplies search-box suggestions from the busi_info table. As the user types, the adapter's
 * filter calls runQueryOnBackgroundThread, which returns the leaf business rows whose name or
 * alias contains the typed text. Each row is shown by its busi_name through convertToString, and
 * bindView reuses that method, so the suggestion text and the text put into the box always match.
 */
package com.lx100.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * 搜索框智能提示：按业务名称或别名匹配业务项
 */
public class AutoCompleteCursorAdapter extends CursorAdapter {

	private final SQLiteDatabase db;
	private final LayoutInflater inflater;

	public AutoCompleteCursorAdapter(Context context, SQLiteDatabase db, Cursor c, int flags) {
		super(context, c, flags);
		this.db = db;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// Wraps the trimmed input in % so LIKE matches it anywhere in the value; typing " abc "
		// binds "%abc%" to both the name and the alias placeholder.
		String keyWord = "%" + (constraint == null ? "" : constraint.toString().trim()) + "%";
		return db.rawQuery("select _id, busi_code, busi_name, busi_desc, busi_money from busi_info"
				+ " where is_leaf = 1 and (busi_name like ? or busi_alias like ?) order by _id",
				new String[] { keyWord, keyWord });
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("busi_name"));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.autocomplete_listitem, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.text1)).setText(convertToString(cursor));
	}
}
