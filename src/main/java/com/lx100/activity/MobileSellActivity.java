/*
 * Drives a handset sale form. On creation it loads the handset catalogue on a worker thread, and
 * only when that arrives are the form views bound and the three chained spinners filled. Choosing
 * a brand filters the models, choosing a model lists its campaigns, and choosing a campaign writes
 * the price. On submit the form is checked, copied into a MyMobileInfo, turned into JSON with Gson
 * and sent on a second worker thread. Both threads report back through one Handler by message
 * code; it updates the screen and closes the shared progress dialog.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx100.pojo.CampInfo;
import com.lx100.pojo.MobileInfo;
import com.lx100.pojo.MyMobileInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mobile sell interface
 *
 */
public class MobileSellActivity extends Activity {
    /**
     * Alias for the activity, so anonymous listeners and threads can pass it where a plain this
     * would mean the inner object.
     */
    private Context context = this;
    /**
     * Shared by the loading and submitting steps; each show replaces the reference, and the
     * handler dismisses whichever dialog it holds at that moment.
     */
    private ProgressDialog progressDialog = null;
    private LinearLayout mobilesellLayout;
    private LinearLayout shenfenzhengLayout;
    private EditText userPhoneEditText;
    private EditText userNameEditText;
    private EditText userIdEditText;
    private Spinner mobileBrandSpinner;
    private Spinner mobileCodeSpinner;
    private Spinner campContentSpinner;
    private EditText mobileIMEIEditText;
    private EditText mobilePrice;
    private Button backButton;
    private TextView titleView;
    private Button submitButton;
    /**
     * Rebuilt by validation() on each call once the form is bound; the submit click turns it into
     * JSON straight afterwards.
     */
    MyMobileInfo myMobileInfo = null;
    /**
     * Lets onActivityResult tell the contact picker's reply apart from any other result.
     */
    private static final int REQUEST_CODE = 618;

