/*
 * Holds Base64 text for encrypted data and a session key, and decodes it to bytes on each getter
 * call. ResponseWrapper nests it under a "response" key.
 */
package dk.telsazo.library.rest.response;

import dk.telsazo.library.util.Base642;

import com.google.gson.annotations.SerializedName;

public class EncryptedResponse {
	@SerializedName("data") private String data;
	@SerializedName("sessionKey") private String sessionKey;
	
	@SuppressWarnings("unused")
	private EncryptedResponse() {
		// Hide default constructor
	}
	/**
	 * A null field decodes to an empty array. A string whose valid-character count is not a
	 * multiple of four decodes to null.
	 */
	public byte[] getDataBytes() {
		return Base642.decode(this.data);
	}
	public byte[] getSessionKeyBytes() {
		return Base642.decode(this.sessionKey);
	}

    public static class ResponseWrapper {
		private EncryptedResponse response;

		public EncryptedResponse getResponse() {
			return response;
		}

		public boolean hasResponse() {
			return response != null;
		}
	}
}
