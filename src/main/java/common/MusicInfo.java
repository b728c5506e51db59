package common;

/**
 * A music track: an entry of the online list (id, title, url, category) or a file on the device
 * (path, name, duration in ms).
 */
public class MusicInfo {
    public long id;
    public String title, url, category;
    public String path, name;
    public int duration;
}
