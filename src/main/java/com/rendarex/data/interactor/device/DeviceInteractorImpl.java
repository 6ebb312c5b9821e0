/*
 * Wraps DeviceRepository for consent reads and writes, and builds a device registration request
 * for sync. Context and Preferences are field-injected from the RendaRexData component inside the
 * constructor, so that component must be ready before an instance is created. The four consent
 * methods pass straight through to the repository.
 */
package com.rendarex.data.interactor.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.rendarex.data.client.DevicePushConsentBody;
import com.rendarex.data.client.model.DeviceRegisterRequest;
import com.rendarex.data.client.model.v2.body.DeviceConsentBody;
import com.rendarex.data.client.model.v2.response.DeviceConsentResponse;
import com.rendarex.data.client.model.v2.response.DevicePushConsentResponse;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.repository.device.DeviceRepository;
import com.rendarex.data.util.AppUtil;
import com.rendarex.data.util.Device;

import io.reactivex.Flowable;
import io.reactivex.Single;

import javax.inject.Inject;

public class DeviceInteractorImpl implements DeviceInteractor {
    /**
     * The repository is created here directly rather than injected, so each interactor owns its
     * own DeviceRepository.
     */
    DeviceRepository deviceRepository = new DeviceRepository();

    @Inject Context context;
    @Inject Preferences preferences;

    public DeviceInteractorImpl() {

        // Without this call, context and preferences stay null, and sync dereferences both of
        // them.
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public Single<DeviceConsentResponse> getDeviceConsents() {
        return deviceRepository.getDeviceConsents();
    }

    @Override
    public Single<DevicePushConsentResponse> getDevicePushConsents() {
        return deviceRepository.getDevicePushNotificationConsents();
    }

    @Override
    public Single<StandardResponse> postDeviceConsents(DeviceConsentBody body) {
        return deviceRepository.postDeviceConsents(body);
    }

    @Override
    public Single<StandardResponse> postDevicePushConsents(DevicePushConsentBody body) {
        return deviceRepository.postDevicePushNotificationConsents(body);
    }

    @Override
    public Flowable<StandardResponse> sync() {
        Device baseDevice = new Device(context);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, and that case counts as Bluetooth
        // off.
        boolean bluetoothOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // All values are read when sync is called, not when the returned Flowable is subscribed,
        // so they describe the device at call time. Width is passed before height.
        DeviceRegisterRequest registerRequest = new DeviceRegisterRequest(
                preferences.getDeviceId(),
                "ANDROID",
                AppUtil.getVersionName(context, context.getPackageName()),
                Build.VERSION.RELEASE,
                Device.getModel(),
                Device.getManufacturer(),
                displayWidth,
                displayHeight,
                bluetoothOn,
                baseDevice.isWifiOn(),
                baseDevice.isWifiConnected()
        );

        return deviceRepository.registerDevice(registerRequest);
    }
}
