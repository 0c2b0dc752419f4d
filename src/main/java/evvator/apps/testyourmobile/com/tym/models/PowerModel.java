/*
 * Converts a power reading into five units. getValues divides the parsed value by the factor for
 * unitType to get watts, which fill the first row directly, and the private multipliers turn those
 * watts into the other rows. Codes 0 to 4 follow list order, and each case shares the multiplier
 * of the row at its index.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class PowerModel {

    private double calculateKW(double val) {
        return val * 0.001;
    }

    private double calculateHPM(double val) {
        return val * 0.001341;
    }

    private double calculateFPM(double val) {
        return val * 44.25373;
    }

    private double calculateBTUM(double val) {
        return val * 0.056869;
    }
    public List<BasicModel> getValues(int unitType, String value) {
        List<BasicModel> basicModelList = new ArrayList<>();
        // Empty text returns an empty list. Null or non-numeric text throws before any row is
        // built.
        if(!value.equals("")){
            double actValue=Double.parseDouble(value);
            // Code 0 and any unknown code keep 1, so the input is treated as watts. Example: code
            // 1 with "2" gives 2 / 0.001, about 2000 W.
            double factor = 1;
            switch (unitType) {
                case 0:
                    break;
                case 1:
                    factor = 0.001;
                    break;
                case 2:
                    factor= 0.001341;
                    break;
                case 3:
                    factor= 44.25373;
                    break;
                case 4:
                    factor= 0.056869;
                    break;

            }
            actValue = actValue / factor;
            BasicModel w=new BasicModel();
            w.setName("Watts");
            w.setValue(""+actValue);

            BasicModel kw=new BasicModel();
            kw.setName("Kilowatts");
            kw.setValue(""+calculateKW(actValue));

            BasicModel hp=new BasicModel();
            hp.setName("Horsepower (US)");
            hp.setValue(""+calculateHPM(actValue));

            BasicModel pm=new BasicModel();
            pm.setName("Foot-pounds/minute");
            pm.setValue(""+calculateFPM(actValue));

            BasicModel btu=new BasicModel();
            btu.setName("BTUs/minute");
            btu.setValue(""+calculateBTUM(actValue));

            basicModelList.add(w);
            basicModelList.add(kw);
            basicModelList.add(hp);
            basicModelList.add(pm);
            basicModelList.add(btu);
        }
        return  basicModelList;
    }
}
