/*
 * Converts a mass typed in one unit into fourteen units at once. getValues divides the input by
 * the factor of the chosen unit to get kilograms, then each private calculate method multiplies
 * that kilogram value by its own per-kilogram factor. The result is a list of BasicModel
 * name/value pairs built in a fixed order. Apart from that list the class keeps no state, so one
 * instance can serve repeated calls.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class WeightAndMassModel {

    /**
     * Each calculate method returns kg times the number of that unit in one kilogram; the 1L
     * factor is widened to double, so the arithmetic is plain double multiplication, for example
     * calculateG(2.5) gives 2500.0.
     */
    private double calculateCA(double kg) {
        return 1L * kg * 5000L;
    }

    private double calculateMG(double kg) {
        return 1L * kg * 1000000L;
    }

    private double calculateCG(double kg) {
        return 1L * kg * 100000L;
    }

    private double calculateDCG(double kg) {
        return 1L * kg * 10000L;
    }


    private double calculateG(double kg) {
        return 1L * kg * 1000L;
    }

    private double calculateDKG(double kg) {
        return 1L * kg * 100L;
    }

    private double calculateHG(double kg) {
        return 1L * kg * 10L;
    }

    /**
     * Factors below one serve units larger than a kilogram, so 2.5 kg gives 0.0025 metric tonnes.
     */
    private double calculateMT(double kg) {
        return 1L * kg * 0.001;
    }

    private double calculateOU(double kg) {
        return 1L * kg * 35.27396;
    }

    private double calculatePO(double kg) {
        return 1L * kg * 2.204623;
    }

    private double calculateST(double kg) {
        return 1L * kg * 0.157473;
    }

    private double calculateSTUS(double kg) {
        return 1L * kg * 0.001102;
    }

    private double calculateLTUK(double kg) {
        return 1L * kg * 0.000984;
    }


    /**
     * Returns an empty list when s is empty; otherwise s must parse as a double or
     * Double.parseDouble throws NumberFormatException. The position selects the input unit, and
     * its divisor in the switch equals the factor of the list entry at the same index, so that
     * entry echoes the input up to floating-point rounding.
     */
    public List<BasicModel> getValues(int spinnerSelectedItemPosition, String s) {
        List<BasicModel> basicModelList = new ArrayList<>();

        if (!"".equals(s)) {
            double d = Double.parseDouble(s);
            // Normalise the input to kilograms before converting to every unit
            double kg = d;
            // Positions 0 to 13 follow the same unit order as the list built below; any other
            // position matches no case and the input is taken as kilograms. Example: position 4
            // with "2500" gives kg 2.5, then 5.5115575 pounds and 88.1849 ounces.
            switch (spinnerSelectedItemPosition) {
                case 0:
                    kg = d / 5000;
                    break;

                case 1:
                    kg = d / 1000000;
                    break;

                case 2:
                    kg = d / 100000;
                    break;

                case 3:
                    kg = d / 10000;
                    break;

                case 4:
                    kg = d / 1000;
                    break;

                case 5:
                    kg = d / 100;
                    break;

                case 6:
                    kg = d / 10;
                    break;

                case 7:
                    kg = d / 1;
                    break;

                case 8:
                    kg = d / 0.001;
                    break;

                case 9:
                    kg = d / 35.27396;
                    break;

                case 10:
                    kg = d / 2.204623;
                    break;

                case 11:
                    kg = d / 0.157473;
                    break;

                case 12:
                    kg = d / 0.001102;
                    break;

                case 13:
                    kg = d / 0.000984;
                    break;
            }

            BasicModel carats = new BasicModel();
            carats.setName("Carts");
            // Values are stored as text by concatenating the double, so 2500 grams appears as
            // "2500.0", and very small or very large results appear in exponent form such as
            // "1.0E-6".
            carats.setValue(calculateCA(kg) + "");

            BasicModel milligrams = new BasicModel();
            milligrams.setName("Milligrams");
            milligrams.setValue(calculateMG(kg) + "");

            BasicModel centigrams = new BasicModel();
            centigrams.setName("Centigrams");
            centigrams.setValue(calculateCG(kg) + "");

            BasicModel decigrams = new BasicModel();
            decigrams.setName("Decigrams");
            decigrams.setValue(calculateDCG(kg) + "");

            BasicModel grams = new BasicModel();
            grams.setName("Grams");
            grams.setValue(calculateG(kg) + "");

            BasicModel dekagrams = new BasicModel();
            dekagrams.setName("Dekagrams");
            dekagrams.setValue(calculateDKG(kg) + "");

            BasicModel hectograms = new BasicModel();
            hectograms.setName("Hectograms");
            hectograms.setValue(calculateHG(kg) + "");

            BasicModel kilograms = new BasicModel();
            kilograms.setName("Kilograms");
            // Kilograms needs no calculate method because kg already holds the normalised value.
            kilograms.setValue(kg + "");

            BasicModel metricTons = new BasicModel();
            metricTons.setName("Metric tonnes");
            metricTons.setValue(calculateMT(kg) + "");

            BasicModel ounces = new BasicModel();
            ounces.setName("Ounces");
            ounces.setValue(calculateOU(kg) + "");

            BasicModel pounds = new BasicModel();
            pounds.setName("Pounds");
            pounds.setValue(calculatePO(kg) + "");

            BasicModel stone = new BasicModel();
            stone.setName("Stone");
            stone.setValue(calculateST(kg) + "");

            BasicModel shortTons = new BasicModel();
            shortTons.setName("Short tons (US)");
            shortTons.setValue(calculateSTUS(kg) + "");

            BasicModel longTons = new BasicModel();
            longTons.setName("Long tons (UK)");
            longTons.setValue(calculateLTUK(kg) + "");

            // Adding in this order keeps each list index aligned with the spinner position whose
            // divisor matches that entry's factor.
            basicModelList.add(carats);
            basicModelList.add(milligrams);
            basicModelList.add(centigrams);
            basicModelList.add(decigrams);
            basicModelList.add(grams);
            basicModelList.add(dekagrams);
            basicModelList.add(hectograms);
            basicModelList.add(kilograms);
            basicModelList.add(metricTons);
            basicModelList.add(ounces);
            basicModelList.add(pounds);
            basicModelList.add(stone);
            basicModelList.add(shortTons);
            basicModelList.add(longTons);
        }

        return basicModelList;
    }
}
