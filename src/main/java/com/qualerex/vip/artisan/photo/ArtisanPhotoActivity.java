/*
 * Shows an ArtisanPhotoFragment built from the launching intent's extras, and on back press
 * decides whether to return the image list to the caller.
 */
package com.qualerex.vip.artisan.photo;

import android.content.Intent;
import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class ArtisanPhotoActivity extends BaseActivity
{
    @Override
    protected int loadLayout()
    {
        return R.layout.useful_fragment;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (getIntent() != null) {
            this.replaceFragment(new ArtisanPhotoFragment(), getIntent().getExtras(), 0, false);
            
        }
    }

    @Override
    public void onBackPressed()
    {
    	Intent intent = getIntent();
	    Bundle data = baseInterface.getBundle();
	    boolean tem = data.getBoolean("canDel",false);
	    
	    // When deletion was allowed, the caller gets result code 10088 with that bundle; otherwise
	    // the activity just closes with no result set.
	    if (tem) {
	    	intent.putExtras(data);
		    setResult(10088, intent);
		    ArtisanPhotoActivity.this.finish();
		}
	    else {
	    	ArtisanPhotoActivity.this.finish();
	    }
    }
}
