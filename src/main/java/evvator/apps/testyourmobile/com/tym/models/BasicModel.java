package evvator.apps.testyourmobile.com.tym.models;

/**
 * One converted row: the unit name and the amount in that unit, both kept as strings.
 */
public class BasicModel {

    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
