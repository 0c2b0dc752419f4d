/*
 * Converts a length reading into eleven units. getValues parses the text and divides it by the
 * factor for unitType to reach meters. It then builds one BasicModel row per unit by passing those
 * meters through a private multiplier, and the meters row shows the intermediate value directly.
 * Codes 0 to 10 line up with list positions, from nanometers first to nautical miles last, and
 * each case uses the same factor as the row at its index. Nothing is stored between calls.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class LengthModel {


    /**
     * Math.pow(10, 9) here and in the next three methods is evaluated on each call. These four
     * factors are the same as cases 0 to 3 of the switch.
     */
    private double calculateNM(double val) {
        return val * Math.pow(10, 9);
    }

    private double calculateMIC(double val) {
        return val * Math.pow(10, 6);
    }

    private double calculateMM(double val) {
        return val * Math.pow(10, 3);
    }

    private double calculateCM(double val) {
        return val * Math.pow(10, 2);
    }

    private double calculateKM(double val) {
        return val * 0.001;
    }

    private double calculateNMI(double val) {
        return val * 0.00054;
    }

    private double calculateIN(double val) {
        return val * 39.37008;
    }

    private double calculateFE(double val) {
        return val * 3.28084;
    }

    private double calculateYA(double val) {
        return val * 1.093613;
    }

    private double calculateMI(double val) {
        return val * 0.000621;
    }

    /**
     * Returns an empty list for empty text. A null value throws NullPointerException and
     * non-numeric text throws NumberFormatException.
     */
    public List<BasicModel> getValues(int unitType, String value) {
        List<BasicModel> basicModelList = new ArrayList<>();
        if (!value.equals("")) {
            double actValue = Double.parseDouble(value);
            // Code 4 has no case because its row is meters, which needs factor 1. Any code outside
            // 0 to 10 also falls through with 1 and is read as meters.
            double factor = 1;
            switch (unitType) {
                case 0:
                    factor = Math.pow(10, 9);
                    break;
                case 1:
                    factor = Math.pow(10, 6);
                    break;
                case 2:
                    factor = Math.pow(10, 3);
                    break;
                case 3:
                    factor = Math.pow(10, 2);
                    break;
                case 5:
                    factor = 0.001;
                    break;
                case 6:
                    factor = 39.37008;
                    break;
                case 7:
                    factor = 3.28084;
                    break;
                case 8:
                    factor = 1.093613;
                    break;
                case 9:
                    factor = 0.000621;
                    break;
                case 10:
                    factor = 0.00054;
                    break;
            }
            // Example: code 7 (feet) with "10" gives 10 / 3.28084, about 3.048 m, so the kilometer
            // row is about 0.003048 and the feet row returns to about 10.
            actValue = actValue / factor;
            BasicModel nm = new BasicModel();
            nm.setName("Nanometers");
            nm.setValue("" + calculateNM(actValue));

            BasicModel mic = new BasicModel();
            mic.setName("Microns");
            mic.setValue("" + calculateMIC(actValue));

            BasicModel mm = new BasicModel();
            mm.setName("Millimeters");
            mm.setValue("" + calculateMM(actValue));

            BasicModel cm = new BasicModel();
            cm.setName("Centimeters");
            cm.setValue("" + calculateCM(actValue));

            BasicModel m = new BasicModel();
            m.setName("Meters");
            m.setValue("" + actValue);

            BasicModel km = new BasicModel();
            km.setName("Kilometers");
            km.setValue("" + calculateKM(actValue));

            BasicModel in = new BasicModel();
            in.setName("Inches");
            in.setValue("" + calculateIN(actValue));

            BasicModel fe = new BasicModel();
            fe.setName("Feet");
            fe.setValue("" + calculateFE(actValue));

            BasicModel ya = new BasicModel();
            ya.setName("Yards");
            ya.setValue("" + calculateYA(actValue));

            BasicModel mi = new BasicModel();
            mi.setName("Miles");
            mi.setValue("" + calculateMI(actValue));

            BasicModel nmi = new BasicModel();
            nmi.setName("Nautical Miles");
            nmi.setValue("" + calculateNMI(actValue));

            // The add order defines the index each unitType code must match. Reordering these
            // lines without renumbering the switch would pair a row with a factor that does not
            // undo it.
            basicModelList.add(nm);
            basicModelList.add(mic);
            basicModelList.add(mm);
            basicModelList.add(cm);
            basicModelList.add(m);
            basicModelList.add(km);
            basicModelList.add(in);
            basicModelList.add(fe);
            basicModelList.add(ya);
            basicModelList.add(mi);
            basicModelList.add(nmi);
        }
        return basicModelList;
    }
}
