/*
 * Runs one screen in two modes, chosen by whether the launching intent carries a "SCAN" or a
 * "GENERATE" extra. In scan mode, initScannerView starts the ZXing IntentIntegrator. The scanned
 * text comes back through onActivityResult into scanText, and a tap on that text routes it to a
 * browser, e-mail or dialer intent. In generate mode, the generate button encodes the trimmed
 * input into qrBitmap using selectedFormat. Sharing stores that bitmap in the media store, first
 * checking the storage permission or asking for it; onRequestPermissionsResult resumes the share
 * once it is granted. A banner ad follows the activity's resume, pause and destroy.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class BarCodeQRScanner extends AppCompatActivity {


    /**
     * The names and formats form parallel arrays: the name at each index labels the BarcodeFormat
     * at the same index, so both arrays must keep the same length and order.
     */
    String[] formatNames = {"AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX", "EAN_8", "EAN_13", "ITF", "MAXICODE", "PDF_417", "QR_CODE", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E", "UPC_EAN_EXTENSION"};
    BarcodeFormat[] formats = {BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION};
    /**
     * The format the generate button hands to generateQRCodeImage; it starts as QR_CODE.
     */
    BarcodeFormat selectedFormat = BarcodeFormat.QR_CODE;

    RelativeLayout detailsLayout, generateLayout, backLayout;
    TextView scanText;
    ImageView retryImage, copyImage, qrImage, shareImage;
    EditText inputText;
    ActionBar actionBar;
    TextView titleText;
    /**
     * Holds the last encoded image, which shareQRCode writes out; the share icon becomes visible
     * only after an encode succeeds.
     */
    Bitmap qrBitmap;
    /**
     * Lets onRequestPermissionsResult tell the storage permission request apart from any other
     * request.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    AdView adView;
    // True when the screen is recreated, e.g. after a rotation; the shown result then stays.
    boolean restored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_qrscanner);

        actionBar = getSupportActionBar();
        assert actionBar != null;
        // The custom action bar layout replaces the default title, so the title text and the back
        // area are looked up inside the custom view rather than the content view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);

        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area behaves exactly like the system back key.
                onBackPressed();
            }
        });

        detailsLayout = findViewById(R.id.details_layout);
        generateLayout = findViewById(R.id.rl_qr_generate);
        // This is set before the init methods run, because initScannerView reads it to decide
        // whether to open the scanner again.
        restored = savedInstanceState != null;


        // If the intent has neither extra, neither panel is set up and the title keeps its layout
        // text.
        if (getIntent().hasExtra("SCAN")) {
            initScannerView();
            titleText.setText("QR Code Scanner");
        } else if (getIntent().hasExtra("GENERATE")) {
            initQRGenerateView();
            titleText.setText("QR Code Generator");
        }

        adView = Utils.initBannerAd(BarCodeQRScanner.this);

    }


    /**
     * Shows the result panel and starts the scanner straight away, unless the screen is recreated
     * and keeps its result. The scanned text arrives later in onActivityResult.
     */
    public void initScannerView() {
        detailsLayout.setVisibility(View.VISIBLE);
        generateLayout.setVisibility(View.GONE);
        retryImage = findViewById(R.id.iv_retry);
        scanText = findViewById(R.id.tv_scan_text);
        scanText.setFreezesText(true);

        // Tapping the scanned text opens it as a link, an e-mail address or a phone number
        scanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent browserIntent = null;
                    if ((scanText.getText().toString().contains("http") || scanText.getText().toString().contains("www") || scanText.getText().toString().contains(".com")) && !scanText.getText().toString().contains("@")) {
                        browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(getUrlTag(scanText.getText().toString()) + scanText.getText().toString()));
                        startActivity(browserIntent);
                    } else if (scanText.getText().toString().contains("@")) {

                        // The whole scanned text becomes the mailto recipient.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", scanText.getText().toString(), null));
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    } else if (isPhone(scanText.getText().toString())) {

                        Intent phone_intent = new Intent(Intent.ACTION_DIAL);
                        phone_intent.setData(Uri.parse("tel:" + scanText.getText().toString()));
                        startActivity(phone_intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        retryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel stays hidden while the scanner runs. onActivityResult shows it again
                // with the new text, or closes the screen if the scan is abandoned.
                detailsLayout.setVisibility(View.GONE);
                IntentIntegrator integrator = new IntentIntegrator(BarCodeQRScanner.this);
                integrator.initiateScan();
            }
        });
        copyImage = findViewById(R.id.iv_copy);
        copyImage.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // Empty text is not copied, so no "Copied." toast appears.
                if (!scanText.getText().toString().equals("")) {
                    setClipboard(getApplicationContext(), scanText.getText().toString());
                }
            }
        });
        // The scanner opens only on first creation. On recreation, scanText keeps the earlier
        // result because setFreezesText saves it with the instance state.
        if (!restored) {
            IntentIntegrator integrator = new IntentIntegrator(BarCodeQRScanner.this);
            integrator.initiateScan();
        }
    }

    private void setClipboard(Context context, String text) {
        try {
            // Below Honeycomb, the older text clipboard API is used. In both branches, the toast
            // appears only if nothing throws, and any failure is ignored without a message.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = ClipData.newPlainText("Copied Text", text);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(context, "Copied.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that are not the scanner's, and those are
        // passed on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents means the scan was backed out of, so the screen closes instead of
            // showing an empty panel.
            if (result.getContents() == null) {
                finish();
            } else {
                detailsLayout.setVisibility(View.VISIBLE);
                generateLayout.setVisibility(View.GONE);
                scanText.setText(result.getContents());
                // Only "http" or "www" gets the underline; text the click handler treats as a link
                // only because of ".com" stays plain.
                if (scanText.getText().toString().contains("http") || scanText.getText().toString().contains("www")) {
                    scanText.setPaintFlags(scanText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public String getUrlTag(String url) {
        String link;
        if (url.contains("http")) {
            link = "";
        } else if (url.contains("https")) {
            link = "";
        } else {
            link = "http://";
        }


        return link;
    }
    /**
     * Returns true when the text parses as a long after every "+" and "-" is removed. For example,
     * "+12-345" becomes "12345" and is true. Spaces, brackets, an empty string or digits beyond
     * the long range give false.
     */
    public boolean isPhone(String text) {
        boolean res = false;
        try {
            long number = Long.parseLong(text.replace("+", "").replace("-", ""));
            res = true;
        } catch (NumberFormatException ex) {
        }

        return res;
    }

    //QR CODE IMAGE GENERATE METHOD
    public void generateQRCodeImage(BarcodeFormat format) {
        // The field is cleared before encoding starts, so a failed encode leaves qrBitmap null
        // rather than holding the earlier image.
        if (qrBitmap != null)
            qrBitmap = null;

        // The writer is asked for a 500 by 500 pixel matrix.
        int size = 500;

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // The input is trimmed here. Content the chosen format rejects throws, and the catch
            // below shows the exception text in a toast.
            BitMatrix bitMatrix = multiFormatWriter.encode(
                    inputText.getText().toString().trim(),
                    format, size, size);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            qrBitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrImage.setImageBitmap(qrBitmap);

            // The share icon becomes visible only after an encode succeeds.
            shareImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BarCodeQRScanner.this, "" + e, Toast.LENGTH_SHORT).show();
        }


    }

    public void initQRGenerateView() {
        generateLayout.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
        // These views exist only after this method runs, so the generate-mode handlers depend on
        // it having been called from onCreate.
        inputText = findViewById(R.id.et_scan_text);
        qrImage = findViewById(R.id.iv_code);
        shareImage = findViewById(R.id.iv_share);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With write permission, the share runs at once. Otherwise the system's answer
                    // arrives in onRequestPermissionsResult, which calls shareQRCode itself when
                    // the permission is granted.
                    if (checkPermission()) {
                        shareQRCode();
                    } else {
                        requestPermission();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button generateBtn = findViewById(R.id.btn_generate);
        generateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check is made before trimming, so input of only spaces passes here and
                // reaches the encoder as an empty string.
                if (!inputText.getText().toString().equals("")) {
                    // The keyboard is hidden before encoding so it does not cover the new image.
                    closeKeyPad();
                    generateQRCodeImage(selectedFormat);
                } else {
                    Toast.makeText(BarCodeQRScanner.this, "Enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void shareQRCode() {
        try {
            ContentResolver cr = getContentResolver();
            // Record the bitmap and return the uri
            String bitmapPath = MediaStore.Images.Media.insertImage(cr, qrBitmap, "TYM" + System.currentTimeMillis(), null);
            // If saving or parsing fails, the exception lands in the catch below and is only
            // logged, so no chooser appears.
            Uri bitmapUri = Uri.parse(bitmapPath);
            // Create the share intent and show a chooser
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/png");
            i.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            startActivity(Intent.createChooser(i, "Share"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(BarCodeQRScanner.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(BarCodeQRScanner.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request code is handled; any other code does nothing.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once granted, the share continues without a second tap; a refusal opens a
                    // dialog pointing to the app's settings.
                    shareQRCode();
                } else {
                    permissionRejectDialog(getString(R.string.gallery_permission_allow_text));
                }
                return;
            }
        }

    }

    /**
     * Builds a cancelable dialog whose single "Settings" button opens this app's details page in
     * system settings, where the permission can be granted by hand.
     */
    public void permissionRejectDialog(String rejectMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Alert");
        dialog.setCancelable(true);
        dialog.setMessage(rejectMessage).setCancelable(
                true).setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            dialog.cancel();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", BarCodeQRScanner.this.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.create().show();
    }

    public void closeKeyPad() {

        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            assert inputManager != null;
            // getCurrentFocus can be null when no view has focus; the exception this causes is
            // caught and logged, and the keyboard is left as it is.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // The screen view is reported on every resume, not only the first.
        App.getInstance().trackScreenView("QR Code Scan & Generate Screen");

    }
}
