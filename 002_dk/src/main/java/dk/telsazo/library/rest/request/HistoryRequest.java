/*
 * Request body asking for history entries, bounded by an optional maximum count and a date value.
 * A field that is not set stays null.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

public class HistoryRequest {
    @SerializedName("maxCount")
    private Long maxCount;
    @SerializedName("date")
    private Long date;

    public HistoryRequest(){

    }
    public HistoryRequest(Long maxCount, Long date) {
        this.maxCount = maxCount;
        this.date = date;
    }

    public HistoryRequest(long date){
        this.date = date;
    }



}
