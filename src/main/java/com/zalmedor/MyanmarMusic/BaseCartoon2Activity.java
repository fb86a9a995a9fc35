/*
 * Container fragment that inflates base_cartoon2 and, on first creation only, puts a new
 * Cartoon2Activity fragment into mainLayout2.
 */
package com.zalmedor.MyanmarMusic;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseCartoon2Activity extends BasePageFragment{

	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_cartoon2, null);
		
		// When state is being restored, the earlier child fragment returns on its own, so no
		// second transaction is committed.
		if (savedInstanceState != null) {
			return view;
		}
		BasePageFragment cartoonFragment = new Cartoon2Activity();
		
		FragmentManager fManager = this.getFragmentManager();
		FragmentTransaction transaction = fManager.beginTransaction();
		transaction.replace(R.id.mainLayout2, cartoonFragment);
		transaction.commit();
		
		return view;
	}
	
}
