/*
 * A QR reader view that also reports each camera preview frame to an optional PreviewListener,
 * after the base class has handled the frame.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class MyQRCodeReaderView extends QRCodeReaderView {

    public MyQRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyQRCodeReaderView(Context context) {
        super(context, null);
    }

    public interface PreviewListener {
        void onFrame();
    }

    private PreviewListener listener;

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        super.onPreviewFrame(bytes, camera);
        // Reads the field once into a local, so the null check and the call use the same listener
        // even if it is replaced in between.
        PreviewListener listener = this.listener;
        if (listener != null) {
            listener.onFrame();
        }
    }
}
