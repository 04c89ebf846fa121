/*
 * Fragment that only inflates paid_course_frag2 and leaves the view, data and server hooks of
 * BaseFragment empty.
 */
package com.zenvaro.dalbevel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvaro.dalbevel.R;

public class TestFragment extends BaseFragment {
	

	
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	// With a null parent, the root's layout params are not resolved against container.
	return inflater.inflate(R.layout.paid_course_frag2, null);
	}

@Override
public void initView() {

	
}

@Override
public void initData() {
	
}

@Override
public void getDataFromServer() {
	
	
	
}




}
