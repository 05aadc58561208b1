/*
 * Shows a placeholder screen whose only action, the title-bar back button made visible in
 * onCreate, closes the activity.
 */
package com.lx100.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class BuildingActivity extends Activity {
	private Button backButton;
	
    @Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building);
        
        backButton =  (Button) findViewById(R.id.title_left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
    }
}
