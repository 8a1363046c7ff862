package unnamed;

/**
 * The registration page for a key box read from its label: next goes on to the Bluetooth search.
 */
public class KeyboxFragment extends HelpFragment {
}
