package dk.telsazo.library.rest.request;

import unnamed.JsonName;

public class MobileRequest {
    @JsonName("mobile")
    private String mobile;

    public MobileRequest(String mobile){
        this.mobile = mobile;
    }
}
