/*
 * Converts an area given as text in one of ten units into all ten, using hectares as the common
 * value. getValues divides the parsed input by the chosen unit's per-hectare factor. Each private
 * helper then multiplies that hectare value by its own unit's factor, producing a fixed list of
 * ten rows in the same order as the unit codes.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class AreaModel {

    /**
     * Each factor below is how many of that unit make one hectare, and it must match the divisor
     * for the same unit in the getValues switch.
     */
    private double calculateSMI(double x) {
        return (x * 10000000000l);
    }
    private double calculateSC(double x) {
        return (x * 100000000);
    }
    private double calculateSMT(double x) {
        return (x * 10000);
    }
    private double calculateSK(double x) {
        return (x * 0.01);
    }
    private double calculateSI(double x) {
        return (x * 15500031);
    }
    private double calculateSF(double x) {
        return (x * 107639.1);
    }
    private double calculateSY(double x) {
        return (x * 11959.9);
    }
    private double calculateSML(double x) {
        return (x * 0.003861);
    }
    private double calculateAC(double x) {
        return (x * 2.471054);
    }

    public List<BasicModel> getValues(int unitType, String value) {
        double new_value, result = 0;
        List<BasicModel> list = new ArrayList<>();

        // Empty text returns an empty list; text that is not a number makes Double.parseDouble
        // throw NumberFormatException.
        if (value.equals("")) {
            return list;
        }

        new_value = Double.parseDouble(value);

        // Unit codes follow the row order built below: 0 square millimeters through 9 square
        // miles. Code 3 (hectares) has no label and falls to default along with any unknown code.
        // Example: code 2 with "20000" gives 2.0 hectares, so 20000.0 square meters and about 4.94
        // acres.
        switch (unitType) {
            case 0:
                result = new_value / 10000000000l;
                break;
            case 1:
                result = new_value / 100000000;
                break;
            case 2:
                result = new_value / 10000;
                break;
            case 4:
                result = new_value / 0.01;
                break;
            case 5:
                result = new_value / 15500031;
                break;
            case 6:
                result = new_value / 107639.1;
                break;
            case 7:
                result = new_value / 11959.9;
                break;
            case 8:
                result = new_value / 2.471054;
                break;
            case 9:
                result = new_value / 0.003861;
                break;
            default:
                result = new_value;
                break;
        }

        BasicModel model1 = new BasicModel();
        model1.setName("Square millimeters");
        // Concatenating with "" uses Double.toString, so very large or small values print in E
        // notation; one hectare shows as 1.0E10 square millimeters.
        model1.setValue("" + calculateSMI(result));

        BasicModel model2 = new BasicModel();
        model2.setName("Square centimeters");
        model2.setValue("" + calculateSC(result));

        BasicModel model3 = new BasicModel();
        model3.setName("Square meters");
        model3.setValue("" + calculateSMT(result));

        BasicModel model4 = new BasicModel();
        model4.setName("Hectares");
        // The hectare row shows the common value itself, as no factor applies.
        model4.setValue("" + result);

        BasicModel model5 = new BasicModel();
        model5.setName("Square kilometers");
        model5.setValue("" + calculateSK(result));

        BasicModel model6 = new BasicModel();
        model6.setName("Square inches");
        model6.setValue("" + calculateSI(result));

        BasicModel model7 = new BasicModel();
        model7.setName("Square feet");
        model7.setValue("" + calculateSF(result));

        BasicModel model8 = new BasicModel();
        model8.setName("Square yards");
        model8.setValue("" + calculateSY(result));

        BasicModel model9 = new BasicModel();
        model9.setName("Acres");
        model9.setValue("" + calculateAC(result));

        BasicModel model10 = new BasicModel();
        model10.setName("Square miles");
        model10.setValue("" + calculateSML(result));

        list.add(model1);
        list.add(model2);
        list.add(model3);
        list.add(model4);
        list.add(model5);
        list.add(model6);
        list.add(model7);
        list.add(model8);
        list.add(model9);
        list.add(model10);

        return list;
    }
}
