/*
 * Shows one level of a business tree as a list, starting from the BusiInfo passed under the
 * "busiInfo" extra. Depending on that item's id, onCreate loads the favorites, the top-level items
 * or the item's children from DBUtil into busiList. BusiAdapter reads busiList directly, so code
 * that replaces busiList must then call notifyDataSetChanged. A tap goes through changeActivity,
 * which opens a nested BusiListActivity for folders or picks a detail screen for leaves.
 * Long-pressing a leaf opens a menu whose first action is "add to favorites" on normal lists and
 * "remove" on the favorites list.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lx100.db.DBUtil;
import com.lx100.pojo.BusiInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *	业务列表
 */
public class BusiListActivity extends Activity {

	/**
	 * The activity itself, used as the context for DBUtil calls, dialogs, toasts and intents.
	 */
	private Context context = this;
	private ListView listView;
	private TextView titleView;
	private TextView emptyView;
	private BusiAdapter busiAdapter;
	private Button clearButton;
	private Button backButton;
	/**
	 * The item whose contents this screen lists; set from the launching intent and used for the
	 * title and to choose the query.
	 */
	private BusiInfo busiInfo = null;
	/**
	 * Backing data for BusiAdapter; the clear and remove actions replace it with a fresh query
	 * rather than editing it in place.
	 */
	private List<BusiInfo> busiList = null;
	/**
	 * Matched against the exact business name in changeActivity to route leaves to
	 * QinyouNetMainNewActivity.
	 */
	private List<String> qinyouNetMainArray = null;//亲友网开通业务
	/**
	 * Matched against the exact business name in changeActivity to route leaves to
	 * QinyouNetNewActivity.
	 */
	private List<String> qinyouNetArray = null;//亲友网业务
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busi_list);

		qinyouNetMainArray = new ArrayList<String>();
		qinyouNetArray = new ArrayList<String>();
		// Splitting on "," gives four names for the main list; the next split gives two for the
		// other list.
		String[] strMainBusi=("本地亲友网开通或邀请,本省亲友网开通或邀请,"+
		"开通省内亲友网,开通本地亲友网").split(",");
		String[] strBusi=("查询亲情网或亲友网成员信息,结束").split(",");
		for(String str : strMainBusi){
			qinyouNetMainArray.add(str);
		}
		for(String str : strBusi){
			qinyouNetArray.add(str);
		}

		// Callers must put a BusiInfo under "busiInfo"; it is read on the next lines without a
		// null check.
		busiInfo = (BusiInfo) getIntent().getSerializableExtra("busiInfo");
		titleView = (TextView) findViewById(R.id.top_textview);
		titleView.setText(busiInfo.getBusiName());
		emptyView = (TextView) findViewById(R.id.empty);
		listView = (ListView) findViewById(R.id.list_view);

		backButton = (Button) findViewById(R.id.title_left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new Button.OnClickListener(){
			@Override
	        public void onClick(View v) {
				BusiListActivity.this.finish();
			}
		});
		
		// 如果是“我的收藏”业务
		if (LX100Constant.BUSI_ID_FAVORITE == busiInfo.getId()) {
			// Favorites get their own long-press menu and empty-list text.
			busiList = DBUtil.queryColloctBusiInfo(context);
			listView.setOnItemLongClickListener(new FavoriteOnItemLongClickListener());
			emptyView.setText(R.string.tip_empty_favorite);
			// The clear button is only set up when there is at least one favorite.
			if (busiList.size()>0) {
				initClear();
			}
		} else {
			// 如果是顶级业务
			if (LX100Constant.BUSI_ID_TOP == busiInfo.getId()) {
				busiList = DBUtil.queryTopBusiInfo(context);
			// 查询子业务
			} else {
				busiList = DBUtil.findBusiInfoByParentId(context, busiInfo.getId());
			}
			listView.setOnItemLongClickListener(new BusiOnItemLongClickListener());
		}
		// The list shows emptyView whenever the adapter count is 0, with the favorites hint in
		// that case and the layout's own text otherwise.
		listView.setEmptyView(emptyView);
		// The adapter is created only after busiList is assigned, because getCount reads the
		// field.
		busiAdapter = new BusiAdapter(context);
		
		listView.setAdapter(busiAdapter);
		listView.setOnItemClickListener(new BusiOnItemClickListener());
		
	}

	/**
	 * 初始化清空按钮
	 */
	private void initClear() {
		// Reuses the title bar's right button as the clear button.
		clearButton = (Button) findViewById(R.id.title_right_btn);
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setText(R.string.btn_clear);
		clearButton.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
			    .setTitle(R.string.title_alert)
			    .setMessage(R.string.alert_clear_collection)
			    .setPositiveButton(R.string.btn_common, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	// Order matters: clear the table, re-query so busiList matches it, refresh
			        	// the list, then hide the button so it cannot be pressed on an empty list.
			        	DBUtil.clearCollectBusiInfo(context);
			        	busiList = DBUtil.queryColloctBusiInfo(context);
			    		busiAdapter.notifyDataSetChanged();
			    		clearButton.setVisibility(View.GONE);
			        }
			    })
			    .setNeutralButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	dialog.dismiss();
			        }
			    })
			    .create().show();
			}
		});
	}

	/**
	 * getItemAtPosition goes through BusiAdapter.getItem, so the clicked object is the one held in
	 * busiList.
	 */
	class BusiOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			BusiInfo busiInfo = (BusiInfo) adapterView.getItemAtPosition(position);
			changeActivity(busiInfo);
		}
	}
	
	/**
	 * Routes an item to its next screen; every target receives the same item under "busiInfo".
	 */
	private void changeActivity(BusiInfo busiInfo){
		Intent intent = new Intent();
		System.out.println(busiInfo.getBusiName());
		intent.putExtra("busiInfo", busiInfo); 
		if (1 == busiInfo.getIsLeaf()) {
			// Checks run in order, so a leaf whose code starts with "JT" goes to JTYWActivity even
			// if its name is in one of the two name lists. The call assumes leaves have a non-null
			// code.
			if(busiInfo.getBusiCode().startsWith("JT")){
				intent.setClass(context, JTYWActivity.class);
			}else if(qinyouNetMainArray.contains(busiInfo.getBusiName())) {
				intent.setClass(context, QinyouNetMainNewActivity.class);
			}else if(qinyouNetArray.contains(busiInfo.getBusiName())) {
				intent.setClass(context, QinyouNetNewActivity.class);
			}else{
				intent.setClass(context, BusiRecommendActivity.class);
			}
			
		} else if (0 == busiInfo.getIsLeaf()) {
			// A folder opens another instance of this screen, which then lists that folder's
			// children.
			intent.setClass(context, BusiListActivity.class);
		}
		startActivity(intent);
	}
	
	class BusiOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// Final so the dialog callback below can use it after this method returns.
			final BusiInfo busiInfo = (BusiInfo) adapterView.getItemAtPosition(position);
			// Only leaves get the menu and consume the long press, so no item click follows it;
			// folders ignore it.
			if (1 == busiInfo.getIsLeaf()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);  
				builder.setTitle("请选择要执行的操作");
				// The index of the chosen menu entry selects a case: 0 adds to favorites, 1 shows
				// the description, 2 opens the item.
				builder.setItems(getResources().getStringArray(R.array.busi_operation),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								// Any result other than 1, 2 or 3 shows no toast.
								int result = DBUtil.saveCollectBusiInfo(context, busiInfo);
								// 1：收藏成功，2：超过收藏上限，3：已收藏
								if (1 == result) {
									LX100Utils.showToast(context, 
											String.format(getResources().getString(R.string.tip_collect_succ),
													busiInfo.getBusiName()
											));
								} else if (2 == result) {
									LX100Utils.showToast(context, 
											String.format(getResources().getString(R.string.tip_collect_fail_max),
													LX100Constant.ALLOW_COLLECT_MAX)
											);
								} else if (3 == result) {
									LX100Utils.showToast(context, 
											String.format(getResources().getString(R.string.tip_collect_fail_exist),
													busiInfo.getBusiName())
											);
								}
								break;
							case 1:
								// A null, blank or literal "null" description is replaced with a
								// hint. The object is the one in busiList, so the hint stays for
								// later views of that item.
								if(busiInfo.getBusiDesc()==null || "".equals(busiInfo.getBusiDesc().trim())
									|| "null".equals(busiInfo.getBusiDesc().trim())){
									busiInfo.setBusiDesc(getString(R.string.hint_empty_busidesc));
								}
								LX100Utils.showDialog(context, R.string.dialog_title_busidesc,
										busiInfo.getBusiDesc());
								
								break;
							case 2:
								changeActivity(busiInfo);
								break;
						}
					}
				});
				builder.create().show();
			}
			return 1 == busiInfo.getIsLeaf();
		}

	}
	
	/**
	 * Same menu pattern as the normal list, but entry 0 removes the item from favorites.
	 */
	class FavoriteOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			final BusiInfo busiInfo = (BusiInfo) adapterView.getItemAtPosition(position);
			if (1 == busiInfo.getIsLeaf()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);  
				builder.setTitle("请选择要执行的操作");
				builder.setItems(getResources().getStringArray(R.array.busi_favorites_operation),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								// After deleting, busiList is re-queried and the adapter is
								// notified so the removed row disappears. An empty result then
								// shows the favorites hint.
								DBUtil.delCollectBusiInfo(context, busiInfo);
								LX100Utils.showToast(context, 
										String.format(getResources().getString(R.string.tip_decollect_succ),
												busiInfo.getBusiName()
										));
								busiList = DBUtil.queryColloctBusiInfo(context);
								busiAdapter.notifyDataSetChanged();
								break;
							case 1:
								if(busiInfo.getBusiDesc()==null || "".equals(busiInfo.getBusiDesc().trim())
									|| "null".equals(busiInfo.getBusiDesc().trim())){
									busiInfo.setBusiDesc(getString(R.string.hint_empty_busidesc));
								}
								LX100Utils.showDialog(context, R.string.dialog_title_busidesc,
										busiInfo.getBusiDesc());
								
								break;
							case 2:
								changeActivity(busiInfo);
								break;
						}
					}
				});
				builder.create().show();
			}
			// Returns true only for leaves, and only leaves get the menu.
			return 1 == busiInfo.getIsLeaf();
		}

	}

	/**
	 * Reads busiList at each call rather than keeping its own copy, so reassigning the field and
	 * notifying is enough to refresh the rows.
	 */
	class BusiAdapter extends BaseAdapter {
		
		private LayoutInflater inflater = null;
		public BusiAdapter(Context context) {
            inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return busiList.size();
		}

		@Override
		public Object getItem(int position) {
			return busiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no view to recycle, caching its child views in a
			// ViewHolder tag to avoid repeated lookups.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.busi_list_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(busiList.get(position).getBusiName());
			// Leaves show a document icon and their money text. Folders set text2 to GONE
			// explicitly because a recycled row may still show a leaf's text.
			if (1 == busiList.get(position).getIsLeaf()) {
				holder.imageView.setBackgroundResource(R.drawable.file_document);
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(busiList.get(position).getBusiMoney());
			} else {
				holder.imageView.setBackgroundResource(R.drawable.file_folder);
				holder.text2.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	public final class ViewHolder {
		private TextView text1;
		private TextView text2;
		private ImageView imageView;
	}
}
