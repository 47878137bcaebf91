/*
 * Lists paired devices by name and puts a checkmark on the one whose name matches
 * mCurrentConnectedDevice. Tapping an unmarked row disconnects through DeviceManager, starts a
 * loading animation and watches the MMI state stream. A CONNECTABLE or DISCOVERABLE state triggers
 * pairing with the tapped row's MAC address. A later CONNECTED state stops the animation, cancels
 * the timeout and asks the manager for the current and all paired devices. If no connection
 * arrives, a 10-second timer resets the row, clears the checkmark and reports through
 * PairedDevicesFailDelegate. A long press opens ForgetPairedDeviceActivity for that row.
 */
package com.sytenia.sound.ui.settings.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity;
import com.sytenia.sound.ui.settings.activities.ForgetPairedDeviceActivity;
import com.sytenia.sound.ui.speak.view.HumanLoadingAnimation;
import com.cyvoza.airohalibrary.DeviceMMIStates;
import com.cyvoza.airohalibrary.PairedDevice;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class PairedDevicesAdapter extends RecyclerView.Adapter {

    public DeviceManager deviceManager;

    /**
     * Public and mutable. Duplicate names are filtered only when items are added through
     * addToPairedDevicesList.
     */
    public List<PairedDevice> mPairedDevices = new ArrayList<>();
    /**
     * Compared by name to decide which row shows the checkmark. null means no row is marked and
     * every row is tappable.
     */
    public PairedDevice mCurrentConnectedDevice;
    DeviceSettingsActivity deviceSettingsActivity;
    HumanLoadingAnimation mHumanLoadingAnimation = null;
    PairedDevicesFailDelegate pairFailedListener;

    public PairedDevicesAdapter(DeviceSettingsActivity deviceSettingsActivity,
                                DeviceManager deviceManager,
                                PairedDevicesFailDelegate pairedDevicesFailDelegate) {
        this.deviceManager = deviceManager;
        this.deviceSettingsActivity = deviceSettingsActivity;
        pairFailedListener = pairedDevicesFailDelegate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paired_devices_list_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The holder is kept out of recycling so it is not reused for another position while a
        // pairing attempt's timer and subscription still reference it.
        holder.setIsRecyclable(false);
        ((ViewHolder) holder).mConnectedDeviceName.setText(mPairedDevices.get(position).getDeviceName());
        final PairedDevice currentConnectedDevice = mCurrentConnectedDevice;

        // The comparison uses device names, not MAC addresses, so two devices sharing a name would
        // both show the checkmark.
        if (currentConnectedDevice != null &&
                mPairedDevices.get(position).getDeviceName().
                        equals(currentConnectedDevice.getDeviceName())) {
            ((ViewHolder) holder).mIsConnectedDevice.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mDeviceLoadingView.setVisibility(View.INVISIBLE);
        } else {
            ((ViewHolder) holder).mIsConnectedDevice.setVisibility(View.INVISIBLE);
        }
        ((ViewHolder) holder).mPairedDeviceNameAndConnectionStatusLL.setOnClickListener(view -> {

            // The field is read at click time rather than using the snapshot taken above. Tapping
            // the already-connected row does nothing.
            if (mCurrentConnectedDevice == null ||
                    !mPairedDevices.get(position).getDeviceName().
                            equals(mCurrentConnectedDevice.getDeviceName())) {



                ((ViewHolder) holder).mPairedDeviceNameAndConnectionStatusLL.setClickable(false);

                ((ViewHolder) holder).mDeviceLoadingView.setVisibility(View.VISIBLE);
                // Each tap creates its own animation. The field keeps only the most recent one.
                final HumanLoadingAnimation loadingAnimation = new HumanLoadingAnimation(holder.itemView.getContext(),
                        ((ViewHolder) holder).mDeviceLoadingView);
                mHumanLoadingAnimation = loadingAnimation;
                // The disconnect comes first. The state stream below then drives the new pairing
                // once the device becomes connectable or discoverable.
                deviceManager.disconnectBTC();
                loadingAnimation.startAnimation();

                // There is one daemon timer per tap, so a pending timeout never keeps the
                // process's threads alive.
                final Timer timerOutTimer = new Timer("timeOut", true);
                // This flag makes CONNECTED count as success only after this attempt has seen
                // CONNECTABLE or DISCOVERABLE.
                final AtomicBoolean ab = new AtomicBoolean(false);
                CompositeDisposable disposable = new CompositeDisposable();

                disposable.add(deviceManager.getMMIState().subscribe(deviceMMIState -> {
                    if (deviceMMIState == DeviceMMIStates.CONNECTABLE || deviceMMIState == DeviceMMIStates.DISCOVERABLE) {
                        ab.set(true);
                        // Pairing is requested on every CONNECTABLE or DISCOVERABLE emission,
                        // using the MAC address of the entry at position when the state arrives.
                        deviceManager.pairWithDevice(mPairedDevices.get(position).getMacAddress());
                    }
                    if (deviceMMIState == DeviceMMIStates.CONNECTED && ab.get()) {
                        // Cancelling the timer here prevents the failure path from running after a
                        // successful connection.
                        timerOutTimer.cancel();
                        timerOutTimer.purge();
                        loadingAnimation.stopAnimation();
                        deviceManager.getCurrentPairedDevice();
                        deviceManager.getAllPairedDevices();
                        // Disposing ends this attempt's subscription, so later state changes do
                        // not trigger pairing again.
                        disposable.dispose();
                        disposable.clear();
                    }
                }));
                // Pairing attempt is abandoned if no connection is reached within 10 seconds
                timerOutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so view changes and
                        // notifyDataSetChanged are posted to the UI thread.
                        deviceSettingsActivity.runOnUiThread(() -> {
                            loadingAnimation.stopAnimation();
                            ((ViewHolder) holder).mDeviceLoadingView.setVisibility(View.INVISIBLE);
                            // Passing null clears every checkmark and rebinds all rows.
                            setCurrentlyPairedDevices(null);
                            pairFailedListener.showFailedToPair();
                            ((ViewHolder) holder).mPairedDeviceNameAndConnectionStatusLL.setClickable(true);
                            // The failure path also disposes, so a CONNECTED state arriving after
                            // the timeout does nothing.
                            disposable.dispose();
                            disposable.clear();
                            notifyDataSetChanged();

                        });
                    }
                }, 10000);

            }
        });
        // A long press opens the screen that forgets this one paired phone
        ((ViewHolder) holder).mPairedDeviceNameAndConnectionStatusLL.setOnLongClickListener(view -> {
            // The entry is read at long-press time. Its name and its MAC address, as a string,
            // travel as extras.
            PairedDevice device = mPairedDevices.get(position);
            deviceSettingsActivity.startActivity(new Intent(deviceSettingsActivity, ForgetPairedDeviceActivity.class)
                    .putExtra(ForgetPairedDeviceActivity.EXTRA_DEVICE_NAME, device.getDeviceName())
                    .putExtra(ForgetPairedDeviceActivity.EXTRA_DEVICE_MAC_ADDRESS, device.macBytesToString()));
            // Returning true consumes the long press.
            return true;
        });
    }

    /**
     * Duplicates are detected by trimmed name. For example, "Buds " and "Buds" count as the same
     * device, and only the first one added is kept.
     */
    public void addToPairedDevicesList(PairedDevice device) {
        boolean deviceAlreadyOnList = false;
        for (PairedDevice paired : mPairedDevices) {
            if (paired.getDeviceName().trim().equals(device.getDeviceName().trim())) {
                deviceAlreadyOnList = true;
            }
        }
        if (!deviceAlreadyOnList) {
            mPairedDevices.add(device);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the single device that gets the checkmark. null removes it.
     */
    public void setCurrentlyPairedDevices(PairedDevice currentlyPairedDevices) {
        mCurrentConnectedDevice = currentlyPairedDevices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPairedDevices.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final ConstraintLayout mPairedDeviceNameAndConnectionStatusLL;
        final TextView mConnectedDeviceName;
        final TextView mConnectedDeviceStatus;
        final ImageView mIsConnectedDevice;
        final ImageSwitcher mDeviceLoadingView;


        ViewHolder(View view) {
            super(view);

            mConnectedDeviceName = view.findViewById(R.id.connected_device_name);
            mConnectedDeviceStatus = view.findViewById(R.id.connection_status);
            mIsConnectedDevice = view.findViewById(R.id.is_paired_device_imageview);
            mDeviceLoadingView = view.findViewById(R.id.device_loading_view);
            mPairedDeviceNameAndConnectionStatusLL = view.findViewById(R.id.name_and_status_paired_device_layout);
        }
    }

    /**
     * Empties the list and clears the checkmark, then redraws.
     */
    public void clearDeviceList() {
        mPairedDevices.clear();
        mCurrentConnectedDevice = null;
        notifyDataSetChanged();
    }

    /**
     * Keeps the list but removes the checkmark, which makes every row tappable again.
     */
    public void clearCurrentDeviceCheckmark() {
        mCurrentConnectedDevice = null;
        notifyDataSetChanged();
    }

    /**
     * Called on the UI thread when a pairing attempt reaches its 10-second timeout.
     */
    public interface PairedDevicesFailDelegate {
        void showFailedToPair();
    }
}
