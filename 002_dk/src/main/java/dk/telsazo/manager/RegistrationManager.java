/*
 * Holds the state of one phone registration and lock setup flow as a process-wide singleton and
 * starts the work for each step. Most steps are wrapped in small task objects run on
 * BackgroundExecutor; the ones shown read and write this manager's package-visible fields and
 * report only through EventBus. Lock configuration runs as a SendPacketTask on a private
 * single-thread executor, using the unit, lock type and direction captured when startTask is
 * called.
 */
package dk.telsazo.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.AdapterInfoEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.InstallationGuide;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.settings.LockDirection;
import dk.telsazo.library.model.settings.LockType;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApiClient2;
import unnamed.BluetoothConnection;
import unnamed.ByteUtils;
import unnamed.DeviceSelectedEvent;
import dk.telsazo.ep.EpException;
import dk.telsazo.ep.IEpClient;
import dk.telsazo.ep.Key;
import unnamed.ServerClock;
import unnamed.TransferFinishedEvent;
import unnamed.TransferStartedEvent;

public class RegistrationManager {

    static final String TAG = "RegistrationManager";
    private static RegistrationManager instance;
    Context context;
    User user;
    Customer customer;
    String phoneNumber;
    /**
     * Null until reset() or setStep() runs; hasStep() reports whether either has happened.
     */
    private Step step = null;
    boolean codeConfirmed = false;
    private LockType lockType = LockType.BOLT;
    private LockDirection lockDirection = LockDirection.CCW;
    private Unit unit;
    DeviceRecord device;
    /**
     * Counts allowRetry() calls made while a unit is set; only setLockType zeroes it, reset()
     * leaves it.
     */
    private int retryCount = 0;
    /**
     * Single thread, so a new SendPacketTask waits until the previous one has finished or returned
     * early.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    String sessionId;
    private SendPacketTask task;

    /**
     * Sets the latest task's flag only; the task notices it at its next check, between stages and
     * before each packet exchange, and then returns without posting AdapterInfoEvent.
     */
    public void cancelTask() {
        if (task != null) {
            task.cancel();
        }
    }

    public boolean isCurrentUnitMotorlock() {
        return isMotorlock52(unit);
    }

    public enum Step {ENTER_PHONE, CONFIRM_BY_CODE, CONFIRM_BY_PASSWORD, SET_PASSWORD, SET_DETAILS, BT_SCAN_ONGOING, BT_SCAN_RESULT}

    private RegistrationManager(Context context) {
        this.context = context;
    }

    public boolean hasStep() {
        return step != null;
    }

    public boolean isCodeConfirmed() {
        return codeConfirmed;
    }

    public void login() {
        Runnable task = new LoginTask(this);

        BackgroundExecutor.getInstance().execute(task);
    }

    public boolean isBtScanning() {
        // True for either Bluetooth step; a null step gives false because equals is called on the
        // constants.
        return Step.BT_SCAN_ONGOING.equals(step) || Step.BT_SCAN_RESULT.equals(step);
    }

    public void loadUnitInfo() {
        Runnable task = new RegisterDoorUnitTask(this);

        BackgroundExecutor.getInstance().execute(task);
    }

    public void requestCode() {
        Runnable task = new RequestCodeTask(this);

        BackgroundExecutor.getInstance().execute(task);
    }

    public void reset() {
        user = null;
        customer = null;
        phoneNumber = null;
        step = Step.ENTER_PHONE;
        codeConfirmed = false;
        lockType = LockType.BOLT;
        lockDirection = LockDirection.CCW;
        device = null;
        unit = null;
    }

