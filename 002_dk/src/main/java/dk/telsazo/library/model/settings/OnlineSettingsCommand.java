package dk.telsazo.library.model.settings;

import dk.telsazo.library.model.OnlineCommand;

import unnamed.Hd;

/**
 * Pairs an online command with the settings it carries; both are set only through the setters.
 */
public class OnlineSettingsCommand {

    @Hd("onlineCommand")
    private OnlineCommand onlineCommand;

    @Hd("settings")
    private Settings settings;

    public OnlineSettingsCommand() {
    }

    public void setOnlineCommand(OnlineCommand onlineCommand) {
        this.onlineCommand = onlineCommand;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
