/*
 * The two mobile modes, read by Gson from the strings SINGLE and CONTINUOUS.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public enum MobileMode {

    @SerializedName("SINGLE")
    SINGLE,
    @SerializedName("CONTINUOUS")
    CONTINUOUS

}
