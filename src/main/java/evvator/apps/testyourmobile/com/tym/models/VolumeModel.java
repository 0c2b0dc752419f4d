/*
 * Converts a volume reading into twenty metric, US and UK units, with liters as the common base.
 * getValues parses the text and divides by the factor for unitType to get liters. Each private
 * multiplier then turns those liters into one named row, and the liters row shows the base
 * directly. Codes 0 to 19 follow the order in which rows are added, and each case uses the same
 * multiplier as the row at its index. No state is kept between calls.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class VolumeModel {

    /**
     * Milliliters and cubic centimeters share the 1000 multiplier, so their rows always show equal
     * values.
     */
    private double calculateML(double val) {
        return val * Math.pow(10, 3);
    }

    private double calculateCCM(double val) {
        return val * Math.pow(10, 3);
    }

    private double calculateCM(double val) {
        return val * 0.001;
    }

    /**
     * The US units from teaspoons to gallons come next, followed by the cubic inch, foot and yard
     * rates. Each is a per-liter multiplier that matches one switch case.
     */
    private double calculateTSUS(double val) {
        return val * 202.8841;
    }

    private double calculateTBSUS(double val) {
        return val * 67.62804;
    }

    private double calculateFOUS(double val) {
        return val * 33.81402;
    }

    private double calculateCUS(double val) {
        return val * 4.226753;
    }

    private double calculatePUS(double val) {
        return val * 2.113376;
    }

    private double calculateQUS(double val) {
        return val * 1.056688;
    }

    private double calculateGUS(double val) {
        return val * 0.264172;
    }

    private double calculateCI(double val) {
        return val * 61.02374;
    }

    private double calculateCF(double val) {
        return val * 0.035315;
    }

    private double calculateCY(double val) {
        return val * 0.001308;
    }

    /**
     * The UK units mirror the US block but have no cups row, so the UK codes run from 14 to 19 and
     * the list has twenty entries.
     */
    private double calculateTSUK(double val) {
        return val * 168.9364;
    }

    private double calculateTBSUK(double val) {
        return val * 56.31213;
    }

    private double calculateFOUK(double val) {
        return val * 35.19508;
    }

    private double calculatePUK(double val) {
        return val * 1.759754;
    }

    private double calculateQUK(double val) {
        return val * 0.879877;
    }

    private double calculateGUK(double val) {
        return val * 0.219969;
    }


    /**
     * Empty text gives an empty list. A null value throws NullPointerException at equals, and
     * non-numeric text throws NumberFormatException.
     */
    public List<BasicModel> getValues(int unitType, String value) {
        List<BasicModel> basicModelList = new ArrayList<>();
        if (!value.equals("")) {
            // Double.parseDouble accepts exponent forms such as "1e3" as well as plain decimals,
            // so those inputs convert too.
            double actValue = Double.parseDouble(value);
            double factor = 1;
            switch (unitType) {
                // Codes 0 and 1 fall through to one assignment because milliliters and cubic
                // centimeters need the same factor.
                case 0:
                case 1:
                    factor = (Math.pow(10, 3));
                    break;
                // Code 2 is liters, the base, so factor stays 1. Any code outside 0 to 19 takes
                // the same path and is read as liters.
                case 2:

                    break;
                case 3:
                    factor = 0.001;
                    break;
                case 4:
                    factor = 202.8841;
                    break;
                case 5:
                    factor = 67.62804;
                    break;
                case 6:
                    factor = 33.81402;
                    break;
                case 7:
                    factor = 4.226753;
                    break;
                case 8:
                    factor = 2.113376;
                    break;
                case 9:
                    factor = 1.056688;
                    break;
                case 10:
                    factor = .264172;
                    break;
                case 11:
                    factor = 61.02374;
                    break;
                case 12:
                    factor = 0.035315;
                    break;
                case 13:
                    factor = 0.001308;
                    break;
                case 14:
                    factor = 168.9364;
                    break;
                case 15:
                    factor = 56.31213;
                    break;
                case 16:
                    // 35.195080 is the same value as the 35.19508 used by calculateFOUK.
                    factor = 35.195080;
                    break;
                case 17:
                    factor = 1.759754;
                    break;
                case 18:
                    factor = 0.879877;
                    break;
                case 19:
                    factor = 0.219969;
                    break;

            }
            // Example: code 10 (US gallons) with "2" gives 2 / 0.264172 ≈ 7.5708 L. Milliliters is
            // then about 7570.8, UK gallons about 1.665, and the US gallon row returns to about 2.
            actValue = actValue / factor;
            BasicModel mlModel = new BasicModel();
            mlModel.setName("Milliliters");
            mlModel.setValue("" + calculateML(actValue));

            BasicModel ccmModel = new BasicModel();
            ccmModel.setName("Cubic centimeters");
            ccmModel.setValue("" + calculateCCM(actValue));

            BasicModel lModel = new BasicModel();
            lModel.setName("Liters");
            lModel.setValue("" + actValue);

            BasicModel cmModel = new BasicModel();
            cmModel.setName("Cubic meters");
            // Values pass through Double.toString, so small results appear in E notation: 0.5
            // liters shows as 5.0E-4 cubic meters.
            cmModel.setValue("" + calculateCM(actValue));

            BasicModel tsusModel = new BasicModel();
            tsusModel.setName("Teaspoons (US)");
            tsusModel.setValue("" + calculateTSUS(actValue));

            BasicModel tbsusModel = new BasicModel();
            tbsusModel.setName("Tablespoons (US)");
            tbsusModel.setValue("" + calculateTBSUS(actValue));

            BasicModel fousModel = new BasicModel();
            fousModel.setName("Fluid ounces (US)");
            fousModel.setValue("" + calculateFOUS(actValue));

            BasicModel cusModel = new BasicModel();
            cusModel.setName("Cups (US)");
            cusModel.setValue("" + calculateCUS(actValue));

            BasicModel pusModel = new BasicModel();
            pusModel.setName("Pints (US)");
            pusModel.setValue("" + calculatePUS(actValue));

            BasicModel qusModel = new BasicModel();
            qusModel.setName("Quarts (US)");
            qusModel.setValue("" + calculateQUS(actValue));

            BasicModel gusModel = new BasicModel();
            gusModel.setName("Gallons (US)");
            gusModel.setValue("" + calculateGUS(actValue));

            BasicModel ciModel = new BasicModel();
            ciModel.setName("Cubic inches");
            ciModel.setValue("" + calculateCI(actValue));

            BasicModel cfModel = new BasicModel();
            cfModel.setName("Cubic feet");
            cfModel.setValue("" + calculateCF(actValue));

            BasicModel cyModel = new BasicModel();
            cyModel.setName("Cubic yards");
            cyModel.setValue("" + calculateCY(actValue));

            // The UK rows start at index 14, right after cubic yards, matching the first UK case.
            BasicModel tsukModel=new BasicModel();
            tsukModel.setName("Teaspoons (UK)");
            tsukModel.setValue("" + calculateTSUK(actValue));

            BasicModel tbsukModel=new BasicModel();
            tbsukModel.setName("Tablespoons (UK)");
            tbsukModel.setValue("" + calculateTBSUK(actValue));

            BasicModel fouk=new BasicModel();
            fouk.setName("Fluid ounces (UK)");
            fouk.setValue("" + calculateFOUK(actValue));

            BasicModel puk=new BasicModel();
            puk.setName("Pints (UK)");
            puk.setValue("" + calculatePUK(actValue));

            BasicModel quk=new BasicModel();
            quk.setName("Quarts (UK)");
            quk.setValue("" + calculateQUK(actValue));

            BasicModel guk=new BasicModel();
            guk.setName("Gallons (UK)");
            guk.setValue("" + calculateGUK(actValue));

            // The add order fixes the index each unitType code must match. Moving a line without
            // renumbering the switch would pair a row with the wrong factor.
            basicModelList.add(mlModel);
            basicModelList.add(ccmModel);
            basicModelList.add(lModel);
            basicModelList.add(cmModel);
            basicModelList.add(tsusModel);
            basicModelList.add(tbsusModel);
            basicModelList.add(fousModel);
            basicModelList.add(cusModel);
            basicModelList.add(pusModel);
            basicModelList.add(qusModel);
            basicModelList.add(gusModel);
            basicModelList.add(ciModel);
            basicModelList.add(cfModel);
            basicModelList.add(cyModel);
            basicModelList.add(tsukModel);
            basicModelList.add(tbsukModel);
            basicModelList.add(fouk);
            basicModelList.add(puk);
            basicModelList.add(quk);
            basicModelList.add(guk);

        }
        return basicModelList;
    }

}
