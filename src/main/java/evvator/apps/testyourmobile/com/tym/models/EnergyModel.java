/*
 * Converts one energy reading into seven units for display. getValues parses the text and divides
 * it by the factor chosen from unitType to get joules. Each private calculate method then
 * multiplies those joules by its own rate to fill one named BasicModel row. The unitType codes
 * follow the order of the returned list: code n uses the same multiplier as the row at index n, so
 * dividing and then remultiplying echoes the input in its own row. No state is kept between calls.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class EnergyModel {

    private double calculateEV(double val) {
        return val * 6.241509E18;
    }

    private double calculateKJ(double val) {
        return val * 0.001;
    }

    private double calculateTC(double val) {
        return val * 0.239006;
    }

    private double calculateFC(double val) {
        return val * 0.000239;
    }

    private double calculateFP(double val) {
        return val * 0.737562;
    }

    private double calculateBTU(double val) {
        return val * 0.000948;
    }


    /**
     * Empty text yields an empty list. A null value throws NullPointerException at equals, and
     * non-numeric text throws NumberFormatException from parseDouble.
     */
    public List<BasicModel> getValues(int unitType, String value) {
        List<BasicModel> basicModelList = new ArrayList<>();
        if(!value.equals("")){
            double actValue=Double.parseDouble(value);
            // Stays 1 for code 1 and for any code without a case, so the input is read as joules.
            // Example: code 2 with "5" gives 5 / 0.001, about 5000 J, and the kilojoule row gives
            // back about 5.
            double factor = 1;
            switch (unitType) {
                case 0:
                    factor = 6.241509E18;
                    break;
                case 1:
                    break;
                case 2:
                    factor = 0.001;
                    break;
                case 3:
                    factor= 0.239006;
                    break;
                case 4:
                    factor= 0.000239;
                    break;
                case 5:
                    factor= 0.737562;
                    break;
                case 6:
                    factor= 0.000948;
                    break;
            }
            actValue = actValue / factor;
            BasicModel ev=new BasicModel();
            ev.setName("Electron volts");
            // String concatenation uses Double.toString, so very large electron-volt counts show
            // in E notation.
            ev.setValue(""+calculateEV(actValue));

            BasicModel j=new BasicModel();
            j.setName("Joules");
            j.setValue(""+actValue);

            BasicModel kj=new BasicModel();
            kj.setName("Kilojoules");
            kj.setValue(""+calculateKJ(actValue));

            BasicModel tc=new BasicModel();
            tc.setName("Thermal calories");
            tc.setValue(""+calculateTC(actValue));

            BasicModel fc=new BasicModel();
            fc.setName("Food calories");
            fc.setValue(""+calculateFC(actValue));

            BasicModel pp=new BasicModel();
            pp.setName("Foot-pounds");
            pp.setValue(""+calculateFP(actValue));

            BasicModel btu=new BasicModel();
            btu.setName("British thermal units");
            btu.setValue(""+calculateBTU(actValue));

            basicModelList.add(ev);
            basicModelList.add(j);
            basicModelList.add(kj);
            basicModelList.add(tc);
            basicModelList.add(fc);
            basicModelList.add(pp);
            basicModelList.add(btu);

        }
        return  basicModelList;
    }
}
