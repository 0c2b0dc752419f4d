/*
 * Converts a speed reading into seven units, using float arithmetic throughout. getValues parses
 * with Float.parseFloat and divides by the factor for unitType to reach kilometers per hour. Each
 * private multiplier then maps that base to one row, and the km/h row shows the base itself. Codes
 * 0 to 6 match list positions, and each case shares its row's multiplier.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class SpeedModel {
    /**
     * Float rates and results carry only about seven significant digits, unlike the double-based
     * converters.
     */
    private float calculateCMS(float val) {
        return val * 27.77778f;
    }

    private float calculateMS(float val) {
        return val * 0.2777778f;
    }

    private float calculateMH(float val) {
        return val * 0.621427f;
    }

    private float calculateFTS(float val) {
        return val * 0.911344f;
    }

    private float calculateKnots(float val) {
        return val *0.540003f;
    }

    private float calculateMach(float val) {
        return val * 0.000816f;
    }

    public List<BasicModel> getValues(int unitType, String value) {
        List<BasicModel> basicModelList = new ArrayList<>();
        // Empty text returns an empty list. Null, or text that Float.parseFloat rejects, throws.
        if(!value.equals("")){
            float actValue=Float.parseFloat(value);
            // Code 2 and unknown codes keep 1, so the input is read as km/h. Example: code 1 with
            // "10" gives 10 / 0.2777778 ≈ 36 km/h, and the feet-per-second row is then about
            // 32.81.
            float factor = 1;
            switch (unitType) {
                case 0:
                    factor = 27.77778f;
                    break;
                case 1:
                    factor = 0.2777778f;
                    break;
                case 2:
                    break;
                case 3:
                    factor= 0.911344f;
                    break;
                case 4:
                    factor= 0.621427f;
                    break;
                case 5:
                    factor= 0.540003f;
                    break;
                case 6:
                    factor= 0.000816f;
                    break;
            }
            actValue = actValue / factor;
            BasicModel cms=new BasicModel();
            cms.setName("Centimeters per second");
            cms.setValue(""+calculateCMS(actValue));

            BasicModel ms=new BasicModel();
            ms.setName("Meters per second");
            ms.setValue(""+calculateMS(actValue));

            BasicModel kmh=new BasicModel();
            kmh.setName("Kilometers per hour");
            kmh.setValue(""+actValue);

            BasicModel fts=new BasicModel();
            fts.setName("Feet per second");
            fts.setValue(""+calculateFTS(actValue));

            BasicModel mph=new BasicModel();
            mph.setName("Miles per hour");
            mph.setValue(""+calculateMH(actValue));

            BasicModel knots=new BasicModel();
            knots.setName("Knots");
            knots.setValue(""+calculateKnots(actValue));

            BasicModel mach=new BasicModel();
            mach.setName("Mach");
            mach.setValue(""+calculateMach(actValue));

            // The add order fixes the list index that each unitType code and its switch factor
            // must match.
            basicModelList.add(cms);
            basicModelList.add(ms);
            basicModelList.add(kmh);
            basicModelList.add(fts);
            basicModelList.add(mph);
            basicModelList.add(knots);
            basicModelList.add(mach);
        }
        return basicModelList;
    }
}
