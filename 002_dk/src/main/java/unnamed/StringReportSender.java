/*
 * Report sender for reports held as Strings: toBytes encodes a report as UTF-8, and getUrl returns
 * the URL given to the constructor for every report. The other constructor values go on to
 * ReportSender.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.acra.sender.HttpSender;

public class StringReportSender extends ReportSender {

	private final String url;

	public StringReportSender(org.acra.config.f config, Context context, HttpSender.Method method, String url, String login, String password,
	                          int connectionTimeout, int socketTimeout, Map<String, String> headers) {
		super(config, context, method, login, password, connectionTimeout, socketTimeout, headers);
		this.url = url;
	}

	@Override
	protected byte[] toBytes(Object obj) throws UnsupportedEncodingException {
		// A report that is not a String fails here with ClassCastException.
		return ((String) obj).getBytes("UTF-8");
	}

	@Override
	protected String getUrl(Context context, Object obj) {
		String report = (String) obj;
		return url;
	}

}
