/*
 * List of unit keys plus a scan interval from the server. keys starts as an immutable empty list,
 * so getKeys gives an empty list rather than null when the field is absent.
 */
package dk.telsazo.library.rest.response;

import dk.telsazo.library.model.UnitInfo;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class KeysResponse {
    @SerializedName("keys")
    List<UnitInfo> keys = Collections.emptyList();
    @SerializedName("leScanInterval")
    int leScanInterval;

    public KeysResponse(){
    }

    public KeysResponse(List<UnitInfo> keys){
        this.keys=keys;
    }

    public List<UnitInfo> getKeys() {
        return keys;
    }
}
