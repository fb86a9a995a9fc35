/*
 * Turns a shared radio-button tab bar into screen navigation. The constructor marks the current
 * screen's button and then starts listening. Each later selection opens the main tab screen on a
 * chosen tab and finishes the hosting screen.
 */
package com.zalmedor.MyanmarMusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class NavigateTab implements  RadioGroup.OnCheckedChangeListener{
	/**
	 * Used both to start the next screen and, cast to Activity, to finish the current one, so it
	 * must be an Activity.
	 */
	private Context ctxt;
	
	public NavigateTab(Context context,View incView,int currentTab) {
		
		this.ctxt = context;
		RadioGroup rdoGrp = (RadioGroup) incView.findViewById(R.id.rdoGrp);
		RadioButton rdoBtn = (RadioButton) rdoGrp.findViewById(currentTab);
		// Checked before the listener is registered, so the initial selection doesn't trigger
		// navigation away from this screen.
		rdoBtn.setChecked(true);
		
		Log.d("NavigateTab",rdoGrp.toString());
		rdoGrp.setOnCheckedChangeListener(this);
		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Intent nxtInent = new Intent();
		Activity activity = null;
		
		// Each button maps to a tab index passed under EXTRA_TAB; for example, rdoList2 opens the
		// main tab screen on TAB_INDEX_CARTOON1.
		switch(checkedId){
		case R.id.rdoList1:
			Log.d("NavigateTab","List1");
			nxtInent.setClass(ctxt, MainTabActivity.class);
			nxtInent.putExtra(MainTabActivity.EXTRA_TAB, MainTabView.TAB_INDEX_SONG);
			activity = (Activity)ctxt;
			break;
		case R.id.rdoList2:
			Log.d("NavigateTab","List2");
			nxtInent.setClass(ctxt, MainTabActivity.class);
			nxtInent.putExtra(MainTabActivity.EXTRA_TAB, MainTabView.TAB_INDEX_CARTOON1);
			activity = (Activity)ctxt;
			break;
		case R.id.rdoList3:
			Log.d("NavigateTab","List3");
			nxtInent.setClass(ctxt, MainTabActivity.class);
			nxtInent.putExtra(MainTabActivity.EXTRA_TAB, MainTabView.TAB_INDEX_CARTOON2);
			activity = (Activity)ctxt;
			break;
		case R.id.rdoList4:
			Log.d("NavigateTab","List4");
			nxtInent.setClass(ctxt, MainTabActivity.class);
			nxtInent.putExtra(MainTabActivity.EXTRA_TAB, MainTabView.TAB_INDEX_IMAGE);
			activity = (Activity)ctxt;
			break;
		}
		
		ctxt.startActivity(nxtInent);
		activity.finish();
		
	}

}
