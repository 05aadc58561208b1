/*
 * Shows one handset sale order as a list of label and value pairs. onCreate reads the MyMobileInfo
 * passed in the launching intent under "mobileInfo", and dataInit turns its fields into ten rows
 * keyed "item" and "data". The inner adapter renders those rows, using a view holder so that
 * recycled rows skip the view lookups.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lx100.pojo.MyMobileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机销售订单详细
 * 
 */
public class MobileSellDetailActivity extends Activity {
    /**
     * Alias for the activity, so the adapter can be built with it.
     */
    private Context context = this;
    /**
     * Caches the label and value TextViews of one row; it is stored on the row view as its tag.
     */
    public final class OrderViewHolder {
        private TextView text1;
        private TextView text2;
    }
    private MyMobileInfo mobileInfo = null;
    /**
     * Row model: each map holds an "item" label and a "data" value, and the order of the list is
     * the display order.
     */
    private List<HashMap<String, String>> mobileSellItemList = new ArrayList<HashMap<String, String>>();
    private ListView listView;
    private Button backButton;
    private TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.mobile_sell_order_detail);
        
        backButton = (Button)findViewById(R.id.title_left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView)findViewById(R.id.top_textview);
        titleView.setText(R.string.label_my_mobile_desc);
        
        // The launching intent must carry this extra, because dataInit reads its getters without a
        // null check.
        mobileInfo = (MyMobileInfo)getIntent().getSerializableExtra("mobileInfo");
        
        listView = (ListView)findViewById(R.id.mobile_sell_order_list_view);
        
        // The list is filled before the adapter is attached, so the first layout already sees all
        // ten rows and no change notice is needed.
        dataInit();
        
        MobileSellOrderDetailAdapter adapter = new MobileSellOrderDetailAdapter(context);
        listView.setAdapter(adapter);
    }
    
    private void dataInit() {
        // Rows follow a fixed order: client name, client phone, brand, model, IMEI, campaign,
        // channel, sell time, seller name, seller phone. A null value shows as an empty text.
        HashMap<String, String> mobileSellItemMap = new HashMap<String, String>();
        mobileSellItemMap.put("item", getResources().getString(R.string.text_client_name));
        mobileSellItemMap.put("data", mobileInfo.getClientName());
        mobileSellItemList.add(mobileSellItemMap);
        
        HashMap<String, String> mobileSellItemMap1 = new HashMap<String, String>();
        mobileSellItemMap1.put("item", getResources().getString(R.string.text_client_phone));
        mobileSellItemMap1.put("data", mobileInfo.getClientPhone());
        mobileSellItemList.add(mobileSellItemMap1);
        
        HashMap<String, String> mobileSellItemMap2 = new HashMap<String, String>();
        mobileSellItemMap2.put("item", getResources().getString(R.string.text_mobile_brand));
        mobileSellItemMap2.put("data", mobileInfo.getMobileBrand());
        mobileSellItemList.add(mobileSellItemMap2);
        
        HashMap<String, String> mobileSellItemMap3 = new HashMap<String, String>();
        mobileSellItemMap3.put("item", getResources().getString(R.string.text_mobile_code));
        mobileSellItemMap3.put("data", mobileInfo.getMobileCode());
        mobileSellItemList.add(mobileSellItemMap3);
        
        HashMap<String, String> mobileSellItemMap4 = new HashMap<String, String>();
        mobileSellItemMap4.put("item", getResources().getString(R.string.text_mobile_IEMI));
        mobileSellItemMap4.put("data", mobileInfo.getMobileIMEI());
        mobileSellItemList.add(mobileSellItemMap4);
        
        HashMap<String, String> mobileSellItemMap5 = new HashMap<String, String>();
        mobileSellItemMap5.put("item", getResources().getString(R.string.text_camp_name));
        mobileSellItemMap5.put("data", mobileInfo.getCampName());
        mobileSellItemList.add(mobileSellItemMap5);
        
        HashMap<String, String> mobileSellItemMap6 = new HashMap<String, String>();
        mobileSellItemMap6.put("item", getResources().getString(R.string.mobile_channel_name));
        mobileSellItemMap6.put("data", mobileInfo.getBossChannelName());
        mobileSellItemList.add(mobileSellItemMap6);
        
        HashMap<String, String> mobileSellItemMap7 = new HashMap<String, String>();
        mobileSellItemMap7.put("item", getResources().getString(R.string.mobile_selle_time));
        mobileSellItemMap7.put("data", mobileInfo.getSellTime());
        mobileSellItemList.add(mobileSellItemMap7);
        
        HashMap<String, String> mobileSellItemMap8 = new HashMap<String, String>();
        mobileSellItemMap8.put("item", getResources().getString(R.string.mobile_seller_name));
        mobileSellItemMap8.put("data", mobileInfo.getSellerName());
        mobileSellItemList.add(mobileSellItemMap8);
        
        HashMap<String, String> mobileSellItemMap9 = new HashMap<String, String>();
        mobileSellItemMap9.put("item", getResources().getString(R.string.mobile_seller_phone));
        mobileSellItemMap9.put("data", mobileInfo.getSellerPhone());
        mobileSellItemList.add(mobileSellItemMap9);
    }
    
    /**
     * Reads mobileSellItemList directly, so each position maps one to one onto a row.
     */
    class MobileSellOrderDetailAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        
        public MobileSellOrderDetailAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mobileSellItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mobileSellItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because the list is not changed after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder = null;
            
            // With no recycled view, a row is inflated and its TextViews are cached in a new
            // holder. Otherwise the holder comes from the tag, so both texts must be overwritten
            // on every call.
            if (null == convertView) {
                holder = new OrderViewHolder();
                // Inflated with a null parent, so the ListView does not apply the layout params of
                // the row's root.
                convertView = inflater.inflate(R.layout.mobile_sell_order_detail_item, null);
                holder.text1 = ((TextView) convertView.findViewById(R.id.text1));
                holder.text2 = ((TextView) convertView.findViewById(R.id.text2));
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }
            
            holder.text1.setText(mobileSellItemList.get(position).get("item"));
            holder.text2.setText(mobileSellItemList.get(position).get("data"));
            
            return convertView;
        }
    }
}
