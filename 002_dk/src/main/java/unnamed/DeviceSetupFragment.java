package unnamed;

/**
 * The page shown once the unit is registered to the account.
 */
public class DeviceSetupFragment extends DelayedStartFragment {
}
