/*
 * Runs the unit registration flow as a fragment that swaps child pages in its header frame. It
 * starts at the unit setup page each time the activity is created. It then reacts on the main
 * thread to EventBus events: a scanned unit label picks a page by unit type and version, a device
 * event opens device setup, and a stop event opens the action page. popToOkPage lets child pages
 * jump back to the main menu.
 */
package unnamed;

import dk.telsazo.R;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.TextCode;
import dk.telsazo.event.registration.DeviceEvent;
import dk.telsazo.event.registration.StopEvent;
import dk.telsazo.event.registration.UnitLabelEvent;
import dk.telsazo.library.model.Unit;
import dk.telsazo.manager.RegistrationManager;

public class RegistrationFragment
        extends BaseFragment
        implements BaseActivity.ResumeBusListener {

    /**
     * Pops pages until a MainMenuFragment turns up or the stack runs out. For example, [MainMenu,
     * A, B] pops B, A and MainMenu and shows MainMenu; [A, B] has no menu page, so it shows A, the
     * last page popped. An empty stack changes nothing.
     */
    public void popToOkPage() {
        if (!backStack.empty()) {
            BaseFragment page = backStack.pop();
            while (!(page instanceof MainMenuFragment) && !backStack.empty()) {
                page = backStack.pop();
            }
            replaceFragment(page, false, null);
        }
    }


    public void resetFragments() {
        // Focus moves to the graphic frame before the pages are swapped.
        BaseActivity.postFocusUpdate(getActivity().findViewById(R.id.registration_activity_frame_layout_graphic));
        // Passing null with POP_BACK_STACK_INCLUSIVE clears the whole child back stack, so the
        // setup page starts from nothing.
        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replaceFragment(new UnitSetupFragment(), false, null);
        EventBus.getDefault().post(new IntValueAction(0));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resetFragments();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration;
    }


    public void onEventMainThread(UnitLabelEvent event) {
        EventBus.getDefault().post(new PlaceholderAction());
        // A unit without an id gets an error text and no page change, although the placeholder
        // action above has already been posted.
        if (event.getUnit().hasId()) {
            // The label goes to ignoreCode and the unit is stored in RegistrationManager before
            // any page is shown.
            RegistrationManager.getInstance(getActivity()).ignoreCode(event.getLabel());
            RegistrationManager.getInstance(getActivity()).setUnit(event.getUnit());
            // Version 465 is the threshold for the motor lock and keybox pages. For example, a
            // MOTORLOCK_V2_BLE unit at version 464 falls through to PrivateUnitFragment. Public
            // unit types go to HelpFragment whatever their version.
            if (event.getUnit().getVersionCode() >= 465 && Unit.UnitType.MOTORLOCK_V2_BLE.equals(event.getUnit().getType())) {
                replaceFragment(new MotorlockV2Fragment(), false, null);
            } else if (event.getUnit().getVersionCode() >= 465 && (Unit.UnitType.KEYBOX_PRIVATE_BLE.equals(event.getUnit().getType()) || Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(event.getUnit().getType()))) {
                replaceFragment(new KeyboxFragment(), false, null);
            } else if (Unit.UnitType.PUBLIC.equals(event.getUnit().getType()) || Unit.UnitType.PUBLIC_MAX_POWER.equals(event.getUnit().getType())) {
                replaceFragment(new HelpFragment(), false, null);
            } else {
                replaceFragment(new PrivateUnitFragment(), false, null);
            }
        } else {
            EventBus.getDefault().post(new TextCode(R.string.registration_unit_id_parse_error));
        }
    }


    public void onEventMainThread(DeviceEvent event) {
        replaceWith(new DeviceSetupFragment(), null);
    }


    public void onEventMainThread(StopEvent event) {
        replaceWith(new ActionFragment(), null);
    }


    @Override
    public int getContainerId() {
        return R.id.registration_activity_frame_layout_header;
    }
}
