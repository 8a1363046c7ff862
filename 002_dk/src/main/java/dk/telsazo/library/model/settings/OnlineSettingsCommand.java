/*
 * Gson-mapped object that pairs an OnlineCommand with a Settings object under the keys
 * onlineCommand and settings. It has only setters, so it is built, filled and then serialized.
 */
package dk.telsazo.library.model.settings;

import dk.telsazo.library.model.OnlineCommand;

import com.google.gson.annotations.SerializedName;

public class OnlineSettingsCommand {

    @SerializedName("onlineCommand")
    private OnlineCommand onlineCommand;

    @SerializedName("settings")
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
