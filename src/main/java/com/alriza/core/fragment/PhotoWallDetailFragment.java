/*
 * Shows one image in a zoomable PhotoView and tells its host activity each time it resumes. The
 * host must implement OnFragmentReadyListener, which onAttach checks by casting. onCreateView
 * creates the PhotoView and its attacher, and loadImage depends on both. When Glide reports the
 * image is ready, the attacher is refreshed so zoom and pan fit the new picture.
 */
package com.alriza.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rendarex.common.firebase.FirebaseInfo;
import com.rendarex.common.fragment.BaseFragment;
import com.rendarex.common.image.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.spurs.official.R;

public class PhotoWallDetailFragment extends BaseFragment {

    private PhotoView photoView;
    private PhotoViewAttacher photoViewAttacher;

    /**
     * Holds the host activity, set in onAttach and called from onResume.
     */
    OnFragmentReadyListener listener;

    public interface OnFragmentReadyListener {
        public void onFragmentReady();
    }

    /**
     * Must be called after onCreateView, since it uses photoView and photoViewAttacher. A null URL
     * loads nothing.
     */
    public void loadImage(String imgUrl) {
        if (imgUrl != null) {
            // This local RequestListener is separate from the listener field, which stays the host
            // activity.
            RequestListener listener = new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's default behaviour.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // The attacher must recompute its zoom bounds for the newly set drawable;
                    // returning false then lets Glide deliver the resource to the target as usual.
                    photoViewAttacher.update();
                    return false;
                }


            };
            ImageLoader.load(getContext(), photoView, imgUrl, listener);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentReadyListener) activity;
        } catch (ClassCastException e) {
            // Fails at attach time with a clear message instead of a later failure in onResume.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentReadyListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_photo_wall_detail, container, false);

        photoView = rootView.findViewById(R.id.live_wall_detail_content);
        photoViewAttacher = new PhotoViewAttacher(photoView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the host may be notified more than once.
        this.listener.onFragmentReady();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.PHOTO_WALL_DETAIL_VIEW.getType(), null);
    }
}
