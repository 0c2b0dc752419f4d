/*
 * Converts a pressure reading into six units, with atmospheres as the common base. getValues
 * divides the parsed value by the factor for unitType, then each private multiplier scales those
 * atmospheres into one named row. Codes 0 to 5 follow the order in which rows are added, not the
 * order in which the private methods are declared: code 3 is mercury and code 4 is pascals.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class PressureModel {

    private double calculateB(double val) {
        return val * 1.01325;
    }

    private double calculateKP(double val) {
        return val * 101.325;
    }

    private double calculateP(double val) {
        return val * 101325;
    }

    private double calculatePSI(double val) {
        return val * 14.69595;
    }

    private double calculateMM(double val) {
        return val * 760.1275;
    }


    public List<BasicModel> getValues(int unitType, String value) {
        List<BasicModel> basicModelList = new ArrayList<>();
        // Empty text gives an empty list. Null or non-numeric text throws.
        if(!value.equals("")){
            double actValue=Double.parseDouble(value);
            // Code 0 and unknown codes leave 1, so the input is taken as atmospheres. Example:
            // code 4 with "202650" gives 202650 / 101325 = 2 atm, and the bar row shows 2 ×
            // 1.01325 ≈ 2.0265.
            double factor = 1;
            switch (unitType) {
                case 0:
                    break;
                case 1:
                    factor = 1.01325;
                    break;
                case 2:
                    factor= 101.325;
                    break;
                case 3:
                    factor= 760.1275;
                    break;
                case 4:
                    factor= 101325;
                    break;
                case 5:
                    factor= 14.69595;
                    break;
            }
            actValue = actValue / factor;
            BasicModel atm=new BasicModel();
            atm.setName("Atmospheres");
            atm.setValue(""+actValue);

            BasicModel b=new BasicModel();
            b.setName("Bars");
            b.setValue(""+calculateB(actValue));

            BasicModel kp=new BasicModel();
            kp.setName("Kilopascals");
            kp.setValue(""+calculateKP(actValue));

            BasicModel mm=new BasicModel();
            mm.setName("Millimeters of mercury");
            mm.setValue(""+calculateMM(actValue));

            BasicModel p=new BasicModel();
            p.setName("Pascals");
            p.setValue(""+calculateP(actValue));

            BasicModel psi=new BasicModel();
            psi.setName("Pounds per Square inch");
            psi.setValue(""+calculatePSI(actValue));


            basicModelList.add(atm);
            basicModelList.add(b);
            basicModelList.add(kp);
            basicModelList.add(mm);
            basicModelList.add(p);
            basicModelList.add(psi);
        }
                return  basicModelList;
    }

}
