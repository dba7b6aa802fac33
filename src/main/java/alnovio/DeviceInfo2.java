/*
 * Enum singleton holding device services. init loads the vibrator and the stored vibration
 * preference and caches the TelephonyManager; the getters then read the operator, the country and
 * a device UUID. close3 drops both service references. The vibration flag is persisted in
 * PreferenceStore under "Vibration" as a one-byte array.
 */
package alnovio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telletia.infra.application.BaseApplication;

import java.util.UUID;

public enum DeviceInfo2 implements Releasable {

	INSTANCE;

	private boolean vibrationEnabled;
	private Vibrator vibrator;
	private TelephonyManager telephony;

	/**
	 * Must run before canVibrate, which dereferences vibrator, and before the telephony getters
	 * can return anything but null.
	 */
	public void init() {
		this.loadVibrationSetting();
		this.telephony = getTelephonyManager();
	}

	public boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	@SuppressLint("NewApi")
	public boolean canVibrate() {
		// Vibrator.hasVibrator exists only from SDK 11, so devices on older versions are assumed
		// to vibrate.
		return DeviceInfo.getSdkVersion() > 10? vibrator.hasVibrator() : true;
	}

	public void setVibrationEnabled(boolean enabled) {
		vibrationEnabled = enabled;
		// Stores {1} for enabled and {0} for disabled, the encoding loadVibrationSetting reads
		// back.
		PreferenceStore.INSTANCE.putOrUpdate("Vibration", vibrationEnabled? new byte[]{1} : new byte[]{0});
	}

	public String getDeviceUuid() {
		String tmDevice = "";
		String tmSerial = "";
		if (telephony != null) {
			tmDevice = telephony.getDeviceId() != null? telephony.getDeviceId() : "";
			tmSerial = telephony.getSimSerialNumber() != null? telephony.getSimSerialNumber() : "";
		}
		// Concatenating with "" turns a null ANDROID_ID into the text "null", so hashCode can be
		// called below.
		String androidId = "" + Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		// The most significant half is the ANDROID_ID string's hash. The least significant half
		// ORs the device-id hash, shifted into the upper 32 bits, with the SIM serial hash; a
		// missing value becomes an empty string first.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String ANDROID_ID = deviceUuid.toString();
		AppLog.log(DeviceInfo2.class, "tmDevice = " + tmDevice);
		AppLog.log(DeviceInfo2.class, "tmSerial = " + tmSerial);
		AppLog.log(DeviceInfo2.class, "androidId = " + androidId);
		AppLog.log(DeviceInfo2.class, "ANDROID_ID = " + ANDROID_ID);
		return ANDROID_ID;
	}

	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager)BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);		
	}

	public String getNetworkOperatorName() {
		if (telephony != null) {
			String networkOperatorName = telephony.getNetworkOperatorName();
			// A blank or whitespace-only operator name counts as absent and yields null.
			if (networkOperatorName != null && networkOperatorName.trim().length() > 0) {
				return networkOperatorName;
			}
		}
		return null;
	}

	public String getNetworkCountryIso() {
		return telephony != null? telephony.getNetworkCountryIso() : null;
	}

	private void loadVibrationSetting() {
		boolean hasVibratorOpt = true;
		loadVibrator();
		byte[] vibrationOpt = PreferenceStore.INSTANCE.getBytes("Vibration");
		// With no stored preference, writes {0} and, only if the write succeeds, sets the flag to
		// false because hasVibratorOpt is true.
		if (vibrationOpt == null) {
			if (PreferenceStore.INSTANCE.putOrUpdate("Vibration", new byte[]{ 0 })) {
				vibrationEnabled = !hasVibratorOpt;
			}
		} else {
			// Only a one-byte array holding 1 enables vibration; any other stored value disables
			// it.
			vibrationEnabled = vibrationOpt.length == 1 && vibrationOpt[0] == 1? hasVibratorOpt : !hasVibratorOpt;
		}
	}

	private void loadVibrator() {
		vibrator = (Vibrator)BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);		
	}

	@Override
	public void close3() {
		// After this, init must run again before canVibrate or the telephony getters are used.
		vibrator = null;
		telephony = null;
	}

}
