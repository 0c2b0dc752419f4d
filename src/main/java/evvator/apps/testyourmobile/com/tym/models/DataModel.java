/*
 * Converts a data size given as text in one of ten units into all ten, with gigabytes as the
 * common value. getValues divides the parsed input by the chosen unit's per-gigabyte factor. Each
 * private helper multiplies that gigabyte value by its own unit's factor, producing ten rows
 * ordered like the unit codes. Steps between the decimal units are powers of 1000.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class DataModel {

    /**
     * Bits use 8 per byte on top of 10^9 bytes per gigabyte, so one gigabyte gives 8.0E9.
     */
    private double calculateBits(double x){
        return (x*8000000000l);
    }
    private double calculateBytes(double x){
        return (x*1000000000);
    }
    private double calculateKB(double x){
        return (x*1000000);
    }
    private double calculateMB(double x){
        return (x*1000);
    }
    private double calculateTB(double x){
        return (x*0.001);
    }
    private double calculatePB(double x){
        return (x*0.000001);
    }
    private double calculateEB(double x){
        return (x*0.000000001);
    }
    private double calculateZB(double x){
        return (x*0.000000000001);
    }
    /**
     * The same constant is the code 9 divisor in getValues, so converting from this unit and back
     * returns the input.
     */
    private double calculateYB(double x){
        return (x*0.0000000000000008271806);
    }

    public List<BasicModel> getValues(int unitType,String value) {
        double result= 0,new_value;
        List<BasicModel> list = new ArrayList<>();

        // Empty text returns an empty list; text that is not a number makes Double.parseDouble
        // throw NumberFormatException.
        if(value.equals("")){
            return list;
        }
        new_value = Double.parseDouble(value);

        // Codes follow the row order: 0 bits, 1 bytes, 2 kilobytes, 3 megabytes, then 5 to 9 for
        // the larger units. Code 4 (gigabytes) has no label and falls to default with any unknown
        // code. Example: code 3 with "2000" gives 2.0 gigabytes, which yields 2.0E9 bytes and
        // 1.6E10 bits.
        switch (unitType){
            case 0:
                result = new_value/(8000000000l);
                break;
            case 1:
                result = new_value/(1000000000);
                break;
            case 2:
                result = new_value/(1000000);
                break;
            case 3:
                result = new_value/(1000);
                break;
            case 5:
                result = new_value/(0.001);
                break;
            case 6:
                result = new_value/(0.000001);
                break;
            case 7:
                result = new_value/(0.000000001);
                break;
            case 8:
                result = new_value/(0.000000000001);
                break;
            case 9:
                result = new_value/(0.0000000000000008271806);
                break;
            default:
                result = new_value;
                break;
        }



        BasicModel model1 = new BasicModel();
        model1.setName("Bits");
        model1.setValue(""+calculateBits(result));

        BasicModel model2 = new BasicModel();
        model2.setName("Bytes");
        model2.setValue(""+calculateBytes(result));

        BasicModel model3 = new BasicModel();
        model3.setName("Kilobytes");
        model3.setValue(""+calculateKB(result));

        BasicModel model4 = new BasicModel();
        model4.setName("Megabytes");
        model4.setValue(""+calculateMB(result));

        BasicModel model5 = new BasicModel();
        model5.setName("Gigabytes");
        // The gigabyte row shows the common value directly. Like the other rows it is formatted by
        // Double.toString, so large or small results appear in E notation.
        model5.setValue(""+result);

        BasicModel model6 = new BasicModel();
        model6.setName("Terabytes");
        model6.setValue(""+calculateTB(result));

        BasicModel model7 = new BasicModel();
        model7.setName("Petabytes");
        model7.setValue(""+calculatePB(result));

        BasicModel model8 = new BasicModel();
        model8.setName("Exabytes");
        model8.setValue(""+calculateEB(result));

        BasicModel model9 = new BasicModel();
        model9.setName("Zetabytes");
        model9.setValue(""+calculateZB(result));

        BasicModel model10 = new BasicModel();
        model10.setName("Yobibytes");
        model10.setValue(""+calculateYB(result));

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
