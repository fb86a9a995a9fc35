/*
 * Fragment base whose onCreateView passes every argument to the subclass's initUI, so each page
 * builds its view there; PageFragmentAdapter holds these as its pages.
 */
package com.zalmedor.MyanmarMusic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initUI(inflater, container, savedInstanceState);
	}

	protected abstract View initUI(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
}
