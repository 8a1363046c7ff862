package unnamed;

/**
 * The registration page for a motor lock (v2) read from its label: next goes on to the Bluetooth search.
 */
public class MotorlockV2Fragment extends HelpFragment {
}
