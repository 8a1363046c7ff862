package unnamed;

import android.graphics.PointF;

import dk.telsazo.R;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.components.MyQRCodeReaderView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * The QR scanner page of the unit registration: the camera preview reads the unit's label, which
 * the server checks (a UnitLabelEvent then picks the next page). A failed check scans again.
 */
public class Navigator extends BaseFragment implements BaseActivity.ResumeBusListener,
        QRCodeReaderView.OnQRCodeReadListener {

    private MyQRCodeReaderView readerView;

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readerView = findView(R.id.qr_reader);
        readerView.setOnQRCodeReadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        readerView.setQRDecodingEnabled(true);
        readerView.startCamera();
    }

    @Override
    public void onPause() {
        readerView.stopCamera();
        super.onPause();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        readerView.setQRDecodingEnabled(false);
        RegistrationManager.getInstance(getActivity()).checkDoorCode(text);
    }

    public void onEventMainThread(RestError error) {
        readerView.setQRDecodingEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registration_scanner;
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
