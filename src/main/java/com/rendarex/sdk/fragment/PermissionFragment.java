/*
 * A bottom sheet that asks the user to enable a permission. newInstance passes in the title,
 * description, button text, icon and requested Permissions value. The hosting context must
 * implement OnSelectOption, and each choice (enable, not now or cancel) is reported to it with the
 * requested permission. Enable first makes the runtime request for location or camera and then
 * dismisses the sheet. The sheet fills the window, closes when it is dragged to hidden, and
 * dismisses itself when the fragment pauses.
 */
package com.rendarex.sdk.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendarex.common.firebase.FirebaseInfo;
import com.rendarex.sdk.R;

import io.reactivex.disposables.CompositeDisposable;

public class PermissionFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {
    private OnSelectOption listener;
    private Permissions permission;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView titleView;
    private TextView descriptionView;
    private ImageView iconView;
    private Button enableButton;
    private Button noButton;

    /**
     * Dismissing on STATE_HIDDEN makes a swipe down close the dialog fragment instead of leaving
     * an invisible dialog open.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Values go in the arguments Bundle so they survive recreation. setCancelable(false) stops
     * back presses and outside touches from dismissing the sheet.
     */
    public static PermissionFragment newInstance(String permissionTitle, String permissionDescription, String permissionButton, int permissionIcon, Permissions permissionRequested) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("permission_title", permissionTitle);
        bundle.putString("permission_description", permissionDescription);
        bundle.putString("permission_button", permissionButton);
        bundle.putInt("permission_drawable", permissionIcon);
        bundle.putSerializable("permission_requested", permissionRequested);
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        return fragment;
    }
    
    private void logPhotoBoothPermission(){
        if (getContext() != null){
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.PHOTO_BOOTH_PERMISSION.getType(),null);
        }
    }

    /**
     * listener is the context captured in onAttach, so this path requires the fragment to be
     * attached.
     */
    private void onNotNowClicked(Dialog dialog, View view) {
        listener.onOptionSelected(OnSelectOption.OptionType.NOT_NOW, permission);
        dialog.dismiss();
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.permission_title);
        descriptionView = view.findViewById(R.id.permission_description);
        iconView = view.findViewById(R.id.permission_icon);
        enableButton = view.findViewById(R.id.enable_button);
        noButton = view.findViewById(R.id.no_button);
    }

    /**
     * Only CAMERA and LOCATION start a system permission request. The activity receives the result
     * under request code 10 for location or 123 for camera.
     */
    private void onEnableClicked(Dialog dialog, View view) {
        if (permission != null && getActivity() != null) {
            if (permission == Permissions.LOCATION) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
            } else if (permission == Permissions.CAMERA) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 123);
                logPhotoBoothPermission();
            }
        }
        // Reported even when no request was made: for PUSH, NONE, a null permission or a missing
        // activity.
        listener.onOptionSelected(OnSelectOption.OptionType.ENABLE, permission);
        dialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context does not implement OnSelectOption, the cast fails and is rethrown with a
        // message that names the context.
        try {
            listener = (OnSelectOption) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSelectOption");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onOptionSelected(OnSelectOption.OptionType.CANCEL, permission);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this);
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.fragment_permission, null);
        bindViews(view);
        dialog.setContentView(view);

        // Without arguments the texts stay as inflated and permission stays null, so the enable
        // button requests nothing.
        if (getArguments() != null) {
            String title = getArguments().getString("permission_title", "");
            String description = getArguments().getString("permission_description", "");
            String button = getArguments().getString("permission_button", "");
            int icon = getArguments().getInt("permission_drawable", 0);
            permission = (Permissions) getArguments().getSerializable("permission_requested");
            titleView.setText(title);
            descriptionView.setText(description);
            enableButton.setText(button);
            iconView.setBackgroundResource(icon);
        }

        // After setContentView the inflated view sits in a parent whose CoordinatorLayout params
        // carry the sheet's behavior. The callback is attached only when that behavior is a
        // BottomSheetBehavior.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)((View)view.getParent()).getLayoutParams()).getBehavior();
        if( behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        enableButton.setOnClickListener(view1 -> {
            onEnableClicked(dialog, view1);
        });
        noButton.setOnClickListener(view1 -> {
            onNotNowClicked(dialog, view1);
        });

        return dialog;
    }

    @Override
    public void onDestroyView() {
        disposables.dispose();
        super.onDestroyView();
    }

    /**
     * Any pause, such as leaving the app, closes the sheet without reporting an option to the
     * listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    /**
     * Runs once the dialog is shown and stretches its window to match the parent in both
     * directions, if the window exists.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Of these, only CAMERA and LOCATION lead to a runtime permission request in onEnableClicked.
     */
    public enum Permissions {
        PUSH,
        CAMERA,
        LOCATION,
        NONE
    }

    /**
     * Implemented by the hosting context. It receives the user's choice together with the
     * permission the sheet was created for.
     */
    public interface OnSelectOption {
        void onOptionSelected(OptionType option, Permissions permissionRequested);

        enum OptionType {
            CANCEL,
            ENABLE,
            NOT_NOW
        }
    }
}
