package common;

/**
 * One row of the birthday list.
 */
public class Birthday {
    public int id;
    public String info;
    public String imagePath;
    public String date;

    public Birthday(int id, String info, String imagePath, String date, String reminderBday, String reminder1day) {
        this.id = id;
        this.info = info;
        this.imagePath = imagePath;
        this.date = date;
    }
}