    /**
     * Returns false without counting when no unit is set. Otherwise each call counts one attempt
     * and allows a retry while the count stays below 3: calls one and two return true, the third
     * false. MOTORLOCK_V2_BLE units also get their direction flipped, so the next startTask tries
     * the other way.
     */
    public boolean allowRetry() {
        boolean allowRetry = false;

        if (unit != null) {
            if (Unit.UnitType.MOTORLOCK_V2_BLE.equals(unit.getType())) {
                lockDirection = lockDirection.reverse();
            }

            retryCount++;
            allowRetry = retryCount < 3;

        }

        return allowRetry;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void verifyPhone(String phoneNumber) {
        Runnable task = new ConfirmMobileNumberTask(this, phoneNumber);

        BackgroundExecutor.getInstance().execute(task);
    }

    public User getUser() {
        return user;
    }

    public void confirmCode(String code) {
        Runnable task = new ConfirmCodeTask(this, code);

        BackgroundExecutor.getInstance().execute(task);
    }

    public LockType getLockType() {
        return lockType;
    }

    public void confirmPassword(final String password) {
        Runnable task = new ConfirmPasswordTask(this, password);
        BackgroundExecutor.getInstance().execute(task);
    }

    /**
     * Only posts a sticky DeviceSelectedEvent for later subscribers; the device field is not
     * changed.
     */
    public void publishDevice(DeviceRecord device) {
        EventBus.getDefault().postSticky(new DeviceSelectedEvent(device));
    }

    public void ignoreCode(String code) {

    }

    public void checkDoorCode(String doorCode) {
        Runnable task = new UnitCheckTask(this, doorCode);
        BackgroundExecutor.getInstance().execute(task);
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * A null argument keeps the stored device, but the task still receives null and then builds
     * its own device from the packet's Bluetooth address. Unit, lock type and direction are read
     * now, so later setter calls do not affect this task.
     */
    public void startTask(DeviceRecord passedDevice) {
        if (passedDevice != null) {
            device = passedDevice;
        }

        task = new SendPacketTask(unit, passedDevice, lockType, lockDirection);
        executor.submit(task);
    }

    /**
     * Configures one lock over Bluetooth: it fetches a first encrypted packet from the server,
     * connects to the device and relays data between lock and server until the server has no more.
     * Its REST, I/O and EpException failures are posted as events rather than thrown.
     */
    class SendPacketTask implements Runnable {

        /**
         * Shadows the manager's unit and device fields; filling these in during run does not
         * update the manager.
         */
        private Unit unit;
        private DeviceRecord device;
        private final LockType lockType;
        private final LockDirection lockDirection;
        private boolean cancelled = false;
        /**
         * Guards cancelled so that a cancel() cannot slip in between a check and the final sticky
         * post.
         */
        private Object lock = new Object();

        public SendPacketTask(Unit unit, DeviceRecord device, LockType lockType, LockDirection lockDirection) {
            this.unit = unit;
            this.device = device;
            this.lockType = lockType;
            this.lockDirection = lockDirection;
        }

        public void cancel() {
            synchronized (lock) {
                cancelled = true;
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            // Either a unit or a device is needed; with neither, run ends without posting
            // anything.
            if ((unit == null) && (device == null)) return;

            synchronized (lock) {
                if (cancelled) return;
            }

            BluetoothConnection connection = null;
            EncryptedPacket packet;

            try {
                if (unit == null) {
                    if (device != null) {
                        unit = device.getUnit();
                    } else {
                        EventBus.getDefault().post(new WrappedIOException("Neither device nor targetDeviceCode specified"));
                        return;
                    }
                }

                // Version 465 or higher on a 5.2 motor lock gets a settings packet. The second
                // test reads this task's unit.
                if ((unit.getVersionCode() >= 465) && isMotorlock52(unit)) {
                    packet = ApiClient2.configureLockSettings(context, unit.getBluetoothAddress(), lockType, lockDirection);
                } else if (Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(unit.getType())){
                    packet = ApiClient2.closePacket(context, unit.getBluetoothAddress());
                } else {
                    packet = ApiClient2.openPacket(context, unit.getBluetoothAddress(), null);
                }

                // With no device given, one is created from the address in the packet's key
                // configuration; insertColons formats it for getRemoteDevice, which takes
                // colon-separated addresses.
                if (device == null) {
                    BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(context);
                    BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(BluetoothHelper.insertColons(packet.getKeyConfiguration().getNormalizedBluetoothAddress()));
                    device = new DeviceRecord(bluetoothDevice, 0, null);
                    device.setUnit(unit);
                }

                // Stored on the manager, since this inner class has no sessionId field of its own.
                sessionId = packet.getToken();

                final UnitInfo info = packet.getKeyConfiguration();

                connection = new BluetoothConnection(context, device.getDevice(), info);

                Key keyMaterial = new Key();

                keyMaterial.setSoftwareVersion(device.getUnit().getSoftwareVersion());
                keyMaterial.setBluetoothAddress(device.getAddressText());

                IEpClient service = android.arch.persistence.room.f.selectVersionHandler(keyMaterial);

                synchronized (lock) {
                    if (cancelled) return;
                }

                try {
                    service.connect(BluetoothHelper.getAddressOrDefault(context), connection, ServerClock.currentDate());
                } catch (IOException ioException) {
                    // A failed connect starts BluetoothConnectTask on a fresh thread, then
                    // rethrows so the outer handler posts a WrappedIOException.
                    new Thread(new BluetoothConnectTask(context)).start();
                    throw ioException;
                }

                // Each round sends the server's data to the lock and passes the lock's reply back
                // with continuePacket; the loop ends when the server returns null or a packet
                // without data.
                while (packet != null && packet.getData() != null) {
                    synchronized (lock) {
                        if (cancelled) return;
                    }

                    // hex dumps of the exchanged data; the results are not used
                    ByteUtils.bytesToHex(packet.getData());
                    EventBus.getDefault().post(new TransferStartedEvent());
                    packet = processPacket(packet, service);
                    ByteUtils.bytesToHex(packet.getData());
                    EventBus.getDefault().post(new TransferFinishedEvent());

                    packet = ApiClient2.continuePacket(context, packet);
                }

                // Posting inside the lock means a cancel() arriving now blocks until the event is
                // out, so a cancelled task never posts after cancel() returns.
                synchronized (lock) {
                    if (cancelled) return;

                    EventBus.getDefault().postSticky(new AdapterInfoEvent(device, info));
                }
            } catch (RestErrorException error) {
                EventBus.getDefault().post(error.getRestError());
            } catch (IOException e) {
                EventBus.getDefault().post(new WrappedIOException(e));
            } catch (EpException e) {
                EventBus.getDefault().post(new WrappedIOException(e));
            } finally {
                if (connection != null) {
                    connection.close();
                }
            }
        }


    }


    /**
     * Synchronized so concurrent first calls create one instance; the first caller's context is
     * kept and later contexts are ignored.
     */
    public static synchronized RegistrationManager getInstance(Context context) {
        if (instance == null) {
            instance = new RegistrationManager(context);
        }
        return instance;
    }

    /**
     * Sends packet data to the lock and wraps the reply in a new packet with the same token; the
     * read flag is true only when the packet's next action is READ.
     */
    private EncryptedPacket processPacket(EncryptedPacket packet, IEpClient service) throws IOException {
        EncryptedPacket result = new EncryptedPacket();

        result.setData(service.onlineExchange(packet.getData(), EncryptedPacket.NextAction.READ.equals(packet.getNextAction())));
        result.setToken(packet.getToken());
        return result;
    }

    /**
     * A new lock type restarts the count that allowRetry() checks.
     */
    public void setLockType(LockType lockType) {
        this.lockType = lockType;
        this.retryCount = 0;
    }

    /**
     * A null argument falls back to the current device's unit. Only a product whose installation
     * guide has type MOTORLOCK and subtype _5_2 counts; a missing product or guide yields false.
     */
    public boolean isMotorlock52(Unit unit) {
        unit = unit == null ? device != null ? device.getUnit() : null : unit;

        InstallationGuide.Type type = ((unit.getProduct() != null) && (unit.getProduct().getInstallationGuide() != null)) ? unit.getProduct().getInstallationGuide().getType() : null;
        InstallationGuide.Subtype subtype = ((unit.getProduct() != null) && (unit.getProduct().getInstallationGuide() != null)) ? unit.getProduct().getInstallationGuide().getSubtype() : null;

        return InstallationGuide.Type.MOTORLOCK.equals(type) && InstallationGuide.Subtype._5_2.equals(subtype);
    }

    public void setCodeConfirmed(boolean codeConfirmed) {
        this.codeConfirmed = codeConfirmed;
    }

    public void setDevice(DeviceRecord device) {
        this.device = device;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public void changePassword(final String password) {
        Runnable pwChangeTask = new ChangePasswordTask(this, password);

        BackgroundExecutor.getInstance().execute(pwChangeTask);
    }

    public void createCustomerProfile(User user) {
        Runnable task = new CreateProfileTask(this, user);

        BackgroundExecutor.getInstance().execute(task);
    }

    public void checkAvailableUnits(List<DeviceRecord> unitList) {
        Runnable task = new CheckUnitsTask(this, unitList);

        BackgroundExecutor.getInstance().execute(task);
    }


}
