/*
 * Converts a time span into eight units, with hours as the common base. getValues divides the
 * parsed value by the factor for unitType to get hours, which are shown directly in the hours row.
 * Each private multiplier maps those hours to one other row. Codes 0 to 7 follow list order from
 * microseconds to years, and each case uses the multiplier of the row at its index.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class TimeModel {

    private double calculateMCS(double val) {
        return val * 3.6E09;
    }

    private double calculateMIS(double val) {
        return val * 3.6E06;
    }

    private double calculateS(double val) {
        return val * 3600;
    }

    private double calculateM(double val) {
        return val * 60;
    }

    private double calculateD(double val) {
        return val * 0.041667;
    }

    private double calculateW(double val) {
        return val * 0.005952;
    }

    private double calculateY(double val) {
        return val * 0.000114;
    }


    public List<BasicModel> getValues(int unitType, String value) {
        List<BasicModel> basicModelList = new ArrayList<>();
        // Empty text returns an empty list through the final return. Null or non-numeric text
        // throws.
        if(!value.equals("")){
            double actValue=Double.parseDouble(value);
            // Code 4 (hours) has no case and keeps 1, as does any unknown code. The factors for
            // codes 0 to 3 are built as 60 × 60 times a power of ten, or plain 60, and equal the
            // constants in the first four private methods. Example: code 3 with "90" gives 90 / 60
            // = 1.5 h, which is 5400 seconds and about 0.0625 days.
            double factor = 1;
            switch (unitType) {
                case 0:
                    factor = 60 * 60 * Math.pow(10, 6);
                    break;
                case 1:
                    factor = 60 * 60 * Math.pow(10, 3);
                    break;
                case 2:
                    factor = 60 * 60;
                    break;
                case 3:
                    factor = 60;
                    break;
                case 5:
                    factor= 0.041667;
                    break;
                case 6:
                    factor= 0.005952;
                    break;
                case 7:
                    factor= 0.000114;
                    break;
            }
            actValue = actValue / factor;
            BasicModel mcsModel=new BasicModel();
            mcsModel.setName("Microseconds");
            mcsModel.setValue(""+calculateMCS(actValue));

            BasicModel misModel=new BasicModel();
            misModel.setName("Milliseconds");
            misModel.setValue(""+calculateMIS(actValue));

            BasicModel sModel=new BasicModel();
            sModel.setName("Seconds");
            sModel.setValue(""+calculateS(actValue));

            BasicModel minModel=new BasicModel();
            minModel.setName("Minutes");
            minModel.setValue(""+calculateM(actValue));

            BasicModel hModel=new BasicModel();
            hModel.setName("Hours");
            hModel.setValue(""+actValue);

            BasicModel dModel=new BasicModel();
            dModel.setName("Days");
            dModel.setValue(""+calculateD(actValue));

            BasicModel wModel=new BasicModel();
            wModel.setName("Weeks");
            wModel.setValue(""+calculateW(actValue));

            BasicModel yModel=new BasicModel();
            yModel.setName("Years");
            yModel.setValue(""+calculateY(actValue));

            basicModelList.add(mcsModel);
            basicModelList.add(misModel);
            basicModelList.add(sModel);
            basicModelList.add(minModel);
            basicModelList.add(hModel);
            basicModelList.add(dModel);
            basicModelList.add(wModel);
            basicModelList.add(yModel);
            // Both returns hand back the same list, so returning here only skips the trailing
            // return.
            return  basicModelList;

        }

        return  basicModelList;
    }
}
