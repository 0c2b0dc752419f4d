/*
 * Robolectric tests drive the scanner screen in its two modes, chosen by which extra the launching
 * intent carries. In scan mode each result from the capture screen is fed back through the shadow
 * activity. The test then checks the shown text, what a tap on it opens, copying to the clipboard,
 * and that a cancelled scan finishes the screen. In generate mode it types text and decodes the
 * produced bitmap with ZXing to prove the image holds that text. It then walks the share button
 * through a denied and then a granted storage permission.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarCodeQRScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the mode string in as both extra key and value, together with the "pos" extra. It then
     * runs the activity through create, start and resume so its views exist before any test reads
     * them.
     */
    private BarCodeQRScanner open(String mode) {
        Intent intent = new Intent(app, BarCodeQRScanner.class).putExtra("pos", 20).putExtra(mode, mode);
        return Robolectric.buildActivity(BarCodeQRScanner.class, intent).setup().get();
    }

    /** Answers the scanner the screen has just started with the given text. */
    private static void scan(ShadowActivity screen, String contents) {
        // Takes the next started intent off the shadow's queue. It must be the capture activity,
        // so a test that starts some other screen first fails here instead of answering the wrong
        // request.
        Intent request = screen.getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        // Replies with RESULT_OK and the scanned text under SCAN_RESULT, which the activity
        // receives through its result callback.
        screen.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
    }

    @Test
    public void scannedTextIsShownAndOpenedByItsKind() {
        BarCodeQRScanner activity = open("SCAN");
        ShadowActivity screen = shadowOf(activity);
        TextView text = activity.findViewById(R.id.tv_scan_text);
        View retry = activity.findViewById(R.id.iv_retry);
        // Each row holds the scanned text, the action a tap should start and the data it should
        // carry; a null action means the tap must start nothing. For example, the bare host
        // becomes an http URI, the address with @ opens a chooser with no data, and the number is
        // dialled as a tel URI.
        String[][] cases = {
                {"www.example.org", Intent.ACTION_VIEW, "http://www.example.org"},
                {"ann@example.org", Intent.ACTION_CHOOSER, null},
                {"+1-555-0100", Intent.ACTION_DIAL, "tel:+1-555-0100"},
                {"just words", null, null}};
        for (String[] c : cases) {
            scan(screen, c[0]);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.details_layout).getVisibility());
            assertEquals(c[0], text.getText().toString());
            // The next started intent is read straight after the tap, so it cannot be confused
            // with the capture request that retry queues.
            text.performClick();
            Intent opened = screen.getNextStartedActivity();
            if (c[1] == null) {
                assertNull(opened);
            } else {
                assertEquals(c[1], opened.getAction());
                assertEquals(c[2], opened.getDataString());
            }
            // Retry starts a new capture request, which the scan call on the next pass consumes.
            retry.performClick();
        }
        // The retry on the last loop pass left a capture request queued, and this scan answers it.
        scan(screen, "copy me");
        activity.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A cancelled scan closes the screen.
        retry.performClick();
        // The last retry queued one more request; answering it with RESULT_CANCELED and no data
        // must finish the activity.
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedTextBecomesQrImageThatIsSharedBehindThePermission() throws Exception {
        BarCodeQRScanner activity = open("GENERATE");
        EditText input = activity.findViewById(R.id.et_scan_text);
        ImageView share = activity.findViewById(R.id.iv_share);
        // With the field still empty, generate shows a toast instead of drawing a code.
        activity.findViewById(R.id.btn_generate).performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());

        input.setText("hello tools");
        activity.findViewById(R.id.btn_generate).performClick();
        // The code is read back from the image view as a bitmap, which the test reads as 500 by
        // 500 pixels.
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[500 * 500];
        code.getPixels(pixels, 0, 500, 0, 0, 500, 500);
        // ZXing binarizes the ARGB pixels and decodes them, so the assertion checks the encoded
        // text and not only that an image exists.
        assertEquals("hello tools", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(500, 500, pixels)))).getText());
        assertEquals(View.VISIBLE, share.getVisibility());

        // Without the storage permission share asks for it, and a denial offers the settings.
        share.performClick();
        // Sharing without WRITE_EXTERNAL_STORAGE requests the permission instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The callback is invoked directly with request code 101 and a denied result, after which
        // a dialog must be showing.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Granted, the image is saved through MediaStore and shared through a chooser.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.performClick();
        // After the grant, the first insert recorded by the shadow content resolver must target
        // external images with values that mention TYM.
        ShadowContentResolver.InsertStatement saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertTrue(saved.getContentValues().toString().contains("TYM"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent must have a PNG type and a non-null stream extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
