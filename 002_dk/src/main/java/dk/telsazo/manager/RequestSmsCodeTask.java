/*
 * Asks the server to send a verification code for a pending two-step login, using the pretoken
 * from UserManager.twoStepResponse. It posts a ToggleEvent(true) and, on success, a TextHolder
 * with the sending-code text. Errors are posted instead, and a PlaceholderAction follows on every
 * path from finally.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.TextHolder;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;

import java.io.IOException;

import unnamed.ApiClient2;

class RequestSmsCodeTask implements Runnable {
    final UserManager manager;
    final Context context;

    RequestSmsCodeTask(UserManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            EventBus.getDefault().post(new ToggleEvent(true));

            // twoStepResponse is filled by loginWithTwoStepAuth when the server demands two-step
            // auth. Before that it is null, and requestCode receives a null pretoken.
            final String pretoken = manager.twoStepResponse == null ? null : manager.twoStepResponse.getPretoken();
            ApiClient2.requestCode(context, pretoken);
            EventBus.getDefault().post(new TextHolder(context.getString(R.string.sending_code)));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(UserManager.TAG, "Can't request sms code", e);
        } finally {
            EventBus.getDefault().post(new PlaceholderAction());
        }
    }
}
