/*
 * Keeps one shared, observable copy of a single headset's state and is the app's entry point for
 * scanning, connecting and sending commands to it. ScanUtility finds devices, and Headset builds
 * an AirohaLink and connects it. Headset also publishes ConnectionState through its BLEDevice and
 * reads the remembered name, MAC address and serial from PreferenceManager. Replies and
 * notifications return through the HeadsetData callbacks at the end of DeviceManager. They are
 * decoded by ID into about two dozen BehaviorRelays. Most getters first fire a request on the link
 * and then return a relay, so each answer arrives asynchronously through that same relay.
 */
package com.sytenia.sound.data.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.ParcelUuid
import com.sytenia.sound.util.rx.ObserveOptionalValue
import com.cyvoza.airohalibrary.AirohaLink
import com.cyvoza.airohalibrary.AirohaLinkFactory
import com.cyvoza.airohalibrary.AssistantStates
import com.cyvoza.airohalibrary.AudioMode
import com.cyvoza.airohalibrary.AudioModeStates
import com.cyvoza.airohalibrary.AudioPrompts
import com.cyvoza.airohalibrary.AutoPause
import com.cyvoza.airohalibrary.BatteryLevels
import com.cyvoza.airohalibrary.ByteUtil
import com.cyvoza.airohalibrary.ChargerState
import com.cyvoza.airohalibrary.ClaspState
import com.cyvoza.airohalibrary.ClassicOffTimerChargerEvent
import com.cyvoza.airohalibrary.Command
import com.cyvoza.airohalibrary.Constants
import com.cyvoza.airohalibrary.DeviceFirmwareVersion
import com.cyvoza.airohalibrary.DeviceMMIStates
import com.cyvoza.airohalibrary.DeviceRemoved
import com.cyvoza.airohalibrary.FailedPair
import com.cyvoza.airohalibrary.FakeRxBleDevice
import com.cyvoza.airohalibrary.Gesture
import com.cyvoza.airohalibrary.Keyword
import com.cyvoza.airohalibrary.MacAddress
import com.cyvoza.airohalibrary.MockAirohaLink
import com.cyvoza.airohalibrary.NFMIState
import com.cyvoza.airohalibrary.Notification
import com.cyvoza.airohalibrary.OnHeadState
import com.cyvoza.airohalibrary.Optional
import com.cyvoza.airohalibrary.PairedDevice
import com.cyvoza.airohalibrary.PowerDownEvent
import com.cyvoza.airohalibrary.ScanData
import com.cyvoza.airohalibrary.SerialNumber
import com.cyvoza.airohalibrary.Side
import com.cyvoza.airohalibrary.TouchControls
import com.jakewharton.rxrelay2.BehaviorRelay
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Singleton that is handed to Headset as its HeadsetData. Incoming packets from the link land
 * here, and the decoded values are shared with every subscriber through the private relays
 * declared near the end of the class.
 */
