/*
 * Converts one angle, typed as text in degrees, radians or gradians, into the same angle in all
 * three units. getValues first turns the input into degrees through the unit switch. It then
 * passes that degree value to the three private helpers, each of which fills one named BasicModel
 * row.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class AngleModel {

    //convert a value in degrees into each unit
    private float calculateRadian(float x){
        return (x/(float)57.29578);
    }
    private float calculateDegree(float x){
        return (x/1);
    }
    private float calculateGradian(float x){
        return (x/(float)0.9);
    }

    //Take a fixed input of angular values and convert them into degree,radian and gradian
    public List<BasicModel> getValues(int unitType, String value) {
        float new_value, result=0;

        List<BasicModel> list = new ArrayList<>();

        // Empty text returns an empty list; text that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        if(value.equals("")){
            return list;
        }
        new_value = Float.parseFloat(value);

        // Case 1 is radians and case 2 is gradians; 0 and any other code mean degrees. For code 1
        // and "1", result is 57.29578 degrees, giving 1.0 radian and about 63.66 gradians.
        switch (unitType) {
            case 0:
            default:
                result = new_value;
                break;
            case 1:
                result = new_value * 57.29578f;
                break;
            case 2:
                result = new_value * 0.9f;
                break;
        }

        BasicModel model1 = new BasicModel();
        model1.setName("Degree");
        model1.setValue(""+calculateDegree(result));

        BasicModel model2 = new BasicModel();
        model2.setName("Radian");
        model2.setValue(""+calculateRadian(result));

        BasicModel model3 = new BasicModel();
        model3.setName("Gradian");
        model3.setValue(""+calculateGradian(result));

        list.add(model1);
        list.add(model2);
        list.add(model3);

        return list;
    }
}
