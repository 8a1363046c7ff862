package dk.telsazo.library.rest.request;

import unnamed.JsonName;

public class HistoryRequest {
    @JsonName("maxCount")
    private Long maxCount;
    @JsonName("date")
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