    /**
     * Catalogue of handsets, each with brand, model and campaigns; written on the loader thread
     * and read on the main thread only after message 2 arrives.
     */
    private List<MobileInfo> mobileInfos = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_sell);

        backButton = (Button)findViewById(R.id.title_left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView)findViewById(R.id.top_textview);
        titleView.setText(R.string.label_mobile_sell);
        
        userPhoneEditText = (EditText)findViewById(R.id.userPhone);
        userPhoneEditText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press opens the contact picker for a result; returning false leaves the
                // long click unconsumed, so the view's own long-press handling still runs.
                Intent intent = new Intent(context, ContactsSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                return false;
            }
        });
        
        // The field is null on a fresh instance, so the catalogue load starts on every creation.
        if (null == mobileInfos)
            findMobileInfos();
        
        submitButton = (Button)findViewById(R.id.title_right_btn);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.btn_commit);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation() both checks the form and refreshes myMobileInfo, so it has to run
                // before the object is turned into JSON.
                if (validation()) {
                    Gson gson = new Gson();
                    submitMyMobile(gson.toJson(myMobileInfo));
                }
            }
        });
    }
    
    private void findMobileInfos() {
        // The dialog is indeterminate and cancelable; cancelling it only hides it, and the thread
        // keeps running.
        progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.tip_mobile_loading), true, true);
        new Thread() {
            @Override
            public void run() {
                mobileInfos = WebServiceUtil.findMobileInfos(context, LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));
                // A null list maps to message 1. Any other list, even an empty one, maps to
                // message 2; an empty catalogue leaves the spinners empty, so validation then
                // stops at the campaign check.
                if (null == mobileInfos) handler.sendEmptyMessage(1);
                else handler.sendEmptyMessage(2);
            }
        }.start();
    }
    
    /**
     * Runs only from message 2, so every view reference it binds stays null until the catalogue
     * has loaded.
     */
    private void init() {
        mobilesellLayout = (LinearLayout)findViewById(R.id.ll_mobile_sell);
        userNameEditText = (EditText)findViewById(R.id.userName);
        shenfenzhengLayout = (LinearLayout)findViewById(R.id.shenfenzheng);
        userIdEditText = (EditText)findViewById(R.id.userId);
        // The ID row is shown only when the stored user status equals the qn_type string;
        // validation checks the ID field only while that row is visible.
        if (LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_STATUS).equals(getResources().getString(R.string.qn_type))) {
            shenfenzhengLayout.setVisibility(View.VISIBLE);
        }
        
        mobileBrandSpinner = (Spinner)findViewById(R.id.mobileBrand);
        mobileCodeSpinner = (Spinner)findViewById(R.id.mobileCode);
        campContentSpinner = (Spinner)findViewById(R.id.camp_content);
        mobileIMEIEditText = (EditText)findViewById(R.id.mobileIMEI);
        mobilePrice = (EditText)findViewById(R.id.mobilePrice);
        
        initSpinner();
        mobilesellLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 初始化选择器
     */
    private void initSpinner() {
        
        // Distinct brands, in first-seen order, fill the first spinner.
        List<String> brandList = getBrandList(mobileInfos);
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, brandList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mobileBrandSpinner.setAdapter(adapter);
        mobileBrandSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                    int position, long id) {
                
                String brand = adapterView.getItemAtPosition(position).toString().trim();
                
                // Example: models A1 (brand A), B1 (brand B) and A2 (brand A). Selecting A gives
                // the model list [A1, A2]. The fresh adapter starts at its first item, so the
                // chain carries on to campaigns and price without further input.
                List<MobileInfo> mobileCodeList = new ArrayList<MobileInfo>();
                
                for (MobileInfo mobileInfo : mobileInfos) {
                    // Both sides are trimmed, so "A " and "A" count as the same brand here.
                    if (brand.equals(mobileInfo.getMobileBrand().trim())) {
                        mobileCodeList.add(mobileInfo);
                    }
                }
                // The items are MobileInfo objects, so the spinner shows each one's toString(),
                // and validation reads the model back as that same text.
                ArrayAdapter<MobileInfo> adapter = new ArrayAdapter<MobileInfo>(context, android.R.layout.simple_spinner_item, mobileCodeList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mobileCodeSpinner.setAdapter(adapter);
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }
        });
        
        mobileCodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                    int position, long id) {

                MobileInfo mobileInfo = (MobileInfo) adapterView.getSelectedItem();
                // The campaign spinner gets the selected model's own campaign list; each row's
                // text also comes from toString().
                ArrayAdapter<CampInfo> adapter = new ArrayAdapter<CampInfo>(context, R.layout.qdn_camp_sipnner_item, mobileInfo.getCamps());
                adapter.setDropDownViewResource(R.layout.qdn_spinner__dropdown_item);
                campContentSpinner.setAdapter(adapter);
            
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        
        campContentSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                    int position, long id) {

                CampInfo c = (CampInfo)adapterView.getSelectedItem();
                // The price is shown with the 元 suffix; validation strips it again before storing.
                mobilePrice.setText(c.getPrice() + "元");
                
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    
    /**
     * HashSet.add returns true only the first time a value is seen, so [A, B, A, C] becomes [A, B,
     * C] with the order kept; the result is copied back into the list that is returned.
     */
    private List<String> getBrandList(List<MobileInfo> mobileInfos) {
        List<String> brandList = new ArrayList<String>();
        for (MobileInfo mobileInfo : mobileInfos) {
            brandList.add(mobileInfo.getMobileBrand());
        }
        Set set = new HashSet(); 
        List<String> replaceList = new ArrayList<String>();
        for (Iterator iter = brandList.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                replaceList.add((String)element);
        }
        brandList.clear();
        brandList.addAll(replaceList);
        return brandList;
    }
    
    /**
     * 表单验证
     * @return 表单验证标志
     */
    private boolean validation() {
        boolean validateFlag = true;
        // The form is bound and shown only once the handset list has loaded.
        if (null == mobilesellLayout) {
            return false;
        }
        
        String userPhone = userPhoneEditText.getText().toString().trim();
        String userName = userNameEditText.getText().toString().trim();
        String userId = userIdEditText.getText().toString().trim();
        // With no handsets, or a model without campaigns, the spinners have nothing selected.
        String mobileBrand = String.valueOf(mobileBrandSpinner.getSelectedItem()).trim();
        // String.valueOf turns a missing item into the text "null" rather than throwing.
        String mobileCode = String.valueOf(mobileCodeSpinner.getSelectedItem()).trim();
        String campName = String.valueOf(campContentSpinner.getSelectedItem()).trim();
        System.out.println(campContentSpinner.getSelectedItem() + "asssss");
        String mobileIMEI = mobileIMEIEditText.getText().toString().trim();
        
        //验证身份证号码
        Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher idNumMatcher = idNumPattern.matcher(userId);
        
        // The checks run in a fixed order and stop at the first failure. That field gets focus and
        // a toast, so only one problem is reported per tap.
        if ("".equals(userPhone)) {
            userPhoneEditText.requestFocus();
            LX100Utils.showToast(context, R.string.null_user_phone, 1000);
            validateFlag = false;
        } else if(!LX100Utils.isValidPhoneNumber(userPhone)) {
            userPhoneEditText.requestFocus();
            LX100Utils.showToast(context, R.string.validation_error_custphone_rule, 1000);
            validateFlag = false;
        } else if ("".equals(userName)) {
            userNameEditText.requestFocus();
            LX100Utils.showToast(context, R.string.null_user_name, 1000);
            validateFlag = false;
        } else if (shenfenzhengLayout.getVisibility() == View.VISIBLE && "".equals(userId)) {
            userIdEditText.requestFocus();
            LX100Utils.showToast(context, R.string.null_user_id, 1000);
            validateFlag = false;
        } else if (shenfenzhengLayout.getVisibility() == View.VISIBLE && !idNumMatcher.matches()) {
            userIdEditText.requestFocus();
            LX100Utils.showToast(context, R.string.null_user_id, 1000);
            validateFlag = false;
        } else if (null == campContentSpinner.getSelectedItem()) {
            campContentSpinner.requestFocus();
            LX100Utils.showToast(context, getString(R.string.text_camp_name) + "不能为空");
            validateFlag = false;
        } else if("".equals(mobileIMEI)) {
            mobileIMEIEditText.requestFocus();
            LX100Utils.showToast(context, R.string.null_mobile_IEMI, 1000);
            validateFlag = false;
        } else if(mobileIMEI.length() != 15){
            mobileIMEIEditText.requestFocus();
            LX100Utils.showToast(context, R.string.error_mobile_IEMI, 1000);
            validateFlag = false;
        }
        
        // Once the form is bound, the object is rebuilt on every call, even when a check failed. The
        // submit click sends it only when this method returns true.
        myMobileInfo = new MyMobileInfo();
        myMobileInfo.setClientPhone(userPhone);
        myMobileInfo.setClientName(userName);
        myMobileInfo.setClientId(userId);
        myMobileInfo.setMobileBrand(mobileBrand);
        myMobileInfo.setMobileCode(mobileCode);
        // Example: "1999元" becomes "1999".
        String price = mobilePrice.getText().toString().replace("元", "");
        myMobileInfo.setMobilePrice(price);
        myMobileInfo.setCampName(campName);
        myMobileInfo.setMobileIMEI(mobileIMEI);
        
        return validateFlag;
    }
    
    /**
     * 客户手机销售
     */
    private void submitMyMobile(final String json) {
        progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.tip_sumit_mobile_loading), true, true);
        new Thread() {
            @Override
            public void run() {
                // The service's integer reply becomes the handler's message code: 0 means success,
                // while 1 and 2 are handled exactly like the loader's messages.
                int result = WebServiceUtil.submitCampOrders(context, LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE), json, LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));
                handler.sendEmptyMessage(result);
            }
        }.start();
    }
    
    /**
     * After a successful sale only the customer phone, name and IMEI are cleared; the ID, the
     * spinner choices and the price stay for the next entry.
     */
    private void clearInterface() {
        userPhoneEditText.setText("");
        userNameEditText.requestFocus();
        userNameEditText.setText("");
        mobileIMEIEditText.setText("");
    }
    
    /**
     * Created on the main thread, so messages from both worker threads are handled there, where
     * views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                LX100Utils.showToast(context, R.string.tip_sumit_mobile_succ, 1000);
                clearInterface();
                break;
            case 1:
                LX100Utils.showToast(context, R.string.alert_login_error, 1000);
                break;
                
            case 2:
                init();
                break;
            }
            // Runs after every code, unknown ones included, closing whichever dialog was shown
            // last.
            progressDialog.dismiss();
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries the matching request code writes the phone number.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE:
                String phone = data.getStringExtra("phone");
                userPhoneEditText.setText(phone);
                break;
            }
        }
    }
    
    /**
     * 替换换行符
     */
    public static String replaceLine(String content) {
        // Each newline becomes a full-width comma, so "a\nb" turns into "a，b".
        return content.replace("\n", "，");
    }
}
