/*
 * Builds one simulated BLE headset with RxAndroidBle's mock client, plus a helper that wraps a
 * device in a ScanResult. The headset's notify characteristic takes its notifications from the
 * shared processor. Any packet pushed into that processor, as MockAirohaLink does with its
 * replies, reaches whoever is subscribed to that characteristic. The other characteristic values
 * and all descriptors are fixed placeholders.
 */
package com.cyvoza.airohalibrary;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.ParcelUuid;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.mockrxandroidble.RxBleClientMock;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanRecord;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.processors.BehaviorProcessor;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class FakeRxBleDevice {
    /**
     * Static and shared by every user. As a BehaviorProcessor it also hands the latest packet to
     * each new subscriber, so a late subscriber still sees the last reply.
     */
    public static final BehaviorProcessor<byte[]> airohaNotifyCharacteristicFlowable = BehaviorProcessor.create();

    /**
     * Two services: the control service with the notify and write characteristics, and a second
     * service with the read/write characteristic that both link classes write to. Descriptor UUIDs
     * are random on each class load, and the device name is what MockAirohaLink reports for
     * command 300.
     */
    public static RxBleDevice INVISIBLE_MOCK_DEVICE = new RxBleClientMock.DeviceBuilder()
            .deviceMacAddress("AA:BB:CC:DD:EE:FF")
            .deviceName("Virtual-Headphones")
            .notificationSource(Constants.UUID_AIROHA_NOTIFY_CHARACTERISTIC, airohaNotifyCharacteristicFlowable.toObservable())
            .scanRecord("Scan Record".getBytes())
            .rssi(60)
            .addService(Constants.UUID_AIROHA_CONTROL_SERVICE,
                    new RxBleClientMock.CharacteristicsBuilder()
                            .addCharacteristic(Constants.UUID_AIROHA_NOTIFY_CHARACTERISTIC, "Data".getBytes(),
                                    BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                                    new RxBleClientMock.DescriptorsBuilder()
                                            .addDescriptor(UUID.randomUUID(), "Data".getBytes())
                                            .build())
                            .addCharacteristic(Constants.UUID_AIROHA_WRITE_CHARACTERISTIC, "Data".getBytes(),
                                    new RxBleClientMock.DescriptorsBuilder()
                                            .addDescriptor(UUID.randomUUID(), "Data".getBytes())
                                            .build())
                            .build())
            .addService(Constants.UUID_HUMAN_CONTROL_SERVICE,
                    new RxBleClientMock.CharacteristicsBuilder()
                            .addCharacteristic(Constants.UUID_HUMAN_READWRITE_CHARACTERISTIC, "Data".getBytes(),
                                    new RxBleClientMock.DescriptorsBuilder()
                                            .addDescriptor(UUID.randomUUID(), "Data".getBytes())
                                            .build())
                            .build())
            .build();

    /**
     * RSSI is fixed at 60 and the timestamp is the current time. The anonymous ScanRecord takes
     * only the name from the device, and its getBytes returns "Data", not the device's own scan
     * record bytes.
     */
    @NotNull
    public static ScanResult createScanResultFromDevice(@NotNull RxBleDevice device) {
        return new ScanResult(
                device,
                60,
                System.currentTimeMillis(),
                ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES,
                new ScanRecord() {
                    @Nullable
                    @Override
                    public List<ParcelUuid> getServiceUuids() {
                        // Returns null rather than an empty list, as do both map-style getters
                        // below, so callers must null-check.
                        return null;
                    }

                    @Nullable
                    @Override
                    public byte[] getManufacturerSpecificData(int i) {
                        // Gives an empty array for any manufacturer id, never null.
                        return new byte[0];
                    }

                    @Nullable
                    @Override
                    public byte[] getServiceData(ParcelUuid parcelUuid) {
                        return new byte[0];
                    }

                    @Nullable
                    @Override
                    public String getDeviceName() {
                        // Read from the device on each call.
                        return device.getName();
                    }

                    @Override
                    public byte[] getBytes() {
                        return "Data".getBytes();
                    }

                    @Override
                    public int getAdvertiseFlags() {
                        return 0;
                    }

                    @Override
                    public int getTxPowerLevel() {
                        return 100;
                    }

                    @Override
                    public SparseArray<byte[]> getManufacturerSpecificData() {
                        return null;
                    }

                    @Override
                    public Map<ParcelUuid, byte[]> getServiceData() {
                        return null;
                    }
                }
        );
    }

}
