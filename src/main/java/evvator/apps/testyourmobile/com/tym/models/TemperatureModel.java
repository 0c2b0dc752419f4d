/*
 * Converts a temperature into Celsius, Fahrenheit and Kelvin. getValues first brings the input to
 * Celsius according to unitType (0 Celsius, 1 Fahrenheit, 2 Kelvin). It then derives the other two
 * scales from that base using offset formulas rather than a single ratio.
 */
package evvator.apps.testyourmobile.com.tym.models;

import java.util.ArrayList;
import java.util.List;

public class TemperatureModel {

    private double calculateCelsius(double val) {
        return (val - 32) * (5.0 / 9);
    }

    private double calculateFahrenheit(double val) {
        return val * (9.0 / 5) + 32;
    }

    private double calculateKelvin(double val) {
        return 273.15 + val;
    }

    public List<BasicModel> getValues(int unitType, String value) {
        List<BasicModel> basicModelList = new ArrayList<>();
        if(!value.equals("")){
            double actValue=Double.parseDouble(value);
            // An empty string returns an empty list, and unknown codes leave the value as Celsius.
            // Example: code 1 with "212" gives (212 − 32) × 5/9 ≈ 100 °C, then about 212 °F and
            // 373.15 K.
            switch (unitType) {
                case 0:
                    break;
                case 1:
                    actValue=calculateCelsius(actValue);
                    break;
                case 2:
                    actValue=actValue-273.15;
                    break;
            }

            BasicModel celsiusModel=new BasicModel();
            celsiusModel.setName("Celsius");
            celsiusModel.setValue(""+actValue);

            BasicModel fahrenheitModel=new BasicModel();
            fahrenheitModel.setName("Fahrenheit");
            fahrenheitModel.setValue(""+calculateFahrenheit(actValue));

            BasicModel kelvinModel=new BasicModel();
            kelvinModel.setName("Kelvin");
            kelvinModel.setValue(""+calculateKelvin(actValue));

            basicModelList.add(celsiusModel);
            basicModelList.add(fahrenheitModel);
            basicModelList.add(kelvinModel);

        }
        return  basicModelList;
    }

}
