package dk.telsazo.manager;

import android.content.Context;

import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.ui.activity.login.LoginType;

class LoginTask2 implements Runnable {
    final UserManager owner;
    final Context context;
    final String userName;
    final String password;
    final String deviceCode;
    final LoginType loginType;

    LoginTask2(UserManager owner, Context context, String userName, String password, String deviceCode, LoginType loginType) {
        this.owner = owner;
        this.context = context;
        this.userName = userName;
        this.password = password;
        this.deviceCode = deviceCode;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        de.greenrobot.event.EventBus.getDefault().post(new ToggleEvent(true));
        try {
            // The ToggleEvent is posted before logging in. Any exception triggers exactly one more
            // identical attempt, and an exception from that retry propagates out of run(). The login
            // form's fields arrive here as user name, customer number and password, in that order.
            owner.loginWithTwoStepAuth(context, userName, password, deviceCode, loginType, null);
        } catch (Exception e) {
            owner.loginWithTwoStepAuth(context, userName, password, deviceCode, loginType, null);
        }
    }
}
