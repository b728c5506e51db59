package common;

/**
 * One row of the birthday list.
 */
public class Birthday {
    public int id;
    public String title;
    public String imagePath;
    public String date;

    public Birthday(int id, String title, String imagePath, String date, String reminderBday, String reminder1day) {
        this.id = id;
        this.title = title;
        this.imagePath = imagePath;
        this.date = date;
    }
}
