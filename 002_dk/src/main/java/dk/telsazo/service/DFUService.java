/*
 * DFU service from the Nordic library; tapping its notifications opens FinishActivity.
 */
package dk.telsazo.service;

import android.app.Activity;

import dk.telsazo.ui.activity.dfu.FinishActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

@SuppressWarnings("unused")
public class DFUService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return FinishActivity.class;
    }
}
