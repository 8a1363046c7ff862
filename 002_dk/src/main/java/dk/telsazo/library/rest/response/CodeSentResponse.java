package dk.telsazo.library.rest.response;

import unnamed.JsonName;

public class CodeSentResponse {
	private static final String TAG = CodeSentResponse.class.getSimpleName();

	@JsonName("pretoken")
	private String pretoken;

	@JsonName("codeSent")
	private Boolean codeSent;

	public String getPretoken() {
		return pretoken;
	}

	public Boolean getCodeSent() {
		return codeSent;
	}
}
