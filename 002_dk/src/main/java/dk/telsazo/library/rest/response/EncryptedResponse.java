package dk.telsazo.library.rest.response;

import dk.telsazo.library.util.Base642;

import unnamed.JsonName;

public class EncryptedResponse {
	@JsonName("data") private String data;
	@JsonName("sessionKey") private String sessionKey;
	
	@SuppressWarnings("unused")
	private EncryptedResponse() {
		// Hide default constructor
	}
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
