/*
 * Converts an amount typed by the user into a list of converted values shown in a RecyclerView.
 * Two ints drive everything: converterType picks the converter (0 currency through 12 angle) and
 * unitIndex picks the source unit from the spinner. setSpinnerData reloads the title and unit list
 * when converterType changes. setConverterType rebuilds the shared results list from the matching
 * model whenever the text, the unit or the converter changes. At startup a progress dialog blocks
 * the screen while UpdateCurrency fetches currency rates in the background, hands the JSON entries
 * to Global, then closes the dialog.
 */
package evvator.apps.testyourmobile.com.tym;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evvator.apps.testyourmobile.com.tym.adapters.UnitConversionsAdapter;
import evvator.apps.testyourmobile.com.tym.models.AngleModel;
import evvator.apps.testyourmobile.com.tym.models.AreaModel;
import evvator.apps.testyourmobile.com.tym.models.BasicModel;
import evvator.apps.testyourmobile.com.tym.models.CurrencyModel;
import evvator.apps.testyourmobile.com.tym.models.DataModel;
import evvator.apps.testyourmobile.com.tym.models.EnergyModel;
import evvator.apps.testyourmobile.com.tym.models.LengthModel;
import evvator.apps.testyourmobile.com.tym.models.PowerModel;
import evvator.apps.testyourmobile.com.tym.models.PressureModel;
import evvator.apps.testyourmobile.com.tym.models.SpeedModel;
import evvator.apps.testyourmobile.com.tym.models.TemperatureModel;
import evvator.apps.testyourmobile.com.tym.models.TimeModel;
import evvator.apps.testyourmobile.com.tym.models.VolumeModel;
import evvator.apps.testyourmobile.com.tym.models.WeightAndMassModel;
import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnitConvertionActivity extends AppCompatActivity {
    EditText amountEditText;
    Spinner unitSpinner;
    RecyclerView recyclerView;
    UnitConversionsAdapter conversionsAdapter;
    ProgressDialog progressDialog;
    TextView titleView;
    ImageView menuIcon;
    ActionBar actionBar;
    AdView adView;
    /**
     * Units of the current converter, replaced by setSpinnerData; its positions are what unitIndex
     * refers to.
     */
    List<String> spinnerItems = new ArrayList<>();
    /**
     * Backing list for conversionsAdapter; setConverterType only clears and refills it in place,
     * never reassigns it, and then notifies the adapter built with it.
     */
    List<BasicModel> results = new ArrayList<>();
    /**
     * Position of the selected unit in spinnerItems, passed as the first argument of every model's
     * getValues.
     */
    int unitIndex = 0;
    /**
     * Position of the current converter in converter_array; the case numbers in setConverterType
     * and setSpinnerData must follow that array's order, because the menu sets this field with
     * indexOf on that list.
     */
    int converterType = 0;
    /**
     * Both lists load the same converter_array. menuItems feeds the popup adapter, whose filter
     * changes what each position means, while allConverters is kept as the fixed lookup that turns
     * a picked label back into converterType.
     */
    List<String> menuItems = new ArrayList<>();
    List<String> allConverters = new ArrayList<>();


    /**
     * Views are bound before setSpinnerData runs, since it writes into titleView and unitSpinner;
     * with converterType still 0 the screen opens on the currency converter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_convertion);

        actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_unit_converter_action_bar);
        titleView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_title);
        menuIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.iv_menu);
        amountEditText = (EditText) findViewById(R.id.editText);
        amountEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.edittext_enter_icon), null, null, null);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        unitSpinner = (Spinner) findViewById(R.id.spinner);
        menuItems = Arrays.asList(getResources().getStringArray(R.array.converter_array));
        allConverters = Arrays.asList(getResources().getStringArray(R.array.converter_array));
        setSpinnerData();
        adView = Utils.initBannerAd(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        conversionsAdapter = new UnitConversionsAdapter(results);
        recyclerView.setAdapter(conversionsAdapter);
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new unit only changes the source of the conversion, so the list is recomputed
                // with the same text and converter.
                unitIndex = position;
                setConverterType();
                hideKeyBoard();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes on every keystroke; clearing the field empties the list rather than
                // converting.
                setConverterType();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to empty fires the TextWatcher above, which runs
                // setConverterType and empties results, so the list is blank while the converter
                // menu is open.
                amountEditText.setText("");
                setConverterType();
                showMenuPopUp();
                hideKeyBoard();
            }
        });
        // The dialog is shown before the task starts and is not cancellable, so the screen stays
        // blocked until applyCurrencyResponse calls hideProgress, after success or failure.
        showProgress();
        // With the raw AsyncTask type, execute takes Object varargs and this String array is
        // passed as that array itself, so doInBackground receives a String[] of length zero and
        // its cast succeeds.
        new UpdateCurrency().execute(new String[0]);
    }

    /**
     * Rebuilds results for the current converterType, unitIndex and text. Every case has the same
     * shape: with text present it clears any old rows, notifies, then adds the model's values and
     * notifies again; with empty text it only clears. For example, converterType 2, unitIndex 3
     * and text "5" produce the rows returned by new LengthModel().getValues(3, "5"). Only the
     * currency model also receives the Activity as a context. A converterType outside 0 to 12
     * matches no case and leaves results untouched.
     */
    private void setConverterType() {
        try {
            switch (converterType) {
                case 0:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new CurrencyModel().getValues(unitIndex, amountEditText.getText().toString(), this));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new VolumeModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new LengthModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 3:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new WeightAndMassModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 4:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new TemperatureModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 5:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new EnergyModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 6:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new AreaModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 7:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new SpeedModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 8:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new TimeModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 9:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new PowerModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 10:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new DataModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 11:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new PressureModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 12:
                    if (!amountEditText.getText().toString().equals("")) {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                        results.addAll(new AngleModel().getValues(unitIndex, amountEditText.getText().toString()));
                        conversionsAdapter.notifyDataSetChanged();
                    } else {
                        if (!results.isEmpty()) {
                            results.clear();
                            conversionsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception from a model is printed and swallowed; if it comes from getValues after
            // the clear, the list stays empty and the screen shows no rows.
            e.printStackTrace();
        }
    }

    /**
     * Sets the title and the unit list for converterType, using the same case numbers as
     * setConverterType, then installs a fresh spinner adapter. A value that matches no case, such
     * as -1 from indexOf, keeps the previous title and unit list but still rebuilds the adapter
     * from it.
     */
    private void setSpinnerData() {
        switch (converterType) {
            case 0:
                titleView.setText(R.string.currency);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.currency_array));
                break;
            case 1:
                titleView.setText(R.string.volume);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.volume_array));
                break;
            case 2:
                titleView.setText(R.string.length);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.length_array));
                break;
            case 3:
                titleView.setText(R.string.weight_and_mass);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.weight_mass_array));
                break;
            case 4:
                titleView.setText(R.string.temperature);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.temperature_array));
                break;
            case 5:
                titleView.setText(R.string.energy);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.energy_array));
                break;
            case 6:
                titleView.setText(R.string.area);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.area_array));
                break;
            case 7:
                titleView.setText(R.string.speed);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.speed_array));
                break;
            case 8:
                titleView.setText(R.string.time);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.time_array));
                break;
            case 9:
                titleView.setText(R.string.power);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.power_array));
                break;
            case 10:
                titleView.setText(R.string.data);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.data_array));
                break;
            case 11:
                titleView.setText(R.string.pressure);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.pressure_array));
                break;
            case 12:
                titleView.setText(R.string.angle);
                spinnerItems = Arrays.asList(getResources().getStringArray(R.array.angle_array));
                break;

        }
        // A new adapter is built because spinnerItems is replaced by a new list rather than
        // changed in place.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, spinnerItems);
        unitSpinner.setAdapter(adapter);
    }

    /**
     * Hides the soft keyboard from whichever view holds focus; with no focused view the call is
     * skipped.
     */
    private void hideKeyBoard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                assert imm != null;
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adView is whatever Utils.initBannerAd returned, so each lifecycle hook checks it for null
     * before use; the ad is destroyed before the Activity's own teardown.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The ad is paused before super.onPause, while onResume resumes it after super.onResume,
     * mirroring the lifecycle order.
     */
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
        // Reported on every resume, including returns from other screens, not only the first
        // start.
        App.getInstance().trackScreenView("Unit Converter Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens a full-screen picker that the back key cannot cancel; it is left through the close
     * icon or by picking an item. Picking sets converterType, reloads the units and closes the
     * dialog; the amount was already cleared by the menu icon handler.
     */
    private void showMenuPopUp() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_menu_pop_up_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        EditText searchEditText = (EditText) dialog.findViewById(R.id.editText2);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.imageView19);
        ListView menuList = (ListView) dialog.findViewById(R.id.listView2);
        // A new adapter over menuItems is made each time the dialog opens, so a filter typed
        // earlier does not carry over.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menuItems);
        menuList.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter filters asynchronously and narrows the visible labels, so list
                // positions stop matching converter_array positions.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label at the clicked position is read from the filtered adapter and looked
                // up in allConverters to get its true index; if filtering leaves only the angle
                // entry at position 0, indexOf returns that label's place in converter_array, the
                // index the case numbers expect, not 0.
                converterType = allConverters.indexOf(adapter.getItem(position));
                setSpinnerData();
                dialog.dismiss();
                hideKeyBoard();
            }
        });
        dialog.show();
    }

    // Downloads the latest currency rates and stores them in shared preferences.
    @SuppressLint("StaticFieldLeak")
    private class UpdateCurrency extends AsyncTask {

        @Override
        protected String doInBackground(Object[] params) {
            // The params array is the String[] passed to execute, so the cast holds;
            // downloadCurrencies does not read it.
            return downloadCurrencies((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            applyCurrencyResponse((String) response);
        }

        /**
         * Runs on the background thread and reads the whole body line by line into one string,
         * joined without line breaks. Any failure, from the URL to a timeout or a read error, is
         * printed and turned into an empty string, which applyCurrencyResponse treats as no
         * update. The finally block disconnects the connection in every path.
         */
        protected String downloadCurrencies(String... params) {
            HttpURLConnection httpClient = null;
            try {
                URL url = new URL("http://rates.example/currency.php");
                httpClient = (HttpURLConnection) url.openConnection();
                // A server that stalls ends in a timeout, so the wait dialog, which can't be
                // cancelled, does not stay up for good.
                httpClient.setConnectTimeout(15000);
                httpClient.setReadTimeout(15000);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                return stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                if (httpClient != null) {
                    httpClient.disconnect();
                }
            }
        }

        /**
         * Runs on the UI thread after the download. The expected body is an object with an int
         * "status" and, when status is 1, a "result" array whose objects each carry "short_code"
         * and "currency_value" strings, saved as one key and value per entry through
         * Global.saveSP.
         */
        protected void applyCurrencyResponse(String response) {
            try {
                if (!response.equals("")) {
                    // Global.clearCurrencySP runs as soon as a non-empty body arrives, before
                    // parsing; so a body that isn't valid JSON, or has a status other than 1,
                    // leaves it run with no saveSP following, while an empty body skips both.
                    Global.clearCurrencySP(getApplicationContext());
                    JSONObject jResponse = new JSONObject(response);
                    if (jResponse.getInt("status") == 1) {
                        JSONArray jResultArray = jResponse.getJSONArray("result");
                        for (int i = 0; i < jResultArray.length(); i++) {
                            JSONObject jResult = jResultArray.getJSONObject(i);
                            Global.saveSP(getApplicationContext(), jResult.getString("short_code"), jResult.getString("currency_value"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the dialog from showProgress closes after a failed parse as well
            // as after success.
            hideProgress();
        }
    }

    /**
     * The dialog is kept in progressDialog so hideProgress can close it later; failures while
     * showing it are printed and ignored.
     */
    public void showProgress() {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog != null) {
                // Cancelling also dismisses the dialog; with no dialog ever created the null check
                // makes this do nothing.
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
