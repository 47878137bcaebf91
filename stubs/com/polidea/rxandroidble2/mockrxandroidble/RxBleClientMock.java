/*
 * Stands in for RxBleClientMock of com.polidea.rxandroidble2:mockclient (not served): an in-memory BLE client
 * on top of the rxandroidble 1.6.0 interfaces. Its devices are built from a name, MAC, RSSI, scan record,
 * GATT services and notification sources; a connection to one writes and reads the characteristics' values,
 * sets up notifications from the given sources, negotiates the requested MTU and reports its state.
 * Only the members this project calls do work; the others throw or emit UnsupportedOperationException.
 */
package com.polidea.rxandroidble2.mockrxandroidble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;

import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException;
import com.polidea.rxandroidble2.internal.Priority;
import com.polidea.rxandroidble2.internal.util.UUIDUtil;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

public class RxBleClientMock extends RxBleClient {

    private final Map<String, RxBleDevice> devices = new LinkedHashMap<>();

    public RxBleClientMock(RxBleDevice... devices) {
        for (RxBleDevice device : devices) {
            this.devices.put(device.getMacAddress(), device);
        }
    }

    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        RxBleDevice device = devices.get(macAddress);
        if (device == null) {
            throw new IllegalArgumentException("No mock device with MAC address " + macAddress);
        }
        return device;
    }

    /** Emits one result per added device, then keeps scanning (never completes) like a real scan. */
    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
        if (scanFilters.length > 0) {
            return Observable.error(new UnsupportedOperationException("Scan filters are not supported by the mock"));
        }
        return Observable.fromIterable(devices.values())
                .map(device -> ((DeviceMock) device).toScanResult())
                .concatWith(Observable.never());
    }

    @Override
    public Observable<State> observeStateChanges() {
        return Observable.never();
    }

    @Override
    public State getState() {
        return State.READY;
    }

    @Override
    public Set<RxBleDevice> getBondedDevices() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        return Observable.error(new UnsupportedOperationException());
    }

    public static class DeviceBuilder {
        private String name;
        private String macAddress;
        private int rssi;
        private byte[] scanRecord = new byte[0];
        private final List<BluetoothGattService> services = new ArrayList<>();
        private final Map<UUID, Observable<byte[]>> notificationSources = new HashMap<>();

        public DeviceBuilder deviceName(String name) {
            this.name = name;
            return this;
        }

        public DeviceBuilder deviceMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public DeviceBuilder rssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public DeviceBuilder scanRecord(byte[] scanRecord) {
            this.scanRecord = scanRecord;
            return this;
        }

        public DeviceBuilder notificationSource(UUID characteristicUuid, Observable<byte[]> source) {
            notificationSources.put(characteristicUuid, source);
            return this;
        }

        public DeviceBuilder addService(UUID serviceUuid, List<BluetoothGattCharacteristic> characteristics) {
            BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                service.addCharacteristic(characteristic);
            }
            services.add(service);
            return this;
        }

        public RxBleDevice build() {
            return new DeviceMock(name, macAddress, rssi, scanRecord, services, notificationSources);
        }
    }

    public static class CharacteristicsBuilder {
        private final List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();

        public CharacteristicsBuilder addCharacteristic(UUID uuid, byte[] data, List<BluetoothGattDescriptor> descriptors) {
            return addCharacteristic(uuid, data, 0, descriptors);
        }

        public CharacteristicsBuilder addCharacteristic(UUID uuid, byte[] data, int properties,
                                                        List<BluetoothGattDescriptor> descriptors) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, 0);
            characteristic.setValue(data);
            for (BluetoothGattDescriptor descriptor : descriptors) {
                characteristic.addDescriptor(descriptor);
            }
            characteristics.add(characteristic);
            return this;
        }

        public List<BluetoothGattCharacteristic> build() {
            return characteristics;
        }
    }

    public static class DescriptorsBuilder {
        private final List<BluetoothGattDescriptor> descriptors = new ArrayList<>();

        public DescriptorsBuilder addDescriptor(UUID uuid, byte[] data) {
            BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(uuid, 0);
            descriptor.setValue(data);
            descriptors.add(descriptor);
            return this;
        }

        public List<BluetoothGattDescriptor> build() {
            return descriptors;
        }
    }

    private static class DeviceMock implements RxBleDevice {
        private final String name;
        private final String macAddress;
        private final int rssi;
        private final byte[] scanRecord;
        private final List<BluetoothGattService> services;
        private final Map<UUID, Observable<byte[]>> notificationSources;
        private final BehaviorSubject<RxBleConnection.RxBleConnectionState> connectionState =
                BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED);

        DeviceMock(String name, String macAddress, int rssi, byte[] scanRecord, List<BluetoothGattService> services,
                   Map<UUID, Observable<byte[]>> notificationSources) {
            this.name = name;
            this.macAddress = macAddress;
            this.rssi = rssi;
            this.scanRecord = scanRecord;
            this.services = services;
            this.notificationSources = notificationSources;
        }

        ScanResult toScanResult() {
            return new ScanResult(this, rssi, SystemClock.elapsedRealtimeNanos(),
                    ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, new UUIDUtil().parseFromBytes(scanRecord));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getMacAddress() {
            return macAddress;
        }

        /** The current state first, then each change. */
        @Override
        public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
            return connectionState.distinctUntilChanged();
        }

        @Override
        public RxBleConnection.RxBleConnectionState getConnectionState() {
            return connectionState.getValue();
        }

        /** Connects on subscription; disposing the subscription disconnects. */
        @Override
        public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
            return Observable.create(emitter -> {
                connectionState.onNext(RxBleConnection.RxBleConnectionState.CONNECTING);
                emitter.setCancellable(() -> connectionState.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED));
                connectionState.onNext(RxBleConnection.RxBleConnectionState.CONNECTED);
                emitter.onNext(new ConnectionMock());
            });
        }

        /**
         * The operation timeout is ignored in this stub, so this connects just as the one-argument
         * form does. In RxAndroidBle the timeout bounds each operation run on the connection.
         */
        @Override
        public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout operationTimeout) {
            return establishConnection(autoConnect);
        }

        @Override
        public BluetoothDevice getBluetoothDevice() {
            throw new UnsupportedOperationException();
        }

        private class ConnectionMock implements RxBleConnection {
            private int mtu = GATT_MTU_MINIMUM;

            @Override
            public Single<RxBleDeviceServices> discoverServices() {
                return Single.just(new RxBleDeviceServices(services));
            }

            /**
             * This stub ignores the timeout and answers at once with the services given to the
             * builder. In RxAndroidBle the timeout limits how long service discovery may run.
             */
            @Override
            public Single<RxBleDeviceServices> discoverServices(long timeout, TimeUnit timeUnit) {
                return discoverServices();
            }

            @Override
            public Single<BluetoothGattCharacteristic> getCharacteristic(UUID characteristicUuid) {
                return discoverServices().flatMap(deviceServices -> deviceServices.getCharacteristic(characteristicUuid));
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
                Observable<byte[]> source = notificationSources.get(characteristicUuid);
                return source == null
                        ? Observable.error(new BleCharacteristicNotFoundException(characteristicUuid))
                        : Observable.just(source);
            }

            @Override
            public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
                return getCharacteristic(characteristicUuid).map(BluetoothGattCharacteristic::getValue);
            }

            /** Stores the value in the characteristic and emits the written bytes. */
            @Override
            public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
                return getCharacteristic(characteristicUuid).map(characteristic -> {
                    characteristic.setValue(data);
                    return data;
                });
            }

            @Override
            public Single<Integer> requestMtu(int mtu) {
                return Single.fromCallable(() -> this.mtu = mtu);
            }

            @Override
            public int getMtu() {
                return mtu;
            }

            @Override
            public Single<Integer> readRssi() {
                return Single.just(rssi);
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic) {
                return Observable.error(new UnsupportedOperationException());
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid, NotificationSetupMode mode) {
                return Observable.error(new UnsupportedOperationException());
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic,
                                                                    NotificationSetupMode mode) {
                return Observable.error(new UnsupportedOperationException());
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid) {
                return Observable.error(new UnsupportedOperationException());
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic) {
                return Observable.error(new UnsupportedOperationException());
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid, NotificationSetupMode mode) {
                return Observable.error(new UnsupportedOperationException());
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic,
                                                                  NotificationSetupMode mode) {
                return Observable.error(new UnsupportedOperationException());
            }

            @Override
            public Single<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
                return Single.error(new UnsupportedOperationException());
            }

            @Override
            public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
                return Single.error(new UnsupportedOperationException());
            }

            @Override
            public LongWriteOperationBuilder createNewLongWriteBuilder() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<byte[]> readDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
                return Single.error(new UnsupportedOperationException());
            }

            @Override
            public Single<byte[]> readDescriptor(BluetoothGattDescriptor descriptor) {
                return Single.error(new UnsupportedOperationException());
            }

            @Override
            public Completable writeDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid,
                                               byte[] data) {
                return Completable.error(new UnsupportedOperationException());
            }

            @Override
            public Completable writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
                return Completable.error(new UnsupportedOperationException());
            }

            @Override
            public Completable requestConnectionPriority(int connectionPriority, long delay, TimeUnit timeUnit) {
                return Completable.error(new UnsupportedOperationException());
            }

            @Override
            public <T> Observable<T> queue(RxBleCustomOperation<T> operation) {
                return Observable.error(new UnsupportedOperationException());
            }

            @Override
            public <T> Observable<T> queue(RxBleCustomOperation<T> operation, Priority priority) {
                return Observable.error(new UnsupportedOperationException());
            }
        }
    }
}
