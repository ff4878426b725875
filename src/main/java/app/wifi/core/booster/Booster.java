/*
 * dispatch turns an optimize type into a single call on the given BoosterCallback. A switch picks
 * the method, so a caller implements all seventeen methods and the type decides which of them
 * runs. The method runs before dispatch returns, so its work and any exception it throws happen on
 * the caller's stack.
 */
package app.wifi.core.booster;

/**
 * Calls the callback method of an optimize type (the scene ids of SceneMgrImpl) at once, on the
 * calling thread. Types without a method call nothing.
 */
public class Booster {

    public static void dispatch(int type, BoosterCallback callback) {
        // A null callback returns before the type is even looked at.
        if (callback == null) {
            return;
        }
        // Each case breaks after its call, so a type triggers at most one method; for example, 10
        // calls only onSpaceCleanCallBack.
        switch (type) {
            case 0:
                callback.onCleanCallback();
                break;
            case 1:
                callback.onBoosterCallback();
                break;
            case 2:
                callback.onCooldownCallback();
                break;
            case 3:
                callback.onSaveBatteryCallback();
                break;
            case 4:
                callback.onDeepCleanCallback();
                break;
            case 5:
                callback.onDeepBoostCallback();
                break;
            case 6:
                callback.onWeChatCallback();
                break;
            case 7:
                callback.onVideoCallback();
                break;
            case 8:
                callback.onDownloadCleanBack();
                break;
            case 9:
                callback.onSecurityCallBack();
                break;
            case 10:
                callback.onSpaceCleanCallBack();
                break;
            case 11:
                callback.onWiFiBoostCallBack();
                break;
            case 12:
                callback.onWifiConnectCallBack();
                break;
            case 13:
                callback.onWifiSpeedCallBack();
                break;
            case 14:
                callback.onWifiSafeCallBack();
                break;
            case 15:
                callback.onMobileBoostCallBack();
                break;
            case 16:
                callback.onSafeTestCallBack();
                break;
            // Negative types and types above 16 land here.
            default:
                break;
        }
    }

    /**
     * The interface has no default methods, so an implementer must write every one, even for types
     * it never dispatches.
     */
    public interface BoosterCallback {
        void onCleanCallback();

        void onBoosterCallback();

        void onCooldownCallback();

        void onSaveBatteryCallback();

        void onDeepCleanCallback();

        void onDeepBoostCallback();

        void onWeChatCallback();

        void onVideoCallback();

        void onDownloadCleanBack();

        void onSecurityCallBack();

        void onSpaceCleanCallBack();

        void onWiFiBoostCallBack();

        void onWifiConnectCallBack();

        void onWifiSpeedCallBack();

        void onWifiSafeCallBack();

        void onMobileBoostCallBack();

        void onSafeTestCallBack();
    }
}
