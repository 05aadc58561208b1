/*
 * Shows each CampInfo of a list as a row whose editable price field holds that item's price,
 * through Android's ArrayAdapter. Count, id and position come from ArrayAdapter over the same list
 * passed to the constructor, while getItem reads that list directly.
 */
package com.lx100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lx100.activity.R;
import com.lx100.pojo.CampInfo;

import java.util.List;

public class MobileAdapter extends ArrayAdapter<CampInfo> {
    /**
     * Obtained once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private int resources;
    private EditText mobilePrice;
    private List<CampInfo> camps;
    public MobileAdapter(Context context, int textViewResourceId, List<CampInfo> camps) {
        super(context, textViewResourceId, camps);
        resources = textViewResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.camps = camps;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	System.out.println(1);
    	// A new row is inflated on every call, so a recycled convertView passed in is never
    	// reused.
    	convertView = this.inflater.inflate(resources, null);
    	
    	CampInfo c = getItem(position);
    	// A null entry in the list yields a null view for that position.
    	if(c == null){
    		convertView = null;
    	}else{
    		// Reassigned for each row, so this field only refers to the price field of the most
    		// recently built row.
    		mobilePrice = (EditText)convertView.findViewById(R.id.mobilePrice);
    		mobilePrice.setText(c.getPrice());
    	}
    	return convertView;
    }
    
    @Override
    public int getCount() {
    	return super.getCount();
    }

    @Override
    public CampInfo getItem(int position) {
    	// Items come from the camps list given to the constructor, which also backs ArrayAdapter's
    	// count, id and position.
    	return camps.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return super.getItemId(position);
    }

    @Override
    public int getPosition(CampInfo item) {
    	return super.getPosition(item);
    }
}
