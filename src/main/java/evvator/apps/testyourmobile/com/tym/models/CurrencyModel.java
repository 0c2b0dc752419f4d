/*
 * Converts an amount in one of nine currencies into all nine, using a rate stored per currency
 * code and read through Global.getSP. getValues divides the input by the source currency's stored
 * rate to get the common value, which is shown directly as the INR row. Each private helper
 * multiplies that value by the target currency's rate. The helpers read mContext, so getValues
 * must store the context before calling them. Most rows are formatted to two decimals.
 */
package evvator.apps.testyourmobile.com.tym.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import evvator.apps.testyourmobile.com.tym.Global;

public class CurrencyModel {

    /**
     * Set on each getValues call and read only by the private rate helpers, so it keeps the last
     * context passed in.
     */
    private Context mContext;

    private double calculateUSD(double x){
        return (x*Global.getSP(mContext,"USD"));
    }

    /**
     * Reads the rate stored under the key KWD, which fills the KWD row.
     */
    private double calculateKD(double x){
        return (x*Global.getSP(mContext,"KWD"));
    }

    private double calculateEUR(double x){
        return (x*Global.getSP(mContext,"EUR"));
    }

    private double calculateJPY(double x){
        return (x*Global.getSP(mContext,"JPY"));
    }

    private double calculateGBP(double x){
        return (x*Global.getSP(mContext,"GBP"));
    }

    private double calculateCHF(double x){
        return (x*Global.getSP(mContext,"CHF"));
    }

    private double calculateAUD(double x){
        return (x*Global.getSP(mContext,"AUD"));
    }

    private double calculateCAD(double x){
        return (x*Global.getSP(mContext,"CAD"));
    }

    public List<BasicModel> getValues(int unitType, String value, Context context) {

        double new_value,result=0;
        mContext = context;
        List<BasicModel> list = new ArrayList<>();

        if(value.equals("")){
            return list;
        }

        new_value = Double.parseDouble(value);

        // Unit codes match the row order below: 0 USD, 1 INR, 2 EUR, 3 JPY, 4 GBP, 5 CHF, 6 AUD, 7
        // CAD, 8 KWD. Any other code takes the input as the common value. A stored rate of zero
        // makes result Infinity or NaN rather than throwing. Example: code 0 with "10" divides by
        // the USD rate, and the USD row multiplies by it again, printing 10.00.
        switch (unitType){
            case 0:
                result = new_value / Global.getSP(context, "USD");
                break;
            case 1:
                result = new_value / Global.getSP(context, "INR");
                break;
            case 2:
                result = new_value / Global.getSP(context, "EUR");
                break;
            case 3:
                result = new_value / Global.getSP(context, "JPY");
                break;
            case 4:
                result = new_value / Global.getSP(context, "GBP");
                break;
            case 5:
                result = new_value / Global.getSP(context, "CHF");
                break;
            case 6:
                result = new_value / Global.getSP(context, "AUD");
                break;
            case 7:
                result = new_value / Global.getSP(context, "CAD");
                break;
            case 8:
                result = new_value / Global.getSP(context, "KWD");
                break;
            default:
                result = new_value;
                break;
        }

        BasicModel model1 = new BasicModel();
        model1.setName("USD");
        // Locale.CANADA gives a dot as the decimal separator whatever the device locale is.
        model1.setValue(""+String.format(Locale.CANADA,"%.2f",calculateUSD(result)));

        BasicModel model2 = new BasicModel();
        model2.setName("INR");
        model2.setValue(""+String.format(Locale.CANADA,"%.2f",result));

        BasicModel model3 = new BasicModel();
        model3.setName("EUR");
        model3.setValue(""+String.format(Locale.CANADA,"%.2f",calculateEUR(result)));

        BasicModel model4 = new BasicModel();
        model4.setName("JPY");
        model4.setValue(""+String.format(Locale.CANADA,"%.2f",calculateJPY(result)));

        BasicModel model5 = new BasicModel();
        model5.setName("GBP");
        model5.setValue(""+String.format(Locale.CANADA,"%.2f",calculateGBP(result)));

        BasicModel model6 = new BasicModel();
        model6.setName("CHF");
        model6.setValue(""+String.format(Locale.CANADA,"%.2f",calculateCHF(result)));

        BasicModel model7 = new BasicModel();
        model7.setName("AUD");
        model7.setValue(""+String.format(Locale.CANADA,"%.2f",calculateAUD(result)));

        BasicModel model8 = new BasicModel();
        model8.setName("CAD");
        model8.setValue(""+String.format(Locale.CANADA,"%.2f",calculateCAD(result)));

        BasicModel model9 = new BasicModel();
        model9.setName("KWD");
        // The KWD row gets four decimals when the source is INR (code 1) or JPY (code 3), and two
        // otherwise.
        model9.setValue(""+((unitType == 1)?String.format(Locale.CANADA,"%.4f",calculateKD(result)):(((unitType == 3)?String.format(Locale.CANADA,"%.4f",calculateKD(result)):String.format(Locale.CANADA,"%.2f",calculateKD(result))))));

        // Rows are added in the same order as the unit codes that getValues accepts.
        list.add(model1);list.add(model2);list.add(model3);list.add(model4);list.add(model5);list.add(model6);list.add(model7);list.add(model8);list.add(model9);

        return list;
    }
}
