/*
 * Shows a single drawable resource as a full-size page. newInstance stores the id in the fragment
 * arguments, onCreateView reads it back and builds a match-parent ImageView, and onViewCreated has
 * Picasso load the resource into that view.
 */
package com.fenterio.merchant.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageFragment extends BBaseFragment {

    private int iconRes;

    /**
     * The resource id goes into the arguments, so it survives recreation, and is read back when
     * the view is created.
     */
    public static ImageFragment newInstance(int iconres) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("iconRes", iconres);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value comes from the arguments set in newInstance; Bundle.getInt returns 0 if the
        // key is missing.
        iconRes = getArguments().getInt("iconRes");
        return buildImageView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view instanceof ImageView) {
            // fit() waits for the view to be measured and resizes the image to its bounds, which
            // works here because the view is match-parent.
            Picasso.with(getActivity()).load(iconRes).fit().into((ImageView) view);
        }
    }

    /**
     * Built in code rather than inflated, so the page needs no layout file; onViewCreated relies
     * on the root being this ImageView.
     */
    private ImageView buildImageView() {
        ImageView iv = new ImageView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        return iv;
    }
}
