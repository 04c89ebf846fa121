/*
 * Hosts the player's question-and-answer view, inflating its layout and handing that view to the
 * player each time the view is created.
 */
package com.gensee.fragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.gensee.view.GSImplQaView;
import com.zenvaro.dalbevel.R;

@SuppressLint("ValidFragment")
public class QaFragment extends Fragment {
	private Player mPlayer;
	/**
	 * Both the constructor and the assignment store the player, which lives only in a field and
	 * not in the arguments bundle, so an instance recreated through the no-argument constructor
	 * has a null player.
	 */
	public static QaFragment newInstance(Player  mPlayer) {
		QaFragment newFragment = new QaFragment(mPlayer);
		newFragment.mPlayer = mPlayer;
		return newFragment;
	}
    private GSImplQaView mGSQaView;
    private View mView;
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	public QaFragment() {
	}

	public QaFragment (Player player){
		this.mPlayer=player;
	}
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
            Bundle savedInstanceState)
    {	
    	mView=inflater.inflate(R.layout.imqa, null);
    	mGSQaView= (GSImplQaView) mView.findViewById(R.id.impqaview);
    	// Registers this view with the player each time the view is created, when a player
    	// has been set.
    	if (mPlayer != null) {
    		mPlayer.setGSQaView(mGSQaView);
    	}
    	return mView;
    }
}
