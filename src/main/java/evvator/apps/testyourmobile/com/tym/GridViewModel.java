/*
 * Holds a name, an image path and an integer status, read and written through getters and setters
 * whose names differ from the fields they touch.
 */
package evvator.apps.testyourmobile.com.tym;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GridViewModel {

    String name;
    String imagePath;
    int status;

    public String getIMAGE_PATH() {
        return imagePath;
    }

    public String getNAME() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setIMAGE_PATH(String IMAGE_PATH) {
        this.imagePath = IMAGE_PATH;
    }

    public void setNAME(String NAME) {
        this.name = NAME;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
