/*
 * Plain holder for a file's name, path, date and duration, all kept as strings with no logic
 * beyond set and get.
 */
package evvator.apps.testyourmobile.com.tym.models;

public class FilesModel {

    /**
     * Every field is null until its setter runs, and setters store whatever string they receive,
     * including null.
     */
    private String fileName;
    private String filePath;
    private String fileDate;
    private String fileDuration;

    public void setFileName(String name) {
        this.fileName = name;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public void setFileDate(String date) {
        this.fileDate = date;
    }

    public void setFileDuration(String duration) {
        this.fileDuration = duration;
    }

    public String getFileDate() {
        return fileDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDuration() {
        return fileDuration;
    }
}
