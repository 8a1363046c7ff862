/*
 * Reply holding a pretoken and whether a code was sent. codeSent is a boxed Boolean, so it is null
 * when the field is absent.
 */
package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;

public class CodeSentResponse {
	private static final String TAG = CodeSentResponse.class.getSimpleName();

	@SerializedName("pretoken")
	private String pretoken;

	@SerializedName("codeSent")
	private Boolean codeSent;

	public String getPretoken() {
		return pretoken;
	}

	public Boolean getCodeSent() {
		return codeSent;
	}
}
