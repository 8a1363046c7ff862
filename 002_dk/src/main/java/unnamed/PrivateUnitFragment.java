package unnamed;

/**
 * The registration page for any other private unit read from its label: next goes on to the Bluetooth search.
 */
public class PrivateUnitFragment extends HelpFragment {
}
