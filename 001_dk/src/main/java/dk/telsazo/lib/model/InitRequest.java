package dk.telsazo.lib.model;

/**
 * Parameters of TelsazoSync.init: the language and API key sent with every REST request.
 */
public class InitRequest {

    private String language;
    private String apiKey;

    public InitRequest(String language, String apiKey) {
        this.language = language;
        this.apiKey = apiKey;
    }

    public String getLanguage() {
        return language;
    }

    public String getApiKey() {
        return apiKey;
    }
}
