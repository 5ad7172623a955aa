/*
 * Shows one full-screen guide image chosen by a page number passed in the arguments; getInstance
 * stores the number under "type" and onCreateView reads it back before choosing the picture.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norleno.gamebox.R;

public class GuideSingleFragment extends BaseFragment {
    /**
     * Defaults to 1, so a fragment built without arguments shows the first guide image.
     */
    private int type = 1 ;
    public static GuideSingleFragment getInstance(int type){
        GuideSingleFragment fragment = new GuideSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null){
            this.type = getArguments().getInt("type");
        }
        View view = inflater.inflate(R.layout.fragment_single_guide,container,false);
        ImageView ivGuide = view.findViewById(R.id.iv_single_guide);
        // Only values 1 to 4 set an image; any other number leaves the ImageView with whatever the
        // layout gives it.
        switch (type){
            case 1:
                ivGuide.setImageDrawable(getResources().getDrawable(R.mipmap.guide1));
                break;
            case 2:
                ivGuide.setImageDrawable(getResources().getDrawable(R.mipmap.guide2));
                break;
            case 3:
                ivGuide.setImageDrawable(getResources().getDrawable(R.mipmap.guide3));
                break;
            case 4:
                ivGuide.setImageDrawable(getResources().getDrawable(R.mipmap.guide4));
                break;
        }
        return view;
    }
}