@Singleton
class DeviceManager @Inject constructor(
    private val audioManager: AudioManager,
    private val bluetoothManager: BluetoothManager,
    private val partialCommandCache: PartialCommandCache,
    private val preferenceManager: PreferenceManager,
    private val rxBleClient: RxBleClient,
) : HeadsetData {

  /**
   * Holds the single scan subscription, so only one scan can run at a time across the app.
   */
  internal val scanUtility = ScanUtility(rxBleClient)
  /**
   * Created lazily on first touch, for example the first read of classicDevice or bleDevice or the
   * first connect. Every later call reuses the same Headset, so only one link exists at a time.
   */
  internal val headset by lazy { Headset(this, bluetoothManager, preferenceManager) }

  val classicDevice: BluetoothClassicDevice
    get() = headset.bluetoothClassicDevice
  val bleDevice: Headset.BLEDevice
    get() = headset.bleDevice

  fun isScanning(): Boolean {
      return scanUtility.isScanning()
  }

  fun startScan(
      doOnResult: (ScanData) -> Unit,
      doOnError: (Throwable) -> Unit,
      macAddress: String? = null,
      timeout: Long? = null
  ) {
      scanUtility.startScan(
          onResult = doOnResult,
          onError = doOnError,
          macAddress = macAddress,
          timeout = timeout
      )
  }

  fun stopScan() {
      scanUtility.stopScan()
  }

  fun connectBLE(
      scanData: ScanData,
      onSuccess: (Headset.BLEDevice) -> Unit,
      onError: (Throwable) -> Unit
  ) {
      // Add grace period to reduce collisions
      scanUtility.stopScan()
      // Blocks the calling thread for AFTER_SCAN_DELAY_MS, which is 500 ms. Avoid calling this
      // from the main thread when that pause matters.
      Thread.sleep(ScanUtility.AFTER_SCAN_DELAY_MS)
      assert(!scanUtility.isScanning())
      // Headset passes a null error on success. Any non-null Throwable is routed to onError, so
      // exactly one of the two callbacks runs per connection event.
      headset.connectBLE(
          rxBleDevice = scanData.scanResult.bleDevice,
          unitSerialNumber = scanData.serialNumber,
          onConnectionEvent = { headset, error ->
              when (error) {
                  null -> onSuccess(headset)
                  else -> onError(error)
              }
          }
      )
  }

  /**
   * Connects to a known MAC address without a fresh scan result. The callback class's name
   * suggests it retries by scanning, but its behaviour is defined in that class.
   */
  fun connectBLE(
      macAddress: String,
      onSuccess: (Headset.BLEDevice) -> Unit,
      onError: (Throwable) -> Unit
  ) {
      // RxBleClient builds the device object from the address alone, so this works even when the
      // device is not currently advertising.
      val bleDevice = rxBleClient.getBleDevice(macAddress)
      headset.connectBLE(
          rxBleDevice = bleDevice,
          onConnectionEvent = DeviceManagerConnectBLERetryByScan(this, onError, onSuccess, macAddress)
      )
  }

  /**
   * The *Async accessors below hand out the raw relays, None values included. None appears after
   * flushDeviceData, so callers must handle it. They send nothing to the device.
   */
  fun getAudioModeAsync(): BehaviorRelay<Optional<AudioMode>> {
      return audioMode
  }

  fun getAudioPromptsAsync(): BehaviorRelay<Optional<AudioPrompts>> {
      return audioPromptsEnabled
  }

  fun getAutoPauseAsync(): BehaviorRelay<Optional<AutoPause>> {
      return autoPauseEnabled
  }

  fun getBatteryLevelsAsync(): BehaviorRelay<Optional<BatteryLevels>> {
      return batteryLevels
  }

  fun getClaspStateAsync(): BehaviorRelay<Optional<ClaspState>> {
      return claspState
  }

  fun isDeviceOnCharger(): BehaviorRelay<Optional<ChargerState>> {
      return isDeviceOnCharger
  }

  fun getDeviceMMIStateValue(): BehaviorRelay<Optional<DeviceMMIStates>> {
      return deviceMMIStateValue
  }

  fun getPowerDownEvent(): BehaviorRelay<Optional<PowerDownEvent>> {
      return powerDownEvent
  }

  fun getClassicOffChargerEvent(): BehaviorRelay<Optional<ClassicOffTimerChargerEvent>> {
      return classicOffChargerEvent
  }

  /**
   * The get* methods below follow one pattern. They send a request if a link exists, then return
   * the relay, which replays its latest value to new subscribers. The device's answer arrives
   * later through handleCommandResponse. When airohaLink is null nothing is sent, and subscribers
   * only see what the relay already holds.
   */
  fun getAllPairedDevices(): Observable<List<PairedDevice>> {
      headset.airohaLink?.getCurrentlyPairedDevices()
      return allPairedDevices.compose(ObserveOptionalValue())
  }

  fun getAssistantValue(): Observable<AssistantStates> {
      headset.airohaLink?.getAssistantMode()
      return assistantValue.compose(ObserveOptionalValue())
  }

  fun getAudioMode(): Observable<AudioMode> {
      headset.airohaLink?.getAudioMode()
      return audioMode.compose(ObserveOptionalValue())
  }

  fun getAudioPromptsEnabled(): Observable<AudioPrompts> {
      headset.airohaLink?.getAudioPromptMode()
      return audioPromptsEnabled.compose(ObserveOptionalValue())
  }

  fun getBatteryLevels(): Observable<BatteryLevels> {
      headset.airohaLink?.getBattery()
      return batteryLevels.compose(ObserveOptionalValue())
  }

  fun getClaspState(): Observable<ClaspState> {
      headset.airohaLink?.getClaspState()
      return claspState.compose(ObserveOptionalValue())
  }

  fun getCurrentPairedDevice(): Observable<PairedDevice> {
      headset.airohaLink?.getCurrentlyPairedDevice()
      return currentPairedDevice.compose(ObserveOptionalValue())
  }

  /**
   * Sends the same battery request as getBatteryLevels. The battery reply fills both relays, so
   * this stream carries the undecoded payload bytes.
   */
  fun getDebugBatteryCommandPayload(): Observable<ByteArray> {
      headset.airohaLink?.getBattery()
      return debugBatteryCommandPayload.compose(ObserveOptionalValue())
  }

  /**
   * Event streams such as this one send no request. They only fill when handleNotification or
   * handleCommandResponse receives the matching ID.
   */
  fun getFailedPairEvent(): Observable<FailedPair> {
      return failedPairEvent.compose(ObserveOptionalValue())
  }

  fun getFirmwareVersion(): Observable<DeviceFirmwareVersion> {
      headset.airohaLink?.getFirmwareVersion()
      return firmwareVersion.compose(ObserveOptionalValue())
  }

  fun getIsCharging(): Observable<ChargerState> {
      headset.airohaLink?.getIfDeviceOnCharger()
      return isDeviceOnCharger.compose(ObserveOptionalValue())
  }

  fun getKeywordSpotterValue(): Observable<Keyword> {
      return keywordSpotterValue.compose(ObserveOptionalValue())
  }

  fun getMMIState(): Observable<DeviceMMIStates> {
      headset.airohaLink?.getDeviceMMIState()
      return deviceMMIStateValue.compose(ObserveOptionalValue())
  }

  /**
   * Fire-and-forget request. Its reply is decoded by the multi-field branch of
   * handleCommandResponse, which updates several relays at once.
   */
  fun getMultipass() {
      headset.airohaLink?.getMultipass()
  }

  fun getNotificationCharacteristicValue(): Observable<ByteArray> {
      return notificationCharacteristicValue.compose(ObserveOptionalValue())
  }

  fun getPowerDownEvent_2(): Observable<PowerDownEvent> {
      return powerDownEvent.compose(ObserveOptionalValue())
  }

  fun getClassicOffTimerChargerEvent(): Observable<ClassicOffTimerChargerEvent> {
      return classicOffChargerEvent.compose(ObserveOptionalValue())
  }

  fun getSideValue(): Observable<Side> {
      return sideValue.compose(ObserveOptionalValue())
  }

  fun getTapValue(): Observable<Gesture> {
      return tapValue.compose(ObserveOptionalValue())
  }

  fun getTouchControlsStatus(): Observable<TouchControls> {
      headset.airohaLink?.getTouchControlsStatus()
      return touchControlsEnabled.compose(ObserveOptionalValue())
  }

  fun getClassicDeviceName(): Observable<String> {
      headset.airohaLink?.getClassicName()
      return classicDeviceName.compose(ObserveOptionalValue())
  }

  fun setAssistantMode(assistantStates: AssistantStates) {
      headset.airohaLink?.setAssistantMode(assistantStates)
  }

  /**
   * Returns the raw Optional relay, unlike the other setters. Subscribers may therefore see the
   * previous mode or None before the device confirms the change.
   */
  fun setAudioMode(audioModeStates: AudioModeStates): Observable<Optional<AudioMode>> {
      headset.airohaLink?.setAudioMode(AudioMode(audioModeStates))
      return audioMode
  }

  /**
   * The relay is not updated here. It only changes when the device sends the touch-controls
   * notification, so the returned stream shows the old value until then.
   */
  fun setTouchControlsEnabled(enabled: Boolean): Observable<TouchControls> {
      headset.airohaLink?.setTouchControlsMode(enabled)
      return touchControlsEnabled.compose(ObserveOptionalValue())
  }

  fun setAudioPromptsEnabled(enabled: Boolean): Observable<AudioPrompts> {
      headset.airohaLink?.setAudioPromptMode(enabled)
      return audioPromptsEnabled.compose(ObserveOptionalValue())
  }

  fun sendRawCommand(hexValue: String) {
      headset.airohaLink?.sendRawCommand(hexValue)
  }

  fun clearPairedDevice(macAddress: MacAddress) {
      headset.airohaLink?.clearPairedDevice(macAddress.bytes)
  }

  fun pairWithDevice(macAddressBytes: ByteArray) {
      headset.airohaLink?.pairWithDevice(macAddressBytes)
  }

  fun enterPairingMode() {
      headset.airohaLink?.enterPairingMode()
  }

  fun disconnectBTC() {
      headset.airohaLink?.disconnectBTC()
  }

  fun refreshTranslationTimer() {
      headset.airohaLink?.refreshTranslationMode()
  }

  /**
   * The check is case-insensitive. For example, "Buds" becomes "Buds App", while "Buds APP" is
   * sent unchanged.
   */
  fun renameBLEDevice(newName: String) {
      // Make sure the name sent to the device ends with " App"
      val nameWithoutApp = if(newName.lowercase().endsWith(" app")) {
        newName
      } else {
        "$newName App"
      }
      headset.airohaLink?.renameBLEDevice(nameWithoutApp)
  }

  /**
   * The preference is written first, so the remembered name changes even if no link is connected.
   */
  fun renameBTClassicDevice(newName: String) {
      preferenceManager.setDeviceName(newName)
      headset.airohaLink?.renameBTClassicDevice(newName)
      // Reads the name back so that classicDeviceName, and with it bluetoothClassicDeviceName,
      // reflects what the device actually stored.
      headset.airohaLink?.getClassicName()
  }

  fun resetDevice() {
      headset.airohaLink?.resetDevice()
  }

  fun shutDownDevice() {
      headset.airohaLink?.sendShutdownCommand()
  }

  /**
   * Decodes one command reply by its ID (ack bit excluded) and pushes the result into the matching
   * relays. Unknown IDs are only logged.
   */
  fun handleCommandResponse(inCommand: Command) {
      Timber.d("Incoming packet (Command): $inCommand")
      val command = if(inCommand.isMultipacket) {
          // A fragment that does not yet complete a multi-packet reply yields null, and the method
          // returns without publishing anything.
          handleMultipacketCommandResponse(inCommand) ?: return
      } else {
          inCommand
      }
      when (command.commandIdWithoutAck) {
          256 -> {
              val payload = command.payload
              // The same payload feeds both relays, so decoded levels and raw bytes always
              // describe the same reply.
              batteryLevels.accept(BatteryLevels(payload).toOptional())
              debugBatteryCommandPayload.accept(Optional.Some(payload))
          }
          257 -> {
              AudioMode.fromBytes(command.payload)?.let {
                  audioMode.accept(it.toOptional())
              }
          }
          270 -> {
              AssistantStates.fromID(command.payloadInt)?.let {
                  assistantValue.accept(it.toOptional())
              }
          }
          278 -> {
              Timber.d("Response to get firmware received ${DeviceFirmwareVersion(command.payload)}")
              firmwareVersion.accept(DeviceFirmwareVersion(command.payload).toOptional())
          }
          285 -> {
              claspState.accept(ClaspState.from(command.payloadBoolean).toOptional())
          }
          293 -> {
              isDeviceOnCharger.accept(ChargerState.fromBoolean(command.payloadBoolean).toOptional())
          }
          300 -> {
              val payload = command.payload
              // The best way to avoid crashing from this is to anticipate the worst from the BLE layer.
              val length = command.payloadByte
              // The length byte must leave room for the name after it. With a 6-byte payload and a
              // length of 4, bytes 1 to 4 are decoded as UTF-8. A length of 6 or more falls back
              // to the fixed default name.
              val name = if (length < payload.size) {
                  payload.slice(1..length).toByteArray().toString(charset = Charsets.UTF_8)
              } else {
                  "HumanHeadphones"
              }
              classicDeviceName.accept(Optional.Some(name))
          }
          // Pairing and multipoint
          323 -> {
              // Only the first entry of the list is published as the current device. An empty list
              // leaves the previous value in place.
              val pairedDevices = PairedDevice.getPairedDeviceList(command.payload)
              if (pairedDevices.isNotEmpty()) {
                  currentPairedDevice.accept(pairedDevices[0].toOptional())
              }
          }
          324 -> {
              val pairedDevices = PairedDevice.getPairedDeviceList(command.payload)
              allPairedDevices.accept(Optional.Some(pairedDevices))
          }
          // Both IDs carry a rename result and publish into the same relay, so subscribers cannot
          // tell which rename call answered.
          28732, 28733 -> {
              val result = command.payloadBoolean
              deviceRenameSuccessValue.accept(Optional.Some(result))
          }
          296 -> {
              Timber.d("Response to get current MMI state recieved ${DeviceMMIStates.fromID(command.payloadInt)}")
              DeviceMMIStates.fromID(command.payloadInt)?.let {
                  deviceMMIStateValue.accept(it.toOptional())
              }
          }
          297 -> {
              val payload = command.payload
              // This reply packs several settings into one payload. Bytes 1 and 2 are the prompt
              // and auto-pause flags, the third-from-last byte is the clasp flag, and the last two
              // bytes are the audio mode. For example, an 8-byte payload reads clasp at index 5
              // and audio mode at indices 6..7.
              if (payload.isNotEmpty() && payload.size >= 6) {
                  AssistantStates.fromID(command.payloadInt)?.let {
                      assistantValue.accept(it.toOptional())
                  }
                  audioPromptsEnabled.accept(AudioPrompts.fromBoolean(command.getPayloadByte(1).toInt() == 1).toOptional())
                  autoPauseEnabled.accept(AutoPause.fromBoolean(command.getPayloadByte(2).toInt() == 1).toOptional())
                  claspState.accept(ClaspState.from(command.getPayloadByte(payload.size - 3).toInt() == 1).toOptional())
                  // The slice always has two bytes because the size check above guarantees at
                  // least 6. A null from fromBytes leaves audioMode unchanged.
                  AudioMode.fromBytes(payload.sliceArray(payload.size - 2..payload.size - 1))?.let {
                      audioMode.accept(it.toOptional())
                  }
              } else {
                  Timber.d("Received invalid multipass notification")
              }
          }
          298 -> {
              audioPromptsEnabled.accept(AudioPrompts.fromBoolean(command.payloadBoolean).toOptional())
          }
          else -> {
              Timber.w("Unknown command response: ${ByteUtil.bytesToHex(command.getPacket())}")
          }
      }
  }

  /**
   * Decodes unsolicited device events by notification ID into the same relays the command replies
   * use. A value may therefore change without any request from the app.
   */
  fun handleNotification(notification: Notification) {
      when (notification.notificationId) {
          12289 -> {
              Timber.d("Charger Classic Off event ${notification.getPacket().joinToString(separator = ",")}")
              val classicOffTimerChargerEvent =
                  ClassicOffTimerChargerEvent(notification.payloadInt)
              classicOffChargerEvent.accept(classicOffTimerChargerEvent.toOptional())
          }
          12290 -> {
              isDeviceOnCharger.accept(ChargerState.fromBoolean(notification.payloadBoolean).toOptional())
          }
          12295 -> {
              OnHeadState.fromID(notification.payloadInt)?.let {
                  unitOnHead.accept(it.toOptional())
              }
          }
          12297 -> {
              val gestureArray = notification.payload
              // The payload is read as two bytes: index 0 is the gesture and index 1 is the side.
              // Tap and side are published separately, and an unknown ID on one side does not
              // block the other.
              Timber.d("Gesture recieved of ${Gesture.fromID(gestureArray[0].toInt())}")
              Timber.d("Side of Gesture recieved is ${Side.fromID(ByteUtil.getUint16FromByte(gestureArray[1]))}")
              // Gesture notifications come in with a secondary byte that tells which side of the unit received the event
              Gesture.fromID(gestureArray[0].toInt())?.let {
                  tapValue.accept(it.toOptional())
              }
              Side.fromID(ByteUtil.getUint16FromByte(gestureArray[1]))?.let {
                  sideValue.accept(it.toOptional())
              }
          }
          12303 -> {
              Timber.d("Keyword spotter event recieved ${Keyword.fromID(notification.payloadInt)}")
              Keyword.fromID(notification.payloadInt)?.let {
                  keywordSpotterValue.accept(it.toOptional())
                  // Bluetooth SCO is started only when the keyword ID is recognised. Unknown
                  // keywords are dropped without side effects.
                  audioManager.startBluetoothSco()
              }
          }
          12309 -> {
              Timber.d("MMI state changed received of ${DeviceMMIStates.fromID(notification.payloadInt)}")
              DeviceMMIStates.fromID(notification.payloadInt)?.let {
                  deviceMMIStateValue.accept(it.toOptional())
              }
          }
          12312 -> {
              audioPromptsEnabled.accept(AudioPrompts.fromBoolean(notification.payloadBoolean).toOptional())
          }
          12314 -> {
              Timber.e("Received ERROR ${notification.getPacket().joinToString(separator = ",")}")
          }
          12319 -> {
              Timber.d("Powerdown event ${notification.getPacket().joinToString(separator = ",")}")
              val powerDownBool = notification.payloadBoolean
              val powerDownEvent = if(powerDownBool) {
                  // When the flag in the first payload byte is set, bytes 1 and 2 hold a 16-bit
                  // timeout. A false flag builds the event without a timeout.
                  val bits = notification.payload.slice(1..2)
                  val powerDownTimeout = ByteUtil.getUint16FromBytes(bits.toByteArray())
                  PowerDownEvent(powerDownBool, powerDownTimeout)
              } else {
                  PowerDownEvent(powerDownBool)
              }
              this.powerDownEvent.accept(powerDownEvent.toOptional())
          }
          12325 -> {
              AudioMode.fromBytes(notification.payload)?.let {
                  audioMode.accept(it.toOptional())
              }
          }
          12336 -> {
              // DeviceRemoved and FailedPair are used as single values, so the relay only records
              // that the event happened, with no data attached.
              deviceRemovedEvent.accept(DeviceRemoved.toOptional())
          }
          12329 -> {
              Timber.d("Device clasped event of ${ClaspState.from(notification.payloadBoolean)}")
              claspState.accept(ClaspState.from(notification.payloadBoolean).toOptional())
          }
          12330 -> {
              Timber.d("IN APPBLE_ENTERING_SLEEP_EVT")
          }
          12332 -> {
              val payload = notification.payload
              Timber.d("Battery level is ${BatteryLevels(payload)}")
              batteryLevels.accept(BatteryLevels(payload).toOptional())
              debugBatteryCommandPayload.accept(Optional.Some(payload))
          }
          12333 -> {
              failedPairEvent.accept(FailedPair.toOptional())
          }
          12335 -> {
              NFMIState.fromID(notification.payloadInt)?.let {
                  nfmiEvents.accept(it.toOptional())
                }
          }
          12344 -> {
              // Only payload byte 3 is read. A value of 1 means touch controls are enabled, and
              // any other value means disabled.
              touchControlsEnabled.accept(TouchControls.fromBoolean(notification.getPayloadByte(3).toInt() == 1).toOptional())
          }
          else -> {
              Timber.e("Unknown notification: ${notification.getPacket().joinToString(separator = ",")}")
          }
      }
  }

  /**
   * Collects fragments of a multi-packet reply in PartialCommandCache and returns a command only
   * once the last fragment arrives. Otherwise it returns null. A multi-packet command with an
   * empty payload is passed through as-is, and any non-multipacket command returns null.
   */
  fun handleMultipacketCommandResponse(command: Command): Command? {
      if (command.isMultipacket) {
          if (command.payload.isEmpty()) {
              return command
          } else {
              partialCommandCache.addPartialCommand(command)
              val id = command.commandIdWithoutAck
              // The non-null assertion relies on addPartialCommand having just stored data under
              // this ID.
              val partialCommandData = partialCommandCache.getPartialCommandData(id)!!
              // Flags are tested with a bitwise AND. For example, flags 0x09 gives 0x09 and 0x08 =
              // 0x08, which completes the reply, while 0x01 gives 0 and the method keeps waiting.
              return when (0x08 == (partialCommandData.flags.toInt() and 0x08)) { // Looking for multi-packet end flag
                  true -> {
                      // Removing the entry both clears the cache for this ID and returns what the
                      // cache hands back for it. That value becomes the command decoded by
                      // handleCommandResponse.
                      partialCommandCache.remove(id)
                  }
                  false -> {
                      null
                  }
              }
          }
      }
      return null
  }

  /**
   * Resets every Optional relay to None, so get* streams stop replaying data from a previous
   * headset. callActive is not touched.
   */
  fun flushDeviceData() {
      allPairedDevices.accept(Optional.None())
      assistantValue.accept(Optional.None())
      audioMode.accept(Optional.None())
      audioPromptsEnabled.accept(Optional.None())
      autoPauseEnabled.accept(Optional.None())
      batteryLevels.accept(Optional.None())
      classicDeviceName.accept(Optional.None())
      claspState.accept(Optional.None())
      currentPairedDevice.accept(Optional.None())
      debugBatteryCommandPayload.accept(Optional.None())
      deviceMMIStateValue.accept(Optional.None())
      deviceRemovedEvent.accept(Optional.None())
      deviceRenameSuccessValue.accept(Optional.None())
      failedPairEvent.accept(Optional.None())
      firmwareVersion.accept(Optional.None())
      isDeviceOnCharger.accept(Optional.None())
      keywordSpotterValue.accept(Optional.None())
      nfmiEvents.accept(Optional.None())
      notificationCharacteristicValue.accept(Optional.None())
      powerDownEvent.accept(Optional.None())
      classicOffChargerEvent.accept(Optional.None())
      tapValue.accept(Optional.None())
      sideValue.accept(Optional.None())
      touchControlsEnabled.accept(Optional.None())
      unitOnHead.accept(Optional.None())
  }

  /**
   * Published through BLEDevice. Only the class of a state matters to acceptDistinct, so a change
   * in data alone, such as a new name, is not emitted.
   */
  sealed class ConnectionState {
    class Connected(val bleDevice: Headset.BLEDevice) : ConnectionState()
    class Connecting(val name: String?) : ConnectionState()
    class DisconnectedWithRememberedDevice(
        val name: String?,
        val macAddress: String,
        val wasConnected: Boolean = false,
    ) : ConnectionState()

    /**
     * Singleton, so this state carries no data and its equality is identity.
     */
    object DisconnectedWithoutRememberedDevice : ConnectionState()
    class Off() : ConnectionState()
  }

  /**
   * Answers whether a classic Bluetooth headset is connected. It reads the adapter's HEADSET
   * profile state and the list of bonded devices.
   */
  class BluetoothClassicDevice private constructor(private val bluetoothManager: BluetoothManager) {

    fun isHeadsetConnected(): Boolean {
      // BluetoothManager lists GATT connections only (HEADSET throws): ask the adapter for the profile
      val adapter = bluetoothManager.adapter
      // Both conditions must hold: the HEADSET profile reports connected, and at least one bonded
      // device passes isHumanClassicDevice. The check does not test whether that bonded device is
      // the connected one.
      return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED &&
          adapter.bondedDevices.any {
        it.isHumanClassicDevice()
      }
    }

    private fun BluetoothDevice.isHumanClassicDevice(): Boolean {
      val isClassic = this.type == BluetoothDevice.DEVICE_TYPE_CLASSIC
      // A device matches only when it is classic-only and its address starts with the fixed
      // prefix. Dual-mode devices are excluded.
      return isClassic && this.address.startsWith("5C:B3:F6")
    }

    companion object {
      fun create(bluetoothManager: BluetoothManager): BluetoothClassicDevice {
        return BluetoothClassicDevice(bluetoothManager)
      }
    }
  }

  /**
   * Owns the AirohaLink and its BLEDevice view. headsetData lets the connection listener push
   * incoming packets back to DeviceManager.
   */
  class Headset(
      internal val headsetData: HeadsetData,
      bluetoothManager: BluetoothManager,
      internal val preferenceManager: PreferenceManager,
  ) {

    /**
     * Stays null until the first connectBLE call. Every DeviceManager command uses a safe call on
     * it, so commands sent before then are dropped without error.
     */
    var airohaLink: AirohaLink? = null
    val bleDevice = BLEDevice()
    val bluetoothClassicDevice = BluetoothClassicDevice.create(bluetoothManager)

    fun connectBLE(
        rxBleDevice: RxBleDevice,
        onConnectionEvent: (BLEDevice, Throwable?) -> Unit,
        unitSerialNumber: SerialNumber? = null,
    ) {
      // compareAndSet lets only the first caller through. Concurrent or repeated calls return at
      // once and never invoke their onConnectionEvent.
      val started = bleDevice.connectionStarted.compareAndSet(false, true)
      // If the connection has already started, don't re-initialize and trigger onConnectionEvent.
      if (!started) {
        Timber.d("Already started connecting to ${rxBleDevice.macAddress}... exiting connectBLE")
        return
      }
      // Cleared before each attempt, so wasConnected in a later disconnected state reflects only
      // this attempt.
      bleDevice.connectionSuccess.set(false)
      // The factory receives true only when the address equals the invisible mock device's
      // address. Every other address gets the factory's regular instance.
      val instance = AirohaLinkFactory.getInstance(rxBleDevice.macAddress == FakeRxBleDevice.INVISIBLE_MOCK_DEVICE.macAddress)
      instance.rxBleDevice = rxBleDevice
      airohaLink = instance
      airohaLink?.run {
        connect(DeviceManagerHeadsetConnectionListener(this@Headset, rxBleDevice, unitSerialNumber, onConnectionEvent))
      }
    }

    /**
     * Inner class, so it reads the outer Headset's airohaLink and preferenceManager directly. Its
     * state therefore follows whichever link the last connectBLE installed.
     */
    inner class BLEDevice {
      val connectionStarted = AtomicBoolean(false)
      val connectionSuccess = AtomicBoolean(false)
      internal val headset: Headset
        get() = this@Headset

      /**
       * The starting value and wiring of this relay are defined by the closure class.
       */
      private val observableConnectionState: BehaviorRelay<ConnectionState> =
          DeviceManagerHeadsetBLEDeviceObservableConnectionStateClosure(this).invoke()

      /**
       * Emits next only when the relay is empty or holds a different state class.
       */
      private fun <T : Any> BehaviorRelay<T>.acceptDistinct(next: T) {
        value?.let { existing ->
          // Skip if the state type hasn't changed (ignores data change)
          if (existing::class == next::class) {
            return@acceptDistinct
          }
        }
        // Else, accept the state
        accept(next)
      }

      /**
       * Connected is matched by equality and Connecting by type, so the Connecting branch can read
       * toName. Null and every other link state map to one of the two disconnected states,
       * depending on whether a MAC address is remembered.
       */
      internal fun mapAirohaLinkStateOrDisconnected(bleConnectionState: AirohaLink.ConnectionState?): ConnectionState {
        return when (bleConnectionState) {
          AirohaLink.ConnectionState.Connected -> ConnectionState.Connected(this@BLEDevice)
          is AirohaLink.ConnectionState.Connecting -> ConnectionState.Connecting(bleConnectionState.toName)
          else -> {
            val macAddress = getRememberedMacAddress()
            if (macAddress != null) {
              ConnectionState.DisconnectedWithRememberedDevice(
                  name = getRememberedName(),
                  macAddress = macAddress,
                  wasConnected = connectionSuccess.get(),
              )
            } else {
              ConnectionState.DisconnectedWithoutRememberedDevice
            }
          }
        }
      }

      /**
       * Routes each link state through the mapping and acceptDistinct. Subscribers see a new value
       * only when the kind of state changes.
       */
      internal fun updateConnectionState(nextConnectionState: AirohaLink.ConnectionState) {
        val newConnectionState = mapAirohaLinkStateOrDisconnected(
            bleConnectionState = nextConnectionState,
        )
        // Goes through the distinct filter, unlike disconnect(), which always emits.
        observableConnectionState.acceptDistinct(newConnectionState)
      }

      fun observeConnectionStateChanges(): Observable<ConnectionState> = observableConnectionState

      val connectionState: ConnectionState?
        get() = observableConnectionState.value

      /**
       * Also true before any connection attempt, because a null link counts as a mock.
       */
      val isMock: Boolean
        get() = airohaLink.let { it == null || it is MockAirohaLink }

      val name: String?
        get() = getRememberedName()

      val macAddress: String?
        get() = getRememberedMacAddress()

      val creatorSerialNumber: SerialNumber?
        get() = getRememberedCreatorSerialNumber()

      /**
       * Empty stored names are reported as null, so callers only test for null.
       */
      fun getRememberedName(): String? {
        return preferenceManager.getDeviceName().let {
          when {
            it.isNotEmpty() -> it
            else -> null
          }
        }
      }

      fun getRememberedMacAddress(): String? {
        return when (preferenceManager.getDeviceMacAddress().isNotEmpty()) {
          true -> preferenceManager.getDeviceMacAddress()
          false -> null
        }
      }

      fun getRememberedCreatorSerialNumber(): SerialNumber? {
        return preferenceManager.getCreatorSerialNumber()
      }

      fun isConnected(): Boolean {
        return airohaLink?.getConnectionState() is AirohaLink.ConnectionState.Connected
      }

      /**
       * Preferences are cleared before disconnect(), so the state it publishes is built from the
       * cleared values.
       */
      fun forget() {
        preferenceManager.setDeviceName(null)
        preferenceManager.setDeviceMacAddress(null)
        preferenceManager.setCreatorSerialNumber(null)
        // Runs after the preference writes above, so disconnect() reads the updated remembered MAC
        // address.
        disconnect()
      }

      fun cancelPairingMode() {
        airohaLink?.cancelPairingMode()
      }

      /**
       * Publishes a disconnected state immediately, bypassing acceptDistinct, and only then asks
       * the link to disconnect. The UI therefore updates even when airohaLink is null.
       */
      fun disconnect() {
        observableConnectionState.accept(
            when (val macAddress = getRememberedMacAddress()) {
              null -> {
                ConnectionState.DisconnectedWithoutRememberedDevice
              }
              else -> {
                ConnectionState.DisconnectedWithRememberedDevice(
                    name = getRememberedName(),
                    macAddress = macAddress,
                    wasConnected = connectionSuccess.get(),
                )
              }
            },
        )
        // Safe call, so with no link this only changes the published state.
        airohaLink?.disconnect()
      }
    }
  }

  /**
   * Holds at most one running scan subscription. A second startScan while scanning returns without
   * side effects.
   */
  class ScanUtility(internal val client: RxBleClient) {

    internal var scanDisposable: Disposable? = null

    fun isScanning(): Boolean {
      // True only when a subscription exists and is not disposed. It is false before the first
      // scan and after stopScan or termination.
      return scanDisposable?.isDisposed == false
    }

    private fun getScanDataObservable(): Observable<ScanData> {
      return Observable.defer(DeviceManagerScanUtilityScanDataObservableClosure(this))
    }

    fun startScan(
        onResult: (ScanData) -> Unit,
        onError: (Throwable) -> Unit,
        macAddress: String? = null,
        timeout: Long? = null
    ) {
      if (isScanning()) {
        Timber.w("Already scanning... exiting scan attempt now.")
        return
      }
      // Pipeline order matters. Timeout and MAC filtering come first, and take(1) ends the scan
      // after the first match. Results are then moved to the main thread before retry, cleanup and
      // the creator-serial filter run, so the callbacks run on the main thread.
      scanDisposable = getScanDataObservable()
          .compose(DeviceManagerScanUtilityStartScanClosure(timeout))
          .compose {
            when {
              // With a MAC address the stream completes after the first matching result. Without
              // one it runs until the timeout closure, an error or stopScan ends it.
              macAddress != null -> it
                  .filter(DeviceManagerScanUtilityMacAddressFilter(macAddress))
                  .take(1)
              else -> it
            }
          }
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(DeviceManagerScanUtilityScanErrorRetry)
          .doAfterTerminate {
            // Disposing on termination makes isScanning() turn false once the stream completes or
            // errors.
            scanDisposable?.dispose()
          }
          .filter(DeviceManagerScanUtilityCreatorSerialFilter)
          .subscribe(
              DeviceManagerScanUtilityResultConsumer(onResult),
              DeviceManagerScanUtilityErrorConsumer(onError),
          )
    }

    fun stopScan() {
      scanDisposable?.dispose()
    }

    companion object {
      private val airohaServiceUUID = ParcelUuid(Constants.UUID_AIROHA_ADVERTISE_SERVICE)
      /**
       * Pause used by connectBLE after stopping a scan.
       */
      const val AFTER_SCAN_DELAY_MS = 500L
      const val SCAN_DURATION_MS = 60_000L
    }
  }

  /**
   * State relays filled by the two decoders. Each holds Optional so that flushDeviceData can reset
   * it to None without completing the stream.
   */
  private val allPairedDevices = BehaviorRelay.create<Optional<List<PairedDevice>>>()
  private val assistantValue = BehaviorRelay.create<Optional<AssistantStates>>()
  private val audioMode = BehaviorRelay.create<Optional<AudioMode>>()
  private val audioPromptsEnabled = BehaviorRelay.create<Optional<AudioPrompts>>()
  private val autoPauseEnabled = BehaviorRelay.create<Optional<AutoPause>>()
  private val batteryLevels = BehaviorRelay.create<Optional<BatteryLevels>>()
  private val claspState = BehaviorRelay.create<Optional<ClaspState>>()
  private val currentPairedDevice = BehaviorRelay.create<Optional<PairedDevice>>()
  private val debugBatteryCommandPayload = BehaviorRelay.create<Optional<ByteArray>>()
  private val deviceRemovedEvent = BehaviorRelay.create<Optional<DeviceRemoved>>()
  private val deviceRenameSuccessValue = BehaviorRelay.create<Optional<Boolean>>()
  private val failedPairEvent = BehaviorRelay.create<Optional<FailedPair>>()
  private val firmwareVersion = BehaviorRelay.create<Optional<DeviceFirmwareVersion>>()
  private val keywordSpotterValue = BehaviorRelay.create<Optional<Keyword>>()
  private val nfmiEvents = BehaviorRelay.create<Optional<NFMIState>>()
  private val notificationCharacteristicValue = BehaviorRelay.create<Optional<ByteArray>>()
  private val sideValue = BehaviorRelay.create<Optional<Side>>()
  private val tapValue = BehaviorRelay.create<Optional<Gesture>>()
  private val touchControlsEnabled = BehaviorRelay.create<Optional<TouchControls>>()
  private val unitOnHead = BehaviorRelay.create<Optional<OnHeadState>>()
  private val classicDeviceName = BehaviorRelay.create<Optional<String>>() // Observe for value
  private val isDeviceOnCharger = BehaviorRelay.create<Optional<ChargerState>>()
  private val deviceMMIStateValue = BehaviorRelay.create<Optional<DeviceMMIStates>>()
  private val powerDownEvent = BehaviorRelay.create<Optional<PowerDownEvent>>()
  private val classicOffChargerEvent = BehaviorRelay.create<Optional<ClassicOffTimerChargerEvent>>()

  var callActive: BehaviorRelay<Boolean> = BehaviorRelay.create<Boolean>()

  /**
   * Returns the last decoded classic name. It is null before any name reply and after a flush.
   */
  override val bluetoothClassicDeviceName: String?
    get() {
      return classicDeviceName.value?.asNullable()
    }

  override fun requestClassicDeviceName(): Observable<String> {
    return getClassicDeviceName()
  }

  override fun clear() {
    flushDeviceData()
  }

  /**
   * HeadsetData callbacks: the connection listener pushes raw bytes, command replies and
   * notifications into these three methods, which route them into the relays.
   */
  override fun onReceiveRawBytes(bytes: ByteArray) {
    notificationCharacteristicValue.accept(Optional.Some(bytes))
  }

  override fun onReceiveCommandResponse(command: Command) {
    handleCommandResponse(command)
  }

  override fun onReceiveNotification(notification: Notification) {
    handleNotification(notification)
  }
}
