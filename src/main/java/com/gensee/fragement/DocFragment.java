/*
 * Shows the player's document area: when its view is created it inflates a layout, gives the
 * document view a light grey background and a default placeholder image, and hands that view to
 * the player supplied at construction.
 */
package com.gensee.fragement;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.zenvaro.dalbevel.R;

@SuppressLint("ValidFragment")
public class DocFragment extends Fragment {
	private Player mPlayer;

	private GSDocViewGx mGlDocView;

	private View mView;

	public DocFragment() {
	}

	public DocFragment (Player player){
		this.mPlayer=player;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		mView=inflater.inflate(R.layout.imdoc, null);
		mGlDocView=(GSDocViewGx)mView.findViewById(R.id.imGlDocView);
		mGlDocView.setBackgroundColor(Color.parseColor("#eeeeee"));
		mGlDocView.setDefImg(BitmapFactory.decodeResource(getResources(), R.drawable.doc_empty), false);
		// A fragment built with the no-argument constructor has no player, so its document view is
		// shown but never connected.
		if (mPlayer != null) {
			mPlayer.setGSDocViewGx(mGlDocView);
		}
        return mView;
    }


	
}
